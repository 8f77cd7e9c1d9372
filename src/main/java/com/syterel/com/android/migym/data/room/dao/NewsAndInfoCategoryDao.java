/*
 * Room access to news and info categories. It saves a list, clears them all, lists a gym's
 * categories by name, or fetches one by id.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.NewsAndInfoCategory;

import java.util.List;

@Dao
public interface NewsAndInfoCategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllNewsAndInfoCategoriesData(List<NewsAndInfoCategory> categories);

    /**
     * Clears the categories of every gym, not just one.
     */
    @Query("DELETE FROM news_and_info_categories")
    void clearAllNewsAndInfoCategoriesData();

    @Query("SELECT * FROM news_and_info_categories WHERE gymId = :gymId ORDER BY name")
    List<NewsAndInfoCategory> getAllNewsAndInfoCategoriesByGymId(String gymId);

    /**
     * Returns null when no category has that id.
     */
    @Query("SELECT * FROM news_and_info_categories WHERE id = :categoryId")
    NewsAndInfoCategory getNewsAndInfoCategoryById(int categoryId);
}
