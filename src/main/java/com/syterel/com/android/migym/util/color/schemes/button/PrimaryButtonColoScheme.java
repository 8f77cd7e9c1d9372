/*
 * Derives primary button colours from GymConfig: the background is the brand colour.
 * SecondaryButtonColorScheme uses the same foreground rule.
 */
package com.syterel.com.android.migym.util.color.schemes.button;

import android.graphics.Color;

import com.syterel.com.android.migym.data.business.GymConfig;

public class PrimaryButtonColoScheme {

    public static int getPrimaryButtonBackgroundColor(GymConfig gymConfig) {
        return gymConfig.getBrandColor();
    }

    /** White, unless the gym's text colour overrides the default styles. */
    public static int getPrimaryButtonForegroundColor(GymConfig gymConfig) {
        return gymConfig.isTextColorOverridesDefaultStyles() ? gymConfig.getThemeTextColor() : Color.WHITE;
    }
}
