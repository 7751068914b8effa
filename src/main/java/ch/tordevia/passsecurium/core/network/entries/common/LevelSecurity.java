/*
 * Orders four security levels by an integer from 1 to 4, gives each a localized label, compares
 * levels and maps stored integers back to a level.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

import android.content.Context;

import ch.tordevia.passsecurium.R;

import java.util.Arrays;
import java.util.List;

@Deprecated
public enum LevelSecurity {
    LOW(1),
    MEDIUM(2),
    HIGH(3),
    STRONG(4);

    private int value;

    /**
     * Clamps to 1..4 so the index value - 1 in getLocalizedName stays within the four labels.
     */
    LevelSecurity(int value) {
        this.value = value < 1 ? 1 : (value > 4 ? 4 : value);
    }

    public String getLocalizedName(Context context) {
        // Labels are listed in level order, so MEDIUM with value 2 reads index 1.
        List<String> securityData = Arrays.asList(context.getString(R.string.folderComplications_low),
                context.getString(R.string.folderComplications_medium),
                context.getString(R.string.folderComplications_high),
                context.getString(R.string.folderComplications_strong));
        return securityData.get(this.value - 1);
    }

    public int getValue() {
        return this.value;
    }

    public boolean isMoreOrEqualThan(LevelSecurity security) {
        return this.value >= security.value;
    }

    public static LevelSecurity fromValue(int value) {
        for (LevelSecurity level : LevelSecurity.values()) {
            if (level.value == value) return level;
        }
        // Any unmatched value, such as 0 or 7, falls back to LOW instead of failing.
        return LevelSecurity.LOW;
    }
}
