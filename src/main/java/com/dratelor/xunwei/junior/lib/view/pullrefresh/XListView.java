/*
 * A ListView with pull-to-refresh. Touch moves resize the content of a fixed header view. The
 * state field drives the arrow, progress and hint. Releasing past the threshold enters refreshing
 * and calls onRefresh, and stopRefresh returns to normal. Load-more setters are accepted but do
 * nothing.
 */
package com.dratelor.xunwei.junior.lib.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.R;

/**
 * 下拉刷新列表：列表在顶部时下拉露出头部，拉过头部高度松手即刷新，stopRefresh 收起。
 * 列表不分页，不提供加载更多。
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The header states: NORMAL below the threshold, READY past it while dragging, and REFRESHING
     * from release until stopRefresh.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;
    /** 头部露出的高度只取手指下拉距离的一半 */
    private static final int PULL_RESISTANCE = 2;

    private final View mHeader;
    private final View mHeaderContent;
    private final View mArrow;
    private final View mProgress;
    private final TextView mHint;
    /**
     * 60 dp in pixels, so a density of 2 gives 120.
     */
    private final int mHeaderHeight;
    /**
     * -1 means no gesture in progress.
     */
    private float mLastY = -1;
    private int mState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private IXListViewListener mListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = LayoutInflater.from(context).inflate(R.layout.ptr_listview_header, this, false);
        mHeaderContent = mHeader.findViewById(R.id.header_content);
        mArrow = mHeader.findViewById(R.id.header_arrow);
        mProgress = mHeader.findViewById(R.id.header_progressbar);
        mHint = (TextView) mHeader.findViewById(R.id.header_hint_text);
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // The header is added as not selectable, so it never takes list selection.
        addHeaderView(mHeader, null, false);
        // Starts fully collapsed.
        setVisibleHeight(0);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /** 不分页：调用处都关闭加载更多 */
    public void setPullLoadEnable(boolean enable) {
    }

    /**
     * Like setPullLoadEnable, this stores nothing and has no effect.
     */
    public void setAutoLoadEnable(boolean enable) {
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is in progress, so repeated calls are harmless.
        if (mState == STATE_REFRESHING) {
            setState(STATE_NORMAL);
            setVisibleHeight(0);
        }
    }

    private int getVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    /** 头部露出的高度（列表给头部的高度不能为 0，所以改的是里面内容的高度） */
    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
        // Clamped at 0, so pushing up past closed cannot give a negative height.
        params.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(params);
    }

    private void setState(int state) {
        mState = state;
        // Only the refreshing state shows the progress bar in place of the arrow. The READY state
        // turns the arrow by 180 degrees.
        mArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
        mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        mArrow.setRotation(state == STATE_READY ? 180 : 0);
        mHint.setText(state == STATE_READY ? R.string.header_hint_refresh_ready
                : state == STATE_REFRESHING ? R.string.header_hint_refresh_loading : R.string.header_hint_refresh_normal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The change since the last event, not since the finger went down, so each move
                // adds only its own step.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only at the top of the list, and either while the header is already open
                // or when the finger moves down. Pushing up then shrinks an open header.
                if (mEnablePullRefresh && mState != STATE_REFRESHING && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    // A 30 px finger move changes the header by 15 px because of PULL_RESISTANCE.
                    setVisibleHeight(getVisibleHeight() + (int) (deltaY / PULL_RESISTANCE));
                    // With a 120 px threshold, a height of 121 is READY and 120 is still NORMAL.
                    setState(getVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
                    // Consumed, so the list does not also scroll during the pull.
                    return true;
                }
                break;
            // Every action other than down and move, including up and cancel, ends the gesture
            // here.
            default:
                mLastY = -1;
                // Releasing while READY starts a refresh and holds the header at its full height
                // until stopRefresh.
                if (mState == STATE_READY) {
                    setState(STATE_REFRESHING);
                    setVisibleHeight(mHeaderHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (mState != STATE_REFRESHING) {
                    // Releasing below the threshold snaps the header closed. An ongoing refresh
                    // keeps its header.
                    setVisibleHeight(0);
                }
                break;
        }
        // The list still gets every event it was not denied, so clicks and scrolling keep working.
        return super.onTouchEvent(ev);
    }
}
