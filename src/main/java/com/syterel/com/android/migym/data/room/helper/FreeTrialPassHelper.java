/*
 * Builds a FreeTrialPass from its field values; the id stays 0 so that Room generates it, and
 * RealmFreeTrialPassHelper uses this to convert old records.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.FreeTrialPass;

public class FreeTrialPassHelper {

    public static FreeTrialPass getFreeTrialPassData(String gymId, String memberId, String startDate, String endDate, String status) {
        FreeTrialPass freeTrialPass = new FreeTrialPass();
        freeTrialPass.gymId = gymId;
        freeTrialPass.memberId = memberId;
        freeTrialPass.startDate = startDate;
        freeTrialPass.endDate = endDate;
        freeTrialPass.status = status;
        return freeTrialPass;
    }
}
