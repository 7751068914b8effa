/*
 * Exposes the views of list_item_dropdown: a TextInputLayout around a
 * MaterialAutoCompleteTextView, a copy icon, a separator title and a ConstraintLayout Group for
 * the separator. No variables are bound. Inflate overloads end in ViewDataBinding.inflateInternal
 * with this layout id, and bind overloads end in ViewDataBinding.bind, each cast to this type.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.list_item_dropdown.
 */
public abstract class ListItemDropdownBinding extends ViewDataBinding {
  @NonNull
  public final ImageView copyIv;

  @NonNull
  public final TextInputLayout dropdownTil;

  @NonNull
  public final MaterialAutoCompleteTextView dropdownTv;

  /**
   * Setting this Group's visibility applies to every view it references, so the separator is shown
   * or hidden as a unit.
   */
  @NonNull
  public final Group separatorGr;

  @NonNull
  public final TextView separatorTitleTv;

  /**
   * Parameters follow name order, not screen order. separatorTitleTv accepts any TextView,
   * including the dropdown field, so mixing those two up in a call can compile.
   */
  protected ListItemDropdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView copyIv, TextInputLayout dropdownTil, MaterialAutoCompleteTextView dropdownTv,
      Group separatorGr, TextView separatorTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyIv = copyIv;
    this.dropdownTil = dropdownTil;
    this.dropdownTv = dropdownTv;
    this.separatorGr = separatorGr;
    this.separatorTitleTv = separatorTitleTv;
  }

  /**
   * attachToRoot true adds the row to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDropdownBinding>inflateInternal(inflater, R.layout.list_item_dropdown, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent layout parameters.
   */
  @NonNull
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemDropdownBinding>inflateInternal(inflater, R.layout.list_item_dropdown, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_dropdown instead of inflating a new one.
   */
  public static ListItemDropdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemDropdownBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemDropdownBinding)bind(component, view, R.layout.list_item_dropdown);
  }
}
