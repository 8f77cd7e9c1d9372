/*
 * Room queries for articles. It lists a gym's articles, fetches several or one by id, and saves a
 * batch in which any conflicting stored row is replaced.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.Article;

import java.util.List;

@Dao
public interface ArticleDao {
    @Query("SELECT * FROM articles WHERE gymId = :gymId ORDER BY id")
    List<Article> getAllArticles(String gymId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllArticlesData(List<Article> articles);

    /**
     * An empty id list gives an empty result. Rows come back in id order, not in the order of the
     * list.
     */
    @Query("SELECT * FROM articles WHERE id IN (:articleIds) ORDER BY id")
    List<Article> getArticles(List<Integer> articleIds);

    /**
     * Returns null when no article has that id.
     */
    @Query("SELECT * FROM articles WHERE id = :articleId")
    Article getArticleData(int articleId);
}
