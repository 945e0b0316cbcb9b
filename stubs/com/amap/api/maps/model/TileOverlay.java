// Stand-in for the AMap 3D map SDK (a renderer): a tile overlay the map holds; no tiles are drawn.
package com.amap.api.maps.model;

public final class TileOverlay {

    private final TileProvider tileProvider;

    /** Made by AMap.addTileOverlay. */
    public TileOverlay(TileOverlayOptions options) {
        this.tileProvider = options.getTileProvider();
    }
}
