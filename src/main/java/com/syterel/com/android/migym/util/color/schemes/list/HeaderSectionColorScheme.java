/*
 * Picks the colors for a list's header section from the gym configuration singleton each time they
 * are requested. The accessory, divider and text colors all follow one rule: when the app check in
 * ColorSchemeUtil returns true they use MiGymColorUtil's background-as-text color, and otherwise
 * the theme text color. The background is always the theme secondary color.
 */
package com.syterel.com.android.migym.util.color.schemes.list;

import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.util.color.util.ColorSchemeUtil;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;

public class HeaderSectionColorScheme {

    public static int getAccessoryColor() {

        // In that app, the header text takes the background color unless the config lets the theme
        // text color override default styles.
        if (ColorSchemeUtil.isCrosbyWellnessApp()) {

            return MiGymColorUtil.getBackgroundColorAsTextColorWithOverrideEnabled();
        }

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeTextColor();
    }

    public static int getHorizontalDividerColor() {

        if (ColorSchemeUtil.isCrosbyWellnessApp()) {

            return MiGymColorUtil.getBackgroundColorAsTextColorWithOverrideEnabled();
        }

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeTextColor();
    }

    public static int getTextColor() {

        if (ColorSchemeUtil.isCrosbyWellnessApp()) {

            return MiGymColorUtil.getBackgroundColorAsTextColorWithOverrideEnabled();
        }

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeTextColor();
    }

    public static int getBackgroundColor() {

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeSecondaryColor();
    }
}
