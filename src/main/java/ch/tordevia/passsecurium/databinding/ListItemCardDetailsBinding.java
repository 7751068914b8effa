/*
 * Gives typed access to the card details row of list_item_card_details. It exposes a text input
 * layout with its edit text for each of date, CVV and PIN, and copy icons for CVV and PIN only. No
 * variables are bound. Inflate overloads end in ViewDataBinding.inflateInternal with this layout
 * id, and bind overloads end in ViewDataBinding.bind.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.list_item_card_details.
 */
public abstract class ListItemCardDetailsBinding extends ViewDataBinding {
  /**
   * Only CVV and PIN get a copy icon; the date field has none.
   */
  @NonNull
  public final ImageView copyCvvIv;

  @NonNull
  public final ImageView copyPinIv;

  @NonNull
  public final TextInputEditText cvvEt;

  @NonNull
  public final TextInputLayout cvvTil;

  @NonNull
  public final TextInputEditText dateEt;

  @NonNull
  public final TextInputLayout dateTil;

  @NonNull
  public final TextInputEditText pinEt;

  @NonNull
  public final TextInputLayout pinTil;

  /**
   * Parameters follow name order, not screen order. Three share TextInputEditText and three share
   * TextInputLayout, so a swapped argument among them still compiles and silently assigns the
   * wrong field.
   */
  protected ListItemCardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView copyCvvIv, ImageView copyPinIv, TextInputEditText cvvEt, TextInputLayout cvvTil,
      TextInputEditText dateEt, TextInputLayout dateTil, TextInputEditText pinEt,
      TextInputLayout pinTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyCvvIv = copyCvvIv;
    this.copyPinIv = copyPinIv;
    this.cvvEt = cvvEt;
    this.cvvTil = cvvTil;
    this.dateEt = dateEt;
    this.dateTil = dateTil;
    this.pinEt = pinEt;
    this.pinTil = pinTil;
  }

  /**
   * attachToRoot true adds the row to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ListItemCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemCardDetailsBinding>inflateInternal(inflater, R.layout.list_item_card_details, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent layout parameters.
   */
  @NonNull
  public static ListItemCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemCardDetailsBinding>inflateInternal(inflater, R.layout.list_item_card_details, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_card_details instead of inflating a new one.
   */
  public static ListItemCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemCardDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemCardDetailsBinding)bind(component, view, R.layout.list_item_card_details);
  }
}
