/*
 * Folder kinds with the text stored in Folder's type column; fromString matches it ignoring case
 * and returns null for unknown text.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

public enum FolderType {
	PERSONAL("personal"), GROUP("group"), ROOT("ROOT");

	private String value;

	private FolderType(final String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static FolderType fromString(final String text) {
		for (FolderType b : FolderType.values()) {
			if (b.value.equalsIgnoreCase(text)) {
				return b;
			}
		}
		return null;
	}
}
