/*
 * Builds the set-up screen in code: a FrameLayout stacks the class list, an empty frame for the
 * instructors fragment and a centred progress bar. onCreate reads the saved settings into the
 * location and selection lists first, then init(this). The class names come from the repository;
 * when none are stored, events are fetched, and the receiver reads the names again when
 * "read_schedules_async_completed" arrives between onStart and onStop. The instructors step gets
 * copies of the lists and reports back through onFavoriteInstructorsSelected, which writes the
 * settings in the same three-key shape readSettings reads.
 */
package com.syterel.com.android.migym.features.favorites.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.syterel.com.android.migym.constants.GymConstants;
import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.features.base.activities.BaseSherlockActivity;
import com.syterel.com.android.migym.features.favorites.adapter.FavoriteClassesRecyclerAdapter;
import com.syterel.com.android.migym.features.favorites.fragments.FavoriteInstructorsFragment;
import com.syterel.com.android.migym.features.favorites.interfaces.FavoriteClassesListener;
import com.syterel.com.android.migym.features.favorites.interfaces.FavoriteInstructorsListener;
import com.syterel.com.android.migym.features.schedules.service.EventsService;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.progressbar.ProgressBarController;
import com.syterel.com.android.migym.util.recyclerview.RecyclerviewUtil;
import com.syterel.com.android.migym.util.toolbar.controller.ToolbarController;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.FavoriteSelcectionFragmentBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets up the favorites for the saved locations (or the selected gym): the classes step, then the
 * instructors step. Saving stores the "my schedule" settings with a refresh request and opens the
 * favorites list; cancelling the classes step keeps the old settings.
 */
public class FavoritesBaseActivity extends BaseSherlockActivity implements FavoriteClassesListener, FavoriteInstructorsListener {
    /**
     * Binding of the classes step; its root is the first child of the FrameLayout root, so the
     * later children draw over it.
     */
    private FavoriteSelcectionFragmentBinding classesBinding;
    private FavoriteClassesRecyclerAdapter classesAdapter;
    private ProgressBar progressBar;
    /**
     * Gyms resolved from the saved location ids; ids the repository doesn't know are dropped, so
     * this can end up empty.
     */
    private final ArrayList<Gym> locations = new ArrayList<>();
    /**
     * Passed to the adapter as the list itself, not a copy, so row toggles change it and the title
     * count reads it.
     */
    private final ArrayList<String> selectedClasses = new ArrayList<>();
    /**
     * Read from the settings and only handed on as a copy; nothing in this activity changes it
     * after readSettings.
     */
    private final ArrayList<String> selectedInstructors = new ArrayList<>();
    /**
     * Reassigned each time the repository is read, so it holds the list last shown.
     */
    private List<String> allClasses = new ArrayList<>();

    /**
     * onStart also calls onReceive directly with a null intent, so this body must not read the
     * intent.
     */
    private final BroadcastReceiver readSchedulesListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissProgressDialog();
            // Assigning before showing keeps allClasses equal to the list on screen.
            showClasses(allClasses = MiGymRepository.getInstance(context).getAllFavoriteCategorySubcategoryList());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activityInitialization reads selectedClasses for the adapter and the title count, so the
        // lists must be filled before it runs.
        readSettings();
        super.init(this);
        // Records this screen's class name in a static field shared by the app's screens.
        GymManager.currentOpenActivity = getClass().getName();
    }

    /**
     * Each key of the settings map must hold a String[]; a null map means nothing is saved.
     * Example: saved ids "a" and "b" where the repository has no gym for "b" leave one gym in
     * locations.
     */
    private void readSettings() {
        MiGymRepository repository = MiGymRepository.getInstance(this);
        Map<String, Object[]> settings = Preferences.getMyScheduleObjects(this);
        List<String> locationIds = new ArrayList<>();
        if (settings != null) {
            locationIds.addAll(Arrays.asList((String[]) settings.get("location_ids")));
            selectedClasses.addAll(Arrays.asList((String[]) settings.get("class_names")));
            selectedInstructors.addAll(Arrays.asList((String[]) settings.get("instructor_names")));
        }
        // With no saved ids the selected gym stands in as the only location.
        if (locationIds.isEmpty()) locationIds.add(Preferences.getSelectedGymIDFromPreference(this));
        for (String locationId : locationIds) {
            Gym gym = repository.getSelectedGym(locationId);
            if (gym != null) locations.add(gym);
        }
    }

    @Override
    public void activityInitialization() {
        // FrameLayout draws children in the order added: class list, instructors frame, then
        // progress bar on top.
        FrameLayout root = new FrameLayout(this);
        classesBinding = FavoriteSelcectionFragmentBinding.inflate(getLayoutInflater(), root, true);
        classesBinding.getRoot().setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        FrameLayout instructorsFrame = new FrameLayout(this);
        // The id lets the fragment transaction find this frame to replace its content.
        instructorsFrame.setId(R.id.favorites_setup_frame);
        root.addView(instructorsFrame);
        progressBar = ProgressBarController.progressBarWithBrandColorAsBackground(new ProgressBar(this));
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Index 0 places this content before the drawer layout's other children.
        mDrawerLayout.addView(root, 0);

        // Starts with no rows; showClasses supplies them.
        classesAdapter = new FavoriteClassesRecyclerAdapter(new ArrayList<>(), selectedClasses, this, getString(R.string.unknown_activity));
        // Each selection change rebuilds the toolbar with the new count.
        classesAdapter.setFavoriteTitleUpdateListener(this::setupClassesTitle);
        RecyclerviewUtil.initializeRecyclerView(classesBinding.favoriteSelectionFragmentRecyclerView, this, true)
                .setAdapter(classesAdapter);
        classesBinding.favoritePlaceholderText.setText(R.string.myschedule_no_classes_placeholder);
        classesBinding.favoritePlaceholderText.setTextColor(appTextColor);
        classesBinding.swipeToRefreshLayout.setOnRefreshListener(() -> {
            // The swipe indicator stops at once; the centred progress bar shows the fetch instead.
            classesBinding.swipeToRefreshLayout.setRefreshing(false);
            fetchEvents();
        });
        classesBinding.searchEditText.setVisibility(View.GONE);
        // Title shows the saved selection count before any toggling.
        setupClassesTitle(selectedClasses.size());

        allClasses = MiGymRepository.getInstance(this).getAllFavoriteCategorySubcategoryList();
        // An empty store means no events were fetched yet for these locations.
        if (allClasses.isEmpty()) {
            fetchEvents();
        } else {
            // A new ProgressBar is visible by default, so it is hidden here when no fetch is
            // needed.
            dismissProgressDialog();
        }
        // Runs in both branches: during a fetch the empty list shows the placeholder until the
        // receiver fills it.
        showClasses(allClasses);
    }

    /** Fetches the chosen locations' events; the classes are read again when they are saved. */
    private void fetchEvents() {
        // The bar shows even when a fetch is already running, since that fetch's broadcast will
        // still hide it.
        showProgressDialog();
        // The static flag keeps a second fetch from starting while one is running.
        if (!GymConstants.isReadSchedulesAsyncRunning) {
            List<String> locationIds = new ArrayList<>();
            for (Gym gym : locations) locationIds.add(gym.getId());
            new EventsService(this, locationIds).getAllEventsFromAPI(locationIds, true);
        }
    }

    private void showClasses(List<String> classes) {
        // Placeholder shows only when there is no class name at all.
        classesBinding.favoritePlaceholderText.setVisibility(classes.isEmpty() ? View.VISIBLE : View.GONE);
        classesAdapter.addClassesList(classes);
        classesAdapter.notifyDataSetChanged();
    }

    private void setupClassesTitle(int count) {
        // Example: count 3 gives the title followed by " (3)"; count 0 gives the bare title.
        String title = getString(R.string.myschedule_select_favorite_classes_title) + (count > 0 ? " (" + count + ")" : "");
        // Next opens the instructors step; Cancel finishes without writing anything, so the saved
        // settings stay as they were.
        ToolbarController.createToolbarWithMultipleActionButtons(classesBinding.toolbarView.appbarLayout, title,
                getString(R.string.next), view -> openInstructorsStep(), getString(R.string.cancel), view -> finish(), this, true);
    }

    private void openInstructorsStep() {
        // Copies keep the instructors step from changing this activity's lists; the
        // removed-locations list starts empty.
        FavoriteInstructorsFragment fragment = FavoriteInstructorsFragment.newInstance(locations, new ArrayList<>(selectedClasses),
                new ArrayList<>(selectedInstructors), new ArrayList<>());
        fragment.setInstructorsListener(this);
        // On the back stack, Back pops the instructors step and shows the class list again.
        getSupportFragmentManager().beginTransaction().replace(R.id.favorites_setup_frame, fragment, FavoriteInstructorsFragment.TAG)
                .addToBackStack(FavoriteInstructorsFragment.TAG).commit();
    }

    @Override
    public void favoriteClassSelected(boolean addClicked, String classEntry) {
        // The adapter changes selectedClasses in place; the title follows its count.
    }

    /** Saves the settings with a refresh request and opens the favorites list. */
    @Override
    public void onFavoriteInstructorsSelected(ArrayList<Gym> chosenLocations, ArrayList<String> classes,
                                              ArrayList<String> instructors, ArrayList<Gym> removedLocations) {
        // The keys and String[] values match what readSettings reads, so the next set-up starts
        // from this selection.
        List<String> locationIds = new ArrayList<>();
        for (Gym gym : chosenLocations) locationIds.add(gym.getId());
        Map<String, Object[]> settings = new HashMap<>();
        settings.put("location_ids", locationIds.toArray(new String[0]));
        settings.put("class_names", classes.toArray(new String[0]));
        settings.put("instructor_names", instructors.toArray(new String[0]));
        Preferences.saveMyScheduleObjects(this, settings);
        // Tells the favorites list to fetch fresh events rather than show only stored ones.
        Preferences.setRefreshFavorites(true, this);
        Intent intent = new Intent(this, FavoritesEventListActivity.class);
        // CLEAR_TOP removes any activities above an existing favorites list so that list comes to
        // the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing keeps Back on the favorites list from returning to the set-up.
        finish();
    }

    /**
     * Public so the set-up fragments can drive the shared bar through their host.
     */
    public void showProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismissProgressDialog() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; onStop undoes it.
        registerReceiver(readSchedulesListener, new IntentFilter("read_schedules_async_completed"));
        // A read that ended while the screen was stopped went unheard: show what it saved.
        if (progressBar.getVisibility() == View.VISIBLE && !GymConstants.isReadSchedulesAsyncRunning) {
            // Hides the bar and reloads the class names just as the broadcast would.
            readSchedulesListener.onReceive(this, null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterReceiver(readSchedulesListener);
    }

    @Override
    public void refreshScreen() {
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return false;
    }
}
