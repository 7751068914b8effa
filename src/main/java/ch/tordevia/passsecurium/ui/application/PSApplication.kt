/*
 * Sets up the process once at start. It builds the Dagger component and injects itself, then
 * initialises preferences and the encrypted database. It then prepares network, trust and locale
 * handling, shows onboarding if it has not been shown yet, and configures the lock screen. The
 * order matters: the static context and SharedPreferencesUtil must exist before the steps that
 * read them. The companion exposes the component and the application to code that has no
 * injection.
 */
package ch.tordevia.passsecurium.ui.application

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatDelegate

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.AccountsManager
import ch.tordevia.passsecurium.core.NetworkAvailabilityManager
import ch.tordevia.passsecurium.core.network.ApiFactory
import ch.tordevia.passsecurium.domain.item.encryptor.DatabaseEncryptor
import ch.tordevia.passsecurium.refactoring.base.di.AppComponent
import ch.tordevia.passsecurium.refactoring.base.di.DaggerAppComponent
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil
import ch.tordevia.passsecurium.ui.mvp.account.prelogin.PreLoginActivity
import ch.tordevia.passsecurium.ui.mvp.information.SecuriumTrustManager
import ch.tordevia.securium.sdk.lock.LockHelper
import ch.tordevia.securium.sdk.lock.config.LockScreenConfig
import ch.tordevia.securium.sdk.onboarding.Onboarding

import com.activeandroid.ActiveAndroid

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

import net.sqlcipher.database.SQLiteDatabase

import timber.log.Timber

class PSApplication : Application(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    private var mLangReceiver: BroadcastReceiver? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned first because the companion's get() and onBoarding() read it, and they would
        // fail while it is still null.
        context = applicationContext

        // The component must be built and this instance injected before androidInjector() is
        // called, because dispatchingAndroidInjector is lateinit.
        appComponent = DaggerAppComponent.builder()
            .application(this)
            .build()
        appComponent.inject(this)

        // Must run before initDatabase, onBoarding and onLanguageChanged, which all call
        // SharedPreferencesUtil.getInstance().
        SharedPreferencesUtil.init(this)

        initDatabase()

        ApiFactory.context = applicationContext
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        SecuriumTrustManager.inititialize(this)
        setupLangReceiver()
        NetworkAvailabilityManager.getInstance(applicationContext)
        onBoarding()

        // Any exception from LockHelper is only logged at debug level, so app start continues
        // without lock handling.
        try {
            Timber.d("LockHelper::PSApplication: $this")
            LockHelper.getInstance().onApplicationStart(this)
        } catch (e: Exception) {
            Timber.d("LockHelper.psa.activity_null")
        }

        val builder: LockScreenConfig.Builder = LockScreenConfig.Builder()
            .withAppName(R.string.passsecurium_app)
            .withStatusBarColorRes(R.color.colorPrimaryDark)
            .withLogo(R.drawable.logo_passsecurium)

        try {
            LockHelper.getInstance().setLockConfig(builder.build())
        } catch (e: Exception) {
            Timber.d("LockHelper.aafs.activity1_null")
        }
    }

    /**
     * The null check registers the receiver at most once, even if this is called again, and the
     * existing receiver is returned.
     */
    private fun setupLangReceiver(): BroadcastReceiver? {
        if (mLangReceiver == null) {
            mLangReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    onLanguageChanged()
                }
            }

            val filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
            registerReceiver(mLangReceiver, filter)
        }
        return mLangReceiver
    }

    /**
     * A locale change only sets the restart flag in preferences; nothing else is done here.
     */
    private fun onLanguageChanged() {
        SharedPreferencesUtil.getInstance().restartFlag = true
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    private fun initDatabase() {
        Timber.d("Db initialization has been triggered")
        // The SQLCipher native libraries are loaded before the encryptor or ActiveAndroid touch
        // the database.
        SQLiteDatabase.loadLibs(this)

        val encryptor: DatabaseEncryptor = DatabaseEncryptor.getInstance(applicationContext)
        encryptor.initialize()

        // ActiveAndroid, the account merge and the default account are set up only when
        // isEncryptedPass is false; otherwise the database is not opened here.
        if (!encryptor.isEncryptedPass) {
            // isMigrated is read before setMigrated(true), so the first run passes false and every
            // later run passes true.
            ActiveAndroid.initialize(applicationContext, encryptor.passphrase, SharedPreferencesUtil.getInstance().isMigrated)
            SharedPreferencesUtil.getInstance().setMigrated(true)
            // A SecurityException from the merge is logged and swallowed, so the default account
            // is still set.
            try {
                AccountsManager.getInstance().mergeSystemAndLocalAccounts()
            } catch (e: SecurityException) {
                Timber.e("Db initialization has problems")
                e.printStackTrace()
            }
            setDefaultAccount()
        }

        Timber.d("Db initialization has been finished")
    }

    private fun setDefaultAccount() {
        AccountsManager.getInstance().setActiveAccount()
    }

    /**
     * Runs only once: after onboarding starts, the shown flag is set and first start is marked
     * false, so later launches skip it.
     */
    private fun onBoarding() {
        if (!SharedPreferencesUtil.getInstance().isOnBoardingWasShown) {
            Onboarding.getInstance().startPassSecuriumAboOnboarding(
                context,
                true,
                PreLoginActivity::class.java
            )
            SharedPreferencesUtil.getInstance().putOnBoardingWasShown(true)
            SharedPreferencesUtil.getInstance().putFirstStart(false)
        }
    }

    companion object {

        /**
         * Accessing this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var appComponent: AppComponent

        @JvmStatic
        fun get(): PSApplication {
            // The !! throws if onCreate has not yet set context.
            return Companion.context!!.applicationContext as PSApplication
        }

        /**
         * As an operator, this allows PSApplication[context] to get the application from any
         * context.
         */
        operator fun get(context: Context): PSApplication {
            return context.applicationContext as PSApplication
        }

        /**
         * The setter is private, so only onCreate assigns it.
         */
        @JvmStatic
        var context: Context? = null
            private set

        const val KEYSTORE_DATABASE_KEY: String = "PassSecuriumLogin"
    }
}
