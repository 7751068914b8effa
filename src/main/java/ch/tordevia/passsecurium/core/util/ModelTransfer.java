/*
 * Process-wide singleton that passes one item list between components: storeItems keeps the
 * caller's list reference, loadItems returns it, or null when nothing is stored or after clearing.
 */
package ch.tordevia.passsecurium.core.util;

import ch.tordevia.passsecurium.core.network.entries.common.Item;

import java.util.ArrayList;

public class ModelTransfer {

    private ArrayList<Item> itemsToTransfer;

    private static ModelTransfer instance;

    /**
     * Created lazily on the first call, then reused.
     */
    public static ModelTransfer getInstance() {
        if (instance == null) {
            instance = new ModelTransfer();
        }
        return instance;
    }

    public void storeItems(ArrayList<Item> items) {
        this.itemsToTransfer = items;
    }

    public ArrayList<Item> loadItems() {
        return itemsToTransfer;
    }

    /**
     * Empties the list in place before dropping it, so any caller still holding the same list also
     * sees it empty.
     */
    public void clearItems() {
        if (itemsToTransfer != null) {
            itemsToTransfer.clear();
            itemsToTransfer = null;
        }
    }
}
