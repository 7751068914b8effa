/*
 * Gives typed access to the item action sheet of R.layout.bottom_sheet_item_menu. The sheet holds
 * thirteen TextView actions for copying fields, editing, moving and deleting, plus a divider typed
 * as a plain View. The concrete subclass resolves these views and passes them to the protected
 * constructor, which only stores them in final fields. Static inflate and bind overloads create
 * the binding and fill in DataBindingUtil's default component when none is given.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

/**
 * Binding for R.layout.bottom_sheet_item_menu.
 */
public abstract class BottomSheetItemMenuBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionCopyAccountNumber;

  @NonNull
  public final TextView actionCopyCard;

  @NonNull
  public final TextView actionCopyCardPin;

  @NonNull
  public final TextView actionCopyClientNumber;

  @NonNull
  public final TextView actionCopyEmail;

  @NonNull
  public final TextView actionCopyHostIp;

  @NonNull
  public final TextView actionCopyLogin;

  @NonNull
  public final TextView actionCopyNumber;

  @NonNull
  public final TextView actionCopyPassword;

  @NonNull
  public final TextView actionCopySerialNumber;

  @NonNull
  public final TextView actionDelete;

  @NonNull
  public final TextView actionEdit;

  @NonNull
  public final TextView actionMove;

  /**
   * Declared as View rather than TextView, so the layout may use any view type for this id.
   */
  @NonNull
  public final View divider;

  /**
   * Parameters follow the alphabetical order of the field names, with divider last. The subclass
   * must pass each view in this exact order. Every action shares the TextView type, so a swap
   * would still compile and silently wire the wrong view.
   */
  protected BottomSheetItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionCopyAccountNumber, TextView actionCopyCard, TextView actionCopyCardPin,
      TextView actionCopyClientNumber, TextView actionCopyEmail, TextView actionCopyHostIp,
      TextView actionCopyLogin, TextView actionCopyNumber, TextView actionCopyPassword,
      TextView actionCopySerialNumber, TextView actionDelete, TextView actionEdit,
      TextView actionMove, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionCopyAccountNumber = actionCopyAccountNumber;
    this.actionCopyCard = actionCopyCard;
    this.actionCopyCardPin = actionCopyCardPin;
    this.actionCopyClientNumber = actionCopyClientNumber;
    this.actionCopyEmail = actionCopyEmail;
    this.actionCopyHostIp = actionCopyHostIp;
    this.actionCopyLogin = actionCopyLogin;
    this.actionCopyNumber = actionCopyNumber;
    this.actionCopyPassword = actionCopyPassword;
    this.actionCopySerialNumber = actionCopySerialNumber;
    this.actionDelete = actionDelete;
    this.actionEdit = actionEdit;
    this.actionMove = actionMove;
    this.divider = divider;
  }

  @NonNull
  public static BottomSheetItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which may be null if none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetItemMenuBinding>inflateInternal(inflater, R.layout.bottom_sheet_item_menu, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned view is not attached and root layout params are
    // not applied.
    return ViewDataBinding.<BottomSheetItemMenuBinding>inflateInternal(inflater, R.layout.bottom_sheet_item_menu, null, false, component);
  }

  public static BottomSheetItemMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetItemMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // bind(component, view, layoutId) is ViewDataBinding's static helper. The cast narrows its
    // general result to this type.
    return (BottomSheetItemMenuBinding)bind(component, view, R.layout.bottom_sheet_item_menu);
  }
}
