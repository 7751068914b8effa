/*
 * Holds the two views of the multiline text list item, an input layout and its edit text, as typed
 * fields. Static overloads either inflate list_item_multiline_text or bind an existing view of it,
 * each one passing through ViewDataBinding with that layout id. Callers that pass no component get
 * DataBindingUtil's default component. The fields are set once, when a subclass calls the
 * constructor.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.list_item_multiline_text.
 */
public abstract class ListItemMultilineTextBinding extends ViewDataBinding {
  /**
   * The edit text holding the multiline content.
   */
  @NonNull
  public final TextInputEditText textEt;

  /**
   * Wrapper around textEt that carries its hint and error state; in the concrete binding it is
   * also the layout's root view.
   */
  @NonNull
  public final TextInputLayout textTil;

  /**
   * After ViewDataBinding stores the component and root, the two views are kept in final fields.
   */
  protected ListItemMultilineTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText textEt, TextInputLayout textTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textEt = textEt;
    this.textTil = textTil;
  }

  @NonNull
  public static ListItemMultilineTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMultilineTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_multiline_text and, if attachToRoot is true, adds the result to root.
    return ViewDataBinding.<ListItemMultilineTextBinding>inflateInternal(inflater, R.layout.list_item_multiline_text, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMultilineTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are applied only once it is added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMultilineTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemMultilineTextBinding>inflateInternal(inflater, R.layout.list_item_multiline_text, null, false, component);
  }

  public static ListItemMultilineTextBinding bind(@NonNull View view) {
    // Uses the default component to wrap an already inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMultilineTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of list_item_multiline_text for the cast to hold.
    return (ListItemMultilineTextBinding)bind(component, view, R.layout.list_item_multiline_text);
  }
}
