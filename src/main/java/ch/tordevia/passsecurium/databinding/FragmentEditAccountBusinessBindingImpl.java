/*
 * Connects the edit-account layout that has a customer-id field to the typed view fields of its
 * abstract parent. The static table gives each view id a slot in the array that mapBindings fills,
 * and the private constructor casts those slots into the parent's fields. The layout has no
 * binding variables or observed fields, so the dirty flag only records whether a rebind was
 * requested: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class FragmentEditAccountBusinessBindingImpl extends FragmentEditAccountBusinessBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root view, and ids take slots 1 to 13 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.packageTextView, 1);
        sViewsWithIds.put(R.id.backBtn, 2);
        sViewsWithIds.put(R.id.backToAccBtn, 3);
        sViewsWithIds.put(R.id.customerIdTextInputLayout, 4);
        sViewsWithIds.put(R.id.customerIdAppCompatEditText, 5);
        sViewsWithIds.put(R.id.usernameTextInputLayout, 6);
        sViewsWithIds.put(R.id.usernameAppCompatEditText, 7);
        sViewsWithIds.put(R.id.passwordTextInputLayout, 8);
        sViewsWithIds.put(R.id.passwordAppCompatEditText, 9);
        sViewsWithIds.put(R.id.otpTextInputLayout, 10);
        sViewsWithIds.put(R.id.otpAppCompatEditText, 11);
        sViewsWithIds.put(R.id.buttonChange, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
    }

    public FragmentEditAccountBusinessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 14 is the highest slot, 13, plus one, so every index in sViewsWithIds fits in
        // the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentEditAccountBusinessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical field order, not slot order. For example,
        // slot 12 (buttonChange) is the fourth view and slot 13 (progressBar) the twelfth.
        super(bindingComponent, root, 0
            , (ScrollView) bindings[0]
            , (LinearLayout) bindings[2]
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[12]
            , (TextInputEditText) bindings[5]
            , (TextInputLayout) bindings[4]
            , (TextInputEditText) bindings[11]
            , (TextInputLayout) bindings[10]
            , (AppCompatTextView) bindings[1]
            , (TextInputEditText) bindings[9]
            , (TextInputLayout) bindings[8]
            , (ProgressBar) bindings[13]
            , (TextInputEditText) bindings[7]
            , (TextInputLayout) bindings[6]
            );
        // Clears the root's layout tag once mapping is done, then setRootTag records this binding
        // on the root view.
        this.accountForm.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so mDirtyFlags ends as 1 rather than all bits
        // set.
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
            // No variables exist for this layout, so nothing is stored and the method returns true
            // for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Uses the same lock as invalidateAll, so hasPendingBindings returns false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
