package com.syterel.com.android.migym.data.business;

public class GymManager {
    /** Class name of the screen in front. */
    public static String currentOpenActivity = "";
    private static GymManager gymManager;

    public static GymManager getInstance() {
        if (gymManager == null) {
            gymManager = new GymManager();
        }
        return gymManager;
    }
}
