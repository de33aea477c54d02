/*
 * Plays one audio URL at a time with MediaPlayer: play releases any earlier player, prepares the
 * new one asynchronously and starts it once it is prepared. The listener given at construction is
 * told both when playback ends and when it cannot start, whether through a player error or an
 * IOException. stop releases the player.
 */
package com.dratelor.xunwei.precaution.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dratelor.xunwei.junior.lib.util.LogUtil;

import java.io.IOException;

/**
 * 播放一段网络语音，放完（或放不了）时告诉监听者
 */
public class VoicePlayer {
    private final Context mContext;
    private final MediaPlayer.OnCompletionListener mListener;
    private MediaPlayer mPlayer;

    public VoicePlayer(Context context, MediaPlayer.OnCompletionListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void play(String url) {
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(mListener);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d("voice error " + what + "," + extra);
                return false; // 返回 false 时 MediaPlayer 接着回调 onCompletion
            }
        });
        try {
            mPlayer.setDataSource(mContext, Uri.parse(url));
            mPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtil.e("VoicePlayer", e);
            // The listener is passed the unprepared player here, so it must not rely on anything
            // having played.
            mListener.onCompletion(mPlayer);
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the field makes a second stop, or the stop at the start of the next play, do
            // nothing.
            mPlayer = null;
        }
    }
}
