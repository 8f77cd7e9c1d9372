package com.syterel.com.android.migym.util.color.util;

import com.syterel.com.android.migym.data.business.GymConfig;

public class ColorSchemeUtil {

    /** Whether the app is built for the Crosby Wellness chain, whose lists use their own colours. */
    public static boolean isCrosbyWellnessApp() {
        return "CrosbyWellness".equalsIgnoreCase(GymConfig.getInstance().getCurrentChainName().trim());
    }
}
