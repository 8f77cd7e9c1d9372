/*
 * Room access to phone numbers. A list is saved with conflicting rows replaced, and a gym's
 * numbers are read back in id order.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.Phone;

import java.util.List;

@Dao
public interface PhoneDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveCurrentGymContactInfo(List<Phone> phones);

    @Query("SELECT * FROM phones WHERE gymId = :gymId ORDER BY id")
    List<Phone> getAllPhoneNumbers(String gymId);
}
