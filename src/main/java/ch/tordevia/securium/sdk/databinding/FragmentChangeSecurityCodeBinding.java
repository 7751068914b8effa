/*
 * Holds direct references to the seven views of the change-security-code layout and offers static
 * factories that return a concrete binding. Those views are a button plus three text input
 * layouts, each with its edit text. The inflate overloads without a component fill in
 * DataBindingUtil's default component and delegate to the overloads that take one. Those pass the
 * layout id to ViewDataBinding.inflateInternal, and bind does the same for a view that is already
 * inflated. Callers then read the public fields instead of looking views up by id.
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

public abstract class FragmentChangeSecurityCodeBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton changeButton;

  @NonNull
  public final TextInputEditText confirmEditText;

  @NonNull
  public final TextInputLayout confirmTextInputLayout;

  @NonNull
  public final TextInputEditText hintEditText;

  @NonNull
  public final TextInputLayout hintTextInputLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  /**
   * Subclasses pass views they have already found in the layout, and _localFieldCount goes to
   * ViewDataBinding unchanged. The views are kept in final fields, so they cannot be swapped after
   * construction.
   */
  protected FragmentChangeSecurityCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton changeButton, TextInputEditText confirmEditText,
      TextInputLayout confirmTextInputLayout, TextInputEditText hintEditText,
      TextInputLayout hintTextInputLayout, TextInputEditText passwordEditText,
      TextInputLayout passwordTextInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeButton = changeButton;
    this.confirmEditText = confirmEditText;
    this.confirmTextInputLayout = confirmTextInputLayout;
    this.hintEditText = hintEditText;
    this.hintTextInputLayout = hintTextInputLayout;
    this.passwordEditText = passwordEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
  }

  /**
   * Inflates with root as parent, attaching only when attachToRoot is true, and uses the default
   * component.
   */
  @NonNull
  public static FragmentChangeSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_change_security_code, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentChangeSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides both which layout is inflated and which binding object comes back.
    return ViewDataBinding.<FragmentChangeSecurityCodeBinding>inflateInternal(inflater, R.layout.fragment_change_security_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChangeSecurityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_change_security_code, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentChangeSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the new hierarchy is returned unattached for the caller to
    // place.
    return ViewDataBinding.<FragmentChangeSecurityCodeBinding>inflateInternal(inflater, R.layout.fragment_change_security_code, null, false, component);
  }

  /**
   * Binds an already inflated view using the default component, like the inflate overloads.
   */
  public static FragmentChangeSecurityCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentChangeSecurityCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, and the cast relies on the view having come from
    // this layout.
    return (FragmentChangeSecurityCodeBinding)bind(component, view, R.layout.fragment_change_security_code);
  }
}
