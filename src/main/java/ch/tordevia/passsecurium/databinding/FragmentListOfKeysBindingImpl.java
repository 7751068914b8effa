/*
 * Concrete binding for FragmentListOfKeysBinding's layout that locates nine views once and then
 * only tracks whether a rebind is pending. A static SparseIntArray gives eight view ids slots 1–8.
 * mapBindings fills a nine-slot array with the CoordinatorLayout root at slot 0. The private
 * constructor casts every slot, the root included, into the parent's fields. invalidateAll flags
 * the binding dirty and requests a rebind; executeBindings only clears the flag.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

public class FragmentListOfKeysBindingImpl extends FragmentListOfKeysBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots must match the casts in the private constructor; e.g. buttonWrongCredentials is
        // slot 8 and is the second value passed to super.
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.recycleView, 2);
        sViewsWithIds.put(R.id.linearLayoutNoAccounts, 3);
        sViewsWithIds.put(R.id.buttonAddAccount, 4);
        sViewsWithIds.put(R.id.linearLayoutNoInternetConnection, 5);
        sViewsWithIds.put(R.id.textNoInternetConnection, 6);
        sViewsWithIds.put(R.id.linearLayoutWrongCredentials, 7);
        sViewsWithIds.put(R.id.buttonWrongCredentials, 8);
    }

    public FragmentListOfKeysBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root slot plus eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentListOfKeysBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots appear in the parent's parameter order (4, 8, 0, 3, 5, 7, 2, 1, 6). The two
        // MaterialButton slots and the three LinearLayout slots share types, so a swap compiles
        // but binds the wrong view.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // The root has no separate field here; it is the inherited container, filled from
        // bindings[0].
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used; any nonzero value counts as pending.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
