/*
 * Parses per-gym membership data from JSON and stamps every row with the caller's chain id,
 * replacing any chain id the JSON held.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.MembershipData;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.List;

public class MembershipDataHelper {

    public static List<MembershipData> getMembershipDataListFromJson(String json, String chainId) {
        List<MembershipData> list = JsonController.getObjectList(json, MembershipData.class);
        for (MembershipData membershipData : list) membershipData.chainId = chainId;
        return list;
    }
}
