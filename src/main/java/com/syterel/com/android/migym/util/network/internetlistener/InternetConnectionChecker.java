/*
 * Receives connectivity broadcasts while registered and tells the listener the current state each
 * time. isConnected works at any time; register and unregister use the context given to the
 * constructor and must be called in pairs, since unregistering a receiver that is not registered
 * throws IllegalArgumentException.
 */
package com.syterel.com.android.migym.util.network.internetlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells its listener of each change of connectivity, while registered. */
public class InternetConnectionChecker extends BroadcastReceiver {
    private final Context context;
    private final InternetConnectionListener listener;

    public InternetConnectionChecker(Context context, InternetConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false; true means a network link, not a checked route to the
        // internet.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void register() {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // The state is read afresh from ConnectivityManager, not from the broadcast's extras.
        listener.onInternetConnectionChanged(isConnected());
    }
}
