/*
 * Gives typed access to the registration form of R.layout.content_register. The form holds a
 * ScrollView, the email, password and password confirmation inputs (each with a TextInputLayout
 * and a TextInputEditText field), a MaterialButton and a ProgressBar. The protected constructor
 * only stores the views a concrete subclass resolves. Static inflate and bind overloads create
 * instances and substitute DataBindingUtil's default component when none is passed.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.content_register.
 */
public abstract class ContentRegisterBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView accountForm;

  @NonNull
  public final MaterialButton buttonRegister;

  @NonNull
  public final TextInputEditText emailAppCompatEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextInputEditText passwordAppCompatEditText;

  @NonNull
  public final TextInputEditText passwordConfirmationAppCompatEditText;

  @NonNull
  public final TextInputLayout passwordConfirmationTextInputLayout;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameters are in alphabetical order of field name. The three TextInputEditText and three
   * TextInputLayout parameters share types, so passing them in the wrong order would compile and
   * silently swap fields.
   */
  protected ContentRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView accountForm, MaterialButton buttonRegister,
      TextInputEditText emailAppCompatEditText, TextInputLayout emailTextInputLayout,
      TextInputEditText passwordAppCompatEditText,
      TextInputEditText passwordConfirmationAppCompatEditText,
      TextInputLayout passwordConfirmationTextInputLayout, TextInputLayout passwordTextInputLayout,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountForm = accountForm;
    this.buttonRegister = buttonRegister;
    this.emailAppCompatEditText = emailAppCompatEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.passwordAppCompatEditText = passwordAppCompatEditText;
    this.passwordConfirmationAppCompatEditText = passwordConfirmationAppCompatEditText;
    this.passwordConfirmationTextInputLayout = passwordConfirmationTextInputLayout;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ContentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component, possibly null, and forwards to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.content_register into root when attachToRoot is true; otherwise root only
    // supplies layout params.
    return ViewDataBinding.<ContentRegisterBinding>inflateInternal(inflater, R.layout.content_register, root, attachToRoot, component);
  }

  @NonNull
  public static ContentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached.
    return ViewDataBinding.<ContentRegisterBinding>inflateInternal(inflater, R.layout.content_register, null, false, component);
  }

  public static ContentRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind yields a general binding for this layout id, and the cast narrows it to
    // this type.
    return (ContentRegisterBinding)bind(component, view, R.layout.content_register);
  }
}
