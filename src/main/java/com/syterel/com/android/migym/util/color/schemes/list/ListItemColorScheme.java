/*
 * Supplies colors for list rows in normal and selected states, read from the gym configuration
 * singleton or MiGymColorUtil on each call. Normal rows use the theme text color for text, divider
 * and accessory, the icon tint for icons, and MiGymColorUtil's background color. Selected rows use
 * the theme secondary color as background. Their accessory, icon and text colors switch to the
 * background-as-text color when the app check in ColorSchemeUtil returns true.
 */
package com.syterel.com.android.migym.util.color.schemes.list;

import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.util.color.util.ColorSchemeUtil;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;

public class ListItemColorScheme {

    public static int getAccessoryColor() {

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeTextColor();
    }

    /**
     * Falls back to a fixed dark grey when the config has no primary color, as
     * MiGymColorUtil.getBackgroundColor decides.
     */
    public static int getBackgroundColor() {

        return MiGymColorUtil.getBackgroundColor();
    }

    public static int getHorizontalDividerColor() {

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeTextColor();
    }

    public static int getIconColor() {

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getIconTintColor();
    }

    public static int getSelectedViewAccessoryColor() {

        if (ColorSchemeUtil.isCrosbyWellnessApp()) {

            return MiGymColorUtil.getBackgroundColorAsTextColorWithOverrideEnabled();
        }

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeTextColor();
    }

    public static int getSelectedViewBackgroundColor() {

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeSecondaryColor();
    }

    /**
     * Outside that app, the selected icon keeps the icon tint rather than the text color that the
     * selected accessory and text use.
     */
    public static int getSelectedViewIconColor() {

        if (ColorSchemeUtil.isCrosbyWellnessApp()) {

            return MiGymColorUtil.getBackgroundColorAsTextColorWithOverrideEnabled();
        }

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getIconTintColor();
    }

    public static int getSelectedViewTextColor() {

        if (ColorSchemeUtil.isCrosbyWellnessApp()) {

            return MiGymColorUtil.getBackgroundColorAsTextColorWithOverrideEnabled();
        }

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeTextColor();
    }

    public static int getTextColor() {

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getThemeTextColor();
    }
}
