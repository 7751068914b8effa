/*
 * Declares the binding type for the move screen, which exposes its toolbar, swipe-refresh
 * container, recycler view, progress bar and move button as final fields. Static inflate overloads
 * and bind create or attach a binding for R.layout.activity_move. The overloads without a
 * component argument look up DataBindingUtil's default component and delegate to the deprecated
 * ones, which call ViewDataBinding with the layout id. The protected constructor is the only place
 * the fields are set, so a subclass must supply every view there.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for R.layout.activity_move.
 */
public abstract class ActivityMoveBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonMove;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Views are taken in alphabetical order of their field names, not in layout order, so a subclass
   * must follow this order rather than the order of its id table.
   */
  protected ActivityMoveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonMove, ProgressBar progressBar, RecyclerView recycleView,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonMove = buttonMove;
    this.progressBar = progressBar;
    this.recycleView = recycleView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMoveBinding>inflateInternal(inflater, R.layout.activity_move, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the parent's layout parameters are not applied, and the
    // caller must place the returned view itself.
    return ViewDataBinding.<ActivityMoveBinding>inflateInternal(inflater, R.layout.activity_move, null, false, component);
  }

  public static ActivityMoveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMoveBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMoveBinding)bind(component, view, R.layout.activity_move);
  }
}
