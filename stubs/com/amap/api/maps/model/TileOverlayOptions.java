// Stand-in for the AMap 3D map SDK (a renderer): what a tile overlay is to be, as a value.
package com.amap.api.maps.model;

public final class TileOverlayOptions {

    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider provider) {
        tileProvider = provider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
