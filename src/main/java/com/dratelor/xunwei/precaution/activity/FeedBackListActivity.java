/*
 * Shows the user's past feedback entries in a pull-to-refresh list. loadData runs once from
 * onCreate and posts the stored session to the advice-list endpoint. On success, mList is replaced
 * with the returned list when it is not null, and refresh builds a new adapter around it. The
 * activity registers itself as the list view's listener and as the adapter's item listener.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.FeedBackListAdapter;
import com.dratelor.xunwei.precaution.bean.FeedBackBean;
import com.dratelor.xunwei.precaution.listener.FeedBackListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.FeedBackSubmitRequest;
import com.dratelor.xunwei.precaution.request.res.GetFeedBackListResult;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListActivity extends BaseActivity implements View.OnClickListener,
        FeedBackListener, XListView.IXListViewListener {
    private static final String TAG = FeedBackListActivity.class.getSimpleName();

    private XListView           mListView;

    /**
     * Starts as an empty list so that refresh always has a non-null list to show, even when the
     * server sends no entries.
     */
    private List<FeedBackBean>  mList = new ArrayList<>();

    private FeedBackListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_feedback_list);
        initView();
        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.feedback_history).setLeftImg(R.mipmap.titlebar_back, this);
        mListView = $(R.id.feedback_list);
        // Pull-down refresh is enabled while pull-up and automatic load-more are switched off, so
        // the list never requests further pages.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_left) {
            this.finish();
        }

    }

    private void loadData() {
        openLoadingDialog(null, true);
        // The submit-request type is reused here only to carry the session; no advice text is set
        // on it.
        FeedBackSubmitRequest req = new FeedBackSubmitRequest();
        req.setSession(SpUtil.getSp().read("session", ""));

        Request.getRequest(this).post(
                "https://api.example/hamipeople-rs/account/userAdviceList",
                GetFeedBackListResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetFeedBackListResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetFeedBackListResult result) {
                        dismissLoadingDialog();
                        // A null list from the server keeps the previous mList, which on the first
                        // load is the empty list created with the field, so the adapter always
                        // receives a non-null list.
                        if (result.getUserAdviceList() != null) {
                            mList = result.getUserAdviceList();
                        }
                        // Called even when the server list was null, so an empty result still
                        // installs an adapter.
                        refresh(mList);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError cubeError) {
                        // On error no adapter is set, so before the first successful load the list
                        // stays without one.
                        dismissLoadingDialog();
                        ToastUtils.show(FeedBackListActivity.this, cubeError.errmsg);
                    }
                });
    }

    /**
     * 刷新反馈列表数据
     * 
     * @param feedBacks
     */
    private void refresh(List<FeedBackBean> feedBacks) {
        // A new adapter is built on every call instead of updating the old one; this activity is
        // passed as the FeedBackListener for item clicks.
        mAdapter = new FeedBackListAdapter(FeedBackListActivity.this, feedBacks,
                FeedBackListActivity.this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void OnFeedbackItemClicked(int position, FeedBackBean feedBackBean) {

    }

}
