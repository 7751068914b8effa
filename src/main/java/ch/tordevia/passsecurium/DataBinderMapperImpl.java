/*
 * Turns the root view of an inflated layout into its typed binding object for the AndroidX
 * data-binding library, and answers the reverse lookups the library asks for. A resource layout id
 * is first mapped to a dense internal number from 1 to 54 through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder then picks one of two switch methods by that number and checks the root view's tag
 * before it builds the matching binding class. getLayoutId goes the other way, from a tag string
 * to the resource id, and convertBrIdToString turns a small bindable-property number into its
 * name. All tables are static, filled once by static initializers and only read afterwards, so an
 * instance carries no state of its own.
 */
package ch.tordevia.passsecurium;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.tordevia.passsecurium.databinding.ActivityAboutInformationBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityAccountsBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityAutofillSettingsBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityDetailedKeyBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityEditAccountBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityEditKeyBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityFolderBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityKeyBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityKeyDetailsBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityListOfKeysBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityListOfKeysBindingSw600dpLandImpl;
import ch.tordevia.passsecurium.databinding.ActivityLoginBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityMoveBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityPolicyBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityRegisterBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityShowMoreCredsBindingImpl;
import ch.tordevia.passsecurium.databinding.ActivityTermsBindingImpl;
import ch.tordevia.passsecurium.databinding.BottomSheetFileChooserDialogBindingImpl;
import ch.tordevia.passsecurium.databinding.BottomSheetItemMenuBindingImpl;
import ch.tordevia.passsecurium.databinding.BottomSheetSecurityLevelMenuBindingImpl;
import ch.tordevia.passsecurium.databinding.ContentPasswordGeneratorBindingImpl;
import ch.tordevia.passsecurium.databinding.ContentRegisterBindingImpl;
import ch.tordevia.passsecurium.databinding.ContentSecurityChooserBindingImpl;
import ch.tordevia.passsecurium.databinding.FragmentCustomerIdBuisnessBindingImpl;
import ch.tordevia.passsecurium.databinding.FragmentEditAccountBusinessBindingImpl;
import ch.tordevia.passsecurium.databinding.FragmentEditAccountEnterpriseBindingImpl;
import ch.tordevia.passsecurium.databinding.FragmentEditAccountPrivateBindingImpl;
import ch.tordevia.passsecurium.databinding.FragmentListOfKeysBindingImpl;
import ch.tordevia.passsecurium.databinding.FragmentLoginBusinessBindingImpl;
import ch.tordevia.passsecurium.databinding.FragmentLoginEnterpriseBindingImpl;
import ch.tordevia.passsecurium.databinding.FragmentLoginPrivateBindingImpl;
import ch.tordevia.passsecurium.databinding.FragmentSslCertificateBindingImpl;
import ch.tordevia.passsecurium.databinding.ItemAccountsBindingImpl;
import ch.tordevia.passsecurium.databinding.ItemLoginAccessibilityAutofillBindingImpl;
import ch.tordevia.passsecurium.databinding.ItemMoreKeysBindingImpl;
import ch.tordevia.passsecurium.databinding.ItemTextBindingImpl;
import ch.tordevia.passsecurium.databinding.LayoutAccessibilityAutofillBindingImpl;
import ch.tordevia.passsecurium.databinding.LayoutAccessibilityPasswordsBindingImpl;
import ch.tordevia.passsecurium.databinding.ListAboutCardBindingImpl;
import ch.tordevia.passsecurium.databinding.ListAboutItemBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemAttachmentBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemCardDetailsBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemDropdownBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemEmailWithTypeBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemIssueExpirationDateBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemLogoBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemMailServerAndPortBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemMultilineTextBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemNumberBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemOtpBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemPasswordBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemPasswordCheckBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemProtocolBindingImpl;
import ch.tordevia.passsecurium.databinding.ListItemTextBindingImpl;
import ch.tordevia.passsecurium.databinding.ViewLevelSecurityChooserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids are dense and start at 1, not 0, because SparseIntArray.get answers 0 for a key
   * it does not hold. getDataBinder relies on that 0 to mean the layout is not one this mapper
   * knows. Each value also decides which switch method handles it, via (id - 1) / 50.
   */
  private static final int LAYOUT_ACTIVITYABOUTINFORMATION = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTS = 2;

  private static final int LAYOUT_ACTIVITYAUTOFILLSETTINGS = 3;

  private static final int LAYOUT_ACTIVITYDETAILEDKEY = 4;

  private static final int LAYOUT_ACTIVITYEDITACCOUNT = 5;

  private static final int LAYOUT_ACTIVITYEDITKEY = 6;

  private static final int LAYOUT_ACTIVITYFOLDER = 7;

  private static final int LAYOUT_ACTIVITYKEY = 8;

  private static final int LAYOUT_ACTIVITYKEYDETAILS = 9;

  private static final int LAYOUT_ACTIVITYLISTOFKEYS = 10;

  private static final int LAYOUT_ACTIVITYLOGIN = 11;

  private static final int LAYOUT_ACTIVITYMOVE = 12;

  private static final int LAYOUT_ACTIVITYPOLICY = 13;

  private static final int LAYOUT_ACTIVITYREGISTER = 14;

  private static final int LAYOUT_ACTIVITYSHOWMORECREDS = 15;

  private static final int LAYOUT_ACTIVITYTERMS = 16;

  private static final int LAYOUT_BOTTOMSHEETFILECHOOSERDIALOG = 17;

  private static final int LAYOUT_BOTTOMSHEETITEMMENU = 18;

  private static final int LAYOUT_BOTTOMSHEETSECURITYLEVELMENU = 19;

  private static final int LAYOUT_CONTENTPASSWORDGENERATOR = 20;

  private static final int LAYOUT_CONTENTREGISTER = 21;

  private static final int LAYOUT_CONTENTSECURITYCHOOSER = 22;

  private static final int LAYOUT_FRAGMENTCUSTOMERIDBUISNESS = 23;

  private static final int LAYOUT_FRAGMENTEDITACCOUNTBUSINESS = 24;

  private static final int LAYOUT_FRAGMENTEDITACCOUNTENTERPRISE = 25;

  private static final int LAYOUT_FRAGMENTEDITACCOUNTPRIVATE = 26;

  private static final int LAYOUT_FRAGMENTLISTOFKEYS = 27;

  private static final int LAYOUT_FRAGMENTLOGINBUSINESS = 28;

  private static final int LAYOUT_FRAGMENTLOGINENTERPRISE = 29;

  private static final int LAYOUT_FRAGMENTLOGINPRIVATE = 30;

  private static final int LAYOUT_FRAGMENTSSLCERTIFICATE = 31;

  private static final int LAYOUT_ITEMACCOUNTS = 32;

  private static final int LAYOUT_ITEMLOGINACCESSIBILITYAUTOFILL = 33;

  private static final int LAYOUT_ITEMMOREKEYS = 34;

  private static final int LAYOUT_ITEMTEXT = 35;

  private static final int LAYOUT_LAYOUTACCESSIBILITYAUTOFILL = 36;

  private static final int LAYOUT_LAYOUTACCESSIBILITYPASSWORDS = 37;

  private static final int LAYOUT_LISTABOUTCARD = 38;

  private static final int LAYOUT_LISTABOUTITEM = 39;

  private static final int LAYOUT_LISTITEMATTACHMENT = 40;

  private static final int LAYOUT_LISTITEMCARDDETAILS = 41;

  private static final int LAYOUT_LISTITEMDROPDOWN = 42;

  private static final int LAYOUT_LISTITEMEMAILWITHTYPE = 43;

  private static final int LAYOUT_LISTITEMISSUEEXPIRATIONDATE = 44;

  private static final int LAYOUT_LISTITEMLOGO = 45;

  private static final int LAYOUT_LISTITEMMAILSERVERANDPORT = 46;

  private static final int LAYOUT_LISTITEMMULTILINETEXT = 47;

  private static final int LAYOUT_LISTITEMNUMBER = 48;

  private static final int LAYOUT_LISTITEMOTP = 49;

  /**
   * Value 50 is the last id served by internalGetViewDataBinding0, because (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_LISTITEMPASSWORD = 50;

  /**
   * Value 51 is the first id routed to internalGetViewDataBinding1, because (51 - 1) / 50 = 1. If
   * a constant is renumbered across this boundary, its case must move to the other switch, or its
   * lookup falls through to null.
   */
  private static final int LAYOUT_LISTITEMPASSWORDCHECK = 51;

  private static final int LAYOUT_LISTITEMPROTOCOL = 52;

  private static final int LAYOUT_LISTITEMTEXT = 53;

  /**
   * Highest internal id: (54 - 1) / 50 = 1, so it lands in the second switch. A new layout needs a
   * new number here, a put in the static block below, a case in the matching switch, and a tag
   * entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_VIEWLEVELSECURITYCHOOSER = 54;

  /**
   * Maps R.layout resource ids, which are large and sparse, to the small constants above. It is
   * sized for exactly 54 entries, one per layout resource. The landscape tablet variant of
   * activity_list_of_keys has no key of its own; it shares the single resource id of that layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(54);

  static {
    // Filled once when the class initializes. Every key is an R.layout id and every value is one
    // of the constants, and no value appears twice, so each internal id belongs to exactly one
    // resource.
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_about_information, LAYOUT_ACTIVITYABOUTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_accounts, LAYOUT_ACTIVITYACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_autofill_settings, LAYOUT_ACTIVITYAUTOFILLSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_detailed_key, LAYOUT_ACTIVITYDETAILEDKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_edit_account, LAYOUT_ACTIVITYEDITACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_edit_key, LAYOUT_ACTIVITYEDITKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_folder, LAYOUT_ACTIVITYFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_key, LAYOUT_ACTIVITYKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_key_details, LAYOUT_ACTIVITYKEYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_list_of_keys, LAYOUT_ACTIVITYLISTOFKEYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_move, LAYOUT_ACTIVITYMOVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_policy, LAYOUT_ACTIVITYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_show_more_creds, LAYOUT_ACTIVITYSHOWMORECREDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.activity_terms, LAYOUT_ACTIVITYTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.bottom_sheet_file_chooser_dialog, LAYOUT_BOTTOMSHEETFILECHOOSERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.bottom_sheet_item_menu, LAYOUT_BOTTOMSHEETITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.bottom_sheet_security_level_menu, LAYOUT_BOTTOMSHEETSECURITYLEVELMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.content_password_generator, LAYOUT_CONTENTPASSWORDGENERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.content_register, LAYOUT_CONTENTREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.content_security_chooser, LAYOUT_CONTENTSECURITYCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.fragment_customer_id_buisness, LAYOUT_FRAGMENTCUSTOMERIDBUISNESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.fragment_edit_account_business, LAYOUT_FRAGMENTEDITACCOUNTBUSINESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.fragment_edit_account_enterprise, LAYOUT_FRAGMENTEDITACCOUNTENTERPRISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.fragment_edit_account_private, LAYOUT_FRAGMENTEDITACCOUNTPRIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.fragment_list_of_keys, LAYOUT_FRAGMENTLISTOFKEYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.fragment_login_business, LAYOUT_FRAGMENTLOGINBUSINESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.fragment_login_enterprise, LAYOUT_FRAGMENTLOGINENTERPRISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.fragment_login_private, LAYOUT_FRAGMENTLOGINPRIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.fragment_ssl_certificate, LAYOUT_FRAGMENTSSLCERTIFICATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.item_accounts, LAYOUT_ITEMACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.item_login_accessibility_autofill, LAYOUT_ITEMLOGINACCESSIBILITYAUTOFILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.item_more_keys, LAYOUT_ITEMMOREKEYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.item_text, LAYOUT_ITEMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.layout_accessibility_autofill, LAYOUT_LAYOUTACCESSIBILITYAUTOFILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.layout_accessibility_passwords, LAYOUT_LAYOUTACCESSIBILITYPASSWORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_about_card, LAYOUT_LISTABOUTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_about_item, LAYOUT_LISTABOUTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_attachment, LAYOUT_LISTITEMATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_card_details, LAYOUT_LISTITEMCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_dropdown, LAYOUT_LISTITEMDROPDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_email_with_type, LAYOUT_LISTITEMEMAILWITHTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_issue_expiration_date, LAYOUT_LISTITEMISSUEEXPIRATIONDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_logo, LAYOUT_LISTITEMLOGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_mail_server_and_port, LAYOUT_LISTITEMMAILSERVERANDPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_multiline_text, LAYOUT_LISTITEMMULTILINETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_number, LAYOUT_LISTITEMNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_otp, LAYOUT_LISTITEMOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_password, LAYOUT_LISTITEMPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_password_check, LAYOUT_LISTITEMPASSWORDCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_protocol, LAYOUT_LISTITEMPROTOCOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.list_item_text, LAYOUT_LISTITEMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.tordevia.passsecurium.R.layout.view_level_security_chooser, LAYOUT_VIEWLEVELSECURITYCHOOSER);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case compares the view's tag with the tag
   * string for that layout and constructs the binding class for it. A known id with a different
   * tag throws IllegalArgumentException, naming the layout and the tag received, rather than
   * binding over a view tree of the wrong shape.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The tag arrives already checked as non-null by getDataBinder, and the id is already known to
    // be 1 to 50.
    switch(internalId) {
      // No case needs a break: each one either returns a new binding or throws.
      case  LAYOUT_ACTIVITYABOUTINFORMATION: {
        // The literal is on the left of equals, so a null tag could not cause a
        // NullPointerException here; it would simply fail the match and reach the throw.
        if ("layout/activity_about_information_0".equals(tag)) {
          // The binding is built over the view and component passed in. This mapper keeps no
          // reference to it and hands it straight back to the caller.
          return new ActivityAboutInformationBindingImpl(component, view);
        }
        // Thrown for a known layout whose root carries some other tag, for example a tag written
        // for a different layout file.
        throw new IllegalArgumentException("The tag for activity_about_information is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYACCOUNTS: {
        if ("layout/activity_accounts_0".equals(tag)) {
          return new ActivityAccountsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_accounts is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUTOFILLSETTINGS: {
        if ("layout/activity_autofill_settings_0".equals(tag)) {
          return new ActivityAutofillSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_autofill_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDETAILEDKEY: {
        if ("layout/activity_detailed_key_0".equals(tag)) {
          return new ActivityDetailedKeyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_detailed_key is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITACCOUNT: {
        if ("layout/activity_edit_account_0".equals(tag)) {
          return new ActivityEditAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITKEY: {
        if ("layout/activity_edit_key_0".equals(tag)) {
          return new ActivityEditKeyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_key is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFOLDER: {
        if ("layout/activity_folder_0".equals(tag)) {
          return new ActivityFolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_folder is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYKEY: {
        if ("layout/activity_key_0".equals(tag)) {
          return new ActivityKeyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_key is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYKEYDETAILS: {
        if ("layout/activity_key_details_0".equals(tag)) {
          return new ActivityKeyDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_key_details is invalid. Received: " + tag);
      }
      // This is the only layout with two tags. The same resource id can inflate either the default
      // file or its sw600dp-land version, and each file has its own binding class.
      case  LAYOUT_ACTIVITYLISTOFKEYS: {
        // The large-landscape tag is tested first. Either order gives the same result because the
        // two strings differ, but both tests must stay, or inflating one of the variants throws.
        if ("layout-sw600dp-land/activity_list_of_keys_0".equals(tag)) {
          return new ActivityListOfKeysBindingSw600dpLandImpl(component, view);
        }
        // The default-folder variant, used when the landscape tablet tag did not match.
        if ("layout/activity_list_of_keys_0".equals(tag)) {
          return new ActivityListOfKeysBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_list_of_keys is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMOVE: {
        if ("layout/activity_move_0".equals(tag)) {
          return new ActivityMoveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_move is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPOLICY: {
        if ("layout/activity_policy_0".equals(tag)) {
          return new ActivityPolicyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_policy is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHOWMORECREDS: {
        if ("layout/activity_show_more_creds_0".equals(tag)) {
          return new ActivityShowMoreCredsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_show_more_creds is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTERMS: {
        if ("layout/activity_terms_0".equals(tag)) {
          return new ActivityTermsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETFILECHOOSERDIALOG: {
        if ("layout/bottom_sheet_file_chooser_dialog_0".equals(tag)) {
          return new BottomSheetFileChooserDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_file_chooser_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETITEMMENU: {
        if ("layout/bottom_sheet_item_menu_0".equals(tag)) {
          return new BottomSheetItemMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_item_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETSECURITYLEVELMENU: {
        if ("layout/bottom_sheet_security_level_menu_0".equals(tag)) {
          return new BottomSheetSecurityLevelMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_security_level_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTPASSWORDGENERATOR: {
        if ("layout/content_password_generator_0".equals(tag)) {
          return new ContentPasswordGeneratorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_password_generator is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTREGISTER: {
        if ("layout/content_register_0".equals(tag)) {
          return new ContentRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_register is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTSECURITYCHOOSER: {
        if ("layout/content_security_chooser_0".equals(tag)) {
          return new ContentSecurityChooserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_security_chooser is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERIDBUISNESS: {
        if ("layout/fragment_customer_id_buisness_0".equals(tag)) {
          return new FragmentCustomerIdBuisnessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_id_buisness is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITACCOUNTBUSINESS: {
        if ("layout/fragment_edit_account_business_0".equals(tag)) {
          return new FragmentEditAccountBusinessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_account_business is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITACCOUNTENTERPRISE: {
        if ("layout/fragment_edit_account_enterprise_0".equals(tag)) {
          return new FragmentEditAccountEnterpriseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_account_enterprise is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITACCOUNTPRIVATE: {
        if ("layout/fragment_edit_account_private_0".equals(tag)) {
          return new FragmentEditAccountPrivateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_account_private is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLISTOFKEYS: {
        if ("layout/fragment_list_of_keys_0".equals(tag)) {
          return new FragmentListOfKeysBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_list_of_keys is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINBUSINESS: {
        if ("layout/fragment_login_business_0".equals(tag)) {
          return new FragmentLoginBusinessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_business is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINENTERPRISE: {
        if ("layout/fragment_login_enterprise_0".equals(tag)) {
          return new FragmentLoginEnterpriseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_enterprise is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINPRIVATE: {
        if ("layout/fragment_login_private_0".equals(tag)) {
          return new FragmentLoginPrivateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_private is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSSLCERTIFICATE: {
        if ("layout/fragment_ssl_certificate_0".equals(tag)) {
          return new FragmentSslCertificateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ssl_certificate is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMACCOUNTS: {
        if ("layout/item_accounts_0".equals(tag)) {
          return new ItemAccountsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_accounts is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOGINACCESSIBILITYAUTOFILL: {
        if ("layout/item_login_accessibility_autofill_0".equals(tag)) {
          return new ItemLoginAccessibilityAutofillBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_login_accessibility_autofill is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMOREKEYS: {
        if ("layout/item_more_keys_0".equals(tag)) {
          return new ItemMoreKeysBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_more_keys is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEXT: {
        if ("layout/item_text_0".equals(tag)) {
          return new ItemTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTACCESSIBILITYAUTOFILL: {
        if ("layout/layout_accessibility_autofill_0".equals(tag)) {
          return new LayoutAccessibilityAutofillBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_accessibility_autofill is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTACCESSIBILITYPASSWORDS: {
        if ("layout/layout_accessibility_passwords_0".equals(tag)) {
          return new LayoutAccessibilityPasswordsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_accessibility_passwords is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTABOUTCARD: {
        if ("layout/list_about_card_0".equals(tag)) {
          return new ListAboutCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_about_card is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTABOUTITEM: {
        if ("layout/list_about_item_0".equals(tag)) {
          return new ListAboutItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_about_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMATTACHMENT: {
        if ("layout/list_item_attachment_0".equals(tag)) {
          return new ListItemAttachmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_attachment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCARDDETAILS: {
        if ("layout/list_item_card_details_0".equals(tag)) {
          return new ListItemCardDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDROPDOWN: {
        if ("layout/list_item_dropdown_0".equals(tag)) {
          return new ListItemDropdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_dropdown is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMEMAILWITHTYPE: {
        if ("layout/list_item_email_with_type_0".equals(tag)) {
          return new ListItemEmailWithTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_email_with_type is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMISSUEEXPIRATIONDATE: {
        if ("layout/list_item_issue_expiration_date_0".equals(tag)) {
          return new ListItemIssueExpirationDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_issue_expiration_date is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMLOGO: {
        if ("layout/list_item_logo_0".equals(tag)) {
          return new ListItemLogoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_logo is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMAILSERVERANDPORT: {
        if ("layout/list_item_mail_server_and_port_0".equals(tag)) {
          return new ListItemMailServerAndPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_mail_server_and_port is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMULTILINETEXT: {
        if ("layout/list_item_multiline_text_0".equals(tag)) {
          return new ListItemMultilineTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_multiline_text is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMNUMBER: {
        if ("layout/list_item_number_0".equals(tag)) {
          return new ListItemNumberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_number is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMOTP: {
        if ("layout/list_item_otp_0".equals(tag)) {
          return new ListItemOtpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_otp is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPASSWORD: {
        if ("layout/list_item_password_0".equals(tag)) {
          return new ListItemPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_password is invalid. Received: " + tag);
      }
    }
    // Every id from 1 to 50 has a case above, so getDataBinder never reaches this line. Any other
    // id passed in gets null.
    return null;
  }

  /**
   * Same pattern as internalGetViewDataBinding0, for internal ids 51 to 54.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // The case labels are the field constants themselves, so each id appears in exactly one of
      // the two switches.
      case  LAYOUT_LISTITEMPASSWORDCHECK: {
        if ("layout/list_item_password_check_0".equals(tag)) {
          return new ListItemPasswordCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_password_check is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPROTOCOL: {
        if ("layout/list_item_protocol_0".equals(tag)) {
          return new ListItemProtocolBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_protocol is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMTEXT: {
        if ("layout/list_item_text_0".equals(tag)) {
          return new ListItemTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_text is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLEVELSECURITYCHOOSER: {
        if ("layout/view_level_security_chooser_0".equals(tag)) {
          return new ViewLevelSecurityChooserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_level_security_chooser is invalid. Received: " + tag);
      }
    }
    // Ids outside 51 to 54 yield null.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. The resource id is looked up to get its
   * internal id, the root is required to carry a tag, and the work is then routed by (id - 1) /
   * 50. For example, list_item_password maps to 50, and (50 - 1) / 50 = 0 sends it to the first
   * switch. list_item_password_check maps to 51, and (51 - 1) / 50 = 1 sends it to the second. A
   * layout not in the table gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a missing key, so 0 here means a layout this mapper does not
    // know.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down, so the switch methods never call getTag themselves.
      final Object tag = view.getTag();
      // For a known layout, a root view without a tag is an error: the tag is what tells the
      // layout variants apart and confirms the view's shape.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups ids in blocks of 50: 1 to 50 give 0, and 51 to 100 give 1. With 54
      // ids only cases 0 and 1 occur. A 101st id would give 2, match no case, and return null.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          // Internal ids 1 to 50.
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Internal ids 51 to 54.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts this mapper does not know.
    return null;
  }

  /**
   * Overload for a binding that spans several root views. A null or empty array returns null at
   * once. For a known layout, the first view must still carry a tag, and a missing tag throws.
   * Every path that does not throw ends in null, because no switch is consulted here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below; without it, an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same resource-to-internal lookup as the single-view overload, where 0 again means
    // unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the rest of the array is never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown layouts and for tagged views of known layouts alike.
    return null;
  }

  /**
   * Reverse of the tag check: turns a tag string such as "layout/item_text_0" into the R.layout id
   * of item_text. A null tag or a tag not in the table gives 0. Both activity_list_of_keys tags
   * give the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    // No null key is ever stored, so the answer would be 0 either way; returning early just skips
    // the map lookup.
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys is what loads InnerLayoutIdLookup and runs its static block. The map
    // is therefore built on the first call here, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing tag is turned into 0
    // explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable-property number into its name; for example, 8 gives "isConnected".
   * SparseArray.get returns null for a number outside 0 to 16, and that null is passed back
   * unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, the first call here is what initializes InnerBrLookup and fills its
    // table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers that this mapper's bindings depend on: the AndroidX base adapters
   * mapper and the mapper from the sdk package. A fresh list holding new mapper instances is built
   * on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ch.tordevia.securium.sdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the number-to-name table in its own nested class. Java initializes a nested class on
   * first use, so the table is built only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    /**
     * Holds 17 entries, numbered 0 to 16 with no gaps, which matches the initial capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Number 0, "_all", sits alongside the named properties. The names that follow are numbered
      // in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "aboutCardText");
      sKeys.put(2, "aboutCardValue");
      sKeys.put(3, "aboutItemName");
      sKeys.put(4, "accountContent");
      sKeys.put(5, "companyText");
      sKeys.put(6, "countryText");
      sKeys.put(7, "displayNameText");
      sKeys.put(8, "isConnected");
      sKeys.put(9, "issuerAlgorithmText");
      sKeys.put(10, "issuerCompanyText");
      sKeys.put(11, "issuerCountryText");
      sKeys.put(12, "issuerDisplayNameText");
      sKeys.put(13, "issuerExpireDateText");
      sKeys.put(14, "issuerIssueDateText");
      sKeys.put(15, "placeText");
      // Last entry, number 16. A new property would take the next free number, 17, and SparseArray
      // grows past its initial capacity on its own.
      sKeys.put(16, "stateText");
    }
  }

  /**
   * Tag-to-resource table read only by getLayoutId. Like InnerBrLookup, it is built on first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 55 keys for 54 layouts; the extra one is the second activity_list_of_keys tag. Each
     * key must match the literal in the switch methods character for character, or getLayoutId and
     * getDataBinder would disagree about a tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(55);

    static {
      // Every tag has the form folder/name_0, where the folder is "layout" or a qualified folder
      // such as "layout-sw600dp-land".
      sKeys.put("layout/activity_about_information_0", ch.tordevia.passsecurium.R.layout.activity_about_information);
      sKeys.put("layout/activity_accounts_0", ch.tordevia.passsecurium.R.layout.activity_accounts);
      sKeys.put("layout/activity_autofill_settings_0", ch.tordevia.passsecurium.R.layout.activity_autofill_settings);
      sKeys.put("layout/activity_detailed_key_0", ch.tordevia.passsecurium.R.layout.activity_detailed_key);
      sKeys.put("layout/activity_edit_account_0", ch.tordevia.passsecurium.R.layout.activity_edit_account);
      sKeys.put("layout/activity_edit_key_0", ch.tordevia.passsecurium.R.layout.activity_edit_key);
      sKeys.put("layout/activity_folder_0", ch.tordevia.passsecurium.R.layout.activity_folder);
      sKeys.put("layout/activity_key_0", ch.tordevia.passsecurium.R.layout.activity_key);
      sKeys.put("layout/activity_key_details_0", ch.tordevia.passsecurium.R.layout.activity_key_details);
      // This key and the next map to the same resource id, so more than one tag can share an id in
      // this map.
      sKeys.put("layout-sw600dp-land/activity_list_of_keys_0", ch.tordevia.passsecurium.R.layout.activity_list_of_keys);
      sKeys.put("layout/activity_list_of_keys_0", ch.tordevia.passsecurium.R.layout.activity_list_of_keys);
      sKeys.put("layout/activity_login_0", ch.tordevia.passsecurium.R.layout.activity_login);
      sKeys.put("layout/activity_move_0", ch.tordevia.passsecurium.R.layout.activity_move);
      sKeys.put("layout/activity_policy_0", ch.tordevia.passsecurium.R.layout.activity_policy);
      sKeys.put("layout/activity_register_0", ch.tordevia.passsecurium.R.layout.activity_register);
      sKeys.put("layout/activity_show_more_creds_0", ch.tordevia.passsecurium.R.layout.activity_show_more_creds);
      sKeys.put("layout/activity_terms_0", ch.tordevia.passsecurium.R.layout.activity_terms);
      sKeys.put("layout/bottom_sheet_file_chooser_dialog_0", ch.tordevia.passsecurium.R.layout.bottom_sheet_file_chooser_dialog);
      sKeys.put("layout/bottom_sheet_item_menu_0", ch.tordevia.passsecurium.R.layout.bottom_sheet_item_menu);
      sKeys.put("layout/bottom_sheet_security_level_menu_0", ch.tordevia.passsecurium.R.layout.bottom_sheet_security_level_menu);
      sKeys.put("layout/content_password_generator_0", ch.tordevia.passsecurium.R.layout.content_password_generator);
      sKeys.put("layout/content_register_0", ch.tordevia.passsecurium.R.layout.content_register);
      sKeys.put("layout/content_security_chooser_0", ch.tordevia.passsecurium.R.layout.content_security_chooser);
      sKeys.put("layout/fragment_customer_id_buisness_0", ch.tordevia.passsecurium.R.layout.fragment_customer_id_buisness);
      sKeys.put("layout/fragment_edit_account_business_0", ch.tordevia.passsecurium.R.layout.fragment_edit_account_business);
      sKeys.put("layout/fragment_edit_account_enterprise_0", ch.tordevia.passsecurium.R.layout.fragment_edit_account_enterprise);
      sKeys.put("layout/fragment_edit_account_private_0", ch.tordevia.passsecurium.R.layout.fragment_edit_account_private);
      sKeys.put("layout/fragment_list_of_keys_0", ch.tordevia.passsecurium.R.layout.fragment_list_of_keys);
      sKeys.put("layout/fragment_login_business_0", ch.tordevia.passsecurium.R.layout.fragment_login_business);
      sKeys.put("layout/fragment_login_enterprise_0", ch.tordevia.passsecurium.R.layout.fragment_login_enterprise);
      sKeys.put("layout/fragment_login_private_0", ch.tordevia.passsecurium.R.layout.fragment_login_private);
      sKeys.put("layout/fragment_ssl_certificate_0", ch.tordevia.passsecurium.R.layout.fragment_ssl_certificate);
      sKeys.put("layout/item_accounts_0", ch.tordevia.passsecurium.R.layout.item_accounts);
      sKeys.put("layout/item_login_accessibility_autofill_0", ch.tordevia.passsecurium.R.layout.item_login_accessibility_autofill);
      sKeys.put("layout/item_more_keys_0", ch.tordevia.passsecurium.R.layout.item_more_keys);
      sKeys.put("layout/item_text_0", ch.tordevia.passsecurium.R.layout.item_text);
      sKeys.put("layout/layout_accessibility_autofill_0", ch.tordevia.passsecurium.R.layout.layout_accessibility_autofill);
      sKeys.put("layout/layout_accessibility_passwords_0", ch.tordevia.passsecurium.R.layout.layout_accessibility_passwords);
      sKeys.put("layout/list_about_card_0", ch.tordevia.passsecurium.R.layout.list_about_card);
      sKeys.put("layout/list_about_item_0", ch.tordevia.passsecurium.R.layout.list_about_item);
      sKeys.put("layout/list_item_attachment_0", ch.tordevia.passsecurium.R.layout.list_item_attachment);
      sKeys.put("layout/list_item_card_details_0", ch.tordevia.passsecurium.R.layout.list_item_card_details);
      sKeys.put("layout/list_item_dropdown_0", ch.tordevia.passsecurium.R.layout.list_item_dropdown);
      sKeys.put("layout/list_item_email_with_type_0", ch.tordevia.passsecurium.R.layout.list_item_email_with_type);
      sKeys.put("layout/list_item_issue_expiration_date_0", ch.tordevia.passsecurium.R.layout.list_item_issue_expiration_date);
      sKeys.put("layout/list_item_logo_0", ch.tordevia.passsecurium.R.layout.list_item_logo);
      sKeys.put("layout/list_item_mail_server_and_port_0", ch.tordevia.passsecurium.R.layout.list_item_mail_server_and_port);
      sKeys.put("layout/list_item_multiline_text_0", ch.tordevia.passsecurium.R.layout.list_item_multiline_text);
      sKeys.put("layout/list_item_number_0", ch.tordevia.passsecurium.R.layout.list_item_number);
      sKeys.put("layout/list_item_otp_0", ch.tordevia.passsecurium.R.layout.list_item_otp);
      sKeys.put("layout/list_item_password_0", ch.tordevia.passsecurium.R.layout.list_item_password);
      // First of the four tags whose bindings come from internalGetViewDataBinding1. This map
      // itself has no such split and holds all tags together.
      sKeys.put("layout/list_item_password_check_0", ch.tordevia.passsecurium.R.layout.list_item_password_check);
      sKeys.put("layout/list_item_protocol_0", ch.tordevia.passsecurium.R.layout.list_item_protocol);
      sKeys.put("layout/list_item_text_0", ch.tordevia.passsecurium.R.layout.list_item_text);
      // Last tag. Its resource id also appears in INTERNAL_LAYOUT_ID_LOOKUP, and the two tables
      // must stay in step when layouts are added or removed.
      sKeys.put("layout/view_level_security_chooser_0", ch.tordevia.passsecurium.R.layout.view_level_security_chooser);
    }
  }
}
