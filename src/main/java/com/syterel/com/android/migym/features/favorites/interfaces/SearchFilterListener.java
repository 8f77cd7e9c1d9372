/*
 * Callback for search text entered or the search being cleared.
 */
package com.syterel.com.android.migym.features.favorites.interfaces;

public interface SearchFilterListener {
    void onSearchButtonClicked(String text);

    void onCancelSearchClicked();
}
