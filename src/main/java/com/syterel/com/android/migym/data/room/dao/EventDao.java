/*
 * Room queries over the events table. It filters by activity, category, subcategory, instructor,
 * resource or chain, counts a chain's events and finds the next upcoming event. Single fields are
 * updated in place by uniqueId, so booking status, free slots and subcategory change without
 * saving the event again. deleteAllEvents empties the whole table, including the rows that
 * FavoriteDao reads by their isSaved flag.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.Event;

import java.util.List;

@Dao
public interface EventDao {
    /**
     * Returns each matching start time, duplicates included, in ascending order.
     */
    @Query("SELECT startTime FROM events WHERE activityName = :activity ORDER BY startTime")
    List<Long> getAllTimeFiltersList(String activity);

    /**
     * Returns whole rows, one per event, so a category and subcategory pair appears once for each
     * event that has it.
     */
    @Query("SELECT * FROM events WHERE activityName = :activity ORDER BY categoryName, subcategoryName")
    List<Event> getEventCategoriesAndSubCategoriesByActivity(String activity);

    @Query("SELECT * FROM events WHERE activityName = :activityName AND categoryName = :categoryName AND subcategoryName = :subCategoryName ORDER BY startTime")
    List<Event> getEventsWithCategoryAndSubcategoryName(String activityName, String categoryName, String subCategoryName);

    @Query("SELECT * FROM events WHERE activityName = :activityName AND categoryName = :categoryName ORDER BY startTime")
    List<Event> getEventsWithCategoryName(String activityName, String categoryName);

    /**
     * Returns the gym's earliest event starting at or after currentMillis, or null when none is
     * left. currentMillis must use the same unit as startTime.
     */
    @Query("SELECT * FROM events WHERE gymId = :gymId AND startTime >= :currentMillis ORDER BY startTime LIMIT 1")
    Event getNextEvent(String gymId, long currentMillis);

    @Query("DELETE FROM events")
    void deleteAllEvents();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllEventsData(List<Event> events);

    /**
     * isAvailable is a string column here. A uniqueId that is not stored changes no row.
     */
    @Query("UPDATE events SET isAvailable = :isAvailable WHERE uniqueId = :eventKey")
    void updateEventBookingStatus(String eventKey, String isAvailable);

    @Query("UPDATE events SET slotsAvailable = :slotsAvailable WHERE uniqueId = :eventKey")
    void updateSlotsAvailable(String eventKey, int slotsAvailable);

    @Query("SELECT * FROM events WHERE chainId = :chainId ORDER BY startTime")
    List<Event> getAllEvents(String chainId);

    /**
     * Counts in SQL instead of loading the rows.
     */
    @Query("SELECT COUNT(*) FROM events WHERE chainId = :chainId")
    long getAllEventsCount(String chainId);

    /**
     * DISTINCT with ORDER BY gives each category once, in ascending text order.
     */
    @Query("SELECT DISTINCT categoryName FROM events WHERE activityName = :activity ORDER BY categoryName")
    List<String> getEventCategoriesByActivity(String activity);

    @Query("SELECT DISTINCT categoryName FROM events WHERE instructorName = :instructorName ORDER BY categoryName")
    List<String> getEventCategoriesByInstructor(String instructorName);

    @Query("SELECT DISTINCT categoryName FROM events WHERE resourceName = :resourceName ORDER BY categoryName")
    List<String> getEventCategoriesByResource(String resourceName);

    /**
     * Unlike the activity queries above, this one is also limited to one chain.
     */
    @Query("SELECT * FROM events WHERE chainId = :chainId AND activityName = :activityName ORDER BY startTime")
    List<Event> getEventsByActivityName(String chainId, String activityName);

    @Query("SELECT * FROM events WHERE activityName = :activityName AND instructorName = :instructorName ORDER BY startTime")
    List<Event> getEventsWithInstructorName(String activityName, String instructorName);

    @Query("SELECT * FROM events WHERE chainId = :chainId AND resourceName = :resourceName ORDER BY startTime")
    List<Event> getEventsWithResourceName(String chainId, String resourceName);

    @Query("SELECT * FROM events WHERE uniqueId = :eventId")
    Event getSelectedEvent(String eventId);

    /**
     * Writes whatever subcategory is passed into the one event with that uniqueId.
     */
    @Query("UPDATE events SET subcategoryName = :subcategory WHERE uniqueId = :uniqueId")
    void setEventSubcategoryToOther(String uniqueId, String subcategory);
}
