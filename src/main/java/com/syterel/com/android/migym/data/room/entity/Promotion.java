package com.syterel.com.android.migym.data.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A promotion, valid between its start and end times (milliseconds, 0 for no limit) with an image. */
@Entity(tableName = "promotions")
public class Promotion {
    @PrimaryKey
    public int id;
    public String gymId;
    public String imageUrl;
    public long startTime;
    public long endTime;
}
