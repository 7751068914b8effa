/*
 * Builds the login binding by walking the inflated view tree once, matching view ids against a
 * fixed slot table, and handing the resulting array to the parent constructor in its parameter
 * order. Slot 0 holds the top ScrollView and slots 1 to 25 hold the views with ids, which makes
 * the 26 entries asked of mapBindings. After that, one dirty flag, set and cleared under this
 * object's lock, tracks whether a rebind is pending. With no variables or observed fields, a
 * rebind just clears that flag.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

/**
 * COMPONENTE DI DATA BINDING PER LA VISTA DI LOGIN.
 */
public class FragmentLoginPrivateBindingImpl extends FragmentLoginPrivateBinding {

    /**
     * No included layouts are declared, so mapBindings resolves none.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots must be unique and below 26, the array size passed to mapBindings; a new view
        // needs a free slot here and a matching cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoImageView, 1);
        sViewsWithIds.put(R.id.backBtn, 2);
        sViewsWithIds.put(R.id.backToAccBtn, 3);
        sViewsWithIds.put(R.id.testServersSpinner, 4);
        sViewsWithIds.put(R.id.textViewLoginFor, 5);
        sViewsWithIds.put(R.id.textViewLoginFree, 6);
        sViewsWithIds.put(R.id.textViewLoginAnd, 7);
        sViewsWithIds.put(R.id.textViewLoginStandard, 8);
        sViewsWithIds.put(R.id.textViewLoginUsers, 9);
        sViewsWithIds.put(R.id.description2faTextView, 10);
        sViewsWithIds.put(R.id.emailTextInputLayout, 11);
        sViewsWithIds.put(R.id.emailAppCompatEditText, 12);
        sViewsWithIds.put(R.id.passwordTextInputLayout, 13);
        sViewsWithIds.put(R.id.passwordAppCompatEditText, 14);
        sViewsWithIds.put(R.id.otpTextInputLayout, 15);
        sViewsWithIds.put(R.id.otpAppCompatEditText, 16);
        sViewsWithIds.put(R.id.faTextInputLayout, 17);
        sViewsWithIds.put(R.id.faAppCompatEditText, 18);
        sViewsWithIds.put(R.id.registerTextView, 19);
        sViewsWithIds.put(R.id.didNtGet2faTextView, 20);
        sViewsWithIds.put(R.id.linear2fa, 21);
        sViewsWithIds.put(R.id.buttonVerifyLater, 22);
        sViewsWithIds.put(R.id.buttonLogin2fa, 23);
        sViewsWithIds.put(R.id.buttonLogin, 24);
        sViewsWithIds.put(R.id.buttonLoginOtp, 25);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentLoginPrivateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentLoginPrivateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which is why onFieldChange has nothing to handle. Arguments follow
        // the parent's parameter order, not slot order: R.id.buttonLogin maps to slot 24,
        // bindings[24] is cast to MaterialButton and passed third, and it becomes buttonLogin.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[24]
            , (com.google.android.material.button.MaterialButton) bindings[23]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (ch.tordevia.securium.sdk.onboarding.passsecurium.abo.views.TestServersSpinner) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // Kept in its own field because the parent declares none for the top ScrollView.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on root so the library can find it again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: with one flag bit, 0x1 is the only dirty state, and it
                // replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the library's scheduling does not run while this
        // object's monitor is held.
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
        // No variables are held, so nothing is stored and the result is true for every variableId.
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
            // There is nothing to evaluate, so running the bindings only clears the flag;
            // hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
