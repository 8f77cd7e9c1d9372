package com.syterel.com.android.migym.features.home.tiles;

/** A tile of the home screen. */
public abstract class AbstractTile {

    /** The screens a tile opens, by the config names of the home tiles API. */
    public enum TileType {
        SCHEDULE, FAVORITES, MY_CLASSES, MEMBERSHIP, WEB_LINK, UNKNOWN
    }
}
