/*
 * Builds and maintains a side navigation drawer for a host activity, with an account header
 * listing the local accounts and a set of security, information and feedback entries. Construction
 * runs initDrawer: it builds the header, builds the drawer, adds the items and subscribes to two
 * LockHelper subjects. Those subscriptions refresh the fingerprint and auto-logout items on the
 * main thread. Opening the drawer rebuilds the account list and the last-update item, and clicks
 * are routed by the integer identifiers in the companion object. The host must call
 * disposeDisposables to end the subscriptions.
 */
package ch.tordevia.passsecurium.ui.components

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.biometric.BiometricManager

import ch.tordevia.passsecurium.BuildConfig
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.AccountsManager
import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage
import ch.tordevia.passsecurium.domain.item.encryptor.DatabaseEncryptor
import ch.tordevia.passsecurium.domain.item.encryptor.PassphraseState
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity
import ch.tordevia.passsecurium.ui.mvp.account.registration.RegisterActivity
import ch.tordevia.passsecurium.ui.mvp.accounts.AccountsActivity
import ch.tordevia.passsecurium.ui.mvp.autofill.settings.AutofillSettingsActivity
import ch.tordevia.passsecurium.ui.mvp.information.AboutScreenActivity
import ch.tordevia.passsecurium.ui.mvp.information.InformationActivity
import ch.tordevia.passsecurium.ui.mvp.information.PolicyActivity
import ch.tordevia.passsecurium.ui.mvp.information.TermsActivity
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity
import ch.tordevia.securium.sdk.account.utils.DeviceUtils
import ch.tordevia.securium.sdk.lock.LockHelper
import ch.tordevia.securium.sdk.lock.util.DialogUtils
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils
import ch.tordevia.securium.sdk.onboarding.Onboarding

import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem
import com.mikepenz.materialdrawer.model.SectionDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

import timber.log.Timber

/**
 * Wraps one drawer and one account header for the given activity and toolbar; the whole UI is
 * built in the init block at construction time.
 */
class NavigationDrawer(private val activity: BaseMvpActivity<*, *>, private val toolbar: Toolbar) {
    /**
     * Set once in initDrawer; the refresh methods call drawer!!, so they must not run before it is
     * built.
     */
    private var drawer: Drawer? = null
    /**
     * Assigned by accountHeader() during initDrawer; activeProfileDrawerItem and
     * accountsWithActive dereference it with !!.
     */
    private var header: AccountHeader? = null

    /**
     * Items kept as fields; fingerprintPDI, logoutIntervalPDI and lastUpdatePDI are reused, so
     * later refreshes change the same object's description and then pass it to drawer.updateItem.
     */
    private var securitySettingsSection: SectionDrawerItem? = null
    private var logoutIntervalPDI: PrimaryDrawerItem? = null
    private var fingerprintPDI: PrimaryDrawerItem? = null
    private var securityCodePDI: PrimaryDrawerItem? = null
    private var autofillPDI: PrimaryDrawerItem? = null
    private var versionPDI: PrimaryDrawerItem? = null
    private var onboardingPDI: PrimaryDrawerItem? = null
    private var aboutPDI: PrimaryDrawerItem? = null
    private var termsPDI: PrimaryDrawerItem? = null
    private var policyPDI: PrimaryDrawerItem? = null
    private var informationPDI: PrimaryDrawerItem? = null
    private var lastUpdatePDI: PrimaryDrawerItem? = null
    private var feedbackPDI: PrimaryDrawerItem? = null

    /**
     * Builds the feedback mail body: version name and code, device name, Android release and a
     * product id. For example, name 2.1 with code 45 on an ENTERPRISE account gives "v.2.1 (45)"
     * on the first line and the account's productId on the last. Other packages show the package's
     * toString, and no active account shows "<null>". The three trailing newlines leave blank
     * lines after these details.
     */
    private val feedbackText: String
        get() {
            val activeAccount = activeAccount
            val productId: String
            if (activeAccount != null) {
                productId =
                    if (activeAccount.accountPackage == AccountPackage.ENTERPRISE || activeAccount.accountPackage == AccountPackage.ABO_CORPORATE || activeAccount.accountPackage == AccountPackage.ABO_PREMIUM) {
                        activeAccount.productId
                    } else {
                        activeAccount.accountPackage.toString()
                    }
            } else {
                productId = "<null>"
            }

            return String.format(
                "v.%s (%s)\n%s\nAndroid %s\nProduct ID: %s\n\n\n",
                BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, DeviceUtils.getDeviceName(
                    activity
                ), Build.VERSION.RELEASE, productId
            )
        }

    /**
     * Throws if called before the header exists; a safe cast turns an active profile of any other
     * IProfile type into null.
     */
    private val activeProfileDrawerItem: ProfileDrawerItem?
        get() {
            val header = this.header
            return header!!.activeProfile as? ProfileDrawerItem
        }

    /**
     * The tag is the Account stored by accountsWithActive; a tag of any other type would make this
     * cast throw ClassCastException.
     */
    private val activeAccount: Account?
        get() {
            val profileDrawerItem = activeProfileDrawerItem
            return if (profileDrawerItem == null) null else profileDrawerItem.tag as Account
        }


    /**
     * Holds the two LockHelper subscriptions; once disposed, RxJava's CompositeDisposable also
     * disposes any disposable added afterwards.
     */
    private val compositeDisposable = CompositeDisposable()

    private fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Ends both observers; as inner classes they keep this drawer and its activity reachable while
     * subscribed.
     */
    fun disposeDisposables() {
        compositeDisposable.dispose()
    }

    /**
     * observeOn moves emissions to the main thread because the observer edits drawer views. If
     * LockHelper throws, the failure is only logged and the auto-logout label stops following
     * later changes.
     */
    private fun subscribeToLogoutIntervalSignal() {
        try {
            addDisposable(
                LockHelper.getInstance().autoLockIntervalSubject.observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribeWith(AutoLockIntervalObserver())
            )
        } catch (e: Exception) {
            Timber.d("LockHelper.na.activity_null")
        }

    }

    /**
     * Same pattern as the logout subscription. On failure the fingerprint label is not refreshed
     * when the preference changes.
     */
    private fun subscribeToUseTouchIdSignal() {
        try {
            addDisposable(
                LockHelper.getInstance().useTouchIdSubject.observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                    UseTouchIdObserver()
                )
            )
        } catch (e: Exception) {
            Timber.d("LockHelper.na.activity_null")
        }

    }

    /**
     * Stores the built header in the field before returning it; initDrawer calls this inside the
     * DrawerBuilder chain, so the header exists before lastUpdate() reads activeAccount.
     */
    private fun accountHeader(): AccountHeader {
        val builder =
            AccountHeaderBuilder().withActivity(activity).withHeaderBackground(R.drawable.header_drawer)
                .withOnAccountHeaderListener(onAccountHeaderListener).withTextColor(Color.WHITE)

        header = builder.build()

        return header!!
    }

    /**
     * Clears the header and rebuilds its profile list. With a null account, only the add, register
     * and manage entries are shown. Otherwise every local account is added first, followed by
     * those three entries.
     */
    private fun accountsWithActive(selectedAccount: Account?) {

        if (selectedAccount == null) {

            header!!.clear()
            header!!.addProfiles(
                accountsAddDrawerItem(), accountsRegisterDrawerItem(), accountsManageDrawerItem()
            )

            return
        }

        val accounts = AccountsManager.getInstance().localAccounts()
        header!!.clear()
        val count = accounts.size
        for (i in 0 until count) {
            val account = accounts[i]

            // Email line is the package name, plus " - " and the role name when the account has
            // the manager or administrator role; for example "<package> - <role name>".
            val status = (account.accountPackage.toString()
                    + if (account.hasManagerRole() || account.hasAdministratorRole()) " - " + account.accountRole.name
            else
                "")

            // Profile identifiers are the list indices 0, 1, 2 and so on; onProfileChanged sends
            // these to its else branch, which reads the Account back from the tag.
            val identity = i.toLong()
            val profileDrawerItem = ProfileDrawerItem().withIdentifier(identity).withTag(account).withName(account.title)
                .withEmail(status).withIcon(account.accountDrawable).withNameShown(true)

            header!!.addProfile(profileDrawerItem, i)

            // Matching relies on Account.equals; if no local account matches, this method sets no
            // active profile.
            if (account == selectedAccount) {
                header!!.activeProfile = profileDrawerItem
            }
        }

        header!!.addProfiles(
            accountsAddDrawerItem(), accountsRegisterDrawerItem(), accountsManageDrawerItem()
        )
    }

    /**
     * Order matters here: the header is built as an argument before the drawer, drawer is assigned
     * before lastUpdate() calls updateItem, and the subscriptions start last so their first
     * emission finds the items already added.
     */
    private fun initDrawer() {
        val databaseEncryptor = DatabaseEncryptor.getInstance(activity.applicationContext)

        drawer = DrawerBuilder().withAccountHeader(accountHeader(), true).withActivity(activity)
            .withToolbar(toolbar).withOnDrawerListener(onDrawerListener)
            .withOnDrawerItemClickListener(onDrawerItemClickListener).build()

        drawer!!.removeAllItems()
        drawer!!.removeAllStickyFooterItems()

        val lastUpdate = lastUpdate()
        drawer!!.addItem(lastUpdate!!)
        drawer!!.addItem(securitySection())

        // The fingerprint entry appears only with strong biometric hardware and enrolment, and
        // only when the database passphrase state is ENCRYPTED or ENCRYPTED_BIOMETRIC; `or` here
        // is the non-short-circuit Boolean operator.
        if (isDeviceHardBiometricPresent() && ((databaseEncryptor.state == PassphraseState.ENCRYPTED) or (databaseEncryptor.state == PassphraseState.ENCRYPTED_BIOMETRIC))) {
            drawer!!.addItem(fingerprint())
        }

        drawer!!.addItem(logoutInterval())
        drawer!!.addItem(securityCode())
        drawer!!.addItem(autofill())

        drawer!!.addItem(emptySection())

        drawer!!.addItem(onBoarding())

        // Feedback and About are sticky footer items, kept apart from the scrolling list cleared
        // above.
        drawer!!.addStickyFooterItem(feedback())
        drawer!!.addStickyFooterItem(about())

        subscribeToLogoutIntervalSignal()
        subscribeToUseTouchIdSignal()
    }

    /**
     * The ADD_ACCOUNT, MANAGE_ACCOUNTS and REGISTER_ACCOUNT identifiers (10, 11, 12) are what
     * onProfileChanged matches to open the matching screens.
     */
    private fun accountsAddDrawerItem(): ProfileSettingDrawerItem {
        return ProfileSettingDrawerItem().withName(activity.getString(R.string.add_account))
            .withIcon(R.drawable.ic_add_black_24dp).withIdentifier(ADD_ACCOUNT.toLong())
    }

    private fun accountsManageDrawerItem(): ProfileSettingDrawerItem {
        return ProfileSettingDrawerItem().withName(activity.getString(R.string.manage_accounts))
            .withIcon(R.drawable.ic_settings_black_24dp).withIdentifier(MANAGE_ACCOUNTS.toLong())
    }

    private fun accountsRegisterDrawerItem(): ProfileSettingDrawerItem {
        return ProfileSettingDrawerItem().withName(activity.getString(R.string.register_free_account))
            .withIcon(R.drawable.ic_assignment_black_24dp).withIdentifier(REGISTER_ACCOUNT.toLong())
    }

    private fun emptySection(): DividerDrawerItem {
        return DividerDrawerItem()
    }

    /**
     * A disabled, non-selectable heading with a divider; it has no branch in the click listener.
     */
    private fun securitySection(): SectionDrawerItem {
        securitySettingsSection =
            SectionDrawerItem().withName(R.string.security).withEnabled(false).withSelectable(false)
                .withDivider(true)
                .withIdentifier(SECURITY_SETTINGS_SECTION.toLong())

        return securitySettingsSection!!
    }

    /**
     * The first call creates the item. Later calls, from UseTouchIdObserver, re-read the stored
     * preference, change the description to yes or no and push it with updateItem. The value comes
     * from PreferencesUtils, not from the emitted Boolean.
     */
    private fun fingerprint(): PrimaryDrawerItem {
        val useTouchId = PreferencesUtils.getUseTouchId(activity)

        if (fingerprintPDI == null) {
            fingerprintPDI =
                PrimaryDrawerItem().withName(R.string.use_fingerprint)
                    .withIdentifier(SECURITY_FINGERPRINT.toLong())
                    .withIcon(R.drawable.ic_fingerprint_black_24dp)
                    .withDescription(if (useTouchId) R.string.yes else R.string.no).withSelectable(false)
                    .withEnabled(true)
        } else {
            fingerprintPDI!!.withDescription(if (useTouchId) R.string.yes else R.string.no)
            drawer!!.updateItem(fingerprintPDI!!)
        }

        return fingerprintPDI!!
    }

    private fun logoutInterval(): PrimaryDrawerItem {
        // These six labels are index-aligned with the six values in logoutIntervalChosenPosition;
        // reordering one array without the other shows the wrong label.
        val logoutIntervalEntries = arrayOf(
            activity.getString(R.string.autoLogoutEntries_0),
            activity.getString(R.string.autoLogoutEntries_60000),
            activity.getString(R.string.autoLogoutEntries_180000),
            activity.getString(R.string.autoLogoutEntries_300000),
            activity.getString(R.string.autoLogoutEntries_600000),
            activity.getString(R.string.autoLogoutEntries_never)
        )
        // Example: a stored interval equal to autoLogoutValues_180000 gives position 2, so the
        // label is autoLogoutEntries_180000.
        val logoutInterval = logoutIntervalEntries[logoutIntervalChosenPosition()]

        if (logoutIntervalPDI == null) {
            logoutIntervalPDI =
                PrimaryDrawerItem().withName(R.string.auto_logout_interval)
                    .withIdentifier(SECURITY_LOGOUT_INTERVAL.toLong()).withDescription(logoutInterval)
                    .withIcon(R.drawable.ic_av_timer_black_24dp).withSelectable(false)
                    .withEnabled(true)
        } else {
            logoutIntervalPDI!!.withDescription(logoutInterval)
            drawer!!.updateItem(logoutIntervalPDI!!)
        }

        return logoutIntervalPDI!!
    }

    /**
     * Created once and reused; it has no state to refresh, and a click opens
     * AutofillSettingsActivity.
     */
    private fun autofill(): PrimaryDrawerItem {
        if (autofillPDI == null) {
            autofillPDI =
                PrimaryDrawerItem().withName(R.string.autofill_settings_title)
                    .withIdentifier(AUTOFILL_SECTION.toLong()).withIcon(R.drawable.ic_settings_black_24dp)
                    .withSelectable(false)
                    .withEnabled(true)
        }

        return autofillPDI!!
    }

    /**
     * Finds the index of the stored auto-logout value among the six value strings and returns 0
     * when none matches, so an unknown value shows the first label. Each value string goes through
     * Integer.parseInt, so a value resource that is not an integer throws NumberFormatException.
     */
    private fun logoutIntervalChosenPosition(): Int {
        var position = 0
        val storedLogoutIntervalEntry = PreferencesUtils.getLogoutInterval(activity)

        Timber.d("drawer_logoutIntervalChosenPosition_activity: $activity")

        val intervals = arrayOf(
            activity.getString(R.string.autoLogoutValues_0),
            activity.getString(R.string.autoLogoutValues_60000),
            activity.getString(R.string.autoLogoutValues_180000),
            activity.getString(R.string.autoLogoutValues_300000),
            activity.getString(R.string.autoLogoutValues_600000),
            activity.getString(R.string.autoLogoutValues_never)
        )

        var index = 0
        // Fixed at 6 to match both arrays; it must change if an interval is added or removed.
        val count = 6

        while (index < count) {
            if (Integer.parseInt(intervals[index]) == storedLogoutIntervalEntry.toInt()) {
                position = index
                break
            }
            ++index
        }

        return position
    }

    /**
     * Unlike fingerprint and logout interval, this builds a new item on each call; a click opens
     * LockHelper's security code options.
     */
    private fun securityCode(): PrimaryDrawerItem {
        securityCodePDI =
            PrimaryDrawerItem().withName(R.string.security_code).withIdentifier(SECURITY_SECURITY_CODE.toLong())
                .withIcon(R.drawable.ic_security_black_24dp).withSelectable(false).withEnabled(true)

        return securityCodePDI!!
    }

    /**
     * Description shows version name and code, for example "2.1 (45)"; a click on VERSION is a
     * no-op in the click listener.
     */
    private fun version(): PrimaryDrawerItem {
        versionPDI =
            PrimaryDrawerItem().withName(R.string.version)
                .withDescription("${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
                .withIdentifier(VERSION.toLong()).withIcon(R.drawable.ic_phone_iphone_black_24dp)
                .withSelectable(false).withEnabled(true)

        return versionPDI!!
    }

    private fun onBoarding(): PrimaryDrawerItem {
        onboardingPDI =
            PrimaryDrawerItem().withName(R.string.introduction)
                .withIdentifier(ONBOARDING.toLong()).withIcon(R.drawable.ic_school_black_24dp)
                .withSelectable(false).withEnabled(true)

        return onboardingPDI!!
    }

    /**
     * Same version description as version(); a click opens AboutScreenActivity.
     */
    private fun about(): PrimaryDrawerItem {
        aboutPDI =
            PrimaryDrawerItem().withName(R.string.about).withDescription("${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
                .withIdentifier(ABOUT.toLong()).withIcon(R.drawable.ic_info_outline_black_24dp)
                .withSelectable(false).withEnabled(true)

        return aboutPDI!!
    }

    /**
     * New item on each call; clicks on TERMS, POLICY and INFORMATION each open their own screen in
     * the click listener.
     */
    private fun terms(): PrimaryDrawerItem {
        termsPDI =
            PrimaryDrawerItem().withName(R.string.terms)
                .withIdentifier(TERMS.toLong()).withIcon(R.drawable.ic_assignment_black_24dp)
                .withSelectable(false).withEnabled(true)

        return termsPDI!!
    }

    private fun policy(): PrimaryDrawerItem {
        policyPDI =
            PrimaryDrawerItem().withName(R.string.policy)
                .withIdentifier(POLICY.toLong()).withIcon(R.drawable.ic_assignment_turned_black_24dp)
                .withSelectable(false).withEnabled(true)

        return policyPDI!!
    }

    private fun information(): PrimaryDrawerItem {
        informationPDI =
            PrimaryDrawerItem().withName(R.string.information_screenTitle)
                .withIdentifier(INFORMATION.toLong()).withIcon(R.drawable.ic_info_outline_black_24dp)
                .withSelectable(false).withEnabled(true)

        return informationPDI!!
    }

    /**
     * With no active account, returns a new uncached item with an empty description. Otherwise it
     * creates or updates lastUpdatePDI from the account's timestampString and pushes it with
     * updateItem, so drawer must already be built. In that path the result is lastUpdatePDI as
     * just assigned, never null.
     */
    private fun lastUpdate(): PrimaryDrawerItem? {
        val activeAccount = activeAccount

        if (activeAccount == null) {
            return PrimaryDrawerItem().withName(R.string.last_update).withDescription("")
                .withIcon(R.drawable.ic_timer_black_24dp).withIdentifier(LAST_UPDATE.toLong()).withSelectable(false)
                .withEnabled(true)
        }

        val timestamp = activeAccount.timestampString

        if (lastUpdatePDI == null) {
            lastUpdatePDI =
                PrimaryDrawerItem().withName(R.string.last_update).withDescription(timestamp)
                    .withIcon(R.drawable.ic_timer_black_24dp).withIdentifier(LAST_UPDATE.toLong()).withSelectable(false)
                    .withEnabled(true)
        } else {
            lastUpdatePDI!!.withDescription(timestamp)
        }

        drawer!!.updateItem(lastUpdatePDI!!)

        return lastUpdatePDI
    }

    private fun feedback(): PrimaryDrawerItem {
        return PrimaryDrawerItem().withName(R.string.contact_us).withIdentifier(FEEDBACK.toLong())
            .withIcon(R.drawable.ic_message_black_24dp).withSelectable(false).withEnabled(true)
    }

    /**
     * Sends a SENDTO intent addressed to the feedback_email resource, with feedbackText as the
     * body. If no app can handle it, ActivityNotFoundException is caught and its message is shown
     * as a long toast.
     */
    private fun sendFeedback() {
        try {
            val intent = Intent(Intent.ACTION_SENDTO)

            intent.data = Uri.parse("mailto:") // only email apps should handle this

            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.feedback_email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject))
            intent.putExtra(Intent.EXTRA_TEXT, feedbackText)

            activity.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, ex.localizedMessage, Toast.LENGTH_LONG).show()
        }

    }


    /**
     * Public entry for the host when the active account changes; it rebuilds the header list with
     * that account marked active.
     */
    fun onNewActiveAccount(activeAccount: Account?) {
        accountsWithActive(activeAccount)
    }

    /**
     * Identifiers 10–12 start the add, manage and register screens. Any other profile is an
     * account row, and selecting it makes its tagged Account the active one in AccountsManager.
     */
    private val onAccountHeaderListener = object : AccountHeader.OnAccountHeaderListener {
        override fun onProfileChanged(view: View?, profile: IProfile<*>, currentProfile: Boolean): Boolean {
            when (profile.identifier.toInt()) {
                ADD_ACCOUNT -> activity.startAddAccountActivity()
                MANAGE_ACCOUNTS -> {
                    activity.startActivity(Intent(activity, AccountsActivity::class.java))
                }
                REGISTER_ACCOUNT -> {
                    activity.startActivity(Intent(activity, RegisterActivity::class.java))
                }
                else -> {
                    val account: Account

                    if (profile is ProfileDrawerItem) {
                        account = profile.tag as Account
                        AccountsManager.getInstance().setActiveAccount(account)
                    }
                }
            }

            return false
        }
    }


    /**
     * Dispatches on the item identifier. LAST_UPDATE and SECURITY_SETTINGS_SECTION have no branch,
     * so clicks on them do nothing. The casts to AppCompatActivity throw ClassCastException if the
     * host is not one.
     */
    private val onDrawerItemClickListener = object : Drawer.OnDrawerItemClickListener {
        override fun onItemClick(view: View?, position: Int, drawerItem: IDrawerItem<*, *>): Boolean {
            when (drawerItem.identifier.toInt()) {

                VERSION -> {
                }
                FEEDBACK -> sendFeedback()
                ABOUT -> activity.startActivity(Intent(activity.applicationContext, AboutScreenActivity::class.java))
                SECURITY_LOGOUT_INTERVAL ->

                    DialogUtils.showAutoLockIntervalDialog(activity as AppCompatActivity)
                SECURITY_FINGERPRINT -> DialogUtils.showUseTouchIdDialog(activity as AppCompatActivity)
                // Failures from LockHelper are only logged, so the click then has no visible
                // effect.
                SECURITY_SECURITY_CODE -> try {
                    LockHelper.getInstance().onSecurityCodeOptions(activity as AppCompatActivity)
                } catch (e: Exception) {
                    Timber.d("LockHelper.na.activity_null")
                }

                AUTOFILL_SECTION ->
                    activity.startActivity(Intent(activity.applicationContext, AutofillSettingsActivity::class.java))

                ONBOARDING -> {
                    Onboarding.getInstance().startPassSecuriumAboOnboarding(activity, false, null)
                }
                TERMS -> activity.startActivity(Intent(activity.applicationContext, TermsActivity::class.java))
                POLICY -> activity.startActivity(Intent(activity.applicationContext, PolicyActivity::class.java))
                INFORMATION -> activity.startActivity(Intent(activity.applicationContext, InformationActivity::class.java))
            }

            return true
        }
    }

    /**
     * Each opening rebuilds the account list and the last-update item, so changes made elsewhere,
     * such as a new sync timestamp or an added account, show up without recreating the drawer.
     */
    private val onDrawerListener = object : Drawer.OnDrawerListener {
        override fun onDrawerOpened(drawerView: View) {
            accountsWithActive(activeAccount)
            lastUpdate()
        }

        override fun onDrawerClosed(drawerView: View) {
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        }
    }

    // The drawer is built only after the listeners above are set up
    init {
        // Kotlin runs property initializers and init blocks in declaration order, so
        // compositeDisposable is also ready when initDrawer subscribes.
        initDrawer()
    }

    /**
     * Reports true only for BIOMETRIC_SUCCESS with the strong authenticator class; not enrolled,
     * hardware unavailable, no hardware and any other status all give false.
     */
    private fun isDeviceHardBiometricPresent(): Boolean {
        return with(BiometricManager.from(activity.applicationContext)) {
            when (canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                BiometricManager.BIOMETRIC_SUCCESS -> true
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> false
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> false
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> false
                else -> false
            }
        }
    }

    /**
     * Ignores the emitted value and re-reads the preference through fingerprint(). An error ends
     * the subscription silently, after which the label no longer updates.
     */
    private inner class UseTouchIdObserver : DisposableObserver<Boolean>() {

        override fun onNext(useTouchId: Boolean) {
            fingerprint()
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    private inner class AutoLockIntervalObserver : DisposableObserver<String>() {

        /**
         * Refreshes the interval label; on MainActivity it also calls createTimer, with activity
         * smart-cast because it is a val.
         */
        override fun onNext(entry: String) {
            logoutInterval()

            if (activity is MainActivity) {
                activity.createTimer()
            }
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    /**
     * Identifiers shared by the click listeners and the items; account rows use their list index
     * as identifier instead.
     */
    companion object {

        private const val ADD_ACCOUNT = 10
        private const val MANAGE_ACCOUNTS = 11
        private const val REGISTER_ACCOUNT = 12

        private const val SECURITY_SETTINGS_SECTION = 30
        private const val SECURITY_LOGOUT_INTERVAL = 31
        private const val SECURITY_SECURITY_CODE = 32
        private const val SECURITY_FINGERPRINT = 33

        private const val AUTOFILL_SECTION = 34

        private const val LAST_UPDATE = 51
        private const val VERSION = 52
        private const val ONBOARDING = 53
        private const val TERMS = 54
        private const val POLICY = 55
        private const val INFORMATION = 56
        private const val FEEDBACK = 57

        private const val ABOUT = 50
    }
}
