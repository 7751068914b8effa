/*
 * Exposes the views of the number list item as typed fields: a copy icon, and an edit text inside
 * an input layout. Static overloads inflate list_item_number or wrap an existing view of it, each
 * one going through ViewDataBinding with that layout id. Overloads without a component use
 * DataBindingUtil's default component and delegate to the deprecated variant. The fields are fixed
 * once the subclass constructor has run.
 */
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
 * Binding for R.layout.list_item_number.
 */
public abstract class ListItemNumberBinding extends ViewDataBinding {
  /**
   * Image view placed beside the number field; its click behavior is set up by the code using this
   * binding.
   */
  @NonNull
  public final ImageView copyIv;

  /**
   * The field that holds the number text.
   */
  @NonNull
  public final TextInputEditText numberEt;

  @NonNull
  public final TextInputLayout numberTil;

  /**
   * Passes the component, root and observed field count up, then stores the three views.
   */
  protected ListItemNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView copyIv, TextInputEditText numberEt, TextInputLayout numberTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyIv = copyIv;
    this.numberEt = numberEt;
    this.numberTil = numberTil;
  }

  @NonNull
  public static ListItemNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, the parent only provides layout parameters, and the caller adds
    // the root later.
    return ViewDataBinding.<ListItemNumberBinding>inflateInternal(inflater, R.layout.list_item_number, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout parameters during inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates list_item_number with no parent, not attached, under the given component.
    return ViewDataBinding.<ListItemNumberBinding>inflateInternal(inflater, R.layout.list_item_number, null, false, component);
  }

  public static ListItemNumberBinding bind(@NonNull View view) {
    // Wraps a view inflated earlier, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for the view, cast to this type; the view must be the root of
    // list_item_number.
    return (ListItemNumberBinding)bind(component, view, R.layout.list_item_number);
  }
}
