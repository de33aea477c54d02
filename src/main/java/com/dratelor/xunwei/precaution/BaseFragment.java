/*
 * Base fragment that places the subclass's view under a TitleBar in a vertical root and keeps its
 * host as a BaseActivity.
 */
package com.dratelor.xunwei.precaution;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratelor.xunwei.junior.lib.view.TitleBar;

import in.srain.cube.request.RequestAble;

/**
 * Fragment 基类：标题栏在内容之上，mActivity 为所在的界面
 */
public abstract class BaseFragment extends Fragment implements RequestAble {
    protected BaseActivity mActivity;
    private TitleBar mTitleBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) context;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title bar is always added here. It stays hidden until something is set on it or
        // hideTitleBar is called.
        mTitleBar = new TitleBar(mActivity);
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The root is passed as the container, but the returned view is added below with its own
        // weighted params.
        View content = createView(inflater, root, savedInstanceState);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * Valid only after onCreateView has created the bar.
     */
    public void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }
}
