/*
 * Base of stored tree entries such as Folder, providing the remote id, title, parent and account
 * columns. Parent and account are foreign keys with cascading delete and update, and
 * insertOrUpdate and remove wrap Model's save and delete.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class Item extends Model {

	public static final String COLUMN_REMOTE_ID = "remote_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_PARENT = "parent";
	public static final String COLUMN_ACCOUNT = "account";

	/**
	 * Unique across the whole table, not per account; saving a row with an existing remote id
	 * replaces the old row.
	 */
	@Column(name = COLUMN_REMOTE_ID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	@Expose
	@SerializedName("id")
	private String remoteId;

	@Column(name = COLUMN_TITLE)
	@Expose
	@SerializedName("title")
	private String title;

	@Column(name = COLUMN_PARENT, onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
	private Folder parent;

	@Column(name = COLUMN_ACCOUNT, onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
	private Account account;

	public void insertOrUpdate() {
		super.save();
	}

	public void remove() {
		super.delete();
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public String getRemoteId() {
		return remoteId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Folder getParent() {
		return parent;
	}

	public void setParent(Folder parent) {
		this.parent = parent;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * Requires a parent; it is false for entries directly under the root and for web folders.
	 */
	public boolean canBeChanged() {
		return !parent.isRoot() && !isWebFolder();
	}

	/**
	 * True only for a Folder whose raw title is exactly "WEB" and whose parent is titled like the
	 * account's username or shows as "HOME" (as Folder.getTitle does under a free or standard
	 * root). Parent and account must be set.
	 */
	public boolean isWebFolder() {
		if (!(this instanceof Folder)) {
			return false;
		}
		if (!"WEB".equals(this.title)) {
			return false;
		}

		return parent.getTitle().equals(account.getUsername()) || parent.getTitle().equals("HOME");
	}
}
