/*
 * Shows a red rounded badge over a target view. On the first toggle it moves the target into a new
 * FrameLayout at the target's old place and adds itself on top, aligned by the chosen corner
 * gravity. Later calls only flip visibility.
 */
package com.dratelor.xunwei.junior.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示时把目标 View 包进 FrameLayout，角标盖在它的一角
 */
public class BadgeView2 extends TextView {
    /** 位置 1 左上，2 右上，3 左下，4 右下 */
    private static final int[] GRAVITIES = {Gravity.CENTER, Gravity.TOP | Gravity.START,
            Gravity.TOP | Gravity.END, Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END};
    /**
     * Must already have a ViewGroup parent when toggle first runs.
     */
    private final View mTarget;
    /**
     * Index into GRAVITIES, valid from 0 to 4. The default 2 is the top right corner.
     */
    private int mPosition = 2;

    public BadgeView2(Context context, View target) {
        super(context);
        mTarget = target;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // Padding and corner radius are raw pixels, not dp.
        setPadding(8, 0, 8, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(20);
        setBackground(bg);
    }

    /**
     * The gravity is read only when the badge is first attached, so set the position before the
     * first toggle.
     */
    public void setBadgePosition(int position) {
        mPosition = position;
    }

    public void toggle() {
        // A badge with no parent has not wrapped the target yet.
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) mTarget.getParent();
            int index = parent.indexOfChild(mTarget);
            ViewGroup.LayoutParams params = mTarget.getLayoutParams();
            parent.removeView(mTarget);
            FrameLayout frame = new FrameLayout(getContext());
            // The frame takes the target's index and layout params, so siblings keep their order
            // and the frame sizes like the target did.
            parent.addView(frame, index, params);
            frame.addView(mTarget);
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITIES[mPosition]));
            setVisibility(View.VISIBLE);
        } else {
            // Later toggles switch between VISIBLE and GONE without touching the layout.
            setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
