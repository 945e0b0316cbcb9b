/*
 * Lets the picture picker load images through Glide, using one shared instance. Plain, folder and
 * grid loads go straight into the ImageView, and folder and grid thumbnails are size-limited and
 * centre-cropped. The two preview overloads both call loadPreview. loadPreview decodes a bitmap,
 * drives the optional loading callback, and then shows the picture in either the plain view or the
 * long-image view, depending on its proportions.
 */
package net.fenrito.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Picture picker image loading through Glide. Very tall pictures go to the picker's long-image
 * view (tiled, zoomable) instead of the plain ImageView.
 */
public class GlideEngine implements ImageEngine {

    // 高是宽的3倍以上视为长图
    private static final int LONG_IMAGE_RATIO = 3;
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * synchronized so that two threads asking at once cannot each build an instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        loadPreview(context, url, imageView, longImageView, callback);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        loadPreview(context, url, imageView, longImageView, null);
    }

    private void loadPreview(Context context, String url, ImageView imageView,
                             final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // Decoding as a bitmap gives the height and width the long-image test needs; the target is
        // bound to imageView, which the overrides reach as view.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // Calling super first keeps the target's own placeholder handling before the
                // loading indicator is shown.
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            // Overriding setResource means the target never sets the bitmap itself; this method
            // alone puts it into one of the two views.
            @Override
            protected void setResource(Bitmap resource) {
                if (callback != null) {
                    // Loading is hidden before the null check, so the indicator goes away even
                    // when no bitmap arrives.
                    callback.onHideLoading();
                }
                if (resource == null) {
                    return;
                }
                // Example: 400x1300 is long because 1300 > 1200, while 400x1200 is not, because
                // the test is strict; without a long view, every picture goes to the plain one.
                boolean isLong = longImageView != null
                        && resource.getHeight() > resource.getWidth() * LONG_IMAGE_RATIO;
                if (isLong) {
                    view.setVisibility(View.GONE);
                    longImageView.setVisibility(View.VISIBLE);
                    longImageView.setZoomEnabled(true);
                    // With centre-crop as the minimum scale, a tall picture fills the view's width
                    // at its smallest zoom.
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    // The long view is hidden again because the same pair of views may be reused
                    // for a picture of the other kind.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    view.setVisibility(View.VISIBLE);
                    view.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // sizeMultiplier 0.5 halves the 180x180 override, so folder covers decode at about 90x90.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f).into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Without asBitmap, Glide loads a Drawable, so an animated GIF can play in the grid cell.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
