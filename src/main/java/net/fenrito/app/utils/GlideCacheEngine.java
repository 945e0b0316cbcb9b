package net.fenrito.app.utils;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

/**
 * Gives the picture picker a local file for a remote resource, fetched into and served from
 * Glide's disk cache. Blocks until the file is there; the picker calls it off the main thread.
 */
public class GlideCacheEngine implements CacheResourcesEngine {

    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static synchronized GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            instance = new GlideCacheEngine();
        }
        return instance;
    }

    /**
     * Local path of the cached copy of url, or "" when it cannot be had.
     */
    @Override
    public String onCachePath(Context context, String url) {
        try {
            File file = Glide.with(context).asFile().load(url).submit().get();
            return file == null ? "" : file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(GlideCacheEngine.class.getSimpleName(), "缓存失败:" + url, e);
            return "";
        }
    }
}
