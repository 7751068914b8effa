/*
 * Exercises the main key list under Robolectric against a StubServer with a business account
 * signed in. Setup logs in through LoginPresenter on trampoline schedulers, opens MainActivity,
 * and keeps the onboarding intent that one lock test rebuilds. The helpers read the list through
 * ListOfKeysFragment and its adapter, tap rows by laying out the RecyclerView and matching titles,
 * open started activities by hand, and answer dialogs. settle follows every user step, because
 * server replies come back from other threads. The tests cover browsing and search, folder title
 * checks, move and delete, clipboard clearing, offline restart, the security-code lock,
 * fingerprint unlock and a refused deletion.
 */
package ch.tordevia.passsecurium.ui.mvp.listOfKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.util.ClipboardService;
import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AddKeyRequestBody;
import ch.tordevia.passsecurium.ui.mvp.account.login.fragment.LoginPresenter;
import ch.tordevia.passsecurium.ui.mvp.folder.FolderActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;
import ch.tordevia.passsecurium.ui.mvp.move.MoveActivity;
import ch.tordevia.securium.sdk.activity.TurnOnSecurityCodeActivity;
import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.util.DialogUtils;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.PassSecuriumAboOnboardingActivity;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import moe.feng.common.view.breadcrumbs.BreadcrumbsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The main screen against the server replacement, signed in as a business manager (acme/bob):
 * browse, search, folders, move, delete, copy, and the stored tree without the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The code that turnOnCode sets and unlock types; both depend on it staying the same.
     */
    private static final String CODE = "secret1";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    /**
     * Stays null unless setup saw the onboarding activity start.
     */
    private Intent onboarding;

    private static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_KEYSTORE), StubServer.DEFAULT_PASSWORD);
    }

    @Before
    public void signInAndOpen() throws Exception {
        startServer();
        // Trampoline schedulers run the login on the calling thread, so the account already exists
        // when MainActivity opens.
        new LoginPresenter(ApiFactory.enterpriseApi(), Schedulers.trampoline(), Schedulers.trampoline(),
                AccountsManager.getInstance(), new Account()).loginBusiness("acme", "bob", "Bob#Vault2024", null);
        settle();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Drains every intent started during setup, keeping only the onboarding one, so later
        // reads of the next started activity see only the test's own.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // the first run's onboarding, opened over this screen by the lock tests
            if (next.getComponent().getClassName().equals(PassSecuriumAboOnboardingActivity.class.getName())) onboarding = next;
        }
    }

    @After
    public void close() {
        // Only an activity that is not yet destroyed is taken through pause, stop and destroy.
        if (!main.get().isDestroyed()) main.pause().stop().destroy();
        StubServer.stop();
    }

    @Test
    public void syncedTreeOpensFoldersBreadcrumbsGoBackAndSearchFindsAKey() throws Exception {
        // The root must list at least the synced top folders. Team must hold exactly its two
        // subfolders in this order and show a two-item breadcrumb.
        assertTrue(titles().containsAll(List.of("Team", "Finance")));
        tap("Team");
        assertEquals(List.of("Marketing", "Servers"), titles());
        BreadcrumbsView crumbs = main.get().findViewById(R.id.breadcrumbsView);
        assertEquals(2, crumbs.getItems().size());
        ((ViewGroup) crumbs.getChildAt(0)).getChildAt(0).performClick();
        settle();
        assertTrue(titles().contains("Finance"));

        addKey("Team", "Webmail", "S3cret!");
        // Search goes through the fragment's query listener. The partial, lower-case query "webm"
        // must leave only the key just added.
        fragment().onQueryTextChange("webm");
        settle();
        assertEquals(List.of("Webmail"), titles());
    }

    @Test
    public void folderIsCreatedAndRenamedWithItsTitleChecks() throws Exception {
        tap("Team");
        FolderActivity folder = open(() -> main.get().findViewById(R.id.fabFolder).performClick(), FolderActivity.class);
        // A title of one space counts as empty and sets the field error. "marketing" clashes with
        // the existing Marketing subfolder despite the case difference, and is refused in a
        // dialog.
        save(folder, " ");
        assertEquals(app.getString(R.string.error_field_required), ((com.google.android.material.textfield.TextInputLayout) folder.findViewById(R.id.folderTitleTextInputLayout)).getError());
        save(folder, "marketing");
        assertEquals(app.getString(R.string.message_folder_name_is_taken), dialogMessage());
        String title = "Projects";
        save(folder, title);
        assertTrue(folder.isFinishing());

        refresh();
        // Editing reuses FolderActivity, prefilled with the current title. Renaming to the sibling
        // title Servers gets a different message than the clash on creation.
        folder = open(() -> menu(title, R.id.actionEdit), FolderActivity.class);
        assertEquals(title, ((TextView) folder.findViewById(R.id.folderTitleAppCompatEditText)).getText().toString());
        save(folder, "Servers");
        assertEquals(app.getString(R.string.this_title_is_already_in_use), dialogMessage());
        save(folder, title + " renamed");
        assertTrue(folder.isFinishing());
        refresh();
        assertTrue(titles().contains(title + " renamed"));

        // restored in a new process, the screen has no folder loaded: nothing is saved
        ActivityController<FolderActivity> before = Robolectric.buildActivity(FolderActivity.class, folder.getIntent()).setup();
        Bundle state = new Bundle();
        // The state is saved into a Bundle and the activity destroyed. The next activity is
        // rebuilt from that Bundle, and saving there must show the generic error and then finish.
        before.pause().saveInstanceState(state).stop().destroy();
        FolderActivity restored = Robolectric.buildActivity(FolderActivity.class, folder.getIntent()).setup(state).get();
        save(restored, "Restored");
        assertEquals(app.getString(R.string.error_smth_went_wrong), dialogMessage());
        settle();
        assertTrue(restored.isFinishing());

        // a parent that is not stored here
        FolderActivity missing = Robolectric.buildActivity(FolderActivity.class,
                new Intent(app, FolderActivity.class).putExtra("parent_folder_id", "no-such-folder")).setup().get();
        settle();
        assertEquals(app.getString(R.string.error_smth_went_wrong), dialogMessage());
        settle();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void keysMoveToAnotherFolderAndAreDeletedOneAndSeveral() throws Exception {
        String tag = "Key";
        // Four keys are created on the server, and refresh reloads the list so they appear under
        // Team.
        for (int i = 1; i <= 4; i++) addKey("Team", tag + " " + i, "pw" + i);
        refresh();
        tap("Team");

        ArrayList<Item> two = new ArrayList<>(List.of(item(tag + " 1"), item(tag + " 2")));
        // The move starts from the presenter with two items. In MoveActivity, tapping Team and
        // then Marketing picks the target and must enable the move button.
        MoveActivity move = open(() -> fragment().getPresenter().moveWithItems(two), MoveActivity.class);
        tapIn(move.findViewById(R.id.recycleView), "Team");
        tapIn(move.findViewById(R.id.recycleView), "Marketing");
        assertTrue(move.findViewById(R.id.buttonMove).isEnabled());
        move.findViewById(R.id.buttonMove).performClick();
        settle();
        assertTrue(move.isFinishing());
        refresh();
        assertTrue(!titles().contains(tag + " 1"));
        tap("Marketing");
        assertTrue(titles().containsAll(List.of(tag + " 1", tag + " 2")));

        menu(tag + " 1", R.id.actionDelete);
        confirm();
        assertTrue(!titles().contains(tag + " 1"));

        // Goes back from Marketing to Team, where keys 3 and 4 still are, before deleting several
        // at once.
        fragment().getPresenter().goBack();
        settle();
        ArrayList<Item> several = new ArrayList<>(List.of(item(tag + " 3"), item(tag + " 4")));
        fragment().getPresenter().onMultipleItemsDelete(several);
        confirm();
        assertTrue(!titles().contains(tag + " 3") && !titles().contains(tag + " 4"));
    }

    @Test
    public void aCopiedPasswordIsClearedAfterTheDelayAndTheKeyOpensForEditing() throws Exception {
        addKey("Team", "Shop", "Copy#Me1");
        refresh();
        tap("Team");
        // Copying puts the password on the clipboard and starts ClipboardService. The service is
        // built from that intent by hand and must post a foreground notification.
        menu("Shop", R.id.actionCopyPassword);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Copy#Me1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Intent started = shadowOf(app).getNextStartedService();
        ClipboardService service = Robolectric.buildService(ClipboardService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);

        // Edit must start the key editor with the key's remote ID and its parent folder's remote
        // ID.
        menu("Shop", R.id.actionEdit);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(item("Shop").getRemoteId(), edit.getStringExtra("key_id"));
        assertEquals(item("Shop").getParent().getRemoteId(), edit.getStringExtra("parent_folder_id"));
        // After 61 s of real time plus a settle, the clipboard must hold empty text.
        Thread.sleep(61_000);
        settle();
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRestartWithTheServerStoppedShowsTheStoredTree() throws Exception {
        // Titles at the root and in Team are recorded while the server runs. After the server
        // stops, the rebuilt activity must show the same lists from local storage.
        addKey("Team", "Router", "R0uter!");
        refresh();
        List<String> top = titles();
        tap("Team");
        List<String> team = titles();
        main.pause().stop().destroy();
        StubServer.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(top, titles());
        tap("Team");
        assertEquals(team, titles());
    }

    @Test
    public void afterComingBackPastTheIntervalTheRightCodeOpensTheAccount() throws Exception {
        // the first run's onboarding opens over this screen and is gone again
        Robolectric.buildActivity(PassSecuriumAboOnboardingActivity.class, onboarding).setup().pause().stop().destroy();
        turnOnCode();
        main.pause().stop();
        // the finished onboarding's delegate is collected while the app is away
        System.gc();
        // 190000 ms of looper time with no touch: coming back must show the lock. After unlocking,
        // the current account line and the top folders must be shown.
        away(190_000);
        main.restart().resume();
        settle();
        unlock();
        assertTrue(shown(main.get().getWindow().getDecorView(), String.format(app.getString(R.string.current_account), "bob")));
        assertTrue(titles().containsAll(List.of("Team", "Finance")));
    }

    @Test
    public void afterAnUnlockTheVaultLocksAgainWhenLeftAlone() throws Exception {
        // Timing example: 190 s away brings the lock. After unlocking, 170 s is not yet enough,
        // but 20 s more (190 s since the unlock) brings it back. The limit therefore lies after
        // 170 s and at or before 190 s.
        turnOnCode();
        away(190_000);
        assertTrue(lockScreen() != null);
        unlock();
        away(170_000);
        assertTrue(lockScreen() == null);
        away(20_000);
        assertTrue(lockScreen() != null);
    }

    @Test
    public void afterARestartTheEnrolledFingerUnlocks() throws Exception {
        // The shadow reports a strong biometric sensor that can authenticate, which the
        // fingerprint option needs.
        ShadowBiometricManager sensor = Shadow.extract(app.getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        turnOnCode();
        away(190_000);
        unlock();
        // Shows the fingerprint dialog directly and picks its first list item. The unlock after
        // the restart below relies on this choice.
        DialogUtils.showUseTouchIdDialog(main.get());
        settle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        settle();
        main.pause().stop().destroy();
        away(190_000);
        // The new MainActivity must open locked, and a successful biometric session must remove
        // the lock without the code.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertTrue(lockScreen() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle();
        assertTrue(lockScreen() == null);
        assertTrue(titles().containsAll(List.of("Team", "Finance")));
    }

    @Test
    public void aRefusedDeletionThatNeedsNoVpnShowsTheServersMessage() throws Exception {
        // The server refuses to delete this folder, and its message must appear word for word in a
        // dialog.
        menu("bob", R.id.actionDelete);
        confirm();
        assertEquals("You may not delete the folder bob.", dialogMessage());
    }

    // --- helpers

    /** The drawer's security code entry: a new code, then back on this screen. */
    private void turnOnCode() throws InterruptedException {
        // main is paused because the code screen runs on top of it. The drawer action must start
        // TurnOnSecurityCodeActivity.
        main.pause();
        Activity turnOn = open(() -> LockHelper.getInstance().onSecurityCodeOptions(main.get()), TurnOnSecurityCodeActivity.class);
        ((TextView) turnOn.findViewById(ch.tordevia.securium.sdk.R.id.passwordEditText)).setText(CODE);
        ((TextView) turnOn.findViewById(ch.tordevia.securium.sdk.R.id.confirmEditText)).setText(CODE);
        turnOn.findViewById(ch.tordevia.securium.sdk.R.id.changeButton).performClick();
        settle();
        assertTrue(turnOn.isFinishing());
        main.resume();
        settle();
    }

    /** Time passes without a touch. */
    private static void away(long millis) throws InterruptedException {
        // idleFor moves the looper clock forward, so tasks delayed by up to millis run without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private DialogFragment lockScreen() {
        // The lock screen is a DialogFragment added under this tag; null means the vault is open.
        return (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("ch.tordevia.securium.sdk.LOCK_FRAGMENT_TAG");
    }

    /** The right code on the lock screen. */
    private void unlock() throws InterruptedException {
        // requireView throws when no lock is shown, so calling unlock on an open vault fails at
        // once.
        View lock = lockScreen().requireView();
        ((TextView) lock.findViewById(ch.tordevia.securium.sdk.R.id.input_password)).setText(CODE);
        lock.findViewById(ch.tordevia.securium.sdk.R.id.btn_unlock).performClick();
        settle();
        assertTrue(lockScreen() == null);
    }

    private static boolean shown(View view, String text) {
        // A matching TextView gives its own isShown. A hidden match only makes that view false,
        // and the walk goes on through the remaining views.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private ListOfKeysFragment fragment() {
        return (ListOfKeysFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.listOfKeysFragment);
    }

    private ListOfKeysAdapter adapter() {
        return (ListOfKeysAdapter) fragment().binding.recycleView.getAdapter();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++) titles.add(adapter().getItem(i).getTitle());
        return titles;
    }

    private Item item(String title) {
        return adapter().getItem(titles().indexOf(title));
    }

    private void tap(String title) throws InterruptedException {
        tapIn(fragment().binding.recycleView, title);
    }

    private static void tapIn(RecyclerView list, String title) throws InterruptedException {
        row(list, title).performClick();
        settle();
    }

    private static View row(RecyclerView list, String title) {
        // measure(0, 0) uses UNSPECIFIED specs; the tall 1080x4000 layout lets more rows be bound
        // as children. An absent title fails naming it.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.listOfKeysListItemTitle);
            if (title.equals(text.getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /** The row's options: the item sheet, then one of its actions. */
    private void menu(String title, int action) {
        try {
            // The row's expand button opens the bottom sheet, found by its tag. The action view is
            // then looked up in the sheet's root by ID.
            row(fragment().binding.recycleView, title).findViewById(R.id.listOfKeysListItemExpandableButton).performClick();
            settle();
            MenuItemBottomSheetDialogFragment sheet = (MenuItemBottomSheetDialogFragment) main.get()
                    .getSupportFragmentManager().findFragmentByTag("MenuItemBottomSheetDialogFragment.TAG");
            sheet.getBinding().getRoot().findViewById(action).performClick();
            settle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void refresh() throws InterruptedException {
        fragment().getPresenter().onRefreshWithCurrentState();
        settle();
    }

    private void addKey(String folderTitle, String title, String password) {
        Folder folder = null;
        // Searches every descendant of the root; the last item with the title wins. An absent
        // title leaves folder null, and the next statement throws.
        for (Item item : DataManager.getInstance().root().descendants()) {
            if (item.getTitle().equals(folderTitle)) folder = (Folder) item;
        }
        // Creates the key on the server with login_template and waits for it. The password is put
        // into the JSON without escaping, so it must not contain quotes or backslashes.
        new KeyRepository(DataManager.getInstance(), ApiFactory.enterpriseApi()).createKey(folder.getRemoteId(),
                new AddKeyRequestBody(1, title, null, null, null, null, null, "login_template",
                        "{\"login\":\"bob\",\"password\":\"" + password + "\"}"), folder.isPersonal()).blockingFirst();
    }

    private <T extends Activity> T open(Runnable action, Class<T> type) throws InterruptedException {
        action.run();
        settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The started intent must target the expected class; the activity is then built from that
        // intent so it receives its extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static void save(FolderActivity folder, String title) throws InterruptedException {
        ((TextView) folder.findViewById(R.id.folderTitleAppCompatEditText)).setText(title);
        folder.findViewById(R.id.buttonCreate).performClick();
        settle();
    }

    private static String dialogMessage() {
        // Reads the latest dialog's message and presses its positive button, so the dialog is
        // closed before the test goes on.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Runs what the app posted to the main thread, also from its background work. */
    private static void settle() throws InterruptedException {
        // 30 rounds of idling plus 40 ms sleeps give background threads about 1.2 s to post
        // results. A last idle runs whatever arrived during the final sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
