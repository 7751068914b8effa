/*
 * Gives typed access to the two views of the list_item_text layout, a TextInputLayout wrapping a
 * TextInputEditText, and offers the static ways to obtain that access. Each inflate overload
 * builds the layout afresh through inflateInternal, with or without a parent, while bind attaches
 * to a view tree already inflated from the same layout. The overloads without a component argument
 * pass DataBindingUtil's default component. A concrete subclass finds the views and hands them in
 * through the protected constructor.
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

public abstract class ListItemTextBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText textEt;

  @NonNull
  public final TextInputLayout textTil;

  /**
   * The views arrive already resolved from the inflated tree, so both final fields are set once
   * here; _localFieldCount tells the base class how many observed fields it tracks.
   */
  protected ListItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText textEt, TextInputLayout textTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textEt = textEt;
    this.textTil = textTil;
  }

  @NonNull
  public static ListItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ListItemTextBinding>inflateInternal(inflater, R.layout.list_item_text, parent, attachToParent, component);
  }

  @NonNull
  public static ListItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the root is returned unattached and its layout
    // parameters are not resolved against any container.
    return ViewDataBinding.<ListItemTextBinding>inflateInternal(inflater, R.layout.list_item_text, null, false, component);
  }

  public static ListItemTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding class to build for view, and the result is cast
    // to this type.
    return (ListItemTextBinding)bind(component, view, R.layout.list_item_text);
  }
}
