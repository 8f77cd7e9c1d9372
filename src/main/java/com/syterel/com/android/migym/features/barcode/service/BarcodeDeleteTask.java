/*
 * Background task that sends a DELETE request for a member number and installation id within the
 * current chain, and returns the server's response text. An IOException is reported to Firebase
 * and becomes a null result, so callers must handle null.
 */
package com.syterel.com.android.migym.features.barcode.service;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.util.asyncutil.MiGymAsyncTask;
import com.syterel.com.android.migym.util.firebase.FirebaseController;
import com.syterel.com.android.migym.util.network.NetworkHelper;

import java.io.IOException;

/** Deletes the member's barcode registered for this device on the server. */
public class BarcodeDeleteTask extends MiGymAsyncTask<String, Integer, String> {
    private final String memberNumber;
    private final String installationId;

    public BarcodeDeleteTask(String memberNumber, String installationId) {
        this.memberNumber = memberNumber;
        this.installationId = installationId;
    }

    @Override
    protected String doInBackground(String params) {
        try {
            // The format arguments fill the URL pattern's placeholders in order: member number,
            // installation id, then chain name.
            return NetworkHelper.callApi("DELETE", String.format(ApiConstants.API_DELETE_BARCODE, memberNumber, installationId,
                    GymConfig.getInstance().getCurrentChainName()));
        } catch (IOException exception) {
            FirebaseController.recordException(exception);
            return null;
        }
    }
}
