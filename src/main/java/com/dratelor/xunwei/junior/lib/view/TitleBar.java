/*
 * A title bar inflated from R.layout.title_bar with a back-style image, a title and a right-side
 * text. Each setter fills its part, makes the bar visible and returns the bar for chaining.
 */
package com.dratelor.xunwei.junior.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.R;

/**
 * 标题栏：左图标、标题、右文字，点击时 View 的 id 为 title_bar_left / title_bar_right。
 * 设了内容才显示，空的标题栏不占地方。
 */
public class TitleBar extends LinearLayout {
    private final ImageView mLeftImg;
    private final TextView mTitle;
    private final TextView mRightText;

    public TitleBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        mLeftImg = (ImageView) findViewById(R.id.title_bar_left);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mRightText = (TextView) findViewById(R.id.title_bar_right);
        // Starts hidden, so a bar with nothing set takes no space.
        setVisibility(View.GONE);
    }

    public TitleBar setTitle(int resId) {
        mTitle.setText(resId);
        setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setLeftImg(int resId, OnClickListener listener) {
        mLeftImg.setImageResource(resId);
        // The left image and right text become visible only when set. Their visibility in the
        // layout is otherwise decided by R.layout.title_bar.
        mLeftImg.setVisibility(View.VISIBLE);
        mLeftImg.setOnClickListener(listener);
        setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setRightText(int resId, OnClickListener listener) {
        mRightText.setText(resId);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setOnClickListener(listener);
        setVisibility(View.VISIBLE);
        return this;
    }
}
