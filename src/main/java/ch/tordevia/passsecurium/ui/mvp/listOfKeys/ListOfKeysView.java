package ch.tordevia.passsecurium.ui.mvp.listOfKeys;

import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.PasswordStrengthType;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen-side contract for the keys and folders list: navigation, messages, loading state,
 * breadcrumbs and floating buttons.
 */
public interface ListOfKeysView extends MvpView {

    /**
     * Start new activity to add a key
     *
     * @param folderId   String
     * @param isPersonal boolean
     */
    void startAddKeyActivity(String folderId, boolean isPersonal, PasswordStrengthType passwordStrengthType);

    /**
     * Start new activity to add a folder
     *
     * @param folderId   String
     * @param isPersonal boolean
     */
    void startAddFolderActivity(String folderId, boolean isPersonal);

    /**
     * Start new activity to edit folder
     *
     * @param folderId   String
     * @param parentFolderId String
     * @param isPersonal boolean
     */
    void startEditFolderActivity(String folderId, String parentFolderId, boolean isPersonal);

    /**
     * Start new activity to edit a key
     *
     * @param keyId              String
     * @param folderId           String
     * @param isPersonal         boolean
     * @param passwordStrengthTy PasswordStrengthType
     */
    void startEditKeyActivity(String keyId, String folderId, boolean isPersonal, PasswordStrengthType passwordStrengthTy);

    /**
     * Start new activity showing key details
     *
     * @param position     int
     * @param folderId     String
     * @param keyId        String
     */
    void startKeyDetailsActivity(int position, String folderId, String keyId);

    /**
     * Show current folder
     *
     * @param keyFolder Folder
     */
    void showParent(Folder keyFolder);

    /**
     * This is view for success message for complete fetch keys & folders data
     */
    void showDataWasFetched();

    /**
     * Show error message about incorrect password
     */
    void showWrongCredentials();

    /**
     * Show message if the access has been denied
     */
    void showAccessDenied();

    /**
     * Show message if this user has no right of change this item
     *
     * @param item Item
     */
    void showNoPermissionsToChangeItem(Item item);

    /**
     * Show message if this user has no right of creation keys in this folder
     */
    void showNoPermissionsToCreateKeys();

    /**
     * Show message about error during fetch keys data
     */
    void showErrorDuringFetchData();

    /**
     * Shows that the app is working in offline mode.
     */
    void showOfflineModeEnabled();

    /**
     * Show that the folder list is empty
     */
    void showEmptyFolder();

    /**
     * Show message about deleting process beginning
     */
    void showDeletingFolder();

    /**
     * Show successful message about the fact that the folder has been delete
     */
    void showFolderWasDeleted(int folderOrderNumber);

    /**
     * Show message about error during the process of deleting the folder
     *
     * @param errorTitle   Integer
     * @param errorMessage Integer
     */
    void showDeletingFolderError(Integer errorTitle, Integer errorMessage);

    /**
     * Show message about error during the process of deleting the folder
     *
     * @param errorTitle   String
     * @param errorMessage String
     */
    void showDeletingFolderError(String errorTitle, String errorMessage);

    /**
     * Show message about deleting key process beginning
     */
    void showDeletingKey();

    /**
     * Show successful message about the fact that the key has been delete
     */
    void showKeyWasDeleted(int position);

    /**
     * Show message about error during the process of deleting the key
     *
     * @param errorMessage String
     */
    void showDeletingKeyError(String errorMessage);

    /**
     * Showing a loading screen
     *
     * @param showLoading boolean
     */
    void showLoadingData(boolean showLoading);

    /**
     * Show error during fetch data
     */
    void showLoadingDataError(String title, String message);

    /**
     * This is view for show error because of unexpected error
     */
    void showUnexpectedError();

    /**
     * This is view for show error because of expired JWT token
     */
    void showExpiredJWTToken(int status);

    /**
     * This is view for show error because of expired Refresh token
     */
    void showRefreshTokenExpired();

    /**
     * This is view for show error because no active account
     */
    void showNoActiveAccount();

    /**
     * Ask the user to log in again
     */
    void showReLogin(int messageRes, Account account, String reLoginCase);

    /**
     * Show VPN message
     */
    void showUnderVpnMessage(String messageTitle, String messageContent);

    /**
     * Same as showUnderVpnMessage, but the message is passed as an Integer resource rather than as
     * title and content strings.
     */
    void showUnderVpnMessageInt(Integer messageRes);

    void scrollRecyclerToTop();

    void screenDisable();

    void screenEnable();

    void showForbiddenInAboFreeVersion();

    /**
     * onClosePressed is the action to run when the user closes the blocked-account message.
     */
    void showAccountIsBlocked(Runnable onClosePressed);

    void showAccountNotActivated();

    /**
     * Empties the list's adapter.
     */
    void clearAdapter();

    void setLoadIndicator();

    /**
     * Replaces the whole breadcrumb trail with the given folders. addBreadcrumb and popBreadcrumb
     * change it one step at a time.
     */
    void refreshBreadcrumbWithCrumbs(ArrayList<Folder> folders);

    void logicMicrosoftAccount();

    /**
     * Show message about deleting items process beginning
     */
    void showDeletingItems();

    /**
     * Show successful message about the fact that keys and folders have been deleted
     */
    void showItemsWereDeleted();

    /**
     * Show message about error during the process of deleting items
     *
     * @param errorMessage String
     */
    void showDeletingItemsError(String errorMessage);

    void removeKeyDetailsActivity();

    /**
     * The account id is boxed, so null is a possible argument.
     */
    void startEditAccountActivity(Long activeAccountId);

    void showSessionExpired();

    void showStaticError();

    void hideDeletingKey();

    void startMoveActivity();

    void showInvalidCredentials();

    void hideDeletingFolder();

    void openCustomerPortal();

    void hideDeletingItems();

    void popBreadcrumb();

    void addBreadcrumb(Folder keyFolder);

    @Deprecated
    void showLoginWasCopiedToClipboard();

    @Deprecated
    void showPasswordWasCopiedToClipboard();

    void showNoInternetConnection();

    /**
     * Passes the folder together with its list position so the confirmed deletion can address the
     * row.
     */
    void showDeleteFolderConfirmationDialog(Folder keyFolder, int position);

    /**
     * Passes the key together with its list position so the confirmed deletion can address the
     * row.
     */
    void showDeleteKeyConfirmationDialog(Key key, int position);

    void refreshWithCurrentState();

    void showVPNError();

    void clearBreadcrumb();

    /**
     * ListOfKeysAdapter renders every non-Key item as a Folder, so the list should hold only Keys
     * and Folders.
     */
    void showItems(List<Item> items);

    void showItemWasDeleted(Item item);

    void clearMessagesListByCondition();

    /**
     * Shows or hides the floating add-key button.
     */
    void updateFloatingAddKeyButton(boolean isVisible);

    void updateFloatingAddFolderButton(boolean isVisible);

    void updateFloatingMenuButton(boolean isVisible);

    /**
     * Takes the selection as a list of items, the form ListOfKeysAdapter.getSelectedItems returns.
     */
    void showDeleteItemsConfirmationDialog(ArrayList<Item> selectedItems);

    void openCustomerStagePortal();

    void openCustomerDevelopmentPortal();

    void showForbiddenCreateFolderIfNotManagerRole();

    void showNoPermissionsToWriteToFolder();

    void showDataWasCopiedToClipboard();

    /**
     * Counterpart of showLoadingData, which also takes a boolean flag.
     */
    void hideLoadingData(boolean hideLoading);

}
