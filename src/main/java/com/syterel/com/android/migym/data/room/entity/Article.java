/*
 * Room entity for the articles table, one row per article id, tagged with a gym id.
 */
package com.syterel.com.android.migym.data.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "articles")
public class Article {
    @PrimaryKey
    public int id;
    public String gymId;
    public String title;
}
