/*
 * Collects static helpers that turn the gym configuration into concrete colors and apply them to
 * views. Most getters read GymConfig.getInstance() on each call and fall back to a fixed grey
 * shade when the config lacks that color. Other helpers parse an rgb or rgba string into an int,
 * scale a color's alpha, tint a TextView's compound drawables, style a cancel button, and lay a
 * dim or light layer over a view's background.
 */
package com.syterel.com.android.migym.util.color.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.util.factory.MiGymViewFactory;
import com.syterel.com.migym.memberme.R;

public class MiGymColorUtil {

    public static int brandColor() {

        GymConfig gymConfig = GymConfig.getInstance();

        return gymConfig.getBrandColor();
    }

    public static int getBackgroundColor() {

        if (GymConfig.getInstance().isPrimaryColor()) {

            return GymConfig.getInstance().getThemePrimaryColor();
        }

        return Color.rgb(48, 48, 48);
    }

    /**
     * When the config lets the theme text color override default styles, that color is returned;
     * otherwise this returns the background color from getBackgroundColor.
     */
    public static int getBackgroundColorAsTextColorWithOverrideEnabled() {

        if (GymConfig.getInstance().isTextColorOverridesDefaultStyles()) {

            return GymConfig.getInstance().getThemeTextColor();
        }

        return getBackgroundColor();
    }

    public static int getBrandColorAsTextColorWithOverrideEnabled(GymConfig gymConfig) {

        if (gymConfig.isTextColorOverridesDefaultStyles()) {

            return gymConfig.getThemeTextColor();
        }

        return brandColor();
    }

    /**
     * Takes the text between the first '(' and the final character, which is dropped as the
     * closing bracket, and splits it on commas. For example, "rgba(10, 20, 30, 0.5)" gives alpha
     * round(127.5) = 128 and the color argb(128, 10, 20, 30). Fewer than three parts leave the
     * color white, and a part that does not parse throws NumberFormatException.
     */
    public static int getColorInArgbFormat(String colorString) {

        String strColor = colorString.substring(colorString.indexOf('(') + 1, colorString.length() - 1);
        String[] arrayColorStrings = strColor.split(",");

        //  Default color is white.
        int color = Color.WHITE;

        if (arrayColorStrings.length >= 3) {

            int alpha = 255;

            if (arrayColorStrings.length > 3) {

                // The fourth part is an opacity from 0 to 1, which is scaled to the 0–255 alpha
                // range.
                alpha = Math.round(Float.parseFloat(arrayColorStrings[3].trim()) * 255);
            }

            int red = Integer.parseInt(arrayColorStrings[0].trim());
            int green = Integer.parseInt(arrayColorStrings[1].trim());
            int blue = Integer.parseInt(arrayColorStrings[2].trim());

            color = Color.argb(alpha, red, green, blue);
        }

        return color;
    }


    public static int getPrimaryColor() {

        GymConfig gymConfig = GymConfig.getInstance();

        if (gymConfig.isPrimaryColor()) {

            return gymConfig.getThemePrimaryColor();
        }

        return Color.rgb(48, 48, 48);
    }

    public static int getSecondaryColor() {

        GymConfig gymConfig = GymConfig.getInstance();

        if (gymConfig.isSecondaryColor()) {

            return gymConfig.getThemeSecondaryColor();
        }

        return Color.rgb(81, 81, 81);
    }

    /**
     * Reads the same config color as getSecondaryColor but falls back to a lighter grey (89
     * instead of 81 per channel).
     */
    public static int getSupportActionBarBackground() {

        GymConfig gymConfig = GymConfig.getInstance();

        if (gymConfig.isSecondaryColor()) {

            return gymConfig.getThemeSecondaryColor();
        }

        return Color.rgb(89, 89, 89);
    }

    public static int getUpdatedTextColor() {

        // Color #FFC510
        return Color.rgb(255, 197, 16);
    }
    public static int getTertiaryColor() {

        if (GymConfig.getInstance().isTertiaryColor()) {

            return GymConfig.getInstance().getThemeTertiaryColor();
        }

        return Color.rgb(108, 108, 108);
    }

    /**
     * Multiplies the existing alpha instead of replacing it and leaves RGB unchanged; for example,
     * alpha 200 with opacity 0.5 gives alpha 100.
     */
    public static int setAlphaToColor(int color, float opacity) {

        int alpha = Math.round(Color.alpha(color) * opacity);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Cached config that only setCancelButtonBackground reads; it is filled on that method's first
     * call.
     */
    static private GymConfig gymConfig;

    public static void setCancelButtonBackground(Button requestButton, Context context) {

        int backgroundColor;

        // One chain name, compared case-insensitively after trimming, gets the action-bar
        // background color; every other chain gets the grey color resource.
        if ("YMCA_Chicago".equalsIgnoreCase(GymConfig.getInstance().getCurrentChainName().trim())) {

            backgroundColor = getSupportActionBarBackground();
        }
        else {

            backgroundColor = ContextCompat.getColor(context, R.color.grey);
        }

        requestButton.setBackground(MiGymViewFactory.createColoredButtonDrawable(backgroundColor));

        if (gymConfig == null) {

            gymConfig = GymConfig.getInstance();
        }

        // The text uses the theme text color when the config overrides default styles, and white
        // otherwise.
        if (gymConfig != null && gymConfig.isTextColorOverridesDefaultStyles()) {

            requestButton.setTextColor(gymConfig.getThemeTextColor());
        }
        else {
            requestButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * getCompoundDrawables returns four slots (left, top, right, bottom), and empty slots are
     * null, hence the check. SRC_IN replaces each drawable's colors with the given color while
     * keeping its shape.
     */
    public static void setColorToDrawables(TextView textView, int color) {

        for (Drawable drawable: textView.getCompoundDrawables()) {

            if (drawable != null) {

                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * The overlay has alpha 0x50 (80 of 255, about 31%). It is black when the secondary color is
     * white and white otherwise, and SRC_ATOP draws it over the existing background. invalidate()
     * makes the view redraw with the filter, and the view must already have a background.
     */
    public static void setLowLightEffectToView(View view, int secondaryColor) {

        if (secondaryColor == Color.WHITE) {
            view.getBackground().setColorFilter(0x50000000, PorterDuff.Mode.SRC_ATOP);
        } else {
            view.getBackground().setColorFilter(0x50FFFFFF, PorterDuff.Mode.SRC_ATOP);
        }

        view.invalidate();
    }
}
