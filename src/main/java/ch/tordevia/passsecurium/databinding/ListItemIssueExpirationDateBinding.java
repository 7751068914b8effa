/*
 * Exposes the issue and expiration date inputs of list_item_issue_expiration_date, each a
 * TextInputEditText inside a TextInputLayout. No variables are bound. Inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id, and bind overloads end in
 * ViewDataBinding.bind, each cast to this type.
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
 * Binding for R.layout.list_item_issue_expiration_date.
 */
public abstract class ListItemIssueExpirationDateBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText expirationEt;

  @NonNull
  public final TextInputLayout expirationTil;

  @NonNull
  public final TextInputEditText issueEt;

  @NonNull
  public final TextInputLayout issueTil;

  /**
   * Parameters run expiration before issue, and edit text before layout. The two edit texts share
   * a type, as do the two layouts, so swapping either pair compiles and exchanges the dates.
   */
  protected ListItemIssueExpirationDateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText expirationEt, TextInputLayout expirationTil,
      TextInputEditText issueEt, TextInputLayout issueTil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expirationEt = expirationEt;
    this.expirationTil = expirationTil;
    this.issueEt = issueEt;
    this.issueTil = issueTil;
  }

  /**
   * attachToRoot true adds the row to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ListItemIssueExpirationDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemIssueExpirationDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemIssueExpirationDateBinding>inflateInternal(inflater, R.layout.list_item_issue_expiration_date, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent layout parameters.
   */
  @NonNull
  public static ListItemIssueExpirationDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemIssueExpirationDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemIssueExpirationDateBinding>inflateInternal(inflater, R.layout.list_item_issue_expiration_date, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_issue_expiration_date instead of inflating a new
   * one.
   */
  public static ListItemIssueExpirationDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemIssueExpirationDateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemIssueExpirationDateBinding)bind(component, view, R.layout.list_item_issue_expiration_date);
  }
}
