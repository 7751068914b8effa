package ch.tordevia.passsecurium.ui.mvp.move;

import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Item;

import java.util.ArrayList;

/**
 * Lists only the folders a folder can be moved into: keys and the folder being moved are left
 * out, so it can't be chosen as its own target.
 */
public class MoveFoldersListAdapter extends MoveItemsListAdapter {
    private final Folder folderToMove;

    public MoveFoldersListAdapter(Folder folderToMove, Folder parent, OnFolderSelected listener) {
        super(listener);
        this.folderToMove = folderToMove;
        reloadData(parent);
    }

    @Override
    protected void reloadData(Folder parent) {
        data = new ArrayList<>();
        for (Item item : parent.descendants()) {
            if (item instanceof Folder && !item.getRemoteId().equals(folderToMove.getRemoteId())) {
                data.add(item);
            }
        }
        notifyDataSetChanged();
    }
}
