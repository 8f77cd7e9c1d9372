/*
 * Room access to membership data. A list is saved with conflicting rows replaced, and one gym's
 * row is read back.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.MembershipData;

import java.util.List;

@Dao
public interface MembershipDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllMembershipData(List<MembershipData> membershipData);

    /**
     * Returns null when the gym has no row; if there are several, Room returns the first.
     */
    @Query("SELECT * FROM membership_data WHERE gymId = :gymId")
    MembershipData getMembershipData(String gymId);
}
