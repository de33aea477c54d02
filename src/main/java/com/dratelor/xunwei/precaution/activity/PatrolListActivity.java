/*
 * Lists the user's patrol records. It reloads on every onResume and on pull refresh, so the data
 * is refetched each time the page returns to the foreground. An empty-state image and the list
 * swap visibility: the image shows when there are no records, or when a load fails before any list
 * was shown; the list shows once records arrive. The patrol button opens IPatrolActivity, and
 * tapping a record opens PatrolTrackActivity with that record's id.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.PatrolListAdapter;
import com.dratelor.xunwei.precaution.bean.PatrolListInfoBean;
import com.dratelor.xunwei.precaution.listener.PatrolItemOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetPatrolListResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.List;

/**
 * 巡更列表页面
 */
public class PatrolListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,PatrolItemOnClickListener {

    private static final String TAG = PatrolListActivity.class.getSimpleName();

    private XListView mListView;
    private PatrolListAdapter mAdapter;
    private ImageView noPatrolImg;
    private Button patrolBtn,patrolButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_patrol_list);

        initView();
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so this covers the first load and onCreate does not load
        // on its own.
        loadData();
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.patrol_list)
                .setLeftImg(R.mipmap.titlebar_back, this);
        patrolBtn = $(R.id.patrol_button);
        patrolButton = $(R.id.patrol_button);
        noPatrolImg = $(R.id.no_patrol_image);
        //list
        mListView = $(R.id.patrol_list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);

        noPatrolImg.setOnClickListener(this);
        patrolButton.setOnClickListener(this);

        // The page starts with the empty image shown and the list invisible until the first
        // successful load.
        noPatrolImg.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_left) {
            finish();
        }
        if (id == R.id.patrol_button) {
            jump(IPatrolActivity.class,false,new Bundle());
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        CommonRequest req = new CommonRequest();
        req.setSession(SpUtil.getSp().read("session", ""));

        // A loading dialog opens for every load, including pull refresh. Both callbacks dismiss
        // it.
        openLoadingDialog(null, true);
        Request.getRequest(this).post("https://service.example/app-rs/patrol/patrolRecordList",
                GetPatrolListResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetPatrolListResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request,
                                          GetPatrolListResult result) {
                        dismissLoadingDialog();
                        // A null list and an empty list are both treated as no records.
                        if (result.getPatrolList() != null && result.getPatrolList().size() > 0) {

                            noPatrolImg.setVisibility(View.INVISIBLE);
                            mListView.setVisibility(View.VISIBLE);

                            refresh(result.getPatrolList());
                        } else {
                            // refresh() is not called on this path, so the pull indicator has to
                            // be stopped here.
                            mListView.stopRefresh();
                            noPatrolImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        mListView.stopRefresh();
                        // A failed load keeps a list that is already shown. The empty image
                        // appears only when no adapter was ever set. No error message is shown on
                        // this page.
                        if (mAdapter == null) {
                            noPatrolImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * 刷新列表
     */
    private void refresh(List<PatrolListInfoBean> list) {
        mListView.stopRefresh();
        if (list != null) {
            // Each load builds a new adapter, and this activity receives item clicks through it.
            mAdapter = new PatrolListAdapter(this, list, this);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onRefresh() {
        //刷新
        loadData();
    }

    @Override
    public void onLoadMore() {
        //分页  不做处理
    }

    @Override
    public void OnPatrolItemClick(int position, PatrolListInfoBean bean) {
        Bundle bundle = new Bundle();
        // Only the record id is passed, under Contants.BundleKey.PATROL_ID.
        bundle.putInt(Contants.BundleKey.PATROL_ID,bean.getId());
        jump(PatrolTrackActivity.class, false, bundle);
    }
}
