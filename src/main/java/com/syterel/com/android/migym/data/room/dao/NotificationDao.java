/*
 * Room access to notifications. A list is saved with conflicting rows replaced, and reads return
 * the newest first by createdAt.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.Notification;

import java.util.List;

@Dao
public interface NotificationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllNotifications(List<Notification> notifications);

    /**
     * Returns only the gym's own rows with isAggregate = 1; rows with a blank gymId are not
     * included.
     */
    @Query("SELECT * FROM notifications WHERE gymId = :gymId AND isAggregate = 1 ORDER BY createdAt DESC")
    List<Notification> getAllAggregateAppNotifications(String gymId);

    /** The gym's notifications and those stored with a blank gym id. */
    @Query("SELECT * FROM notifications WHERE gymId = :gymId OR gymId IS NULL OR gymId = :nullText OR gymId = :empty ORDER BY createdAt DESC")
    List<Notification> getAllNotifications(String gymId, String nullText, String empty);
}
