/*
 * Binds the registration layout, whose root LinearLayout holds the server spinner and an included
 * content_register layout with its own binding. The static tables tell mapBindings to put the
 * spinner in slot 1 and the included ContentRegisterBinding in slot 2 of a three-slot array.
 * Unlike the bindings with no data, this one observes the included binding as its single local
 * field. Dirty checks, invalidation, lifecycle owners and executeBindings are therefore forwarded
 * to the content binding, alongside this binding's own flags.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 3 to match the bindings array. The include entry sits under slot 0 (the root), is
        // tagged content_register, and lands in slot 2 as a binding built from
        // R.layout.content_register.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"content_register"},
            new int[] {2},
            new int[] {R.layout.content_register});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.serverSpinner, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the content binding is observed as local field 0, which
        // is why onFieldChange only handles that id.
        super(bindingComponent, root, 1
            , (ch.tordevia.passsecurium.databinding.ContentRegisterBinding) bindings[2]
            , (ch.tordevia.securium.sdk.onboarding.passsecurium.abo.views.TestServersSpinner) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the included binding, so its views are rebound along with this one.
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes the same lifecycle as this one.
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContent((ch.tordevia.passsecurium.databinding.ContentRegisterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(ch.tordevia.passsecurium.databinding.ContentRegisterBinding Content, int fieldId) {
        // A fieldId of 0 means the content binding reports a change to everything. For example,
        // such a change sets flag 0x1 and returns true, which tells the caller a rebind is needed;
        // any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(content);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
