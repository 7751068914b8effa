/*
 * Holds the logo image view and the login text view of the item_login_accessibility_autofill
 * layout. It also offers static factories that inflate that layout or bind a view already inflated
 * from it. The class declares no bindable variables, so callers fill the two views directly
 * through the public fields.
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

public abstract class ItemLoginAccessibilityAutofillBinding extends ViewDataBinding {
    @NonNull
    public final ImageView appLogoImageView;
    @NonNull
    public final TextView loginTextView;

    /**
     * The views are stored once in final fields, and _localFieldCount passes through to
     * ViewDataBinding unchanged.
     */
    protected ItemLoginAccessibilityAutofillBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView appLogoImageView, TextView loginTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appLogoImageView = appLogoImageView;
        this.loginTextView = loginTextView;
    }

    @NonNull
    public static ItemLoginAccessibilityAutofillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLoginAccessibilityAutofillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemLoginAccessibilityAutofillBinding>inflateInternal(inflater, R.layout.item_login_accessibility_autofill, root, attachToRoot, component);
    }
    @NonNull
    public static ItemLoginAccessibilityAutofillBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLoginAccessibilityAutofillBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemLoginAccessibilityAutofillBinding>inflateInternal(inflater, R.layout.item_login_accessibility_autofill, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout. The cast in the two-argument form assumes
     * the view came from item_login_accessibility_autofill.
     */
    public static ItemLoginAccessibilityAutofillBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemLoginAccessibilityAutofillBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemLoginAccessibilityAutofillBinding)bind(component, view, R.layout.item_login_accessibility_autofill);
    }
}
