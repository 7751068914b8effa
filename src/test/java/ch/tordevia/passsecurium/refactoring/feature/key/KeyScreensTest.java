/*
 * Drives the key creation, edit and details screens against StubServer on a tall 480 by 2400 dp
 * screen, so that every form row is laid out. Before each test the server starts, the user signs
 * in and syncs, the account becomes the current one, and FileProvider's cached paths are cleared.
 * After each test, every activity it started is ended and the server stops. The app answers from
 * background threads, so await alternates short main looper runs with real sleeps until a
 * condition holds. Form rows are found by their hint, and picker and cropper results are delivered
 * by hand around the life cycle steps the system would run.
 */
package ch.tordevia.passsecurium.refactoring.feature.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.network.entries.common.KeyDao;
import ch.tordevia.passsecurium.data.repository.FolderRepository;
import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody;
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.DetailedKeyActivity;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyActivity;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.ui.application.PSApplication;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import com.activeandroid.ActiveAndroid;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The key screens against the server replacement: user bob of business customer "acme" signs in
 * and syncs through the app's own code; keys are made in the "Team" folder (security level 2).
 * Each screen is started with the extras that the key list gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class, qualifiers = "w480dp-h2400dp")
public class KeyScreensTest {

    private static final String PASSWORD = "Bob#Vault2024";
    /**
     * The same secret is typed into the form and given to the stub server's totpNow to compute the
     * code the details screen should show.
     */
    private static final String OTP_SECRET = "JBFHX9CSUMMI2IFV";

    private final Context context = ApplicationProvider.getApplicationContext();
    private final ApiFactory api = ApiFactory.enterpriseApi();
    private final DataManager dataManager = DataManager.getInstance();
    /**
     * This holds every controller built, in start order; stop() ends them all, and the helpers
     * take the last one as the open form's controller.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Account account;
    /**
     * This is the synced folder titled "Team"; every key is created in it, and its security level
     * is passed to the form.
     */
    private Folder team;

    @Before
    public void signInAndSync() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_KEYSTORE), StubServer.DEFAULT_PASSWORD);
        SharedPreferencesUtil.init(context);
        ActiveAndroid.initialize(context, "", true);
        account = Account.newAboAccount(null, "acme", null, "bob", PASSWORD, AccountPackage.ABO_PREMIUM);
        api.init(account);
        api.token(Credentials.basic("bob", PASSWORD, "acme"), true).blockingFirst();
        dataManager.initWithAccount(account);
        Folder root = dataManager.attachData(new FolderRepository(dataManager, api).folders().blockingFirst());
        AccountsManager.getInstance().addAccount(account, true);
        // The screens' intents carry only folder and key ids, so the account is registered with
        // AccountsManager and set as the static current account.
        MainActivity.currentAccount = account;
        team = find(root, "Team");
        ch.tordevia.passsecurium.NewProcess.setTempDir(context);
        // The FileProvider keeps the paths of an earlier test's app in a static cache.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stop() {
        // Ending each activity keeps screens from one test from running on into the next.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        StubServer.stop();
    }

    @Test
    public void createLoginKeyShowsEachErrorThenSavesGeneratedPasswordAndAttachment() throws Exception {
        // With no key id the form is for a new key and shows login fields without a template being
        // chosen.
        EditKeyActivity edit = startEdit(null);
        TextInputLayout title = field(edit, R.string.template_title);

        // nothing filled: the first required field says so
        edit.findViewById(R.id.createBtn).performClick();
        idle();
        // The error text is the empty-field message formatted with the field name "title".
        assertEquals(context.getString(R.string.text_field_empty_validation_error, "title"), String.valueOf(title.getError()));

        // a password too weak for the folder's level (2: eight characters and every class)
        title.getEditText().setText("Mail");
        field(edit, R.string.templates_login).getEditText().setText("bob@acme.example");
        TextInputLayout password = field(edit, R.string.templates_password);
        password.getEditText().setText("abc");
        edit.findViewById(R.id.createBtn).performClick();
        idle();
        // Filling the title clears its error on the next validation, and the password is now what
        // fails.
        assertNull(title.getError());
        // Level 2 needs at least 8 characters; "abc" has 3, so the length message is formatted
        // with 8.
        assertEquals(context.getString(R.string.password_length_error_message, 8), String.valueOf(password.getError()));

        // an attachment through the file chooser (the picker's screen stops this one meanwhile)
        attach(edit, "notes.txt", "first attachment");

        // a generated password fits the level
        edit.findViewById(R.id.generateBtn).performClick();
        idle();
        // The check follows the level 2 rule: at least 8 characters with a lowercase letter, an
        // uppercase letter and a digit. If it fails, the generated value is the assertion message.
        String generated = password.getEditText().getText().toString();
        assertTrue(generated, generated.length() >= 8 && generated.matches(".*[a-z].*") && generated.matches(".*[A-Z].*")
                && generated.matches(".*[0-9].*"));
        field(edit, R.string.templates_2fa).getEditText().setText(OTP_SECRET);

        edit.findViewById(R.id.createBtn).performClick();
        // The form finishes once the save is done, and await keeps the looper running while the
        // request is answered.
        await(edit::isFinishing);

        // The key's server id is assigned on creation, so the key is found in the local database
        // by its title.
        Key key = localKey("Mail");
        // The raw server copy shows the template and the attachment's file name; its data is still
        // encrypted.
        KeyResponseBody saved = api.key(key.getRemoteId(), team.getRemoteId()).blockingFirst();
        assertEquals("login_template", saved.getTemplate());
        assertEquals("notes.txt", saved.getKeyFiles().get(0).getFileName());
        // Only the field name is visible in the raw data; the value is compared after the
        // repository decrypts it.
        assertTrue(saved.getData().contains("password"));
        assertEquals(generated, new KeyRepository(dataManager, api).key(key.getRemoteId(), team.getRemoteId())
                .blockingFirst().getDataMap().get("password"));
    }

    @Test
    public void detailsShowFieldsRevealAndCopyThePasswordShowTheCodeAndOpenTheAttachment() throws Exception {
        // Creating the key through the form gives it a login, a password, the one-time code secret
        // and the notes.txt attachment.
        Key key = createThroughTheForm("Shop", "s3cret-Pa55");
        // The wait ends when the password row exists, since the details are loaded in the
        // background.
        DetailedKeyActivity details = startDetails(key.getRemoteId(), R.string.templates_password);

        assertEquals("Shop", String.valueOf(details.getSupportActionBar().getTitle()));
        assertEquals("bob@acme.example", field(details, R.string.templates_login).getEditText().getText().toString());

        // the password shows a placeholder until revealed; copying takes the real one
        TextInputLayout password = field(details, R.string.templates_password);
        // Until it is revealed, the field holds this fixed placeholder instead of the password.
        assertEquals("Temp string", password.getEditText().getText().toString());
        // The end icon is the reveal toggle; one click replaces the placeholder with the decrypted
        // password.
        password.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertEquals("s3cret-Pa55", password.getEditText().getText().toString());
        ((View) password.getParent()).findViewById(R.id.copyIv).performClick();
        idle();
        // The copy icon sits beside the field in its row, so it is found from the field's parent;
        // the clipboard then holds the real password, not the placeholder.
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals("s3cret-Pa55", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the one-time code is the authenticator's code of the secret
        TextInputLayout otp = field(details, R.string.templates_otp);
        // The code is read once before the wait and once after; if its time step changes
        // meanwhile, the shown code matches one of the two.
        String before = stubserver.Store.totpNow(OTP_SECRET);
        // Six digits mean the screen has computed and shown a code.
        await(() -> otp.getEditText().getText().toString().matches("\\d{6}"));
        String shown = otp.getEditText().getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(stubserver.Store.totpNow(OTP_SECRET)));

        // the attachment is downloaded and handed to a viewer through the FileProvider
        TextView attachment = details.findViewById(R.id.uploadBtn);
        assertEquals("notes.txt", attachment.getText().toString());
        attachment.performClick();
        ShadowActivity shadow = shadowOf(details);
        Intent[] view = new Intent[1];
        // The download answers in the background. Other started activities are skipped, and the
        // first VIEW intent is kept in the one-element array, which the lambda can write to.
        await(() -> {
            Intent next = shadow.getNextStartedActivity();
            view[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : view[0];
            return view[0] != null;
        });
        // The URI uses the app's FileProvider authority, and its last segment names the downloaded
        // file in the cache directory, whose content is compared.
        assertEquals("ch.tordevia.passsecurium.abo.fileprovider", view[0].getData().getAuthority());
        File opened = new File(context.getCacheDir(), view[0].getData().getLastPathSegment());
        assertEquals("first attachment", new String(java.nio.file.Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void editKeepsTheValuesAndChangesTheTemplate() throws Exception {
        Key key = createThroughTheForm("Server", "s3cret-Pa55");
        // Passing a key id opens the form for editing: the button reads update_key and the fields
        // are filled from the stored key.
        EditKeyActivity edit = startEdit(key.getRemoteId());
        assertEquals(context.getString(R.string.update_key), ((TextView) edit.findViewById(R.id.createBtn)).getText().toString());
        assertEquals("Server", field(edit, R.string.template_title).getEditText().getText().toString());
        assertEquals("s3cret-Pa55", field(edit, R.string.templates_password).getEditText().getText().toString());

        // AWS access: title, login and password carry over by field name
        chooseTemplate(edit, R.string.template_aws_access_title);
        assertEquals("Server", field(edit, R.string.template_title).getEditText().getText().toString());
        // The new template's key field is stored under the data name "key", which is read back
        // below.
        field(edit, R.string.temapltes_key).getEditText().setText("AKIAEXAMPLE");

        edit.findViewById(R.id.createBtn).performClick();
        await(edit::isFinishing);
        KeyResponseBody saved = api.key(key.getRemoteId(), team.getRemoteId()).blockingFirst();
        // The server copy records the new template's name.
        assertEquals("aws_access_template", saved.getTemplate());
        assertEquals("AKIAEXAMPLE", new KeyRepository(dataManager, api).key(key.getRemoteId(), team.getRemoteId())
                .blockingFirst().getDataMap().get("key"));
    }

    @Test
    public void creditCardExpiryTakesTheMaskedDateAndRefusesAWrongMonth() throws Exception {
        EditKeyActivity edit = startEdit(null);
        chooseTemplate(edit, R.string.template_credit_card_title);
        field(edit, R.string.template_title).getEditText().setText("Visa");
        field(edit, R.string.templates_holder_name).getEditText().setText("Bob Acme");
        field(edit, R.string.templates_card_number).getEditText().setText("4111111111111111");

        // typed as digits, the mask puts in the "/"; month 13 is refused
        TextInputLayout expiry = field(edit, R.string.binding_card_expiration);
        // "1328" is typed; the mask makes it 13/28, and month 13 lies outside 1 to 12, so the
        // wrong_date error is shown.
        expiry.getEditText().setText("1328");
        edit.findViewById(R.id.createBtn).performClick();
        idle();
        assertEquals("13/28", expiry.getEditText().getText().toString());
        assertEquals(context.getString(R.string.wrong_date), String.valueOf(expiry.getError()));

        // 12/28 passes, so the key saves and the form finishes.
        expiry.getEditText().setText("1228");
        edit.findViewById(R.id.createBtn).performClick();
        await(edit::isFinishing);
        // The details screen is awaited until the expiry row exists.
        DetailedKeyActivity details = startDetails(localKey("Visa").getRemoteId(), R.string.binding_card_expiration);
        assertEquals("12/28", field(details, R.string.binding_card_expiration).getEditText().getText().toString());

        // the number is stored as typed, digits only, and revealed in 4-4-4-4 groups
        assertEquals("4111111111111111", new KeyRepository(dataManager, api).key(localKey("Visa").getRemoteId(), team.getRemoteId())
                .blockingFirst().getDataMap().get("card_number"));
        // Read through the repository, the card number is the 16 digits without spaces. On the
        // details screen, the number row is found by its id.
        TextInputLayout number = details.findViewById(R.id.numberTil);
        number.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // Revealing shows the 16 digits as four groups of four, separated by spaces.
        assertEquals("4111 1111 1111 1111", number.getEditText().getText().toString());
    }

    @Test
    public void formRefusesALettersOnlyOneTimeCodeSecret() throws Exception {
        EditKeyActivity edit = startEdit(null);
        field(edit, R.string.template_title).getEditText().setText("Letters");
        field(edit, R.string.templates_login).getEditText().setText("bob@acme.example");
        field(edit, R.string.templates_password).getEditText().setText("s3cret-Pa55");
        TextInputLayout otp = field(edit, R.string.templates_2fa);
        // A secret of sixteen letters only is refused with otp_error_message.
        otp.getEditText().setText("ABCDEFGHIJKLMNOP");
        edit.findViewById(R.id.createBtn).performClick();
        idle();
        assertEquals(context.getString(R.string.otp_error_message), String.valueOf(otp.getError()));
        // The form stays open, so nothing was saved.
        assertFalse(edit.isFinishing());

        // digits with letters, as the details screen needs to show a code
        otp.getEditText().setText(OTP_SECRET);
        edit.findViewById(R.id.createBtn).performClick();
        await(edit::isFinishing);
    }

    /**
     * NATIVE graphics mode makes bitmap compression, decoding and pixel reads real, so the icon's
     * size and colour can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureIsCroppedAndBecomesTheKeysIcon() throws Exception {
        EditKeyActivity edit = startEdit(null);
        field(edit, R.string.template_title).getEditText().setText("Pictured");
        field(edit, R.string.templates_login).getEditText().setText("bob@acme.example");
        field(edit, R.string.templates_password).getEditText().setText("s3cret-Pa55");

        // the picture picker hands back an 800x600 picture
        File picked = new File(context.getCacheDir(), "photo.png");
        // The picture is a solid red 800 by 600 bitmap, so the middle of any crop of it is red.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((View) edit.findViewById(R.id.logoIv).getParent()).findViewById(R.id.uploadBtn).performClick();
        // The picture button is the uploadBtn next to the logo, reached through the logo's parent,
        // because the attachment button has the same id; idling lets the form start the picker.
        idle();
        // The form's request for a picture is taken from the shadow, so it can be answered.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        ActivityController<?> controller = started.get(started.size() - 1);
        // The form is paused and stopped before the result arrives, then restarted and resumed
        // after, in the order the system uses when a screen started for a result returns.
        controller.pause().stop();
        // The picked file is handed back as a FileProvider content URI, as a picker would return
        // it.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(context, "ch.tordevia.passsecurium.abo.fileprovider", picked)));
        controller.restart().resume();
        idle();

        // the cropper opens on it and crops
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        controller.pause().stop();
        // The cropper is a real activity built from the form's request intent, and it is tracked
        // so it is ended after the test.
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup();
        started.add(cropper);
        CropImageView view = cropper.get().findViewById(com.canhub.cropper.R.id.cropImageView);
        // The wait lasts until the cropper has loaded the image and knows its bounds, or has
        // finished early.
        await(() -> cropper.get().isFinishing() || view.getImageUri() != null && view.getWholeImageRect() != null);
        // The crop action is a menu item in the window's decor view, not in the content view.
        cropper.get().getWindow().getDecorView().findViewById(com.canhub.cropper.R.id.crop_image_menu_crop).performClick();
        await(cropper.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper.get()).getResultCode());
        // The cropper's result intent is handed to the form in the same way as the picker's
        // result.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(cropper.get()).getResultIntent());
        controller.restart().resume();
        idle();

        edit.findViewById(R.id.createBtn).performClick();
        await(edit::isFinishing);
        // The logo comes back from the server as a JPEG data URI.
        String logo = api.key(localKey("Pictured").getRemoteId(), team.getRemoteId()).blockingFirst().getLogo();
        assertTrue(logo, logo.startsWith("data:image/jpeg;base64,"));
        // The Base64 payload starts after the first comma of the data URI.
        byte[] jpeg = Base64.decode(logo.substring(logo.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap icon = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 800 by 600 picture comes back as a 400 by 400 icon.
        assertEquals(400, icon.getWidth());
        assertEquals(400, icon.getHeight());
        int pixel = icon.getPixel(200, 200);
        // JPEG compression can shift colours slightly, so red above 240 with green and blue below
        // 16 counts as red; the pixel in hex is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        // the details screen shows it
        DetailedKeyActivity details = startDetails(localKey("Pictured").getRemoteId(), R.string.templates_login);
        Bitmap shown = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.logoIv)).getDrawable()).getBitmap();
        // The details screen's logo has the same pixel at the centre as the decoded icon.
        assertEquals(pixel, shown.getPixel(200, 200));
    }

    @Test
    public void aParentFolderThatIsNotStoredIsReportedAndTheFormCloses() throws Exception {
        // Only the extras the form needs are given, with a folder id that no stored folder has.
        Intent intent = new Intent(context, EditKeyActivity.class)
                .putExtra("parent_folder_id", "no-such-folder")
                .putExtra("strength_type", team.getLevelSecurity().getValue());
        ActivityController<EditKeyActivity> controller = Robolectric.buildActivity(EditKeyActivity.class, intent).setup();
        started.add(controller);
        // The dialog shows up only after the form's background work, so it is awaited.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Folder not found", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog finishes the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(controller.get().isFinishing());
    }

    /** Picks a template in the form's template list by its title. */
    private void chooseTemplate(EditKeyActivity edit, int title) {
        AutoCompleteTextView templates = edit.findViewById(R.id.templatesAtv);
        // The last row whose text equals the title's string gives the position.
        int index = -1;
        for (int i = 0; i < templates.getAdapter().getCount(); i++) {
            if (context.getString(title).equals(templates.getAdapter().getItem(i))) {
                index = i;
            }
        }
        templates.showDropDown();
        // The item listener is called directly with that position, passing null parent and view
        // and the position also as the id, as a tap on the row would.
        templates.getOnItemClickListener().onItemClick(null, null, index, index);
        idle();
        // The field then shows the chosen template's title.
        assertEquals(context.getString(title), templates.getText().toString());
    }

    /** A login key with login, password, one-time code secret and a text attachment, made through the form. */
    private Key createThroughTheForm(String title, String password) throws Exception {
        // Each step waits on the form; once it finishes, the new key is found in the local
        // database by its title.
        EditKeyActivity edit = startEdit(null);
        field(edit, R.string.template_title).getEditText().setText(title);
        field(edit, R.string.templates_login).getEditText().setText("bob@acme.example");
        field(edit, R.string.templates_password).getEditText().setText(password);
        field(edit, R.string.templates_2fa).getEditText().setText(OTP_SECRET);
        attach(edit, "notes.txt", "first attachment");
        edit.findViewById(R.id.createBtn).performClick();
        await(edit::isFinishing);
        return localKey(title);
    }

    /**
     * Writes the content to a cache file the app's FileProvider can serve, opens the form's file
     * chooser and taps the row labelled Files. It then answers the started request with a content
     * URI of that file.
     */
    private void attach(EditKeyActivity edit, String name, String content) throws IOException {
        File picked = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        edit.findViewById(R.id.uploadBtn).performClick();
        idle();
        // the chooser's third row: "Files"
        ViewGroup rows = (ViewGroup) find(edit.getSupportFragmentManager().findFragmentByTag("FileChooserDialogFragment.TAG")
                .requireView(), androidx.recyclerview.widget.RecyclerView.class);
        // Matching the row by its label, not by position, picks Files wherever it sits in the
        // chooser's list.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (context.getString(R.string.files).equals(((TextView) rows.getChildAt(i).findViewById(R.id.textViewName)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        idle();
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        ActivityController<?> controller = started.get(started.size() - 1);
        // The form is stopped and restarted before the result arrives and resumed after, as when
        // the file picker's screen returns.
        controller.pause().stop().restart();
        Uri uri = FileProvider.getUriForFile(context, "ch.tordevia.passsecurium.abo.fileprovider", picked);
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        controller.resume();
        idle();
    }

    /**
     * Without keyId the form creates a key; with it, the key id and the non-personal flag open the
     * key for editing. It returns once the content is visible, the title row exists and, when
     * editing, the title has been filled.
     */
    private EditKeyActivity startEdit(String keyId) throws InterruptedException {
        Intent intent = new Intent(context, EditKeyActivity.class)
                .putExtra("parent_folder_id", team.getRemoteId())
                .putExtra("strength_type", team.getLevelSecurity().getValue());
        if (keyId != null) {
            intent.putExtra("key_id", keyId).putExtra("is_personal_folder", false);
        }
        ActivityController<EditKeyActivity> controller = Robolectric.buildActivity(EditKeyActivity.class, intent).setup();
        started.add(controller);
        EditKeyActivity activity = controller.get();
        await(() -> activity.findViewById(R.id.contentCl).getVisibility() == View.VISIBLE
                && field(activity, R.string.template_title) != null
                && (keyId == null || field(activity, R.string.template_title).getEditText().length() > 0));
        return activity;
    }

    /**
     * The details screen gets the folder and key ids; label names a row whose presence shows that
     * the key's fields are laid out.
     */
    private DetailedKeyActivity startDetails(String keyId, int label) throws InterruptedException {
        Intent intent = new Intent(context, DetailedKeyActivity.class)
                .putExtra("parentId", team.getRemoteId())
                .putExtra("keyId", keyId);
        ActivityController<DetailedKeyActivity> controller = Robolectric.buildActivity(DetailedKeyActivity.class, intent).setup();
        started.add(controller);
        DetailedKeyActivity activity = controller.get();
        await(() -> activity.findViewById(R.id.contentCl).getVisibility() == View.VISIBLE
                && field(activity, label) != null);
        return activity;
    }

    /**
     * Returns the first stored key with exactly this title, and throws an AssertionError if there
     * is none.
     */
    private Key localKey(String title) {
        for (Key key : KeyDao.getAllKeys()) {
            if (title.equals(key.getTitle())) {
                return key;
            }
        }
        throw new AssertionError("no local key " + title);
    }

    /** The row whose text field has the given label. */
    private static TextInputLayout field(Activity activity, int label) {
        // All TextInputLayouts in the form's delegatesRv list are collected, and the first whose
        // hint equals the label's text is returned, or null.
        String hint = activity.getString(label);
        List<TextInputLayout> all = new ArrayList<>();
        collect(activity.findViewById(R.id.delegatesRv), all);
        for (TextInputLayout layout : all) {
            if (layout.getHint() != null && layout.getHint().toString().equals(hint)) {
                return layout;
            }
        }
        return null;
    }

    /**
     * The walk is depth-first, so layouts are added in layout order, nested ones included.
     */
    private static void collect(View view, List<TextInputLayout> into) {
        if (view instanceof TextInputLayout) {
            into.add((TextInputLayout) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Returns the first view of the type in depth-first order, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The folder tree is searched depth-first by exact title, so the first folder with that title
     * is returned, or null.
     */
    private static Folder find(Folder folder, String title) {
        if (title.equals(folder.getTitle())) {
            return folder;
        }
        for (Folder child : folder.children()) {
            Folder found = find(child, title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * This runs the main looper through 50 ms of simulated time, so posted tasks and short delays
     * run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main thread while the app's background requests answer. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The twenty seconds are real time, because background threads answer outside the
        // simulated clock. Each round idles the looper and sleeps 20 ms so those threads can post
        // their results.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds runs work posted with the result before the test
        // goes on.
        idle();
    }
}
