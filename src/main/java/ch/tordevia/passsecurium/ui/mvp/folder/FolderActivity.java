/*
 * Lets the user create a folder under a parent, or rename an existing folder and change its
 * security level, acting as the view for FolderPresenter. On a fresh start, onCreate reads
 * folder_id or parent_folder_id from the intent to tell the presenter which mode to load. After
 * recreation it only restores the button caption. That caption is passed back into every save so
 * the presenter can tell creating from editing. The presenter drives progress, rendering and many
 * error dialogs through the FolderView methods, and several of those close the screen once the
 * user confirms.
 */
package ch.tordevia.passsecurium.ui.mvp.folder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.NetworkAvailabilityManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.LevelSecurity;
import ch.tordevia.passsecurium.core.util.DialogUtil;
import ch.tordevia.passsecurium.data.repository.FolderRepository;
import ch.tordevia.passsecurium.databinding.ActivityFolderBinding;
import ch.tordevia.passsecurium.domain.item.folder.CreateFolder;
import ch.tordevia.passsecurium.domain.item.folder.GetFolder;
import ch.tordevia.passsecurium.domain.item.folder.UpdateFolder;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

public class FolderActivity extends BaseMvpActivity<FolderView, FolderPresenter> implements
		FolderView {

	/**
	 * Bundle key for the save button's caption, the only state this screen writes in
	 * onSaveInstanceState.
	 */
	private static String BUNDLE_SAVE_BUTTON_TITLE = "bundle_save_button_title";
	ActivityFolderBinding binding;
	private NetworkAvailabilityManager networkAvailabilityManager;

	/**
	 * Handles the keyboard's Go action by saving at once, without the connectivity and VPN checks
	 * that saveFolderByButton makes. Other actions return false so the system handles them.
	 */
	private TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			saveFolder(binding.buttonCreate.getText());
			return true;
		} else {
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_folder);
		setSupportActionBar(binding.toolbar);

		networkAvailabilityManager = NetworkAvailabilityManager.Companion.getInstance(this);
		// The listener is keyed by the simple class name, the same key onDestroy passes to
		// removeListener.
		networkAvailabilityManager.addListener(getClass().getSimpleName(), this::onInternetConnectionChanged);

		binding.folderTitleAppCompatEditText.setOnEditorActionListener(onEditorActionListener);
		binding.folderTitleAppCompatEditText.addTextChangedListener(
				new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Typing clears any error shown under the title field, such as the
						// empty-name or title-exists message.
						binding.folderTitleTextInputLayout.setError(null);
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

		binding.buttonCreate.setOnClickListener(v -> saveFolderByButton(binding.buttonCreate.getText()));

		// After recreation only the caption comes back and no load is started, so the next save
		// uses whatever the presenter already holds.
		if (savedInstanceState != null) {
			String savedButtonTitle = savedInstanceState.getString(BUNDLE_SAVE_BUTTON_TITLE);
			binding.buttonCreate.setText(savedButtonTitle);
		} else {
			initPresenter();
		}
	}

	/**
	 * Any connectivity change closes the screen, whether it goes online or offline. runOnUiThread
	 * moves the close onto the main thread whichever thread the listener is called on, and the
	 * Unit return lets this method serve as the Kotlin function the listener expects.
	 */
	public Unit onInternetConnectionChanged(boolean isOnline) {
		runOnUiThread(this::close);
		return Unit.INSTANCE;
	}

	private void initPresenter() {
		String folderId = "";
		String parentFolderId = "";
		Intent intent = getIntent();
		if (intent != null) {
			// The hasExtra guards turn a missing extra into an empty string, so TextUtils.isEmpty
			// below is what picks the mode.
			folderId = intent.hasExtra("folder_id") ? getIntent().getStringExtra("folder_id") : "";
			parentFolderId = intent.hasExtra("parent_folder_id") ? getIntent().getStringExtra("parent_folder_id") : "";
		}
		// An empty folder id means create mode, which loads the parent; any other id loads that
		// folder for editing. For example, an intent with only parent_folder_id "p1" calls
		// initWithParentToCreate("p1").
		if (TextUtils.isEmpty(folderId)) {
			presenter.initWithParentToCreate(parentFolderId);
		} else {
			presenter.initWithFolderToEdit(folderId);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(BUNDLE_SAVE_BUTTON_TITLE, binding.buttonCreate.getText().toString());
	}

	@Override
	public void renderFolder(Folder folder) {
		// A remote id marks a folder that already exists: its title fills the field with the
		// cursor at the end and the button gets the change caption. A new folder keeps an empty
		// field and gets the create caption.
		if (folder.getRemoteId() != null) {
			binding.folderTitleAppCompatEditText.setText(folder.getTitle());
			binding.folderTitleAppCompatEditText
					.setSelection(binding.folderTitleAppCompatEditText.length());
			binding.buttonCreate.setText(R.string.change);
		} else {
			binding.buttonCreate.setText(R.string.create_new_folder);
		}
		binding.levelSecurityChooser.setParameters(folder.getLevelSecurity(),
				LevelSecurity.LOW);
	}

	@Override
	public void showAccountIsBlocked(Runnable customerPortal) {
		DialogUtil.showConfirmationDialog(this,
				getString(R.string.message_account_is_blocked), getString(R.string.customer_portal),
				customerPortal);
	}

	@Override
	public void openCustomerPortal() {
		// Each portal opener hands a link from string resources to whatever app handles
		// ACTION_VIEW; the presenter chooses among the three by server.
		Uri url = Uri.parse(getString(R.string.customer_portal_link));
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		startActivity(intent);
	}

	@Override
	public void openCustomerDevelopmentPortal() {
		Uri url = Uri.parse(getString(R.string.customer_portal_dev_link));
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		startActivity(intent);
	}

	@Override
	public void openCustomerStagePortal() {
		Uri url = Uri.parse(getString(R.string.customer_portal_stage_link));
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		startActivity(intent);
	}

	@Override
	public void showAccountNotActivated() {
		DialogUtil.showInformationDialog(this,
				getString(R.string.message_account_not_activated), null);
	}

	@Override
	public void showAccessDenied() {
		DialogUtil.showInformationDialog(this,
				getString(R.string.device_access_denied), null);
	}

	@Override
	public void showSessionExpired() {
		DialogUtil.showInformationDialog(this,
				getString(R.string.message_session_expired), null);
	}

	@Override
	public void showInvalidCredentials() {
		DialogUtil.showInformationDialog(this,
				getString(R.string.message_incorrect_username_or_password), null);
	}

	@Override
	public void showUnexpectedError() {
		DialogUtil.showInformationDialog(this, getString(R.string.message_unexpected_error), null);
	}

	@Override
	public void showFolderDuplicateException() {
		DialogUtil.showInformationDialog(this,
				getString(R.string.this_title_is_already_in_use), null);
	}

	@Override
	public void showProgress() {
		// Disables every descendant of the card view while work runs; hideProgress enables them
		// all again, whatever state each had before.
		disableEnableControls(false, binding.cardView);
	}

	@Override
	public void hideProgress() {
		disableEnableControls(true, binding.cardView);
	}

	@Override
	public void showForbiddenInAboFreeVersionError() {
		// Both the confirm and the dismiss callbacks finish the activity, so the screen ends
		// whichever way the alert is left.
		DialogUtil.showForbiddenInAboFreeVersionAlert(this, this::finish, this::finish);
	}

	@Override
	public void showError(String title, String message) {
		// A message containing "Expired" goes to the closing variant, so the screen ends on OK;
		// any other message leaves the form open. String.contains is case-sensitive, so "expired"
		// in lower case stays open.
		if (message.contains("Expired")) {
			showErrorAndClose(title, message);
		} else {
			DialogUtil.showInformationDialog(this, title, message, getString(R.string.ok), null, this);
		}
	}

	@Override
	public void showError(Integer messageId) {
		// Errors given as a resource id show no title and always close the screen after OK.
		DialogUtil.showInformationDialog(this, "", getString(messageId), getString(R.string.ok), this::close, this);
	}

	@Override
	public void showErrorAndClose(String title, String message) {
		DialogUtil.showInformationDialog(this,
				title,
				message,
				getString(R.string.ok),
				this::close, this);
	}

	@Override
	public void showErrorAndClose(Integer titleId, Integer messageId) {
		DialogUtil.showInformationDialog(this,
				getString(titleId),
				getString(messageId),
				getString(R.string.ok),
				this::close, this);
	}

	@Override
	public void showFolderTitleInUse() {
		DialogUtil.showInformationDialog(this, "",
				getString(R.string.message_folder_name_is_taken), getString(R.string.ok), null,
				this);
	}

	@Override
	public void showEmptyNameError() {
		// The field is cleared first so that a title of only spaces, which the presenter treats as
		// empty, does not stay next to the required-field error.
		binding.folderTitleAppCompatEditText.setText("");
		binding.folderTitleTextInputLayout.setError(getString(R.string.error_field_required));
	}

	@Override
	public void showTitleExistsError() {
		binding.folderTitleTextInputLayout
				.setError(getString(R.string.error_title_exists));
	}

	@Override
	public void close() {
		// close goes through the inherited onBackPressed, since this class does not override it.
		onBackPressed();
	}

	@Override
	public FolderPresenter createPresenter() {
		// Each use case gets its own FolderRepository over the shared DataManager and enterprise
		// API, plus the Android main-thread scheduler and the io scheduler.
		return new FolderPresenter(
				new GetFolder(
						new FolderRepository(DataManager.getInstance(),
								ApiFactory.enterpriseApi()),
						AndroidSchedulers.mainThread(),
						Schedulers.io()),
				new UpdateFolder(
						new FolderRepository(DataManager.getInstance(),
								ApiFactory.enterpriseApi()),
						AndroidSchedulers.mainThread(),
						Schedulers.io()),
				new CreateFolder(
						new FolderRepository(DataManager.getInstance(),
								ApiFactory.enterpriseApi()),
						AndroidSchedulers.mainThread(),
						Schedulers.io()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home is consumed here and closes through the same path as back.
			close();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	// On IME submit
	public void saveFolder(CharSequence text) {
		// text is the button caption, not the title; the title is read fresh from the field.
		String title =
				binding.folderTitleAppCompatEditText.getText().toString();
		presenter.saveFolder(title, binding.levelSecurityChooser.getLevelSecurity(), text);
	}

	// On button click
	public void saveFolderByButton(CharSequence text) {
		// The checks run in order: with no internet only the no-internet alert shows, then an
		// enterprise account without VPN gets the VPN notice, and only when both pass does the
		// save reach the presenter. MainActivity.currentAccount is read statically and must be
		// non-null here.
		boolean online = networkAvailabilityManager.isInternetAvailable();
		boolean isVPNAvailable = networkAvailabilityManager.isVPNAvailable();
		AccountPackage accountPackage = MainActivity.currentAccount.getAccountPackage();

		if (!online) {
			DialogUtil.showAlert(this, getString(R.string.no_internet_connection_plain_text));
		} else if (accountPackage == AccountPackage.ENTERPRISE && !isVPNAvailable) {
			DialogUtil.showAlert(this, getString(R.string.vpn_notification_content));
		} else {
			String title =
					binding.folderTitleAppCompatEditText.getText().toString();
			presenter.saveFolder(title, binding.levelSecurityChooser.getLevelSecurity(), text);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same class-name key that onCreate passed to addListener.
		networkAvailabilityManager.removeListener(getClass().getSimpleName());
	}

	protected void disableEnableControls(boolean enable, ViewGroup vg){
		// Recurses into nested groups so controls at any depth are switched, not only the card's
		// direct children.
		for (int i = 0; i < vg.getChildCount(); i++){
			View child = vg.getChildAt(i);
			child.setEnabled(enable);
			if (child instanceof ViewGroup){
				disableEnableControls(enable, (ViewGroup)child);
			}
		}
	}
}
