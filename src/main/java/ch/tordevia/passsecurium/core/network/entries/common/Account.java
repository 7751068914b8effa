/*
 * Stores sign-in accounts as rows of the ActiveAndroid "Accounts" table. The factories and the
 * full constructor fill the url and the credentials. setCredentials uses the package to decide
 * which of tenant, subscription username or smart username goes into the shared title and username
 * columns. The static finders query the table, and the getters read stored columns back with
 * defaults when a column is null. Folder rows refer to an account through its row id, so an
 * account must be saved with insertOrUpdate before folders are created for it.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import ch.tordevia.passsecurium.core.util.AccountIconUtil;
import ch.tordevia.passsecurium.core.util.StringUtil;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Calendar;
import java.util.List;

@Table(name = "Accounts", id = "_id")
public class Account extends Model {

	/**
	 * Shared by the field's column annotation and by the two ordering queries, so renaming it
	 * keeps all three in step.
	 */
	public static final String COLUMN_LAST_TIME_ACTIVE = "lastTimeActive";

	@Column(name = "title")
	private String title;

	@Column(name = "username")
	private String username;

	@Column(name = "password")
	private String password;

	@Column(name = "url")
	private String url;

	@Column(name = "salt")
	private String salt;

	/**
	 * Epoch milliseconds; getTimestampString treats zero or a negative value as never refreshed
	 * and returns an empty string.
	 */
	@Column(name = "lastTimeDataRefreshed")
	private long lastTimeDataRefreshed;

	@Column(name = COLUMN_LAST_TIME_ACTIVE)
	private long lastTimeActive;

	@Column(name = "otpTokenExpired")
	private String otpTokenExpired;

	/**
	 * Boxed so a row without a value reads back as null, which getOfflineModeFlag reports as
	 * false.
	 */
	@Column(name = "offlineMode")
	private Boolean offlineMode;

	@Column(name = "displayName")
	private String displayName;

	/**
	 * Holds the enum constant name (for example "ENTERPRISE"), not its display label;
	 * getAccountPackage reads it back with valueOf, so renaming a constant would make stored rows
	 * throw IllegalArgumentException.
	 */
	@Column(name = "package")
	private String accountPackage;

	/**
	 * Holds an AccountRole constant name; null is read as USER.
	 */
	@Column(name = "roles")
	private String accountRole;

	public Account() {
		super();
	}

	/**
	 * Writes the fields directly instead of going through setCredentials; the tenant lands in
	 * title, which getProductId returns and getTitle prefixes.
	 */
	public static Account newEnterpriseAccount(final String url, final String tenant, final String username,
			final String password, final String displayName) {
		Account account = new Account();
		account.url = url;
		account.title = tenant;
		account.username = username;
		account.password = password;
		account.accountPackage = AccountPackage.ENTERPRISE.name();
		account.displayName = displayName;
		return account;
	}

	/**
	 * The null tenant and smart username are never read, because the ABO_FREE branch of
	 * setCredentials uses only the subscription username.
	 */
	public static Account newAboFreeAccount(final String url, final String username, final String password) {
		return newAboAccount(url, null, username, null, password, AccountPackage.ABO_FREE);
	}

	/**
	 * Only the url is set here; the package passed to setCredentials decides which username is
	 * kept. Example: ABO_PREMIUM with tenant "t1", smart "s" and subscription "a" stores title
	 * "t1" and username "s", and "a" is dropped.
	 */
	public Account(final String url, final String tenant, final String aboUsername, final String smartUsername,
			final String password, final AccountPackage accountPackage) {
		super();
		this.url = url;
		setCredentials(accountPackage, tenant, smartUsername, aboUsername, password);
	}

	public static Account newAboAccount(final String url, final String tenant, final String aboUsername,
			final String smartUsername, final String password, final AccountPackage accountPackage) {
		return new Account(url, tenant, aboUsername, smartUsername, password, accountPackage);
	}

	public void setOfflineModeFlag(final boolean offlineMode) {
		this.offlineMode = offlineMode;
	}

	public Boolean getOfflineModeFlag() {
		return offlineMode == null ? false : offlineMode;
	}

	/**
	 * The parameter order (tenant, smart, subscription) differs from the constructor's (tenant,
	 * subscription, smart). A null package throws NullPointerException at the switch. Password and
	 * package are written for every package.
	 */
	public void setCredentials(final AccountPackage accountPackage, final String tenant, final String smartUsername,
			final String aboUsername, final String password) {

		switch (accountPackage) {
		case ABO_FREE:
		case ABO_STANDARD:
			this.title = aboUsername;
			this.username = aboUsername;
			break;
		case ABO_PREMIUM:
		case ABO_CORPORATE:
		case ENTERPRISE:
			this.title = tenant;
			this.username = smartUsername;
			break;
		}

		this.password = password;
		setAccountPackage(accountPackage);
	}

	/**
	 * executeSingle returns the first matching row, or null when none matches.
	 */
	public static Account accountBy(final long localId) {
		return new Select().from(Account.class).where("_id = ?", localId).executeSingle();
	}

	public static Account accountByUrl(final String url, final String username) {
		return new Select().from(Account.class).where("url = ? AND username = ?", url, username).executeSingle();
	}

	/**
	 * packageName must be the constant name, for example "ENTERPRISE", because that is what the
	 * package column stores.
	 */
	public static Account accountBy(final String packageName, final String username) {
		return new Select().from(Account.class).where("package = ? AND username = ?", packageName, username)
				.executeSingle();
	}

	/**
	 * The tenant is compared with the title column, where setCredentials and newEnterpriseAccount
	 * put it.
	 */
	public static Account accountBy(final String packageName, final String username, final String tenant) {
		return new Select().from(Account.class).where("package = ? AND username = ? AND title = ?", packageName,
				username, tenant).executeSingle();
	}

	/**
	 * Descending order puts the most recently active account first, and executeSingle takes only
	 * that one.
	 */
	public static Account lastTimeActiveAccount() {
		return new Select().from(Account.class).orderBy(COLUMN_LAST_TIME_ACTIVE + " DESC").executeSingle();
	}

	/**
	 * Ascending order, so the least recently active account comes first.
	 */
	public static List<Account> accounts() {
		return new Select().from(Account.class).orderBy(COLUMN_LAST_TIME_ACTIVE).execute();
	}

	public void insertOrUpdate() {
		super.save();
	}

	/**
	 * Used by FolderDao as the remote id of the account's root folder. Example: url "u" and
	 * username "bob" give "ROOT_u_bob".
	 */
	public String rootRemoteId() {
		return FolderType.ROOT.getValue() + '_' + getUrl() + '_' + getUsername();
	}

	/**
	 * For premium, corporate and enterprise packages the result is built from the product id and
	 * the display name. Example: stored title "t1", no display name and username "bob" give "t1
	 * bob". Other packages return the stored title, which setCredentials filled with the
	 * subscription username.
	 */
	public String getTitle() {

		switch (getAccountPackage()) {
		case ABO_PREMIUM:
		case ABO_CORPORATE:
		case ENTERPRISE: {

			return getProductId() + ' ' + getDisplayName();
		}
		default:
			break;
		}

		return title;
	}

	public void setLastTimeActive(long lastTimeActive) {
		this.lastTimeActive = lastTimeActive;
	}

	public void setLastTimeDataRefreshed(long lastTimeDataRefreshed) {
		this.lastTimeDataRefreshed = lastTimeDataRefreshed;
	}

	public long getLastTimeDataRefreshed() {
		return lastTimeDataRefreshed;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getSalt() {
		return salt;
	}

	/**
	 * Falls back to the username when no display name has been set.
	 */
	public String getDisplayName() {
		return displayName != null ? displayName : getUsername();
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setOtpTokenExpired(String otpTokenExpired) {
		this.otpTokenExpired = otpTokenExpired;
	}

	public String getOtpTokenExpired() {
		return otpTokenExpired;
	}

	/**
	 * Product id and title share one column, so setProductId also changes what getTitle builds on.
	 */
	public String getProductId() {
		return title;
	}

	public void setProductId(String tenant) {
		this.title = tenant;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public AccountPackage getAccountPackage() {
		// A null column means ABO_FREE; a stored string that is not a constant name makes valueOf
		// throw IllegalArgumentException.
		return accountPackage == null ? AccountPackage.ABO_FREE : AccountPackage.valueOf(accountPackage);
	}

	public void setAccountPackage(AccountPackage accountPackage) {
		this.accountPackage = accountPackage.name();
	}

	public AccountRole getAccountRole() {
		// A null column means USER, which makes hasUserRole true for accounts that never had a
		// role set.
		return accountRole == null ? AccountRole.USER : AccountRole.valueOf(accountRole);
	}

	public void setAccountRole(AccountRole role) {
		accountRole = role.name();
	}

	public boolean hasManagerRole() {
		return getAccountRole() == AccountRole.MANAGER;
	}

	public boolean hasAdministratorRole() {
		return getAccountRole() == AccountRole.ADMINISTRATOR;
	}

	public boolean hasUserRole() {
		return getAccountRole() == AccountRole.USER;
	}

	/**
	 * Enterprise accounts get an icon derived from username and product id; all other packages
	 * pass the derived title to AccountIconUtil.
	 */
	public Drawable getAccountDrawable() {
		if (getAccountPackage() == AccountPackage.ENTERPRISE) {
			return AccountIconUtil.getIcon(getUsername(), getProductId());
		}

		return AccountIconUtil.getIcon(getTitle(), 2);
	}

	public String getDeveloperInfo() {
		return "";
	}

	/**
	 * Formats in the device's default time zone with the same "dd-MM-yyyy HH:mm:ss" pattern that
	 * Folder parses its timestamps with.
	 */
	public String getTimestampString() {
		if (lastTimeDataRefreshed <= 0) {
			return "";
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(lastTimeDataRefreshed);
		CharSequence date = DateFormat.format("dd-MM-yyyy HH:mm:ss", calendar);
		return date.toString();
	}

	/**
	 * Overload taking an Account that matches on url and username only. It is false whenever this
	 * account's url or username is null.
	 */
	public boolean equals(Account obj) {
		return getUrl() != null && getUsername() != null && getUrl().equals(obj.getUrl())
				&& getUsername().equals(obj.getUsername());
	}

	/**
	 * An account counts as empty when StringUtil.isEmpty reports its url as empty.
	 */
	public boolean isEmpty() {
		return StringUtil.isEmpty(getUrl());
	}
}
