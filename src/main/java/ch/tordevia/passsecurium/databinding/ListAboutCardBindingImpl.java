/*
 * Writes the two about-card strings into their TextViews. Each setter stores its field, sets its
 * own dirty bit and requests a rebind. executeBindings copies and clears the flags under the lock,
 * then updates only the TextViews whose bits, or the invalidate-all bit, are set. setVariable
 * routes variable ids 1 and 2 to the setters, so values can also be set through the generic
 * binding interface.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

/**
 * Sets the label and value texts from aboutCardText and aboutCardValue on each rebind.
 */
public class ListAboutCardBindingImpl extends ListAboutCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because the two TextViews are found by their binding tags rather than by ID.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ListAboutCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root in 0 and the label and value views in 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListAboutCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        // Clears the binding tags on all three views once they are found, then the binding is
        // recorded on the root.
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit, which falls inside both update masks in
                // executeBindings, so both texts are rewritten.
                mDirtyFlags = 0x4L;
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
        if (1 == variableId) {
            // The cast fails with a ClassCastException if the value is not a String; null passes.
            setAboutCardText((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setAboutCardValue((java.lang.String) variable);
        }
        else {
            // Unknown ids return false so the caller knows this binding has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAboutCardText(@Nullable java.lang.String AboutCardText) {
        this.mAboutCardText = AboutCardText;
        synchronized(this) {
            // Bit 0 marks only the label as stale.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that variable 1 changed, before the view itself is updated.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setAboutCardValue(@Nullable java.lang.String AboutCardValue) {
        this.mAboutCardValue = AboutCardValue;
        synchronized(this) {
            // Bit 1 marks only the value as stale.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a setter that runs
            // afterwards sets its bit again and triggers a later rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String aboutCardText = mAboutCardText;
        java.lang.String aboutCardValue = mAboutCardValue;

        // 0x5 is the label bit plus invalidate-all: after only setAboutCardValue the flags are
        // 0x2, 0x2 & 0x5 is 0, and the label is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, aboutCardText);
        }
        // 0x6 is the value bit plus invalidate-all; the starting all-ones flags pass both tests.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, aboutCardValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): aboutCardText
        flag 1 (0x2L): aboutCardValue
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
