/*
 * Feeds a RecyclerView a mixed list of keys and folders, drawn as list rows or grid cells
 * depending on the span count of the given GridLayoutManager. The list is replaced through addAll
 * and shrunk through the remove methods. onBindViewHolder fills each holder differently for a Key
 * and for a Folder, using the selection state inherited from SelectableAdapter and one enabled
 * flag shared by all rows. Each holder wires its row, checkbox and options button once. On a click
 * it looks up the current binding position and passes the item at that index in mList to the
 * matching listener.
 */
package ch.tordevia.passsecurium.ui.mvp.listOfKeys;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.network.entries.common.AccessType;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.network.entries.common.LevelSecurity;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.ui.mvp.SelectableAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListOfKeysAdapter extends SelectableAdapter<ListOfKeysAdapter.FolderHolder> {

    /**
     * Shared by every row. It is pushed into each holder at bind time, and setAllItemsEnabled
     * rebinds all rows so a change reaches the views already on screen.
     */
    private boolean isEnabled = true;

    /**
     * These values also serve as view-type ids: 1 selects the list row layout and 2 selects the
     * grid cell layout.
     */
    public static final int SPAN_COUNT_ONE = 1;
    public static final int SPAN_COUNT_TWO = 2;

    /**
     * Indices in this list are the adapter positions. Click handlers, selection positions and
     * getKeysPositions all index into it directly.
     */
    private List<Item> mList = new ArrayList<>();
    private OnKeyItemClickListener mOnKeyItemClickListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * Its current span count is read each time a view type or a logo size is computed, so the
     * layout follows whatever span count it holds at that moment.
     */
    private GridLayoutManager gridLayoutManager;

    public ListOfKeysAdapter(GridLayoutManager gridLayoutManager, OnKeyItemClickListener onKeyItemClickListener, OnMenuItemClickListener onMenuItemClickListener, OnItemLongClickListener onItemLongClickListener) {
        super();
        this.gridLayoutManager = gridLayoutManager;
        this.mOnKeyItemClickListener = onKeyItemClickListener;
        this.mOnMenuItemClickListener = onMenuItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Collects, in order, the indices that hold a Key and leaves out folders; for example [Folder,
     * Key, Key] yields [1, 2].
     */
    public ArrayList<Integer> getKeysPositions() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof Key) {
                list.add(i);
            }
        }
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        if (gridLayoutManager.getSpanCount() == SPAN_COUNT_ONE) {
            return SPAN_COUNT_ONE;
        }
        return SPAN_COUNT_TWO;
    }

    /**
     * Replaces the contents rather than appending to them. A null collection clears the list, and
     * the full data-set notification rebinds every row.
     */
    public void addAll(Collection<? extends Item> newItems) {
        if (newItems == null) {
            newItems = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(newItems);

        notifyDataSetChanged();
    }

    public void remove(Item item) {
        // The position comes from indexOf, so the first element that is equal under Item.equals is
        // the one removed.
        int position = getPosition(item);
        remove(position);
    }

    public void remove(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift down by one index, so they are rebound from that
        // position onward to refresh whatever they show based on their position, such as the
        // checked state.
        notifyItemRangeChanged(position, mList.size());
    }

    public void setAllItemsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        notifyDataSetChanged();
    }

    /**
     * Turns the positions selected in SelectableAdapter into items, keeping the order of those
     * positions. Each position must still be a valid index in mList when this is called.
     */
    public ArrayList<Item> getSelectedItems() {
        List<Integer> selecteditemList = getSelectedItemsPositions();
        ArrayList<Item> items = new ArrayList<>();
        for (int position : selecteditemList) {
            items.add(mList.get(position));
        }
        return items;
    }

    public boolean isAllItemsEnabled() {
        return this.isEnabled;
    }

    public Item getItem(int position) {
        return mList.get(position);
    }

    public int getPosition(Item item) {
        return mList.indexOf(item);
    }

    public void removeAllItems() {
        // The size is taken before clear() so the removal notification reports the real count.
        int removedCount = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, removedCount);
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case SPAN_COUNT_ONE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_of_keys, parent, false);
                break;
            case SPAN_COUNT_TWO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_of_keys_grid, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_of_keys, parent, false);
                break;
        }

        return new ListOfKeysAdapter.FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(ListOfKeysAdapter.FolderHolder holder, final int position) {
        // The enabled state is applied on every bind, so a recycled holder picks up the current
        // flag.
        holder.setEnabled(isAllItemsEnabled());

        final Context context = holder.itemView.getContext();
        final Item item = mList.get(position);

        // Anything that is not a Key is cast to Folder below.
        if (item instanceof Key) {
            Key key = (Key) item;

            setIcon(holder.keyIcon, key.getTemplate());
            holder.keyIcon.setVisibility(View.VISIBLE);
            holder.folderKeyIcon.setVisibility(View.INVISIBLE);

            // A key with a logo shows the decoded image. Otherwise it shows a text abbreviation of
            // its title in charIcon.
            if (key.hasLogo()) {
                holder.setLogoIconFromDataUri(key.getLogo());
                holder.logoIcon.setVisibility(View.VISIBLE);
                holder.charIcon.setVisibility(View.INVISIBLE);
                if (getItemViewType(position) == SPAN_COUNT_TWO) {
                    holder.charIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.setFolderKeyIconAbbreviation(item.getTitle());
                holder.charIcon.setVisibility(View.VISIBLE);
                holder.logoIcon.setVisibility(View.INVISIBLE);
            }

            holder.complexity.setVisibility(View.VISIBLE);
            holder.complexity.setText(context.getString(R.string.items_row_key_changed) + " " + key.getRelativeUpdatedAt());
            holder.sharedImageView.setVisibility(key.isShared() ? View.VISIBLE : View.GONE);
            // The options button is hidden while selection mode is active or when the item cannot
            // be changed. The checkbox appears only in selection mode, and its state mirrors the
            // selection at this position.
            holder.optionsIcon.setVisibility(isInSelectionMode() || !item.canBeChanged() ? View.INVISIBLE : View.VISIBLE);
            holder.checkBox.setVisibility(isInSelectionMode() ? View.VISIBLE : View.INVISIBLE);
            holder.checkBox.setChecked(isSelected(position));
        } else {
            Folder folder = (Folder) item;

            // The icon depends on the folder's security level, its access type and whether it is
            // personal; see getFolderResId.
            holder.folderKeyIcon.setImageResource(getFolderResId(folder.getLevelSecurity(), folder.getAccess(), folder.isPersonal()));

            String folderSecurityAccessCount = StringUtil.securityLevelAndAccess(folder.getLevelSecurity(), context, folder.getCountKeys());
            holder.complexity.setVisibility(View.VISIBLE);
            holder.complexity.setText(folderSecurityAccessCount);
            holder.sharedImageView.setVisibility(View.GONE);
            holder.folderKeyIcon.setVisibility(View.VISIBLE);
            holder.logoIcon.setVisibility(View.INVISIBLE);
            holder.keyIcon.setVisibility(View.GONE);
            holder.charIcon.setVisibility(View.INVISIBLE);
            // Visibility comes straight from the folder's permission flag. The checkbox is always
            // hidden and unchecked for folders, which resets a holder that last showed a key.
            holder.optionsIcon.setVisibility(folder.hasPermissionsForAnyChanges ? View.VISIBLE : View.INVISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setChecked(false);
        }

        // The title is set for both keys and folders.
        holder.title.setText(item.getTitle());
    }

    /**
     * Maps a key's template name to its 30dp drawable. Any other name leaves the image view's
     * current drawable in place.
     */
    public void setIcon(ImageView imageView, String template) {
        switch (template) {
            case "login_template":
                imageView.setImageResource(R.drawable.ic_key_30dp);
                break;
            case "credit_card_template":
                imageView.setImageResource(R.drawable.ic_credit_card_30dp);
                break;
            case "bank_account_template":
                imageView.setImageResource(R.drawable.ic_bank_account_30dp);
                break;
            case "server_access_template":
                imageView.setImageResource(R.drawable.ic_server_access_30dp);
                break;
            case "license_template":
                imageView.setImageResource(R.drawable.ic_license_30dp);
                break;
            case "customer_card_template":
                imageView.setImageResource(R.drawable.ic_customer_card_30dp);
                break;
            case "id_card_template":
                imageView.setImageResource(R.drawable.ic_id_card_30dp);
                break;
            case "email_template":
                imageView.setImageResource(R.drawable.ic_email_30dp);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnKeyItemClickListener {
        void onKeyItemClicked(View view, Item item, int position);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(View view, Item item, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClicked(View view, Item item, int position);
    }

    /**
     * One holder type serves both keys and folders; binding toggles which of its views are
     * visible. It is an inner class so its listeners can read mList, the listeners and
     * gridLayoutManager.
     */
    public class FolderHolder extends RecyclerView.ViewHolder {

        public ImageView folderKeyIcon;
        public ImageView logoIcon;
        public ImageView optionsIcon;
        public ImageView keyIcon;
        public TextView charIcon;
        public TextView title;
        public TextView complexity;
        public AppCompatImageView sharedImageView;
        public CheckBox checkBox;

        public FolderHolder(View view) {
            super(view);
            folderKeyIcon = view.findViewById(R.id.listOfKeysListItemFolderKeyIcon);
            logoIcon = view.findViewById(R.id.listOfKeysListItemLogoIcon);
            optionsIcon = view.findViewById(R.id.listOfKeysListItemExpandableButton);
            keyIcon = view.findViewById(R.id.listOfKeysListItemLogo);
            charIcon = view.findViewById(R.id.listOfKeysListItemTitleChar);
            title = view.findViewById(R.id.listOfKeysListItemTitle);
            complexity = view.findViewById(R.id.listOfKeysListItemComplexity);
            sharedImageView = view.findViewById(R.id.listOfKeysListItemSharedIcon);
            checkBox = view.findViewById(R.id.checkBox);

            // The position is read when the click happens, not when the listener is set up, so it
            // follows later moves. NO_POSITION, for example for a row being removed, skips the
            // callback.
            checkBox.setOnClickListener(v -> {
                if (mOnKeyItemClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnKeyItemClickListener.onKeyItemClicked(view, mList.get(getBindingAdapterPosition()), getBindingAdapterPosition());
                }
            });

            view.setOnClickListener(v -> {
                if (mOnKeyItemClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnKeyItemClickListener.onKeyItemClicked(view, mList.get(getBindingAdapterPosition()), getBindingAdapterPosition());
                }
            });

            view.setOnLongClickListener((View v) -> {
                if (onItemLongClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemLongClickListener.onItemLongClicked(view, mList.get(getBindingAdapterPosition()), getBindingAdapterPosition());
                }
                // Returning false reports the long click as not consumed by this listener.
                return false;
            });

            optionsIcon.setOnClickListener((View optionsView) -> {
                if (mOnMenuItemClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnMenuItemClickListener.onMenuItemClicked(optionsView, mList.get(getBindingAdapterPosition()), getBindingAdapterPosition());
                }
            });
        }

        /**
         * Drops everything up to and including the first comma, such as a "data:image/png;base64,"
         * header, then decodes the Base64 rest. With no comma, indexOf gives -1, so the cut starts
         * at 0 and the whole string is decoded.
         */
        public void setLogoIconFromDataUri(String base64Image) {
            Resources resources = itemView.getContext().getResources();
            byte[] decodedImage = Base64.decode(base64Image.substring(base64Image.indexOf(",") + 1), Base64.DEFAULT);
            // The target side is a dimension resource chosen by the span count, truncated to whole
            // pixels by the cast; for example 40.5 becomes 40. The bitmap is scaled to that
            // square.
            int dstWidthHeight = (int) (gridLayoutManager.getSpanCount() == SPAN_COUNT_TWO ? resources.getDimension(R.dimen.list_of_keys_screen_list_item_icon_grid_size) :
                    resources.getDimension(R.dimen.list_of_keys_screen_list_item_icon_logo_size));
            Bitmap src = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
            Bitmap resized = Bitmap.createScaledBitmap(src, dstWidthHeight, dstWidthHeight, false);
            int width = resized.getWidth();
            int height = resized.getHeight();

            // Clip the logo to a circle
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Path path = new Path();
            // For a 40x40 bitmap the circle is centred at (20, 20) with radius min(40, 20) = 20.
            path.addCircle((float) (width / 2), (float) (height / 2), (float) Math.min(width, (height / 2)), Path.Direction.CCW);

            Canvas canvas = new Canvas(output);
            // The clip is applied before drawing, so pixels outside the circle keep the
            // transparent fill that a new ARGB_8888 bitmap starts with.
            canvas.clipPath(path);
            canvas.drawBitmap(resized, 0, 0, null);

            logoIcon.setImageBitmap(output);
        }

        /**
         * Only the row and four of its views are toggled. The checkbox, logo, key icon, shared
         * icon and charIcon keep their own enabled state.
         */
        public void setEnabled(boolean enabled) {
            itemView.setEnabled(enabled);

            folderKeyIcon.setEnabled(enabled);
            optionsIcon.setEnabled(enabled);
            title.setEnabled(enabled);
            complexity.setEnabled(enabled);
        }

        public void setFolderKeyIconAbbreviation(String keyFolderTitle) {
            charIcon.setText(getAbbreviation(keyFolderTitle));
        }

        /**
         * Splits on single spaces and discards the empty pieces that repeated spaces produce. Two
         * or more words give the two first letters ("My Bank Login" becomes "MB"). One word gives
         * its first two characters ("Mail" becomes "Ma"), or its only character ("X"). Case is
         * kept as written.
         */
        private String getAbbreviation(String keyFolderTitle) {
            String[] strings = keyFolderTitle.split(" ");
            List<String> words = new ArrayList<>();
            for (String s : strings) {
                if (!s.isEmpty()) {
                    words.add(s);
                }
            }

            String abbreviation;
            if (words.size() >= 2) {
                abbreviation = String.valueOf(words.get(0).charAt(0)) + words.get(1).charAt(0);
            } else if (words.get(0).length() >= 2) {
                abbreviation = words.get(0).substring(0, 2);
            } else {
                abbreviation = words.get(0).substring(0, 1);
            }

            return abbreviation;
        }
    }

    /**
     * Personal folders pick their icon by security level only. Other folders pick it by level and
     * access. An unlisted level uses the low icons, and an unlisted access uses the read-only
     * variant; for example HIGH with NO_ACCESS on a non-personal folder gives
     * ic_folder_high_no_access_30dp.
     */
    private int getFolderResId(LevelSecurity securityLevel, AccessType access, boolean isPersonal) {
        if (isPersonal) {
            switch (securityLevel) {
                case MEDIUM:
                    return R.drawable.ic_folder_medium_30dp;
                case HIGH:
                    return R.drawable.ic_folder_high_30dp;
                case STRONG:
                    return R.drawable.ic_folder_strong_30dp;
                default:
                    return R.drawable.ic_folder_low_30dp;
            }
        } else {
            switch (securityLevel) {
                case MEDIUM:
                    switch (access) {
                        case WRITE:
                            return R.drawable.ic_folder_medium_write_30dp;
                        case NO_ACCESS:
                            return R.drawable.ic_folder_medium_no_access_30dp;
                        default:
                            return R.drawable.ic_folder_medium_read_only_30dp;
                    }
                case HIGH:
                    switch (access) {
                        case WRITE:
                            return R.drawable.ic_folder_high_write_30dp;
                        case NO_ACCESS:
                            return R.drawable.ic_folder_high_no_access_30dp;
                        default:
                            return R.drawable.ic_folder_high_read_only_30dp;
                    }
                case STRONG:
                    switch (access) {
                        case WRITE:
                            return R.drawable.ic_folder_strong_write_30dp;
                        case NO_ACCESS:
                            return R.drawable.ic_folder_strong_no_access_30dp;
                        default:
                            return R.drawable.ic_folder_strong_read_only_30dp;
                    }
                default:
                    switch (access) {
                        case WRITE:
                            return R.drawable.ic_folder_low_write_30dp;
                        case NO_ACCESS:
                            return R.drawable.ic_folder_low_no_access_30dp;
                        default:
                            return R.drawable.ic_folder_low_read_only_30dp;
                    }
            }
        }
    }
}
