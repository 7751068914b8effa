/*
 * Exposes the views of the logo list item layout as typed fields, and offers static ways to
 * inflate that layout or to wrap a view already inflated from it. Every inflate and bind overload
 * ends in ViewDataBinding with the list_item_logo layout id. The overloads without a component
 * argument first fetch DataBindingUtil's default component. The four view fields are set once, by
 * the constructor a subclass calls, and cannot change afterwards.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for R.layout.list_item_logo.
 */
public abstract class ListItemLogoBinding extends ViewDataBinding {
  /**
   * Final and non-null, so callers can use it straight away without a findViewById lookup.
   */
  @NonNull
  public final ImageView imageViewRemove;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView logoTv;

  @NonNull
  public final MaterialButton uploadBtn;

  /**
   * Hands the component, root and count of observed fields to ViewDataBinding before storing the
   * views; the shown subclass passes 0 for that count.
   */
  protected ListItemLogoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewRemove, ImageView logoIv, TextView logoTv, MaterialButton uploadBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewRemove = imageViewRemove;
    this.logoIv = logoIv;
    this.logoTv = logoTv;
    this.uploadBtn = uploadBtn;
  }

  /**
   * With attachToRoot false, the parent only supplies layout parameters; with true, the inflated
   * root is also added to it.
   */
  @NonNull
  public static ListItemLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_item_logo and returns the binding tied to its root, typed as
    // this class.
    return ViewDataBinding.<ListItemLogoBinding>inflateInternal(inflater, R.layout.list_item_logo, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until it is
   * added to one.
   */
  @NonNull
  public static ListItemLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemLogoBinding>inflateInternal(inflater, R.layout.list_item_logo, null, false, component);
  }

  /**
   * Wraps an existing view without inflating anything again.
   */
  public static ListItemLogoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemLogoBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in must be the root of list_item_logo.
    return (ListItemLogoBinding)bind(component, view, R.layout.list_item_logo);
  }
}
