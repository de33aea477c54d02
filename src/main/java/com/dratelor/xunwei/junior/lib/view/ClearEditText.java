/*
 * An EditText that forwards every focus gain and loss to one optional listener.
 */
package com.dratelor.xunwei.junior.lib.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框：焦点变化交给 OnCEFocusChangeListener（界面据此切换输入框下划线）
 */
public class ClearEditText extends EditText {

    public interface OnCEFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * Null means focus changes are not reported.
     */
    private OnCEFocusChangeListener mFocusListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCEFocusChangeListener(OnCEFocusChangeListener listener) {
        mFocusListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The superclass runs first, so the view's focus state is already updated when the
        // listener runs.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mFocusListener != null) {
            // Called for both gaining and losing focus, with the focused flag passed through.
            mFocusListener.onFocusChange(this, focused);
        }
    }
}
