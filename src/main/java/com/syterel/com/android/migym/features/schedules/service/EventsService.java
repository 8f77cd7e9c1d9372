package com.syterel.com.android.migym.features.schedules.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.constants.GymConstants;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.network.NetworkHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Fetches the events of the given locations and saves them as the stored schedule. When done,
 * successful or not, the running flag is cleared, observers are told and
 * "read_schedules_async_completed" is broadcast.
 */
public class EventsService extends Observable {
    private final Context context;
    private final List<String> locationIds;

    public EventsService(Context context, List<String> locationIds) {
        this.context = context.getApplicationContext();
        this.locationIds = locationIds;
    }

    /**
     * The flag tells whether the favorites list asked for the fetch; both callers' events are saved
     * the same way.
     */
    public void getAllEventsFromAPI(List<String> locationIds, boolean isFromFavoritesList) {
        GymConstants.isReadSchedulesAsyncRunning = true;
        String path = ApiConstants.API_LIST_ALL_EVENTS + "gym_ids=" + TextUtils.join(",", locationIds);
        NetworkHelper.callApiAsync("GET", path, (body, errorMessage) -> {
            if (body == null) {
                completed();
                return;
            }
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    context.unregisterReceiver(this);
                    completed();
                }
            }, new IntentFilter("save_events_async_completed"));
            MiGymRepository.getInstance(context).saveEventsDataAsynchronously(context, body, new ArrayList<>());
        });
    }

    private void completed() {
        GymConstants.isReadSchedulesAsyncRunning = false;
        setChanged();
        notifyObservers(locationIds);
        context.sendBroadcast(new Intent("read_schedules_async_completed"));
    }
}
