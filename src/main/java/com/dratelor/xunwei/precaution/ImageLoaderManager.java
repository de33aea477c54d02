/*
 * Loads local image files into ImageViews through Glide.
 */
package com.dratelor.xunwei.precaution;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载
 */
public class ImageLoaderManager {

    /** 把本地图片文件显示到 ImageView */
    public static void loadDisk(String path, ImageView imageView) {
        // The request is tied to the view's context, so Glide follows that context's lifecycle.
        Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
    }
}
