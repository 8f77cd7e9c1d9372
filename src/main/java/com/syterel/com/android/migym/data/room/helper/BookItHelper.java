/*
 * Parses BookIt entities from JSON and stamps each one with the caller's gym id, replacing any gym
 * id the JSON held, so the rows are stored under that gym.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.BookIt;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.List;

public class BookItHelper {

    public static List<BookIt> getBookItListFromJson(String json, String gymId) {
        List<BookIt> list = JsonController.getObjectList(json, BookIt.class);
        for (BookIt bookIt : list) bookIt.gymId = gymId;
        return list;
    }
}
