/*
 * Gives typed access to the password check list item: a button, a length picker made of an input
 * layout around an auto-complete text view, and a strength input layout. Static overloads inflate
 * list_item_password_check or wrap an existing view of it, and each one ends in ViewDataBinding
 * with that layout id. Overloads without a component fill in DataBindingUtil's default component
 * before delegating. The four final fields are set once, by the constructor a subclass calls.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.list_item_password_check.
 */
public abstract class ListItemPasswordCheckBinding extends ViewDataBinding {
  /**
   * Button in this item; its click handler is attached by the code that holds the binding.
   */
  @NonNull
  public final MaterialButton generateBtn;

  /**
   * Input layout wrapped around lengthTv.
   */
  @NonNull
  public final TextInputLayout lengthTil;

  /**
   * Auto-complete text view used for the length choice; its dropdown items are supplied from
   * outside this binding.
   */
  @NonNull
  public final MaterialAutoCompleteTextView lengthTv;

  /**
   * Input layout for the strength display; the binding exposes only the layout, not an inner text
   * field.
   */
  @NonNull
  public final TextInputLayout strengthTil;

  /**
   * Stores the four views after passing the component, root and observed field count to
   * ViewDataBinding.
   */
  protected ListItemPasswordCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton generateBtn, TextInputLayout lengthTil, MaterialAutoCompleteTextView lengthTv,
      TextInputLayout strengthTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.generateBtn = generateBtn;
    this.lengthTil = lengthTil;
    this.lengthTv = lengthTv;
    this.strengthTil = strengthTil;
  }

  @NonNull
  public static ListItemPasswordCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPasswordCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_password_check and adds it to root only when attachToRoot is true;
    // otherwise root only supplies layout parameters.
    return ViewDataBinding.<ListItemPasswordCheckBinding>inflateInternal(inflater, R.layout.list_item_password_check, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemPasswordCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less inflation, so the root gets no container layout parameters until it is added.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPasswordCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, under the given component.
    return ViewDataBinding.<ListItemPasswordCheckBinding>inflateInternal(inflater, R.layout.list_item_password_check, null, false, component);
  }

  public static ListItemPasswordCheckBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemPasswordCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for the view and casts it, so the view must be the root of
    // list_item_password_check.
    return (ListItemPasswordCheckBinding)bind(component, view, R.layout.list_item_password_check);
  }
}
