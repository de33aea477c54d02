/*
 * Shows a pull-to-refresh list of records fetched from the server, and opens a detail screen for
 * the item the user taps. onCreate builds the views and then calls loadData. loadData posts a
 * session-carrying request with caching off, and onRefresh repeats that same call. A success with
 * a non-empty list builds a new adapter through refresh. An empty list, or a failure before any
 * adapter exists, swaps the list for a placeholder image. Item taps come back through the
 * adapter's callback, which passes the tapped bean to DangerDetailActivity in a Bundle.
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
import com.dratelor.xunwei.precaution.adapter.DangerListAdapter;
import com.dratelor.xunwei.precaution.bean.MicroBean;
import com.dratelor.xunwei.precaution.listener.MicroItemOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetDangerListResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.List;

public class DangerActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener, MicroItemOnClickListener {
    private static final String TAG = DangerActivity.class.getSimpleName();
    private XListView mListView;
    private DangerListAdapter mAdapter;
    /**
     * Placeholder shown in place of the list when there is nothing to display; no code here hides
     * it again or restores the list once it is shown.
     */
    private ImageView noMissionImg;//无任图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_danger);
        initView();
        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.危险分子清单)
                .setLeftImg(R.mipmap.titlebar_back, this);
        noMissionImg = (ImageView) findViewById(R.id.no_mission_image);
        mListView = (XListView) findViewById(R.id.danger_list);
        // Only pull-down refresh is on; paging and auto-load are off, so onLoadMore is never
        // needed and stays empty.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
    }

    private void loadData() {
        CommonRequest req = new CommonRequest();
        // The session is read from shared preferences on every call, so a pull refresh always
        // sends whatever session is stored at that moment.
        req.setSession(SpUtil.getSp().read("session", ""));
        // The dialog opened here is dismissed in both callbacks, so neither success nor failure
        // leaves it on screen.
        openLoadingDialog(null, true);
        Request.getRequest(this).post(
                "https://api.service.example/hamipeople-rs/microPolice/terroristList",
                GetDangerListResult.class, req, true,
                CachePolicy.NONE,
                new SuccListener<GetDangerListResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetDangerListResult result) {
                        dismissLoadingDialog();
                        // Ends the pull-refresh animation; both callbacks call it so a failed
                        // refresh doesn't leave the header spinning.
                        mListView.stopRefresh();
                        // A null list and an empty list are handled the same way: the placeholder
                        // is shown.
                        if (result.getTerroristList() != null && result.getTerroristList().size() > 0) {
                            refresh(result.getTerroristList());
                        } else {
                            noMissionImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }

                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        // Only a failure before any successful load shows the placeholder; a
                        // failed refresh after an earlier success keeps the old rows on screen.
                        if (mAdapter == null) {
                            noMissionImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }
                        mListView.stopRefresh();
                        ToastUtils.show(DangerActivity.this, error.errmsg);
                    }
                }
        );
    }

    private void refresh(List<MicroBean> list) {
        // A new adapter is built and set on every successful load rather than updating the
        // existing one, and mAdapter keeps the latest.
        if (list != null && list.size() > 0) {
            // The activity is passed twice: once as the context and once as the
            // MicroItemOnClickListener that receives row taps.
            mAdapter = new DangerListAdapter(DangerActivity.this, list, DangerActivity.this);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image is registered with this listener, through setLeftImg in
        // initView.
        if (v.getId() == R.id.title_bar_left) {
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
        jump(DangerDetailActivity.class, false, bundle);
    }
}
