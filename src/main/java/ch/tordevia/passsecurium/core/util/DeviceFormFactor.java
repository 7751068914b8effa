/*
 * Decides once per process whether the device counts as a tablet, meaning a smallest screen width
 * of at least 600dp (a 411dp phone gives false). The cached answer is returned afterwards, even
 * for other contexts or changed configurations.
 */
package ch.tordevia.passsecurium.core.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DeviceFormFactor {

    private static final int MINIMUM_TABLET_WIDTH_DP = 600;

    @Nullable
    private static Boolean sIsTablet;

    public static boolean isTablet(@NonNull Context context) {
        if (sIsTablet == null) {
            int smallestWidthDp = context
                .getResources()
                .getConfiguration()
                .smallestScreenWidthDp;

            sIsTablet = smallestWidthDp >= MINIMUM_TABLET_WIDTH_DP;
        }

        return sIsTablet;
    }

}
