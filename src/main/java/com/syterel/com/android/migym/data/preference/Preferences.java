/*
 * Reads and writes app settings by fixed keys. Plain values go through the getString and putString
 * helpers on the default SharedPreferences, where a missing key reads as "" and writes use
 * apply(). The "my schedule" settings are one JSON object string of arrays: saveMyScheduleObjects
 * builds it and getMyScheduleObjects turns it back into a map of String arrays. The installation
 * id is created lazily on first read and then stays the same.
 */
package com.syterel.com.android.migym.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.syterel.com.android.migym.features.trp.login.model.MembershipLogin;
import com.syterel.com.android.migym.util.securePreference.EncryptedSharedPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * The app's settings in the default shared preferences. Auth tokens (one per gym id) and the
 * member login are stored through EncryptedSharedPreference.
 */
public class Preferences {
    private static final String SELECTED_EVENT_ID = "selected_event_id";
    private static final String SELECTED_GYM_ID = "selected_gym_id";
    private static final String CURRENT_CHAIN_ID = "current_chain_id";
    /**
     * Prefix only. getAuthToken and saveAuthToken append the gym id, so gym "42" uses the key
     * "auth_token_42".
     */
    private static final String AUTH_TOKEN = "auth_token_";
    private static final String IS_FIRST_TIME = "is_first_time";
    private static final String MEMBERSHIP_NUMBER = "membership_number";
    private static final String MEMBERSHIP_USER_ID = "membership_user_id";
    private static final String MEMBER_LOGIN = "member_login";
    private static final String INSTALLATION_ID = "firebase_installation_id";
    private static final String MY_SCHEDULE = "my_schedule";
    private static final String REFRESH_FAVORITES = "refresh_favorites";

    /**
     * Looks up the default preferences for the context on each call; every plain read and write
     * below goes through it.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A missing key reads as "", so callers test isEmpty rather than null.
     */
    private static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // apply() makes the value visible to reads in this process at once but writes it to disk
        // asynchronously.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getSelectedEventIDFromPreference(Context context) {
        return getString(context, SELECTED_EVENT_ID);
    }

    public static void setSelectedEventIdToPreference(Context context, String eventId) {
        putString(context, SELECTED_EVENT_ID, eventId);
    }

    public static String getSelectedGymIDFromPreference(Context context) {
        return getString(context, SELECTED_GYM_ID);
    }

    public static void setSelectedGymIDToPreference(Context context, String gymId) {
        putString(context, SELECTED_GYM_ID, gymId);
    }

    public static String getCurrentChainIDFromPreference(Context context) {
        return getString(context, CURRENT_CHAIN_ID);
    }

    public static void setCurrentChainIDToPreference(Context context, String chainId) {
        putString(context, CURRENT_CHAIN_ID, chainId);
    }

    /** The member's token for the gym, or "" when not logged in there. */
    public static String getAuthToken(Context context, String gymId) {
        return new EncryptedSharedPreference(context).getString(AUTH_TOKEN + gymId, "");
    }

    public static void saveAuthToken(Context context, String gymId, String token) {
        new EncryptedSharedPreference(context).putString(AUTH_TOKEN + gymId, token);
    }

    public static boolean isFirstTime(Context context) {
        // Defaults to true, so a fresh install counts as the first time until
        // setIsFirstTime(false, ...) is called.
        return preferences(context).getBoolean(IS_FIRST_TIME, true);
    }

    public static void setIsFirstTime(boolean isFirstTime, Context context) {
        preferences(context).edit().putBoolean(IS_FIRST_TIME, isFirstTime).apply();
    }

    public static String getMemberShipNumberFromPreference(Context context) {
        return getString(context, MEMBERSHIP_NUMBER);
    }

    public static void saveMemberShipNumberToPreference(Context context, String memberNumber) {
        putString(context, MEMBERSHIP_NUMBER, memberNumber);
    }

    public static String getMemberShipUserIdFromPreference(Context context) {
        return getString(context, MEMBERSHIP_USER_ID);
    }

    public static void saveMemberShipUserIdToPreference(Context context, String userId) {
        putString(context, MEMBERSHIP_USER_ID, userId);
    }

    public static void saveMemberLoginObject(Context context, String memberLogin) {
        new EncryptedSharedPreference(context).putString(MEMBER_LOGIN, memberLogin);
    }

    /** The saved login, or null when none is saved. */
    public static MembershipLogin getSavedMemberLoginObject(Context context) {
        String memberLogin = new EncryptedSharedPreference(context).getString(MEMBER_LOGIN, "");
        // An empty string means nothing was saved, so deserialize is never called with "".
        return memberLogin.isEmpty() ? null : MembershipLogin.deserialize(memberLogin);
    }

    /** This installation's id, made on first use and kept. */
    public static String getFirebaseInstallationId(Context context) {
        String installationId = getString(context, INSTALLATION_ID);
        // On the first call nothing is stored, so a random UUID is created and saved; every later
        // call returns that same string.
        if (installationId.isEmpty()) {
            installationId = UUID.randomUUID().toString();
            putString(context, INSTALLATION_ID, installationId);
        }
        return installationId;
    }

    public static boolean doesMyScheduleSettingsExist(Context context) {
        // Tests only whether the key exists, so a saved empty map still counts as existing.
        return preferences(context).contains(MY_SCHEDULE);
    }

    /**
     * The "my schedule" settings: "location_ids", "class_names" ("category\nsubcategory") and
     * "instructor_names", each a String[]; null when none are saved.
     */
    public static Map<String, Object[]> getMyScheduleObjects(Context context) {
        // Returning null here keeps "never saved" apart from a saved empty map.
        if (!doesMyScheduleSettingsExist(context)) return null;
        Map<String, Object[]> myScheduleObjects = new HashMap<>();
        try {
            // The stored string is a JSON object such as {"location_ids":["1","2"]}, which gives
            // the map entry location_ids mapped to {"1","2"}.
            JSONObject settings = new JSONObject(getString(context, MY_SCHEDULE));
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray values = settings.getJSONArray(key);
                String[] strings = new String[values.length()];
                // Copies the array's elements one by one, in order, into a String array of the
                // same length.
                for (int index = 0; index < values.length(); index++) strings[index] = values.getString(index);
                myScheduleObjects.put(key, strings);
            }
        } catch (JSONException exception) {
            // A stored value that does not parse gives null, the same result as having no
            // settings.
            return null;
        }
        return myScheduleObjects;
    }

    public static void saveMyScheduleObjects(Context context, Map<String, Object[]> myScheduleObjects) {
        JSONObject settings = new JSONObject();
        try {
            for (Map.Entry<String, Object[]> entry : myScheduleObjects.entrySet()) {
                // Each Object[] becomes a JSONArray under its key. If a value cannot be put, the
                // JSONException is rethrown below as an unchecked IllegalArgumentException.
                settings.put(entry.getKey(), new JSONArray(entry.getValue()));
            }
        } catch (JSONException exception) {
            throw new IllegalArgumentException(exception);
        }
        // The whole map replaces any earlier settings, so keys missing from the map are dropped.
        putString(context, MY_SCHEDULE, settings.toString());
    }

    public static boolean isRefreshFavorites(Context context) {
        // Defaults to false when the flag was never set.
        return preferences(context).getBoolean(REFRESH_FAVORITES, false);
    }

    public static void setRefreshFavorites(boolean refreshFavorites, Context context) {
        preferences(context).edit().putBoolean(REFRESH_FAVORITES, refreshFavorites).apply();
    }
}
