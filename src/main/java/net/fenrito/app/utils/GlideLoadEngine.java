/*
 * Turns each Matisse loading call into one Glide request, built from the context, size and
 * placeholder passed in. No state is kept between calls, so any instance serves as well as
 * another. Thumbnails and full images differ only in decoding, cropping and request priority.
 */
package net.fenrito.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse picker image loading through Glide: square centre-cropped thumbnails, full images at the
 * size asked for, GIFs animated.
 */
public class GlideLoadEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // resize sets both sides; for example, 300 gives a 300x300 centre-cropped cell with the
        // placeholder shown until the bitmap arrives.
        Glide.with(context).asBitmap().load(uri)
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // 缩略图只取第一帧
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // HIGH priority puts the full image ahead of waiting thumbnail requests, and fitCenter
        // keeps the whole picture inside resizeX by resizeY.
        Glide.with(context).load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Returning true tells Matisse that GIFs can be shown animated, and loadGifImage does
        // that.
        return true;
    }
}
