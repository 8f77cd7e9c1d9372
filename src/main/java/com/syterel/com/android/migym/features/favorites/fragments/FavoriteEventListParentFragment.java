/*
 * Hosts the favorite events list as a child fragment and gives subclasses hooks for reloading
 * favorite schedules in the background. onCreateView styles the root view, records the open screen
 * in GymManager and swaps a FavoriteEventListFragment into the favorites frame. Between onStart
 * and onStop a broadcast receiver listens for the completion action and forwards it to the
 * overridable favoriteScheduleAsyncTaskCompleted hook. startFavoriteScheduleAsyncTask begins the
 * load, guarded by a static flag shared through GymConstants. The progress dialog helpers need the
 * host activity to be a FavoritesEventListActivity.
 */
package com.syterel.com.android.migym.features.favorites.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syterel.com.android.migym.constants.GymConstants;
import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.features.favorites.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.features.favorites.controller.FavoriteController;
import com.syterel.com.android.migym.features.schedules.service.EventsService;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/*Base fragment that hosts the favorite events list and reloads
 * favorite schedules in the background
 *
 *
 * */
public class FavoriteEventListParentFragment extends Fragment {

    /**
     * Null until init runs; each call to init replaces it with a new controller.
     */
    protected FavoriteController favoriteController;

    /**
     * Handed to the child list fragment in proceedToFavoritesListFragment; the no-argument
     * constructor leaves it false.
     */
    protected boolean refreshFavoriteEventsFromAPI = false;
    protected int backgroundColor = Color.WHITE;

    public FavoriteEventListParentFragment(boolean refreshFavoriteEventsFromAPI) {
        this.refreshFavoriteEventsFromAPI = refreshFavoriteEventsFromAPI;
    }

    public FavoriteEventListParentFragment() {
    }

    /**
     * The cast means this throws ClassCastException if the fragment is hosted by any activity
     * other than FavoritesEventListActivity.
     */
    protected void dismissProgressDialog() {
        ((FavoritesEventListActivity)getActivity()).dismissProgressDialog();
    }

    /**
     * The class name stored in GymManager.currentOpenActivity comes from the fragment passed in,
     * so a subclass passing itself records its own name rather than this base class.
     */
    protected void init(Fragment parentFragment) {
        backgroundColor = MiGymColorUtil.getBackgroundColor();
        favoriteController = new FavoriteController();
        GymManager.currentOpenActivity = parentFragment.getClass().getName();
    }

    private void proceedToFavoritesListFragment() {
        FavoriteEventListFragment favoriteEventListFragment = FavoriteEventListFragment.newInstance(refreshFavoriteEventsFromAPI);
        // The list fragment lives in the child fragment manager, so its lifetime follows this
        // fragment, and it goes on the child back stack under the same tag used to find it.
        getChildFragmentManager().beginTransaction().addToBackStack("tagFavoriteEventListFragment")
                .replace(R.id.favorites_frame, favoriteEventListFragment, "tagFavoriteEventListFragment").commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.favorites_base_layout, container, false);

        init(this);

        view.setBackgroundColor(backgroundColor);

        proceedToFavoritesListFragment();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started and paired with the unregister in onStop, so the hook
        // never runs on a stopped fragment.
        getActivity().registerReceiver(readFavoriteScheduleAsyncListener, new IntentFilter("read_schedules_async_completed"));
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(readFavoriteScheduleAsyncListener);
    }

    private final BroadcastReceiver readFavoriteScheduleAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a broadcast that arrives after the fragment has detached, when
            // getActivity would return null.
            if (getActivity() != null && isAdded()) {
                favoriteScheduleAsyncTaskCompleted();
            }
        }
    };

    /**
     * Empty by default; subclasses override it to react when the background schedule read
     * finishes.
     */
    protected void favoriteScheduleAsyncTaskCompleted() { }

    protected void showProgressDialog() {
        ((FavoritesEventListActivity) getActivity()).showProgressDialog();
    }

    protected void startFavoriteScheduleAsyncTask() {
        // The static flag makes this a no-op while a read is already running.
        if (!GymConstants.isReadSchedulesAsyncRunning) {
            List<String> extraLocationsList = new ArrayList<>();

            if (Preferences.doesMyScheduleSettingsExist(getActivity())) {
                Map<String, Object[]> inputs = Preferences.getMyScheduleObjects(getActivity());
                if (inputs != null) {
                    // The saved favorite events are wiped only when the stored location_ids entry
                    // yields at least one id.
                    extraLocationsList.addAll(Arrays.asList((String[]) inputs.get("location_ids")));
                    if (!extraLocationsList.isEmpty())
                        MiGymRepository.getInstance(getActivity()).deleteAllFavoriteEvents(); //delete favorite classes and instructors
                }
            }

            // Set before the service call, so a repeat call during the load hits the guard above.
            GymConstants.isReadSchedulesAsyncRunning = true;
            EventsService eventsService = new EventsService(getActivity(), extraLocationsList);

            if (eventsService.countObservers() > 0)
                eventsService.deleteObservers();

            eventsService.getAllEventsFromAPI(extraLocationsList, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
