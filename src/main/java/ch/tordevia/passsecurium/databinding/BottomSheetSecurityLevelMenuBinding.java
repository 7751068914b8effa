/*
 * Binding type for R.layout.bottom_sheet_security_level_menu that exposes no child views, only the
 * inherited root. Typed static factories inflate or bind that layout. Overloads without a
 * component fetch DataBindingUtil's default one and forward to the deprecated overloads, which
 * call ViewDataBinding.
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
 * Binding for R.layout.bottom_sheet_security_level_menu.
 */
public abstract class BottomSheetSecurityLevelMenuBinding extends ViewDataBinding {
  /**
   * There are no view fields to store; only the root and the local field count reach
   * ViewDataBinding.
   */
  protected BottomSheetSecurityLevelMenuBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BottomSheetSecurityLevelMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetSecurityLevelMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params; the inflated view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<BottomSheetSecurityLevelMenuBinding>inflateInternal(inflater, R.layout.bottom_sheet_security_level_menu, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetSecurityLevelMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetSecurityLevelMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent, so the inflated view is left detached.
    return ViewDataBinding.<BottomSheetSecurityLevelMenuBinding>inflateInternal(inflater, R.layout.bottom_sheet_security_level_menu, null, false, component);
  }

  public static BottomSheetSecurityLevelMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetSecurityLevelMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general binding that ViewDataBinding.bind returns for this layout id.
    return (BottomSheetSecurityLevelMenuBinding)bind(component, view, R.layout.bottom_sheet_security_level_menu);
  }
}
