/*
 * Holds the state of one move: the items handed over through ModelTransfer, the folder being
 * browsed and, when exactly one folder moves, a permission check for it. setParent and goUp change
 * the browsed folder and tell the view to reload and re-evaluate the Move button. move validates
 * the target, sends one request per item, saves each item's new parent as its request completes,
 * and closes the view once all have succeeded. destroy clears the shared ModelTransfer items,
 * which is why they are read at construction.
 */
package ch.tordevia.passsecurium.ui.mvp.move;

import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.util.ModelTransfer;
import ch.tordevia.passsecurium.domain.item.folder.HasPermissionToMoveFolder;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MovePresenter extends MvpBasePresenter<MoveView> {
    public Folder folderItemToMove;
    private Folder parent;

    /**
     * Read once when the presenter is created, from the list ModelTransfer holds until destroy
     * clears it.
     */
    private ArrayList<Item> itemsToMove = ModelTransfer.getInstance().loadItems();

    private HasPermissionToMoveFolder hasPermissionToMoveFolder;

    public MovePresenter(DataManager dataManager) {
        parent = dataManager.moveParentFolder();
        // hasPermissionToMoveFolder is created only together with a folder to move, which is why
        // configureMoveAccessibility checks folderItemToMove before using it.
        folderItemToMove = getFolderItem(itemsToMove);
        if (folderItemToMove != null) {
            hasPermissionToMoveFolder = new HasPermissionToMoveFolder(folderItemToMove.getAccount());
        }
    }

    private Folder getFolderItem(ArrayList<Item> items) {
        if (items.size() == 1 && (items.get(0) instanceof Folder)) {
            return (Folder) items.get(0);
        } else {
            return null;
        }
    }

    public Folder getParent() {
        return parent;
    }

    public void setParent(Folder folder) {
        parent = folder;
        // The button state is computed for the new folder before the view reloads its list.
        ifViewAttached(view -> view.changeMoveAccessibility(configureMoveAccessibility()));
        ifViewAttached(view -> view.setParent(folder));
    }

    /**
     * Climbs one level. It returns false and changes nothing when there is no parent, the parent
     * is the root, or the parent has no parent of its own; the caller then falls back to its own
     * back behavior.
     */
    public boolean goUp() {
        if (parent == null || parent.isRoot()) {
            return false;
        }
        Folder parentParent = parent.getParent();
        if (parentParent == null) {
            return false;
        }
        parent = parentParent;
        ifViewAttached(view -> view.changeMoveAccessibility(configureMoveAccessibility()));
        ifViewAttached(view -> view.setParent(parent));
        return true;
    }

    public void configureMoveButton() {
        ifViewAttached(view -> view.changeMoveAccessibility(configureMoveAccessibility()));
    }

    /**
     * Moving several items, or a single key, is always allowed here. Only a single folder is
     * checked against the browsed parent.
     */
    private boolean configureMoveAccessibility() {
        return folderItemToMove == null
                || hasPermissionToMoveFolder.execute(folderItemToMove, parent);
    }

    public void toggleTitle() {
        // A single item gives a title with its name; any other count gives the count-based title.
        if (itemsToMove.size() == 1) {
            ifViewAttached(view -> view.setToolbarTitleWithItemName(
                            itemsToMove.get(0).getTitle()
                    )
            );
        } else {
            ifViewAttached(
                    view -> view.setToolbarTitleWithItemsCount(
                            itemsToMove.size()
                    ));
        }

    }

    public void move() {
        // Enterprise accounts may only move items into personal folders.
        if (parent.getAccount().getAccountPackage() == AccountPackage.ENTERPRISE && !parent.isPersonal()) {
            ifViewAttached(MoveView::showCanMoveOnlyInRangeOfPersonalFolder);
            return;
        }
        // The same-parent check looks only at the first item's current parent.
        String itemParentId = itemsToMove.get(0).getParent().getRemoteId();
        String parentId = parent.getRemoteId();
        if (itemParentId.equals(parentId)) {
            ifViewAttached(MoveView::showAnotherParentShouldBeChosen);
            return;
        }
        boolean isTryingToMoveItemInsideItself = false;

        // Stops at the first item whose remote id equals the target's, which means the target is
        // one of the items being moved.
        for (Item itemToMove : itemsToMove) {
            if (itemToMove.getRemoteId().equals(parentId)) {
                isTryingToMoveItemInsideItself = true;
                break;
            }
        }

        if (isTryingToMoveItemInsideItself) {
            ifViewAttached(MoveView::showDoNotTryToMoveItemInsideItself);
        } else {
            ifViewAttached(MoveView::showProgress);
            // flatMap sends one request per item, subscribed on the computation scheduler. When a
            // request completes, the item's parent is set and saved on the main thread. toList
            // waits for every request, so the view closes only after all succeed. Any error ends
            // the stream, and items whose requests had already completed keep their saved new
            // parent.
            Observable.fromIterable(itemsToMove)
                    .flatMap(item -> ApiFactory.enterpriseApi().move(item, parent)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(() -> {
                                item.setParent(parent);
                                item.insertOrUpdate();
                            }))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toList()
                    .subscribe(
                            itemsList -> {
                                ifViewAttached(MoveView::hideProgress);
                                ifViewAttached(MoveView::close);
                            }, e -> {
                                ifViewAttached(MoveView::hideProgress);
                                // Errors are treated as RetrofitException, and needToBeShown
                                // decides whether the message reaches the user. Progress is hidden
                                // either way.
                                RetrofitException error = (RetrofitException) e;
                                if (error.needToBeShown()) {
                                    ifViewAttached(view -> view.showMovingError(error.getMessage()));
                                }
                            }
                    );
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the shared hand-over list, so a later move screen starts from an empty list.
        ModelTransfer.getInstance().clearItems();
    }
}
