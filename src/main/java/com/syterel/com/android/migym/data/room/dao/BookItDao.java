/*
 * Room access to book-it entries. Saving a list replaces conflicting rows, and a gym's entries are
 * read back sorted by name.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.BookIt;

import java.util.List;

@Dao
public interface BookItDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllBookItData(List<BookIt> bookIts);

    @Query("SELECT * FROM book_it WHERE gymId = :gymId ORDER BY name")
    List<BookIt> getBookItData(String gymId);
}
