/*
 * Lists the break-faith records fetched from the server in a pull-to-refresh list, and opens a
 * detail screen for a tapped record. onCreate builds the views and calls loadData, and every
 * pull-down calls loadData again. Each successful, non-empty response then replaces the adapter
 * through refresh. The success and error callbacks switch between the empty-state image and the
 * list, and the error path uses whether mAdapter has been set to tell if anything is already on
 * screen. A tapped record's MicroBean is handed to ShiXinDetailActivity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.ShiXinListAdapter;
import com.dratelor.xunwei.precaution.bean.MicroBean;
import com.dratelor.xunwei.precaution.listener.MicroItemOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetShiXinListResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.List;

/**
 * 失信名单列表
 */
public class ShiXinActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, MicroItemOnClickListener {

    private static final String TAG = ShiXinActivity.class.getSimpleName();


    /**
     * 暂无任务图标
     */
    private ImageView noMissionImg;

    private XListView mListView;
    private ShiXinListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_shixin);
        initView();
        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.失信名单).setLeftImg(R.mipmap.titlebar_back, this);
        noMissionImg = (ImageView) findViewById(R.id.no_mission_image);
        mListView = (XListView) findViewById(R.id.shixin_list);
        // Only pull-down refresh is enabled and paging is switched off, which matches a loadData
        // that always fetches the whole list in one request.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
    }


    private void loadData() {
        CommonRequest req = new CommonRequest();
        // The session token is read from shared preferences under "session", with an empty string
        // when none is stored.
        req.setSession(SpUtil.getSp().read("session", ""));
        // Both the success and error callbacks dismiss this dialog, so it never outlives the
        // request.
        openLoadingDialog(null, true);
        Request
                .getRequest(this)
                .post("https://service.example/hamipeople-rs/microPolice/breakFaithList",
                        GetShiXinListResult.class, req, true, CachePolicy.NONE,
                        new SuccListener<GetShiXinListResult>() {
                            @Override
                            public void onSuccess(IRequest<?> request,
                                                  GetShiXinListResult result) {
                                dismissLoadingDialog();
                                // The pull-refresh header is reset on every success, whether or
                                // not any rows came back.
                                mListView.stopRefresh();
                                // A null or empty list counts as "no data": the empty-state image
                                // is shown and the list is hidden instead of calling refresh.
                                if (result.getBreakFaithList() != null && result.getBreakFaithList().size() > 0) {
                                    refresh(result.getBreakFaithList());
                                } else {
                                    noMissionImg.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, new ErrorListener() {

                            @Override
                            public void onError(IRequest<?> request,
                                                CubeError error) {
                                dismissLoadingDialog();
                                // The list is hidden only when no adapter has been set yet, so a
                                // failed pull-down keeps previously loaded rows visible and only
                                // shows the toast.
                                if (mAdapter == null) {
                                    noMissionImg.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.INVISIBLE);
                                }
                                mListView.stopRefresh();
                                ToastUtils.show(ShiXinActivity.this, error.errmsg);
                            }
                        });
    }


    private void refresh(List<MicroBean> beanList) {
        // A new adapter is built on every call rather than an existing one being updated. An empty
        // or null list leaves the current adapter in place.
        if (beanList != null && beanList.size() > 0) {
            mAdapter = new ShiXinListAdapter(this, beanList, this);
            mListView.setAdapter(mAdapter);
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_bar_left) {
            finish();
        }
    }


    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void OnZongZhiItemClick(int position, MicroBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Contants.BundleKey.MICRO, bean);
        jump(ShiXinDetailActivity.class, false, bundle);
    }

}
