/*
 * Provides a binding for R.layout.activity_key that holds no view references, only the base
 * ViewDataBinding state. Its static factories inflate that layout or bind an existing tree of it.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated ones.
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
 * Binding for R.layout.activity_key.
 */
public abstract class ActivityKeyBinding extends ViewDataBinding {
  /**
   * ActivityKeyBindingImpl passes 0 for _localFieldCount, since it watches no fields.
   */
  protected ActivityKeyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root; if false, root is only borrowed
    // for layout parameters.
    return ViewDataBinding.<ActivityKeyBinding>inflateInternal(inflater, R.layout.activity_key, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ActivityKeyBinding>inflateInternal(inflater, R.layout.activity_key, null, false, component);
  }

  public static ActivityKeyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKeyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_key tree.
    return (ActivityKeyBinding)bind(component, view, R.layout.activity_key);
  }
}
