package ch.tordevia.passsecurium.refactoring.util;

import java.time.Instant;

import timber.log.Timber;

/**
 * Class to check if refresh_token needed
 */
public class RefreshTokenNeed {

    /**
     * Check if the stored refresh token expiry time has passed
     * (an expiry value of 1 is treated as not set)
     *
     * @return boolean
     */
    public static boolean isRefreshTokenNeed() {
        long refreshTokenTimeStamp = SharedPreferencesUtil.getInstance().getAzureRefreshTokenExpiresAt();
        long dateEpochTime = Instant.now().getEpochSecond();
        Timber.d("lokp_epoch_now: %s", dateEpochTime);
        Timber.d("lokp_epoch_refresh: %s", refreshTokenTimeStamp);
        // Both values are epoch seconds. With an expiry of 1000 and a current time of 1001, this
        // gives true.
        boolean needRemoveRefreshToken = refreshTokenTimeStamp < dateEpochTime;
        // A stored 1 means no user, so the result stays false even though 1 lies in the past.
        boolean isUserLogged = refreshTokenTimeStamp != 1;
        return needRemoveRefreshToken && isUserLogged;
    }
}
