/*
 * Fills the enterprise edit-account binding: the static id table gives each view a slot,
 * mapBindings collects the views into an array of that size, and the private constructor casts
 * each slot into the parent's fields. With no variables or observed fields, a single dirty flag
 * tracks pending rebinds. It is set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FragmentEditAccountEnterpriseBindingImpl extends FragmentEditAccountEnterpriseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root view, and ids take slots 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.packageTextView, 1);
        sViewsWithIds.put(R.id.backBtn, 2);
        sViewsWithIds.put(R.id.backToAccBtn, 3);
        sViewsWithIds.put(R.id.productIdTextInputLayout, 4);
        sViewsWithIds.put(R.id.productIdAppCompatEditText, 5);
        sViewsWithIds.put(R.id.usernameTextInputLayout, 6);
        sViewsWithIds.put(R.id.usernameAppCompatEditText, 7);
        sViewsWithIds.put(R.id.passwordTextInputLayout, 8);
        sViewsWithIds.put(R.id.passwordAppCompatEditText, 9);
        sViewsWithIds.put(R.id.otpTextInputLayout, 10);
        sViewsWithIds.put(R.id.otpAppCompatEditText, 11);
        sViewsWithIds.put(R.id.buttonChange, 12);
    }

    public FragmentEditAccountEnterpriseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 is the highest slot, 12, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentEditAccountEnterpriseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical field order. For example, slot 5
        // (productIdAppCompatEditText) is the tenth view and slot 4 its eleventh.
        super(bindingComponent, root, 0
            , (ScrollView) bindings[0]
            , (LinearLayout) bindings[2]
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[12]
            , (TextInputEditText) bindings[11]
            , (TextInputLayout) bindings[10]
            , (AppCompatTextView) bindings[1]
            , (TextInputEditText) bindings[9]
            , (TextInputLayout) bindings[8]
            , (TextInputEditText) bindings[5]
            , (TextInputLayout) bindings[4]
            , (TextInputEditText) bindings[7]
            , (TextInputLayout) bindings[6]
            );
        // Removes the root's layout tag after mapping, then records this binding on the root view.
        this.accountForm.setTag(null);
        setRootTag(root);
        // This runs after mDirtyFlags is initialised to all bits, so the flag ends as 1 and a
        // rebind is requested.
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
            // This layout declares no variables, so nothing is kept and true is returned for any
            // id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Shares the lock with invalidateAll, so a rebind request is never half-seen.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
