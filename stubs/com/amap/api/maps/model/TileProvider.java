// Stand-in for the AMap 3D map SDK (a renderer): a source of map tiles; the stand-in map draws no
// tiles, so it asks nothing of a provider.
package com.amap.api.maps.model;

public interface TileProvider {
}
