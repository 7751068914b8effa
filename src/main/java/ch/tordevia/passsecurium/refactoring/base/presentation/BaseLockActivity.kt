/*
 * Base activity that hooks every screen into the lock flow and an inactivity auto-lock timer. On
 * resume it hands LockHelper a delegate and the activity, or, when skipLock is set, merges system
 * and local accounts instead. It also starts a CountDownTimer sized by the stored logout interval,
 * which calls LockHelper.onLock when it runs out. User interaction and the delegate's
 * fragment-stop callback restart the timer, while fragment-start and onPause cancel it.
 */
package ch.tordevia.passsecurium.refactoring.base.presentation

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import ch.tordevia.passsecurium.core.AccountsManager
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.utils.LockDelegate
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity
import ch.tordevia.securium.sdk.lock.LockHelper
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

abstract class BaseLockActivity : AppCompatActivity() {

    /**
     * Created once in onCreate and installed into the LockHelper singleton on each resume without
     * skipLock, so the helper reports to whichever such activity resumed last.
     */
    private var lockDelegate: LockHelper.Delegate? = null
    private var mAutoLockTimer: CountDownTimer? = null
    private var isAutoLockTimerRunning: Boolean = false
    /**
     * When true, onResume skips LockHelper, user interaction neither notifies LockHelper nor
     * cancels the timer, and onPause leaves the timer running.
     */
    var skipLock = false
    /**
     * Set when onActivityResult has already merged accounts; Android delivers onActivityResult
     * before onResume, so the next onResume sees it, skips its own merge and clears it.
     */
    private var accountsWasMergedInOnActivityResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The restart flag is cleared before MainActivity is launched, so the relaunch happens
        // once; the new-task and clear-task flags drop the current task's back stack.
        if (SharedPreferencesUtil.getInstance().restartFlag) {
            SharedPreferencesUtil.getInstance().restartFlag = false

            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        lockDelegate = LockDelegate(object : LockDelegate.DelegateListener {

            override fun onFragmentStop() {
                startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction()
            }

            override fun onFragmentStart() {
                if (mAutoLockTimer != null) {
                    mAutoLockTimer!!.cancel()
                    isAutoLockTimerRunning = false
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!skipLock) {
            Timber.d("LockHelper::BaseLockActivity_onResume: $this")
            LockHelper.getInstance().setDelegate(lockDelegate)
            LockHelper.getInstance().onActivityResume(this)
        } else {
            //merge system accounts always when activity resume without lock
            if (!accountsWasMergedInOnActivityResult) {
                // A SecurityException from the merge is printed and swallowed so resume continues.
                try {
                    AccountsManager.getInstance().mergeSystemAndLocalAccounts()
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
            accountsWasMergedInOnActivityResult = false
        }

        // This guard stops a second timer from being created while one is still counting, for
        // example when a skipLock activity returns and onPause left its timer alive.
        if (!isAutoLockTimerRunning) {
            createAutoLockTimer()
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        if (!skipLock) {
            Timber.d("LockHelper::BaseLockActivity_onUserInteraction: $this")
            try {
                LockHelper.getInstance().onUserInteraction(this)
            } catch (e: Exception) {
                Timber.d("LockHelper.bla.activity_null")
            }

            startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {

            BaseMvpActivity.ADD_SS_ACCOUNT_REQUEST_CODE -> if (resultCode == RESULT_OK) {
                if (data != null) {
                    val hasName = data.hasExtra("name")
                    val hasProductId =
                        data.hasExtra("productId")
                    val hasUserName =
                        data.hasExtra("username")
                    val hasDomain =
                        data.hasExtra("domain")
                    var hasRememberMe =
                        data.hasExtra("rememberMe")

                    // Accounts are merged only when the result carries the name, productId,
                    // username and domain extras; rememberMe is not required.
                    if (hasName && hasProductId && hasUserName && hasDomain) {

                        try {
                            AccountsManager.getInstance().mergeSystemAndLocalAccounts()
                        } catch (e: SecurityException) {
                            e.printStackTrace()
                        }
                        accountsWasMergedInOnActivityResult = true
                    }
                } else {
                    Timber.i("onActivityResultch.tordevia.securium.action.ADD_ACCOUNT data is null")
                }
            } else {
                Timber.i("onActivityResultch.tordevia.securium.action.ADD_ACCOUNT result $resultCode")
            }
        }
    }

    protected fun createAutoLockTimer() {
        val activity = this
        // An interval of 0 or -1 means no timer is created, and a timer also needs a master
        // password to be installed. Example: an interval of 300000 counts down 300000 ms with a
        // tick every 1000 ms and then locks; onTick does nothing.
        if (PreferencesUtils.getLogoutInterval(baseContext) != 0L && PreferencesUtils.getLogoutInterval(
                baseContext
            ) != -1L && PreferencesUtils.isMasterPasswordInstalled(baseContext)
        ) {
            isAutoLockTimerRunning = true
            mAutoLockTimer =
                object : CountDownTimer(PreferencesUtils.getLogoutInterval(baseContext), 1000) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        try {
                            //check once more to avoid "lock" after "never" clicked
                            if (PreferencesUtils.getLogoutInterval(baseContext) != -1L) {
                                LockHelper.getInstance().onLock(activity)
                            }
                        } catch (e: IllegalStateException) {
                            // retry the lock once after a second
                            Handler().postDelayed({
                                try {
                                    if (PreferencesUtils.getLogoutInterval(
                                            baseContext
                                        ) != -1L
                                    ) {
                                        LockHelper.getInstance().onLock(activity)
                                    }
                                } catch (ee: Throwable) {
                                    Timber.e(
                                        "LockHelper.getInstance().onLock(activity) exception->%s",
                                        ee.localizedMessage
                                    )
                                }
                            }, 1000L)
                        }

                        // The flag is cleared whether the lock ran, was skipped or was deferred to
                        // the retry, so the next onResume or restart creates a fresh timer.
                        isAutoLockTimerRunning = false
                    }
                }.start()
        }
    }

    /**
     * Called on user interaction and from the delegate's fragment-stop callback; it cancels the
     * current countdown unless skipLock is set, then createAutoLockTimer starts a new full-length
     * one if the preferences allow it.
     */
    fun startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction() {
        if (mAutoLockTimer != null && !skipLock) {
            mAutoLockTimer!!.cancel()
            isAutoLockTimerRunning = false
        }
        createAutoLockTimer()
    }

    /**
     * Nulling the timer after cancelling lets onResume's isAutoLockTimerRunning check build a new
     * one on return.
     */
    override fun onPause() {
        super.onPause()
        if (mAutoLockTimer != null && !skipLock) {
            mAutoLockTimer!!.cancel()
            isAutoLockTimerRunning = false
            mAutoLockTimer = null
        }
    }
}
