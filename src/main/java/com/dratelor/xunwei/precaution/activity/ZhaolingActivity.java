/*
 * Fetches the lost-and-found list from the server and shows it in a pull-to-refresh XListView;
 * tapping a row opens ZhaolingDetailActivity with that MicroBean. onCreate builds the views and
 * then calls loadData, and a pull-down calls loadData again through onRefresh. Each non-empty
 * response replaces mAdapter with a new ZhaolingListAdapter. An empty response, or an error before
 * any data has loaded, swaps the list for the no_mission_image placeholder. A null mAdapter is
 * what marks that no rows have been shown yet.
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
import com.dratelor.xunwei.precaution.adapter.ZhaolingListAdapter;
import com.dratelor.xunwei.precaution.bean.MicroBean;
import com.dratelor.xunwei.precaution.listener.MicroItemOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetZhaolingListResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.List;

public class ZhaolingActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, MicroItemOnClickListener {
    private static final String TAG = ZhaolingActivity.class.getSimpleName();

    private XListView mListView;
    private ZhaolingListAdapter mAdapter;

    private ImageView noMissionImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_zhaoling);

        initView();

        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.失物招领).setLeftImg(R.mipmap.titlebar_back, this);

        noMissionImg = (ImageView) findViewById(R.id.no_mission_image);

        mListView = (XListView)findViewById(R.id.zhaoling_list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        // Registering this activity is what makes a pull-down reach onRefresh and reload the data.
        mListView.setXListViewListener(this);
    }

    private void loadData() {
        final CommonRequest req = new CommonRequest();

        // The session stored under the "session" key goes with every request; if none is stored,
        // an empty string is sent.
        req.setSession(SpUtil.getSp().read("session", ""));

        // Both callbacks dismiss this dialog, so it closes on success and on failure alike.
        openLoadingDialog(null, true);

        Request.getRequest(this).post("https://service.example/hamipeople-rs/microPolice/lostAndFoundList",
                GetZhaolingListResult.class,
                req,
                true,
                CachePolicy.NONE,
                new SuccListener<GetZhaolingListResult>() {
                    // The dialog and the refresh spinner are stopped first, so they end whether
                    // the list turns out filled or empty.
                    @Override
                    public void onSuccess(IRequest<?> request, GetZhaolingListResult result) {
                        ZhaolingActivity.this.dismissLoadingDialog();
                        mListView.stopRefresh();

                        // A null or empty list counts as no data: the list is made INVISIBLE,
                        // which keeps its layout space, and the placeholder image is shown in its
                        // place.
                        if (result.getLostAndFoundList() != null && result.getLostAndFoundList().size() > 0) {
                            ZhaolingActivity.this.refresh(result.getLostAndFoundList());
                        } else {
                            noMissionImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                new ErrorListener() {
                    // Runs on network or server failure, and error.errmsg carries the message
                    // shown to the user.
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ZhaolingActivity.this.dismissLoadingDialog();

                        // The placeholder replaces the list only while no adapter has been set.
                        // After one good load, a failed refresh leaves the old rows visible and
                        // only shows the toast.
                        if (mAdapter == null) {
                            noMissionImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }

                        mListView.stopRefresh();
                        ToastUtils.show(ZhaolingActivity.this, error.errmsg);
                    }
                }
        );
    }

    /**
     * Builds a fresh adapter on each load instead of updating the old one, so the rows always show
     * only the latest response. The size check repeats the caller's check.
     */
    private void refresh(List<MicroBean> list) {
        if (list != null && list.size() > 0) {
            mAdapter = new ZhaolingListAdapter(ZhaolingActivity.this, list, ZhaolingActivity.this);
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
     * Passes the tapped MicroBean under Contants.BundleKey.MICRO, the key ZhaolingDetailActivity
     * reads in onCreate.
     */
    @Override
    public void OnZongZhiItemClick(int position, MicroBean microBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Contants.BundleKey.MICRO, microBean);
        jump(ZhaolingDetailActivity.class, false, bundle);
    }
}
