package com.syterel.com.android.migym.data.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A home-screen image, shown between its start and end times (milliseconds, 0 for no limit). */
@Entity(tableName = "home_screen_images")
public class HomeScreenImage {
    @PrimaryKey
    public int id;
    public String gymId;
    public String locations;
    public String imageUrl;
    public long startTime;
    public long endTime;
}
