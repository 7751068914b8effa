/*
 * Keeps the lock settings in one private SharedPreferences file. Setters write with apply, and
 * getters fall back to a fixed default when a key is absent. The master password is stored only as
 * Base64 AES ciphertext from the nested Security class, keyed by the password itself, so
 * validMasterPassword tests a guess by decrypting with it and comparing. Setting or clearing the
 * password also pushes a label onto LockHelper's security code subject.
 */
package ch.tordevia.securium.sdk.lock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.lock.LockHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PreferencesUtils {
    /**
     * Every method opens this file with mode 0, which is Context.MODE_PRIVATE.
     */
    public static final String PREFERENCES_NAME = "preferences_cloudsecurium";
    public static final String FIRST_START = "first_start";
    public static final String MASTER_PASSWORD = "master_password";
    public static final String HINT = "hint";
    public static final String LAST_PAUSE_TIMESTAMP = "last_pause_timestamp";
    public static final String LOGOUT_INTERAVAL = "logout_interval";
    /**
     * 3 * 60 * 1000 = 180000, three minutes in milliseconds, returned by getLogoutInterval until
     * an interval is stored.
     */
    public static final long DEFAULT_LOGOUT_INTERVAL = 3 * 60 * 1000;
    public static final String USE_FINGERPRINT = "use_fingerprint";
    public static final String UPLOAD_IMAGE_QUALITY = "upload_image_quality";
    public static final String SHOW_TURN_ON_SECURITY_CODE_DIALOG = "show_turn_on_security_code_dialog";
    public static final String AUTO_CLEAR_CACHE_USER_CHANGED = "automatically_clear_cache_when_user_changed";

    public static void putLastPauseTimestamp(Context context, long timestamp)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        if (pref != null)
        {
            SharedPreferences.Editor edit = pref.edit();
            edit.putLong(LAST_PAUSE_TIMESTAMP, timestamp);
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // following get already sees the new value.
            edit.apply();
        }
    }

    public static long getLastPauseTimestamp(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // 0 means no pause has been recorded yet.
        return pref.getLong(LAST_PAUSE_TIMESTAMP, 0);
    }

    public static void putLogoutInterval(Context context, long timeout)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        if (pref != null)
        {
            SharedPreferences.Editor edit = pref.edit();
            edit.putLong(LOGOUT_INTERAVAL, timeout);
            edit.apply();
        }
    }

    public static long getLogoutInterval(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        return pref.getLong(LOGOUT_INTERAVAL,DEFAULT_LOGOUT_INTERVAL);
    }

    public static boolean getUseTouchId(final Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // Biometric unlock stays off until true is stored.
        return pref.getBoolean(USE_FINGERPRINT,false);
    }

    public static void putUseTouchId(Context context,boolean value)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        if (pref != null)
        {
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(USE_FINGERPRINT, value);
            edit.apply();
        }
    }

    public static boolean getShowTurnOnSecurityCodeDialog(final Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // Defaults to true, so the dialog is offered until false is stored.
        return pref.getBoolean(SHOW_TURN_ON_SECURITY_CODE_DIALOG,true);
    }

    public static void putShowTurnOnSecurityCodeDialog(Context context,boolean value)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        if (pref != null)
        {
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(SHOW_TURN_ON_SECURITY_CODE_DIALOG, value);
            edit.apply();
        }
    }

    public static void putMasterPassword(Context context, String password)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        if (pref != null)
        {
            SharedPreferences.Editor edit = pref.edit();
            // If encryption fails, for example on an empty password, null is stored, which removes
            // the key, and isMasterPasswordInstalled then reports false.
            edit.putString(MASTER_PASSWORD, PreferencesUtils.Security.EncryptStringAES(password));
            edit.apply();
        }
        // Emits after the write, so subscribers that read the preferences see the new password
        // state.
        LockHelper.getInstance().getSecurityCodeSubject().onNext(context.getString(R.string.change_turn_off_security_code));
    }

    public static void putFirstStart(Context context, boolean firstStart)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        if (pref != null)
        {
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(FIRST_START, firstStart);
            edit.apply();
        }
    }

    public static boolean getFirstStart(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // Defaults to true until false is stored.
        return pref.getBoolean(FIRST_START, true);
    }

    public static void clearMasterPassword(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        if (pref != null)
        {
            SharedPreferences.Editor edit = pref.edit();
            // Storing null removes the key, which is what isMasterPasswordInstalled tests.
            edit.putString(MASTER_PASSWORD, null);
            edit.apply();
        }
        LockHelper.getInstance().getSecurityCodeSubject().onNext(context.getString(R.string.turn_on_security_code));
    }

    public static boolean isMasterPasswordInstalled(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // True only while a ciphertext is stored; it does not check that it decrypts.
        return pref.getString(MASTER_PASSWORD, null) != null;
    }

    public static boolean validMasterPassword(Context context, String password)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // The candidate password is also the key, so a wrong guess either makes decryption return
        // null or yields text that differs from it, and the equals check rejects both.
        String decryptedPassword = Security.DecryptStringAES(pref.getString(MASTER_PASSWORD, null), password);
        return decryptedPassword != null && decryptedPassword.equals(password);
    }

    public static void putHint(Context context, String hint)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        if (pref != null)
        {
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(HINT, hint);
            edit.apply();
        }
    }

    public static String getHint(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // null when no hint has been stored.
        return pref.getString(HINT, null);
    }

    /**
     * Password-keyed AES helpers for the master password; EncryptStringAES and DecryptStringAES
     * must derive the key and set up the cipher identically for a stored value to validate.
     */
    public static class Security
    {

        public static String EncryptStringAES(String password)
        {
            String encrypted = null;
            byte[] keyBytes = new byte[32];
            byte[] ivBytes = new byte[16];
            // Built before the loop below, so the plaintext holds the original password after its
            // 32-char md5 hex; for example md5("abc") + "abc" is 35 chars.
            String text = md5(password) + password;
            // Doubles the password until it has at least 32 chars, e.g. 3 → 6 → 12 → 24 → 48;
            // UTF-8 gives at least one byte per char, so 32 key bytes exist. An empty password
            // skips the loop.
            while (password.length() > 0 && password.length() < keyBytes.length)
            {
                password += password;
            }
            try
            {
                byte[] textBytes = text.getBytes("UTF8");
                byte[] passwordBytes = password.getBytes("UTF8");

                for (int i = 0; i < keyBytes.length; i++)
                {
                    // The key is the first 32 bytes, giving AES-256. With an empty password
                    // passwordBytes is empty, this throws, the catch logs it and null is returned.
                    keyBytes[i] = passwordBytes[i];
                }

                // DecryptStringAES uses this same transformation and IV setup; the round trip
                // works only if both match.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                byte[] encryptedBytes = cipher.doFinal(textBytes);
                // Base64.DEFAULT may insert line breaks; DecryptStringAES decodes with the same
                // flag.
                encrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            }
            catch (Exception e)
            {
                Log.e("EncryptStringAES", e.toString());
            }
            return encrypted;
        }

        public static String DecryptStringAES(String encrypted,
                                       String password)
        {
            byte[] keyBytes = new byte[32];
            byte[] ivBytes = new byte[16];
            // Same repetition as EncryptStringAES, so one password always yields the same key; it
            // runs before the try, so a null password throws to the caller.
            while (password.length() > 0 && password.length() < keyBytes.length)
            {
                password += password;
            }
            String decrypted = null;
            boolean wrongMd5 = false;
            try
            {
                byte[] passwordBytes = password.getBytes("UTF8");
                for (int i = 0; i < keyBytes.length; i++)
                {
                    keyBytes[i] = passwordBytes[i];
                }
                byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                // If doFinal throws, for instance BadPaddingException under a wrong key, decrypted
                // stays null.
                byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

                decrypted = new String(decryptedBytes, "UTF8");
                // The plaintext starts with the 32-char md5 hex of the text that follows
                String md5String = decrypted.substring(0, 32);
                decrypted = decrypted.substring(32);
                // A mismatch is only logged below and the text is still returned, so callers must
                // compare it themselves, as validMasterPassword does.
                wrongMd5 = !md5(decrypted).equals(md5String);
            }
            catch (BadPaddingException e)
            {
                Log.e("DecryptStringAES", e.toString());
            }
            catch (Exception e)
            {
                Log.e("DecryptStringAES", e.toString());
            }
            if (wrongMd5)
            {
                Log.e("DecryptStringAES", "wrong md5");
            }
            return decrypted;
        }

        public static String md5(String s)
        {
            String digest = null;
            try
            {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                if (md5 == null)
                {
                    return null;
                }
                byte[] bytes = md5.digest(s.getBytes("UTF-8"));
                StringBuilder hexString = new StringBuilder(bytes.length * 2);

                for (int i = 0; i < bytes.length; i++)
                {
                    // Java bytes are signed; adding 256 maps -1 to 255, which prints as "ff".
                    int unsignedByte = bytes[i];
                    if (unsignedByte < 0)
                    {
                        unsignedByte += 256;
                    }
                    // Pads values below 16 so each byte gives two hex digits, e.g. 10 → "0a",
                    // making the 16-byte digest 32 chars, the length DecryptStringAES strips.
                    if (unsignedByte < 16)
                    {
                        hexString.append("0");
                    }
                    hexString.append(Integer.toHexString(unsignedByte));
                }

                digest = hexString.toString();
            }
            catch (NoSuchAlgorithmException e)
            {
                Log.e("md5", e.toString());
            }
            catch (UnsupportedEncodingException e)
            {
                Log.e("md5", e.toString());
            }
            catch (NullPointerException e)
            {
                Log.e("md5", e.toString());
            }

            // null when any caught exception occurred, including a null input.
            return digest;
        }
    }
}
