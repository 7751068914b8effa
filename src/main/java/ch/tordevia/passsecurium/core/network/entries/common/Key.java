/*
 * Represents one stored credential that is both an ActiveAndroid row in the Keys table and a
 * Gson-mapped network object, since each persisted field carries a column name and a serialized
 * name. Constructors take values from a server response or another Key. insertOrUpdate rewrites
 * the remote id of a key filed under a folder other than its main one before the superclass saves
 * it. isShared, and so insertOrUpdate, read the parent folder, so setParent must run first.
 * getPassword, getRelativeUpdatedAt and getDataMap derive values from stored strings.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

import android.text.format.DateUtils;

import ch.tordevia.passsecurium.refactoring.util.CipherUtil;
import ch.tordevia.passsecurium.refactoring.util.Gson;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.Map;

import timber.log.Timber;

@Table(name = "Keys", id = "_id")
public class Key extends Item {

    public Key() {
        super();
    }

    /**
     * Fills the older flat layout with login, password and description, while template, data and
     * the other newer fields stay null; the last argument goes to the salt field.
     */
    @Deprecated
    public Key(String uuid, String title, String login, String password, String uri,
               String description, String mainFolderId, String createdAt, String updatedAt, String logo, Folder parentFolder, Account account, String accountSalt) {
        setRemoteId(uuid);
        setTitle(title);
        setParent(parentFolder);
        setAccount(account);

        this.description = description;
        this.uri = uri;
        this.login = login;
        this.password = password;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.logo = logo;
        this.mainFolderId = mainFolderId;
        this.salt = accountSalt;
    }

    /**
     * Copies field references from another key, parent and account included; description, login,
     * password and otp are not carried over and stay null on the copy.
     */
    public Key(Key key) {
        setRemoteId(key.getRemoteId());
        setTitle(key.getTitle());
        setParent(key.getParent());
        setAccount(key.getAccount());

        this.uri = key.uri;
        this.template = key.template;
        this.createdAt = key.createdAt;
        this.updatedAt = key.updatedAt;
        this.data = key.data;
        this.encryptionEnabled = key.encryptionEnabled;
        this.favorite = key.favorite;
        this.file = key.file;
        this.folders = key.folders;
        this.logo = key.logo;
        this.mainFolderId = key.mainFolderId;
        this.links = key.links;
        this.keyFiles = key.keyFiles;

        this.salt = key.salt;
    }

    /**
     * Delegates to the salt-taking constructor, then links the parent folder and account, which
     * isShared, insertOrUpdate and getPassword read.
     */
    public Key(String uuid, String template, String uri, String createdAt, String updatedAt, String data,
               boolean encryptionEnabled, boolean favorite, String file, String folders, String logo, String mainFolderId,
               String title, String links, String keyFiles, Folder parentFolder, Account account, String accountSalt) {
        this(uuid, template, uri, createdAt, updatedAt, data, encryptionEnabled, favorite, file, folders, logo, mainFolderId, title, links, keyFiles, accountSalt);

        setParent(parentFolder);
        setAccount(account);
    }

    /**
     * Leaves parent and account unset, so setParent must be called before isShared or
     * insertOrUpdate, which read the parent's remote id.
     */
    public Key(String uuid, String template, String uri, String createdAt, String updatedAt, String data,
               boolean encryptionEnabled, boolean favorite, String file, String folders, String logo, String mainFolderId,
               String title, String links, String keyFiles, String salt) {
        setRemoteId(uuid);
        setTitle(title);

        this.uri = uri;
        this.template = template;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.data = data;
        this.encryptionEnabled = encryptionEnabled;
        this.favorite = favorite;
        this.file = file;
        this.folders = folders;
        this.logo = logo;
        this.mainFolderId = mainFolderId;
        this.links = links;
        this.keyFiles = keyFiles;

        this.salt = salt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Deprecated
    public String getLogin() {
        return login;
    }

    @Deprecated
    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * @deprecated Returns the password decrypted with the account salt.
     * Use {@link Key#getEncryptedPassword} to get the stored value.
     */
    @Deprecated
    public String getPassword() {
        // Uses the owning account's salt, not this key's salt field, so the account must be set;
        // the stored password field is the ciphertext handed to CipherUtil.decrypt.
        String salt = getAccount().getSalt();
        return CipherUtil.decrypt(salt, password);
    }

    /**
     * Returns the stored value as is, the same as getEncryptedPassword.
     */
    @Deprecated
    public String getMockPwd() {
        return password;
    }

    @Deprecated
    public void setPassword(String password) {
        this.password = password;
    }

    public String getEncryptedPassword() {
        return password;
    }

    @Deprecated
    public String getOtp() {
        return otp;
    }

    @Deprecated
    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Deprecated
    public void setEncryptedPassword(String password) {
        this.password = password;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setMainFolderId(String mainFolderId) {
        this.mainFolderId = mainFolderId;
    }

    public String getMainFolderId() {
        return mainFolderId;
    }

    public String getKeyFiles() {
        return keyFiles;
    }

    public void setKeyFiles(String keyFiles) {
        this.keyFiles = keyFiles;
    }

    /**
     * fix key remote id then insert or update key in db
     * appends the parent folder's remote id to the key's id when the key is shared
     */
    @Override
    public void insertOrUpdate() {
        // A shared key gets the parent folder's id appended, e.g. "k1" filed under "f2" with
        // mainFolderId "f1" becomes "k1_shared_f2". A key read back from the database already has
        // it and keeps its id.
        if (isShared() && !super.getRemoteId().endsWith("_shared_" + getParent().getRemoteId())) {
            super.setRemoteId(super.getRemoteId() + "_shared_" + getParent().getRemoteId());
        }
        // Saving runs after the id rewrite, so a shared key is stored under the suffixed id and
        // KeyDao.by must be given that suffixed id to find it.
        super.insertOrUpdate();
    }

    /**
     * A key with no mainFolderId is never shared; otherwise it is shared when the parent's remote
     * id differs, e.g. parent "f2" with mainFolderId "f1" gives true and parent "f1" gives false.
     */
    public boolean isShared() {
        if (mainFolderId == null) {
            return false;
        }

        return !getParent().getRemoteId().equals(mainFolderId);
    }

    public boolean hasLogo() {
        return logo != null && !logo.isEmpty();
    }

    /**
     * Returns updatedAt as lowercase display text, or an empty string when it is null, three
     * characters or shorter, or cannot be parsed.
     */
    public String getRelativeUpdatedAt() {
        String key_updatedAt = "";
        try {
            if (updatedAt != null && !updatedAt.isEmpty() && updatedAt.length() > 3) {
                // values with ':' before the last two chars are already formatted, others are epoch seconds
                String suffix = updatedAt.substring(updatedAt.length() - 3);
                if (suffix.charAt(0) == ':') {
                    key_updatedAt = updatedAt;
                } else {
                    // Epoch seconds are scaled to milliseconds, e.g. "86400" becomes 86,400,000;
                    // DAY_IN_MILLIS makes a day the smallest unit reported and
                    // FORMAT_ABBREV_RELATIVE shortens the unit words.
                    long now = (new Date()).getTime();
                    CharSequence relativeUpdatedAt = DateUtils.getRelativeTimeSpanString(
                            Long.parseLong(updatedAt) * 1000,
                            now,
                            DateUtils.DAY_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_RELATIVE
                    );

                    key_updatedAt = relativeUpdatedAt.toString();
                }
            }
        } catch (Exception e) {
            Timber.d("(!)key.error");
            Timber.d("%s", e.getMessage());
        }
        // Lowercasing makes a label such as "Yesterday" read "yesterday" wherever it is shown.
        return (key_updatedAt.isEmpty() ? "" : key_updatedAt).toLowerCase();
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Boxed, so a key built by the no-arg constructor, or read from JSON without this field,
     * returns null here.
     */
    public Boolean getEncryptionEnabled() {
        return encryptionEnabled;
    }

    public void setEncryptionEnabled(Boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFolders() {
        return folders;
    }

    public void setFolders(String folders) {
        this.folders = folders;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Parses data as a JSON object of string keys to string values with the shared Gson instance;
     * the anonymous TypeToken subclass keeps the generic type that erasure would drop, and null
     * data gives null.
     */
    public Map<String, String> getDataMap() {
        return Gson.INSTANCE.getGson().fromJson(this.data, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    @Column(name = "otp")
    @SerializedName("otp")
    @Expose
    @Deprecated
    private String otp;

    @Column(name = "description")
    @SerializedName("description")
    @Expose
    @Deprecated
    private String description;

    @Column(name = "uri")
    @SerializedName("uri")
    @Expose
    private String uri;

    @Column(name = "template")
    @SerializedName("template")
    @Expose
    private String template;

    @Column(name = "createdAt")
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    @Column(name = "updatedAt")
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    @Column(name = "data")
    @SerializedName("data")
    @Expose
    private String data;

    @Column(name = "encryptionEnabled")
    @SerializedName("encryptionEnabled")
    @Expose
    private Boolean encryptionEnabled;

    @Column(name = "favorite")
    @SerializedName("favorite")
    @Expose
    private Boolean favorite;

    @Column(name = "file")
    @SerializedName("file")
    @Expose
    private String file;

    @Column(name = "folders")
    @SerializedName("folders")
    @Expose
    private String folders;

    @Column(name = "logo")
    @SerializedName("logo")
    @Expose
    private String logo;

    @Column(name = "mainFolderId")
    @SerializedName("mainFolderId")
    @Expose
    private String mainFolderId;

    @Column(name = "links")
    @SerializedName("links")
    @Expose
    private String links;

    @Column(name = "keyFiles")
    @SerializedName("keyFiles")
    @Expose
    private String keyFiles;

    @Expose
    @SerializedName("account_salt")
    private String salt;

    @Column(name = "login")
    @SerializedName("login")
    @Expose
    @Deprecated
    private String login;

    /**
     * Holds the encrypted value: getPassword decrypts it with the account salt, while the other
     * accessors return it as stored.
     */
    @Deprecated
    @Column(name = "password")
    @SerializedName("password")
    @Expose
    private String password;

}
