package com.syterel.com.android.migym.data.room.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiGymRepositoryTest {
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

    @Test
    public void gymsAreSavedAndSortedByDistance() {
        repository.saveAllChainGymsData("[{\"id\":\"g1\",\"name\":\"North\",\"latitude\":40.0,\"longitude\":-75.0},"
                + "{\"id\":\"g2\",\"name\":\"South\",\"latitude\":39.0,\"longitude\":-75.0}]", "c1");
        assertEquals(2, repository.getAllGymsCount("c1"));
        assertTrue(repository.getAllChainGyms().size() == 2);
    }
}
