package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.list_item_protocol.
 */
public abstract class ListItemProtocolBinding extends ViewDataBinding {
  @NonNull
  public final ImageView copyIv;

  @NonNull
  public final TextInputEditText portEt;

  @NonNull
  public final TextInputLayout portTil;

  @NonNull
  public final TextInputLayout protocolTil;

  protected ListItemProtocolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView copyIv, TextInputEditText portEt, TextInputLayout portTil,
      TextInputLayout protocolTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyIv = copyIv;
    this.portEt = portEt;
    this.portTil = portTil;
    this.protocolTil = protocolTil;
  }

  @NonNull
  public static ListItemProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemProtocolBinding>inflateInternal(inflater, R.layout.list_item_protocol, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemProtocolBinding>inflateInternal(inflater, R.layout.list_item_protocol, null, false, component);
  }

  public static ListItemProtocolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemProtocolBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemProtocolBinding)bind(component, view, R.layout.list_item_protocol);
  }
}
