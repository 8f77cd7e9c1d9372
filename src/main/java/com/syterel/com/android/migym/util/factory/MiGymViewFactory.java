package com.syterel.com.android.migym.util.factory;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class MiGymViewFactory {
    private static final float BUTTON_CORNER_RADIUS = 8f;

    /** A rounded rectangle filled with the colour, the background of the app's buttons. */
    public static Drawable createColoredButtonDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(BUTTON_CORNER_RADIUS);
        drawable.setColor(color);
        return drawable;
    }
}
