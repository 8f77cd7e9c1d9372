/*
 * Builds schedule data from events. It parses the events API JSON into saved Event rows and marks
 * favorites against the stored my-schedule lists. It also derives the filter options: the parts of
 * the day that have classes and the distinct category entries. Per-activity time filter choices
 * are kept in a static map that all callers share while the process lives. The entry string from
 * getCategoryEntry serves both the filter list and the favorite matching, so the two stay in the
 * same format.
 */
package com.syterel.com.android.migym.data.room.helper;

import android.content.Context;

import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventHelper {
    /**
     * Labels for the day parts; getAllTimeFiltersList returns them in this declared order.
     */
    static final String MORNING = "Morning";
    static final String AFTERNOON = "Afternoon";
    static final String EVENING = "Evening";
    /** The time filters chosen on each activity's screen, kept in memory only. */
    private static final Map<String, List<String>> selectedTimeFilters = new HashMap<>();

    /** The parts of the day that have classes, in day order: before 12:00, before 17:00, later. */
    public static List<String> getAllTimeFiltersList(List<Long> startTimes) {
        // The set keeps each day part once, however many classes fall in it.
        Set<String> found = new LinkedHashSet<>();
        // Uses the device's default time zone and locale, so a day part follows local clock hours.
        Calendar calendar = Calendar.getInstance();
        for (Long startTime : startTimes) {
            calendar.setTimeInMillis(startTime);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // For example 11:59 gives Morning, 12:00 and 16:59 give Afternoon, and 17:00 gives
            // Evening.
            found.add(hour < 12 ? MORNING : hour < 17 ? AFTERNOON : EVENING);
        }
        List<String> timeFilters = new ArrayList<>();
        // Rebuilt in fixed day order, so the result doesn't depend on the order of the start
        // times; an empty input gives an empty list.
        for (String timeFilter : Arrays.asList(MORNING, AFTERNOON, EVENING)) {
            if (found.contains(timeFilter)) timeFilters.add(timeFilter);
        }
        return timeFilters;
    }

    /**
     * Doesn't filter by activity itself, so the caller passes only that activity's events.
     */
    public static List<String> getEventCategoriesAndSubCategoriesByActivity(List<Event> events) {
        return getCategoryEntries(events);
    }

    /** Distinct "category\nsubcategory" entries, or the bare category when there is no subcategory. */
    static List<String> getCategoryEntries(List<Event> events) {
        // Keeps the order of first occurrence and drops duplicates.
        Set<String> entries = new LinkedHashSet<>();
        for (Event event : events) {
            entries.add(getCategoryEntry(event));
        }
        return new ArrayList<>(entries);
    }

    static String getCategoryEntry(Event event) {
        // A null category counts as empty; for example category "Cycling" with subcategory "Spin"
        // gives "Cycling\nSpin", and with no subcategory it gives "Cycling".
        String category = event.categoryName == null ? "" : event.categoryName;
        return event.subcategoryName == null || event.subcategoryName.isEmpty() ? category : category + "\n" + event.subcategoryName;
    }

    /**
     * Events of the given activities (all when the list is empty) as the saved schedule. An event
     * is the user's favorite when its class entry or its instructor is in the "my schedule"
     * settings.
     */
    public static List<Event> getEventListFromJson(String json, Context context, List<String> activityNames) {
        // A missing settings map or missing key gives an empty list, so then no event is marked
        // favorite on that ground.
        Map<String, Object[]> mySchedule = Preferences.getMyScheduleObjects(context);
        List<Object> classNames = mySchedule != null && mySchedule.get("class_names") != null
                ? Arrays.asList(mySchedule.get("class_names")) : new ArrayList<>();
        List<Object> instructorNames = mySchedule != null && mySchedule.get("instructor_names") != null
                ? Arrays.asList(mySchedule.get("instructor_names")) : new ArrayList<>();
        List<Event> events = new ArrayList<>();
        for (Event event : JsonController.getObjectList(json, Event.class)) {
            // A null or empty activity list keeps every event; otherwise events of other
            // activities are skipped before any other work.
            if (activityNames != null && !activityNames.isEmpty() && !activityNames.contains(event.activityName)) continue;
            // An event without a unique id gets gymId_eventId as its Room key; for example gym
            // "12" and event "345" give "12_345".
            if (event.uniqueId.isEmpty()) event.uniqueId = event.gymId + "_" + event.eventId;
            event.isSaved = true;
            // Class entries match in the same format as the category filter list, and instructor
            // names must be exactly equal.
            event.isFavorite = classNames.contains(getCategoryEntry(event)) || instructorNames.contains(event.instructorName);
            events.add(event);
        }
        return events;
    }

    /**
     * Forgets this activity's choice, so the next get returns an empty list.
     */
    public static void clearTimeFiltersList(String activity) {
        selectedTimeFilters.remove(activity);
    }

    public static String getEventLocationName(Event event) {
        return event.locationName;
    }

    /**
     * Returns a copy, so changes made by the caller don't reach the stored selection; an activity
     * never set gives an empty list.
     */
    public static List<String> getSelectedTimeFiltersList(String activity) {
        List<String> timeFilters = selectedTimeFilters.get(activity);
        return timeFilters == null ? new ArrayList<>() : new ArrayList<>(timeFilters);
    }

    public static void setSelectedTimeFilterList(String activity, List<String> timeFilters) {
        // Stores a copy, so later changes to the caller's list don't alter the selection; a null
        // list throws.
        selectedTimeFilters.put(activity, new ArrayList<>(timeFilters));
    }
}
