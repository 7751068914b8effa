/*
 * Exposes the RecyclerView of R.layout.bottom_sheet_file_chooser_dialog and offers static ways to
 * get a binding for it. A binding comes either from inflating the layout or from binding a view
 * already inflated from it. The non-deprecated overloads resolve DataBindingUtil's default
 * component and pass it to the deprecated overloads, which call into ViewDataBinding.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ch.tordevia.passsecurium.R;

/**
 * Binding for R.layout.bottom_sheet_file_chooser_dialog.
 */
public abstract class BottomSheetFileChooserDialogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores only the RecyclerView handed in by the concrete subclass. _localFieldCount goes
   * straight to ViewDataBinding.
   */
  protected BottomSheetFileChooserDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static BottomSheetFileChooserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetFileChooserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root. The binding is returned in
    // both cases.
    return ViewDataBinding.<BottomSheetFileChooserDialogBinding>inflateInternal(inflater, R.layout.bottom_sheet_file_chooser_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetFileChooserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetFileChooserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as passing a null parent and attachToRoot false.
    return ViewDataBinding.<BottomSheetFileChooserDialogBinding>inflateInternal(inflater, R.layout.bottom_sheet_file_chooser_dialog, null, false, component);
  }

  public static BottomSheetFileChooserDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetFileChooserDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for view under this layout id and narrows it to this type.
    return (BottomSheetFileChooserDialogBinding)bind(component, view, R.layout.bottom_sheet_file_chooser_dialog);
  }
}
