/*
 * Parses gyms from JSON, optionally tagging them with a chain id. It fills each gym's distance
 * from a given point using the haversine formula. The distances are written into the passed Gym
 * objects, so the caller's list changes in place.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.List;

public class GymHelper {
    /**
     * Mean Earth radius used by the haversine formula below.
     */
    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final double KM_PER_MILE = 1.609344;

    /** The gym's name, or "" when there is no such gym. */
    public static String getSelectedGymName(Gym gym) {
        return gym == null || gym.name == null ? "" : gym.name;
    }

    public static List<Gym> getChainGymListFromJson(String json, String chainId) {
        List<Gym> gyms = JsonController.getObjectList(json, Gym.class);
        // The chain id comes from the caller and replaces any value the JSON held.
        for (Gym gym : gyms) gym.chainId = chainId;
        return gyms;
    }

    public static List<Gym> getGymListFromJson(String json) {
        return JsonController.getObjectList(json, Gym.class);
    }

    /** Great-circle distance from the given point, in kilometres for unit "km", else in miles. */
    public static void setGymDistance(List<Gym> gyms, Double latitude, Double longitude, String unit) {
        for (Gym gym : gyms) {
            // The point must be given: a null latitude or longitude throws when unboxed.
            double dLat = Math.toRadians(gym.latitude - latitude);
            double dLon = Math.toRadians(gym.longitude - longitude);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                    * Math.cos(Math.toRadians(gym.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            // Example: two points one degree of latitude apart give about 111.2 km, or about 69.1
            // miles.
            double kilometres = 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            // Any unit other than "km" in any case, null included, gives miles.
            gym.distance = "km".equalsIgnoreCase(unit) ? kilometres : kilometres / KM_PER_MILE;
        }
    }
}
