/*
 * Records audio while the button is held. A down touch starts a MediaRecorder writing AAC in an
 * MPEG-4 container to a new file under the cache's voice folder. An up touch stops it and passes
 * the elapsed seconds and the file path to the listener, while a cancel stops it and deletes the
 * file. A non-null mRecorder marks a recording in progress, so finish does nothing when start
 * failed. The label switches between the press and release texts.
 */
package com.dratelor.xunwei.precaution.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.dratelor.xunwei.junior.lib.util.LogUtil;
import com.dratelor.xunwei.precaution.R;

import java.io.File;
import java.io.IOException;

/**
 * 录音按钮：按住时用 MediaRecorder 录音到缓存目录的一个文件，松开后告诉监听者录了几秒和文件路径
 */
public class MP3RecordButton extends Button {

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    public MP3RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.record_press);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_UP:
                // Every touch is consumed here, so performClick is what keeps click listeners and
                // accessibility working.
                performClick();
                finish(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void start() {
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        mFile = new File(dir, System.currentTimeMillis() + ".m4a");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            setText(R.string.record_release);
        } catch (IOException | RuntimeException e) {
            // 没有录音权限或麦克风被占用
            LogUtil.e("MP3RecordButton", e);
            release();
        }
    }

    private void finish(boolean keep) {
        if (mRecorder == null) {
            return;
        }
        // The time is measured before stopping: holding from 0 to 2500 ms gives 2.5 seconds.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 按下即松开，没有录到声音
            keep = false;
        }
        release();
        setText(R.string.record_press);
        // The file is handed over only when it is kept and a listener is set; otherwise it is
        // deleted, so no recording is left behind unreported.
        if (keep && mListener != null) {
            mListener.onFinished(seconds, mFile.getAbsolutePath());
        } else {
            mFile.delete();
        }
    }

    private void release() {
        // This is reached only when a recorder is set: from start right after creating one, and
        // from finish after its null check.
        mRecorder.release();
        mRecorder = null;
    }
}
