package com.dratelor.xunwei.precaution;

import android.content.Context;

import java.io.File;

/**
 * 应用的缓存目录，应用启动时 init
 */
public class AppCacheManager {
    /** 拍照等生成的图片放在这里 */
    public static File cache_image_dir;

    public static void init(Context context) {
        cache_image_dir = new File(context.getCacheDir(), "image");
    }
}
