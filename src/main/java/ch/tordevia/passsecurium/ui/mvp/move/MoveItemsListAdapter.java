/*
 * Shows the children of one folder in a RecyclerView so the user can pick a move destination.
 * reloadData replaces the rows with parent.descendants() and redraws the list. Key rows are drawn
 * disabled with their logo or a default icon. Folder rows are drawn enabled with an icon that
 * getFolderResId picks from the security level, access type and personal flag. A tap on a folder
 * row goes to the OnFolderSelected listener, and ItemHolder caches row views, turns Base64 data
 * URI logos into circular bitmaps and greys rows out.
 */
package ch.tordevia.passsecurium.ui.mvp.move;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.network.entries.common.AccessType;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.network.entries.common.LevelSecurity;
import ch.tordevia.passsecurium.core.util.StringUtil;

import java.util.List;

public class MoveItemsListAdapter extends RecyclerView.Adapter<MoveItemsListAdapter.ItemHolder> {
    /**
     * Protected so subclasses can read the current rows. The list is replaced as a whole on every
     * reloadData.
     */
    protected List<Item> data;
    private OnFolderSelected listener;

    /**
     * Leaves data unset, so setParent has to run before the RecyclerView asks for the item count.
     */
    public MoveItemsListAdapter(OnFolderSelected listener) {
        this.listener = listener;
    }

    public MoveItemsListAdapter(Folder parent, OnFolderSelected listener) {
        this.listener = listener;
        reloadData(parent);
    }

    public void setParent(Folder parent) {
        reloadData(parent);
    }

    /**
     * Swaps in the parent's descendants and calls notifyDataSetChanged, because the whole list
     * changes and no per-row diff is computed.
     */
    protected void reloadData(Folder parent) {
        data = parent.descendants();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_of_keys, parent, false);
        final ItemHolder holder = new ItemHolder(view);
        // Key rows get a disabled itemView in onBindViewHolder, so taps reach this listener only
        // on folder rows, which keeps the Folder cast valid. The position is read at click time
        // rather than captured here, because the holder is reused for other rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFolderSelected((Folder) data.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final Item item = data.get(position);

        // This list has no expand arrow, so it is hidden on every bind.
        holder.backArrowIcon.setVisibility(View.GONE);

        if (item instanceof Key) {
            // Every visibility and state is set in both branches, because a recycled holder keeps
            // whatever a previous row set.
            holder.setEnabled(false);
            final Key key = (Key) item;
            // Exactly one of logoIcon and folderKeyIcon ends up visible. INVISIBLE rather than
            // GONE keeps the row layout the same either way.
            if (key.hasLogo()) {
//                       Set the decoded logo
                holder.setLogoIconFromDataUri(key.getLogo());
                holder.logoIcon.setVisibility(View.VISIBLE);
                holder.folderKeyIcon.setVisibility(View.INVISIBLE);
            } else {
//                       Set the default key icon
                holder.folderKeyIcon.setImageResource(R.drawable.ic_key_30dp);
                holder.folderKeyIcon.setVisibility(View.VISIBLE);
                holder.logoIcon.setVisibility(View.INVISIBLE);
            }

            holder.complexity.setVisibility(View.VISIBLE);
            // The second line shows the changed label followed by the key's relative update time.
            holder.complexity.setText(
                    context.getString(R.string.items_row_key_changed)
                            + " " + key.getRelativeUpdatedAt());
            holder.sharedImageView.setVisibility(key.isShared() ? View.VISIBLE : View.GONE);
        } else {
            holder.setEnabled(true);
            final Folder folder = (Folder) item;
            holder.folderKeyIcon.setImageResource(getFolderResId(
                    folder.getLevelSecurity(),
                    folder.getAccess(),
                    folder.isPersonal())
            );
            // For folders, the second line is built by StringUtil from the security level and the
            // folder's key count.
            final String complexity = StringUtil.securityLevelAndAccess(
                    folder.getLevelSecurity(), context, folder.getCountKeys());
            holder.complexity.setVisibility(View.VISIBLE);
            holder.complexity.setText(complexity);
            holder.sharedImageView.setVisibility(View.GONE);
            holder.folderKeyIcon.setVisibility(View.VISIBLE);
            holder.logoIcon.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(item.getTitle());
    }

    /**
     * Picks the folder icon. Personal folders ignore access and use only the level: MEDIUM, HIGH
     * and STRONG get their own icons, and any other level keeps the low icon. Non-personal folders
     * pick the icon family by level, falling back to low, and the variant by access: WRITE,
     * NO_ACCESS, or read only for any other value. For example, a non-personal HIGH folder with
     * WRITE gives ic_folder_high_write_30dp, while a personal HIGH folder gives
     * ic_folder_high_30dp whatever its access.
     */
    private int getFolderResId(LevelSecurity levelSecurity, AccessType accessType, boolean isPersonal) {
        int resDrawable = R.drawable.ic_folder_low_30dp;
        if (isPersonal) {
            switch (levelSecurity) {
                case MEDIUM:
                    resDrawable = R.drawable.ic_folder_medium_30dp;
                    break;
                case HIGH:
                    resDrawable = R.drawable.ic_folder_high_30dp;
                    break;
                case STRONG:
                    resDrawable = R.drawable.ic_folder_strong_30dp;
                    break;
            }
        } else {
            switch (levelSecurity) {
                case MEDIUM:
                    switch (accessType) {
                        default:
                            resDrawable = R.drawable.ic_folder_medium_read_only_30dp;
                            break;
                        case WRITE:
                            resDrawable = R.drawable.ic_folder_medium_write_30dp;
                            break;
                        case NO_ACCESS:
                            resDrawable = R.drawable.ic_folder_medium_no_access_30dp;
                            break;
                    }
                    break;
                case HIGH:
                    switch (accessType) {
                        default:
                            resDrawable = R.drawable.ic_folder_high_read_only_30dp;
                            break;
                        case WRITE:
                            resDrawable = R.drawable.ic_folder_high_write_30dp;
                            break;
                        case NO_ACCESS:
                            resDrawable = R.drawable.ic_folder_high_no_access_30dp;
                            break;
                    }
                    break;
                case STRONG:
                    switch (accessType) {
                        default:
                            resDrawable = R.drawable.ic_folder_strong_read_only_30dp;
                            break;
                        case WRITE:
                            resDrawable = R.drawable.ic_folder_strong_write_30dp;
                            break;
                        case NO_ACCESS:
                            resDrawable = R.drawable.ic_folder_strong_no_access_30dp;
                            break;
                    }
                    break;
                default:
//                                low icons for any other level
                    switch (accessType) {
                        default:
                            resDrawable = R.drawable.ic_folder_low_read_only_30dp;
                            break;
                        case WRITE:
                            resDrawable = R.drawable.ic_folder_low_write_30dp;
                            break;
                        case NO_ACCESS:
                            resDrawable = R.drawable.ic_folder_low_no_access_30dp;
                            break;
                    }

                    break;
            }
        }
        return resDrawable;
    }

    /**
     * Callback for a tapped folder row; it receives the Folder itself, not the row position.
     */
    public interface OnFolderSelected {
        void onFolderSelected(Folder folder);
    }

    /**
     * Non-static inner class holding the views of item_list_of_keys, which are looked up once per
     * holder instead of on every bind.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView folderKeyIcon;
        public ImageView logoIcon;
        public ImageView backArrowIcon;
        public TextView title;
        public TextView complexity;
        public AppCompatImageView sharedImageView;

        public ItemHolder(View view) {
            super(view);

            folderKeyIcon = (ImageView) view.findViewById(R.id.listOfKeysListItemFolderKeyIcon);
            logoIcon = (ImageView) view.findViewById(R.id.listOfKeysListItemLogoIcon);
            backArrowIcon = (ImageView) view.findViewById(R.id.listOfKeysListItemExpandableButton);
            title = (TextView) view.findViewById(R.id.listOfKeysListItemTitle);
            complexity = (TextView) view.findViewById(R.id.listOfKeysListItemComplexity);
            sharedImageView = (AppCompatImageView) view.findViewById(R.id.listOfKeysListItemSharedIcon);
        }

        /**
         * Sets the logoIcon view from a Base64 data URI, clipped to a circle
         *
         * @param dataUri the Base64 data URI from where we will extract the image
         */
        public void setLogoIconFromDataUri(String dataUri) {
            final Resources res = itemView.getContext().getResources();

            // Only the text after the first comma is decoded, which drops the data URI header.
            // With no comma, indexOf gives -1 and the whole string is decoded.
            final int dataUriCommaPos = dataUri.indexOf(",");
            final byte[] decodedBytes = Base64.decode(dataUri.substring(dataUriCommaPos + 1), Base64.DEFAULT);

            final int logoSize = (int) res.getDimension(R.dimen.list_of_keys_screen_list_item_icon_logo_size);
            final Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            // Scaled to a logoSize square without filtering, so width and height are equal from
            // here on.
            final Bitmap bitmapPreview = Bitmap.createScaledBitmap(decodedBitmap, logoSize, logoSize, false);
            final int bitmapPreviewWidth = bitmapPreview.getWidth();
            final int bitmapPreviewHeight = bitmapPreview.getHeight();
            final Bitmap bitmapCircle = Bitmap.createBitmap(bitmapPreviewWidth, bitmapPreviewHeight, Bitmap.Config.ARGB_8888);
            final Path path = new Path();
            // Center and radius use integer halves before the cast. For a 41-pixel square, the
            // center is (20, 20) and the radius is min(41, 20) = 20, so the circle fits inside the
            // square.
            path.addCircle(
                    (float) (bitmapPreviewWidth / 2),
                    (float) (bitmapPreviewHeight / 2),
                    (float) Math.min(bitmapPreviewWidth, (bitmapPreviewHeight / 2)),
                    Path.Direction.CCW
            );
            final Canvas canvas = new Canvas(bitmapCircle);
            // Clipping before drawing keeps only the pixels inside the circle, and the rest of the
            // new ARGB_8888 bitmap stays transparent.
            canvas.clipPath(path);
            canvas.drawBitmap(bitmapPreview, 0, 0, null);

//            bitmapCircle now contains the bitmap image but with round borders
            logoIcon.setImageBitmap(bitmapCircle);
        }

        /**
         * Disabled rows also drop their icons to half opacity. The expand arrow is disabled in
         * both cases.
         */
        public void setEnabled(boolean isEnabled) {
            itemView.setEnabled(isEnabled);
            folderKeyIcon.setEnabled(isEnabled);
            folderKeyIcon.setAlpha(isEnabled ? 1 : 0.5f);
            logoIcon.setEnabled(isEnabled);
            logoIcon.setAlpha(isEnabled ? 1 : 0.5f);
            title.setEnabled(isEnabled);
            complexity.setEnabled(isEnabled);
            backArrowIcon.setEnabled(false);
        }

    }
}
