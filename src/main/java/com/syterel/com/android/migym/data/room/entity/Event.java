package com.syterel.com.android.migym.data.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A class of a gym's schedule. isSaved marks the events stored from the events API (the schedule
 * of the favorite locations); isFavorite marks those whose class or instructor the user picked.
 */
@Entity(tableName = "events")
public class Event {
    @PrimaryKey
    @NonNull
    public String uniqueId = "";
    public String eventId;
    public String gymId;
    public String chainId;
    public String locationName;
    public String activityName;
    public String name;
    public String categoryName;
    public String subcategoryName;
    public String instructorName;
    public String resourceName;
    public String description;
    public long startTime;
    public long endTime;
    public double price;
    public String status;
    public String isAvailable;
    public int slotsAvailable;
    public long bookingOpenTime;
    public long bookingCloseTime;
    public long cancellationTime;
    public String reserveUrl;
    public boolean isSaved;
    public boolean isFavorite;

    public double getPrice() {
        return price;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getGymId() {
        return gymId;
    }
}
