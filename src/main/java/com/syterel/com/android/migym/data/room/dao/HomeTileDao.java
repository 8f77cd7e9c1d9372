/*
 * Room access to home tiles, always ordered by position. It reads either a gym's own tiles or the
 * tiles whose gymId is blank.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.HomeTile;

import java.util.List;

@Dao
public interface HomeTileDao {
    @Query("SELECT * FROM home_tiles WHERE gymId = :gymId ORDER BY position")
    List<HomeTile> getAllHomeTilesForGymId(String gymId);

    /**
     * A blank gymId here means SQL NULL or either of the two strings passed in, so the caller
     * supplies the texts that count as blank.
     */
    @Query("SELECT * FROM home_tiles WHERE gymId IS NULL OR gymId = :nullText OR gymId = :empty ORDER BY position")
    List<HomeTile> getAllHomeTilesForBlankGymId(String nullText, String empty);

    @Query("DELETE FROM home_tiles")
    void deleteHomeTilesData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveHomeTilesData(List<HomeTile> homeTiles);
}
