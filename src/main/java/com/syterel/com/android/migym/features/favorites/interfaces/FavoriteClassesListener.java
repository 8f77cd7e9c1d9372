package com.syterel.com.android.migym.features.favorites.interfaces;

/**
 * Callback for a class being added to or removed from the favorites selection.
 */
public interface FavoriteClassesListener {
    void favoriteClassSelected(boolean addClicked, String classEntry);
}
