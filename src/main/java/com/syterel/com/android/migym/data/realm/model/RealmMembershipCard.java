package com.syterel.com.android.migym.data.realm.model;

import io.realm.RealmObject;

/** A membership card of the old Realm storage, read once to move it to Room. */
public class RealmMembershipCard extends RealmObject {
    private String cardNumber;
    private String barcode;
    private String gymId;

    public RealmMembershipCard() {
    }

    public RealmMembershipCard(String cardNumber, String barcode, String gymId) {
        this.cardNumber = cardNumber;
        this.barcode = barcode;
        this.gymId = gymId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getGymId() {
        return gymId;
    }
}
