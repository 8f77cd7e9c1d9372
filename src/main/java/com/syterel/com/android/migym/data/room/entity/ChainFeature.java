package com.syterel.com.android.migym.data.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** One feature of the chain or of a location: a name and its value, stored per gym id. */
@Entity(tableName = "chain_features", primaryKeys = {"gymId", "name"})
public class ChainFeature {
    @NonNull
    public String gymId = "";
    @NonNull
    public String name = "";
    public String value;
}
