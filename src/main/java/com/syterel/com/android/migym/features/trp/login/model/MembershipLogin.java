/*
 * Holds the member's profile fields and converts them to JSON text and back, with the same
 * snake_case keys on both sides. Serializable lets the sign-in screen pass it as an Intent extra.
 */
package com.syterel.com.android.migym.features.trp.login.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** The signed-in member, as the member profile API gives it. */
public class MembershipLogin implements Serializable {
    public String remoteUserId;
    public String memberShipNumber;
    public String fName;
    public String lName;
    public String email;
    /** Id of the member's home gym. */
    public String favoriteResultId;

    public String serialize() {
        try {
            // put with a null value leaves the key out, so a null field is missing from the text
            // and reads back as "".
            return new JSONObject().put("remote_user_id", remoteUserId).put("membership_number", memberShipNumber)
                    .put("first_name", fName).put("last_name", lName).put("email", email)
                    .put("favorite_result_id", favoriteResultId).toString();
        } catch (JSONException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** The login from serialize()'s text or a member profile response; null when unreadable. */
    public static MembershipLogin deserialize(String json) {
        try {
            JSONObject member = new JSONObject(json);
            MembershipLogin login = new MembershipLogin();
            // optString returns "" for a missing key, so a deserialized login never has null
            // fields.
            login.remoteUserId = member.optString("remote_user_id");
            login.memberShipNumber = member.optString("membership_number");
            login.fName = member.optString("first_name");
            login.lName = member.optString("last_name");
            login.email = member.optString("email");
            login.favoriteResultId = member.optString("favorite_result_id");
            return login;
        } catch (JSONException exception) {
            // Only text that cannot be parsed as a JSON object gives null.
            return null;
        }
    }
}
