/*
 * Builds a toolbar and a scrolling vertical list in code, then requests the booked events for the
 * current chain and selected gym. Rows are built only when the response arrives and the fragment
 * is still added. A tap on a booking that the local event store also holds stores its id and
 * replaces reservation_frame with ClassDetailsFragment on the back stack.
 */
package com.syterel.com.android.migym.features.mybooking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.features.schedules.fragment.ClassDetailsFragment;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.json.JsonController;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.android.migym.util.toolbar.controller.ToolbarController;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.ToolbarLayoutBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The member's booked classes at the selected gym, from the API. A tap on a class that is in the
 * stored schedule opens its details.
 */
public class BookingsFragment extends Fragment {
    /**
     * Pixel padding on all four sides of each row.
     */
    private static final int PADDING = 32;
    private LinearLayout listLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        ToolbarLayoutBinding toolbar = ToolbarLayoutBinding.inflate(inflater, root, true);
        ToolbarController.createToolbarWithTitleAndBackButton(toolbar.appbarLayout, getString(R.string.title_activity_reservation),
                null, getActivity(), true);
        ScrollView scrollView = new ScrollView(getActivity());
        listLayout = new LinearLayout(getActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        root.addView(scrollView);

        String gymId = Preferences.getSelectedGymIDFromPreference(getActivity());
        // The chain and gym ids fill the constant's placeholders in that order; the auth parameter
        // and the token for the same gym follow.
        String path = String.format(ApiConstants.API_LIST_BOOKED_EVENTS, Preferences.getCurrentChainIDFromPreference(getActivity()), gymId)
                + ApiConstants.API_PARAM_AUTH_KEY + Preferences.getAuthToken(getActivity(), gymId);
        NetworkHelper.callApiAsync("GET", path, (body, error) -> {
            // The response can arrive after the fragment has left its activity; isAdded stops row
            // building then.
            if (isAdded()) showBookings(JsonController.getObjectList(body, Event.class));
        });
        return root;
    }

    private void showBookings(List<Event> bookings) {
        listLayout.removeAllViews();
        // An empty list yields one message row, and the loop adds nothing.
        if (bookings.isEmpty()) addRow(getString(R.string.no_bookings));
        // Device locale: short day name, day number, short month name, 24-hour time.
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM, HH:mm", Locale.getDefault());
        for (Event booking : bookings) {
            TextView row = addRow(format.format(new Date(booking.startTime)) + "  " + booking.name + "\n" + booking.instructorName
                    + " · " + booking.isAvailable);
            // Each row captures its own booking.
            row.setOnClickListener(view -> openDetails(booking));
        }
    }

    private TextView addRow(String text) {
        TextView row = new TextView(getActivity());
        row.setText(text);
        row.setTextColor(GymConfig.getInstance().getThemeTextColor());
        row.setPadding(PADDING, PADDING, PADDING, PADDING);
        listLayout.addView(row);
        return row;
    }

    private void openDetails(Event booking) {
        // Bookings missing from the stored schedule have no details to show, so their tap does
        // nothing.
        if (MiGymRepository.getInstance(getActivity()).getSelectedEvent(booking.getUniqueId()) == null) return;
        Preferences.setSelectedEventIdToPreference(getActivity(), booking.getUniqueId());
        // The replaced container must exist in the host's layout; the back stack entry lets Back
        // return to the list.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.reservation_frame, new ClassDetailsFragment(false, true, false, false), "ClassDetailsFragment")
                .addToBackStack("ClassDetailsFragment").commit();
    }
}
