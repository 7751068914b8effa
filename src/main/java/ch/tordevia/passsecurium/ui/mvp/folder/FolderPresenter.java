/*
 * Loads the folder being edited, or the parent of one being created, through GetFolder and keeps
 * it in the folder field; a later save sends a create or an update through the matching use case.
 * Each call shows progress on the view, and each observer hides it again and maps errors to
 * FolderView dialogs. The folder field is shared state. Edit mode replaces it with the loaded
 * folder, while create mode keeps the empty Folder from the constructor and only sets its parent
 * and account. saveFolder reads both the remote id and the parent, so an init load has to succeed
 * before a save can go through.
 */
package ch.tordevia.passsecurium.ui.mvp.folder;

import android.text.TextUtils;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.network.AboServers;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.LevelSecurity;
import ch.tordevia.passsecurium.domain.item.folder.CreateFolder;
import ch.tordevia.passsecurium.domain.item.folder.GetFolder;
import ch.tordevia.passsecurium.domain.item.folder.UpdateFolder;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.Objects;

import timber.log.Timber;

public class FolderPresenter extends MvpBasePresenter<FolderView> {
	private GetFolder getFolderUseCase;
	private UpdateFolder updateFolderUseCase;
	private CreateFolder createFolderUseCase;
	private Folder folder;

	public FolderPresenter(GetFolder getFolderUseCase,
						   UpdateFolder updateFolderUseCase,
						   CreateFolder createFolderUseCase) {
		// Starts as an empty Folder so create mode has an object to attach the parent to; its null
		// remote id later sends saveFolder down the create branch.
		this.folder = new Folder();
		this.getFolderUseCase = getFolderUseCase;
		this.updateFolderUseCase = updateFolderUseCase;
		this.createFolderUseCase = createFolderUseCase;
	}

	public void initWithFolderToEdit(String id) {
		ifViewAttached(FolderView::showProgress);
		getFolderUseCase.execute(new GetFolderObserver(), GetFolder.Params.params(id, false));
	}

	public void initWithParentToCreate(String id) {
		ifViewAttached(FolderView::showProgress);
		getFolderUseCase.execute(new GetParentObserver(), GetFolder.Params.params(id, false));
	}

	public void saveFolder(final String title, final LevelSecurity levelSecurity, CharSequence text) {
		// No parent means nothing was loaded (its load failed, or the screen was restored in a
		// new process), so there is nothing to save under.
		if (folder.getParent() == null) {
			ifViewAttached(folderView -> folderView.showError(R.string.error_smth_went_wrong));
			return;
		}

		// text is the caption of the button that triggered the save, as passed on by the view.
		if (text != null) {
			// Duplicate title check among siblings only when creating a new folder
			if (TextUtils.equals(text, "Neuen Ordner erstellen") || TextUtils.equals(text, "Create new folder")) {
				for (Folder f: this.folder.getParent().children()) {
					// Titles are compared in lower case, so "Work" clashes with an existing
					// sibling named "work".
					if (Objects.equals(f.getTitle().toLowerCase(), title.toLowerCase())) {
						Timber.d("saveFolder_title_in_use: %s", title);
						ifViewAttached(FolderView::showFolderTitleInUse);
						return;
					}
				}
			}
		}
		// An empty title, or one of only whitespace such as "   " with a trimmed length of 0,
		// counts as no name; this check runs after the duplicate check.
		if (TextUtils.isEmpty(title) || TextUtils.getTrimmedLength(title) <= 0) {
			ifViewAttached(FolderView::showEmptyNameError);
			return;
		}

		ifViewAttached(FolderView::showProgress);
		// A null remote id means the folder does not exist yet, so it is created under the parent;
		// otherwise it is updated under its own id. Both requests carry the parent's remote id,
		// its personal flag and the level's value.
		if (folder.getRemoteId() == null) {
			createFolderUseCase.execute(new UpdateFolderObserver(),
					CreateFolder.Params.params(title,
							folder.getParent().getRemoteId(), levelSecurity.getValue(), folder.getParent().isPersonal()));
		} else {
			updateFolderUseCase.execute(new UpdateFolderObserver(),
					UpdateFolder.Params.params(folder.getRemoteId(),
							title, folder.getParent().getRemoteId(), levelSecurity.getValue(), folder.getParent().isPersonal()));
		}
	}

	private final class GetFolderObserver extends DisposableObserver<Folder> {
		@Override
		public void onComplete() {
			ifViewAttached(FolderView::hideProgress);
		}

		@Override
		public void onError(Throwable error) {
			ifViewAttached(FolderView::hideProgress);
			// A folder that can't be read (not stored here) gets a generic message, and the screen
			// closes after OK.
			if (!(error instanceof RetrofitException)) {
				ifViewAttached(folderView -> folderView.showError(R.string.error_smth_went_wrong));
				return;
			}
			RetrofitException retrofitError = (RetrofitException) error;
			// When needToBeShown is false, nothing is shown beyond hiding progress and the screen
			// stays open.
			if (retrofitError.needToBeShown()) {
				if (retrofitError.isNoInternet()) {
					// Without internet the screen closes after OK. Other messages go to
					// FolderActivity's showError, which also closes when the text contains
					// "Expired".
					ifViewAttached(
							folderView -> folderView.showErrorAndClose(null, retrofitError.getMessage()));
				} else {
					ifViewAttached(
							folderView -> folderView.showError(null, retrofitError.getMessage()));
				}
			}
		}

		@Override
		public void onNext(Folder folder) {
			// Edit mode replaces the whole folder, so both its remote id and its parent come from
			// the loaded folder.
			FolderPresenter.this.folder = folder;
			ifViewAttached(folderView -> folderView.renderFolder(folder));
		}
	}

	private final class GetParentObserver extends DisposableObserver<Folder> {
		@Override
		public void onComplete() {
			ifViewAttached(FolderView::hideProgress);
		}

		@Override
		public void onError(Throwable error) {
			ifViewAttached(FolderView::hideProgress);
			if (!(error instanceof RetrofitException)) {
				ifViewAttached(folderView -> folderView.showError(R.string.error_smth_went_wrong));
				return;
			}
			RetrofitException retrofitError = (RetrofitException) error;
			if (retrofitError.needToBeShown()) {
				if (retrofitError.isNoInternet()) {
					ifViewAttached(folderView -> folderView.showErrorAndClose(null, retrofitError.getMessage()));
				} else {
					ifViewAttached(folderView -> folderView.showError(null, retrofitError.getMessage()));
				}
			}
		}

		@Override
		public void onNext(Folder folder) {
			// Create mode keeps the empty folder and copies the loaded parent and its account onto
			// it; the render then shows the create caption because the remote id is still null.
			FolderPresenter.this.folder.setParent(folder);
			FolderPresenter.this.folder.setAccount(folder.getAccount());
			ifViewAttached(folderView -> folderView.renderFolder(FolderPresenter.this.folder));
		}
	}

	private final class UpdateFolderObserver extends DisposableObserver<Folder> {

		@Override
		public void onComplete() {
			// A successful create or update ends the screen; onNext is left empty because nothing
			// from the result is used.
			ifViewAttached(FolderView::hideProgress);
			ifViewAttached(FolderView::close);
		}

		@Override
		public void onError(Throwable error) {
			ifViewAttached(FolderView::hideProgress);
			if (!(error instanceof RetrofitException)) {
				ifViewAttached(folderView -> folderView.showError( R.string.error_smth_went_wrong));
				return;
			}

			RetrofitException retrofitError = (RetrofitException) error;
			if (retrofitError.needToBeShown()) {
				// Unauthorized is checked before every other case and closes the screen after an
				// authorization message.
				if (retrofitError.isUnauthorized()) {
					ifViewAttached(folderView -> folderView.showErrorAndClose(R.string.authorization_failed, R.string.check_credentials));
				} else {
					handleOtherRetrofitException(retrofitError);
				}
			}

		}

		@Override
		public void onNext(Folder folder) {
			/* Empty */
		}
	}

	private void handleOtherRetrofitException(RetrofitException retrofitError) {
		// The checks run in this order and the first match wins, so an error that matches several
		// flags shows only the earliest dialog.
		if (retrofitError.isInvalidCredentials()) {
			ifViewAttached(FolderView::showInvalidCredentials);
		} else if (retrofitError.isSessionExpired()) {
			ifViewAttached(FolderView::showSessionExpired);
		} else if (retrofitError.isAccountNotActivated()) {
			ifViewAttached(FolderView::showAccountNotActivated);
		} else if (retrofitError.isAccessDenied()) {
			ifViewAttached(FolderView::showAccessDenied);
		} else if (retrofitError.isKeyDuplicateException()) {
			ifViewAttached(FolderView::showFolderDuplicateException);
		} else if (retrofitError.isAccountBlocked()) {
			ifViewAttached(view -> view.showAccountIsBlocked(() -> {
				// The server is read when the user confirms the dialog, not when it is shown.
				// STAGING and DEVELOPER each get their own portal, and any other server gets the
				// default one.
				AboServers aboServer = ApiFactory.enterpriseApi().getAboServer();
				switch (aboServer) {
					case STAGING:
						view.openCustomerStagePortal();
						break;
					case DEVELOPER:
						view.openCustomerDevelopmentPortal();
						break;
					default:
						view.openCustomerPortal();
						break;
				}

			}));
		} else {
			ifViewAttached(FolderView::showUnexpectedError);
		}
	}

}
