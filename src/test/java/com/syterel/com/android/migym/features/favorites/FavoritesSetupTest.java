package com.syterel.com.android.migym.features.favorites;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.features.favorites.activities.FavoritesBaseActivity;
import com.syterel.com.android.migym.testutil.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesSetupTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void setupListsTheClassesOfTheSelectedGym() {
        Context context = RuntimeEnvironment.getApplication();
        MiGymRepository.getInstance(context).saveAllChainGymsData("[{\"id\":\"g1\",\"name\":\"FitClub Downtown\"}]", "FitClub");
        Preferences.setSelectedGymIDToPreference(context, "g1");
        FavoritesBaseActivity activity = Robolectric.buildActivity(FavoritesBaseActivity.class).setup().get();
        StubServerRule.waitFor(() -> !MiGymRepository.getInstance(context).getAllFavoriteCategorySubcategoryList().isEmpty());
        assertEquals(5, MiGymRepository.getInstance(context).getAllFavoriteCategorySubcategoryList().size());
    }
}
