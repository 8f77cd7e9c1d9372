/*
 * Converts chain features between a JSON object, Room ChainFeature rows and a name-to-value map.
 * getChainFeatureListFromJson turns each key of the object into one row tagged with the gym id.
 * getChainFeatureMapFromList folds the stored rows back into a map for lookups by feature name.
 */
package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.ChainFeature;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChainFeatureHelper {

    /**
     * A later row with the same name replaces an earlier one; rows of several gyms merge by name
     * alone.
     */
    public static Map<String, String> getChainFeatureMapFromList(List<ChainFeature> chainFeatures) {
        Map<String, String> features = new HashMap<>();
        for (ChainFeature chainFeature : chainFeatures) {
            features.put(chainFeature.name, chainFeature.value);
        }
        return features;
    }

    /** The features are the keys of one JSON object; a null or unparsable text gives no features. */
    public static List<ChainFeature> getChainFeatureListFromJson(String json, String gymId) {
        List<ChainFeature> chainFeatures = new ArrayList<>();
        try {
            JSONObject features = new JSONObject(json);
            for (Iterator<String> keys = features.keys(); keys.hasNext(); ) {
                ChainFeature chainFeature = new ChainFeature();
                chainFeature.gymId = gymId;
                chainFeature.name = keys.next();
                // getString coerces non-string values such as numbers or booleans to their text.
                chainFeature.value = features.getString(chainFeature.name);
                chainFeatures.add(chainFeature);
            }
        } catch (JSONException | NullPointerException exception) {
            // Drops the rows added before the failure, so a partly read object gives an empty list
            // rather than only some features.
            chainFeatures.clear();
        }
        return chainFeatures;
    }
}
