/*
 * Holds the resource IDs used to style the lock screen, filled in through the nested Builder and
 * read back through getters. Each field is an int resource ID, and any field the builder never
 * sets stays 0. The background image has separate portrait and landscape IDs, chosen by the
 * orientation flag passed to its getter.
 */
package ch.tordevia.securium.sdk.lock.config;

public class LockScreenConfig {
    private int mAppNameRes;
    private int mLogoRes;
    private int mFingerprintRes;
    private int mSubtitleRes;
    private int mSubtitleColorRes;
    private int mMasterPasswordColorRes;
    private int mUnlockButtonTextColorRes;
    private int mBackgroundColorRes;
    private int mStatusBarColorRes;
    private int mCustomLayoutRes;
    private int mBackgroundImageRes;
    /**
     * Landscape counterpart of mBackgroundImageRes; withBackgroundImageRes sets the two together.
     */
    private int mBackgroundImageResLand;

    public int getAppNameRes() {
        return mAppNameRes;
    }

    public int getLogoRes() {
        return mLogoRes;
    }

    public int getFingerprintRes() {
        return mFingerprintRes;
    }

    public int getSubtitleRes() {
        return mSubtitleRes;
    }

    public int getSubtitleColorRes() {
        return mSubtitleColorRes;
    }

    public int getMasterPasswordColorRes() {
        return mMasterPasswordColorRes;
    }

    public int getUnlockButtonTextColorRes() {
        return mUnlockButtonTextColorRes;
    }

    public int getBackgroundColorRes() {
        return mBackgroundColorRes;
    }

    public int getCustomLayoutRes() {
        return mCustomLayoutRes;
    }

    /**
     * Example: getBackgroundImageRes(true) returns the second argument given to
     * withBackgroundImageRes, and false returns the first.
     */
    public int getBackgroundImageRes(boolean isLandscape) {
        return isLandscape ? mBackgroundImageResLand : mBackgroundImageRes;
    }

    public int getStatusBarColorRes() {
        return mStatusBarColorRes;
    }

    /**
     * Each with method writes straight into the one config created in the constructor and returns
     * the builder for chaining.
     */
    public static class Builder {

        private LockScreenConfig mConfig;

        public Builder() {
            mConfig = new LockScreenConfig();
        }

        public Builder withAppName(final int appNameRes) {
            mConfig.mAppNameRes = appNameRes;
            return this;
        }

        public Builder withLogo(final int logo) {
            mConfig.mLogoRes = logo;
            return this;
        }

        public Builder withFingerprint(final  int fingerprint) {
            mConfig.mFingerprintRes = fingerprint;
            return this;
        }

        public Builder withSubtitle(final int subtitle) {
            mConfig.mSubtitleRes = subtitle;
            return this;
        }

        public Builder withSubtitleColor(final int colorRes) {
            mConfig.mSubtitleColorRes = colorRes;
            return this;
        }

        public Builder withMasterPasswordColor(final int colorRes) {
            mConfig.mMasterPasswordColorRes = colorRes;
            return this;
        }

        public Builder withUnlockButtonTextColor(final int colorRes) {
            mConfig.mUnlockButtonTextColorRes = colorRes;
            return this;
        }

        public Builder withBackgroundColorRes(final int colorRes) {
            mConfig.mBackgroundColorRes = colorRes;
            return this;
        }

        /**
         * Sets both orientations at once, so changing one means passing the other again.
         */
        public Builder withBackgroundImageRes(final int resPortrait, final int resLandscape) {
            mConfig.mBackgroundImageRes = resPortrait;
            mConfig.mBackgroundImageResLand = resLandscape;
            return this;
        }

        public Builder withStatusBarColorRes(final int res) {
            mConfig.mStatusBarColorRes = res;
            return this;
        }

        public Builder withCustomLayoutRes(final int res) {
            mConfig.mCustomLayoutRes = res;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so with calls made on the same builder
         * after build also change the config already returned.
         */
        public LockScreenConfig build() {
            return mConfig;
        }
    }
}
