package com.syterel.com.android.migym.data.room.helper;

import com.syterel.com.android.migym.data.room.entity.HomeTile;
import com.syterel.com.android.migym.features.home.tiles.AbstractTile;
import com.syterel.com.android.migym.util.json.JsonController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeTileHelper {

    /** Each tile as a map of its config name, title and URL. */
    public static List<Map<String, String>> getHomeTilesMap(List<HomeTile> homeTiles) {
        List<Map<String, String>> tiles = new ArrayList<>();
        for (HomeTile homeTile : homeTiles) {
            Map<String, String> tile = new HashMap<>();
            tile.put("config_name", homeTile.configName);
            tile.put("title", homeTile.title);
            tile.put("url", homeTile.url);
            tiles.add(tile);
        }
        return tiles;
    }

    public static List<HomeTile> getHomeTileListFromJson(String json) {
        return JsonController.getObjectList(json, HomeTile.class);
    }

    /** The tile type named by the config name in any case; an unknown or null name is UNKNOWN. */
    public static AbstractTile.TileType getTileType(String configName) {
        try {
            return AbstractTile.TileType.valueOf(configName.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException exception) {
            return AbstractTile.TileType.UNKNOWN;
        }
    }
}
