/*
 * Lists the subscription packages an account can have, each with a display label. Account stores
 * the constant name, while fromValue and toString work with the label.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

public enum AccountPackage {

	ABO_FREE("Free"),

	ABO_STANDARD("Standard"),

	ABO_PREMIUM("Premium"),

	ABO_CORPORATE("Corporate"),

	ENTERPRISE("Enterprise");

	private String value;

	AccountPackage(final String value) {
		this.value = value;
	}

	public int getPosition() {
		return getPosition(this);
	}

	/**
	 * Returns the index in declaration order, for example ENTERPRISE gives 4. A null argument
	 * matches nothing and also yields 0, the same as ABO_FREE.
	 */
	public int getPosition(AccountPackage packageType) {
		int position = 0;

		for (int i = 0; i < AccountPackage.values().length; i++) {
			if (AccountPackage.values()[i] == packageType) {
				position = i;
				break;
			}
		}

		return position;
	}

	public boolean equalsIgnoreCase(String checkingValue) {
		return checkingValue.equalsIgnoreCase(value);
	}

	/**
	 * Matches the label ignoring case, for example "premium" gives ABO_PREMIUM; it returns null
	 * when no label matches.
	 */
	public static AccountPackage fromValue(final String packageString) {
		for (AccountPackage p : AccountPackage.values()) {
			if (p.value.equalsIgnoreCase(packageString)) {
				return p;
			}
		}
		return null;
	}

	public String toString() {
		return value;
	}

	public static AccountPackage[] aboValues() {
		return new AccountPackage[] { ABO_FREE, ABO_STANDARD, ABO_PREMIUM, ABO_CORPORATE, ENTERPRISE };
	}
}
