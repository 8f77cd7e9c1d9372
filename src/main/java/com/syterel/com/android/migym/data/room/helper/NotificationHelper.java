/*
 * Parses notifications from JSON through JsonController and returns that list unchanged, with no
 * fields added.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.Notification;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.List;

public class NotificationHelper {

    public static List<Notification> getNotificationList(String json) {
        List<Notification> list = JsonController.getObjectList(json, Notification.class);
        return list;
    }
}
