/*
 * Shows the user's stored favorite events, or a placeholder when there are none or no schedule
 * settings, and fetches them again from the API when asked to or when none are stored. onCreate
 * works out whether a fetch is needed, builds the views and calls initializeListViewFragment. That
 * method either starts a fetch and shows the loading layer, or shows the list fragment or the
 * placeholder. The process-wide flag GymConstants.isReadSchedulesAsyncRunning is shared with the
 * fetch. A broadcast received between onStart and onStop reruns initializeListViewFragment when
 * the background read finishes, and onStart catches a read that ended while the screen was
 * stopped.
 */
package com.syterel.com.android.migym.features.favorites.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import com.syterel.com.android.migym.constants.GymConstants;
import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.features.base.activities.BaseSherlockActivity;
import com.syterel.com.android.migym.features.favorites.controller.FavoriteController;
import com.syterel.com.android.migym.features.favorites.fragments.FavoriteEventListParentFragment;
import com.syterel.com.android.migym.features.notification.util.PushNotificationUtil;
import com.syterel.com.android.migym.features.schedules.service.EventsService;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.flurry.FlurryMetricsController;
import com.syterel.com.android.migym.util.miscellaneous.ScheduleUtil;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionChecker;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionListener;
import com.syterel.com.android.migym.util.progressbar.ProgressBarController;
import com.syterel.com.android.migym.util.toolbar.controller.ToolbarController;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.FavoriteEventListActivityBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FavoritesEventListActivity extends BaseSherlockActivity implements InternetConnectionListener
{
    private FavoriteEventListActivityBinding binding;
    /**
     * Stays white only until onCreate replaces it with the configured tint; that happens before
     * initializeViews applies it to the star icon.
     */
    private int iconTintColor = Color.WHITE;
    /**
     * Created at the end of onCreate and released in onDestroy.
     */
    private InternetConnectionChecker internetConnectionChecker;
    private ProgressBar loadingProgressBar;
    /**
     * Set in onCreate from the intent extra, the refresh preference or an empty local store, and
     * reset to false by initializeListViewFragment once acted on, so one request starts at most
     * one fetch.
     */
    private boolean refreshFavoriteEventsFromAPI = false;
    /**
     * Only active between onStart and onStop, so a read that completes while the screen is stopped
     * does not rebuild the list then; onStart renders its result instead.
     */
    private final BroadcastReceiver readFavoriteScheduleAsyncListener = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            //Triggered when reading schedules in the background has completed.
            initializeListViewFragment();
        }
    };

    private void displayTooltipAlertForFavorites()
    {
        String tooltipMessage = FavoriteController.getFavoriteTooltipMessage(this);
        showInfoAlertMessage(binding.favoriteEventListBanner.getRoot(), tooltipMessage, "alert_favorite_classes");
    }

    /**
     * Picks one of three outcomes. A fetch is wanted or one is already running: show progress and
     * start the fetch if none is running. Favorites are stored: show the list. No schedule
     * settings: clear favorites and show the setup placeholder.
     */
    private void initializeListViewFragment()
    {
        if(Preferences.doesMyScheduleSettingsExist(this))
        {
            List<Event> favoriteEvents = MiGymRepository.getInstance(this).getUserFavoriteEvents(this);
            // While a read is running this branch only shows progress; the completion broadcast
            // calls this method again, which then shows the list.
            if(refreshFavoriteEventsFromAPI || GymConstants.isReadSchedulesAsyncRunning)
            {
                refreshFavoriteEventsFromAPI = false;
                showProgressDialog();
                if(!GymConstants.isReadSchedulesAsyncRunning)
                {
                    List<String> locationIds = new ArrayList<>(); //Locations list..
                    Map myScheduleObjects = Preferences.getMyScheduleObjects(this);
                    if(myScheduleObjects != null)
                    {
                        // The map value under "location_ids" is cast to a String array; when there
                        // are no schedule objects at all, the fetch runs with an empty location
                        // list.
                        String[] locations = (String[]) myScheduleObjects.get("location_ids");
                        locationIds.addAll(Arrays.asList(locations));
                    }
                    startFavoriteScheduleAsyncTask(locationIds);
                }
            }
            else
            {
                // Only an empty non-null list shows the "no events" placeholder; a null list falls
                // through to building the fragment.
                if(favoriteEvents != null && favoriteEvents.size() == 0)
                {
                    showSetFavoritesPlaceHolder(true);
                }
                else
                {
                    displayTooltipAlertForFavorites();
                    // The refresh flag is always false in this branch, because a true flag takes
                    // the fetch branch above.
                    FavoriteEventListParentFragment favoriteEventListParentFragment = new FavoriteEventListParentFragment(refreshFavoriteEventsFromAPI);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame, favoriteEventListParentFragment);
                    fragmentTransaction.commit();
                    dismissProgressDialog();
                }
            }
        }
        else
        {
            // Without schedule settings, stale favorites are deleted and the placeholder keeps its
            // setup button and default texts (false argument).
            refreshFavoriteEventsFromAPI = false;
            MiGymRepository.getInstance(this).deleteAllFavoriteEvents();
            showSetFavoritesPlaceHolder(false);
        }
    }

    /**
     * Must run after binding-dependent state is ready and before the toolbar and network banner,
     * which both use the binding created here.
     */
    private void initializeViews()
    {
        binding = FavoriteEventListActivityBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        // Index 0 puts the screen first among the drawer layout's children, so the drawer's other
        // children are drawn over it.
        mDrawerLayout.addView(rootView, 0);
        rootView.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        binding.noFavoritesSetLayout.setVisibility(View.GONE);
        binding.noFavoritesSetLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        binding.favoriteListviewStar.setColorFilter(iconTintColor);
        binding.textviewFavorites.setTextColor(appTextColor);
        binding.textviewFavoriteDescription.setTextColor(appTextColor);
        binding.textviewSetupFavorites.setTextColor(appTextColor);
        binding.blankLayout.setVisibility(View.GONE);
        binding.blankLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        // Kept so showProgressDialog can make the spinner visible again on later fetches.
        loadingProgressBar = ProgressBarController.progressBarWithBrandColorAsBackground(binding.loadingProgress);
        binding.setupFavoritesLayout.setBackground(ScheduleUtil.getBookItButtonBackground(appTextColor));
        binding.setupFavoritesLayout.setOnClickListener(view -> startSetFavoritesPage());
        binding.textviewFavoriteDescription.setOnClickListener(view -> startSetFavoritesPage());

        initializeListViewFragment();
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
    }

    /**
     * The placeholder and blank layer are shown together. The true case (settings exist but
     * nothing is favorited) hides the setup button and swaps in the "no events / edit favorites"
     * texts.
     */
    private void showSetFavoritesPlaceHolder(boolean hasScheduleSettings)
    {
        binding.noFavoritesSetLayout.setVisibility(View.VISIBLE);
        binding.blankLayout.setVisibility(View.VISIBLE);
        if(hasScheduleSettings)
        {
            binding.setupFavoritesLayout.setVisibility(View.GONE);
            binding.textviewFavorites.setText(getResources().getString(R.string.favorites_no_events_placeholder_text));
            binding.textviewFavoriteDescription.setText(getResources().getString(R.string.edit_favorites_placeholder_text));
        }
    }

    private void startSetFavoritesPage()
    {
        Intent intent = new Intent(FavoritesEventListActivity.this, FavoritesBaseActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_top);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GymManager.currentOpenActivity = this.getClass().getName();
        gymConfig = GymConfig.getInstance();
        gymManager = GymManager.getInstance();
        super.init(this);
        Bundle intentExtra = getIntent().getExtras();
        if(intentExtra != null)
        {
            refreshFavoriteEventsFromAPI = intentExtra.getBoolean("RefreshFavorites", false);
        }
        //Refresh from the API when requested in preferences or when no favorite events are stored locally.
        if(Preferences.isRefreshFavorites(this) || MiGymRepository.getInstance(this).getUserFavoriteEvents(this).isEmpty())
        {
            Preferences.setRefreshFavorites(false, this);
            refreshFavoriteEventsFromAPI = true;
        }

        iconTintColor = gymConfig.getIconTintColor();
        initializeViews();
        ToolbarController.createToolbarWithSingleActionButton(binding.toolbarView.appbarLayout, this.getResources().getString(R.string.title_activity_favorites_activity),
                this.getResources().getString(R.string.edit), null, view -> startSetFavoritesPage(), this, mDrawerLayout,true);
        // The offline banner is shown or hidden through onInternetConnectionChanged.
        internetConnectionChecker = NetworkHelper.setupInternetConnectionListener(this, binding.favoriteEventListNetworkOfflineAlert.getRoot());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        NetworkHelper.removeInternetConnectionListener(this, internetConnectionChecker);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(getSupportActionBar() != null)
        {
            // Saves the action bar's selected navigation index under the key "tab".
            outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
        }
    }

    @Override
    public void refreshScreen() { }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with the unregister in onStop; the receiver is registered only while the activity
        // is started.
        registerReceiver(readFavoriteScheduleAsyncListener, new IntentFilter("read_schedules_async_completed"));
        // Still showing progress with no read running: the read ended while the screen was stopped.
        if(binding.blankLayout.getVisibility() == View.VISIBLE && binding.noFavoritesSetLayout.getVisibility() == View.GONE
                && !GymConstants.isReadSchedulesAsyncRunning)
        {
            initializeListViewFragment();
        }
        String flurryKey = gymConfig.getFlurryProductKey();
        // Analytics sessions start only with a non-empty product key, and end in onStop.
        if(flurryKey != null && !TextUtils.isEmpty(flurryKey))
        {
            FlurryMetricsController.startSession(this, flurryKey);
            FlurryMetricsController.setupPageViewedMetric("View Favorites List", null, this);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        unregisterReceiver(readFavoriteScheduleAsyncListener);
        FlurryMetricsController.endFlurrySession(this);
    }

    /**
     * Shows the blank layer with the spinner on top and hides the placeholder so the two never
     * show together; dismissProgressDialog hides only the blank layer.
     */
    public void showProgressDialog()
    {
        binding.blankLayout.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        binding.noFavoritesSetLayout.setVisibility(View.GONE);
    }

    /** Fetches events for the given locations from the API unless a fetch is already running. */
    protected void startFavoriteScheduleAsyncTask(List<String> locationIds)
    {
        // The check on the shared flag keeps a second fetch from starting. Local favorites are
        // deleted first, and the flag is set before the service call so a concurrent call takes
        // the else branch.
        if(!GymConstants.isReadSchedulesAsyncRunning)
        {
            MiGymRepository.getInstance(this).deleteAllFavoriteEvents();
            GymConstants.isReadSchedulesAsyncRunning = true;
            EventsService eventsService = new EventsService(this, locationIds);
            // Any observers on the new service are removed before the fetch starts.
            if(eventsService.countObservers() > 0)
            {
                eventsService.deleteObservers();
            }
            eventsService.getAllEventsFromAPI(locationIds, false);
        }
        else
        {
            // A read is already running, so this only shows progress and waits for its completion
            // broadcast.
            initializeListViewFragment();
        }
    }

    @Override
    public void activityInitialization() {}

    public void dismissProgressDialog()
    {
        binding.blankLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActionbarMenuButtonClicked()
    {
        startSetFavoritesPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public void onInternetConnectionChanged(boolean isConnected)
    {
        NetworkHelper.showOrHideOfflineBanner(binding.favoriteEventListNetworkOfflineAlert.getRoot(), isConnected);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected boolean shouldGoHomeOnBackPress()
    {
        return true;
    }

}
