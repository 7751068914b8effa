package ch.tordevia.passsecurium.core.network.entries.common;

public enum AccessType {
	READ("read"), WRITE("write"), NO_ACCESS("no_access");

	private String value;

	private AccessType(final String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Matches the value ignoring case; null or unknown text returns null.
	 */
	public static AccessType fromString(final String text) {
		for (AccessType b : AccessType.values()) {
			if (b.value.equalsIgnoreCase(text)) {
				return b;
			}
		}
		return null;
	}
}
