/*
 * Parses news-and-info categories from JSON through JsonController and returns that list
 * unchanged; no gym id is set here.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.NewsAndInfoCategory;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.List;

public class NewsAndInfoCategoryHelper {

    public static List<NewsAndInfoCategory> getNewsAndInfoCategoryList(String json) {
        List<NewsAndInfoCategory> list = JsonController.getObjectList(json, NewsAndInfoCategory.class);
        return list;
    }
}
