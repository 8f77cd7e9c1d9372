package com.syterel.com.android.migym.features.schedules.controller;

public class ScheduleController {

    /** Whether the event's status says the gym cancelled it ("cancelled" or "canceled", any case). */
    public static boolean isEventCanceled(String status) {
        return "cancelled".equalsIgnoreCase(status) || "canceled".equalsIgnoreCase(status);
    }
}
