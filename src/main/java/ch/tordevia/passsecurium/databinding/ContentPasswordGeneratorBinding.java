/*
 * Typed binding for R.layout.content_password_generator with no child view fields, so only the
 * inherited root view is available. Static inflate and bind methods create instances. The ones
 * without a component argument substitute DataBindingUtil.getDefaultComponent() before delegating.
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
 * Binding for R.layout.content_password_generator.
 */
public abstract class ContentPasswordGeneratorBinding extends ViewDataBinding {
  /**
   * Forwards straight to ViewDataBinding; this type keeps no fields of its own.
   */
  protected ContentPasswordGeneratorBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ContentPasswordGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentPasswordGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so this can only produce a binding for the password generator
    // content.
    return ViewDataBinding.<ContentPasswordGeneratorBinding>inflateInternal(inflater, R.layout.content_password_generator, root, attachToRoot, component);
  }

  @NonNull
  public static ContentPasswordGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentPasswordGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument overload with a null parent and attachToRoot false.
    return ViewDataBinding.<ContentPasswordGeneratorBinding>inflateInternal(inflater, R.layout.content_password_generator, null, false, component);
  }

  public static ContentPasswordGeneratorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentPasswordGeneratorBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for view under this layout id, and the cast
    // narrows it.
    return (ContentPasswordGeneratorBinding)bind(component, view, R.layout.content_password_generator);
  }
}
