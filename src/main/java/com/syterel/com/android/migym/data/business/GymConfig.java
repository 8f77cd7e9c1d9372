/*
 * Holds one shared set of branding values for the whole process. update replaces all of them in
 * one call and the getters read them back. Each of the three theme colours is a nullable Integer,
 * and its getThemeXColor getter falls back to brandColor when it is null. Callers therefore always
 * get an int, while isXColor tells whether a colour was set. Until update is first called, the
 * field defaults below apply.
 */
package com.syterel.com.android.migym.data.business;

import android.graphics.Color;

/**
 * The chain's name, colours and flags, as StartUpManager last read them from the stored features.
 * A colour that is not configured keeps its flag false.
 */
public class GymConfig {
    /**
     * Single shared instance; null until the first getInstance call.
     */
    private static GymConfig gymConfig;

    private String chainName = "";
    private String currentChainName = "";
    /**
     * Fallback for all three theme getters until update sets another brand colour.
     */
    private int brandColor = Color.rgb(0, 121, 107);
    /**
     * Null means not configured; isPrimaryColor tests this and getThemePrimaryColor then uses
     * brandColor instead.
     */
    private Integer primaryColor;
    private Integer secondaryColor;
    private Integer tertiaryColor;
    private int textColor = Color.WHITE;
    private int iconTintColor = Color.WHITE;
    private boolean textColorOverridesDefaultStyles;
    private boolean onlyOneGym;
    private String flurryProductKey = "";

    /**
     * Creates the instance on the first call only, so later calls share it and all see the values
     * written by update.
     */
    public static GymConfig getInstance() {
        if (gymConfig == null) {
            gymConfig = new GymConfig();
        }
        return gymConfig;
    }

    /** Replaces every value at once; a null colour is not configured. */
    public void update(String chainName, String currentChainName, int brandColor, Integer primaryColor, Integer secondaryColor,
                       Integer tertiaryColor, int textColor, int iconTintColor, boolean textColorOverridesDefaultStyles,
                       boolean onlyOneGym, String flurryProductKey) {
        this.chainName = chainName;
        this.currentChainName = currentChainName;
        this.brandColor = brandColor;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.textColor = textColor;
        this.iconTintColor = iconTintColor;
        this.textColorOverridesDefaultStyles = textColorOverridesDefaultStyles;
        this.onlyOneGym = onlyOneGym;
        this.flurryProductKey = flurryProductKey;
    }

    public String getChainName() {
        return chainName;
    }

    public String getCurrentChainName() {
        return currentChainName;
    }

    public int getBrandColor() {
        return brandColor;
    }

    public boolean isPrimaryColor() {
        return primaryColor != null;
    }

    public int getThemePrimaryColor() {
        // The null check runs before primaryColor is unboxed. For example, with primaryColor null
        // and brandColor rgb(0,121,107), the brand colour is returned.
        return isPrimaryColor() ? primaryColor : brandColor;
    }

    public boolean isSecondaryColor() {
        return secondaryColor != null;
    }

    public int getThemeSecondaryColor() {
        return isSecondaryColor() ? secondaryColor : brandColor;
    }

    public boolean isTertiaryColor() {
        return tertiaryColor != null;
    }

    public int getThemeTertiaryColor() {
        return isTertiaryColor() ? tertiaryColor : brandColor;
    }

    public int getThemeTextColor() {
        return textColor;
    }

    public int getIconTintColor() {
        return iconTintColor;
    }

    public boolean isTextColorOverridesDefaultStyles() {
        return textColorOverridesDefaultStyles;
    }

    public boolean isOnlyOneGym() {
        return onlyOneGym;
    }

    public String getFlurryProductKey() {
        return flurryProductKey;
    }
}
