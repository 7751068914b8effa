/*
 * Offers typed inflate and bind entry points for the layout_accessibility_passwords layout, which
 * has no child views exposed as fields. Overloads without a component pass the default component
 * to the deprecated versions, and those inflate R.layout.layout_accessibility_passwords through
 * inflateInternal. bind attaches a binding to a view already inflated from this layout.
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
 * Binding for R.layout.layout_accessibility_passwords.
 */
public abstract class LayoutAccessibilityPasswordsBinding extends ViewDataBinding {
  /**
   * With no view fields, construction only forwards to ViewDataBinding.
   */
  protected LayoutAccessibilityPasswordsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutAccessibilityPasswordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component for the plain three-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAccessibilityPasswordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters; the view joins root only if attachToRoot is true.
    return ViewDataBinding.<LayoutAccessibilityPasswordsBinding>inflateInternal(inflater, R.layout.layout_accessibility_passwords, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAccessibilityPasswordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAccessibilityPasswordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view has no parent layout parameters until the caller adds
    // it somewhere.
    return ViewDataBinding.<LayoutAccessibilityPasswordsBinding>inflateInternal(inflater, R.layout.layout_accessibility_passwords, null, false, component);
  }

  public static LayoutAccessibilityPasswordsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAccessibilityPasswordsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from layout_accessibility_passwords.
    return (LayoutAccessibilityPasswordsBinding)bind(component, view, R.layout.layout_accessibility_passwords);
  }
}
