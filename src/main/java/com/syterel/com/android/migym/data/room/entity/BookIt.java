/*
 * Room entity for the book_it table; the string id is the primary key and defaults to empty, never
 * null.
 */
package com.syterel.com.android.migym.data.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "book_it")
public class BookIt {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String gymId;
    public String name;
}
