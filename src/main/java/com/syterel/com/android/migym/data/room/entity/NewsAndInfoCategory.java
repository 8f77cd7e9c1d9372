/*
 * Room entity for one news-and-info category, keyed by its id and tagged with a gym id.
 */
package com.syterel.com.android.migym.data.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "news_and_info_categories")
public class NewsAndInfoCategory {
    @PrimaryKey
    public int id;
    public String gymId;
    public String name;
}
