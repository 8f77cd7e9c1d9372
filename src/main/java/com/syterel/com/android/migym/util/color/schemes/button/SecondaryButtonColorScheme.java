package com.syterel.com.android.migym.util.color.schemes.button;

import android.graphics.Color;

import com.syterel.com.android.migym.data.business.GymConfig;

public class SecondaryButtonColorScheme {

    /** The gym's secondary colour, or the default grey when none is set. */
    public static int getSecondaryButtonBackgroundColor(GymConfig gymConfig) {
        return gymConfig.isSecondaryColor() ? gymConfig.getThemeSecondaryColor() : Color.rgb(81, 81, 81);
    }

    public static int getSecondaryButtonForegroundColor(GymConfig gymConfig) {
        return PrimaryButtonColoScheme.getPrimaryButtonForegroundColor(gymConfig);
    }
}
