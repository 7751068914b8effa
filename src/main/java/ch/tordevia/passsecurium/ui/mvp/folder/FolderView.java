/*
 * Callbacks that a folder presenter calls on its screen through Mosby's MvpView. They show a
 * folder, show and hide progress, report account, session, access and validation errors, open the
 * customer portals and close the screen.
 */
package ch.tordevia.passsecurium.ui.mvp.folder;

import ch.tordevia.passsecurium.core.network.entries.common.Folder;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface FolderView extends MvpView {
	void renderFolder(Folder folder);

	void showAccountIsBlocked(Runnable customerPortal);

	void openCustomerPortal();

	void openCustomerDevelopmentPortal();

	void openCustomerStagePortal();

	void showAccountNotActivated();

	void showAccessDenied();

	void showSessionExpired();

	void showInvalidCredentials();

	void showUnexpectedError();

	void showFolderDuplicateException();

	void showProgress();

	void hideProgress();

	void showForbiddenInAboFreeVersionError();

	void showError(String title, String message);

	/**
	 * showError and showErrorAndClose each have two overloads: one takes ready text, the other
	 * takes string resource ids as Integer.
	 */
	void showError(Integer messageId);

	void showErrorAndClose(String title, String message);

	void showErrorAndClose(Integer titleId, Integer messageId);

	void showFolderTitleInUse();

	void showEmptyNameError();

	void showTitleExistsError();

	void close();
}
