/*
 * Lets the user pick favorite instructors for the chosen gym locations, as one step of a favorites
 * setup flow. newInstance packs the selected gyms, removed gyms, classes and instructors into
 * arguments. onCreateView unpacks them, builds an empty adapter and then either starts a
 * background schedule reload or lists the stored instructors at once. When the reload completes,
 * favoriteScheduleAsyncTaskCompleted re-runs the same check, which now lists the instructors
 * because the refresh flag was cleared. Search filters the stored list, and the adapter reports
 * selection counts back for the toolbar title. onGoBackKeyPressed hands all four lists to the
 * registered FavoriteInstructorsListener, restoring the original instructor selection on cancel.
 */
package com.syterel.com.android.migym.features.favorites.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.features.favorites.adapter.FavoriteInstructorRecyclerAdapter;
import com.syterel.com.android.migym.features.favorites.interfaces.FavoriteInstructorsListener;
import com.syterel.com.android.migym.features.favorites.interfaces.FavoriteTitleUpdateListener;
import com.syterel.com.android.migym.features.favorites.interfaces.SearchFilterListener;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionChecker;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionListener;
import com.syterel.com.android.migym.util.recyclerview.RecyclerviewUtil;
import com.syterel.com.android.migym.util.toolbar.controller.ToolbarController;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.FavoriteSelcectionFragmentBinding;

import java.util.ArrayList;
import java.util.List;

public class FavoriteInstructorsFragment extends FavoritesSetupParentFragment implements SearchFilterListener, SwipeRefreshLayout.OnRefreshListener, InternetConnectionListener, FavoriteTitleUpdateListener {

    /**
     * Set through setInstructorsListener. It must be set before onGoBackKeyPressed runs, and it is
     * passed to the adapter each time the list is rebound.
     */
    private FavoriteInstructorsListener instructorsListener;
    private ArrayList<String> selectedInstructorList;
    private ArrayList<Gym> selectedLocationList;
    private ArrayList<Gym> removedLocationsList;
    private ArrayList<String> selectedClassList;
    /**
     * Cached result of the last unfiltered load, used by onCancelSearchClicked to undo a search;
     * null until such a load has run.
     */
    private List<String> allInstructorsList;
    /**
     * Snapshot of the instructors selected on entry, restored on cancel. It starts empty, so
     * cancelling with no prior selection yields an empty list.
     */
    private ArrayList<String> temporaryInstructorsList = new ArrayList<>();
    public static final String TAG = "tagFavoriteInstructorsFragment";
    private FavoriteSelcectionFragmentBinding binding;
    private FavoriteInstructorRecyclerAdapter adapter;
    private InternetConnectionChecker internetConnectionChecker;

    /**
     * Two-pass flow: on the first call with the refresh flag set, it clears the flag and starts
     * the background read. When that read completes, favoriteScheduleAsyncTaskCompleted calls this
     * again and the else branch loads and shows the stored instructors. Clearing the flag first is
     * what stops the second call from starting another read.
     */
    private void checkIfFavoriteLocationChanged() {
        if (refreshClassesAndInstructorsFromApi) { //when favorite location changes
            refreshClassesAndInstructorsFromApi = false;
            showProgressDialog();
            startFavoriteScheduleAsyncTask(selectedLocationList);
        } else {
            // A blank key returns every stored instructor, and the result is cached for cancelling
            // a search.
            allInstructorsList = readAllInstructorsForLocation("");
            setInstructorsToAdapter(selectedInstructorList, allInstructorsList);
        }
    }

    /**
     * The bundle keys must match those read in onCreateView.
     */
    public static FavoriteInstructorsFragment newInstance(ArrayList<Gym> selectedGyms, ArrayList<String> selectedClassNames, ArrayList<String> selectedInstructorNames, ArrayList<Gym> locationsRemovedList) {
        FavoriteInstructorsFragment favoriteInstructorsFragment = new FavoriteInstructorsFragment();

        Bundle args = new Bundle();
        args.putSerializable("selectedGyms", selectedGyms);
        args.putSerializable("extraRemovedLocationList", locationsRemovedList);
        args.putStringArrayList("selectedClassNames", selectedClassNames);
        args.putStringArrayList("selectedInstructorNames", selectedInstructorNames);
        favoriteInstructorsFragment.setArguments(args);

        return favoriteInstructorsFragment;
    }

    /**
     * Returns a new list, so a later search does not change a list a caller already holds.
     * Matching is a case-insensitive substring test: with key "an", both "Anna" and "Brian" match.
     * A blank or whitespace-only key returns every stored instructor.
     */
    private List<String> readAllInstructorsForLocation(String searchKey) {
        List<String> instructors = MiGymRepository.getInstance(getActivity()).getAllFavoriteInstructorList();
        List<String> unSelectedInstructors = new ArrayList<>();

        if (searchKey.trim().isEmpty()) {
            unSelectedInstructors.addAll(instructors);
        } else {
            for (int instructorIndex = 0; instructorIndex < instructors.size(); instructorIndex++) {
                if (instructors.get(instructorIndex).toLowerCase().contains(searchKey.toLowerCase())) {
                    unSelectedInstructors.add(instructors.get(instructorIndex));
                }
            }
        }
        return unSelectedInstructors;
    }

    @Override
    protected void favoriteScheduleAsyncTaskCompleted() {
        super.favoriteScheduleAsyncTaskCompleted();

        // Dismisses the dialog shown before the read started, then re-runs the location check,
        // which now takes the listing branch because the refresh flag was already cleared.
        dismissProgressDialog();

        checkIfFavoriteLocationChanged();
    }

    private void setInstructorsToAdapter(List<String> selectedList, List<String> unSelectedInstructors) {
        // The placeholder shows only when the list to display is null or empty; the selected list
        // has no effect on it.
        binding.favoritePlaceholderText.setVisibility(unSelectedInstructors == null || unSelectedInstructors.isEmpty() ? View.VISIBLE : View.GONE);

        // The adapter's lists are replaced and then redrawn with notifyDataSetChanged, so each
        // search or reload rebinds every row.
        adapter.addInstructorsList(unSelectedInstructors);
        adapter.addTotalSelectedUsers(selectedList);
        adapter.setListener(instructorsListener);
        adapter.setFavoriteTitleUpdateListener(this);
        adapter.notifyDataSetChanged();

        // The title count comes from the selected list, so a search that narrows the rows leaves
        // it unchanged; a null selection counts as 0.
        setupFavoriteInstructorsTitle(selectedList != null ? selectedList.size() : 0);
    }

    private void setupFavoriteInstructorsTitle(int size) {
        // A count of 0 leaves the title bare, while 3 gives the title followed by " (3)".
        String title = getActivity().getResources().getString(R.string.myschedule_select_favorite_instructors_title) + (size > 0 ? " (" + size + ")" : "");

        // The toolbar is rebuilt on every count change. Save is wired to
        // processSaveOrCancelButtonClickedEvent(true) and cancel to the same call with false.
        ToolbarController.createToolbarWithMultipleActionButtons(binding.toolbarView.appbarLayout, title,
                getActivity().getResources().getString(R.string.save), saveButtonClicked -> processSaveOrCancelButtonClickedEvent(true),
                getActivity().getResources().getString(R.string.cancel), cancelButtonClicked -> processSaveOrCancelButtonClickedEvent(false), getActivity(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(this);

        binding = FavoriteSelcectionFragmentBinding.inflate(getLayoutInflater());

        // A title with no count is shown first; the real count arrives when the instructor list is
        // bound.
        setupFavoriteInstructorsTitle(0);
        View rootView = binding.getRoot();

        rootView.setBackgroundColor(backgroundColor);

        binding.swipeToRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = RecyclerviewUtil.initializeRecyclerView(binding.favoriteSelectionFragmentRecyclerView, getActivity(), true);
        // Starts with empty lists and no listener; setInstructorsToAdapter fills them in once the
        // instructors are known.
        adapter = new FavoriteInstructorRecyclerAdapter(new ArrayList<>(), new ArrayList<>(), null, getActivity().getString(R.string.unknown_instructor));
        recyclerView.setAdapter(adapter);

        binding.favoritePlaceholderText.setText(getResources().getString(R.string.myschedule_no_instructors_placeholder));
        binding.favoritePlaceholderText.setTextColor(iconTintColor);

        if (getArguments() != null) {
            selectedLocationList = getGymListFromBundle(getArguments(), "selectedGyms");
            removedLocationsList = getGymListFromBundle(getArguments(), "extraRemovedLocationList");
            selectedInstructorList = getStringArrayListFromBundle(getArguments(), "selectedInstructorNames");
            selectedClassList = getStringArrayListFromBundle(getArguments(), "selectedClassNames");

            // Only a non-empty selection is snapshotted for cancelling; otherwise the snapshot
            // stays the empty list from its declaration.
            if (!selectedInstructorList.isEmpty())
                temporaryInstructorsList = getStringArrayListFromBundle(getArguments(), "selectedInstructorNames"); //to be able to cancel
        }

        // Must follow argument parsing, because the reload reads selectedLocationList and the
        // listing branch reads selectedInstructorList.
        checkIfFavoriteLocationChanged();

        setupSearchFilter(binding, binding.toolbarView.toolbar);

        // The returned checker is kept so onDestroyView can unregister it.
        internetConnectionChecker = NetworkHelper.setupInternetConnectionListener(this, binding.networkOfflineBannerLayout.getRoot());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the listener setup in onCreateView, so the checker does not outlive the
        // view.
        NetworkHelper.removeInternetConnectionListener(this, internetConnectionChecker);
    }

    public void onGoBackKeyPressed(boolean save) {
        // Dismisses any progress dialog first, so leaving during a reload does not leave it on
        // screen.
        dismissProgressDialog();

        // With save false, the selection captured on entry replaces the current one before all
        // four lists go to the listener.
        if (!save)
            selectedInstructorList = temporaryInstructorsList;

        instructorsListener.onFavoriteInstructorsSelected(selectedLocationList, selectedClassList, selectedInstructorList, removedLocationsList);
    }

    @Override
    public void onRefresh() {
        // Clears the refresh flag so the completion callback lists the instructors instead of
        // starting a second read.
        refreshClassesAndInstructorsFromApi = false;
        showProgressDialog();
        startFavoriteScheduleAsyncTask(selectedLocationList);
        // The swipe spinner is hidden after a fixed 1000 ms whatever the state of the read; the
        // progress dialog covers the rest of the wait.
        new Handler(Looper.getMainLooper()).postDelayed(() -> binding.swipeToRefreshLayout.setRefreshing(false), 1000);
    }

    @Override
    public void onSearchButtonClicked(String text) {
        // Each search re-reads the repository instead of filtering the cached list, and it leaves
        // the cache untouched, so cancelling restores the full list.
        List<String> searchedInstructors = readAllInstructorsForLocation(text);
        setInstructorsToAdapter(selectedInstructorList, searchedInstructors);
    }
    @Override
    public void onCancelSearchClicked() {
        // If no unfiltered load has run yet, the cache is null and the placeholder is shown.
        setInstructorsToAdapter(selectedInstructorList, allInstructorsList);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInternetConnectionChanged(boolean connected) {
        // Shows or hides the offline banner on each connectivity change.
        NetworkHelper.showOrHideOfflineBanner(binding.networkOfflineBannerLayout.getRoot(), connected);
    }

    @Override
    public void selectedFavoriteListCount(int count) {
        // Called by the adapter, registered in setInstructorsToAdapter, when the number of
        // selected instructors changes.
        setupFavoriteInstructorsTitle(count);
    }

    public void setInstructorsListener(Object callbackListener) {
        // The cast happens here, so an object that does not implement FavoriteInstructorsListener
        // fails at registration rather than when a result is delivered.
        this.instructorsListener = (FavoriteInstructorsListener)callbackListener;
    }

}
