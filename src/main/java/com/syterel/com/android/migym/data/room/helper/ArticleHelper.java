/*
 * Parses JSON text into Article entities through JsonController and returns that list unchanged;
 * no gym id is set here.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.Article;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.List;

public class ArticleHelper {

    public static List<Article> getArticleListFromJson(String json) {
        List<Article> list = JsonController.getObjectList(json, Article.class);
        return list;
    }
}
