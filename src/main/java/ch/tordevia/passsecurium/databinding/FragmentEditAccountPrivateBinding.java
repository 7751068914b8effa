/*
 * Holds final references to the views of fragment_edit_account_private. The layout has email and
 * password fields, a linear2fa section with its own field, texts and verify-later and login
 * buttons, an otp field, and back, back-to-account and change buttons. A subclass finds the views
 * and passes them to the protected constructor. The static factories inflate the layout or attach
 * to an existing root view, delegate to ViewDataBinding and cast the result to this type.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentEditAccountPrivateBinding extends ViewDataBinding {
  /**
   * The root ScrollView. Like every field here, it is set once and never reassigned.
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
  public final MaterialButton buttonLogin2fa;

  @NonNull
  public final MaterialButton buttonVerifyLater;

  @NonNull
  public final TextView description2faTextView;

  @NonNull
  public final TextView didNtGet2faTextView;

  @NonNull
  public final TextInputEditText emailAppCompatEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextInputEditText faAppCompatEditText;

  @NonNull
  public final TextInputLayout faTextInputLayout;

  /**
   * The container LinearLayout for the 2fa views. The description, field, texts and both 2fa
   * buttons are held separately, so callers can reach each one without going through this
   * container.
   */
  @NonNull
  public final LinearLayout linear2fa;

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

  /**
   * Views arrive in alphabetical field order. _localFieldCount is the number of observed fields
   * tracked by the parent, and the subclass passes 0.
   */
  protected FragmentEditAccountPrivateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView accountForm, LinearLayout backBtn,
      MaterialButton backToAccBtn, MaterialButton buttonChange, MaterialButton buttonLogin2fa,
      MaterialButton buttonVerifyLater, TextView description2faTextView,
      TextView didNtGet2faTextView, TextInputEditText emailAppCompatEditText,
      TextInputLayout emailTextInputLayout, TextInputEditText faAppCompatEditText,
      TextInputLayout faTextInputLayout, LinearLayout linear2fa,
      TextInputEditText otpAppCompatEditText, TextInputLayout otpTextInputLayout,
      AppCompatTextView packageTextView, TextInputEditText passwordAppCompatEditText,
      TextInputLayout passwordTextInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountForm = accountForm;
    this.backBtn = backBtn;
    this.backToAccBtn = backToAccBtn;
    this.buttonChange = buttonChange;
    this.buttonLogin2fa = buttonLogin2fa;
    this.buttonVerifyLater = buttonVerifyLater;
    this.description2faTextView = description2faTextView;
    this.didNtGet2faTextView = didNtGet2faTextView;
    this.emailAppCompatEditText = emailAppCompatEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.faAppCompatEditText = faAppCompatEditText;
    this.faTextInputLayout = faTextInputLayout;
    this.linear2fa = linear2fa;
    this.otpAppCompatEditText = otpAppCompatEditText;
    this.otpTextInputLayout = otpTextInputLayout;
    this.packageTextView = packageTextView;
    this.passwordAppCompatEditText = passwordAppCompatEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
  }

  @NonNull
  public static FragmentEditAccountPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. If attachToRoot is true the views join root; otherwise root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditAccountPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_edit_account_private and returns its binding, typed by the
    // explicit type argument.
    return ViewDataBinding.<FragmentEditAccountPrivateBinding>inflateInternal(inflater, R.layout.fragment_edit_account_private, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditAccountPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the result is neither attached nor given parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditAccountPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false gives the same detached result as the one-argument inflate.
    return ViewDataBinding.<FragmentEditAccountPrivateBinding>inflateInternal(inflater, R.layout.fragment_edit_account_private, null, false, component);
  }

  public static FragmentEditAccountPrivateBinding bind(@NonNull View view) {
    // Use this for a view already inflated from this layout, instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditAccountPrivateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of fragment_edit_account_private. The layout id
    // selects the binding the library creates.
    return (FragmentEditAccountPrivateBinding)bind(component, view, R.layout.fragment_edit_account_private);
  }
}
