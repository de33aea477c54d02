/*
 * Runs a carousel that holds one adapter item as its only child: show rebinds or replaces that
 * child and reports the position to the indicator. A single Runnable, posted by schedule, advances
 * the position and posts itself again, so the timer keeps ticking for as long as auto flow is on.
 * schedule always removes any pending post first, so at most one is ever queued. Detaching removes
 * the post, and attaching posts it again.
 */
package com.dratelor.xunwei.precaution.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 轮播图：一次显示适配器的一项；开启计时器后每隔 timeSpan 毫秒换到下一项，末项之后回到第一项。
 * 当前项交给 CircleFlowIndicator 显示。计时器可在 setAdapter 之前开启，没有内容时只是继续计时。
 */
public class ViewFlow extends FrameLayout {
    private Adapter mAdapter;
    private CircleFlowIndicator mIndicator;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private int mPosition;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                // The position wraps around: with 3 items at position 2, the next position is
                // (2+1)%3 = 0.
                show((mPosition + 1) % mAdapter.getCount());
            }
            schedule();
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        schedule();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // Clearing first keeps the old adapter's view from being handed to the new adapter as a
        // convertView.
        removeAllViews();
        show(0);
    }

    private void show(int position) {
        // setAdapter resets the position to 0 through this call, even when the new adapter is
        // empty.
        mPosition = position;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // The current child is offered as the convertView, and it is swapped out only when the
        // adapter returns a different view, which then fills the frame.
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        View view = mAdapter.getView(position, old, this);
        if (view != old) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mIndicator != null) {
            mIndicator.setCurrent(position, mAdapter.getCount());
        }
    }

    private void schedule() {
        removeCallbacks(mNext);
        if (mAutoFlow) {
            postDelayed(mNext, mTimeSpan);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
