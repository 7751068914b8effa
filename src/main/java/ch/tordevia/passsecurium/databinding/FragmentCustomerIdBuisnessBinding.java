/*
 * Exposes four views of the fragment_customer_id_buisness layout as public final fields through
 * Android Data Binding: a MaterialButton, a TextInputEditText with a TextInputLayout, and a
 * TextView. The constructor stores views that a subclass has already located, and they stay fixed
 * for the binding's lifetime. When no component is given, the inflate overloads fill in
 * DataBindingUtil's default and inflate through ViewDataBinding.inflateInternal. The bind
 * overloads wrap a view that already holds the layout.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.fragment_customer_id_buisness.
 */
public abstract class FragmentCustomerIdBuisnessBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonLogin;

  @NonNull
  public final TextInputEditText customerIdEditText;

  @NonNull
  public final TextInputLayout customerIdInputLayout;

  @NonNull
  public final TextView whatIsCustomerIdView;

  /**
   * Views arrive in alphabetical field order, not layout order. Passing is positional, so a
   * subclass must cast and pass each view in exactly this order.
   */
  protected FragmentCustomerIdBuisnessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton buttonLogin, TextInputEditText customerIdEditText,
      TextInputLayout customerIdInputLayout, TextView whatIsCustomerIdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLogin = buttonLogin;
    this.customerIdEditText = customerIdEditText;
    this.customerIdInputLayout = customerIdInputLayout;
    this.whatIsCustomerIdView = whatIsCustomerIdView;
  }

  /**
   * With a non-null root and attachToRoot false, the root's layout parameters are resolved against
   * that parent, but the view is not added to it.
   */
  @NonNull
  public static FragmentCustomerIdBuisnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerIdBuisnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomerIdBuisnessBinding>inflateInternal(inflater, R.layout.fragment_customer_id_buisness, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, by way of the two-argument overload.
   */
  @NonNull
  public static FragmentCustomerIdBuisnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerIdBuisnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomerIdBuisnessBinding>inflateInternal(inflater, R.layout.fragment_customer_id_buisness, null, false, component);
  }

  /**
   * The view must already carry this layout; the overload below performs the typed cast.
   */
  public static FragmentCustomerIdBuisnessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomerIdBuisnessBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCustomerIdBuisnessBinding)bind(component, view, R.layout.fragment_customer_id_buisness);
  }
}
