/*
 * Holds the two strings shown by the list_about_card layout and the entry points that inflate or
 * bind it. The fields are bindable, and the subclass's setters assign them and schedule the views'
 * update; the getters return the last stored values. Inflate overloads without a component fall
 * back to the default component, and bind wraps an already inflated view.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

/**
 * Binding for R.layout.list_about_card: a label (aboutCardText) above its value
 * (aboutCardValue).
 */
public abstract class ListAboutCardBinding extends ViewDataBinding {
  /**
   * Last value given to setAboutCardText; it is written to the first TextView when the subclass
   * rebinds.
   */
  @Bindable
  protected String mAboutCardText;

  /**
   * Last value given to setAboutCardValue, shown in the second TextView.
   */
  @Bindable
  protected String mAboutCardValue;

  /**
   * The subclass finds the two text views itself, so no views are passed here.
   */
  protected ListAboutCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the value and request a rebind; null is allowed.
   */
  public abstract void setAboutCardText(@Nullable String aboutCardText);

  @Nullable
  public String getAboutCardText() {
    // Returns the stored field, which may not be on screen yet if a rebind is still pending.
    return mAboutCardText;
  }

  public abstract void setAboutCardValue(@Nullable String aboutCardValue);

  @Nullable
  public String getAboutCardValue() {
    return mAboutCardValue;
  }

  @NonNull
  public static ListAboutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAboutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_about_card, adding it to root only when attachToRoot is true.
    return ViewDataBinding.<ListAboutCardBinding>inflateInternal(inflater, R.layout.list_about_card, root, attachToRoot, component);
  }

  @NonNull
  public static ListAboutCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAboutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<ListAboutCardBinding>inflateInternal(inflater, R.layout.list_about_card, null, false, component);
  }

  public static ListAboutCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListAboutCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from list_about_card.
    return (ListAboutCardBinding)bind(component, view, R.layout.list_about_card);
  }
}
