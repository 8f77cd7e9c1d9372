/*
 * Helpers for the favorites list. Its category filter entries use EventHelper's format, and the
 * date separators mark where each new day starts in an event list already ordered by start time.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FavoriteHelper {

    public static List<String> getAllFavoriteCategorySubcategoryList(List<Event> savedEvents) {
        return EventHelper.getCategoryEntries(savedEvents);
    }

    /** The positions, in the date-ordered list, of the first event of each day. */
    public static List<Integer> getFavoriteDateSeparators(List<Event> events) {
        List<Integer> separators = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // -1 matches no day, so the first event always gets a separator at position 0; an empty
        // list gives no separators.
        int lastDay = -1;
        for (int position = 0; position < events.size(); position++) {
            calendar.setTimeInMillis(events.get(position).startTime);
            // Year times 1000 plus the day of year (at most 366) gives one number per local
            // calendar day; day 45 of one year and day 45 of the next differ by 1000.
            int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            if (day != lastDay) {
                separators.add(position);
                lastDay = day;
            }
        }
        return separators;
    }

    /** The event's location, or "" when it has none. */
    public static String getFavoriteEventLocationName(Event event) {
        return event.locationName == null ? "" : event.locationName;
    }
}
