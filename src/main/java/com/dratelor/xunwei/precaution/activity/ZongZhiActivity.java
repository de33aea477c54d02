/*
 * Loads the comprehensive-governance list from the server into a pull-to-refresh XListView;
 * tapping a row opens ZongzhiDetailActivity with that MicroBean. It follows the same flow as the
 * lost-and-found list: onCreate calls initView and then loadData, and onRefresh calls loadData
 * again. A non-empty result installs a new ZongzhiListAdapter. An empty result, or an error while
 * mAdapter is still null, shows the no_mission_image placeholder instead of the list. The rows
 * arrive as MicroBean, the same bean type the lost-and-found screens use.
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
import com.dratelor.xunwei.precaution.adapter.ZongzhiListAdapter;
import com.dratelor.xunwei.precaution.bean.MicroBean;
import com.dratelor.xunwei.precaution.listener.MicroItemOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetZongZhiListResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.List;

public class ZongZhiActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, MicroItemOnClickListener {
    private static final String TAG = ZongZhiActivity.class.getSimpleName();

    private XListView mListView;
    private ZongzhiListAdapter mAdapter;

    private ImageView noMissionImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_zongzhi);

        initView();

        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.综治清单).setLeftImg(R.mipmap.titlebar_back, this);

        noMissionImg = (ImageView) findViewById(R.id.no_mission_image);

        mListView = (XListView)findViewById(R.id.zongzhi_list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        // Setting this activity as the listener routes pull-down gestures to onRefresh, which
        // repeats the whole request.
        mListView.setXListViewListener(this);
    }

    private void loadData() {
        final CommonRequest req = new CommonRequest();

        // An empty string is sent as the session when no value has been stored under "session".
        req.setSession(SpUtil.getSp().read("session", ""));

        // The dialog is dismissed in both the success and the error callbacks, so no outcome
        // leaves it open.
        openLoadingDialog(null, true);

        Request.getRequest(this).post("https://service.example/hamipeople-rs/microPolice/comprehensiveGovernList",
                GetZongZhiListResult.class,
                req,
                true,
                CachePolicy.NONE,
                new SuccListener<GetZongZhiListResult>() {
                    // The dialog and the refresh indicator are cleared before the result is
                    // checked, so they stop for empty results too.
                    @Override
                    public void onSuccess(IRequest<?> request, GetZongZhiListResult result) {
                        ZongZhiActivity.this.dismissLoadingDialog();
                        mListView.stopRefresh();

                        // e.g. a null list or a list of size 0 both take the else branch: the list
                        // becomes INVISIBLE, keeping its layout space, and the placeholder
                        // appears.
                        if (result.getComprehensiveGovernList() != null && result.getComprehensiveGovernList().size() > 0) {
                            ZongZhiActivity.this.refresh(result.getComprehensiveGovernList());
                        } else {
                            noMissionImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                new ErrorListener() {
                    // error.errmsg from the failed request becomes the toast text below.
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ZongZhiActivity.this.dismissLoadingDialog();

                        // The placeholder is shown only if no data has ever loaded. Once an
                        // adapter exists, a failed refresh keeps the previous rows on screen and
                        // just shows the toast.
                        if (mAdapter == null) {
                            noMissionImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }

                        mListView.stopRefresh();
                        ToastUtils.show(ZongZhiActivity.this, error.errmsg);
                    }
                }
        );
    }

    /**
     * Replaces the adapter on every load rather than changing the old one, so rows from an earlier
     * response never mix with the new ones.
     */
    private void refresh(List<MicroBean> list) {
        if (list != null && list.size() > 0) {
            mAdapter = new ZongzhiListAdapter(ZongZhiActivity.this, list, ZongZhiActivity.this);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The tapped bean is forwarded under Contants.BundleKey.MICRO, which ZongzhiDetailActivity is
     * expected to read.
     */
    @Override
    public void OnZongZhiItemClick(int position, MicroBean microBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Contants.BundleKey.MICRO, microBean);
        // The false argument is passed to jump unchanged, the same value every list screen here
        // uses when opening a detail page.
        jump(ZongzhiDetailActivity.class, false, bundle);
    }
}
