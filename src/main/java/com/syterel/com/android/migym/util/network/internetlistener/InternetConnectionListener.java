/*
 * Callback that receives whether the internet connection is now available.
 */
package com.syterel.com.android.migym.util.network.internetlistener;

public interface InternetConnectionListener {
    void onInternetConnectionChanged(boolean isConnected);
}
