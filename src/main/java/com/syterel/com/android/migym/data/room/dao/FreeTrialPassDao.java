/*
 * Room access to free trial passes. One pass or a list can be saved, with conflicting rows
 * replaced, and a gym's passes are read back in id order.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.FreeTrialPass;

import java.util.List;

@Dao
public interface FreeTrialPassDao {
    /**
     * Uses the same replace rule as saveFreeTrialPassList, but for a single pass.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllFreeTrialPassData(FreeTrialPass freeTrialPass);

    @Query("SELECT * FROM free_trial_passes WHERE gymId = :gymId ORDER BY id")
    List<FreeTrialPass> getFreeTrialPasses(String gymId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveFreeTrialPassList(List<FreeTrialPass> freeTrialPasses);
}
