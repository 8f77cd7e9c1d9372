/*
 * Room access to membership cards: save, delete by gym and card number, count and check for a
 * card. Listing by chain goes through the gyms table, so a card whose gymId matches no stored gym
 * is not listed.
 */
package com.syterel.com.android.migym.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syterel.com.android.migym.data.room.entity.MembershipCard;

import java.util.List;

@Dao
public interface MembershipCardDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveMemberCard(MembershipCard membershipCard);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveMemberShipCardList(List<MembershipCard> membershipCards);

    /**
     * Removes the card that matches both values; with no match, nothing is deleted.
     */
    @Query("DELETE FROM membership_cards WHERE gymId = :gymId AND cardNumber = :cardNumber")
    void deleteMembershipCard(String gymId, String cardNumber);

    /** The cards of the chain's gyms. */
    @Query("SELECT * FROM membership_cards WHERE gymId IN (SELECT id FROM gyms WHERE chainId = :chainId) ORDER BY id")
    List<MembershipCard> getAllMembershipCards(String chainId);

    @Query("SELECT COUNT(*) FROM membership_cards WHERE gymId = :gymId")
    long getMembershipCardCount(String gymId);

    /**
     * COUNT(*) > 0 yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT COUNT(*) > 0 FROM membership_cards WHERE gymId = :gymId AND cardNumber = :cardNumber")
    boolean isMembershipCardAlreadyExist(String gymId, String cardNumber);
}
