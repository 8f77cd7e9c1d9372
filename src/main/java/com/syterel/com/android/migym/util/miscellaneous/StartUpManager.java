package com.syterel.com.android.migym.util.miscellaneous;

import android.content.Context;
import android.graphics.Color;

import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.migym.memberme.R;

import java.util.Map;

/**
 * Loads GymConfig from the features stored for the selected gym (chain features, with the
 * location's features saved over them) and from the preferences.
 */
public class StartUpManager {
    private final Context context;

    public StartUpManager(Context context) {
        this.context = context;
    }

    /**
     * The flag tells whether location features (true) or chain features (false) were just saved;
     * both are kept in one store, so the config is read the same way.
     */
    public void readGymConfigFromPreference(boolean isLocationFeatures) {
        Map<String, String> features = MiGymRepository.getInstance(context)
                .getChainFeatures(Preferences.getSelectedGymIDFromPreference(context));
        String chainName = context.getString(R.string.chain_name);
        String featureChainName = features.get("chain_name");
        GymConfig.getInstance().update(featureChainName != null ? featureChainName : chainName, chainName,
                color(features, "brand_color", Color.rgb(0, 121, 107)),
                optionalColor(features, "primary_color"), optionalColor(features, "secondary_color"),
                optionalColor(features, "tertiary_color"), color(features, "text_color", Color.WHITE),
                color(features, "icon_tint_color", Color.WHITE),
                "true".equalsIgnoreCase(features.get("text_color_overrides_default_styles")),
                MiGymRepository.getInstance(context).getAllChainGyms().size() == 1,
                features.containsKey("flurry_product_key") ? features.get("flurry_product_key") : "");
    }

    private static Integer optionalColor(Map<String, String> features, String key) {
        String value = features.get(key);
        return value == null || value.isEmpty() ? null : MiGymColorUtil.getColorInArgbFormat(value);
    }

    private static int color(Map<String, String> features, String key, int defaultColor) {
        Integer value = optionalColor(features, key);
        return value == null ? defaultColor : value;
    }
}
