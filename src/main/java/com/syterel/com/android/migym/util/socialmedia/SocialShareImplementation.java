/*
 * Builds a share text for a booked or wait-listed class and asks the package manager for every
 * activity that accepts a plain-text send. Their labels, icons, package names and class names go
 * to a bottom sheet as parallel lists. The sheet's callback starts the same send, aimed at the
 * picked activity.
 */
package com.syterel.com.android.migym.util.socialmedia;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.util.bottomsheet.BottomSheetData;
import com.syterel.com.android.migym.util.bottomsheet.BottomSheetFragment;
import com.syterel.com.migym.memberme.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Shares a class: the apps that take text are listed in a bottom sheet, and the chosen one is started. */
public class SocialShareImplementation {
    private final FragmentActivity activity;

    public SocialShareImplementation(FragmentActivity activity) {
        this.activity = activity;
    }

    public void shareScheduleData(Gym gym, Event event, boolean isWaitList) {
        // startTime is read as epoch milliseconds and shown as full weekday, day, full month name
        // and 24-hour time in the device locale.
        String time = new SimpleDateFormat("EEEE d MMMM, HH:mm", Locale.getDefault()).format(new Date(event.startTime));
        // The gym's name is used when a gym is given; otherwise the event's own location name is
        // used.
        String text = activity.getString(isWaitList ? R.string.share_wait_list_text : R.string.share_booked_text,
                event.name, gym != null ? gym.getName() : event.locationName, time);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);

        PackageManager packageManager = activity.getPackageManager();
        List<String> labels = new ArrayList<>();
        List<Drawable> icons = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        List<String> classes = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        // The five lists share one index per app, and ids holds that index itself (0, 1, 2…); with
        // no matching app they all stay empty.
        for (ResolveInfo app : packageManager.queryIntentActivities(send, 0)) {
            labels.add(app.loadLabel(packageManager).toString());
            icons.add(app.loadIcon(packageManager));
            packages.add(app.activityInfo.packageName);
            classes.add(app.activityInfo.name);
            ids.add(ids.size());
        }
        BottomSheetData data = new BottomSheetData(activity.getString(R.string.share), labels, icons, packages, classes, ids);
        // Copying the send intent keeps its type and text, and the explicit component starts the
        // picked app directly, without a system chooser.
        BottomSheetFragment sheet = new BottomSheetFragment(activity, data, (packageName, classPath) ->
                activity.startActivity(new Intent(send).setComponent(new ComponentName(packageName, classPath))));
        sheet.show(activity.getSupportFragmentManager(), "BottomSheetFragment");
    }
}
