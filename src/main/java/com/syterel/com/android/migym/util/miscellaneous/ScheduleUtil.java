/*
 * Opens the schedules screen from any context and builds the outlined background for the "book it"
 * buttons.
 */
package com.syterel.com.android.migym.util.miscellaneous;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.syterel.com.android.migym.features.schedules.activities.SchedulesActivity;

public class ScheduleUtil {
    private static final int BOOK_IT_BORDER_WIDTH = 3;
    private static final float BOOK_IT_CORNER_RADIUS = 8f;

    public static void startScheduleScreen(Context context) {
        Intent intent = new Intent(context, SchedulesActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A rounded outline in the colour, the background of the "book it" style buttons. */
    public static Drawable getBookItButtonBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(BOOK_IT_CORNER_RADIUS);
        drawable.setColor(Color.TRANSPARENT);
        // setStroke takes pixels, so the 3-pixel border and 8-pixel corners look smaller on denser
        // screens.
        drawable.setStroke(BOOK_IT_BORDER_WIDTH, color);
        return drawable;
    }
}
