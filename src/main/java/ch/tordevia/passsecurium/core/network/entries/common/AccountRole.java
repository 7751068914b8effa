/*
 * Lists account roles; Account stores the constant name, while fromValue maps a free-form role
 * string.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

public enum AccountRole {

	USER("USER"),
	MANAGER("MANAGER"),
	ADMINISTRATOR("ADMINISTRATOR");

	private String value;

	AccountRole(final String value) {
		this.value = value;
	}

	public int getPosition() {
		return getPosition(this);
	}

	public int getPosition(AccountRole accountRole) {
		int position = 0;

		for (int i = 0; i < AccountRole.values().length; i++) {
			if (AccountRole.values()[i] == accountRole) {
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
	 * Substring test that is case-sensitive, with ADMINISTRATOR checked first, so
	 * "MANAGER,ADMINISTRATOR" gives ADMINISTRATOR. Any other text gives USER, and a null argument
	 * throws NullPointerException.
	 */
	public static AccountRole fromValue(final String roleString) {
		if (roleString.contains(ADMINISTRATOR.name())) {
			return ADMINISTRATOR;
		}

		if (roleString.contains(MANAGER.name())) {
			return MANAGER;
		}

		return USER;
	}

	public String toString() {
		return name();
	}
}
