/*
 * Reads and clears event rows by the isSaved value passed in, so saved rows and other rows share
 * one table and are told apart only by that flag. The two "user favorite" queries and
 * getNextFavoriteEvent also require isFavorite = 1.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.Event;

import java.util.List;

/** Queries over the saved events (the favorite locations' schedule) and the user's favorites among them. */
@Dao
public interface FavoriteDao {
    @Query("SELECT * FROM events WHERE isSaved = :isSaved ORDER BY categoryName, subcategoryName")
    List<Event> getAllFavoriteCategorySubcategoryList(boolean isSaved);

    /**
     * Returns null when no favorite starts at or after currentMillis.
     */
    @Query("SELECT * FROM events WHERE isSaved = :isSaved AND isFavorite = 1 AND startTime >= :currentMillis ORDER BY startTime LIMIT 1")
    Event getNextFavoriteEvent(long currentMillis, boolean isSaved);

    /**
     * Deletes only rows with the given isSaved value and leaves the others in events.
     */
    @Query("DELETE FROM events WHERE isSaved = :isSaved")
    void deleteAllFavoriteEvents(boolean isSaved);

    @Query("SELECT * FROM events WHERE isSaved = :isSaved ORDER BY startTime")
    List<Event> getAllFavoriteEvents(boolean isSaved);

    /**
     * Leaves out blank and NULL instructor names and lists each name once.
     */
    @Query("SELECT DISTINCT instructorName FROM events WHERE isSaved = :isSaved AND instructorName IS NOT NULL AND instructorName != '' ORDER BY instructorName")
    List<String> getAllFavoriteInstructorList(boolean isSaved);

    @Query("SELECT * FROM events WHERE isSaved = :isSaved AND isFavorite = 1 ORDER BY startTime")
    List<Event> getUserFavoriteEvents(boolean isSaved);
}
