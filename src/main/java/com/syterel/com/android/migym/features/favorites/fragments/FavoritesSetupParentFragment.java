package com.syterel.com.android.migym.features.favorites.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.syterel.com.android.migym.constants.GymConstants;
import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.features.favorites.activities.FavoritesBaseActivity;
import com.syterel.com.android.migym.features.favorites.interfaces.SearchFilterListener;
import com.syterel.com.android.migym.features.schedules.service.EventsService;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.migym.memberme.databinding.FavoriteSelcectionFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the favorites set-up steps hosted by FavoritesBaseActivity: colours, the progress of
 * the host, the fetch of the chosen locations' events, and the search field.
 */
public class FavoritesSetupParentFragment extends Fragment {
    /** Set when the favorite locations changed, so the step fetches their events first. */
    protected boolean refreshClassesAndInstructorsFromApi = false;
    protected int backgroundColor;
    protected int iconTintColor;

    private final BroadcastReceiver readSchedulesListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null && isAdded()) {
                favoriteScheduleAsyncTaskCompleted();
            }
        }
    };

    protected void init(Fragment fragment) {
        backgroundColor = MiGymColorUtil.getBackgroundColor();
        iconTintColor = GymConfig.getInstance().getIconTintColor();
        GymManager.currentOpenActivity = fragment.getClass().getName();
    }

    protected void showProgressDialog() {
        ((FavoritesBaseActivity) getActivity()).showProgressDialog();
    }

    protected void dismissProgressDialog() {
        ((FavoritesBaseActivity) getActivity()).dismissProgressDialog();
    }

    /** Fetches the events of the locations unless a fetch is running; the step hears its end. */
    protected void startFavoriteScheduleAsyncTask(ArrayList<Gym> locations) {
        if (!GymConstants.isReadSchedulesAsyncRunning) {
            List<String> locationIds = new ArrayList<>();
            for (Gym gym : locations) locationIds.add(gym.getId());
            new EventsService(getActivity(), locationIds).getAllEventsFromAPI(locationIds, true);
        }
    }

    /** Hook for the steps, called when the fetched events are saved. */
    protected void favoriteScheduleAsyncTaskCompleted() {
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<Gym> getGymListFromBundle(Bundle bundle, String key) {
        ArrayList<Gym> gyms = (ArrayList<Gym>) bundle.getSerializable(key);
        return gyms != null ? gyms : new ArrayList<>();
    }

    /** A copy of the bundle's list, so that a step's changes leave the arguments as they came. */
    protected ArrayList<String> getStringArrayListFromBundle(Bundle bundle, String key) {
        ArrayList<String> strings = bundle.getStringArrayList(key);
        return strings != null ? new ArrayList<>(strings) : new ArrayList<>();
    }

    /** Filters the step's list as the user types in the search field; an empty field shows all. */
    protected void setupSearchFilter(FavoriteSelcectionFragmentBinding binding, Toolbar toolbar) {
        SearchFilterListener searchFilterListener = (SearchFilterListener) this;
        binding.searchEditText.setTextColor(GymConfig.getInstance().getThemeTextColor());
        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (text.toString().trim().isEmpty()) searchFilterListener.onCancelSearchClicked();
                else searchFilterListener.onSearchButtonClicked(text.toString());
            }
        });
    }

    /** Save or Cancel of the step's toolbar hands the step's result back. */
    protected void processSaveOrCancelButtonClickedEvent(boolean save) {
        onGoBackKeyPressed(save);
    }

    public void onGoBackKeyPressed(boolean save) {
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().registerReceiver(readSchedulesListener, new IntentFilter("read_schedules_async_completed"));
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(readSchedulesListener);
    }
}
