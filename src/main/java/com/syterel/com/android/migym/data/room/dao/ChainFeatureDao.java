/*
 * Room access to chain features, stored under the gymId column, which getChainFeatures matches
 * against the chain id it is given.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.ChainFeature;

import java.util.List;

@Dao
public interface ChainFeatureDao {
    @Query("SELECT * FROM chain_features WHERE gymId = :chainId")
    List<ChainFeature> getChainFeatures(String chainId);

    /**
     * Keeps only the given gym's rows: with gyms "A" and "B" stored, passing "A" removes all of
     * B's rows. Rows whose gymId is NULL stay, because != against NULL is never true in SQL.
     */
    @Query("DELETE FROM chain_features WHERE gymId != :gymId")
    void deleteChainFeaturesOfGymsExceptCurrentGym(String gymId);

    @Query("DELETE FROM chain_features WHERE gymId = :gymId")
    void deleteChainFeaturesOfCurrentGym(String gymId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveChainFeatureData(List<ChainFeature> chainFeatures);
}
