/*
 * Gives typed inflate and bind entry points for layout_accessibility_autofill, a layout that
 * exposes no child views as fields. The no-component overloads pass the default component to the
 * deprecated ones, which inflate the layout through inflateInternal; bind wraps a view already
 * inflated from it. Subclasses only forward the component, root and local field count to the
 * parent.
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
 * Binding for R.layout.layout_accessibility_autofill.
 */
public abstract class LayoutAccessibilityAutofillBinding extends ViewDataBinding {
  /**
   * No view fields are declared, so the constructor just passes its arguments to ViewDataBinding.
   */
  protected LayoutAccessibilityAutofillBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutAccessibilityAutofillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not choose one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAccessibilityAutofillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only measured against its
    // layout parameters.
    return ViewDataBinding.<LayoutAccessibilityAutofillBinding>inflateInternal(inflater, R.layout.layout_accessibility_autofill, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAccessibilityAutofillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAccessibilityAutofillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent; the caller places the returned root.
    return ViewDataBinding.<LayoutAccessibilityAutofillBinding>inflateInternal(inflater, R.layout.layout_accessibility_autofill, null, false, component);
  }

  public static LayoutAccessibilityAutofillBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAccessibilityAutofillBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for an existing view; the cast holds only for views inflated
    // from layout_accessibility_autofill.
    return (LayoutAccessibilityAutofillBinding)bind(component, view, R.layout.layout_accessibility_autofill);
  }
}
