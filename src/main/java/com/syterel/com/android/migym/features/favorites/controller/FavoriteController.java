/*
 * Returns the favorite tooltip text from string resources; a single static lookup with no state.
 */
package com.syterel.com.android.migym.features.favorites.controller;

import android.content.Context;

import com.syterel.com.migym.memberme.R;

public class FavoriteController {

    public static String getFavoriteTooltipMessage(Context context) {
        return context.getString(R.string.favorite_tooltip_message);
    }
}
