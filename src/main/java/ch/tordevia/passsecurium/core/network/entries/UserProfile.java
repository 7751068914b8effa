/*
 * Maps a user profile read from JSON by Gson and derives the account package and role from the raw
 * "rate" and "roles" strings. getRate() turns a missing or unrecognised rate into ENTERPRISE, and
 * getAccountPackage() parses that string back, so getAccountPackage() and canCreateFolder() use
 * the same fallback. Folder creation depends on the package first and then, for enterprise only,
 * on the isAllowed flag and the exact role string.
 */
package ch.tordevia.passsecurium.core.network.entries;

import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.AccountRole;
import ch.tordevia.passsecurium.core.util.StringUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("offlineMode")
    @Expose
    private Boolean offlineMode;

    @SerializedName("rate")
    @Expose
    private String rate;

    @SerializedName("roles")
    @Expose
    private String roles;

    /**
     * True if the current user can create a folder, false otherwise.
     * @param isAllowed if true, enterprise users may always create folders
     */
    public boolean canCreateFolder(boolean isAllowed){
        // getAccountPackage() re-parses the rate on each call, so a null or unknown rate counts as
        // ENTERPRISE here.
        if (getAccountPackage()  == AccountPackage.ENTERPRISE){
            if (isAllowed) {
                return true;
            } else {
                // Without the flag, an enterprise user needs a non-empty username and a roles
                // string exactly equal to "ROLE_MANAGER"; a string holding several roles will not
                // match.
                if (username == null || username.isEmpty() || roles == null
                        || roles.isEmpty()) {
                    return false;
                }
                return roles.equals("ROLE_MANAGER");
            }
        } else if (getAccountPackage() == AccountPackage.ABO_FREE) {
            return false;
        }

        // Any package other than ENTERPRISE and ABO_FREE allows folder creation.
        return true;
    }

    /**
     * @return email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email Email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * True if offline mode is enabled, false otherwise.
     */
    public Boolean isOfflineModeEnabled() {
        // A profile whose JSON lacks offlineMode reads as disabled.
        return offlineMode != null ? offlineMode : false;
    }

    /**
     * @return Full name
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param fullName Full name
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * @return username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username Username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    private String getRate() {
        String rate = this.rate;
        // An empty rate, or one for which AccountPackage.fromValue returns null, falls through to
        // ENTERPRISE, so e.g. rate "xyz" is reported as ENTERPRISE.
        if (!StringUtil.isEmpty(rate)) {
            AccountPackage accountPackage = AccountPackage.fromValue(rate);
            if (accountPackage != null) {
                return accountPackage.toString();
            }
        }
        return AccountPackage.ENTERPRISE.toString();
    }

    public AccountPackage getAccountPackage() {
        return AccountPackage.fromValue(getRate());
    }

    public void setRoles(String role) {
        this.roles = role;
    }

    private String getRoles() {
        return roles;
    }

    public AccountRole getAccountRole() {
        // Missing roles default to USER; any other string is passed to AccountRole.fromValue as it
        // is.
        if (getRoles() == null) {
            return AccountRole.USER;
        }
        return AccountRole.fromValue(getRoles());
    }
}
