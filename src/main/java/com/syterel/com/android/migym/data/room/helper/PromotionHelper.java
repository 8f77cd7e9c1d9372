/*
 * Parses promotions from JSON and filters them to the ones shown now. It uses the same rule as
 * home-screen images: a non-blank image URL, plus a start and an end time, each 0 for no limit,
 * around the current time.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.Promotion;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.ArrayList;
import java.util.List;

public class PromotionHelper {

    /** Promotions with an image URL whose time window (0 for no limit) holds the current time. */
    public static List<Promotion> filterValidPromotions(List<Promotion> promotions) {
        // Now is read once, so every promotion is checked against the same instant; a promotion
        // that ends exactly now still counts.
        long now = System.currentTimeMillis();
        List<Promotion> valid = new ArrayList<>();
        for (Promotion promotion : promotions) {
            if (HomeScreenImageHelper.isShown(promotion.imageUrl, promotion.startTime, promotion.endTime, now)) valid.add(promotion);
        }
        return valid;
    }

    public static List<String> filterValidPromotionUrls(List<Promotion> promotions) {
        List<String> urls = new ArrayList<>();
        // URLs come out in the order of the input list.
        for (Promotion promotion : filterValidPromotions(promotions)) urls.add(promotion.imageUrl);
        return urls;
    }

    public static List<Promotion> getPromotionsListFromJson(String json) {
        return JsonController.getObjectList(json, Promotion.class);
    }
}
