/*
 * Holds typed references to nine views of R.layout.activity_list_of_keys. Among them are a
 * breadcrumb view, a floating-action menu with folder and key buttons from the com.getbase
 * library, and toolbar title and subtitle texts. Its static factories inflate the layout or bind
 * an already inflated tree. The protected constructor takes the views from a subclass in
 * alphabetical field order. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which call
 * ViewDataBinding with the layout id.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;
import moe.feng.common.view.breadcrumbs.BreadcrumbsView;

/**
 * Binding for R.layout.activity_list_of_keys.
 */
public abstract class ActivityListOfKeysBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BreadcrumbsView breadcrumbsView;

  /**
   * This FloatingActionButton is the com.getbase type that sits in a FloatingActionsMenu, not the
   * Material one.
   */
  @NonNull
  public final FloatingActionButton fabFolder;

  @NonNull
  public final FloatingActionButton fabKey;

  @NonNull
  public final FloatingActionsMenu fabMenu;

  @Nullable
  public final FrameLayout listOfKeysDetailsFragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarSubtitle;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * _localFieldCount gives the base class the number of observed fields to track.
   */
  protected ActivityListOfKeysBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, BreadcrumbsView breadcrumbsView, FloatingActionButton fabFolder,
      FloatingActionButton fabKey, FloatingActionsMenu fabMenu,
      FrameLayout listOfKeysDetailsFragmentContainer, Toolbar toolbar, TextView toolbarSubtitle,
      TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.breadcrumbsView = breadcrumbsView;
    this.fabFolder = fabFolder;
    this.fabKey = fabKey;
    this.fabMenu = fabMenu;
    this.listOfKeysDetailsFragmentContainer = listOfKeysDetailsFragmentContainer;
    this.toolbar = toolbar;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ActivityListOfKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityListOfKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning: the tree is attached when true, and
    // otherwise root only supplies layout parameters.
    return ViewDataBinding.<ActivityListOfKeysBinding>inflateInternal(inflater, R.layout.activity_list_of_keys, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityListOfKeysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityListOfKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root.
    return ViewDataBinding.<ActivityListOfKeysBinding>inflateInternal(inflater, R.layout.activity_list_of_keys, null, false, component);
  }

  public static ActivityListOfKeysBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityListOfKeysBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityListOfKeysBinding)bind(component, view, R.layout.activity_list_of_keys);
  }
}
