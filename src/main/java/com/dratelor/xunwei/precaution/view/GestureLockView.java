/*
 * Turns touches on a 3x3 grid into a pattern key. One touch sequence collects the dots it passes
 * near, in order and each only once. On release, the dot numbers are joined into a string such as
 * "0125" and handed to the listener, together with whether it matched the stored key; with no key
 * set, every pattern counts as a success. The grid starts at the top-left corner, and its cell is
 * a third of the shorter side. onDraw shows the dots, the lines between the picked dots, and a
 * line to the finger.
 */
package com.dratelor.xunwei.precaution.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：手指划过的点按序号（0-8）连成 key；设了 key 时与之比较
 */
public class GestureLockView extends View {

    public interface OnGestureFinishListener {
        void OnGestureFinish(boolean success, String key);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mPath = new ArrayList<>();
    private String mKey;
    private OnGestureFinishListener mListener;
    private float mTouchX;
    private float mTouchY;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(8);
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        mListener = listener;
    }

    /**
     * In a 300x450 view each cell is 100, so dot 5 is centred at (250, 150).
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int point) {
        return (point % 3 + 0.5f) * cell();
    }

    private float centerY(int point) {
        return (point / 3 + 0.5f) * cell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.clear();
                // fall through: the first point counts too
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    // A touch reaches a dot when it is within a third of a cell of the dot's
                    // centre, 33.3 pixels for a cell of 100. Dots one cell apart cannot both be
                    // reached by one event, and a dot the finger skips over between two events is
                    // not added.
                    if (!mPath.contains(i) && Math.hypot(mTouchX - centerX(i), mTouchY - centerY(i)) < cell() / 3) {
                        mPath.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder key = new StringBuilder();
                for (int point : mPath) {
                    key.append(point);
                }
                // The path is emptied before the callback, so the redraw shows no pattern; a tap
                // that hit no dot reports nothing.
                mPath.clear();
                if (mListener != null && key.length() > 0) {
                    mListener.OnGestureFinish(TextUtils.isEmpty(mKey) || mKey.equals(key.toString()), key.toString());
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            mPaint.setColor(mPath.contains(i) ? Color.rgb(63, 127, 214) : Color.LTGRAY);
            canvas.drawCircle(centerX(i), centerY(i), cell() / 6, mPaint);
        }
        mPaint.setColor(Color.rgb(63, 127, 214));
        for (int i = 1; i < mPath.size(); i++) {
            canvas.drawLine(centerX(mPath.get(i - 1)), centerY(mPath.get(i - 1)),
                    centerX(mPath.get(i)), centerY(mPath.get(i)), mPaint);
        }
        if (!mPath.isEmpty()) {
            int last = mPath.get(mPath.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
    }
}
