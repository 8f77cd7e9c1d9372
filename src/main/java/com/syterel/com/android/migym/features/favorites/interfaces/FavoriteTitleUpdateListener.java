/*
 * Callback carrying the current count of selected favorites for a title.
 */
package com.syterel.com.android.migym.features.favorites.interfaces;

public interface FavoriteTitleUpdateListener {
    void selectedFavoriteListCount(int count);
}
