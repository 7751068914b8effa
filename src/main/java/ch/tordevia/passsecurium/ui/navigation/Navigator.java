package ch.tordevia.passsecurium.ui.navigation;

import android.app.Activity;
import android.content.Intent;

import ch.tordevia.passsecurium.core.util.Constants;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.PasswordStrengthType;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyActivity;
import ch.tordevia.passsecurium.ui.mvp.account.edit.EditAccountActivity;
import ch.tordevia.passsecurium.ui.mvp.folder.FolderActivity;
import ch.tordevia.passsecurium.ui.mvp.move.MoveActivity;

/**
 * Starts the app's screens with the extras that each of them reads.
 */
public final class Navigator {

    private Navigator() {
    }

    /**
     * EditAccountActivity reads the id with getLongExtra, so it is put as a long.
     */
    public static void navigateToEditAccountActivity(Activity activity, Long accountId) {
        Intent intent = new Intent(activity, EditAccountActivity.class);
        intent.putExtra(Constants.EXTRA_NAME_ACCOUNT_ID, (long) accountId);
        activity.startActivity(intent);
    }

    /**
     * The list screen hands on the key's id first and its folder's id second (ListOfKeysPresenter
     * passes keyId, parentId), in the order EditKeyActivity reads them.
     */
    public static void navigateToKeyEdit(Activity activity, String keyId, String parentFolderId,
                                         boolean isPersonal, PasswordStrengthType type) {
        Intent intent = new Intent(activity, EditKeyActivity.class);
        intent.putExtra(Constants.KEY_ID, keyId);
        intent.putExtra(Constants.PARENT_FOLDER_ID, parentFolderId);
        intent.putExtra(Constants.IS_PERSONAL_FOLDER, isPersonal);
        intent.putExtra(Constants.STRENGTH_TYPE, type.getStrength());
        activity.startActivity(intent);
    }

    /**
     * No key id: EditKeyActivity creates a key in the given folder.
     */
    public static void navigateToKeyAdd(Activity activity, String parentFolderId, boolean isPersonal,
                                        PasswordStrengthType type) {
        Intent intent = new Intent(activity, EditKeyActivity.class);
        intent.putExtra(Constants.PARENT_FOLDER_ID, parentFolderId);
        intent.putExtra(Constants.IS_PERSONAL_FOLDER, isPersonal);
        intent.putExtra(Constants.STRENGTH_TYPE, type.getStrength());
        activity.startActivity(intent);
    }

    /**
     * The folder's own id comes first and its parent's second (ListOfKeysPresenter passes
     * folderId, parentId).
     */
    public static void navigateToFolderEdit(Activity activity, String folderId, String parentFolderId,
                                            boolean isPersonal) {
        Intent intent = new Intent(activity, FolderActivity.class);
        intent.putExtra(Constants.FOLDER_ID, folderId);
        intent.putExtra(Constants.PARENT_FOLDER_ID, parentFolderId);
        intent.putExtra(Constants.IS_PERSONAL_FOLDER, isPersonal);
        activity.startActivity(intent);
    }

    /**
     * No folder id: FolderActivity creates a folder under the given parent.
     */
    public static void navigateToFolderAdd(Activity activity, String parentFolderId, boolean isPersonal) {
        Intent intent = new Intent(activity, FolderActivity.class);
        intent.putExtra(Constants.PARENT_FOLDER_ID, parentFolderId);
        intent.putExtra(Constants.IS_PERSONAL_FOLDER, isPersonal);
        activity.startActivity(intent);
    }

    /**
     * The items to move travel through ModelTransfer, stored before this call.
     */
    public static void navigateToMoveActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MoveActivity.class));
    }
}
