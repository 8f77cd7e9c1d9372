/*
 * Exercises the repository against the Robolectric application context. Each test gets the
 * singleton in setUp, feeds it JSON strings written inline, and checks what it returns; tearDown
 * resets the singleton after every test. Events, gyms, tiles, images, promotions, articles,
 * notifications, features, membership cards and trial passes are each saved and read back,
 * including how saves treat empty, null and invalid responses. Saves that run in the background
 * are awaited with the rule's waitFor, either on a changed value or on a broadcast the save sends.
 */
package com.syterel.com.android.migym.data.room.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;

import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.realm.model.RealmFreeTrialPass;
import com.syterel.com.android.migym.data.realm.model.RealmMembershipCard;
import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.features.home.tiles.AbstractTile;
import com.syterel.com.android.migym.features.splashscreen.asynctasks.SaveLocationFeaturesDataFromAPIAsync;
import com.syterel.com.android.migym.testutil.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MiGymRepositoryTest {
    /**
     * One hour in milliseconds; event and image times below are offsets from the current clock in
     * these units.
     */
    private static final long HOUR = 3600_000L;
    private Context context;
    private MiGymRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        repository = MiGymRepository.getInstance(context);
    }

    @After
    public void tearDown() {
        MiGymRepository.resetRepository();
    }

    /**
     * Builds one event object with gym g1, chain c1, activity Fitness and a name equal to the id;
     * start is epoch milliseconds, written unquoted as a number.
     */
    private static String event(String id, String category, String subcategory, String instructor, long start) {
        return "{\"event_id\":\"" + id + "\",\"gym_id\":\"g1\",\"chain_id\":\"c1\",\"activity_name\":\"Fitness\",\"name\":\"" + id
                + "\",\"category_name\":\"" + category + "\",\"subcategory_name\":\"" + subcategory + "\",\"instructor_name\":\""
                + instructor + "\",\"start_time\":" + start + "}";
    }

    @Test
    public void eventsAreSavedFilteredAndTimeFiltersKeptPerActivity() {
        // A day ahead, so both events are upcoming when read back.
        long tomorrow = System.currentTimeMillis() + 24 * HOUR;
        // e2 has an empty subcategory and starts an hour after e1.
        repository.saveAllEventsData("[" + event("e1", "Yoga", "Vinyasa", "Dana", tomorrow) + ","
                + event("e2", "Yoga", "", "Marco", tomorrow + HOUR) + "]", context, Collections.emptyList());
        assertEquals(2, repository.getAllEventsCount("c1"));
        // Stored ids join gym and event id, so g1_e1 minus its first three characters, g1_, is e1;
        // e1 is next because it starts an hour earlier.
        assertEquals("e1", repository.getNextEvent("g1").getUniqueId().substring(3));
        // This lookup joins category and subcategory with a blank line (\r\n\r\n) and matches only
        // e1; the plain category on the next line matches both.
        assertEquals(1, repository.getEventsWithActivityCategoryAndSubcategoryName("Fitness", "Yoga\r\n\r\nVinyasa").size());
        assertEquals(2, repository.getEventsWithActivityCategoryAndSubcategoryName("Fitness", "Yoga").size());
        // The listing joins the same pair with a single \n and gives the bare category once for
        // both Yoga events.
        assertEquals(Arrays.asList("Yoga", "Yoga\nVinyasa"), repository.getEventCategoriesAndSubCategoriesByActivity("Fitness"));
        assertFalse(repository.getAllTimeFiltersList("Fitness").isEmpty());

        // Selected time filters are kept per activity: setting them for Fitness leaves another
        // activity empty, and clearing empties Fitness again.
        repository.setSelectedTimeFilterList("Fitness", Collections.singletonList("Morning"));
        assertEquals(Collections.singletonList("Morning"), repository.getSelectedTimeFiltersList("Fitness"));
        assertTrue(repository.getSelectedTimeFiltersList("Other").isEmpty());
        repository.clearTimeFiltersList("Fitness");
        assertTrue(repository.getSelectedTimeFiltersList("Fitness").isEmpty());

        // The current chain is set before the background category save.
        Preferences.setCurrentChainIDToPreference(context, "c1");
        // The category map lists only Yin under Yoga, so e1's Vinyasa becomes Others, while e2's
        // empty subcategory is expected to stay empty.
        repository.saveCategoriesAsynchronously(context, "{\"Yoga\":[\"Yin\"]}");
        StubServerRule.waitFor(() -> "Others".equals(repository.getSelectedEvent("g1_e1").subcategoryName));
        assertEquals("", repository.getSelectedEvent("g1_e2").subcategoryName);

        // Booking status stores the slot count, here 3.
        repository.saveEventBookingStatus("g1_e1", "booked", 3);
        assertEquals(3, repository.getSelectedEvent("g1_e1").slotsAvailable);
        // Turning e2 to Others on demand covers the empty case the category save left alone.
        repository.setEventSubcategoryToOther(repository.getSelectedEvent("g1_e2"));
        assertEquals("Others", repository.getSelectedEvent("g1_e2").subcategoryName);

        // An empty array leaves no events for c1, so a save replaces the stored set rather than
        // adding to it.
        repository.saveAllEventsData("[]", context, Collections.emptyList());
        assertEquals(0, repository.getAllEventsCount("c1"));
    }

    @Test
    public void favoritesFollowTheScheduleSettings() {
        // Favorites are defined by the saved schedule settings: gym g1, the class Yoga\nVinyasa
        // and one instructor.
        Map<String, Object[]> settings = new HashMap<>();
        settings.put("location_ids", new String[]{"g1"});
        settings.put("class_names", new String[]{"Yoga\nVinyasa"});
        settings.put("instructor_names", new String[]{"Priya"});
        Preferences.saveMyScheduleObjects(context, settings);
        long tomorrow = System.currentTimeMillis() + 24 * HOUR;
        // e1 matches the class, e2 matches the instructor and starts a day later, and e3 (Yoga,
        // Yin) matches neither, so two favorites are expected.
        repository.saveAllEventsData("[" + event("e1", "Yoga", "Vinyasa", "Dana", tomorrow) + ","
                + event("e2", "Boxing", "", "Priya", tomorrow + 24 * HOUR) + "," + event("e3", "Yoga", "Yin", "Marco", tomorrow) + "]",
                context, Collections.emptyList());

        List<Event> favorites = repository.getUserFavoriteEvents(context);
        assertEquals(2, favorites.size());
        // e1 and e2 fall on different days, so each starts its own date group, at indices 0 and 1.
        assertEquals(Arrays.asList(0, 1), repository.getFavoriteDateSeparators(favorites));
        assertEquals("g1_e1", repository.getNextFavoriteEvent(context).getUniqueId());
        // The instructor list is sorted and covers all three saved events, including e3, which is
        // not a favorite.
        assertEquals(Arrays.asList("Dana", "Marco", "Priya"), repository.getAllFavoriteInstructorList());
        assertEquals(3, repository.getAllFavoriteCategorySubcategoryList().size());
        // No gym is saved in this test, and the favorite's location name is expected to be empty.
        assertEquals("", repository.getFavoriteEventLocationName(favorites.get(0)));
        repository.deleteAllFavoriteEvents();
        assertTrue(repository.getAllFavoriteEvents().isEmpty());
    }

    @Test
    public void gymsKeepOnEmptyResponsesAndSortByDistance() {
        // far is one degree of latitude north of the point used below; near is a hundredth of a
        // degree north.
        repository.saveAllChainGymsData("[{\"id\":\"far\",\"name\":\"Far\",\"latitude\":41.0,\"longitude\":-74.0},"
                + "{\"id\":\"near\",\"name\":\"Near\",\"latitude\":40.01,\"longitude\":-74.0}]", "c1");
        // Text that is not JSON leaves the two saved gyms in place.
        repository.saveAllChainGymsData("not json", "c1");
        assertEquals(2, repository.getAllGymsCount("c1"));
        // saveAllGymData returns a count, zero for an empty array.
        assertEquals(0, repository.saveAllGymData("[]"));

        List<Gym> gyms = repository.getAllChainGyms();
        // Distances from 40.0, -74.0 in km: about 1.1 for near and about 111.2 for far, one degree
        // of latitude, so near sorts first.
        repository.setGymDistance(gyms, 40.0, -74.0, "km");
        List<Gym> sorted = repository.getSortGymListByDistance(gyms);
        assertEquals("near", sorted.get(0).getId());
        assertEquals(111.2, sorted.get(1).distance, 0.1);
        assertEquals("Near", repository.getSelectedGymName("near"));
        // An unknown id gives an empty name rather than null.
        assertEquals("", repository.getSelectedGymName("missing"));

        Preferences.setCurrentChainIDToPreference(context, "c1");
        // With chain c1 current, only the result id far is kept.
        assertEquals(1, repository.getFilteredGymsForResultIds(Collections.singletonList("far"), context).size());
        repository.setGymDistanceToZero(gyms);
        assertEquals(0.0, repository.getAllGyms("c1").get(1).distance, 0.0);
        // Location ids come back as far, near, not in distance order.
        assertEquals(Arrays.asList("far", "near"), repository.getAllLocationGymIds("c1"));
    }

    @Test
    public void homeTilesImagesAndPromotionsKeepOnlyValidEntries() {
        long now = System.currentTimeMillis();
        // A tile whose gym_id is the text Null is still returned for g1 later.
        repository.saveHomeTilesData("[{\"id\":1,\"gym_id\":\"Null\",\"config_name\":\"schedule\",\"position\":1}]");
        // The background save sends a read_home_tiles_async_completed broadcast, which the wait
        // watches for; its empty array leaves the earlier tile in place.
        repository.saveHomeTilesDataAsynchronously(context, "c1", "[]");
        StubServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "read_home_tiles_async_completed".equals(intent.getAction())));
        assertEquals("schedule", repository.getAllHomeTileList("g1").get(0).get("config_name"));
        // The capitalised name Schedule maps to SCHEDULE, and an unknown name maps to UNKNOWN.
        assertEquals(AbstractTile.TileType.SCHEDULE, repository.getTileType("Schedule"));
        assertEquals(AbstractTile.TileType.UNKNOWN, repository.getTileType("bogus"));

        // Of three images, the one that ended an hour ago and the one whose URL is a single space
        // are dropped, leaving a.png.
        repository.saveHomeScreenImagesData("[{\"id\":1,\"gym_id\":\"g1\",\"locations\":\"ALL_LOCATIONS\",\"image_url\":\"a.png\"},"
                + "{\"id\":2,\"gym_id\":\"g1\",\"locations\":\"ALL_LOCATIONS\",\"image_url\":\"old.png\",\"end_time\":" + (now - HOUR) + "},"
                + "{\"id\":3,\"gym_id\":\"g1\",\"locations\":\"ALL_LOCATIONS\",\"image_url\":\" \"}]");
        assertEquals(Collections.singletonList("a.png"), repository.getAllHomeScreenImageUrls("g1"));
        assertEquals(1, repository.getAllHomeScreenImageListCount("g1"));
        // An empty array removes the stored images.
        repository.saveHomeScreenImagesData("[]");
        assertEquals(0, repository.getAllHomeScreenImageList("g1", "g1").size());

        // A promotion that starts an hour from now is left out; one with no start time is kept.
        repository.saveAllPromotionsData("[{\"id\":1,\"gym_id\":\"g1\",\"image_url\":\"p.png\",\"start_time\":" + (now + HOUR) + "},"
                + "{\"id\":2,\"gym_id\":\"g1\",\"image_url\":\"q.png\"}]");
        assertEquals(Collections.singletonList("q.png"), repository.getAllPromotionsUrl("g1"));
        // A null response empties the promotions, unlike articles below, where null leaves them
        // stored.
        repository.saveAllPromotionsData(null);
        assertTrue(repository.getAllPromotionsData("g1").isEmpty());
    }

    @Test
    public void gymContentIsStoredPerGym() {
        repository.saveAllArticlesData("[{\"id\":7,\"gym_id\":\"g1\",\"title\":\"Hours\"}]");
        // The null response after a save keeps the saved article.
        repository.saveAllArticlesData(null);
        assertEquals("Hours", repository.getArticleData(7).title);
        assertEquals(1, repository.getAllArticleData(Collections.singletonList(7)).size());
        assertEquals(1, repository.getAllArticleData("g1").size());

        repository.saveAllNewsAndInfoCategoriesData("[{\"id\":3,\"gym_id\":\"g1\",\"name\":\"News\"}]");
        // An empty array keeps the saved category; only the clear call removes it.
        repository.saveAllNewsAndInfoCategoriesData("[]");
        assertEquals("News", repository.getNewsAndInfoCategoriesData(3).name);
        repository.clearAllNewsAndInfoCategoriesData();
        assertTrue(repository.getAllNewsAndInfoCategoriesData("g1").isEmpty());

        // g1's query returns its own notification and the one with an empty gym_id, not g2's; only
        // the one flagged is_aggregate counts as aggregate.
        repository.saveAllNotificationData("[{\"id\":1,\"gym_id\":\"g1\",\"is_aggregate\":true},{\"id\":2,\"gym_id\":\"\"},{\"id\":3,\"gym_id\":\"g2\"}]");
        assertEquals(2, repository.getAllNotifications("g1").size());
        assertEquals(1, repository.getAllAggregateAppNotifications("g1").size());

        // Contact and book-it rows carry no gym_id in the JSON; the gym passed alongside is used
        // for lookup.
        repository.saveCurrentGymContactInfo("[{\"number\":\"555\"}]", "g1");
        assertEquals("555", repository.getAllPhoneNumbers("g1").get(0).number);
        repository.saveAllBookItData("[{\"id\":\"b1\",\"name\":\"Court\"}]", "g1");
        assertEquals("Court", repository.getBookItData("g1").get(0).name);
    }

    @Test
    public void featuresReplaceOtherGymsAndReloadTheConfig() {
        // The selected gym is set to g1 before features are saved.
        Preferences.setSelectedGymIDToPreference(context, "g1");
        // Saving features for g1 afterwards removes those stored for g0.
        repository.saveChainFeatureData("{\"old\":\"x\"}", "g0");
        repository.saveChainFeatureData("{\"primary_color\":\"rgba(10, 20, 30, 0.5)\",\"chain_name\":\"Club\"}", "g1");
        assertTrue(repository.getChainFeatures("g0").isEmpty());
        assertEquals("Club", repository.getChainFeatures("g1").get("chain_name"));

        // The first response carries API_RESPONSE_FAILED; the second brings only a secondary
        // colour, and the wait ends once the config reports one.
        new SaveLocationFeaturesDataFromAPIAsync(context, "{\"API_RESPONSE_FAILED\":\"Unknown location\"}", "g1").execute();
        new SaveLocationFeaturesDataFromAPIAsync(context, "{\"secondary_color\":\"rgb(1, 2, 3)\"}", "g1").execute();
        StubServerRule.waitFor(() -> GymConfig.getInstance().isSecondaryColor());
        // Alpha 0.5 times 255 is 127.5, expected as 128; the primary colour and chain name from
        // the direct save remain after both background saves.
        assertEquals(Color.argb(128, 10, 20, 30), GymConfig.getInstance().getThemePrimaryColor());
        assertEquals(Color.rgb(1, 2, 3), GymConfig.getInstance().getThemeSecondaryColor());
        assertEquals("Club", GymConfig.getInstance().getChainName());

        // An empty object empties g1's features.
        repository.saveChainFeatureData("{}", "g1");
        assertTrue(repository.getChainFeatures("g1").isEmpty());
    }

    @Test
    public void membershipCardsAndTrialPassesMoveFromRealm() {
        // Gym g1 is saved under chain c1 before any card is stored for it.
        repository.saveAllChainGymsData("[{\"id\":\"g1\",\"name\":\"One\"}]", "c1");
        // A card from the older Realm model is converted and saved, then a second card is added
        // directly.
        repository.saveMemberShipCardList(repository.convertOldMembershipCardsToRoomData(
                Collections.singletonList(new RealmMembershipCard("M1", "B1", "g1"))));
        repository.saveMemberCardData("M2", "B2", "g1");
        assertTrue(repository.isMembershipCardAlreadyExist("g1", "M1"));
        assertEquals(2, repository.getMembershipCardCount("g1"));
        // Both cards are also found through chain c1.
        assertEquals(2, repository.getAllMembershipCards("c1").size());
        // Deleting by gym and member number removes M1.
        repository.deleteMembershipCard("g1", "M1");
        assertFalse(repository.isMembershipCardAlreadyExist("g1", "M1"));

        // One trial pass is converted from the Realm model and one is saved directly; the
        // converted u1 comes first.
        repository.saveFreeTrialPassList(repository.convertOldTrialPassToRoomData(
                Collections.singletonList(new RealmFreeTrialPass("g1", "u1", "2026-01-01", "2026-01-08", "active"))));
        repository.saveAllFreeTrialPassData("doc", "g1", "u2", "2026-02-01", "2026-02-08", "used");
        assertEquals("u1", repository.getFreeTrialPasses("g1").get(0).memberId);
        assertEquals(2, repository.getFreeTrialPasses("g1").size());

        // A membership record gets the chain id passed with it; a gym with none gives null.
        repository.saveAllMembershipData("[{\"gym_id\":\"g1\"}]", "c1");
        assertEquals("c1", repository.getMembershipData("g1").chainId);
        assertNull(repository.getMembershipData("g2"));
    }
}
