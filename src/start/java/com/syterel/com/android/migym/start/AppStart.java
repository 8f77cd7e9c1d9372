/*
 * The walk goes through a few shared helpers. launch builds each screen with a Robolectric
 * controller and records it by activity. next consumes the intent a screen started, stops that
 * screen and launches the new one, and show renders a window to a numbered PNG. Views are found by
 * walking the whole tree, by a resource id made from a view-binding field name, by class or by
 * text. idle runs the work the app has posted to the main looper, and waitFor advances that
 * looper's clock while sleeping so answers from the stub server can arrive.
 */
package com.syterel.com.android.migym.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.features.splashscreen.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubApiServer;

/**
 * The app's start: runs the stub API server, points the app at it, and starts the manifest's
 * launcher under Robolectric as Android would. It then goes through the screens as a new member
 * would (member prompt, sign-in, account, schedule, a booking, favorites, try us and terms),
 * printing each screen's texts and saving it as a PNG under target/screens.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Relative to the working directory; a later run overwrites files with the same name.
     */
    private final File screens = new File("target/screens");
    /**
     * Lets next() pause and stop a screen through the controller that built it; entries are only
     * added.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Incremented before use, so the first PNG is numbered 01.
     */
    private int screenNumber;

    @Test
    public void start() throws Exception {
        StubApiServer stub = new StubApiServer(0, Path.of("stubs/data/api-data.json"));
        stub.start();
        // Set before the first launch so the app's requests reach the stub.
        ApiConstants.miGymApiBaseUrl = stub.getBaseUrl();
        screens.mkdirs();
        try {
            // launch() loads the class from the intent's component, so the explicit class name is
            // required here.
            Activity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.syterel.com.migym.memberme", SplashScreenActivity.class.getName()));
            show("launcher", splash);
            // The member prompt only appears after the splash's own work, so it is polled for.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            show("member prompt", prompt.getWindow().getDecorView());
            // button1 is the dialog's positive button.
            click(prompt.findViewById(android.R.id.button1));

            Activity signIn = next(splash);
            show("membership sign-in", signIn);
            ((EditText) find(signIn, "editTextMemberNumber")).setText("M1001");
            // Ids come from binding names: btnMemSignInNext becomes btn_mem_sign_in_next.
            click(find(signIn, "btnMemSignInNext"));
            Activity details = next(signIn);
            ((EditText) find(details, "editTextPassword")).setText("secret1");
            show("sign-in details", details);
            click(find(details, "btnSignIn"));
            // Only peeked, so next() can still take this same intent.
            waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
            Activity account = next(details);
            show("account details", account);

            click(find(account, "btnAccDetailsGoToApp"));
            Activity schedule = next(account);
            // Rows come from the stub, so the list is polled until it has any.
            waitFor(() -> ((ListView) find(schedule, ListView.class)).getCount() > 0);
            show("schedule", schedule);
            ListView events = (ListView) find(schedule, ListView.class);
            events.performItemClick(events.getChildAt(0), 0, 0);
            Activity reservation = next(schedule);
            show("class details", reservation);
            click(find(reservation, "btnBooking"));
            // This text follows the booking answer, so it is polled for in the screen's collected
            // texts.
            waitFor(() -> texts(reservation.getWindow().getDecorView()).contains("You are booked!"));
            show("booking confirmed", reservation);

            // The schedule screen, stopped by now, is reused for its drawer; 1 is the second
            // entry.
            Activity favorites = openDrawerEntry(schedule, 1);
            show("favorites", favorites);
            click(find(favorites, "setupFavoritesLayout"));
            Activity setup = next(favorites);
            waitFor(() -> texts(setup.getWindow().getDecorView()).contains("Yoga"));
            show("favorites set-up: classes", setup);
            click(findText(setup, "Yoga"));
            // Next keeps the same screen, so no next() call follows.
            clickAction(setup, "Next");
            idle();
            show("favorites set-up: instructors", setup);
            clickAction(setup, "Save");
            Activity favoriteList = next(setup);
            waitFor(() -> texts(favoriteList.getWindow().getDecorView()).contains("Morning Yoga"));
            show("favorite events", favoriteList);

            Activity membership = openDrawerEntry(schedule, 3);
            // The screen at entry 3 starts another right away, and that second screen is the one
            // shown.
            show("membership (signed in)", next(membership));
        } finally {
            stub.stop();
        }
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with this intent.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Stops the given screen, then starts the one it started. (Android stops it just after, but the
     * stub answers so fast that the stopping screen would still hear the new screen's broadcasts.)
     */
    private Activity next(Activity from) throws ClassNotFoundException {
        // Idling first lets a pending startActivity run, so its intent is recorded.
        idle();
        // This removes the intent it returns, so each started screen is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("No screen was started from " + from.getClass().getSimpleName());
        // Paused and stopped but not destroyed, so the screen can be used again later.
        controllers.get(from).pause().stop();
        return launch(intent);
    }

    private Activity openDrawerEntry(Activity activity, int position) throws ClassNotFoundException {
        DrawerLayout drawer = (DrawerLayout) find(activity, DrawerLayout.class);
        // The entry list is taken to be the drawer's last child.
        ListView entries = (ListView) drawer.getChildAt(drawer.getChildCount() - 1);
        // getChildAt counts visible rows, so this matches the adapter position only while the list
        // is scrolled to the top.
        entries.performItemClick(entries.getChildAt(position), position, position);
        return next(activity);
    }

    private void clickAction(Activity activity, String title) {
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view instanceof Toolbar && view.isShown()) {
                Toolbar toolbar = (Toolbar) view;
                for (int index = 0; index < toolbar.getMenu().size(); index++) {
                    // contentEquals compares characters, so it also matches the spanned titles the
                    // toolbar's actions carry, which String.equals would not.
                    if (title.contentEquals(toolbar.getMenu().getItem(index).getTitle())) {
                        ((androidx.appcompat.view.menu.MenuBuilder) toolbar.getMenu()).performItemAction(toolbar.getMenu().getItem(index), 0);
                        idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("No action " + title);
    }

    private static void click(View view) {
        // Idling after the click runs whatever the click posted.
        view.performClick();
        idle();
    }

    private static View find(Activity activity, String bindingField) {
        String id = bindingField.replaceAll("([A-Z])", "_$1").toLowerCase();
        // An unknown name yields id 0, which no view carries, so the check below fails.
        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        if (view == null) throw new AssertionError("No view " + id);
        return view;
    }

    private static View find(Activity activity, Class<?> type) {
        // Returns the first match in the order all() lists views.
        for (View view : all(activity.getWindow().getDecorView())) if (type.isInstance(view)) return view;
        throw new AssertionError("No " + type.getSimpleName());
    }

    private static View findText(Activity activity, String text) {
        for (View view : all(activity.getWindow().getDecorView())) {
            // The label's grandparent is returned, and that view receives the click.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (View) view.getParent().getParent();
        }
        throw new AssertionError("No text " + text);
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        // Pre-order: each parent precedes its children, and children keep their index order.
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) root).getChildCount(); index++) views.addAll(all(((ViewGroup) root).getChildAt(index)));
        }
        return views;
    }

    private static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        for (View view : all(root)) {
            // Only shown, non-empty texts are listed; line breaks become " / " so each text stays
            // on one line.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.append("  ").append(((TextView) view).getText().toString().replace("\n", " / ")).append('\n');
            }
            // A shown toolbar with a title adds one line, [title | action | action].
            if (view instanceof Toolbar && view.isShown() && ((Toolbar) view).getTitle() != null) {
                Toolbar toolbar = (Toolbar) view;
                texts.append("  [").append(toolbar.getTitle());
                for (int index = 0; index < toolbar.getMenu().size(); index++) {
                    texts.append(" | ").append(toolbar.getMenu().getItem(index).getTitle());
                }
                texts.append("]\n");
            }
        }
        return texts.toString();
    }

    private void show(String name, Activity activity) throws IOException {
        show(name, activity.getWindow().getDecorView());
    }

    /** Prints the screen's texts and saves it as a PNG. */
    private void show(String name, View root) throws IOException {
        idle();
        System.out.println("== " + name);
        System.out.print(texts(root));
        int width = 1080;
        int height = 1920;
        // Lays the window out at exactly 1080 by 1920 pixels, so every PNG has that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Real pixels are drawn because the class runs in Robolectric's native graphics mode.
        root.draw(new Canvas(bitmap));
        // Anything but lowercase letters becomes a dash: the 13th screen, membership (signed in),
        // is saved as 13-membership-signed-in-.png.
        File file = new File(screens, String.format("%02d-%s.png", ++screenNumber, name.replaceAll("[^a-z]+", "-")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 15-second wall-clock limit; past it the run fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("The app did not get there in time");
            // Each round moves the looper's clock 20 ms so delayed posts come due, and sleeps 10
            // ms so background threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
