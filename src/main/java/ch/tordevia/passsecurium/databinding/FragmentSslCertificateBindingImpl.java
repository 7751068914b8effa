/*
 * Binds eleven optional strings and one connection flag to the views of a scrolling layout. Each
 * setter stores its value, sets its own bit in mDirtyFlags and requests a rebind. executeBindings
 * later reads the set bits and updates only the matching views. Each string drives two views: one
 * view is VISIBLE when the string is non-null and GONE when it is null, and a second view receives
 * the string itself. The Boolean instead toggles the issuer and owner views together. mDirtyFlags
 * is the state shared between the setters and the binding pass, so every read or write of it
 * happens while holding the lock on this object.
 */
package ch.tordevia.passsecurium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

/**
 * The parent constructor takes its views in its own parameter order, and this class picks each one
 * out of the mapped bindings array by slot index.
 */
public class FragmentSslCertificateBindingImpl extends FragmentSslCertificateBinding  {

    /**
     * No included sub-layouts need their own binding objects.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the vertical guideline has an id and no binding expression. It gets slot 25, the
        // last of the 26 slots that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineVertical, 25);
    }
    /**
     * Slot 0 is the root ScrollView, which the parent exposes no field for, so the reference is
     * kept here.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The text view in slot 24 receives issuerExpireDateText. It has no public field, so this
     * binding keeps its own reference to it.
     */
    @NonNull
    private final android.widget.TextView mboundView24;

    public FragmentSslCertificateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 26 views indexed by slot.
        // The private constructor unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentSslCertificateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's parameters, not slot order. For example, the first
        // view passed is slot 8 and the Guideline is slot 25. Swapping two indices binds a field
        // to the wrong view, or throws ClassCastException if the types differ. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // mapBindings locates views through the tags the layout gives them, and each tag is
        // cleared once its view is found.
        this.company.setTag(null);
        this.companyTextBlock.setTag(null);
        this.country.setTag(null);
        this.countryTextBlock.setTag(null);
        this.displayName.setTag(null);
        this.displayNameTextValue.setTag(null);
        this.issuer.setTag(null);
        this.issuerAlgorithm.setTag(null);
        this.issuerAlgorithmTextBlock.setTag(null);
        this.issuerCompany.setTag(null);
        this.issuerCompanyTextBlock.setTag(null);
        this.issuerCountry.setTag(null);
        this.issuerCountryTextBlock.setTag(null);
        this.issuerDisplayName.setTag(null);
        this.issuerDisplayNameTextBlock.setTag(null);
        this.issuerExpireDate.setTag(null);
        this.issuerIssueDate.setTag(null);
        this.issuerIssueDateTextBlock.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.owner.setTag(null);
        this.place.setTag(null);
        this.placeTextBlock.setTag(null);
        this.state.setTag(null);
        this.stateTextBlock.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // The first pass then runs with every field null. Every text view is cleared, every
        // value-dependent view becomes GONE, and issuer and owner are hidden too because a null
        // flag counts as false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the initial all-ones value is replaced by just bit
                // 0x1000. Every mask tested in executeBindings includes 0x1000, so the next pass
                // refreshes all views.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1000. Only executeBindings resets the
            // field to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setCompanyText((String) variable);
        }
        else if (6 == variableId) {
            setCountryText((String) variable);
        }
        else if (9 == variableId) {
            setIssuerAlgorithmText((String) variable);
        }
        else if (8 == variableId) {
            // Id 8 is the only variable typed Boolean rather than String.
            setIsConnected((Boolean) variable);
        }
        else if (16 == variableId) {
            setStateText((String) variable);
        }
        else if (15 == variableId) {
            setPlaceText((String) variable);
        }
        else if (13 == variableId) {
            setIssuerExpireDateText((String) variable);
        }
        else if (12 == variableId) {
            setIssuerDisplayNameText((String) variable);
        }
        else if (11 == variableId) {
            setIssuerCountryText((String) variable);
        }
        else if (7 == variableId) {
            setDisplayNameText((String) variable);
        }
        else if (10 == variableId) {
            setIssuerCompanyText((String) variable);
        }
        else if (14 == variableId) {
            setIssuerIssueDateText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCompanyText(@Nullable String CompanyText) {
        // Every setter keeps this order: store the value, set its bit under the lock, notify with
        // the variable id, then request a rebind. Because the value is written before the bit, a
        // pass that picks up the bit reads the new value.
        this.mCompanyText = CompanyText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setCountryText(@Nullable String CountryText) {
        this.mCountryText = CountryText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setIssuerAlgorithmText(@Nullable String IssuerAlgorithmText) {
        this.mIssuerAlgorithmText = IssuerAlgorithmText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setIsConnected(@Nullable Boolean IsConnected) {
        // Bit 0x8 drives the issuer and owner views at once; no text view depends on it.
        this.mIsConnected = IsConnected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setStateText(@Nullable String StateText) {
        this.mStateText = StateText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setPlaceText(@Nullable String PlaceText) {
        this.mPlaceText = PlaceText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setIssuerExpireDateText(@Nullable String IssuerExpireDateText) {
        this.mIssuerExpireDateText = IssuerExpireDateText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setIssuerDisplayNameText(@Nullable String IssuerDisplayNameText) {
        this.mIssuerDisplayNameText = IssuerDisplayNameText;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setIssuerCountryText(@Nullable String IssuerCountryText) {
        this.mIssuerCountryText = IssuerCountryText;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setDisplayNameText(@Nullable String DisplayNameText) {
        this.mDisplayNameText = DisplayNameText;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setIssuerCompanyText(@Nullable String IssuerCompanyText) {
        this.mIssuerCompanyText = IssuerCompanyText;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setIssuerIssueDateText(@Nullable String IssuerIssueDateText) {
        this.mIssuerIssueDateText = IssuerIssueDateText;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and zeroing them inside one lock means a setter that runs while views
        // are being updated sets a fresh bit and schedules another pass, so its change is not
        // swallowed by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so this whole pass works from one set of values, even if a
        // setter replaces a field midway.
        java.lang.String companyText = mCompanyText;
        java.lang.String countryText = mCountryText;
        java.lang.String issuerAlgorithmText = mIssuerAlgorithmText;
        java.lang.Boolean isConnected = mIsConnected;
        java.lang.String stateText = mStateText;
        java.lang.String placeText = mPlaceText;
        java.lang.String issuerExpireDateText = mIssuerExpireDateText;
        java.lang.String issuerDisplayNameText = mIssuerDisplayNameText;
        java.lang.String issuerCountryText = mIssuerCountryText;
        java.lang.String displayNameText = mDisplayNameText;
        java.lang.String issuerCompanyText = mIssuerCompanyText;
        java.lang.String issuerIssueDateText = mIssuerIssueDateText;

        // These defaults matter only when a block below is skipped, and then the matching views
        // are not touched at all.
        boolean companyTextJavaLangStringNullCompanyTextBindingAdapterViewVISIBLEViewGONE = false;
        boolean countryTextJavaLangStringNullCountryTextBindingAdapterViewVISIBLEViewGONE = false;
        boolean isConnectedBooleanTrueIsConnected = false;
        int issuerIsConnectedAndroidVISIBLEAndroidGONE = 0;
        int issuerExpireDateTextBindingAdapterViewVISIBLEViewGONEIssuerExpireDateTextJavaLangStringNull = 0;
        int placeTextBindingAdapterViewVISIBLEViewGONEPlaceTextJavaLangStringNull = 0;
        int stateTextBindingAdapterViewVISIBLEViewGONEStateTextJavaLangStringNull = 0;
        int issuerDisplayNameTextBindingAdapterViewVISIBLEViewGONEIssuerDisplayNameTextJavaLangStringNull = 0;
        int issuerIssueDateTextBindingAdapterViewVISIBLEViewGONEIssuerIssueDateTextJavaLangStringNull = 0;
        int issuerCountryTextBindingAdapterViewVISIBLEViewGONEIssuerCountryTextJavaLangStringNull = 0;
        int issuerCompanyTextBindingAdapterViewVISIBLEViewGONEIssuerCompanyTextJavaLangStringNull = 0;
        int countryTextBindingAdapterViewGONECountryTextJavaLangStringNullBindingAdapterViewVISIBLE = 0;
        int companyTextBindingAdapterViewGONECompanyTextJavaLangStringNullBindingAdapterViewVISIBLE = 0;
        int issuerAlgorithmTextBindingAdapterViewVISIBLEViewGONEIssuerAlgorithmTextJavaLangStringNull = 0;
        int displayNameTextBindingAdapterViewGONEDisplayNameTextJavaLangStringNullBindingAdapterViewVISIBLE = 0;

        // Each block runs only when its own bit or the 0x1000 bit is set. For example, after
        // setCompanyText(null), dirtyFlags is 0x1, so 0x1 & 0x1001 is nonzero and this block marks
        // the company view GONE. 0x1 & 0x1002 is zero, so the country block is skipped.
        if ((dirtyFlags & 0x1001L) != 0) {
            if(companyText == null) {
                companyTextJavaLangStringNullCompanyTextBindingAdapterViewVISIBLEViewGONE = true;
            } else {
                companyTextJavaLangStringNullCompanyTextBindingAdapterViewVISIBLEViewGONE = false;
            }
            if((dirtyFlags & 0x1001L) != 0) {
                if(companyTextJavaLangStringNullCompanyTextBindingAdapterViewVISIBLEViewGONE) {
                        dirtyFlags |= 0x400000000L;
                } else {
                        dirtyFlags |= 0x200000000L;
                }
            }
            // Maps null to GONE and any non-null value to VISIBLE.
            companyTextBindingAdapterViewGONECompanyTextJavaLangStringNullBindingAdapterViewVISIBLE = (companyTextJavaLangStringNullCompanyTextBindingAdapterViewVISIBLEViewGONE) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1002L) != 0) {
            if(countryText == null) {
                countryTextJavaLangStringNullCountryTextBindingAdapterViewVISIBLEViewGONE = true;
            } else {
                countryTextJavaLangStringNullCountryTextBindingAdapterViewVISIBLEViewGONE = false;
            }
            if((dirtyFlags & 0x1002L) != 0) {
                if(countryTextJavaLangStringNullCountryTextBindingAdapterViewVISIBLEViewGONE) {
                        dirtyFlags |= 0x10000000L;
                } else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            countryTextBindingAdapterViewGONECountryTextJavaLangStringNullBindingAdapterViewVISIBLE = (countryTextJavaLangStringNullCountryTextBindingAdapterViewVISIBLEViewGONE) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            if((dirtyFlags & 0x1004L) != 0) {
                if(issuerAlgorithmText == null) {
                        dirtyFlags |= 0x400000L;
                } else {
                        dirtyFlags |= 0x200000L;
                }
            }
            // Only null hides the view. An empty string keeps it VISIBLE with blank text.
            issuerAlgorithmTextBindingAdapterViewVISIBLEViewGONEIssuerAlgorithmTextJavaLangStringNull = (issuerAlgorithmText == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1008L) != 0) {
            // a null value counts as not connected
            isConnectedBooleanTrueIsConnected = androidx.databinding.ViewDataBinding.safeUnbox(isConnected);
            if((dirtyFlags & 0x1008L) != 0) {
                if(isConnectedBooleanTrueIsConnected) {
                        dirtyFlags |= 0x100000L;
                } else {
                        dirtyFlags |= 0x80000L;
                }
            }
            // The sense here is the reverse of the string cases: the views are VISIBLE only for
            // true, and both false and null give GONE.
            issuerIsConnectedAndroidVISIBLEAndroidGONE = (isConnectedBooleanTrueIsConnected) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x1010L) != 0) {
            if((dirtyFlags & 0x1010L) != 0) {
                if(stateText == null) {
                        dirtyFlags |= 0x10000L;
                } else {
                        dirtyFlags |= 0x8000L;
                }
            }
            stateTextBindingAdapterViewVISIBLEViewGONEStateTextJavaLangStringNull = (stateText == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1020L) != 0) {
            if((dirtyFlags & 0x1020L) != 0) {
                if(placeText == null) {
                        dirtyFlags |= 0x40000000L;
                } else {
                        dirtyFlags |= 0x20000000L;
                }
            }
            placeTextBindingAdapterViewVISIBLEViewGONEPlaceTextJavaLangStringNull = (placeText == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1040L) != 0) {
            if((dirtyFlags & 0x1040L) != 0) {
                if(issuerExpireDateText == null) {
                        dirtyFlags |= 0x40000L;
                } else {
                        dirtyFlags |= 0x20000L;
                }
            }
            issuerExpireDateTextBindingAdapterViewVISIBLEViewGONEIssuerExpireDateTextJavaLangStringNull = (issuerExpireDateText == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1080L) != 0) {
            if((dirtyFlags & 0x1080L) != 0) {
                if(issuerDisplayNameText == null) {
                        dirtyFlags |= 0x100000000L;
                } else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            issuerDisplayNameTextBindingAdapterViewVISIBLEViewGONEIssuerDisplayNameTextJavaLangStringNull = (issuerDisplayNameText == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1100L) != 0) {
            if((dirtyFlags & 0x1100L) != 0) {
                if(issuerCountryText == null) {
                        dirtyFlags |= 0x4000L;
                } else {
                        dirtyFlags |= 0x2000L;
                }
            }
            issuerCountryTextBindingAdapterViewVISIBLEViewGONEIssuerCountryTextJavaLangStringNull = (issuerCountryText == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1200L) != 0) {
            if((dirtyFlags & 0x1200L) != 0) {
                if(displayNameText == null) {
                        dirtyFlags |= 0x1000000L;
                } else {
                        dirtyFlags |= 0x800000L;
                }
            }
            displayNameTextBindingAdapterViewGONEDisplayNameTextJavaLangStringNullBindingAdapterViewVISIBLE = (displayNameText == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1400L) != 0) {
            if((dirtyFlags & 0x1400L) != 0) {
                if(issuerCompanyText == null) {
                        dirtyFlags |= 0x1000000000L;
                } else {
                        dirtyFlags |= 0x800000000L;
                }
            }
            issuerCompanyTextBindingAdapterViewVISIBLEViewGONEIssuerCompanyTextJavaLangStringNull = (issuerCompanyText == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            if((dirtyFlags & 0x1800L) != 0) {
                if(issuerIssueDateText == null) {
                        dirtyFlags |= 0x4000000L;
                } else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            issuerIssueDateTextBindingAdapterViewVISIBLEViewGONEIssuerIssueDateTextJavaLangStringNull = (issuerIssueDateText == null) ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // The apply phase reuses the same masks as the compute phase, so a view is written only
        // when the value it depends on was marked. The text is passed on even when it is null.
        if ((dirtyFlags & 0x1001L) != 0) {
            this.company.setVisibility(companyTextBindingAdapterViewGONECompanyTextJavaLangStringNullBindingAdapterViewVISIBLE);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyTextBlock, companyText);
        }
        if ((dirtyFlags & 0x1002L) != 0) {

            this.country.setVisibility(countryTextBindingAdapterViewGONECountryTextJavaLangStringNullBindingAdapterViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryTextBlock, countryText);
        }
        if ((dirtyFlags & 0x1200L) != 0) {

            this.displayName.setVisibility(displayNameTextBindingAdapterViewGONEDisplayNameTextJavaLangStringNullBindingAdapterViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.displayNameTextValue, displayNameText);
        }
        // Issuer and owner share one computed visibility, so they are always shown or hidden
        // together.
        if ((dirtyFlags & 0x1008L) != 0) {

            this.issuer.setVisibility(issuerIsConnectedAndroidVISIBLEAndroidGONE);
            this.owner.setVisibility(issuerIsConnectedAndroidVISIBLEAndroidGONE);
        }
        if ((dirtyFlags & 0x1004L) != 0) {

            this.issuerAlgorithm.setVisibility(issuerAlgorithmTextBindingAdapterViewVISIBLEViewGONEIssuerAlgorithmTextJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.issuerAlgorithmTextBlock, issuerAlgorithmText);
        }
        if ((dirtyFlags & 0x1400L) != 0) {

            this.issuerCompany.setVisibility(issuerCompanyTextBindingAdapterViewVISIBLEViewGONEIssuerCompanyTextJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.issuerCompanyTextBlock, issuerCompanyText);
        }
        if ((dirtyFlags & 0x1100L) != 0) {

            this.issuerCountry.setVisibility(issuerCountryTextBindingAdapterViewVISIBLEViewGONEIssuerCountryTextJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.issuerCountryTextBlock, issuerCountryText);
        }
        if ((dirtyFlags & 0x1080L) != 0) {

            this.issuerDisplayName.setVisibility(issuerDisplayNameTextBindingAdapterViewVISIBLEViewGONEIssuerDisplayNameTextJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.issuerDisplayNameTextBlock, issuerDisplayNameText);
        }
        if ((dirtyFlags & 0x1040L) != 0) {

            this.issuerExpireDate.setVisibility(issuerExpireDateTextBindingAdapterViewVISIBLEViewGONEIssuerExpireDateTextJavaLangStringNull);
            // The expire-date value goes to the private slot-24 view, while the issuerExpireDate
            // view takes only the visibility.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView24, issuerExpireDateText);
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            this.issuerIssueDate.setVisibility(issuerIssueDateTextBindingAdapterViewVISIBLEViewGONEIssuerIssueDateTextJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.issuerIssueDateTextBlock, issuerIssueDateText);
        }
        if ((dirtyFlags & 0x1020L) != 0) {

            this.place.setVisibility(placeTextBindingAdapterViewVISIBLEViewGONEPlaceTextJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.placeTextBlock, placeText);
        }
        if ((dirtyFlags & 0x1010L) != 0) {

            this.state.setVisibility(stateTextBindingAdapterViewVISIBLEViewGONEStateTextJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateTextBlock, stateText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): companyText
        flag 1 (0x2L): countryText
        flag 2 (0x4L): issuerAlgorithmText
        flag 3 (0x8L): isConnected
        flag 4 (0x10L): stateText
        flag 5 (0x20L): placeText
        flag 6 (0x40L): issuerExpireDateText
        flag 7 (0x80L): issuerDisplayNameText
        flag 8 (0x100L): issuerCountryText
        flag 9 (0x200L): displayNameText
        flag 10 (0x400L): issuerCompanyText
        flag 11 (0x800L): issuerIssueDateText
        flag 12 (0x1000L): invalidate all
    flag mapping end*/
}
