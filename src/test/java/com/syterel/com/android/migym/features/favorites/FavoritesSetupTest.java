/*
 * Drives the favorites setup and the favorite-events list through Robolectric against the server
 * run by StubServerRule, and also checks a class-row adapter built on its own. The setup activity
 * first shows a class picker and then an instructor picker inside favorites_setup_frame. Save
 * writes both picks to Preferences and starts the event list, which the repository then fills with
 * matching events. The helpers lay out a RecyclerView by hand and press toolbar menu items, idling
 * the main looper so posted fragment work runs before the assertions. Two tests stop the activity
 * while the schedule read is still running and wait on GymConstants.isReadSchedulesAsyncRunning,
 * so a result that lands while stopped must still reach the screen on restart.
 */
package com.syterel.com.android.migym.features.favorites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syterel.com.android.migym.constants.GymConstants;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.features.favorites.activities.FavoritesBaseActivity;
import com.syterel.com.android.migym.features.favorites.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.features.favorites.adapter.FavoriteClassesRecyclerAdapter;
import com.syterel.com.android.migym.testutil.StubServerRule;
import com.syterel.com.migym.memberme.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FavoritesSetupTest {
    @Rule
    public StubServerRule stub = new StubServerRule();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the category_name text of each row the list has laid out, in screen order. No layout
     * pass runs on its own under Robolectric, so without the manual measure and layout the list
     * has no children and the result is empty.
     */
    private static List<String> rowTexts(View root) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = root.findViewById(R.id.favorite_selection_fragment_recycler_view);
        // Zero specs are UNSPECIFIED, so the fixed 1000 by 3000 box decides how many rows get
        // bound; rows past 3000 pixels would be missing from the result.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int index = 0; index < list.getChildCount(); index++) {
            texts.add(((TextView) list.getChildAt(index).findViewById(R.id.category_name)).getText().toString());
        }
        return texts;
    }

    /**
     * Performs every toolbar menu item whose title matches the given text. With no match nothing
     * is pressed, but the looper is still drained.
     */
    private static void pressAction(View root, String title) {
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        for (int index = 0; index < toolbar.getMenu().size(); index++) {
            if (title.contentEquals(toolbar.getMenu().getItem(index).getTitle())) {
                ((androidx.appcompat.view.menu.MenuBuilder) toolbar.getMenu()).performItemAction(toolbar.getMenu().getItem(index), 0);
            }
        }
        // Lets the fragment transactions and posts triggered by the item run, so callers can look
        // up the next screen right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void classesAndInstructorsPickedInTheSetupDecideTheFavoriteEvents() {
        // setup() runs create through resume, which starts the class load; the rows arrive
        // asynchronously, hence the wait below.
        FavoritesBaseActivity setup = Robolectric.buildActivity(FavoritesBaseActivity.class).setup().get();
        // The class picker is the first child of the setup frame's parent, a sibling of
        // favorites_setup_frame, while the instructor picker is later placed inside that frame.
        View classes = ((FrameLayout) setup.findViewById(R.id.favorites_setup_frame).getParent()).getChildAt(0);
        StubServerRule.waitFor(() -> rowTexts(classes).size() == 5);
        RecyclerView classList = classes.findViewById(R.id.favorite_selection_fragment_recycler_view);
        // The row is found by its label rather than by a fixed position, so the order of classes
        // from the server does not matter.
        classList.getChildAt(rowTexts(classes).indexOf("Cycling")).performClick();

        pressAction(classes, "Next");
        View instructors = setup.findViewById(R.id.favorites_setup_frame);
        assertEquals(Arrays.asList("Dana Lee", "Marco Diaz", "Priya Shah"), rowTexts(instructors));
        ((TextView) instructors.findViewById(R.id.search_edit_text)).setText("AN");
        assertEquals(Arrays.asList("Dana Lee"), rowTexts(instructors));
        ((RecyclerView) instructors.findViewById(R.id.favorite_selection_fragment_recycler_view)).getChildAt(0).performClick();
        // The toolbar title counts the selected instructors, here one.
        assertEquals("Instructors (1)", ((Toolbar) instructors.findViewById(R.id.toolbar)).getTitle());
        pressAction(instructors, "Save");

        Map<String, Object[]> settings = Preferences.getMyScheduleObjects(context);
        assertArrayEquals(new String[]{"Cycling"}, settings.get("class_names"));
        assertArrayEquals(new String[]{"Dana Lee"}, settings.get("instructor_names"));
        // Save also raises the refresh flag that the list reads to rebuild its favorites.
        assertTrue(Preferences.isRefreshFavorites(context));
        Intent list = shadowOf(setup).getNextStartedActivity();
        assertEquals(FavoritesEventListActivity.class.getName(), list.getComponent().getClassName());

        // The list activity is started from the intent that Save produced, so it sees the same
        // extras the app passes.
        FavoritesEventListActivity favorites = Robolectric.buildActivity(FavoritesEventListActivity.class, list).setup().get();
        StubServerRule.waitFor(() -> favorites.getSupportFragmentManager().findFragmentById(R.id.frame) != null);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.favorite_event_list_banner).getVisibility());
        List<String> names = new ArrayList<>();
        // assertEquals on lists compares order too, so the repository must return the matching
        // events in exactly this order.
        MiGymRepository.getInstance(context).getUserFavoriteEvents(context).forEach(event -> names.add(event.name));
        assertEquals(Arrays.asList("Morning Yoga", "Spin Express", "Reformer Pilates"), names);
    }

    @Test
    public void cancellingTheInstructorsKeepsTheEntrySelection() {
        // The settings are saved before the activity is built, so the instructor picker starts
        // with one instructor chosen and no classes.
        Map<String, Object[]> settings = new HashMap<>();
        settings.put("location_ids", new String[]{"g1"});
        settings.put("class_names", new String[0]);
        settings.put("instructor_names", new String[]{"Priya Shah"});
        Preferences.saveMyScheduleObjects(context, settings);
        ActivityController<FavoritesBaseActivity> controller = Robolectric.buildActivity(FavoritesBaseActivity.class).create().start().resume();
        FavoritesBaseActivity setup = controller.get();
        View classes = ((FrameLayout) setup.findViewById(R.id.favorites_setup_frame).getParent()).getChildAt(0);
        // Stops the activity while the schedule read is still running; the wait then lets the read
        // finish in the background.
        controller.pause().stop();
        StubServerRule.waitFor(() -> !GymConstants.isReadSchedulesAsyncRunning);
        controller.restart().resume().visible();
        // Five class rows after restart show that a read which ended while stopped is applied on
        // return.
        assertEquals(5, rowTexts(classes).size());
        pressAction(classes, "Next");
        // The container is kept rather than a fragment's own view, because the replace and pop
        // below destroy and rebuild the fragment view while the container stays.
        View instructors = setup.findViewById(R.id.favorites_setup_frame);
        // Replacing the picker with an empty fragment and popping it again rebuilds the picker's
        // view, which lets the receiver check below catch a second registration.
        setup.getSupportFragmentManager().beginTransaction().replace(R.id.favorites_setup_frame, new Fragment()).addToBackStack(null).commit();
        setup.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one connectivity receiver may remain registered after the view was rebuilt.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        ((RecyclerView) instructors.findViewById(R.id.favorite_selection_fragment_recycler_view)).getChildAt(0).performClick();
        // Cancel must drop the toggled row, so the stored instructors still hold only the one
        // saved in advance.
        pressAction(instructors, "Cancel");
        assertArrayEquals(new String[]{"Priya Shah"}, Preferences.getMyScheduleObjects(context).get("instructor_names"));
    }

    @Test
    public void favoritesListWithoutSettingsOrMatchesShowsItsPlaceholders() {
        // One event for gym g1 is stored, but no schedule settings exist yet.
        MiGymRepository.getInstance(context).saveAllEventsData("[{\"event_id\":\"e1\",\"gym_id\":\"g1\"}]", context, new ArrayList<>());
        FavoritesEventListActivity unset = Robolectric.buildActivity(FavoritesEventListActivity.class).setup().get();
        assertTrue(MiGymRepository.getInstance(context).getAllFavoriteEvents().isEmpty());
        // With no settings, the list offers the setup layout instead of events.
        assertEquals(View.VISIBLE, unset.findViewById(R.id.setup_favorites_layout).getVisibility());

        Map<String, Object[]> settings = new HashMap<>();
        settings.put("location_ids", new String[]{"g1"});
        settings.put("class_names", new String[]{"Nothing"});
        settings.put("instructor_names", new String[0]);
        Preferences.saveMyScheduleObjects(context, settings);
        ActivityController<FavoritesEventListActivity> controller = Robolectric.buildActivity(FavoritesEventListActivity.class).create().start().resume();
        FavoritesEventListActivity none = controller.get();
        // The spinner shows while the read started in resume is still running.
        assertEquals(View.VISIBLE, none.findViewById(R.id.loading_progress).getVisibility());
        controller.pause().stop();
        StubServerRule.waitFor(() -> !GymConstants.isReadSchedulesAsyncRunning);
        // restart() alone, without resume, is enough to bring the finished read onto the screen.
        controller.restart();
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_favorites_set_layout).getVisibility());
        // The favorites store holds five events even though the screen shows the no-favorites
        // layout, so the layout shown does not follow this count alone.
        assertEquals(6 - 1, MiGymRepository.getInstance(context).getAllFavoriteEvents().size());
        assertEquals(View.GONE, none.findViewById(R.id.setup_favorites_layout).getVisibility());
        assertEquals(context.getString(R.string.favorites_no_events_placeholder_text),
                ((TextView) none.findViewById(R.id.textview_favorites)).getText().toString());
    }

    @Test
    public void classRowsToggleAndLabelUnknownCategories() {
        // The activity is only built, not created, because it serves just as a Context for the
        // views below.
        FavoritesBaseActivity host = Robolectric.buildActivity(FavoritesBaseActivity.class).get();
        List<String> selected = new ArrayList<>();
        List<String> picked = new ArrayList<>();
        // The first three entries (one starting with Others, the word Null and an empty string)
        // must all show the fallback label passed last. The callback records the added flag joined
        // with the entry, so the order of calls can be checked.
        FavoriteClassesRecyclerAdapter adapter = new FavoriteClassesRecyclerAdapter(
                Arrays.asList("Others\nYoga", "Null", "", "Yoga\nYoga", "Run"), selected, (added, entry) -> picked.add(added + entry), "Unknown");
        RecyclerView list = new RecyclerView(host);
        list.setId(R.id.favorite_selection_fragment_recycler_view);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(adapter);
        // rowTexts looks the list up by id from a root, so the list is wrapped in a parent.
        FrameLayout parent = new FrameLayout(host);
        parent.addView(list);
        List<String> texts = rowTexts(parent);
        assertEquals(Arrays.asList("Unknown", "Unknown", "Unknown", "Yoga", "Run"), texts);
        // The entry with the same word on both of its lines hides its subcategory line.
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.subcategory_name).getVisibility());
        // Two clicks on the same row select and then deselect it: the callback sees true and then
        // false, and the shared selected list ends empty.
        list.getChildAt(4).performClick();
        list.getChildAt(4).performClick();
        assertEquals(Arrays.asList("trueRun", "falseRun"), picked);
        assertTrue(selected.isEmpty());
    }
}
