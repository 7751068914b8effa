/*
 * Holds direct references to the four views of the confirm-security-code layout: two buttons, a
 * password input layout and its edit text. It also supplies static factories that return a
 * concrete binding. Factories without a component use DataBindingUtil's default component and
 * delegate to the variants that take one. Those pass the layout id to
 * ViewDataBinding.inflateInternal. bind wraps a view that was already inflated from that layout.
 */
package ch.tordevia.securium.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.securium.sdk.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentConfirmSecurityCodeBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton changeButton;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final MaterialButton turnOffButton;

  /**
   * The views come from a subclass that has already found them, and they are kept in final fields.
   */
  protected FragmentConfirmSecurityCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton changeButton, TextInputEditText passwordEditText,
      TextInputLayout passwordTextInputLayout, MaterialButton turnOffButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeButton = changeButton;
    this.passwordEditText = passwordEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.turnOffButton = turnOffButton;
  }

  /**
   * Attaches the inflated view to root only when attachToRoot is true.
   */
  @NonNull
  public static FragmentConfirmSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_confirm_security_code, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentConfirmSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects both the layout that is inflated and the binding type produced.
    return ViewDataBinding.<FragmentConfirmSecurityCodeBinding>inflateInternal(inflater, R.layout.fragment_confirm_security_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfirmSecurityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_confirm_security_code, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentConfirmSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the hierarchy unattached for the caller to place.
    return ViewDataBinding.<FragmentConfirmSecurityCodeBinding>inflateInternal(inflater, R.layout.fragment_confirm_security_code, null, false, component);
  }

  /**
   * Uses the default component, matching the inflate overloads.
   */
  public static FragmentConfirmSecurityCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentConfirmSecurityCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from the confirm-security-code layout.
    return (FragmentConfirmSecurityCodeBinding)bind(component, view, R.layout.fragment_confirm_security_code);
  }
}
