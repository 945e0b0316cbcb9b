// Stand-in for the AMap 3D map SDK (a renderer): names an image (resource id, asset or bitmap);
// never decoded, as nothing is drawn.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final String assetName;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, String assetName, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.assetName = assetName;
        this.bitmap = bitmap;
    }

    /** The resource id, or 0 when the image is an asset or a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
