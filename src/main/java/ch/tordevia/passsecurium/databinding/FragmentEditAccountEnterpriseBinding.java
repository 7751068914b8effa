/*
 * Holds final references to the views of the fragment_edit_account_enterprise layout: a form with
 * product-id, username, password and otp fields, plus back, back-to-account and change buttons. A
 * subclass finds the views and hands them to the protected constructor. The static factories
 * either inflate the layout or attach to a root view that is already inflated, delegating to
 * ViewDataBinding and casting the result to this type. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentEditAccountEnterpriseBinding extends ViewDataBinding {
  /**
   * The root ScrollView of the form. Every field is set once in the constructor and never
   * reassigned.
   */
  @NonNull
  public final ScrollView accountForm;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final MaterialButton backToAccBtn;

  @NonNull
  public final MaterialButton buttonChange;

  @NonNull
  public final TextInputEditText otpAppCompatEditText;

  @NonNull
  public final TextInputLayout otpTextInputLayout;

  @NonNull
  public final AppCompatTextView packageTextView;

  @NonNull
  public final TextInputEditText passwordAppCompatEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextInputEditText productIdAppCompatEditText;

  @NonNull
  public final TextInputLayout productIdTextInputLayout;

  @NonNull
  public final TextInputEditText usernameAppCompatEditText;

  @NonNull
  public final TextInputLayout usernameTextInputLayout;

  /**
   * Parameters follow alphabetical field order. _localFieldCount is the number of observed fields
   * the parent tracks, and the subclass passes 0.
   */
  protected FragmentEditAccountEnterpriseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView accountForm, LinearLayout backBtn,
      MaterialButton backToAccBtn, MaterialButton buttonChange,
      TextInputEditText otpAppCompatEditText, TextInputLayout otpTextInputLayout,
      AppCompatTextView packageTextView, TextInputEditText passwordAppCompatEditText,
      TextInputLayout passwordTextInputLayout, TextInputEditText productIdAppCompatEditText,
      TextInputLayout productIdTextInputLayout, TextInputEditText usernameAppCompatEditText,
      TextInputLayout usernameTextInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountForm = accountForm;
    this.backBtn = backBtn;
    this.backToAccBtn = backToAccBtn;
    this.buttonChange = buttonChange;
    this.otpAppCompatEditText = otpAppCompatEditText;
    this.otpTextInputLayout = otpTextInputLayout;
    this.packageTextView = packageTextView;
    this.passwordAppCompatEditText = passwordAppCompatEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.productIdAppCompatEditText = productIdAppCompatEditText;
    this.productIdTextInputLayout = productIdTextInputLayout;
    this.usernameAppCompatEditText = usernameAppCompatEditText;
    this.usernameTextInputLayout = usernameTextInputLayout;
  }

  @NonNull
  public static FragmentEditAccountEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated views are added to root; if false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditAccountEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_edit_account_enterprise, and the explicit type argument
    // types the binding it returns.
    return ViewDataBinding.<FragmentEditAccountEnterpriseBinding>inflateInternal(inflater, R.layout.fragment_edit_account_enterprise, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditAccountEnterpriseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditAccountEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, which gives the same detached result as the one-argument inflate.
    return ViewDataBinding.<FragmentEditAccountEnterpriseBinding>inflateInternal(inflater, R.layout.fragment_edit_account_enterprise, null, false, component);
  }

  public static FragmentEditAccountEnterpriseBinding bind(@NonNull View view) {
    // Use this for a view already inflated from this layout, instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditAccountEnterpriseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of fragment_edit_account_enterprise. The layout id
    // tells the library which binding to create.
    return (FragmentEditAccountEnterpriseBinding)bind(component, view, R.layout.fragment_edit_account_enterprise);
  }
}
