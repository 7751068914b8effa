/*
 * Runs SharedAccountManager end to end under Robolectric against a stub server that is started
 * before each test and stopped after it. Each test builds a manager, initialises it with the
 * application context, and sends account creation, sign-in and refresh through offMainThread,
 * because those calls wait on main-looper work that only the test thread can drain. Results are
 * checked three ways: through the manager's own get, through a separate SharedAccountCache that
 * reads the system accounts as another app would, and through the app's start-up merge into its
 * local accounts.
 */
package ch.tordevia.securium.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import ch.tordevia.passsecurium.core.AccountsManager;
import com.github.scribejava.core.model.OAuth2AccessTokenErrorResponse;
import com.github.scribejava.core.oauth2.OAuth2Error;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import stubserver.StubServer;
import stubserver.StubUsers;

/**
 * SharedAccountManager against the server replacement (stubs/server) on corp.vaultcorp.example,
 * user dave of the enterprise product "corp".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharedAccountManagerTest.NullUserDataAccountManager.class)
public class SharedAccountManagerTest {

    /**
     * Android's addAccountExplicitly takes null user-data values (SharedAccountCache writes one for
     * each unset field); Robolectric's shadow throws on them, so they are left out here, which
     * reads back the same.
     */
    @Implements(AccountManager.class)
    public static class NullUserDataAccountManager extends ShadowAccountManager {
        @Implementation
        @Override
        protected boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
            // Only values that getString returns as non-null are copied. A non-string value also
            // reads as null, so it is dropped as well.
            Bundle set = new Bundle();
            for (String key : userdata.keySet()) {
                if (userdata.getString(key) != null) {
                    set.putString(key, userdata.getString(key));
                }
            }
            // The result comes from the parent shadow, so what happens when the account already
            // exists is left to Robolectric's own behaviour.
            return super.addAccountExplicitly(account, password, set);
        }
    }

    /**
     * The test user's password on the stub server; every sign-in in these tests that is expected
     * to succeed depends on it matching.
     */
    private static final String PASSWORD = "Dave#Vault2024";

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void startServer() throws Exception {
        // Started before each test and stopped by stopServer after it, so no server outlives a
        // test; if start throws, the test fails before any account work.
        StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_KEYSTORE), StubServer.DEFAULT_PASSWORD);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Token and account calls block on main-looper work, so they run on another thread. */
    private <T> T offMainThread(Callable<T> job) throws Exception {
        // The job runs on a fresh thread while this thread idles the main looper every 5 ms.
        // Robolectric runs queued main-looper tasks only when told to, so without the loop the job
        // would not progress.
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        try {
            return task.get();
        } catch (ExecutionException e) {
            // Rethrowing the cause lets tests catch the job's own exception type, such as
            // OAuth2AccessTokenErrorResponse or AccountException, instead of ExecutionException.
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void requestTokenStoresTheTokensOnTheCreatedAccount() throws Exception {
        SharedAccountManager manager = new SharedAccountManager();
        manager.init(context);
        // The display name given here is the one expected later on the shared and local copies.
        AccountId id = AccountId.fromParts("corp", "dave", null, "Dave at work");

        // create runs first, so requestToken stores its tokens on the account created with this
        // display name rather than making a new one.
        SecuriumToken token = offMainThread(() -> {
            manager.create(id, PASSWORD);
            return manager.requestToken(context, id, PASSWORD);
        });

        // Username and domain come back from the server in the token, not from the id.
        assertEquals("dave", token.username);
        assertEquals("corp.vaultcorp.example", token.domain);
        AccountData stored = manager.get(id);
        assertEquals(token.accessToken, stored.accessToken);
        assertNotNull(stored.refreshToken);
        assertTrue(stored.tokenExpiresAt.after(new Date()));
        // The system accounts hold the same record for the other apps.
        SharedAccountCache other = new SharedAccountCache();
        other.init(context);
        List<AccountData> all = other.getAll();
        assertEquals(1, all.size());
        assertEquals("Dave at work", all.get(0).displayName);
        assertEquals(PASSWORD, all.get(0).password);
        assertEquals(token.accessToken, all.get(0).accessToken);
        // Compared in whole seconds, so the two copies may differ only below one second: 5123 ms
        // and 5999 ms both give 5.
        assertEquals(stored.tokenExpiresAt.getTime() / 1000, all.get(0).tokenExpiresAt.getTime() / 1000);

        // The app's start-up merge brings the shared account into its own accounts.
        AccountsManager.getInstance().mergeSystemAndLocalAccounts();
        // After the merge, the one shared account exists locally with the same username and
        // display name.
        List<ch.tordevia.passsecurium.core.network.entries.common.Account> local = AccountsManager.getInstance().localAccounts();
        assertEquals(1, local.size());
        assertEquals("dave", local.get(0).getUsername());
        assertEquals("Dave at work", local.get(0).getDisplayName());
    }

    @Test
    public void requestTokenWithoutAnAccountStoresItUnderTheCallersIdAndGetTokenRefreshesIt() throws Exception {
        SharedAccountManager manager = new SharedAccountManager();
        manager.init(context);
        // No display name is given and no account is created first, so requestToken alone must
        // create the account under this id.
        AccountId id = AccountId.fromParts("corp", "dave", null, null);

        SecuriumToken first = offMainThread(() -> manager.requestToken(context, id, PASSWORD));

        AccountData stored = manager.get(id);
        // Without a display name, the stored account gets username@domain, with the domain taken
        // from the server's token.
        assertEquals("dave@corp.vaultcorp.example", stored.displayName);
        // Kept to show that a refresh replaces the refresh token as well as the access token.
        String firstRefresh = stored.refreshToken;
        SecuriumToken refreshed = offMainThread(() -> {
            // Invalidating first makes getToken go through the refresh token instead of returning
            // the cached access token.
            manager.invalidateAccessTokenForAccount(id);
            return manager.getToken(context, id);
        });
        assertNotEquals(first.accessToken, refreshed.accessToken);
        assertEquals(refreshed.accessToken, manager.get(id).accessToken);
        // The server hands out a new refresh token on refresh, and the manager stores it.
        assertNotEquals(firstRefresh, manager.get(id).refreshToken);
    }

    @Test
    public void aRefusedRefreshClearsBothTokens() throws Exception {
        SharedAccountManager manager = new SharedAccountManager();
        manager.init(context);
        AccountId id = AccountId.fromParts("corp", "dave", null, null);
        // Builds the state in which getToken must refresh: no access token, and a refresh token
        // the server does not know, written back through update.
        offMainThread(() -> {
            manager.requestToken(context, id, PASSWORD);
            AccountData stale = manager.get(id);
            stale.accessToken = null;
            stale.refreshToken = "revoked";
            manager.update(stale);
            return null;
        });

        try {
            // The server answers with invalid_grant, which surfaces unchanged as
            // OAuth2AccessTokenErrorResponse.
            offMainThread(() -> manager.getToken(context, id));
            fail("a refresh token the server doesn't know must be refused");
        } catch (OAuth2AccessTokenErrorResponse e) {
            assertEquals(OAuth2Error.INVALID_GRANT, e.getError());
        }
        // The refused refresh removed the stored refresh token; the access token was already null.
        assertNull(manager.get(id).refreshToken);
        try {
            // The second call fails with the manager's own AccountException instead of a second
            // server refusal.
            offMainThread(() -> manager.getToken(context, id));
            fail("without a refresh token only requestToken can sign in again");
        } catch (AccountException e) {
            assertEquals("Refresh token not found", e.getMessage());
        }
    }

    @Test
    public void wrongPasswordIsRefusedAndStoresNothing() throws Exception {
        SharedAccountManager manager = new SharedAccountManager();
        manager.init(context);
        AccountId id = AccountId.fromParts("corp", "dave", null, "Dave");

        try {
            // The server's description for a bad password is passed through in the exception.
            offMainThread(() -> manager.requestToken(context, id, "wrong"));
            fail("a wrong password must not give a token");
        } catch (OAuth2AccessTokenErrorResponse e) {
            assertEquals("Invalid credentials.", e.getErrorDescription());
        }
        // A failed sign-in leaves no account under the id.
        assertNull(manager.get(id));
        try {
            // With no stored account, getToken fails before any refresh is tried.
            offMainThread(() -> manager.getToken(context, id));
            fail("no account, no token");
        } catch (AccountException e) {
            assertEquals("Account not found", e.getMessage());
        }
    }

    @Test
    public void aNewPasswordSignedInWithIsKeptForTheOtherApps() throws Exception {
        SharedAccountManager manager = new SharedAccountManager();
        manager.init(context);
        AccountId id = AccountId.fromParts("corp", "dave", null, "Dave");
        // The first sign-in stores the original password on the shared account.
        offMainThread(() -> manager.requestToken(context, id, PASSWORD));

        // Changed on the web portal, then typed into the app.
        StubUsers.setPassword("corp", "dave", "Dave#Vault2025");
        // Signing in again on the same id with the changed password must overwrite the stored
        // password.
        offMainThread(() -> manager.requestToken(context, id, "Dave#Vault2025"));

        SharedAccountCache other = new SharedAccountCache();
        other.init(context);
        // get(0) is the only account, so the cache reading the system accounts sees the new
        // password.
        assertEquals("Dave#Vault2025", other.getAll().get(0).password);
    }

    @Test
    public void theMergeCreatesEverySharedAccountThatIsMissingLocally() throws Exception {
        SharedAccountManager manager = new SharedAccountManager();
        manager.init(context);
        // Two shared accounts exist before the merge.
        offMainThread(() -> {
            manager.create(AccountId.fromParts("corp", "dave", null, "Dave"), PASSWORD);
            manager.create(AccountId.fromParts("corp", "carol", null, "Carol"), "carol-pw");
            return null;
        });
        // dave is already stored, under an address the app used before, so only carol is missing.
        AccountsManager.getInstance().addAccount(ch.tordevia.passsecurium.core.network.entries.common.Account.newEnterpriseAccount(
                "https://old.vaultcorp.example/", "corp", "dave", PASSWORD, "Dave"), true);

        // Both shared accounts are compared with the local list, which already holds the first
        // user under a different server address.
        AccountsManager.getInstance().mergeSystemAndLocalAccounts();

        List<ch.tordevia.passsecurium.core.network.entries.common.Account> local = AccountsManager.getInstance().localAccounts();
        // Two rather than three: the existing local account was taken as a match despite its other
        // address, so only the missing user was added.
        assertEquals(2, local.size());
        // The newly added account comes first in the local list.
        assertEquals("carol", local.get(0).getUsername());
    }
}
