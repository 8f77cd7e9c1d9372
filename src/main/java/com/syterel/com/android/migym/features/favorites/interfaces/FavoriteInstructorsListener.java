/*
 * Callback from the instructors step carrying the chosen locations, classes and instructors, plus
 * the locations removed from the selection.
 */
package com.syterel.com.android.migym.features.favorites.interfaces;

import com.syterel.com.android.migym.data.room.entity.Gym;

import java.util.ArrayList;

public interface FavoriteInstructorsListener {
    void onFavoriteInstructorsSelected(ArrayList<Gym> locations, ArrayList<String> classes, ArrayList<String> instructors,
                                       ArrayList<Gym> removedLocations);
}
