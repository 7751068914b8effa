/*
 * Gives typed access to the two controls of the list_item_attachment layout, deleteIv and
 * uploadBtn, with no bindable variables. Inflate overloads end in ViewDataBinding.inflateInternal
 * for R.layout.list_item_attachment, and bind overloads end in ViewDataBinding.bind, returning
 * this type with both fields already set.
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

import com.google.android.material.button.MaterialButton;

/**
 * Binding for R.layout.list_item_attachment.
 */
public abstract class ListItemAttachmentBinding extends ViewDataBinding {
  /**
   * Final and assigned once by the constructor, so it refers to the same ImageView for the
   * binding's whole life.
   */
  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final MaterialButton uploadBtn;

  /**
   * The image comes before the button; the two types differ, so passing them swapped would not
   * compile.
   */
  protected ListItemAttachmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteIv, MaterialButton uploadBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteIv = deleteIv;
    this.uploadBtn = uploadBtn;
  }

  /**
   * attachToRoot true adds the new view to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ListItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemAttachmentBinding>inflateInternal(inflater, R.layout.list_item_attachment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the returned root view stays detached until added
   * elsewhere.
   */
  @NonNull
  public static ListItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemAttachmentBinding>inflateInternal(inflater, R.layout.list_item_attachment, null, false, component);
  }

  public static ListItemAttachmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemAttachmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemAttachmentBinding)bind(component, view, R.layout.list_item_attachment);
  }
}
