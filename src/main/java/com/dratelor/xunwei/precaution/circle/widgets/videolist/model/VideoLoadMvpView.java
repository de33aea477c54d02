/*
 * Callbacks a video list item implements so a loader can report load start, a ready path, a
 * prepared player and a stop, and fetch its TextureVideoView for updating.
 */
package com.dratelor.xunwei.precaution.circle.widgets.videolist.model;

import android.media.MediaPlayer;

import com.dratelor.xunwei.precaution.circle.widgets.videolist.widget.TextureVideoView;

public interface VideoLoadMvpView {

    /**
     * 开始加载视频
     */
    void videoBeginning();

    /**
     * 视频加载完成
     * @param videoPath
     */
    void videoResourceReady(String videoPath);

    /**
     * 获取当前的视频视图，以便在视频可视化的时候更新
     */
    TextureVideoView getVideoView();

    /**
     * MediaPlayer准备好
     * @param mp
     */
    void videoPrepared(MediaPlayer mp);

    /**
     * 视频停止
     */
    void videoStopped();
}
