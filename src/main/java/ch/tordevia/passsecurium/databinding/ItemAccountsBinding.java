/*
 * Declares the views and the one bound variable of the item_accounts layout, plus static factories
 * that create a binding for it. A binding is obtained either by inflating the layout or by binding
 * a view already inflated from it, and in both paths the data binding library supplies the
 * concrete subclass. The abstract setAccountContent is what pushes a row's values into the views.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.ui.mvp.accounts.AccountsRowContent;

public abstract class ItemAccountsBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final TextView descriptionTextView;
    @NonNull
    public final AppCompatImageView profileImageView;
    @NonNull
    public final TextView titleTextView;
    @Bindable
    protected AccountsRowContent mAccountContent;

    /**
     * _localFieldCount is how many observable fields the subclass tracks. The views are stored
     * once, and the final fields keep them from being replaced.
     */
    protected ItemAccountsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout content, TextView descriptionTextView, AppCompatImageView profileImageView,
        TextView titleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.descriptionTextView = descriptionTextView;
        this.profileImageView = profileImageView;
        this.titleTextView = titleTextView;
    }

    public abstract void setAccountContent(@Nullable AccountsRowContent accountContent);

    @Nullable
    public AccountsRowContent getAccountContent() {
        return mAccountContent;
    }

    @NonNull
    public static ItemAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemAccountsBinding>inflateInternal(inflater, R.layout.item_accounts, root, attachToRoot, component);
    }
    @NonNull
    public static ItemAccountsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemAccountsBinding>inflateInternal(inflater, R.layout.item_accounts, null, false, component);
    }
    /**
     * For a view already inflated from item_accounts. The cast in the two-argument form assumes
     * the view came from that layout.
     */
    public static ItemAccountsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemAccountsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemAccountsBinding)bind(component, view, R.layout.item_accounts);
    }
}
