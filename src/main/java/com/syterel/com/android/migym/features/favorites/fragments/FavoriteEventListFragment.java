/*
 * Builds the list in code as a vertical LinearLayout inside a ScrollView, one TextView per header
 * or event. onCreateView either draws stored favorites at once or shows the host's progress and
 * starts the parent's fetch, and favoriteScheduleAsyncTaskCompleted then hides the progress and
 * draws. Each draw rebuilds every row from the repository, and a tap stores the event id in
 * preferences before opening ReservationActivity.
 */
package com.syterel.com.android.migym.features.favorites.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.features.schedules.activities.ReservationActivity;
import com.syterel.com.android.migym.util.color.schemes.list.HeaderSectionColorScheme;
import com.syterel.com.android.migym.util.color.schemes.list.ListItemColorScheme;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's favorite events by date: a header before the first event of each day, then a row per
 * event with its time, instructor and location. A tap opens the reservation flow from the
 * favorites list. Asked to refresh, it fetches the favorite locations' events first.
 */
public class FavoriteEventListFragment extends FavoriteEventListParentFragment {
    /**
     * Pixel padding on all four sides of every header and row.
     */
    private static final int PADDING = 24;
    private LinearLayout listLayout;

    /**
     * Public no-argument constructor, which the framework needs to recreate a fragment.
     */
    public FavoriteEventListFragment() {
    }

    /**
     * Private so callers go through newInstance; the flag is kept by the parent.
     */
    private FavoriteEventListFragment(boolean refreshFavoriteEventsFromAPI) {
        super(refreshFavoriteEventsFromAPI);
    }

    public static FavoriteEventListFragment newInstance(boolean refreshFavoriteEventsFromAPI) {
        return new FavoriteEventListFragment(refreshFavoriteEventsFromAPI);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(this);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setBackgroundColor(backgroundColor);
        listLayout = new LinearLayout(getActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        if (refreshFavoriteEventsFromAPI) {
            // Cleared so a later onCreateView on the same instance shows stored events instead of
            // fetching again.
            refreshFavoriteEventsFromAPI = false;
            showProgressDialog();
            startFavoriteScheduleAsyncTask();
        } else {
            showFavoriteEvents();
        }
        return scrollView;
    }

    @Override
    protected void favoriteScheduleAsyncTaskCompleted() {
        dismissProgressDialog();
        showFavoriteEvents();
    }

    private void showFavoriteEvents() {
        // Clearing first keeps repeated draws from stacking duplicate rows.
        listLayout.removeAllViews();
        MiGymRepository repository = MiGymRepository.getInstance(getActivity());
        List<Event> events = repository.getUserFavoriteEvents(getActivity());
        // Positions where a day header goes. Example: three events with separators [0, 2] give
        // header, row, row, header, row.
        List<Integer> separators = repository.getFavoriteDateSeparators(events);
        // Device locale: full day name, day number, full month name; times are 24-hour.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (int position = 0; position < events.size(); position++) {
            Event event = events.get(position);
            if (separators.contains(position)) {
                // The header shows the day of the event it precedes.
                TextView header = addText(dayFormat.format(new Date(event.startTime)), HeaderSectionColorScheme.getTextColor());
                header.setBackgroundColor(HeaderSectionColorScheme.getBackgroundColor());
            }
            // Two lines: time and name, then instructor and location name.
            TextView row = addText(timeFormat.format(new Date(event.startTime)) + "  " + event.name + "\n" + event.instructorName
                    + " · " + repository.getFavoriteEventLocationName(event), ListItemColorScheme.getTextColor());
            // Each row captures its own event, so a tap opens the one it shows.
            row.setOnClickListener(view -> openReservation(event));
        }
    }

    private TextView addText(String text, int color) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setPadding(PADDING, PADDING, PADDING, PADDING);
        listLayout.addView(textView);
        return textView;
    }

    private void openReservation(Event event) {
        // The event travels by preference; the intent carries only the favorites flag.
        Preferences.setSelectedEventIdToPreference(getActivity(), event.getUniqueId());
        Intent intent = new Intent(getActivity(), ReservationActivity.class);
        intent.putExtra(ReservationActivity.IS_FROM_FAVORITES_LIST_PAGE, true);
        startActivity(intent);
    }
}
