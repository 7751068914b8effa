/*
 * Gives typed access to the views of the OTP list item: an input layout with its edit text, a
 * frame layout, a progress bar and a timer text view. Static overloads inflate list_item_otp or
 * wrap a view already inflated from it, each one passing through ViewDataBinding with that layout
 * id. Overloads without a component use DataBindingUtil's default component. The five final fields
 * are set by the subclass constructor and are not reassigned.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.list_item_otp.
 */
public abstract class ListItemOtpBinding extends ViewDataBinding {
  /**
   * Edit text that shows the OTP value.
   */
  @NonNull
  public final TextInputEditText otpEt;

  /**
   * Frame layout that groups the timer views, timerPb and timerTv.
   */
  @NonNull
  public final FrameLayout otpGenerationFl;

  /**
   * Input layout wrapped around otpEt.
   */
  @NonNull
  public final TextInputLayout otpTil;

  /**
   * Progress bar; the code updating its progress is not in this binding.
   */
  @NonNull
  public final ProgressBar timerPb;

  /**
   * Text view for the timer value; this binding never writes to it.
   */
  @NonNull
  public final TextView timerTv;

  /**
   * Stores the five views after ViewDataBinding is set up with the component, root and observed
   * field count.
   */
  protected ListItemOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText otpEt, FrameLayout otpGenerationFl, TextInputLayout otpTil,
      ProgressBar timerPb, TextView timerTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.otpEt = otpEt;
    this.otpGenerationFl = otpGenerationFl;
    this.otpTil = otpTil;
    this.timerPb = timerPb;
    this.timerTv = timerTv;
  }

  @NonNull
  public static ListItemOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_otp, attaching it to root only if attachToRoot is true.
    return ViewDataBinding.<ListItemOtpBinding>inflateInternal(inflater, R.layout.list_item_otp, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same parent-less inflation with an explicit component.
    return ViewDataBinding.<ListItemOtpBinding>inflateInternal(inflater, R.layout.list_item_otp, null, false, component);
  }

  public static ListItemOtpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemOtpBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of list_item_otp for the cast to hold.
    return (ListItemOtpBinding)bind(component, view, R.layout.list_item_otp);
  }
}
