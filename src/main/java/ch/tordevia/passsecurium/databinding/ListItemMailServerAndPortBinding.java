/*
 * Gives typed access to a mail server field and a port field, each an input layout that wraps an
 * edit text, from the list_item_mail_server_and_port layout. Static inflate and bind overloads
 * create or locate the binding; each one ends in ViewDataBinding with this layout's id. The
 * overloads without a component fill in DataBindingUtil's default component and delegate to the
 * deprecated overload that takes one. A subclass supplies the concrete views through the protected
 * constructor.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.list_item_mail_server_and_port.
 */
public abstract class ListItemMailServerAndPortBinding extends ViewDataBinding {
  /**
   * The text field inside mailServerTil; its text is read and written here, while hints and errors
   * belong to the wrapping layout.
   */
  @NonNull
  public final TextInputEditText mailServerEt;

  @NonNull
  public final TextInputLayout mailServerTil;

  /**
   * Port entry field; a layout type on the field itself is not shown in this code, so the text may
   * need parsing and checking.
   */
  @NonNull
  public final TextInputEditText portEt;

  @NonNull
  public final TextInputLayout portTil;

  /**
   * Views arrive already found and cast; this constructor only stores them after ViewDataBinding
   * has been set up.
   */
  protected ListItemMailServerAndPortBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText mailServerEt, TextInputLayout mailServerTil,
      TextInputEditText portEt, TextInputLayout portTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mailServerEt = mailServerEt;
    this.mailServerTil = mailServerTil;
    this.portEt = portEt;
    this.portTil = portTil;
  }

  @NonNull
  public static ListItemMailServerAndPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so the result matches calling the four-argument overload
    // with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMailServerAndPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root joins the parent right away or is left for
    // the caller, for example a list adapter, to add.
    return ViewDataBinding.<ListItemMailServerAndPortBinding>inflateInternal(inflater, R.layout.list_item_mail_server_and_port, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMailServerAndPortBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less inflation: the root gets no layout parameters from any container yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMailServerAndPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemMailServerAndPortBinding>inflateInternal(inflater, R.layout.list_item_mail_server_and_port, null, false, component);
  }

  public static ListItemMailServerAndPortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMailServerAndPortBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from this layout, then casts it to
    // this type.
    return (ListItemMailServerAndPortBinding)bind(component, view, R.layout.list_item_mail_server_and_port);
  }
}
