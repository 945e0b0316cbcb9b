/*
 * Builds cache folder paths under a fixed root folder beneath FileUtil.getSDPath. Each getter
 * joins the root, a folder name and a trailing separator, passes the path to
 * FileUtil.createNewFile, and returns its result. At application creation, the four folder getters
 * are run once.
 */
package net.fenrito.app.utils.bridge.localstorage;

import android.content.Context;

import java.io.File;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.utils.bridge.BridgeLifeCycleListener;
import net.fenrito.app.utils.cache.FileUtil;

public class LocalFileStorageManager implements BridgeLifeCycleListener {
    // 根文件夹名
    private static final String FILE_ROOT_NAME = "DCDC_DRIVER";

    // 存放头像、背景图目录名
    private static final String FOLDER_NAME_IMAGE = "image";

    // 版本更新目录
    private static final String FOLDER_NAME_VERSION_UPDATE = "update";

    // 下载目录名
    private static final String FOLDER_NAME_DOWNLOAD = "download";

    // http缓存目录名
    private static final String HTTP_DATA = "httpCache";

    @Override
    public void initOnApplicationCreate() {
        // The application instance serves as the Context for every path.
        createFilePaths(BaseApplication.getInstance());
    }

    /**
     * 一级级创建缓存文件夹
     *
     * @param ctx Context
     */
    private void createFilePaths(Context ctx) {
        // The returned paths are discarded; these calls run only for what createNewFile does with
        // each path.
        getCacheImgFilePath(ctx);
        getVersionUpdatePath(ctx);
        getDownloadPath(ctx);
        getHttpCache(ctx);
    }

    /**
     * 获取根目录
     *
     * @param ctx Context
     * @return String
     */
    private static String getCacheFilePath(Context ctx) {
        // For an SD path "/sd" this gives "/sd/DCDC_DRIVER/", so getCacheImgFilePath builds
        // "/sd/DCDC_DRIVER/image/".
        return FileUtil.getSDPath(ctx) + File.separator + FILE_ROOT_NAME + File.separator;
    }


    public static String getCacheImgFilePath(Context ctx) {
        return FileUtil.createNewFile(getCacheFilePath(ctx) + FOLDER_NAME_IMAGE + File.separator);
    }

    public static String getUserHeadPath(Context ctx, String fileName) {
        // fileName becomes a folder segment with a trailing separator, so "a.png" gives
        // ".../image/a.png/". A null fileName becomes the text "null".
        return FileUtil.createNewFile(getCacheFilePath(ctx) + FOLDER_NAME_IMAGE + File.separator + fileName + File.separator);
    }

    public static String getVersionUpdatePath(Context ctx) {
        return FileUtil.createNewFile(getCacheFilePath(ctx)+ FOLDER_NAME_VERSION_UPDATE + File.separator);
    }
    public static String getDownloadPath(Context ctx) {
        return FileUtil.createNewFile(getCacheFilePath(ctx) + FOLDER_NAME_DOWNLOAD + File.separator);
    }

    // http缓存地址
    public static String getHttpCache(Context ctx) {
        return FileUtil.createNewFile(getCacheFilePath(ctx) + HTTP_DATA  + File.separator);
    }

    /**
     * Empty, so nothing under the root folder is removed at quit.
     */
    @Override
    public void clearOnApplicationQuit() {

    }
}
