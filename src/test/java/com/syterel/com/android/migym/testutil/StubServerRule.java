package com.syterel.com.android.migym.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.miscellaneous.StartUpManager;
import com.syterel.com.android.migym.util.network.NetworkHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubApiServer;

/**
 * Starts the stub API server for a test, points the app at it with the stub's gyms stored and the
 * first selected, and resets the app's database after.
 */
public class StubServerRule extends ExternalResource {
    public StubApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubApiServer(0, Path.of("stubs/data/api-data.json"));
        server.start();
        ApiConstants.miGymApiBaseUrl = server.getBaseUrl();
        Context context = RuntimeEnvironment.getApplication();
        Preferences.setCurrentChainIDToPreference(context, "FitClub");
        Preferences.setSelectedGymIDToPreference(context, "g1");
        MiGymRepository.getInstance(context).saveAllChainGymsData(NetworkHelper.callApi("GET", "chain_gyms?chain_name=FitClub"), "FitClub");
        new StartUpManager(context).readGymConfigFromPreference(false);
    }

    @Override
    protected void after() {
        server.stop();
        MiGymRepository.resetRepository();
    }

    /** Runs the main looper until the condition holds, for the app's background tasks and calls. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException exception) {
                throw new AssertionError(exception);
            }
        }
    }
}
