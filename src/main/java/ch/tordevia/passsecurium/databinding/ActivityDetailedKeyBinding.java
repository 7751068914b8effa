/*
 * Holds the seven views of the detailed-key screen: content layout, list, edit button, progress
 * bar, template text field, its input layout, and toolbar. Instances come only from
 * ViewDataBinding: the inflate and bind overloads without a component fill in DataBindingUtil's
 * default and call the deprecated ones, which give the layout id to ViewDataBinding, whose mapper
 * builds the implementation subclass and returns it typed as this class.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ch.tordevia.passsecurium.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.activity_detailed_key.
 */
public abstract class ActivityDetailedKeyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentCl;

  @NonNull
  public final RecyclerView delegatesRv;

  @NonNull
  public final FloatingActionButton editBtn;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final MaterialAutoCompleteTextView templatesAtv;

  @NonNull
  public final TextInputLayout templatesListTil;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Seven views, each already cast by the subclass, are stored once in final fields.
   */
  protected ActivityDetailedKeyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentCl, RecyclerView delegatesRv, FloatingActionButton editBtn,
      ProgressBar loadingPb, MaterialAutoCompleteTextView templatesAtv,
      TextInputLayout templatesListTil, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentCl = contentCl;
    this.delegatesRv = delegatesRv;
    this.editBtn = editBtn;
    this.loadingPb = loadingPb;
    this.templatesAtv = templatesAtv;
    this.templatesListTil = templatesListTil;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityDetailedKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root is allowed; with attachToRoot true the view is added to root, as LayoutInflater
    // does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailedKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDetailedKeyBinding>inflateInternal(inflater, R.layout.activity_detailed_key, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetailedKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no root and attachToRoot false, so the view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailedKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDetailedKeyBinding>inflateInternal(inflater, R.layout.activity_detailed_key, null, false, component);
  }

  public static ActivityDetailedKeyBinding bind(@NonNull View view) {
    // Wraps an already inflated root of this layout rather than inflating anew.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDetailedKeyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper choosing the class by the layout id passed here.
    return (ActivityDetailedKeyBinding)bind(component, view, R.layout.activity_detailed_key);
  }
}
