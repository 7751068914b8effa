/*
 * Exposes seventeen views of the fragment_login_business layout as public final fields through
 * Android Data Binding. They are a LinearLayout backBtn, four MaterialButtons, username, password
 * and OTP TextInputEditText/TextInputLayout pairs, a ProgressBar and five TextViews. The
 * constructor stores each view a subclass has located and cast, and none can be replaced
 * afterwards. Inflate overloads that omit a component use DataBindingUtil's default and delegate
 * to ViewDataBinding.inflateInternal with this layout's id. The bind overloads wrap a view already
 * inflated from it.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Binding for R.layout.fragment_login_business.
 */
public abstract class FragmentLoginBusinessBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final MaterialButton backToAccBtn;

  @NonNull
  public final MaterialButton businessMicrosoftAuth;

  @NonNull
  public final MaterialButton buttonLogin;

  @NonNull
  public final MaterialButton buttonLoginOtp;

  @NonNull
  public final TextInputEditText otpAppCompatEditText;

  @NonNull
  public final TextInputLayout otpTextInputLayout;

  @NonNull
  public final TextInputEditText passwordAppCompatEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The five textViewLogin fields are plain TextViews; nothing in this binding sets their text.
   */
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

  @NonNull
  public final TextInputEditText usernameAppCompatEditText;

  @NonNull
  public final TextInputLayout usernameTextInputLayout;

  /**
   * Parameters are positional and alphabetical by field name. Five TextView parameters run in a
   * row, from textViewLoginAnd to textViewLoginUsers, and the four MaterialButtons share a type
   * too. A misordered argument therefore compiles and stores the wrong view.
   */
  protected FragmentLoginBusinessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backBtn, MaterialButton backToAccBtn, MaterialButton businessMicrosoftAuth,
      MaterialButton buttonLogin, MaterialButton buttonLoginOtp,
      TextInputEditText otpAppCompatEditText, TextInputLayout otpTextInputLayout,
      TextInputEditText passwordAppCompatEditText, TextInputLayout passwordTextInputLayout,
      ProgressBar progressBar, TextView textViewLoginAnd, TextView textViewLoginFor,
      TextView textViewLoginFree, TextView textViewLoginStandard, TextView textViewLoginUsers,
      TextInputEditText usernameAppCompatEditText, TextInputLayout usernameTextInputLayout) {
    // The count is forwarded as the number of observable fields the subclass tracks; the
    // implementation in this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.backToAccBtn = backToAccBtn;
    this.businessMicrosoftAuth = businessMicrosoftAuth;
    this.buttonLogin = buttonLogin;
    this.buttonLoginOtp = buttonLoginOtp;
    this.otpAppCompatEditText = otpAppCompatEditText;
    this.otpTextInputLayout = otpTextInputLayout;
    this.passwordAppCompatEditText = passwordAppCompatEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.progressBar = progressBar;
    this.textViewLoginAnd = textViewLoginAnd;
    this.textViewLoginFor = textViewLoginFor;
    this.textViewLoginFree = textViewLoginFree;
    this.textViewLoginStandard = textViewLoginStandard;
    this.textViewLoginUsers = textViewLoginUsers;
    this.usernameAppCompatEditText = usernameAppCompatEditText;
    this.usernameTextInputLayout = usernameTextInputLayout;
  }

  /**
   * A non-null root resolves the root's layout parameters; attachToRoot then decides whether the
   * view is also added to it.
   */
  @NonNull
  public static FragmentLoginBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reached from the three-argument overload with DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBusinessBinding>inflateInternal(inflater, R.layout.fragment_login_business, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Equivalent to the four-argument form with root null and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBusinessBinding>inflateInternal(inflater, R.layout.fragment_login_business, null, false, component);
  }

  /**
   * view must be the root of an inflated fragment_login_business layout.
   */
  public static FragmentLoginBusinessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBusinessBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginBusinessBinding)bind(component, view, R.layout.fragment_login_business);
  }
}
