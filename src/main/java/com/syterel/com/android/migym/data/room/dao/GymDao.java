/*
 * Room access to gyms. It looks gyms up by id, lists a chain's gyms or their ids, counts them,
 * saves one gym or many, and changes stored distances.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.Gym;

import java.util.List;

@Dao
public interface GymDao {
    /**
     * Returns null when no gym has that id.
     */
    @Query("SELECT * FROM gyms WHERE id = :gymId")
    Gym getSelectedGym(String gymId);

    /**
     * Nearest first; gyms at the same distance are ordered by name.
     */
    @Query("SELECT * FROM gyms WHERE chainId = :chainId ORDER BY distance, name")
    List<Gym> getAllGymsSortedByDistance(String chainId);

    @Query("DELETE FROM gyms")
    void deleteAllGyms();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllGymData(List<Gym> gyms);

    /**
     * Writes the passed distance to each gym in the list; ids that are not stored are ignored.
     */
    @Query("UPDATE gyms SET distance = :distance WHERE id IN (:gymIds)")
    void setGymDistanceToZero(double distance, List<String> gymIds);

    /**
     * Returns every stored gym, whatever its chain.
     */
    @Query("SELECT * FROM gyms ORDER BY name")
    List<Gym> getAllChainGyms();

    @Query("SELECT COUNT(*) FROM gyms WHERE chainId = :chainId")
    long getAllGymsCount(String chainId);

    @Query("SELECT id FROM gyms WHERE chainId = :chainId ORDER BY name")
    List<String> getAllLocationGymIds(String chainId);

    /**
     * Returns only gyms that are both in the chain and in the id list.
     */
    @Query("SELECT * FROM gyms WHERE chainId = :chainId AND id IN (:gymIds) ORDER BY distance, name")
    List<Gym> getAllGymsSortedByDistanceAndGymIds(String chainId, List<String> gymIds);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveCurrentGymData(Gym gym);
}
