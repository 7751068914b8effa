/*
 * Token provider that also exposes a separate OTP token string.
 */
package ch.tordevia.passsecurium.core.network.entries;

public interface IOtpToken extends  IToken{

    String otpToken();
}
