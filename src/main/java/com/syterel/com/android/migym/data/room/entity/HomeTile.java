/*
 * Room entity for one home-screen tile of a gym: config name, title, URL and position.
 */
package com.syterel.com.android.migym.data.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "home_tiles")
public class HomeTile {
    @PrimaryKey
    public int id;
    public String gymId;
    public String configName;
    public String title;
    public String url;
    public int position;
}
