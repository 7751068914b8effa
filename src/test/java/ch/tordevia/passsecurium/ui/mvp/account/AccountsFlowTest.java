/*
 * Drives the app's sign-in, registration, account-edit and account-switch screens under
 * Robolectric against a local stub server that each test starts and stops. Tests build an
 * activity, fill its fields, tap buttons, and follow each started intent into the next activity
 * with next. Network answers arrive on background threads, so every wait goes through await, which
 * runs the main looper and polls a condition. Results are checked in three places: the dialogs
 * shown, the accounts stored through AccountsManager, and the rows AccountsActivity lists.
 * StubUsers changes server-side user state mid-test to force the OTP, mailed-code, blocked and
 * changed-password paths.
 */
package ch.tordevia.passsecurium.ui.mvp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.ui.mvp.account.edit.EditAccountActivity;
import ch.tordevia.passsecurium.ui.mvp.account.login.LoginActivity;
import ch.tordevia.passsecurium.ui.mvp.account.login.MicrosoftRedirectActivity;
import ch.tordevia.passsecurium.ui.mvp.account.prelogin.PreLoginActivity;
import ch.tordevia.passsecurium.ui.mvp.account.registration.RegisterActivity;
import ch.tordevia.passsecurium.ui.mvp.accounts.AccountsActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.StubUsers;

/**
 * Sign-in, registration and account management from PreLoginActivity against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsFlowTest {

    /**
     * Runs before every test, so each test talks to a server started just for it. The server is
     * given a port, a keystore file and its password.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_KEYSTORE), StubServer.DEFAULT_PASSWORD);
    }

    /**
     * JUnit runs this after every test, including failed ones, so the next test can start the
     * server on the same port.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds; network calls run on Rx's io threads. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Allows at most 1000 rounds with a 20 ms sleep each, so a condition that never holds
        // fails after roughly 20 seconds plus the time spent idling.
        for (int i = 0; i < 1000; i++) {
            // Idling first lets results that background threads have posted to the main thread
            // reach the UI before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Takes the intent that the from activity started and checks that it targets the expected
     * class. It then builds that activity from the same intent, so any extras it carries reach the
     * new screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** PreLoginActivity, a tap on an account type's card, and the login screen it opens. */
    private static LoginActivity loginScreen(int accountTypeCard) {
        // setup() creates, starts and resumes the activity, so its click listeners are in place
        // before the card is tapped.
        PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
        preLogin.findViewById(accountTypeCard).performClick();
        // Tapping an account type's card finishes PreLoginActivity as well as opening the login
        // screen.
        assertTrue(preLogin.isFinishing());
        return next(preLogin, LoginActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no dialog has been shown or the latest one has no standard message view.
     * That lets await keep polling instead of throwing.
     */
    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Does a linear search of the stored accounts by exact username and returns null when none
     * matches.
     */
    private static Account account(String username) {
        for (Account a : AccountsManager.getInstance().localAccounts()) {
            if (username.equals(a.getUsername())) {
                return a;
            }
        }
        return null;
    }

    /** The sign-in ended in the database and on the main screen; AccountsActivity lists it. */
    private static void assertSignedIn(LoginActivity login, String username) {
        // The main screen must be the next activity started, and this reads it off login's queue.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(account(username));
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        RecyclerView list = accounts.findViewById(R.id.accountsRecyclerView);
        // The explicit measure and a 1000 by 2000 layout make the RecyclerView bind rows, so
        // getChildCount sees them. Only rows that fit in that box are checked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        boolean listed = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.titleTextView);
            // Uses contains rather than equals, so a title that merely includes the username
            // counts as a match.
            listed |= title.getText().toString().contains(username);
        }
        assertTrue(username + " listed in AccountsActivity", listed);
    }

    /** Each text's lines fit its view, and the view lies wholly within the pop-up's window. */
    private static void assertWhole(View view) {
        // Checks three things. The visible rect must be as large as the view, so the view is not
        // clipped by a parent. The text layout's height must fit inside the view minus its top and
        // bottom padding, so no line is cut off.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            Rect shown = new Rect();
            assertTrue(text.getText() + " shown whole", text.getGlobalVisibleRect(shown)
                    && shown.width() == text.getWidth() && shown.height() == text.getHeight()
                    && text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        }
        // Recurses through every descendant, so a single call on the decor view checks every text
        // in the pop-up.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertWhole(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The fixed 360 by 640 dp screen and native graphics give real text measurement, so the size
     * and clipping checks reflect actual glyph widths.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void preLoginInfoPopUpsShowTheirWholeTextAndOk() {
        PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
        DisplayMetrics screen = preLogin.getResources().getDisplayMetrics();
        // Each of the three info buttons opens its own pop-up, and each is checked and closed
        // before the next one opens.
        for (int info : new int[]{R.id.privateAccountInfo, R.id.businessAccountInfo, R.id.enterpriseAccountInfo}) {
            preLogin.findViewById(info).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog popUp = ShadowDialog.getLatestDialog();
            View window = popUp.getWindow().getDecorView();
            // The decor window must be wider than half the screen but no larger than the screen in
            // either dimension.
            assertTrue("wider than half the screen", window.getWidth() > screen.widthPixels / 2
                    && window.getWidth() <= screen.widthPixels && window.getHeight() <= screen.heightPixels);
            assertWhole(window);
            // Tapping the pop-up's own OK button must dismiss it. isShowing confirms this after
            // the looper idles.
            popUp.findViewById(R.id.alertDialogBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(popUp.isShowing());
        }
    }

    /** AccountsActivity, a tap on the account's row, and the edit screen it opens. */
    private static EditAccountActivity edit(String username) {
        // Finds the row whose title contains username and taps its content view. If no row
        // matches, nothing is tapped and next then fails its not-null check.
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        RecyclerView list = accounts.findViewById(R.id.accountsRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.titleTextView);
            if (title.getText().toString().contains(username)) {
                list.getChildAt(i).findViewById(R.id.content).performClick();
            }
        }
        return next(accounts, EditAccountActivity.class);
    }

    /** The browser on the Microsoft stand-in's sign-in form, answered with Bob's Microsoft account. */
    private static Activity microsoftSignIn(Activity from) throws IOException {
        // Expects the app to have opened the sign-in URL in a browser through ACTION_VIEW, and
        // fetches that URL directly in place of the browser.
        Intent browser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        HttpURLConnection form = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // Redirects are not followed, so the 302 response and its Location header can be read here
        // instead of being chased.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.setRequestMethod("POST");
        try (OutputStream out = form.getOutputStream()) {
            // Sends URL-encoded email and password fields as the form body. The stream is closed
            // before the response code is read.
            out.write(("email=" + URLEncoder.encode("bob@acme.example", StandardCharsets.UTF_8)
                    + "&password=" + URLEncoder.encode("Bob#Vault2024", StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, form.getResponseCode());
        // The Location header holds the app's redirect URI. It is handed to
        // MicrosoftRedirectActivity as a VIEW intent, the way a browser would return to the app.
        Uri redirect = Uri.parse(form.getHeaderField("Location"));
        return Robolectric.buildActivity(MicrosoftRedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, redirect)).setup().get();
    }

    /**
     * Returns as soon as the tap is made, without waiting for the server. Callers await the
     * outcome themselves.
     */
    private static LoginActivity signInPrivate(String email, String password) throws InterruptedException {
        LoginActivity login = loginScreen(R.id.accountTypePrivate);
        type(login, R.id.emailAppCompatEditText, email);
        type(login, R.id.passwordAppCompatEditText, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    @Test
    public void privateSignInShowsAWrongPasswordAndAsksForTheOtp() throws Exception {
        // A wrong password must bring up the incorrect-credentials dialog and store no account.
        LoginActivity login = signInPrivate("anna@example.com", "wrong");
        String incorrect = login.getString(R.string.message_incorrect_username_or_password);
        await("the wrong-password message", () -> incorrect.equals(latestDialogMessage()));
        assertTrue(AccountsManager.getInstance().localAccounts().isEmpty());

        String secret = "JBFHX9CSUMMI2IFV";
        // Giving the stub user an OTP secret makes the correct password lead to the OTP step
        // instead of a direct sign-in.
        StubUsers.setOtpSecret("private", "anna@example.com", secret);
        login = signInPrivate("anna@example.com", "Anna#Vault2024");
        View otp = login.findViewById(R.id.otpTextInputLayout);
        await("the OTP field", () -> otp.getVisibility() == View.VISIBLE);
        // totpNow computes the current code from the same secret the server holds, so the server
        // accepts it.
        type(login, R.id.otpAppCompatEditText, stubserver.Store.totpNow(secret));
        login.findViewById(R.id.buttonLoginOtp).performClick();
        // login is reassigned above, so the lambda needs this effectively final copy.
        LoginActivity signedIn = login;
        await("the sign-in", () -> signedIn.isFinishing());
        assertSignedIn(login, "anna@example.com");
    }

    @Test
    public void privateSignInWithTheMailedCode() throws Exception {
        LoginActivity login = signInPrivate("paul@example.com", "Paul#Vault2024");
        View verify = login.findViewById(R.id.buttonLogin2fa);
        await("the Verify button", () -> verify.isShown());
        String code = StubServer.store().verificationCode("private", "paul@example.com");
        // Picks a code that is surely different from the mailed one. For example, if the real code
        // is 000000 the test types 111111; otherwise it types 000000.
        type(login, R.id.faAppCompatEditText, code.equals("000000") ? "111111" : "000000");
        verify.performClick();
        String invalid = login.getString(R.string.verification_code_invalid);
        await("the wrong-code message", () -> invalid.equals(latestDialogMessage()));
        type(login, R.id.faAppCompatEditText, code);
        verify.performClick();
        await("the sign-in", () -> login.isFinishing());
        assertSignedIn(login, "paul@example.com");
        // The signed-in account must carry the standard package the stub server reports for this
        // user.
        assertEquals(AccountPackage.ABO_STANDARD, account("paul@example.com").getAccountPackage());
    }

    @Test
    public void privateAccountEditAsksForTheMailedCode() throws Exception {
        // Paul turns e-mail 2FA on and changes his password on the portal after signing in here.
        StubUsers.setTwoFactor("private", "paul@example.com", false);
        // Two-factor is switched off first, so this sign-in finishes without a mailed code.
        // Switching it back on afterwards makes the edit screen's request hit the code step.
        LoginActivity login = signInPrivate("paul@example.com", "Paul#Vault2024");
        await("the sign-in", () -> login.isFinishing());
        StubUsers.setTwoFactor("private", "paul@example.com", true);
        StubUsers.setPassword("private", "paul@example.com", "Paul#Vault2025");

        // The edit screen sends the new password, and the server then asks for the mailed code
        // before accepting it.
        EditAccountActivity edit = edit("paul@example.com");
        type(edit, R.id.passwordAppCompatEditText, "Paul#Vault2025");
        edit.findViewById(R.id.buttonChange).performClick();
        View verify = edit.findViewById(R.id.buttonLogin2fa);
        await("the Verify button", () -> verify.isShown());
        assertTrue(edit.findViewById(R.id.faAppCompatEditText).isShown());
        String code = StubServer.store().verificationCode("private", "paul@example.com");
        type(edit, R.id.faAppCompatEditText, code.equals("000000") ? "111111" : "000000");
        verify.performClick();
        String invalid = edit.getString(R.string.verification_code_invalid);
        await("the wrong-code message", () -> invalid.equals(latestDialogMessage()));
        type(edit, R.id.faAppCompatEditText, code);
        verify.performClick();
        // The stored password only changes once the correct code has been verified.
        await("the changed password", () -> "Paul#Vault2025".equals(account("paul@example.com").getPassword()));
    }

    @Test
    public void businessSignInByCustomerIdThroughMicrosoft() throws Exception {
        // The business card leads to a customer id step. A second screen appears only after the
        // server answers for that id.
        LoginActivity login = loginScreen(R.id.accountTypeBusiness);
        type(login, R.id.customerIdEditText, "acme");
        login.findViewById(R.id.buttonLogin).performClick();
        // Polls findViewById for non-null, because the Microsoft button exists only once the
        // business login layout has been inflated.
        await("the business login screen", () -> login.findViewById(R.id.businessMicrosoftAuth) != null);
        // acme signs in with Microsoft only: no username, password or login button.
        assertFalse(login.findViewById(R.id.usernameTextInputLayout).isShown());
        assertFalse(login.findViewById(R.id.buttonLogin).isShown());
        login.findViewById(R.id.businessMicrosoftAuth).performClick();
        // The redirect activity hands control back to a new LoginActivity, and that activity
        // completes the sign-in.
        LoginActivity returned = next(microsoftSignIn(login), LoginActivity.class);
        await("the Microsoft sign-in", () -> returned.isFinishing());
        // Microsoft sign-ins are stored under the fixed username MicrosoftAccount.
        assertSignedIn(returned, "MicrosoftAccount");
    }

    @Test
    public void microsoftAccountEditSignsInAgainThroughMicrosoft() throws Exception {
        LoginActivity login = loginScreen(R.id.accountTypeBusiness);
        type(login, R.id.customerIdEditText, "acme");
        login.findViewById(R.id.buttonLogin).performClick();
        await("the business login screen", () -> login.findViewById(R.id.businessMicrosoftAuth) != null);
        login.findViewById(R.id.businessMicrosoftAuth).performClick();
        LoginActivity returned = next(microsoftSignIn(login), LoginActivity.class);
        await("the Microsoft sign-in", () -> returned.isFinishing());
        // Keeps the credential stored for the Microsoft sign-in, so it can be compared after
        // signing in again.
        String token = account("MicrosoftAccount").getPassword();

        EditAccountActivity edit = edit("MicrosoftAccount");
        // The edit screen shows the stored customer id and hides the password field for this
        // account kind.
        assertEquals("acme", ((TextView) edit.findViewById(R.id.customerIdAppCompatEditText)).getText().toString());
        assertFalse(edit.findViewById(R.id.passwordTextInputLayout).isShown());
        View change = edit.findViewById(R.id.buttonChange);
        assertTrue(change.isShown());
        change.performClick();
        // Here the redirect returns to EditAccountActivity rather than LoginActivity, and that
        // screen saves the renewed account.
        EditAccountActivity signedInAgain = next(microsoftSignIn(edit), EditAccountActivity.class);
        await("the saved account", () -> signedInAgain.isFinishing());
        // Signing in again must replace the stored credential with a different one.
        assertFalse(token.equals(account("MicrosoftAccount").getPassword()));
    }

    private static LoginActivity signInBusiness(String customerId, String username, String password) throws InterruptedException {
        LoginActivity login = loginScreen(R.id.accountTypeBusiness);
        type(login, R.id.customerIdEditText, customerId);
        login.findViewById(R.id.buttonLogin).performClick();
        // Waits for the username field, which appears only once the customer id has been accepted.
        await("the business login screen", () -> login.findViewById(R.id.usernameAppCompatEditText) != null);
        type(login, R.id.usernameAppCompatEditText, username);
        type(login, R.id.passwordAppCompatEditText, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    @Test
    public void businessSignInByPasswordUnderTheSecondCustomer() throws Exception {
        // Each user gets a fresh login screen. The first two must end in the not-activated and
        // blocked dialogs respectively.
        LoginActivity gina = signInBusiness("globex", "gina", "Gina#Vault2024");
        String notActivated = gina.getString(R.string.message_account_not_activated);
        await("the not-activated message", () -> notActivated.equals(latestDialogMessage()));
        LoginActivity frank = signInBusiness("globex", "frank", "Frank#Vault2024");
        String blocked = frank.getString(R.string.message_account_is_blocked);
        await("the blocked message", () -> blocked.equals(latestDialogMessage()));

        LoginActivity carol = signInBusiness("globex", "carol", "Carol#Vault2024");
        View otp = carol.findViewById(R.id.otpTextInputLayout);
        await("the OTP field", () -> otp.isShown());
        // No setOtpSecret call comes before this, so the test relies on the stub user already
        // holding this secret.
        type(carol, R.id.otpAppCompatEditText, stubserver.Store.totpNow("JBFHX9CSUMMI2IFV"));
        carol.findViewById(R.id.buttonLoginOtp).performClick();
        await("the sign-in", () -> carol.isFinishing());
        assertSignedIn(carol, "carol");
    }

    /**
     * The product id, username and password all sit on one screen, so a single tap sends them
     * together.
     */
    private static LoginActivity signInEnterprise(String username, String password) {
        LoginActivity login = loginScreen(R.id.accountTypeEnterprise);
        type(login, R.id.productIdAppCompatEditText, "corp");
        type(login, R.id.usernameAppCompatEditText, username);
        type(login, R.id.passwordAppCompatEditText, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    @Test
    public void enterpriseSignInByProductId() throws Exception {
        // A blocked account is sent to the customer portal; at the program's start no private
        // server has been chosen.
        ApiFactory.enterpriseApi().setAboServer(null);
        StubUsers.setBlocked("corp", "ivan", true);
        LoginActivity blocked = signInEnterprise("ivan", "Ivan#Vault2024");
        String message = blocked.getString(R.string.message_account_is_blocked);
        await("the blocked message", () -> message.equals(latestDialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent portal = shadowOf(blocked).getNextStartedActivity();
        assertEquals(blocked.getString(R.string.customer_portal_link), portal.getDataString());

        // With an OTP: back from the OTP step to the product id, username and password, then on.
        String secret = "JBFHX9CSUMMI2IFV";
        StubUsers.setOtpSecret("corp", "dave", secret);
        LoginActivity login = signInEnterprise("dave", "Dave#Vault2024");
        View otp = login.findViewById(R.id.otpTextInputLayout);
        await("the OTP field", () -> otp.getVisibility() == View.VISIBLE);
        // The back button returns to the first step. The product id field must show again there,
        // and the password is retyped before resubmitting.
        login.findViewById(R.id.backToAccBtn).performClick();
        assertTrue(login.findViewById(R.id.productIdAppCompatEditText).isShown());
        type(login, R.id.passwordAppCompatEditText, "Dave#Vault2024");
        login.findViewById(R.id.buttonLogin).performClick();
        await("the OTP field again", () -> otp.getVisibility() == View.VISIBLE);
        type(login, R.id.otpAppCompatEditText, stubserver.Store.totpNow(secret));
        // On the enterprise screen the OTP is submitted with the same login button.
        login.findViewById(R.id.buttonLogin).performClick();
        await("the sign-in", () -> login.isFinishing());
        assertSignedIn(login, "dave");
    }

    @Test
    public void freeRegistration() throws Exception {
        LoginActivity login = loginScreen(R.id.accountTypePrivate);
        login.findViewById(R.id.registerTextView).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.emailAppCompatEditText, "new@example.com");
        type(register, R.id.passwordAppCompatEditText, "New#Vault2024");
        type(register, R.id.passwordConfirmationAppCompatEditText, "New#Vault2024");
        // The server answers only once the tap has returned: a request on the main thread (where
        // a device throws) would wait for it in vain.
        synchronized (StubServer.store()) {
            register.findViewById(R.id.buttonRegister).performClick();
        }
        String registered = register.getString(R.string.user_registered_message);
        await("the registered message", () -> registered.equals(latestDialogMessage()));
        // Registration must both store the account locally and create the user on the server.
        assertNotNull(account("new@example.com"));
        assertTrue(StubUsers.exists("private", "new@example.com"));
    }

    @Test
    public void switchTheActiveAccountInTheDrawer() throws Exception {
        // Two accounts of different kinds are signed in. The later sign-in becomes the active
        // account.
        LoginActivity first = signInPrivate("anna@example.com", "Anna#Vault2024");
        await("the first sign-in", () -> first.isFinishing());
        LoginActivity second = signInEnterprise("dave", "Dave#Vault2024");
        await("the second sign-in", () -> second.isFinishing());
        assertEquals("dave", Account.lastTimeActiveAccount().getUsername());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.material_drawer_account_header_name);
        // The drawer header shows the active account's title.
        assertEquals(account("dave").getTitle(), name.getText().toString());
        // The other account's icon in the drawer's header switches to it.
        main.findViewById(R.id.material_drawer_account_header_small_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("anna@example.com", Account.lastTimeActiveAccount().getUsername());
        assertEquals("anna@example.com", name.getText().toString());
    }

    @Test
    public void accountEditWithAnOtpSendsTheNewPassword() throws Exception {
        LoginActivity login = signInEnterprise("dave", "Dave#Vault2024");
        await("the sign-in", () -> login.isFinishing());
        // Dave turns on an authenticator and changes his password on the portal.
        String secret = "JBFHX9CSUMMI2IFV";
        StubUsers.setOtpSecret("corp", "dave", secret);
        StubUsers.setPassword("corp", "dave", "Dave#Vault2025");

        EditAccountActivity edit = edit("dave");
        type(edit, R.id.passwordAppCompatEditText, "Dave#Vault2025");
        // The first tap sends the new password and makes the server require an OTP. The second
        // tap, with the code filled in, saves the account.
        edit.findViewById(R.id.buttonChange).performClick();
        View otp = edit.findViewById(R.id.otpTextInputLayout);
        await("the OTP field", () -> otp.isShown());
        type(edit, R.id.otpAppCompatEditText, stubserver.Store.totpNow(secret));
        edit.findViewById(R.id.buttonChange).performClick();
        await("the saved account", () -> edit.isFinishing());
        assertEquals("Dave#Vault2025", account("dave").getPassword());

        // The main screen syncs the account with it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The folder list fills after a sync with the server, so the rows are laid out again on
        // every poll until the expected folder title appears.
        RecyclerView list = main.findViewById(R.id.recycleView);
        await("the synced folders", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.listOfKeysListItemTitle);
                // A null check is needed because rows of other layouts do not contain this title
                // view.
                if (title != null && "Operations".equals(title.getText().toString())) return true;
            }
            return false;
        });
    }

    @Test
    public void changeAnAccountsPasswordThenDeleteIt() throws Exception {
        LoginActivity login = signInEnterprise("erin", "Erin#Vault2024");
        await("the sign-in", () -> login.isFinishing());

        // The password changed on the portal: the account takes the new one.
        StubUsers.setPassword("corp", "erin", "Erin#Vault2025");
        EditAccountActivity edit = edit("erin");
        type(edit, R.id.passwordAppCompatEditText, "Erin#Vault2025");
        edit.findViewById(R.id.buttonChange).performClick();
        await("the changed password", () -> "Erin#Vault2025".equals(account("erin").getPassword()));

        // Opens the edit screen directly by account id, passed as a long under the extra key the
        // screen is given.
        edit = Robolectric.buildActivity(EditAccountActivity.class,
                new Intent().putExtra("extra_name_accountId", (long) account("erin").getId())).setup().get();
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Account> left = AccountsManager.getInstance().localAccounts();
        assertTrue(left.isEmpty());
    }
}
