/*
 * Declares the binding type for R.layout.activity_show_more_creds, which exposes a
 * ConstraintLayout content container, a RecyclerView and a toolbar as final fields set once by the
 * protected constructor. Static inflate and bind methods either create a binding from that layout
 * or wrap a view that is already inflated. The overloads without a component fetch
 * DataBindingUtil's default component and delegate to the deprecated overloads. Those overloads
 * pass the layout id to ViewDataBinding, which picks the concrete binding.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ch.tordevia.passsecurium.R;

/**
 * Binding for R.layout.activity_show_more_creds.
 */
public abstract class ActivityShowMoreCredsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final RecyclerView rvCreds;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Views arrive in alphabetical order of their field names, and a subclass must pass them in that
   * order.
   */
  protected ActivityShowMoreCredsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContent, RecyclerView rvCreds, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.rvCreds = rvCreds;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityShowMoreCredsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. With false, the caller attaches
    // it later, while root still supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShowMoreCredsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShowMoreCredsBinding>inflateInternal(inflater, R.layout.activity_show_more_creds, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShowMoreCredsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShowMoreCredsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityShowMoreCredsBinding>inflateInternal(inflater, R.layout.activity_show_more_creds, null, false, component);
  }

  public static ActivityShowMoreCredsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShowMoreCredsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result to this type, so the view must come from this layout.
    return (ActivityShowMoreCredsBinding)bind(component, view, R.layout.activity_show_more_creds);
  }
}
