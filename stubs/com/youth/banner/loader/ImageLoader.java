// Replacement for Banner 1.x's ImageLoader (a utility library no registry serves): the app's
// subclass puts one banner entry into the ImageView the banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
