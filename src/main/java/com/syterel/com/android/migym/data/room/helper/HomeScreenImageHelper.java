package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.HomeScreenImage;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenImageHelper {

    /** Images with a URL whose time window (0 for no limit) holds the current time. */
    public static List<HomeScreenImage> getValidHomeScreenImages(List<HomeScreenImage> images) {
        long now = System.currentTimeMillis();
        List<HomeScreenImage> valid = new ArrayList<>();
        for (HomeScreenImage image : images) {
            if (isShown(image.imageUrl, image.startTime, image.endTime, now)) valid.add(image);
        }
        return valid;
    }

    /** Whether an image URL is given and its time window (0 for no limit) holds now. */
    static boolean isShown(String imageUrl, long startTime, long endTime, long now) {
        return imageUrl != null && !imageUrl.trim().isEmpty() && (startTime == 0 || startTime <= now) && (endTime == 0 || now <= endTime);
    }

    public static List<String> getValidHomeScreenImageUrls(List<HomeScreenImage> images) {
        List<String> urls = new ArrayList<>();
        for (HomeScreenImage image : getValidHomeScreenImages(images)) urls.add(image.imageUrl);
        return urls;
    }

    public static List<HomeScreenImage> getHomeScreenImagesFromJson(String json) {
        return JsonController.getObjectList(json, HomeScreenImage.class);
    }
}
