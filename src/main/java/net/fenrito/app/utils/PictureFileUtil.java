/*
 * Static launchers for third-party picker screens. Each opens a picker from the given Activity,
 * and the selection comes back to that Activity's result callback under the requestCode passed in.
 * openGalleryPic shows an image-only, multi-select PictureSelector gallery with a camera button
 * and compression. openFile opens a MaterialFilePicker file browser.
 */
package net.fenrito.app.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.nbsp.materialfilepicker.MaterialFilePicker;

public class PictureFileUtil {

    /**
     * Opens a portrait, image-only gallery that allows 1 to 9 selections and can return an empty
     * selection. Crop settings are configured, but enableCrop(false) leaves cropping off.
     */
    public static void openGalleryPic(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isWithVideoImage(false)// 图片和视频是否可以同选
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())//设置app级别加载资源缓存
                .maxSelectNum(9)//最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置相册Activity方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩 
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(requestCode);
    }

    public static void openGalleryAudio(Activity activity, int requestCode) {
    }

    /**
     * Opens a file browser that shows hidden files and folders and allows directory filtering. The
     * chosen path is returned under requestCode.
     */
    public static void openFile(Activity activity, int requestCode) {
        new MaterialFilePicker()
                .withActivity(activity)
                .withRequestCode(requestCode)
                .withFilterDirectories(true) // Set directories filterable
                .withHiddenFiles(true) // Show hidden files and folders
                .start();
    }

}
