/*
 * Represents a folder both as a row of the "Folders" table and as a node parsed from server JSON.
 * The JSON-only children and keys lists hold the server tree. children(), keys() and descendants()
 * instead query saved rows whose parent column points at this folder. Type, access and security
 * level are kept as raw strings or numbers and converted to enums when read.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@Table(name = "Folders", id = "_id")
public class Folder extends Item {

	/**
	 * Column names that FolderDao uses in its queries.
	 */
	public static final String COLUMN_ROOT = "root";
	public static final String COLUMN_TYPE = "type";

	@Column(name = "type")
	@Expose
	@SerializedName("type")
	String type;

	@Column(name = "updatedAt")
	@Expose
	@SerializedName("updatedAt")
	private String updatedAt;

	/**
	 * Filled from the JSON field "contentUpdatedAt" and stored under a different column name.
	 */
	@Column(name = "keysUpdated")
	@Expose
	@SerializedName("contentUpdatedAt")
	private String keysUpdated;

	@Column(name = "level_security")
	@Expose
	@SerializedName("level_security")
	private Integer levelSecurity;

	@Column(name = "countKeys")
	@Expose
	@SerializedName("countKeys")
	private Integer countKeys;

	@Column(name = COLUMN_ROOT)
	@Expose
	@SerializedName("root")
	private String root;

	@Column(name = "access")
	@Expose
	@SerializedName("access")
	private String access;

	/**
	 * These lists have no column, so they exist only on objects parsed from JSON and are not
	 * saved.
	 */
	@Expose
	@SerializedName("children")
	private List<Folder> children;

	@Expose
	@SerializedName("key")
	private List<Key> keys;

	/**
	 * Neither stored nor parsed; each instance starts with true.
	 */
	public boolean hasPermissionsForAnyChanges = true;

	public Folder() {
		super();
		children = new ArrayList<Folder>();
		keys = new ArrayList<Key>();
	}

	public Folder(final String remoteId, final String title, final String type, final String root,
			final int levelSecurity, final String access, final Folder parent, final Account account) {
		super();
		children = new ArrayList<Folder>();
		keys = new ArrayList<Key>();
		setRemoteId(remoteId);
		setAccount(account);
		setParent(parent);
		setTitle(title);
		this.type = type;
		this.root = root;
		this.levelSecurity = levelSecurity;
		this.access = access;
	}

	/**
	 * Stores the enum values as their strings, for example FolderType.GROUP becomes "group".
	 */
	public Folder(final String remoteId, final String title, final FolderType folderType, final String root,
			final int levelSecurity, final AccessType access, final Folder parent, final Account account) {
		this(remoteId, title, folderType.getValue(), root, levelSecurity, access.getValue(), parent, account);
	}

	/**
	 * Loads saved Folder rows whose parent column equals this folder's row id; it ignores the JSON
	 * children list.
	 */
	public List<Folder> children() {
		return getMany(Folder.class, COLUMN_PARENT);
	}

	private List<Key> keys() {
		return getMany(Key.class, COLUMN_PARENT);
	}

	/**
	 * Puts folders before keys, each group sorted by title ignoring case. Example: folders "b" and
	 * "A" with key "a" give A, b, a.
	 */
	public List<Item> descendants() {

		ArrayList<Item> list = new ArrayList<Item>();
		List<Folder> children = children();
		List<Key> keys = keys();
		Collections.sort(children, itemsTitleComparator);
		Collections.sort(keys, itemsTitleComparator);
		list.addAll(children);
		list.addAll(keys);

		return list;
	}

	public boolean isRoot() {
		return getType() == FolderType.ROOT;
	}

	public boolean isPersonal() {
		return getType() == FolderType.PERSONAL;
	}

	public boolean isGroup() {
		return getType() == FolderType.GROUP;
	}

	public boolean hasWritePermission() {
		return getAccess() == AccessType.WRITE;
	}

	/**
	 * A folder directly under the root of an ABO_FREE or ABO_STANDARD account shows as "HOME",
	 * which Item.isWebFolder also checks. For such a folder the account must be set, or
	 * getAccount() throws NullPointerException.
	 */
	@Override
	public String getTitle() {
		if (getParent() != null && getParent().isRoot()
				&& (getAccount().getAccountPackage() == AccountPackage.ABO_FREE
						|| getAccount().getAccountPackage() == AccountPackage.ABO_STANDARD)) {
			return "HOME";
		} else {
			return super.getTitle();
		}
	}

	/**
	 * Yields null when the stored text matches no FolderType, which makes isRoot, isPersonal and
	 * isGroup all false.
	 */
	public FolderType getType() {
		return FolderType.fromString(type);
	}

	public AccessType getAccess() {
		return AccessType.fromString(access);
	}

	/**
	 * These return a fresh empty list instead of null, without storing it in the field.
	 */
	public List<Folder> getChildrenAPI() {
		return children == null ? new ArrayList<Folder>() : children;
	}

	public List<Key> getKeysAPI() {
		return keys == null ? new ArrayList<Key>() : keys;
	}

	public int getCountKeys() {
		return countKeys != null ? countKeys : 0;
	}

	public void setCountKeys(Integer countKeys) {
		this.countKeys = countKeys;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLevelSecurity(Integer levelSecurity) {
		this.levelSecurity = levelSecurity;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public List<Folder> getChildren() {
		return children;
	}

	public void setChildren(List<Folder> children) {
		this.children = children;
	}

	public List<Key> getKeys() {
		return keys;
	}

	public void setKeys(List<Key> keys) {
		this.keys = keys;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getKeysUpdated() {
		return keysUpdated;
	}

	public void setKeysUpdated(String keysUpdated) {
		this.keysUpdated = keysUpdated;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	/**
	 * A null value is treated as LOW.
	 */
	public LevelSecurity getLevelSecurity() {
		return levelSecurity == null ? LevelSecurity.LOW : LevelSecurity.fromValue(levelSecurity);
	}

	public void setLevelSecurity(LevelSecurity level) {
		this.levelSecurity = level.getValue();
	}

	/**
	 * Compares through getTitle, so folders shown as "HOME" also sort as "HOME".
	 */
	public static Comparator<Item> itemsTitleComparator = new Comparator<Item>() {
		@Override
		public int compare(Item object1, Item object2) {
			return object1.getTitle().compareToIgnoreCase(object2.getTitle());
		}
	};

	/**
	 * Parses the pattern in the default time zone and returns 0 for null, empty or unparseable
	 * text.
	 */
	public long getUpdatedAtMilliseconds() {
		if (updatedAt == null || updatedAt.isEmpty()) {
			return 0;
		}

		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		Date date = null;
		try {
			date = format.parse(updatedAt);
		} catch (ParseException e) {
		}

		if (date == null) {
			return 0;
		}

		return date.getTime();
	}

	/**
	 * Same parsing as getUpdatedAtMilliseconds, but a parse failure is also printed before 0 is
	 * returned.
	 */
	public long getKeysUpdatedMilliseconds() {
		if (keysUpdated == null || keysUpdated.isEmpty()) {
			return 0;
		}

		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		Date date = null;
		try {
			date = format.parse(keysUpdated);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (date == null) {
			return 0;
		}

		return date.getTime();
	}
}
