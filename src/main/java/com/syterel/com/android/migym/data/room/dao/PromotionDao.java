/*
 * Room access to promotions. It reads a gym's promotions in id order, deletes every gym's
 * promotions at once, or saves a list, replacing conflicting rows.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.Promotion;

import java.util.List;

@Dao
public interface PromotionDao {
    @Query("SELECT * FROM promotions WHERE gymId = :gymId ORDER BY id")
    List<Promotion> getAllPromotionsData(String gymId);

    @Query("DELETE FROM promotions")
    void deleteAllPromotions();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllPromotionsData(List<Promotion> promotions);
}
