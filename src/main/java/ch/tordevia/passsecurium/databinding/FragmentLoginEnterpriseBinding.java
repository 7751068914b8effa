/*
 * Exposes fourteen views of the fragment_login_enterprise layout as public final fields through
 * Android Data Binding. They are a LinearLayout backBtn, three MaterialButtons, four
 * TextInputEditText/TextInputLayout pairs named for OTP, password, product id and username, and
 * two TextViews. The constructor stores the views a subclass has located and cast, and they stay
 * fixed afterwards. Inflate overloads without a component use DataBindingUtil's default and
 * delegate to ViewDataBinding.inflateInternal with this layout's id. The bind overloads wrap an
 * already inflated view.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Binding for R.layout.fragment_login_enterprise.
 */
public abstract class FragmentLoginEnterpriseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final MaterialButton backToAccBtn;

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
  public final TextInputEditText productIdAppCompatEditText;

  @NonNull
  public final TextInputLayout productIdTextInputLayout;

  /**
   * textViewLoginInfo and whatIsProductIdTextView are plain TextViews with no text set by this
   * binding.
   */
  @NonNull
  public final TextView textViewLoginInfo;

  @NonNull
  public final TextInputEditText usernameAppCompatEditText;

  @NonNull
  public final TextInputLayout usernameTextInputLayout;

  @NonNull
  public final TextView whatIsProductIdTextView;

  /**
   * Parameters are positional and alphabetical by field name. The four TextInputEditText and four
   * TextInputLayout parameters alternate by pair, so swapping two of one type compiles yet stores
   * the wrong view.
   */
  protected FragmentLoginEnterpriseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout backBtn, MaterialButton backToAccBtn,
      MaterialButton buttonLogin, MaterialButton buttonLoginOtp,
      TextInputEditText otpAppCompatEditText, TextInputLayout otpTextInputLayout,
      TextInputEditText passwordAppCompatEditText, TextInputLayout passwordTextInputLayout,
      TextInputEditText productIdAppCompatEditText, TextInputLayout productIdTextInputLayout,
      TextView textViewLoginInfo, TextInputEditText usernameAppCompatEditText,
      TextInputLayout usernameTextInputLayout, TextView whatIsProductIdTextView) {
    // Forwards to ViewDataBinding the count of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.backToAccBtn = backToAccBtn;
    this.buttonLogin = buttonLogin;
    this.buttonLoginOtp = buttonLoginOtp;
    this.otpAppCompatEditText = otpAppCompatEditText;
    this.otpTextInputLayout = otpTextInputLayout;
    this.passwordAppCompatEditText = passwordAppCompatEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.productIdAppCompatEditText = productIdAppCompatEditText;
    this.productIdTextInputLayout = productIdTextInputLayout;
    this.textViewLoginInfo = textViewLoginInfo;
    this.usernameAppCompatEditText = usernameAppCompatEditText;
    this.usernameTextInputLayout = usernameTextInputLayout;
    this.whatIsProductIdTextView = whatIsProductIdTextView;
  }

  /**
   * A non-null root resolves the root's layout parameters; attachToRoot decides whether the view
   * is also added.
   */
  @NonNull
  public static FragmentLoginEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Other overloads reach this one with DataBindingUtil.getDefaultComponent() as the component.
   */
  @NonNull
  @Deprecated
  public static FragmentLoginEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginEnterpriseBinding>inflateInternal(inflater, R.layout.fragment_login_enterprise, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, by way of the two-argument overload.
   */
  @NonNull
  public static FragmentLoginEnterpriseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument form with root null and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static FragmentLoginEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginEnterpriseBinding>inflateInternal(inflater, R.layout.fragment_login_enterprise, null, false, component);
  }

  /**
   * view must be the root of an inflated fragment_login_enterprise layout; the typed cast happens
   * in the overload below.
   */
  public static FragmentLoginEnterpriseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginEnterpriseBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginEnterpriseBinding)bind(component, view, R.layout.fragment_login_enterprise);
  }
}
