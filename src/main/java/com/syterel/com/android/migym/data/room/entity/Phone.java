/*
 * Room entity for one gym contact number; Room generates the id when it is 0.
 */
package com.syterel.com.android.migym.data.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "phones")
public class Phone {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String gymId;
    public String number;
}
