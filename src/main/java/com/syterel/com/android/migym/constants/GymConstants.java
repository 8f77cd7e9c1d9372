package com.syterel.com.android.migym.constants;

import com.syterel.com.android.migym.data.room.entity.Event;

import java.util.HashMap;
import java.util.Map;

public class GymConstants {
    /** Events booked or cancelled in this session, by unique id. */
    public static Map<String, Event> bookedOrCancelledClassList = new HashMap<>();
    /** Set while EventsService fetches and saves events, so a second fetch is not started. */
    public static boolean isReadSchedulesAsyncRunning = false;
}
