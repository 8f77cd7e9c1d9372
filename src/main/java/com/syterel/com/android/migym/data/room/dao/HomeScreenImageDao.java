package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.HomeScreenImage;

import java.util.List;

@Dao
public interface HomeScreenImageDao {
    /** Images of the gym that are shown at the given locations, or at all of them. */
    @Query("SELECT * FROM home_screen_images WHERE gymId = :gymId AND (locations = :locations OR locations = 'ALL_LOCATIONS') ORDER BY id")
    List<HomeScreenImage> getAllHomeScreenImageList(String gymId, String locations);

    @Query("DELETE FROM home_screen_images")
    void deleteHomeScreenImagesData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveHomeScreenImagesData(List<HomeScreenImage> homeScreenImages);
}
