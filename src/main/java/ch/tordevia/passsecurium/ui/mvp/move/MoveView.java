/*
 * Declares the callbacks MovePresenter drives on the move screen: titles, browsed-folder changes,
 * validation toasts, Move button state, progress and closing. MoveActivity implements every one of
 * them.
 */
package ch.tordevia.passsecurium.ui.mvp.move;

import ch.tordevia.passsecurium.core.network.entries.common.Folder;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MoveView extends MvpView {
    void setToolbarTitleWithItemName(String title);

    void setToolbarTitleWithItemsCount(int itemsCount);

    void setParent(Folder newParent);

    void showCanMoveOnlyInRangeOfPersonalFolder();

    void showAnotherParentShouldBeChosen();

    void showDoNotTryToMoveItemInsideItself();


    void changeMoveAccessibility(boolean isEnabled);

    void showMovingError(String message);

    void showProgress();

    void hideProgress();

    void close();
}
