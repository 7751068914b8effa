/*
 * Holds final references to the views of fragment_list_of_keys and offers static factories that
 * inflate that layout or attach to an existing root. The views are a CoordinatorLayout, a
 * SwipeRefreshLayout with a RecyclerView, three LinearLayout panels, a TextView and two buttons. A
 * subclass passes the views to the protected constructor. The static methods delegate to
 * ViewDataBinding and cast the result to this type, and overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;

public abstract class FragmentListOfKeysBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonAddAccount;

  @NonNull
  public final MaterialButton buttonWrongCredentials;

  /**
   * The CoordinatorLayout in this layout. Like each field, it is set once in the constructor.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final LinearLayout linearLayoutNoAccounts;

  /**
   * The linearLayoutNoAccounts, linearLayoutNoInternetConnection and linearLayoutWrongCredentials
   * panels are held as separate fields, so callers can change the visibility of each one on its
   * own.
   */
  @NonNull
  public final LinearLayout linearLayoutNoInternetConnection;

  @NonNull
  public final LinearLayout linearLayoutWrongCredentials;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textNoInternetConnection;

  /**
   * Parameters follow alphabetical field order. _localFieldCount is the number of observed fields
   * the parent tracks.
   */
  protected FragmentListOfKeysBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonAddAccount, MaterialButton buttonWrongCredentials,
      CoordinatorLayout container, LinearLayout linearLayoutNoAccounts,
      LinearLayout linearLayoutNoInternetConnection, LinearLayout linearLayoutWrongCredentials,
      RecyclerView recycleView, SwipeRefreshLayout swipeRefreshLayout,
      TextView textNoInternetConnection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAddAccount = buttonAddAccount;
    this.buttonWrongCredentials = buttonWrongCredentials;
    this.container = container;
    this.linearLayoutNoAccounts = linearLayoutNoAccounts;
    this.linearLayoutNoInternetConnection = linearLayoutNoInternetConnection;
    this.linearLayoutWrongCredentials = linearLayoutWrongCredentials;
    this.recycleView = recycleView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textNoInternetConnection = textNoInternetConnection;
  }

  @NonNull
  public static FragmentListOfKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true the views are added to root; if false root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListOfKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_list_of_keys and returns the binding, typed by the
    // explicit type argument.
    return ViewDataBinding.<FragmentListOfKeysBinding>inflateInternal(inflater, R.layout.fragment_list_of_keys, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentListOfKeysBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListOfKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false gives the same detached result as the one-argument inflate.
    return ViewDataBinding.<FragmentListOfKeysBinding>inflateInternal(inflater, R.layout.fragment_list_of_keys, null, false, component);
  }

  public static FragmentListOfKeysBinding bind(@NonNull View view) {
    // Use this for a view already inflated from fragment_list_of_keys, instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentListOfKeysBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_list_of_keys. The layout id tells the
    // library which binding to create.
    return (FragmentListOfKeysBinding)bind(component, view, R.layout.fragment_list_of_keys);
  }
}
