package com.syterel.com.android.migym.util.datetime;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.syterel.com.android.migym.data.room.entity.Event;

/** Hands an event to the calendar app, which asks the user to save it. */
public class CalenderEvents {
    private final Context context;

    public CalenderEvents(Context context) {
        this.context = context;
    }

    /** The flag tells whether the reservation page asked; the calendar entry is the same. */
    public void addToCalender(Event event, boolean isFromReservationPage) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, event.name)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.locationName)
                .putExtra(CalendarContract.Events.DESCRIPTION, event.instructorName)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endTime);
        context.startActivity(intent);
    }
}
