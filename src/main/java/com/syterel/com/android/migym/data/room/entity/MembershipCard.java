/*
 * Room entity for a stored membership card; Room generates the id, so new cards leave it at 0.
 */
package com.syterel.com.android.migym.data.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "membership_cards")
public class MembershipCard {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String cardNumber;
    public String barcode;
    public String gymId;
}
