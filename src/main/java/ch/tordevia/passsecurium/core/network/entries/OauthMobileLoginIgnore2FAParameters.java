package ch.tordevia.passsecurium.core.network.entries;

/**
 * Sign-in without a 2FA code ("verify later"): a plain password grant, which the server accepts
 * from a device that a code verified before.
 */
public class OauthMobileLoginIgnore2FAParameters extends OauthTokenParameters {

    public OauthMobileLoginIgnore2FAParameters(Credentials credentials) {
        super(credentials);
    }
}
