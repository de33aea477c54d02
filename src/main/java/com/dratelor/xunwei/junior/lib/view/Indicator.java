/*
 * A tab strip whose child views are the tabs. It draws a colored line under the current tab and
 * keeps the line in step with a ViewPager. Tabs are collected once after inflation. Tab clicks
 * move the pager, and pager callbacks move the line through mOffset and redraw.
 */
package com.dratelor.xunwei.junior.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dratelor.xunwei.junior.lib.R;

/**
 * 标签指示器：子 View 为各标签，点击切换 ViewPager，当前标签下画一条线
 */
public class Indicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface IndicatorClickListener {
        void onItemClick(int itemid);

        void onItemSelected(View[] tabs, View tab, int itemid);
    }

    private final Paint mPaint = new Paint();
    /**
     * Filled only in onFinishInflate, so children added later in code are not treated as tabs.
     */
    private View[] mTabs = new View[0];
    /**
     * The strip width is divided by this count to size each tab's line. The default 1 makes the
     * line span the full width.
     */
    private int mVisibleCount = 1;
    /**
     * Position of the line in tab units. It is fractional while a page is being swiped.
     */
    private float mOffset;
    private ViewPager mViewPager;
    private IndicatorClickListener mListener;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        mPaint.setColor(a.getColor(R.styleable.Indicator_indicator_color, 0xff3f7fd6));
        a.recycle();
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabs = new View[getChildCount()];
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i] = getChildAt(i);
            // index is captured per tab. A click notifies the listener before it switches the
            // pager.
            mTabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(index);
                    }
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
        }
    }

    public void setClickListener(IndicatorClickListener listener) {
        mListener = listener;
    }

    public void setVisibleItemCount(int count) {
        mVisibleCount = count;
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        // Called directly, so the line and the listener update even when the pager reports no
        // selection change.
        onPageSelected(position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // For example, width 900 and 3 visible tabs give 300 px per tab, so offset 1.5 draws from
        // 450 to 750, along the bottom 6 px.
        float width = (float) getWidth() / mVisibleCount;
        canvas.drawRect(mOffset * width, getHeight() - 6, (mOffset + 1) * width, getHeight(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Page 1 scrolled halfway gives 1.5, which slides the line between tabs.
        mOffset = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mOffset = position;
        invalidate();
        // Pages without a matching tab still move the line but do not notify the listener.
        if (mListener != null && position < mTabs.length) {
            mListener.onItemSelected(mTabs, mTabs[position], position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
