package com.syterel.com.android.migym.data.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A push notification; aggregate ones are sent to every gym of the app. */
@Entity(tableName = "notifications")
public class Notification {
    @PrimaryKey
    public int id;
    public String gymId;
    public boolean isAggregate;
    public long createdAt;
}
