/*
 * Room entity for a gym location, with its chain, names and coordinates; it is Serializable, so
 * whole instances can go through Java serialization.
 */
package com.syterel.com.android.migym.data.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "gyms")
public class Gym implements Serializable {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String chainId;
    public String name;
    public String shortName;
    public double latitude;
    public double longitude;
    /**
     * Filled by GymHelper.setGymDistance, in kilometres or miles depending on the unit passed
     * there.
     */
    public double distance;

    public String getId() {
        return id;
    }

    public String getChainId() {
        return chainId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }
}
