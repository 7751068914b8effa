/*
 * Keeps the locally stored Account records in step with accounts from a SharedAccountCache, and
 * adds, updates and deletes them. It also marks which account is active. The manager is created on
 * the first getInstance call and holds no state of its own, because every read goes through
 * Account's static lookups. Add, update and delete can change the active account. Changing it
 * means stamping the account's last-active time, saving it, and posting a sticky
 * ActiveAccountEvent on the default EventBus. The no-argument setActiveAccount picks a replacement
 * account after a deletion.
 */
package ch.tordevia.passsecurium.core;

import android.util.Log;

import ch.tordevia.passsecurium.core.event.ActiveAccountEvent;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.ui.application.PSApplication;
import ch.tordevia.securium.sdk.account.AccountData;
import ch.tordevia.securium.sdk.account.SharedAccountCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AccountsManager {
    public static final String TAG = "AccountsManager";

    private static AccountsManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AccountsManager getInstance() {
        if (instance == null) {
            instance = new AccountsManager();
        }
        return instance;
    }

    /**
     * Matches shared and local accounts by a key built as url + " " + username. For shared entries
     * the url comes from ApiFactory.urlEnterprise(productId), so productId "p1" with username
     * "ann" gives urlEnterprise("p1") + " ann". Local accounts with a matching key take the shared
     * display name. Shared entries with no match are created as new enterprise accounts, unless
     * isHasAccount finds one with the same username and product id.
     */
    public void mergeSystemAndLocalAccounts() throws SecurityException {
        Account.lastTimeActiveAccount();

        SharedAccountCache sharedAccountCache = new SharedAccountCache();
        sharedAccountCache.init(PSApplication.getContext());
        List<AccountData> accountDataList = sharedAccountCache.getAll();
        // If two shared entries give the same key, the later one in getAll order replaces the
        // earlier one.
        Map<String, AccountData> authAccountMap = new HashMap<>();
        // Collect all shared accounts keyed by url + username
        for (AccountData accountData : accountDataList) {
            String productID = accountData.productId;
            String username = accountData.username;
            authAccountMap.put(ApiFactory.urlEnterprise(productID) + " " + username, accountData);
        }
        // Collect all local accounts in database keyed by url + username
        List<Account> localAccountList = Account.accounts();
        Map<String, Account> localAccountMap = new HashMap<>();
        for (Account acc : localAccountList) {
            // The same applies to local accounts: a duplicate url and username keeps only the last
            // account read.
            localAccountMap.put(acc.getUrl() + " " + acc.getUsername(), acc);
        }
        // update local display names
        ArrayList<String> clearedAccounts = new ArrayList<>();
        for (String account_key : localAccountMap.keySet()) {
            if (authAccountMap.containsKey(account_key)) {
                AccountData authAuccount = authAccountMap.get(account_key);
                String newDisplayName = authAuccount.displayName;
                Account updatedLocalAccount = localAccountMap.get(account_key);
                updatedLocalAccount.setDisplayName(newDisplayName);
                // Passing false saves the new display name without changing which account is
                // active.
                updateAccount(updatedLocalAccount, false);
            }
        }
        // Remove cleared accounts from the local map
        for (String account_key : clearedAccounts) {
            localAccountMap.remove(account_key);
        }
        //create auth accounts missing in local
        for (String account_key : authAccountMap.keySet()) {
            if (!localAccountMap.containsKey(account_key)) {
                AccountData authAuccount = authAccountMap.get(account_key);
                String username = authAuccount.username;
                String domain = authAuccount.domain;
                String productId = authAuccount.productId;
                String displayName = authAuccount.displayName;
                Account account = Account.newEnterpriseAccount(ApiFactory.urlEnterprise(productId), productId, username, null, displayName);
                boolean hasAcc = isHasAccount(account);
                // An entry whose username and product id pair is already stored is skipped; the
                // remaining shared entries are still created.
                if (hasAcc) continue;
                // The isEmpty check uses the list read before any inserts. When there were no
                // local accounts, each created account is marked active in turn, so the last
                // sticky event posted names the last account created.
                addAccount(account, localAccountList.isEmpty());
            }
        }
    }

    /**
     * Account.accounts() may return null, and this turns that into an empty list so callers can
     * iterate without checking.
     */
    public List<Account> localAccounts() {
        List<Account> ret = Account.accounts();
        return ret == null ? new ArrayList<>(0) : ret;
    }

    /**
     * Compares only username and product id, using Objects.equals, so two null values count as
     * equal. The url is not compared. The loop scans the whole list even after a match, logging
     * each entry.
     */
    public boolean isHasAccount(Account hasAccount) {
        Timber.d("hasAccount.getUsername: %s", hasAccount.getUsername());
        Timber.d("hasAccount.getProductId: %s", hasAccount.getProductId());

        List<Account> accs = Account.accounts();
        boolean hasAcc = false;
        if (accs != null) {
            for (Account acc : accs) {
                Timber.d("###!!!###showAccountAlreadyExists_list");
                Timber.d("hasAccount.getUsername: %s", acc.getUsername());
                Timber.d("hasAccount.getProductId: %s", acc.getProductId());
                if (Objects.equals(acc.getUsername(), hasAccount.getUsername()) &&
                        Objects.equals(acc.getProductId(), hasAccount.getProductId())) {
                    hasAcc = true;
                    Timber.d("###!!!###showAccountAlreadyExists_acc:true");
                }
            }
        }
        Timber.d("###!!!###showAccountAlreadyExists_hasAcc: %s", hasAcc);
        return hasAcc;
    }

    /**
     * Unlike isHasAccount, this also matches the account package name and lets Account.accountBy
     * do the lookup. getAccountPackage() must be non-null, because name() is called on it.
     */
    public boolean hasAccount(Account hasAccount) {
        Timber.d("hasAccount.getAccountPackage: %s", hasAccount.getAccountPackage().name());
        Timber.d("hasAccount.getUsername: %s", hasAccount.getUsername());
        Timber.d("hasAccount.getProductId: %s", hasAccount.getProductId());
        Account acc = Account.accountBy(hasAccount.getAccountPackage().name(), hasAccount.getUsername(), hasAccount.getProductId());
        return acc != null;
    }

    public void addAccount(Account account, boolean isActive) {
        account.insertOrUpdate();
        if (isActive) {
            setActiveAccount(account);
        }
    }

    /**
     * Deletes the record first. It then removes the OTP access token for this account and the OTP
     * refresh token, each only when its stored value is not the empty string. The refresh token is
     * not tied to this account. When isActive is true, a new active account is chosen from the
     * accounts that remain.
     */
    public void deleteAccount(Account account, boolean isActive) {
        account.delete();
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        if (!Objects.equals(sharedPreferencesUtil.getOTPAccessToken(account), "")) {
            sharedPreferencesUtil.removeOTPAccessToken(account);
        }
        if (!Objects.equals(sharedPreferencesUtil.getOTPRefreshToken(), "")) {
            sharedPreferencesUtil.removeOTPRefreshToken();
        }
        if (isActive) {
            setActiveAccount();
        }
    }

    /**
     * Does the same as addAccount: saves the account, and makes it active only when isActive is
     * true.
     */
    public void updateAccount(Account account, boolean isActive) {
        account.insertOrUpdate();
        if (isActive) {
            setActiveAccount(account);
        }
    }

    /**
     * A sticky post keeps the latest event on the bus, so subscribers that register later still
     * receive the current active account, even when it is null.
     */
    private void postActiveAccountEvent(Account account) {
        EventBus.getDefault().postSticky(new ActiveAccountEvent(account));
    }

    /**
     * A null account is logged and still posted, so subscribers learn that no account is active.
     * Otherwise the last-active time is set to the current time in milliseconds and saved before
     * the event is posted.
     */
    public void setActiveAccount(Account account) {
        if (account == null) {
            Log.e(TAG, "in setActiveAccount method account is null!");
            postActiveAccountEvent(null);
            return;
        }
        account.setLastTimeActive(new Date().getTime());
        account.insertOrUpdate();
        postActiveAccountEvent(account);
    }

    /**
     * Uses the first local account when none is recorded as last active. With no accounts at all,
     * a null event is posted.
     */
    public void setActiveAccount() {
        Account account = Account.lastTimeActiveAccount();
        if (account == null) {
            List<Account> accounts = localAccounts();
            if (accounts.size() > 0) {
                account = accounts.get(0);
            }
        }
        setActiveAccount(account);
    }
}
