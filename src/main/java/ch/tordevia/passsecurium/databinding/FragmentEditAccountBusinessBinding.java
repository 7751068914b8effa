/*
 * Holds fourteen views of the fragment_edit_account_business layout as public final fields for
 * Android Data Binding users. They are a ScrollView, a LinearLayout, two MaterialButtons, a
 * ProgressBar, an AppCompatTextView, and four TextInputEditText/TextInputLayout pairs named for
 * customer id, OTP, password and username. The constructor stores the views once, in alphabetical
 * parameter order, after a subclass has located and cast them. Inflate overloads without a
 * component use DataBindingUtil's default and delegate to ViewDataBinding.inflateInternal with the
 * layout id. Bind overloads wrap an already inflated view.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

/**
 * Binding for R.layout.fragment_edit_account_business: the form that edits a business
 * account.
 */
public abstract class FragmentEditAccountBusinessBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView accountForm;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final MaterialButton backToAccBtn;

  @NonNull
  public final MaterialButton buttonChange;

  @NonNull
  public final TextInputEditText customerIdAppCompatEditText;

  @NonNull
  public final TextInputLayout customerIdTextInputLayout;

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
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText usernameAppCompatEditText;

  @NonNull
  public final TextInputLayout usernameTextInputLayout;

  /**
   * Parameters are positional and alphabetical by field name. Four TextInputEditText and four
   * TextInputLayout parameters share types, so swapping two of them compiles yet stores the wrong
   * view.
   */
  protected FragmentEditAccountBusinessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView accountForm, LinearLayout backBtn,
      MaterialButton backToAccBtn, MaterialButton buttonChange,
      TextInputEditText customerIdAppCompatEditText, TextInputLayout customerIdTextInputLayout,
      TextInputEditText otpAppCompatEditText, TextInputLayout otpTextInputLayout,
      AppCompatTextView packageTextView, TextInputEditText passwordAppCompatEditText,
      TextInputLayout passwordTextInputLayout, ProgressBar progressBar,
      TextInputEditText usernameAppCompatEditText, TextInputLayout usernameTextInputLayout) {
    // _localFieldCount is forwarded as the number of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountForm = accountForm;
    this.backBtn = backBtn;
    this.backToAccBtn = backToAccBtn;
    this.buttonChange = buttonChange;
    this.customerIdAppCompatEditText = customerIdAppCompatEditText;
    this.customerIdTextInputLayout = customerIdTextInputLayout;
    this.otpAppCompatEditText = otpAppCompatEditText;
    this.otpTextInputLayout = otpTextInputLayout;
    this.packageTextView = packageTextView;
    this.passwordAppCompatEditText = passwordAppCompatEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.progressBar = progressBar;
    this.usernameAppCompatEditText = usernameAppCompatEditText;
    this.usernameTextInputLayout = usernameTextInputLayout;
  }

  /**
   * A non-null root lets the inflater resolve the root's layout parameters; attachToRoot decides
   * whether the view is also added to it.
   */
  @NonNull
  public static FragmentEditAccountBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The non-deprecated overloads reach this one with DataBindingUtil.getDefaultComponent() as the
   * component.
   */
  @NonNull
  @Deprecated
  public static FragmentEditAccountBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEditAccountBusinessBinding>inflateInternal(inflater, R.layout.fragment_edit_account_business, root, attachToRoot, component);
  }

  /**
   * Inflates detached and parentless, by way of the two-argument overload.
   */
  @NonNull
  public static FragmentEditAccountBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument overload with root null and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static FragmentEditAccountBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEditAccountBusinessBinding>inflateInternal(inflater, R.layout.fragment_edit_account_business, null, false, component);
  }

  /**
   * The view must already be the root of this layout; the cast in the overload below gives the
   * typed result.
   */
  public static FragmentEditAccountBusinessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditAccountBusinessBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEditAccountBusinessBinding)bind(component, view, R.layout.fragment_edit_account_business);
  }
}
