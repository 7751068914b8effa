/*
 * Fills an accounts row by copying the title, details and profile drawable of one
 * AccountsRowContent into the row's two text views and its image view. setAccountContent stores
 * the row, sets bit 0x1 and requests a rebind. executeBindings then reads the three fields and
 * applies them in a single pass. There is only one variable, so all three views are always
 * refreshed together.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemAccountsBindingImpl extends ItemAccountsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, each of the four slots is a bound view.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemAccountsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots: 0 is the RelativeLayout root, 1 the image, 2 the title and 3
        // the description.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAccountsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.content.setTag(null);
        this.descriptionTextView.setTag(null);
        this.profileImageView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // The first pass then runs with null content, clearing both texts and passing a null
        // drawable to the image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with just bit 0x2, which the 0x3 mask in
                // executeBindings also matches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the only variable. Any other id changes nothing and returns false.
        if (4 == variableId) {
            setAccountContent((ch.tordevia.passsecurium.ui.mvp.accounts.AccountsRowContent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccountContent(@Nullable ch.tordevia.passsecurium.ui.mvp.accounts.AccountsRowContent AccountContent) {
        this.mAccountContent = AccountContent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing under the same lock lets a setAccountContent call during this pass set a new
            // bit and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.tordevia.passsecurium.ui.mvp.accounts.AccountsRowContent accountContent = mAccountContent;
        java.lang.String titleAccountContentTitle = null;
        java.lang.String descriptionTextViewAccountContentDetails = null;
        android.graphics.drawable.Drawable profileImageViewAccountContentProfileDrawable = null;

        // For example, after setAccountContent(row), dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero,
        // so the three fields are read and all views are updated.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null row leaves all three locals null, so null is pushed into every view
                // instead of earlier values being kept.
                if (accountContent != null) {
                    titleAccountContentTitle = accountContent.title;
                    descriptionTextViewAccountContentDetails = accountContent.details;
                    profileImageViewAccountContentProfileDrawable = accountContent.profileDrawable;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionTextView, descriptionTextViewAccountContentDetails);
            // The drawable is applied through the app's own AccountsAdapter.setImageDrawable, not
            // through a platform setter.
            ch.tordevia.passsecurium.ui.mvp.accounts.AccountsAdapter.setImageDrawable(this.profileImageView, profileImageViewAccountContentProfileDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, titleAccountContentTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accountContent
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
