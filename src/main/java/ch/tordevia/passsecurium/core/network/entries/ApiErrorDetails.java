/*
 * Gson mapping of per-field validation messages in an API error. Each field's message list is
 * flattened into one newline-separated string by getStringFromArray. concatenateStrings runs the
 * flattened strings through the same routine, so blank groups disappear from the combined texts. A
 * null or absent list reads as an empty string.
 */
package ch.tordevia.passsecurium.core.network.entries;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ApiErrorDetails {

    public enum DETAILS_TYPE {
        COMMON,
        REGISTER,
        KEY_FOLDER,
    }

    @SerializedName("messages")
    @Expose
    private List<String> commonErrors = null;

    @SerializedName("email")
    @Expose
    private List<String> emailErrors = null;

    @SerializedName("password")
    @Expose
    private List<String> passwordErrors = null;

    @SerializedName("title")
    @Expose
    private List<String> titleErrors = null;

    @SerializedName("login")
    @Expose
    private List<String> loginErrors = null;

    @SerializedName("uri")
    @Expose
    private List<String> uriErrors = null;

    @SerializedName("description")
    @Expose
    private List<String> descriptionErrors = null;

    @SerializedName("otp")
    @Expose
    private List<String> otpErrors = null;


    /**
     * Skips null and empty items, joins the rest with newlines and trims the result. For example,
     * ["a", "", "b"] gives "a\nb", while a null list gives "". The trim also strips leading and
     * trailing spaces from the first and last items.
     */
    private String getStringFromArray(List<String> items) {
        StringBuilder res = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (!TextUtils.isEmpty(item)) {
                    res.append(item + "\n");
                }
            }
        }
        return res.toString().trim();
    }

    /**
     * Each argument is already flattened, so an empty group is dropped instead of leaving a blank
     * line.
     */
    private String concatenateStrings(String... items) {
        return getStringFromArray(Arrays.asList(items));
    }

    public String getCommonErrors() {
        return getStringFromArray(commonErrors);
    }

    public String getEmailErrors() {
        return getStringFromArray(emailErrors);
    }

    public String getPasswordErrors() {
        return getStringFromArray(passwordErrors);
    }

    public String getTitleErrors() {
        return getStringFromArray(titleErrors);
    }

    public String getLoginErrors() {
        return getStringFromArray(loginErrors);
    }

    public String getUriErrors() {
        return getStringFromArray(uriErrors);
    }

    public String getDescriptionErrors() {
        return getStringFromArray(descriptionErrors);
    }

    public String getOtpErrors() {
        return getStringFromArray(otpErrors);
    }

    /**
     * Combines the email and password messages. For example, email ["a"] and password ["b"] give
     * "a\nb".
     */
    public String getRegisterErrors() {
        return concatenateStrings(getEmailErrors(), getPasswordErrors());
    }

    /**
     * Groups messages for key entry fields and leaves out email and common messages.
     */
    public String getKeyFolderErrors() {
        return concatenateStrings(getTitleErrors(), getPasswordErrors(), getLoginErrors(),
                getUriErrors(), getDescriptionErrors(), getOtpErrors());
    }

    /**
     * Combines every group, with common messages first. Note that title precedes password here, as
     * in getKeyFolderErrors.
     */
    @Override
    public String toString() {
        return concatenateStrings(getCommonErrors(),
                getEmailErrors(), getTitleErrors(), getPasswordErrors(),
                getLoginErrors(), getUriErrors(), getDescriptionErrors(),
                getOtpErrors());
    }
}
