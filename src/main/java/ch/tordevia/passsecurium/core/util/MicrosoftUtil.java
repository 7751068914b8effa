/*
 * Holds fixed constants: a sign-in authority URL, a file read-write permission scope, product and
 * credential identifier strings, and an account-type name.
 */
package ch.tordevia.passsecurium.core.util;

public class MicrosoftUtil {

    public final static String AUTHORITY = "https://login.microsoftonline.com/YOUR_TENANT_ID";

    public final static String[] SCOPES = new String[]{"Files.ReadWrite"};

    public static final String FAKE_HARDCODED_PRODUCT_ID = "fakeProductId";
    public static final String FAKE_HARDCODED_CREDENTIAL = "fakeCredential";

    public static final String MICROSOFT_ACCOUNT = "MicrosoftAccount";
}
