/*
 * Exposes the autofill settings layout's apps switch, two export buttons and toolbar as final
 * fields. Callers use inflate for a fresh view or bind for one already inflated; the overloads
 * without a component add DataBindingUtil's default and call the deprecated ones, which give
 * R.layout.activity_autofill_settings to ViewDataBinding so its mapper builds and returns the
 * implementation subclass for that layout.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

/**
 * Binding for R.layout.activity_autofill_settings.
 */
public abstract class ActivityAutofillSettingsBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat appsSwitch;

  @NonNull
  public final Button exportDbBtn;

  @NonNull
  public final Button exportLogsTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only by the subclass after it has found each view; each field is assigned once.
   */
  protected ActivityAutofillSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat appsSwitch, Button exportDbBtn, Button exportLogsTextView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appsSwitch = appsSwitch;
    this.exportDbBtn = exportDbBtn;
    this.exportLogsTextView = exportLogsTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityAutofillSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent root may be null; attachToRoot true adds the new view to it, as LayoutInflater
    // does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAutofillSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAutofillSettingsBinding>inflateInternal(inflater, R.layout.activity_autofill_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAutofillSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAutofillSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Leaves the view detached and without parent layout parameters.
    return ViewDataBinding.<ActivityAutofillSettingsBinding>inflateInternal(inflater, R.layout.activity_autofill_settings, null, false, component);
  }

  public static ActivityAutofillSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAutofillSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view was inflated from this layout, since the mapper chooses the
    // class by the id passed here.
    return (ActivityAutofillSettingsBinding)bind(component, view, R.layout.activity_autofill_settings);
  }
}
