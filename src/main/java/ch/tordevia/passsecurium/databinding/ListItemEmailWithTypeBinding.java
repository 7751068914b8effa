/*
 * Exposes three views of list_item_email_with_type: an email edit text with its TextInputLayout,
 * and a separate TextInputLayout for the type. No variables are bound. Inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id, and bind overloads end in
 * ViewDataBinding.bind, each cast to this type.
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
 * Binding for R.layout.list_item_email_with_type.
 */
public abstract class ListItemEmailWithTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final TextInputLayout emailTil;

  /**
   * Only the layout is exposed for the type; no input view inside it is mapped, so any inner input
   * has to be reached through this layout, for example with getEditText.
   */
  @NonNull
  public final TextInputLayout typeTil;

  /**
   * emailTil and typeTil share a type, so swapping those two arguments compiles and quietly
   * exchanges the fields.
   */
  protected ListItemEmailWithTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText emailEt, TextInputLayout emailTil, TextInputLayout typeTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailEt = emailEt;
    this.emailTil = emailTil;
    this.typeTil = typeTil;
  }

  /**
   * attachToRoot true adds the row to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ListItemEmailWithTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemEmailWithTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemEmailWithTypeBinding>inflateInternal(inflater, R.layout.list_item_email_with_type, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemEmailWithTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemEmailWithTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemEmailWithTypeBinding>inflateInternal(inflater, R.layout.list_item_email_with_type, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_email_with_type instead of inflating a new one.
   */
  public static ListItemEmailWithTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemEmailWithTypeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemEmailWithTypeBinding)bind(component, view, R.layout.list_item_email_with_type);
  }
}
