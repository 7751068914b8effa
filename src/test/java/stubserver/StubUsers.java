package stubserver;

/**
 * Test helper that plays what happens outside the app on the server replacement's users: a
 * password changed on the web portal, an account blocked there, an authenticator app or e-mail
 * 2FA turned on.
 */
public final class StubUsers {

    private StubUsers() {
    }

    private static Store.User user(String tenant, String username) {
        Store.User u = StubServer.store().user(tenant, username);
        if (u == null) {
            throw new IllegalArgumentException("No user " + username + " in " + tenant);
        }
        return u;
    }

    public static boolean exists(String tenant, String username) {
        synchronized (StubServer.store()) {
            return StubServer.store().user(tenant, username) != null;
        }
    }

    public static void setPassword(String tenant, String username, String password) {
        synchronized (StubServer.store()) {
            user(tenant, username).password = password;
        }
    }

    public static void setBlocked(String tenant, String username, boolean blocked) {
        synchronized (StubServer.store()) {
            user(tenant, username).blocked = blocked;
        }
    }

    public static void setOtpSecret(String tenant, String username, String base32Secret) {
        synchronized (StubServer.store()) {
            user(tenant, username).otpSecret = base32Secret;
        }
    }

    public static void setTwoFactor(String tenant, String username, boolean on) {
        synchronized (StubServer.store()) {
            user(tenant, username).twoFactor = on;
        }
    }
}
