/*
 * Declares the typed handle for the list_about_item layout: one bindable string, mAboutItemName,
 * and static factories that inflate the layout or wrap a view already inflated from it. All
 * inflate overloads end in ViewDataBinding.inflateInternal with R.layout.list_about_item, and both
 * bind overloads end in ViewDataBinding.bind, each result cast to this type.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

/**
 * Binding for R.layout.list_about_item: one entry of the about screen, showing aboutItemName.
 */
public abstract class ListAboutItemBinding extends ViewDataBinding {
  @Bindable
  protected String mAboutItemName;

  protected ListAboutItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the value and requests a rebind, so the text changes on the next
   * binding pass, not inside this call.
   */
  public abstract void setAboutItemName(@Nullable String aboutItemName);

  @Nullable
  public String getAboutItemName() {
    return mAboutItemName;
  }

  /**
   * When attachToRoot is true the new view is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static ListAboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListAboutItemBinding>inflateInternal(inflater, R.layout.list_about_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row is neither attached nor given parent layout parameters.
   */
  @NonNull
  public static ListAboutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListAboutItemBinding>inflateInternal(inflater, R.layout.list_about_item, null, false, component);
  }

  public static ListAboutItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListAboutItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListAboutItemBinding)bind(component, view, R.layout.list_about_item);
  }
}
