/*
 * Gives callers typed access to the key, login and hidden-password views of the item_more_keys
 * layout. The inflate overloads that take no component use the default component, and their
 * deprecated counterparts inflate R.layout.item_more_keys through inflateInternal; the bind
 * overloads wrap a view that is already inflated. The concrete subclass fills the three view
 * fields through the protected constructor.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

/**
 * Binding for R.layout.item_more_keys.
 */
public abstract class ItemMoreKeysBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivKey;

  @NonNull
  public final TextView tvHiddenPwd;

  @NonNull
  public final TextView tvLogin;

  /**
   * The subclass passes the views it found in the inflated tree; the fields are final, so they are
   * set only here.
   */
  protected ItemMoreKeysBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivKey, TextView tvHiddenPwd, TextView tvLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivKey = ivKey;
    this.tvHiddenPwd = tvHiddenPwd;
    this.tvLogin = tvLogin;
  }

  @NonNull
  public static ItemMoreKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMoreKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return ViewDataBinding.<ItemMoreKeysBinding>inflateInternal(inflater, R.layout.item_more_keys, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMoreKeysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMoreKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the root view gets no layout parameters from a parent;
    // the caller adds it to a container later.
    return ViewDataBinding.<ItemMoreKeysBinding>inflateInternal(inflater, R.layout.item_more_keys, null, false, component);
  }

  public static ItemMoreKeysBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMoreKeysBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from item_more_keys; the cast assumes
    // the view came from that layout.
    return (ItemMoreKeysBinding)bind(component, view, R.layout.item_more_keys);
  }
}
