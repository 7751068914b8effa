/*
 * Creates the item menu binding by mapping fourteen id-tagged views under a LinearLayout root into
 * a fifteen-slot array, then passing them to the superclass in a new order. Slot numbers are
 * assigned in the static block, while the superclass takes its views alphabetically, so the
 * constructor reads the array out of order. No data is bound, so rebinding only resets a one-bit
 * dirty flag.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

public class BottomSheetItemMenuBindingImpl extends BottomSheetItemMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionCopyLogin, 1);
        sViewsWithIds.put(R.id.actionCopyPassword, 2);
        sViewsWithIds.put(R.id.actionCopyCard, 3);
        sViewsWithIds.put(R.id.actionCopyCardPin, 4);
        sViewsWithIds.put(R.id.actionCopyAccountNumber, 5);
        sViewsWithIds.put(R.id.actionCopyClientNumber, 6);
        sViewsWithIds.put(R.id.actionCopyEmail, 7);
        sViewsWithIds.put(R.id.actionCopyNumber, 8);
        sViewsWithIds.put(R.id.actionCopyHostIp, 9);
        sViewsWithIds.put(R.id.actionCopySerialNumber, 10);
        sViewsWithIds.put(R.id.divider, 11);
        sViewsWithIds.put(R.id.actionEdit, 12);
        sViewsWithIds.put(R.id.actionMove, 13);
        sViewsWithIds.put(R.id.actionDelete, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BottomSheetItemMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is root slot 0 plus slots 1 through 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BottomSheetItemMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, the first superclass parameter, actionCopyAccountNumber, comes from slot 5.
        // The seventh, actionCopyLogin, comes from slot 1. Any change to the slot numbering must
        // be mirrored here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[11]
            );
        // The layout's root must be a LinearLayout or this cast throws ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The flag field starts with all 64 bits set. This call lowers it to 1 and requests a
        // rebind, so a bind pass is pending either way.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the instance lock, matching the synchronized read in
                // hasPendingBindings and the reset in executeBindings.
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
        // Accepts any variable id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no observed fields, no change can make the views stale.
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
