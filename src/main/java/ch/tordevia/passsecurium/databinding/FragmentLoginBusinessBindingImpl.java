/*
 * Concrete binding for fragment_login_business that locates eighteen views once and afterwards
 * only tracks a pending-rebind flag. A static SparseIntArray gives seventeen view ids slots 1–17.
 * mapBindings walks the root with it into an eighteen-slot array, with the ScrollView root at slot
 * 0. The private constructor casts slots 1–17 into the parent's fields and keeps slot 0 itself.
 * invalidateAll marks the binding dirty and requests a rebind. executeBindings clears the flag and
 * hasPendingBindings reports it, each inside synchronized(this).
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

public class FragmentLoginBusinessBindingImpl extends FragmentLoginBusinessBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match a cast in the private constructor; e.g. textViewLoginAnd is
        // slot 5, becomes the eleventh value passed to super, and lands in the parent's
        // textViewLoginAnd field.
        sViewsWithIds.put(R.id.backBtn, 1);
        sViewsWithIds.put(R.id.backToAccBtn, 2);
        sViewsWithIds.put(R.id.textViewLoginFor, 3);
        sViewsWithIds.put(R.id.textViewLoginFree, 4);
        sViewsWithIds.put(R.id.textViewLoginAnd, 5);
        sViewsWithIds.put(R.id.textViewLoginStandard, 6);
        sViewsWithIds.put(R.id.textViewLoginUsers, 7);
        sViewsWithIds.put(R.id.usernameTextInputLayout, 8);
        sViewsWithIds.put(R.id.usernameAppCompatEditText, 9);
        sViewsWithIds.put(R.id.passwordTextInputLayout, 10);
        sViewsWithIds.put(R.id.passwordAppCompatEditText, 11);
        sViewsWithIds.put(R.id.otpTextInputLayout, 12);
        sViewsWithIds.put(R.id.otpAppCompatEditText, 13);
        sViewsWithIds.put(R.id.businessMicrosoftAuth, 14);
        sViewsWithIds.put(R.id.buttonLogin, 15);
        sViewsWithIds.put(R.id.buttonLoginOtp, 16);
        sViewsWithIds.put(R.id.progressBar, 17);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentLoginBusinessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the root slot plus seventeen mapped ids; adding an id to sViewsWithIds means
        // raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBusinessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Values follow the parent's alphabetical parameters, so slots come out of sequence (1, 2,
        // 14, 15, 16, 13, 12, and so on).
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's own tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used; hasPendingBindings treats any nonzero value as pending.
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
