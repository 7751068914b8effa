/*
 * Gives typed access to the view_level_security_chooser layout: a RelativeLayout container and two
 * text views, one for a label and one for a value. The inflate overloads build the layout through
 * inflateInternal, either into an optional parent or unattached, while bind wraps a view tree that
 * was already inflated from the same layout. Overloads without a component argument pass
 * DataBindingUtil's default component; the overloads taking one are marked deprecated. A concrete
 * subclass finds the three views and supplies them through the protected constructor.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

public abstract class ViewLevelSecurityChooserBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView levelSecurityLabel;

  @NonNull
  public final AppCompatTextView levelSecurityValue;

  /**
   * The three views come in already resolved, so the final fields are set once here; the argument
   * order (container, label, value) must match what the subclass passes.
   */
  protected ViewLevelSecurityChooserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout container, AppCompatTextView levelSecurityLabel,
      AppCompatTextView levelSecurityValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.levelSecurityLabel = levelSecurityLabel;
    this.levelSecurityValue = levelSecurityValue;
  }

  @NonNull
  public static ViewLevelSecurityChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLevelSecurityChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent decides whether the inflated root is added to parent or only measured against
    // its layout parameters.
    return ViewDataBinding.<ViewLevelSecurityChooserBinding>inflateInternal(inflater, R.layout.view_level_security_chooser, parent, attachToParent, component);
  }

  @NonNull
  public static ViewLevelSecurityChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLevelSecurityChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the root is returned on its own and its layout parameters
    // are not resolved against a container.
    return ViewDataBinding.<ViewLevelSecurityChooserBinding>inflateInternal(inflater, R.layout.view_level_security_chooser, null, false, component);
  }

  public static ViewLevelSecurityChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLevelSecurityChooserBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding class to build for view; the result is then
    // cast to this type.
    return (ViewLevelSecurityChooserBinding)bind(component, view, R.layout.view_level_security_chooser);
  }
}
