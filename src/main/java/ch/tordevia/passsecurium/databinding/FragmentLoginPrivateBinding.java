/*
 * Gives callers typed, non-null fields for the views of the fragment_login_private layout, so no
 * lookup by id is needed after creation. The static inflate methods build a new view tree from
 * that layout, and the bind methods wrap a tree that already exists. Overloads without a component
 * pass DataBindingUtil.getDefaultComponent() and end in a ViewDataBinding call keyed by the layout
 * id. The concrete subclass found for that id collects the views and hands them to the protected
 * constructor, which stores each one once in a final field. No bindable variables are declared
 * here, so the class only exposes views.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.views.TestServersSpinner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * COMPONENTE DI DATA BINDING PER LA VISTA DI LOGIN.
 */
public abstract class FragmentLoginPrivateBinding extends ViewDataBinding {
  /**
   * Like every view field below, this is assigned once in the constructor and never changed, so it
   * can be used as soon as inflate or bind returns.
   */
  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final MaterialButton backToAccBtn;

  @NonNull
  public final MaterialButton buttonLogin;

  @NonNull
  public final MaterialButton buttonLogin2fa;

  @NonNull
  public final MaterialButton buttonLoginOtp;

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

  @NonNull
  public final LinearLayout linear2fa;

  @NonNull
  public final AppCompatImageView logoImageView;

  @NonNull
  public final TextInputEditText otpAppCompatEditText;

  @NonNull
  public final TextInputLayout otpTextInputLayout;

  @NonNull
  public final TextInputEditText passwordAppCompatEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextView registerTextView;

  /**
   * Declared as the custom TestServersSpinner type, so the element with this id in the layout must
   * be that class or a subclass, or the cast made when the views are collected fails.
   */
  @NonNull
  public final TestServersSpinner testServersSpinner;

  @NonNull
  public final TextView textViewLoginAnd;

  @NonNull
  public final TextView textViewLoginFor;

  @NonNull
  public final TextView textViewLoginFree;

  @NonNull
  public final TextView textViewLoginStandard;

  @NonNull
  public final TextView textViewLoginUsers;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed local fields. Views arrive
   * by position, and eight share TextView while five share MaterialButton, so a swapped argument
   * still compiles and binds the wrong view.
   */
  protected FragmentLoginPrivateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backBtn, MaterialButton backToAccBtn, MaterialButton buttonLogin,
      MaterialButton buttonLogin2fa, MaterialButton buttonLoginOtp, MaterialButton buttonVerifyLater,
      TextView description2faTextView, TextView didNtGet2faTextView,
      TextInputEditText emailAppCompatEditText, TextInputLayout emailTextInputLayout,
      TextInputEditText faAppCompatEditText, TextInputLayout faTextInputLayout,
      LinearLayout linear2fa, AppCompatImageView logoImageView,
      TextInputEditText otpAppCompatEditText, TextInputLayout otpTextInputLayout,
      TextInputEditText passwordAppCompatEditText, TextInputLayout passwordTextInputLayout,
      TextView registerTextView, TestServersSpinner testServersSpinner, TextView textViewLoginAnd,
      TextView textViewLoginFor, TextView textViewLoginFree, TextView textViewLoginStandard,
      TextView textViewLoginUsers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.backToAccBtn = backToAccBtn;
    this.buttonLogin = buttonLogin;
    this.buttonLogin2fa = buttonLogin2fa;
    this.buttonLoginOtp = buttonLoginOtp;
    this.buttonVerifyLater = buttonVerifyLater;
    this.description2faTextView = description2faTextView;
    this.didNtGet2faTextView = didNtGet2faTextView;
    this.emailAppCompatEditText = emailAppCompatEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.faAppCompatEditText = faAppCompatEditText;
    this.faTextInputLayout = faTextInputLayout;
    this.linear2fa = linear2fa;
    this.logoImageView = logoImageView;
    this.otpAppCompatEditText = otpAppCompatEditText;
    this.otpTextInputLayout = otpTextInputLayout;
    this.passwordAppCompatEditText = passwordAppCompatEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.registerTextView = registerTextView;
    this.testServersSpinner = testServersSpinner;
    this.textViewLoginAnd = textViewLoginAnd;
    this.textViewLoginFor = textViewLoginFor;
    this.textViewLoginFree = textViewLoginFree;
    this.textViewLoginStandard = textViewLoginStandard;
    this.textViewLoginUsers = textViewLoginUsers;
  }

  /**
   * Passes the default component. With attachToRoot true the new tree is added to root; with
   * false, root only supplies layout parameters for the top view.
   */
  @NonNull
  public static FragmentLoginPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides which binding is built, and the static type then narrows
    // it to this class.
    return ViewDataBinding.<FragmentLoginPrivateBinding>inflateInternal(inflater, R.layout.fragment_login_private, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Continues with a null parent and no attaching, so the top element's layout parameters are
    // ignored and the returned tree is detached.
    return ViewDataBinding.<FragmentLoginPrivateBinding>inflateInternal(inflater, R.layout.fragment_login_private, null, false, component);
  }

  /**
   * Wraps a tree already inflated from this layout, using the default component; nothing is
   * inflated again.
   */
  public static FragmentLoginPrivateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginPrivateBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type for the given layout id, hence the cast to this
    // class.
    return (FragmentLoginPrivateBinding)bind(component, view, R.layout.fragment_login_private);
  }
}
