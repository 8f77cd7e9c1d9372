/*
 * Builds MembershipCard entities, either from single values or by copying the card number, barcode
 * and gym id of each record from the old Realm storage. The id is left at 0 for Room to generate.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.realm.model.RealmMembershipCard;
import com.syterel.com.android.migym.data.room.entity.MembershipCard;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardHelper {

    public static MembershipCard getMembershipCard(String cardNumber, String barcode, String gymId) {
        MembershipCard membershipCard = new MembershipCard();
        membershipCard.cardNumber = cardNumber;
        membershipCard.barcode = barcode;
        membershipCard.gymId = gymId;
        return membershipCard;
    }

    /** Converts the cards of the old Realm storage to Room entities. */
    public static List<MembershipCard> getMembershipCardFromRealm(List<RealmMembershipCard> oldCards) {
        List<MembershipCard> membershipCards = new ArrayList<>();
        for (RealmMembershipCard old : oldCards) {
            // Keeps the order of the old list; an empty list gives an empty result.
            membershipCards.add(getMembershipCard(old.getCardNumber(), old.getBarcode(), old.getGymId()));
        }
        return membershipCards;
    }
}
