/*
 * Holds the app's image cache directory under the cache dir and saves bitmaps there as JPEG files.
 */
package com.dratelor.xunwei.precaution;

import android.content.Context;
import android.graphics.Bitmap;

import com.dratelor.xunwei.junior.lib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用的缓存目录，应用启动时 init
 */
public class AppCacheManager {
    /** 拍照等生成的图片放在这里 */
    public static File cache_image_dir;

    public static void init(Context context) {
        // Null until init runs, so saveImage needs init first.
        cache_image_dir = new File(context.getCacheDir(), "image");
    }

    /**
     * 相机返回的照片存成 jpg 放进图片目录，返回文件路径；存不下时为 null
     */
    public static String saveImage(Bitmap bitmap) {
        // Creates the directory if it is missing. A failure here shows up as an IOException when
        // the file is opened.
        cache_image_dir.mkdirs();
        // Named by the current time in milliseconds, so two saves in the same millisecond use the
        // same file.
        File file = new File(cache_image_dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail at the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("AppCacheManager", e);
            return null;
        }
    }
}
