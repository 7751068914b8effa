/*
 * Keeps an in-memory list of account records mirrored from the Android AccountManager accounts of
 * one account type, and writes each create, update and delete back to those system accounts. init
 * loads the list once from the system accounts, and the lookup and write methods throw
 * IllegalStateException until it has run. Each system write is posted to a main-thread Handler
 * while the calling thread holds mLock and waits on a CountDownLatch for up to ten seconds, so
 * writes run one at a time. Records are matched by product id, username and domain, which each
 * system account stores as user data next to its tokens and an expiry date string.
 */
package ch.tordevia.securium.sdk.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SharedAccountCache {

    /**
     * User-data keys under which each system account stores its identifying fields and tokens;
     * accountToData, dataToBundle, matches and getAccount all read or write through these same
     * keys.
     */
    private static final String KEY_PRODUCT_ID = "PRODUCTID";
    private static final String KEY_USERNAME = "USERNAME";
    private static final String KEY_DOMAIN = "DOMAIN";
    private static final String KEY_ACCESS_TOKEN = "ACCESSTOKEN";
    private static final String KEY_REFRESH_TOKEN = "REFRESHTOKEN";
    private static final String KEY_TOKEN_EXPIRES_AT = "TOKENEXPIRESAT";

    /**
     * Account type used for every system-account query and every new account; it is static, so
     * setAccountType changes it for all instances.
     */
    private static String sAccountType = "SwissSecurium";
    /**
     * Each AccountManager write is posted to this main-looper handler, and the posted code reports
     * back through a Callback.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private ErrorHandler errorHandler;
    private Context mContext;
    /**
     * Null until init runs; afterwards it is the list that get, create, update and delete search
     * and change under mLock.
     */
    private List<AccountData> mAccounts;
    /**
     * Expiry dates are stored as strings in this pattern; parsing in accountToData and formatting
     * in dataToBundle share it, so changing it makes previously stored expiries fail to parse and
     * load as null.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z", Locale.ENGLISH);
    private final Object mLock = new Object();


    /**
     * Keeps the application context, which lives as long as the process. The list is built only on
     * the first call; later calls replace the context but keep the list, so system accounts added
     * by other code afterwards are not seen by the cache.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        if (mAccounts == null) {
            AccountManager accountManager = AccountManager.get(mContext);
            Account[] systemAccounts = getSystemAccounts();
            mAccounts = new ArrayList<>();
            if (systemAccounts != null) {
                for (Account systemAccount : systemAccounts) {
                    // Each system account becomes one record through accountToData; nothing is
                    // written back while loading.
                    mAccounts.add(accountToData(accountManager, systemAccount));
                }
            }
        }
    }

    /**
     * Linear search with AccountId.matches; returns the first matching record itself, so changes
     * to it change the cached entry, or null when nothing matches.
     */
    AccountData get(AccountId id) {
        synchronized (mLock) {
            checkInitComplete();

            for (AccountData accountData : mAccounts) {
                if (id.matches(accountData.productId, accountData.username, accountData.domain)) {
                    return accountData;
                }
            }
        }

        return null;
    }

    /**
     * Returns the cached list itself rather than a copy, so callers can read and change it outside
     * mLock.
     */
    public List<AccountData> getAll() {
        synchronized (mLock) {
            checkInitComplete();

            return mAccounts;
        }
    }

    /**
     * Wraps the id and password in a new record with no tokens and delegates to the record-based
     * create.
     */
    void create(AccountId id, String password) throws AccountException {
        AccountData accountData = new AccountData(id);
        accountData.password = password;
        create(accountData);
    }

    /**
     * Does nothing when a cached record already matches the id. Otherwise names the record, asks
     * the main thread to add the system account, waits, and caches the record only on success.
     */
    void create(AccountData accountData) throws AccountException {
        synchronized (mLock) {
            checkInitComplete();

            for (AccountData data : mAccounts) {
                if (accountData.getId().matches(data.productId, data.username, data.domain)) {
                    return;
                }
            }
            // Uniqueness is checked against cached display names only; see makeUniqueName.
            accountData.displayName = makeUniqueName(accountData.getId().getDisplayName());
            final ResultHolder result = new ResultHolder();
            final CountDownLatch latch = new CountDownLatch(1);
            addSystemAccount(accountData.getId(), accountData, (success, error) -> {
                result.success = success;
                result.error = error;
                latch.countDown();
            });
            try {
                // The boolean from await is not used: after ten seconds without a callback,
                // success stays false and error null, so the checks below throw "Failed to create
                // account". Called on the main thread, the posted work cannot run during this
                // wait, so the call always ends that way.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AccountException(e);
            }
            if (result.error != null) {
                throw new AccountException(result.error);
            }
            if (!result.success) {
                throw new AccountException("Failed to create account");
            }
            // The entry is cached only after the system write has succeeded.
            mAccounts.add(accountData);
        }
    }

    /**
     * Copies the password and the three token fields onto every cached record that matches the id
     * and pushes each to its system account, waiting as create does. Display name and identifying
     * fields stay unchanged; an id with no match changes nothing and raises no error. The
     * invalidate methods pass the cached record itself, so the copy is then a self-assignment.
     */
    void update(AccountData accountData) throws AccountException {
        synchronized (mLock) {
            checkInitComplete();

            for (AccountData data : mAccounts) {
                if (accountData.getId().matches(data.productId, data.username, data.domain)) {
                    data.password = accountData.password;
                    data.accessToken = accountData.accessToken;
                    data.refreshToken = accountData.refreshToken;
                    data.tokenExpiresAt = accountData.tokenExpiresAt;
                    final ResultHolder result = new ResultHolder();
                    final CountDownLatch latch = new CountDownLatch(1);
                    // The system write uses the given record's values, which equal the cached ones
                    // after the copy above.
                    updateSystemAccount(accountData.getId(), accountData, (success, error) -> {
                        result.success = success;
                        result.error = error;
                        latch.countDown();
                    });
                    try {
                        latch.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AccountException(e);
                    }
                    if (result.error != null) {
                        throw new AccountException(result.error);
                    }
                    if (!result.success) {
                        throw new AccountException("Failed to update account");
                    }
                }
            }
        }
    }

    /**
     * Matching records leave the cache before the system removal is attempted, so they stay out of
     * the cache even when that removal fails or times out and this method throws.
     */
    public void delete(AccountId id) throws AccountException {
        synchronized (mLock) {
            checkInitComplete();

            for (Iterator<AccountData> it = mAccounts.iterator(); it.hasNext(); ) {
                AccountData data = it.next();
                if (id.matches(data.productId, data.username, data.domain)) {
                    it.remove();
                }
            }
            final ResultHolder result = new ResultHolder();
            final CountDownLatch latch = new CountDownLatch(1);
            deleteSystemAccount(id, (success, error) -> {
                result.success = success;
                result.error = error;
                latch.countDown();
            });
            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AccountException(e);
            }
            if (result.error != null) {
                throw new AccountException(result.error);
            }
            if (!result.success) {
                throw new AccountException("Failed to delete account");
            }
        }
    }

    /**
     * Clears the access token and expiry but keeps the refresh token, so the next
     * SharedAccountManager.getToken refreshes. The nested get and update lock mLock again, which
     * Java's reentrant monitors allow. An unknown id is ignored.
     */
    void invalidateAccessToken(AccountId id) throws AccountException {
        synchronized (mLock) {
            AccountData accountData = get(id);
            if (accountData != null) {
                accountData.accessToken = null;
                accountData.tokenExpiresAt = null;
                update(accountData);
            }
        }
    }

    /**
     * Also clears the refresh token, so getToken throws "Refresh token not found" until
     * requestToken is called again with a password.
     */
    void invalidateTokens(AccountId id) throws AccountException {
        synchronized (mLock) {
            AccountData accountData = get(id);
            if (accountData != null) {
                accountData.accessToken = null;
                accountData.tokenExpiresAt = null;
                accountData.refreshToken = null;
                update(accountData);
            }
        }
    }

    /**
     * Reads the system accounts directly instead of the cache and does not check that init has
     * run; the first account whose stored product id, username and domain match is returned, or
     * null.
     */
    public Account getAccount(AccountId accountId) {
        AccountManager accountManager = AccountManager.get(mContext);
        Account[] systemAccounts = accountManager.getAccountsByType(getAccountType());
        for (Account a : systemAccounts) {
            if (accountId.matches(accountManager.getUserData(a, KEY_PRODUCT_ID),
                    accountManager.getUserData(a, KEY_USERNAME),
                    accountManager.getUserData(a, KEY_DOMAIN))) {
                return a;
            }
        }
        return null;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }


    /**
     * Takes effect for later system queries only; init loads accounts of the type in effect when
     * it runs, so call this before init.
     */
    public static void setAccountType(String type) {
        if (type == null) {
            throw new RuntimeException("SharedAccountCache.setAccountType(): type must be non-null");
        }
        sAccountType = type;
    }

    private String getAccountType() {
        return sAccountType == null ? "SwissSecurium" : sAccountType;
    }

    private Account[] getSystemAccounts() {
        return AccountManager.get(mContext).getAccountsByType(getAccountType());
    }

    /**
     * Runs on the main thread. An existing matching system account counts as success without
     * adding anything, and the caller then caches its record. Otherwise one addAccountExplicitly
     * call creates the account, named by the record's display name, with its password and
     * user-data bundle, and its boolean is the result.
     */
    private void addSystemAccount(AccountId id, AccountData accountData, Callback callback) {
        sHandler.post(() -> {
            try {
                AccountManager accountManager = AccountManager.get(mContext);
                Account[] systemAccounts = getSystemAccounts();
                for (Account a : systemAccounts) {
                    if (matches(accountManager, id, a)) {
                        callback.onResult(true, null);
                        return;
                    }
                }
                Account account = new Account(accountData.displayName, getAccountType());
                Bundle data = dataToBundle(id, accountData);
                boolean success = accountManager.addAccountExplicitly(account, accountData.password, data);
                callback.onResult(success, null);
            } catch (Exception e) {
                if (errorHandler != null) {
                    errorHandler.onError(e);
                }
                callback.onResult(false, e);
            }
        });
    }

    /**
     * Writes to the first matching system account only; when none matches it still reports
     * success, so the cache change made by update stands.
     */
    private void updateSystemAccount(AccountId id, AccountData accountData, Callback callback) {
        sHandler.post(() -> {
            try {
                AccountManager accountManager = AccountManager.get(mContext);
                Account[] systemAccounts = getSystemAccounts();
                for (Account a : systemAccounts) {
                    if (matches(accountManager, id, a)) {
                        Bundle data = dataToBundle(id, accountData);
                        try {
                            // The password is written as the account password; every other field
                            // goes in as user data.
                            accountManager.setPassword(a, accountData.password);
                            // Cleared tokens and expiry arrive here as null values in the bundle
                            // and are written like any other key.
                            for (String key : data.keySet()) {
                                accountManager.setUserData(a, key, data.getString(key));
                            }
                            callback.onResult(true, null);
                        } catch (Exception e) {
                            callback.onResult(false, e);
                        }
                        return;
                    }
                }
                callback.onResult(true, null);
            } catch (Exception e) {
                if (errorHandler != null) {
                    errorHandler.onError(e);
                }
                callback.onResult(false, e);
            }
        });
    }

    /**
     * Removes the first matching system account; no match counts as success, so deleting an
     * unknown id does not throw.
     */
    private void deleteSystemAccount(AccountId id, Callback callback) {
        sHandler.post(() -> {
            try {
                AccountManager accountManager = AccountManager.get(mContext);
                Account[] systemAccounts = getSystemAccounts();
                for (Account a : systemAccounts) {
                    if (matches(accountManager, id, a)) {
                        boolean success = accountManager.removeAccountExplicitly(a);
                        callback.onResult(success, null);
                        return;
                    }
                }
                callback.onResult(true, null);
            } catch (Exception e) {
                if (errorHandler != null) {
                    errorHandler.onError(e);
                }
                callback.onResult(false, e);
            }
        });
    }

    private static void notifyDeleteResult(Callback callback, AccountManagerFuture<Boolean> future) {
        try {
            boolean deleted = future.getResult();
            callback.onResult(deleted, null);
        } catch (Exception e) {
            callback.onResult(false, e);
        }
    }

    /**
     * The display name is the system account's name. A missing expiry string makes parse throw
     * NullPointerException and an unreadable one ParseException; both leave tokenExpiresAt null,
     * which SharedAccountManager treats as expired.
     */
    private AccountData accountToData(AccountManager accountManager, Account account) {
        AccountData accountData = new AccountData();
        accountData.productId = accountManager.getUserData(account, KEY_PRODUCT_ID);
        accountData.username = accountManager.getUserData(account, KEY_USERNAME);
        accountData.domain = accountManager.getUserData(account, KEY_DOMAIN);
        accountData.password = accountManager.getPassword(account);
        accountData.displayName = account.name;
        accountData.accessToken = accountManager.getUserData(account, KEY_ACCESS_TOKEN);
        accountData.refreshToken = accountManager.getUserData(account, KEY_REFRESH_TOKEN);
        try {
            accountData.tokenExpiresAt = mDateFormat.parse(accountManager.getUserData(account, KEY_TOKEN_EXPIRES_AT));
        } catch (ParseException | NullPointerException e) {
            // nop
        }
        return accountData;
    }

    /**
     * Identifying values come from the id argument, not the record. The password is not in the
     * bundle; callers pass it to the AccountManager separately.
     */
    private Bundle dataToBundle(AccountId id, AccountData accountData) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USERNAME, id.getUsername());
        bundle.putString(KEY_DOMAIN, id.getDomain());
        bundle.putString(KEY_PRODUCT_ID, id.getProductId());
        bundle.putString(KEY_ACCESS_TOKEN, accountData.accessToken);
        bundle.putString(KEY_REFRESH_TOKEN, accountData.refreshToken);
        if (accountData.tokenExpiresAt == null) {
            bundle.putString(KEY_TOKEN_EXPIRES_AT, null);
        } else {
            bundle.putString(KEY_TOKEN_EXPIRES_AT, mDateFormat.format(accountData.tokenExpiresAt));
        }
        return bundle;
    }

    /**
     * Applies the same AccountId.matches test used on cached records to a system account's stored
     * identifying values.
     */
    private boolean matches(AccountManager accountManager, AccountId accountId, Account account) {
        final String productId = accountManager.getUserData(account, KEY_PRODUCT_ID);
        final String username = accountManager.getUserData(account, KEY_USERNAME);
        final String domain = accountManager.getUserData(account, KEY_DOMAIN);
        return accountId.matches(productId, username, domain);
    }

    /**
     * Appends " (n)" with n counting from 1 until the name is unused: if the cache holds "a@b" and
     * "a@b (1)", base "a@b" yields "a@b (2)". A base that is unused is returned unchanged.
     */
    private String makeUniqueName(String base) {
        Set<String> names = new HashSet<>();
        for (AccountData a : mAccounts) {
            names.add(a.displayName);
        }
        StringBuilder sb = new StringBuilder();
        String name = base;
        for (int i = 1; names.contains(name); i++) {
            sb.setLength(0);
            sb.append(base).append(" (").append(i).append(")");
            name = sb.toString();
        }
        return name;
    }

    /**
     * mContext is set only by init, so null here means init has not run.
     */
    private void checkInitComplete() {
        if (mContext == null) {
            throw new IllegalStateException("Accounts not initialized. Call SharedAccountCache.init(Context) first");
        }
    }

    /**
     * Result of one posted system write; error is null unless an exception was caught.
     */
    interface Callback {
        void onResult(boolean result, Throwable error);
    }


    /**
     * Carries the callback's values from the main thread to the waiting thread; countDown before
     * await returns makes them visible to that thread.
     */
    private class ResultHolder {
        boolean success;
        Throwable error;
    }

    /**
     * Receives exceptions caught by the posted writes before they are returned to the waiting
     * call.
     */
    public interface ErrorHandler {
        void onError(Throwable t);
    }

}
