/*
 * Exposes typed, non-null fields for the views of the fragment_ssl_certificate layout, together
 * with twelve bindable values: eleven String and one Boolean. Each value sits in a protected field
 * that its getter reads directly. Every setter is abstract, so a concrete subclass must write that
 * field for the getter to see the new value. Views come in through the protected constructor in a
 * fixed order and are assigned once. The static inflate and bind methods fill in the default
 * component when none is given and key the lookup by the layout id.
 */
package ch.tordevia.passsecurium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.R;

public abstract class FragmentSslCertificateBinding extends ViewDataBinding {
  @NonNull
  public final TextView company;

  @NonNull
  public final TextView companyTextBlock;

  @NonNull
  public final TextView country;

  @NonNull
  public final TextView countryTextBlock;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView displayNameTextValue;

  /**
   * A ConstraintLayout Guideline draws nothing; other views are positioned against it, and it is
   * exposed here like the TextViews.
   */
  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final TextView issuer;

  @NonNull
  public final TextView issuerAlgorithm;

  @NonNull
  public final TextView issuerAlgorithmTextBlock;

  @NonNull
  public final TextView issuerCompany;

  @NonNull
  public final TextView issuerCompanyTextBlock;

  @NonNull
  public final TextView issuerCountry;

  @NonNull
  public final TextView issuerCountryTextBlock;

  @NonNull
  public final TextView issuerDisplayName;

  @NonNull
  public final TextView issuerDisplayNameTextBlock;

  @NonNull
  public final TextView issuerExpireDate;

  @NonNull
  public final TextView issuerIssueDate;

  @NonNull
  public final TextView issuerIssueDateTextBlock;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView place;

  @NonNull
  public final TextView placeTextBlock;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView stateTextBlock;

  @Bindable
  protected String mCompanyText;

  @Bindable
  protected String mCountryText;

  @Bindable
  protected String mDisplayNameText;

  @Bindable
  protected String mIssuerAlgorithmText;

  @Bindable
  protected String mIssuerCompanyText;

  @Bindable
  protected String mIssuerCountryText;

  @Bindable
  protected String mIssuerDisplayNameText;

  @Bindable
  protected String mIssuerExpireDateText;

  @Bindable
  protected String mIssuerIssueDateText;

  /**
   * Boxed, so it has three states: null, true and false. A caller of getIsConnected must check for
   * null before unboxing, or it gets a NullPointerException.
   */
  @Bindable
  protected Boolean mIsConnected;

  @Bindable
  protected String mPlaceText;

  @Bindable
  protected String mStateText;

  /**
   * Takes 24 views, 23 of them TextView and one Guideline. Since nearly all share a type, a
   * swapped argument still compiles and binds the wrong view, so callers must follow this
   * parameter order.
   */
  protected FragmentSslCertificateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView company, TextView companyTextBlock, TextView country,
      TextView countryTextBlock, TextView displayName, TextView displayNameTextValue,
      Guideline guidelineVertical, TextView issuer, TextView issuerAlgorithm,
      TextView issuerAlgorithmTextBlock, TextView issuerCompany, TextView issuerCompanyTextBlock,
      TextView issuerCountry, TextView issuerCountryTextBlock, TextView issuerDisplayName,
      TextView issuerDisplayNameTextBlock, TextView issuerExpireDate, TextView issuerIssueDate,
      TextView issuerIssueDateTextBlock, TextView owner, TextView place, TextView placeTextBlock,
      TextView state, TextView stateTextBlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.company = company;
    this.companyTextBlock = companyTextBlock;
    this.country = country;
    this.countryTextBlock = countryTextBlock;
    this.displayName = displayName;
    this.displayNameTextValue = displayNameTextValue;
    this.guidelineVertical = guidelineVertical;
    this.issuer = issuer;
    this.issuerAlgorithm = issuerAlgorithm;
    this.issuerAlgorithmTextBlock = issuerAlgorithmTextBlock;
    this.issuerCompany = issuerCompany;
    this.issuerCompanyTextBlock = issuerCompanyTextBlock;
    this.issuerCountry = issuerCountry;
    this.issuerCountryTextBlock = issuerCountryTextBlock;
    this.issuerDisplayName = issuerDisplayName;
    this.issuerDisplayNameTextBlock = issuerDisplayNameTextBlock;
    this.issuerExpireDate = issuerExpireDate;
    this.issuerIssueDate = issuerIssueDate;
    this.issuerIssueDateTextBlock = issuerIssueDateTextBlock;
    this.owner = owner;
    this.place = place;
    this.placeTextBlock = placeTextBlock;
    this.state = state;
    this.stateTextBlock = stateTextBlock;
  }

  /**
   * Left to the concrete binding, which decides how the value is stored and when views refresh.
   * getCompanyText reads mCompanyText directly, so it shows the new value only if the subclass
   * writes that field.
   */
  public abstract void setCompanyText(@Nullable String companyText);

  @Nullable
  public String getCompanyText() {
    // A plain field read with no lock or notification; the other getters work the same way.
    return mCompanyText;
  }

  public abstract void setCountryText(@Nullable String countryText);

  @Nullable
  public String getCountryText() {
    return mCountryText;
  }

  public abstract void setDisplayNameText(@Nullable String displayNameText);

  @Nullable
  public String getDisplayNameText() {
    return mDisplayNameText;
  }

  public abstract void setIssuerAlgorithmText(@Nullable String issuerAlgorithmText);

  @Nullable
  public String getIssuerAlgorithmText() {
    return mIssuerAlgorithmText;
  }

  public abstract void setIssuerCompanyText(@Nullable String issuerCompanyText);

  @Nullable
  public String getIssuerCompanyText() {
    return mIssuerCompanyText;
  }

  public abstract void setIssuerCountryText(@Nullable String issuerCountryText);

  @Nullable
  public String getIssuerCountryText() {
    return mIssuerCountryText;
  }

  public abstract void setIssuerDisplayNameText(@Nullable String issuerDisplayNameText);

  @Nullable
  public String getIssuerDisplayNameText() {
    return mIssuerDisplayNameText;
  }

  /**
   * Dates are passed and kept as String, so any formatting happens before this setter is called;
   * nothing here parses them.
   */
  public abstract void setIssuerExpireDateText(@Nullable String issuerExpireDateText);

  @Nullable
  public String getIssuerExpireDateText() {
    return mIssuerExpireDateText;
  }

  public abstract void setIssuerIssueDateText(@Nullable String issuerIssueDateText);

  @Nullable
  public String getIssuerIssueDateText() {
    return mIssuerIssueDateText;
  }

  public abstract void setIsConnected(@Nullable Boolean isConnected);

  @Nullable
  public Boolean getIsConnected() {
    return mIsConnected;
  }

  public abstract void setPlaceText(@Nullable String placeText);

  @Nullable
  public String getPlaceText() {
    return mPlaceText;
  }

  public abstract void setStateText(@Nullable String stateText);

  @Nullable
  public String getStateText() {
    return mStateText;
  }

  /**
   * Passes the default component. With attachToRoot true the tree is added to root; with false,
   * root is used only for layout parameters.
   */
  @NonNull
  public static FragmentSslCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSslCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the binding the library builds, and the static type narrows it to this
    // class.
    return ViewDataBinding.<FragmentSslCertificateBinding>inflateInternal(inflater, R.layout.fragment_ssl_certificate, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSslCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSslCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attaching: the tree comes back detached and its top element's layout
    // parameters are ignored.
    return ViewDataBinding.<FragmentSslCertificateBinding>inflateInternal(inflater, R.layout.fragment_ssl_certificate, null, false, component);
  }

  public static FragmentSslCertificateBinding bind(@NonNull View view) {
    // For a tree already inflated from this layout; no new views are created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSslCertificateBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call returns ViewDataBinding, hence the cast.
    return (FragmentSslCertificateBinding)bind(component, view, R.layout.fragment_ssl_certificate);
  }
}
