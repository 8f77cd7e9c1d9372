package com.syterel.com.android.migym.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;

import org.junit.rules.ExternalResource;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubApiServer;

/** Starts the stub API server for a test, points the app at it, and resets the app's database after. */
public class StubServerRule extends ExternalResource {
    public StubApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubApiServer(0, Path.of("stubs/data/api-data.json"));
        server.start();
        ApiConstants.miGymApiBaseUrl = server.getBaseUrl();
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
