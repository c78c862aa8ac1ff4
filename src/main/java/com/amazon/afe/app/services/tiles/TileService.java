package com.amazon.afe.app.services.tiles;

import com.amazon.afe.app.ui.tiles.TouchAccessTile;

import java.util.List;

/**
 * Service that provides the user interface tiles
 */
public interface TileService {

    /**
     * Returns the default Tiles. The tiles may be either single-turn or multi-turn.
     * Predefined tiles have labels, utterances and icons.
     *
     * @return Default tiles.
     */
    List<TouchAccessTile> getDefaultTiles();

    /**
     * tileIdToMetricName takes a tileId and returns a string to use for metrics logging
     *
     * @param currentTile the tile to convert
     * @return String representing the tile name
     */
    String tileIdToMetricName (TouchAccessTile currentTile);
}
