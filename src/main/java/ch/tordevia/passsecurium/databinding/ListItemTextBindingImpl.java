/*
 * Concrete binding for list_item_text: it places the two views of an inflated tree into the
 * inherited fields and tracks whether a rebind is pending. The layout binds no variables, so a
 * binding pass only clears that state. Construction maps the views, clears the root's tag,
 * registers on the root and marks itself dirty, which requests a first rebind. mDirtyFlags is only
 * read or written under the instance lock.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ListItemTextBindingImpl extends ListItemTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the edit text's id to slot 1 of the bindings array; slot 0 holds the root, the
        // TextInputLayout, which is why mapBindings is asked for 2 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textEt, 1);
    }

    /**
     * Nonzero means a rebind is pending: it starts with all bits set, invalidateAll narrows it to
     * 0x1, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ListItemTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[0]
            );
        // Clears the tag on the root view once mapBindings has placed it in slot 0.
        this.textTil.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole binding pass, since no variables or expressions are
            // bound; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
