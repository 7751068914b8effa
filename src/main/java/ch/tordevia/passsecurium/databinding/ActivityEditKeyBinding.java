/*
 * Exposes the seven views of R.layout.activity_edit_key as public final fields. Its static methods
 * return a binding for that layout, either by inflating it or by binding a view already inflated
 * from it. The fields and constructor parameters are in alphabetical order, and a subclass
 * supplies the views positionally in that order. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the layout id, and those without a component
 * argument use DataBindingUtil.getDefaultComponent().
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.activity_edit_key.
 */
public abstract class ActivityEditKeyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentCl;

  @NonNull
  public final MaterialButton createBtn;

  @NonNull
  public final RecyclerView delegatesRv;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final MaterialAutoCompleteTextView templatesAtv;

  @NonNull
  public final TextInputLayout templatesListTil;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount tells the base class how many observable fields the binding watches; the
   * subclass shown passes 0.
   */
  protected ActivityEditKeyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentCl, MaterialButton createBtn, RecyclerView delegatesRv,
      ProgressBar loadingPb, MaterialAutoCompleteTextView templatesAtv,
      TextInputLayout templatesListTil, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentCl = contentCl;
    this.createBtn = createBtn;
    this.delegatesRv = delegatesRv;
    this.loadingPb = loadingPb;
    this.templatesAtv = templatesAtv;
    this.templatesListTil = templatesListTil;
    this.toolbar = toolbar;
  }

  /**
   * Keeps root and attachToRoot with their usual LayoutInflater meaning: true adds the tree to
   * root, and false uses root only for layout parameters.
   */
  @NonNull
  public static ActivityEditKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditKeyBinding>inflateInternal(inflater, R.layout.activity_edit_key, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller places the returned root.
    return ViewDataBinding.<ActivityEditKeyBinding>inflateInternal(inflater, R.layout.activity_edit_key, null, false, component);
  }

  public static ActivityEditKeyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditKeyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_edit_key tree.
    return (ActivityEditKeyBinding)bind(component, view, R.layout.activity_edit_key);
  }
}
