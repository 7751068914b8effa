/*
 * Gives typed fields for the about-information layout's container, list and toolbar, created
 * through ViewDataBinding rather than by a public constructor. Each inflate or bind overload
 * without a component passes DataBindingUtil's default component to its deprecated twin, which
 * hands the layout id to ViewDataBinding; the data binding mapper then builds the matching
 * implementation subclass, which fills these final fields once.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

/**
 * Binding for R.layout.activity_about_information.
 */
public abstract class ActivityAboutInformationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout aboutContainer;

  @NonNull
  public final RecyclerView aboutRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected: only the subclass calls it, with views it found in the inflated tree;
   * _localFieldCount is how many observable fields the binding tracks.
   */
  protected ActivityAboutInformationBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout aboutContainer, RecyclerView aboutRecyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutContainer = aboutContainer;
    this.aboutRecyclerView = aboutRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityAboutInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, a non-null root supplies layout parameters, and attachToRoot true
    // also adds the new view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAboutInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAboutInformationBinding>inflateInternal(inflater, R.layout.activity_about_information, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAboutInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root view keeps no layout parameters from a container.
    return ViewDataBinding.<ActivityAboutInformationBinding>inflateInternal(inflater, R.layout.activity_about_information, null, false, component);
  }

  public static ActivityAboutInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutInformationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAboutInformationBinding)bind(component, view, R.layout.activity_about_information);
  }
}
