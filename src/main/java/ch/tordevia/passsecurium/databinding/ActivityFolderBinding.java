/*
 * Holds typed references to the six views of R.layout.activity_folder, among them a
 * LevelSecurityChooserView from the app's ui.components package. Its static factories return a
 * binding either by inflating the layout or by attaching to a view already inflated from it. A
 * subclass that has already located each view fills the protected constructor. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones,
 * which call ViewDataBinding with R.layout.activity_folder.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.ui.components.LevelSecurityChooserView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.activity_folder.
 */
public abstract class ActivityFolderBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonCreate;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextInputEditText folderTitleAppCompatEditText;

  @NonNull
  public final TextInputLayout folderTitleTextInputLayout;

  /**
   * This is a custom view type, so the layout must keep this view a LevelSecurityChooserView, or
   * the subclass cast fails at construction.
   */
  @NonNull
  public final LevelSecurityChooserView levelSecurityChooser;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount tells the base class how many observed fields to track; the subclass passes
   * 0.
   */
  protected ActivityFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonCreate, CardView cardView,
      TextInputEditText folderTitleAppCompatEditText, TextInputLayout folderTitleTextInputLayout,
      LevelSecurityChooserView levelSecurityChooser, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCreate = buttonCreate;
    this.cardView = cardView;
    this.folderTitleAppCompatEditText = folderTitleAppCompatEditText;
    this.folderTitleTextInputLayout = folderTitleTextInputLayout;
    this.levelSecurityChooser = levelSecurityChooser;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_folder, treating root and attachToRoot as
    // LayoutInflater does, and returns the binding for the new tree.
    return ViewDataBinding.<ActivityFolderBinding>inflateInternal(inflater, R.layout.activity_folder, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFolderBinding>inflateInternal(inflater, R.layout.activity_folder, null, false, component);
  }

  public static ActivityFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFolderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFolderBinding)bind(component, view, R.layout.activity_folder);
  }
}
