/*
 * Exposes the password list item's views as typed fields: a copy icon, and an edit text inside an
 * input layout. Static overloads inflate list_item_password or bind an existing view of it, and
 * each one reaches ViewDataBinding with that layout id. Overloads without a component insert
 * DataBindingUtil's default component. The subclass constructor assigns the three final fields
 * once.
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
 * Binding for R.layout.list_item_password.
 */
public abstract class ListItemPasswordBinding extends ViewDataBinding {
  /**
   * Image view beside the password field; its click handling is set by whoever holds the binding.
   */
  @NonNull
  public final ImageView copyIv;

  /**
   * Edit text holding the password.
   */
  @NonNull
  public final TextInputEditText passwordEt;

  /**
   * Input layout around passwordEt, carrying its hint, error and any end icon.
   */
  @NonNull
  public final TextInputLayout passwordTil;

  /**
   * Sets up ViewDataBinding first, then keeps the three views.
   */
  protected ListItemPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView copyIv, TextInputEditText passwordEt, TextInputLayout passwordTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyIv = copyIv;
    this.passwordEt = passwordEt;
    this.passwordTil = passwordTil;
  }

  @NonNull
  public static ListItemPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_password; with attachToRoot true the root is added to root.
    return ViewDataBinding.<ListItemPasswordBinding>inflateInternal(inflater, R.layout.list_item_password, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout parameters are taken from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent-less, not attached, with the given component.
    return ViewDataBinding.<ListItemPasswordBinding>inflateInternal(inflater, R.layout.list_item_password, null, false, component);
  }

  public static ListItemPasswordBinding bind(@NonNull View view) {
    // Wraps a previously inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of list_item_password.
    return (ListItemPasswordBinding)bind(component, view, R.layout.list_item_password);
  }
}
