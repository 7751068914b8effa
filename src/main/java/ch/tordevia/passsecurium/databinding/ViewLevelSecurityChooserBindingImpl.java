/*
 * Concrete binding for view_level_security_chooser: it places the inflated views into the
 * inherited fields and keeps a pending-rebind flag, but binds no variables. The constructor maps
 * four slots from the tree, keeps the root privately, clears its tag, registers on the root and
 * calls invalidateAll to request a first pass. executeBindings then only resets the flag, which
 * hasPendingBindings reads. Both methods touch mDirtyFlags only under the instance lock.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

public class ViewLevelSecurityChooserBindingImpl extends ViewLevelSecurityChooserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 hold the views found by id, and slot 0 holds the root, so mapBindings is
        // asked for 4 slots; the value view takes slot 2 and the label slot 3.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.levelSecurityValue, 2);
        sViewsWithIds.put(R.id.levelSecurityLabel, 3);
    }
    /**
     * The root RelativeLayout from slot 0, kept here because it is not one of the public fields.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ViewLevelSecurityChooserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewLevelSecurityChooserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slot 3 as the label and slot 2 as the value, mirroring the id map above; swapping
        // them would put each text view in the other's field.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag after mapBindings has placed it in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit 0x1 and requests a rebind, so a first binding pass follows
        // construction.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole pass, since nothing is bound; hasPendingBindings
            // then returns false.
            mDirtyFlags = 0;
        }
    }
}
