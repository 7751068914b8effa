/*
 * Gives a binding for R.layout.activity_key_details that carries no view fields of its own. Its
 * static factories inflate that layout or bind a view already inflated from it. Each path ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and the overloads without a
 * component fill in DataBindingUtil.getDefaultComponent().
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

/**
 * Binding for R.layout.activity_key_details.
 */
public abstract class ActivityKeyDetailsBinding extends ViewDataBinding {
  /**
   * ActivityKeyDetailsBindingImpl passes 0 as _localFieldCount.
   */
  protected ActivityKeyDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityKeyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning: the tree is attached when true, and
    // otherwise root is used only for layout parameters.
    return ViewDataBinding.<ActivityKeyDetailsBinding>inflateInternal(inflater, R.layout.activity_key_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKeyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves placing the root to the caller.
    return ViewDataBinding.<ActivityKeyDetailsBinding>inflateInternal(inflater, R.layout.activity_key_details, null, false, component);
  }

  public static ActivityKeyDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKeyDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_key_details tree.
    return (ActivityKeyDetailsBinding)bind(component, view, R.layout.activity_key_details);
  }
}
