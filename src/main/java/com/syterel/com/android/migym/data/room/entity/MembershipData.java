/*
 * Room entity with one row per gym id, recording the chain that the gym belongs to.
 */
package com.syterel.com.android.migym.data.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "membership_data")
public class MembershipData {
    @PrimaryKey
    @NonNull
    public String gymId = "";
    public String chainId;
}
