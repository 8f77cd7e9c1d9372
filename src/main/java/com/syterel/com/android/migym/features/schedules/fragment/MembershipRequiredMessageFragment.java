package com.syterel.com.android.migym.features.schedules.fragment;

/** Tells the member that the class needs a membership or package they don't have. */
public class MembershipRequiredMessageFragment extends ConfirmReservationFragment {

    public MembershipRequiredMessageFragment() {
    }

    public MembershipRequiredMessageFragment(String message) {
        super(message, "", "", true);
    }
}
