/*
 * Parses a gym's contact numbers from JSON and stamps each with the given gym id, replacing any
 * gym id the JSON held.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.Phone;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.List;

public class PhoneHelper {

    public static List<Phone> getGymContactListFromJson(String json, String gymId) {
        List<Phone> list = JsonController.getObjectList(json, Phone.class);
        for (Phone phone : list) phone.gymId = gymId;
        return list;
    }
}
