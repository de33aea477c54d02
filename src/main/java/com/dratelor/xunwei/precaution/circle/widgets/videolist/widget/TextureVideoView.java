/*
 * A TextureView with no extra behaviour; it has only the Context constructor, so instances are
 * created in code.
 */
package com.dratelor.xunwei.precaution.circle.widgets.videolist.widget;

import android.content.Context;
import android.view.TextureView;

/**
 * 列表里放视频的视图（VideoLoadMvpView.getVideoView 返回它）
 */
public class TextureVideoView extends TextureView {

    public TextureVideoView(Context context) {
        super(context);
    }
}
