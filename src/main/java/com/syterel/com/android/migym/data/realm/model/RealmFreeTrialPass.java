/*
 * Holds one free trial pass as five strings (gym id, member id, start date, end date and status).
 * The values are set through the five-argument constructor and only read back through the getters.
 */
package com.syterel.com.android.migym.data.realm.model;

import io.realm.RealmObject;

/** A free trial pass of the old Realm storage, read once to move it to Room. */
public class RealmFreeTrialPass extends RealmObject {
    private String gymId;
    private String memberId;
    private String startDate;
    private String endDate;
    private String status;

    /**
     * Realm needs a public no-argument constructor so it can create instances when it reads stored
     * objects.
     */
    public RealmFreeTrialPass() {
    }

    public RealmFreeTrialPass(String gymId, String memberId, String startDate, String endDate, String status) {
        this.gymId = gymId;
        this.memberId = memberId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
    }

    public String getGymId() {
        return gymId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }
}
