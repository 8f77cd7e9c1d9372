/*
 * Copies each old Realm trial pass field by field into a new FreeTrialPass through
 * FreeTrialPassHelper. The list order is kept, and the Room id is left for Room to generate.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.realm.model.RealmFreeTrialPass;
import com.syterel.com.android.migym.data.room.entity.FreeTrialPass;

import java.util.ArrayList;
import java.util.List;

/** Converts the trial passes of the old Realm storage to Room entities. */
public class RealmFreeTrialPassHelper {

    public static List<FreeTrialPass> getFreeTrialPassData(List<RealmFreeTrialPass> oldTrialPasses) {
        List<FreeTrialPass> freeTrialPasses = new ArrayList<>();
        for (RealmFreeTrialPass old : oldTrialPasses) {
            freeTrialPasses.add(FreeTrialPassHelper.getFreeTrialPassData(old.getGymId(), old.getMemberId(),
                    old.getStartDate(), old.getEndDate(), old.getStatus()));
        }
        return freeTrialPasses;
    }
}
