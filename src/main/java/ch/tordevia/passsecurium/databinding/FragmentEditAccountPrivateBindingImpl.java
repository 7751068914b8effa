/*
 * Fills the private edit-account binding: seventeen view ids map to slots 1 to 17 with the root at
 * slot 0, mapBindings gathers the views into an array, and the private constructor casts each slot
 * into the parent's fields. The layout has no variables or observed fields, so a single dirty flag
 * marks pending rebinds. invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FragmentEditAccountPrivateBindingImpl extends FragmentEditAccountPrivateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow layout order, so the 2fa views take slots 8 to 14, between the password
        // field and the otp field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.packageTextView, 1);
        sViewsWithIds.put(R.id.backBtn, 2);
        sViewsWithIds.put(R.id.backToAccBtn, 3);
        sViewsWithIds.put(R.id.emailTextInputLayout, 4);
        sViewsWithIds.put(R.id.emailAppCompatEditText, 5);
        sViewsWithIds.put(R.id.passwordTextInputLayout, 6);
        sViewsWithIds.put(R.id.passwordAppCompatEditText, 7);
        sViewsWithIds.put(R.id.linear2fa, 8);
        sViewsWithIds.put(R.id.description2faTextView, 9);
        sViewsWithIds.put(R.id.faTextInputLayout, 10);
        sViewsWithIds.put(R.id.faAppCompatEditText, 11);
        sViewsWithIds.put(R.id.didNtGet2faTextView, 12);
        sViewsWithIds.put(R.id.buttonVerifyLater, 13);
        sViewsWithIds.put(R.id.buttonLogin2fa, 14);
        sViewsWithIds.put(R.id.otpTextInputLayout, 15);
        sViewsWithIds.put(R.id.otpAppCompatEditText, 16);
        sViewsWithIds.put(R.id.buttonChange, 17);
    }

    public FragmentEditAccountPrivateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 18 is the highest slot, 17, plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentEditAccountPrivateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow alphabetical field order rather than slot order. For example, slot 17
        // (buttonChange) is the fourth view and slot 8 (linear2fa) the thirteenth.
        super(bindingComponent, root, 0
            , (ScrollView) bindings[0]
            , (LinearLayout) bindings[2]
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[17]
            , (MaterialButton) bindings[14]
            , (MaterialButton) bindings[13]
            , (TextView) bindings[9]
            , (TextView) bindings[12]
            , (TextInputEditText) bindings[5]
            , (TextInputLayout) bindings[4]
            , (TextInputEditText) bindings[11]
            , (TextInputLayout) bindings[10]
            , (LinearLayout) bindings[8]
            , (TextInputEditText) bindings[16]
            , (TextInputLayout) bindings[15]
            , (AppCompatTextView) bindings[1]
            , (TextInputEditText) bindings[7]
            , (TextInputLayout) bindings[6]
            );
        // Clears the root's layout tag now that mapping is done, then records this binding on the
        // root view.
        this.accountForm.setTag(null);
        setRootTag(root);
        // This runs after the field initializer sets every bit, so the flag ends as 1 and a rebind
        // is requested.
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
            // No variables exist for this layout, so nothing is stored and true comes back for any
            // id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag under the same lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
