package ch.tordevia.passsecurium.ui.mvp;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines an adapter that allows the selection of multiple items.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private boolean inSelectionMode = false;

    /**
     * Keys are adapter positions. Deselected positions are deleted rather than set to false, so
     * size() is the selected count.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * Indicates if the item at position position is selected
     *
     * @param position Position of the item to check
     * @return true if the item is selected, false otherwise
     */
    public boolean isSelected(int position) {
        // Builds a fresh list on every call, so each check is linear in the selection size.
        return getSelectedItemsPositions().contains(position);
    }

    /**
     * Switches the state of the item at position position
     *
     * @param position position of the item to toggle the selection state
     */
    public void toggleSelection(int position) {
        setSelectionMode();
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void selectAll(ArrayList<Integer> indexesList) {
        setSelectionMode();
        // Compares only counts, not contents. For example, three selected rows and a three-index
        // list clear the selection, even if the positions differ.
        if (getSelectedItemsCount() == indexesList.size()) {
            selectedItems.clear();
        } else {
            for (int index : indexesList) {
                selectedItems.put(index, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clear the selection status for all items
     */
    public void clearSelection() {
        // Selected positions are captured before clearing, so every previously selected row is
        // rebound.
        inSelectionMode = false;
        notifyDataSetChanged();
        List<Integer> selection = getSelectedItemsPositions();
        selectedItems.clear();

        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    /**
     * Count the selected items
     *
     * @return Selected items count
     */
    public int getSelectedItemsCount() {
        return selectedItems.size();
    }

    /**
     * Indicate the list of selected items
     *
     * @return List of selected items positions
     */
    protected List<Integer> getSelectedItemsPositions() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); ++i) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public boolean isInSelectionMode() {
        return inSelectionMode;
    }

    public void setSelectionMode() {
        // The first selection triggers a full rebind so that all rows can show selection mode.
        if (!inSelectionMode) {
            inSelectionMode = true;
            notifyDataSetChanged();
        }
    }

}
