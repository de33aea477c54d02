/*
 * Custom View that draws one dot per page, filling the dot at mCurrent and stroking all the
 * others. setCurrent is the only path that changes the count or position, and the count drives
 * both the measured size and the drawing loop.
 */
package com.dratelor.xunwei.precaution.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的圆点指示器：每项一个圆圈，当前项实心（填充色），其余空心（描边色）
 */
public class CircleFlowIndicator extends View {
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCount;
    private int mCurrent;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is 4dp; for example, density 2 gives 8px, and the 1dp stroke becomes 2px.
        mRadius = 4 * density;
        mFill.setColor(Color.WHITE);
        mStroke.setColor(Color.WHITE);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setStrokeWidth(density);
    }

    public void setFillColor(int color) {
        mFill.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStroke.setColor(color);
        invalidate();
    }

    /** ViewFlow 换项时调用 */
    void setCurrent(int current, int count) {
        mCurrent = current;
        // Width depends on mCount, so only a change in count needs a layout pass, while a new
        // position just redraws; a current outside 0..count-1 leaves every dot hollow.
        if (count != mCount) {
            mCount = count;
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a 4r slot, a 2r diameter plus a 2r gap; with r=8px and 5 dots this
        // measures 160px wide plus padding, and 24px tall.
        int width = (int) (mCount * 4 * mRadius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (3 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 圆点居中排开，间距为一个直径
        float left = (getWidth() - mCount * 4 * mRadius) / 2 + 2 * mRadius;
        float cy = getHeight() / 2f;
        // In the example above with a width of 200, left is (200-160)/2+16=36, so the dots sit at
        // x=36, 68, 100, 132 and 164.
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(left + i * 4 * mRadius, cy, mRadius, i == mCurrent ? mFill : mStroke);
        }
    }
}
