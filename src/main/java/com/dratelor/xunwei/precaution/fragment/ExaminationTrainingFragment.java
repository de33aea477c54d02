/*
 * Shows the user's missions in a pull-to-refresh list, fetched from the server each time the
 * fragment resumes. createView starts with the empty-mission image shown and the list hidden;
 * loadData posts the saved session, shows a loading dialog, and on success either swaps in the
 * list or keeps the image, while a failure always shows the image. refresh sorts the missions
 * newest start time first and builds a fresh adapter, and tapping an item opens the mission detail
 * screen with that mission in a Bundle.
 */
package com.dratelor.xunwei.precaution.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseFragment;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.activity.AccessPatrolMissionDetailActivity;
import com.dratelor.xunwei.precaution.adapter.MyMissionListAdapter;
import com.dratelor.xunwei.precaution.bean.MyMissionListInfoBean;
import com.dratelor.xunwei.precaution.listener.MyMissionItemOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetMyMissionListResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;
import in.srain.cube.util.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

// 演练
public class ExaminationTrainingFragment extends BaseFragment implements XListView.IXListViewListener, MyMissionItemOnClickListener {
    /**
     * Assigned in createView and used by loadData's callbacks, which run after onResume and so
     * after the view is built.
     */
    private XListView mListView;
    /**
     * Replaced with a new instance on each successful load rather than updated in place.
     */
    private MyMissionListAdapter mAdapter;
    private ImageView noMissionImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Loading here rather than in onCreate re-fetches the list every time the fragment comes
        // back to the foreground, such as on returning from the detail screen.
        loadData();
        super.onResume();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_mission, null);
        noMissionImg = (ImageView) view.findViewById(R.id.no_mission_image);
        mListView = (XListView) view.findViewById(R.id.my_mission_list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
        // Until a load succeeds with at least one mission the empty image stays in front and the
        // list is hidden.
        noMissionImg.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.INVISIBLE);
        return view;
    }

    private void loadData() {
        CommonRequest req = new CommonRequest();
        // The stored session is sent with the request; with none saved, an empty string is sent.
        req.setSession(SpUtil.getSp().read("session", ""));
        // Both callbacks below dismiss this dialog.
        mActivity.openLoadingDialog(null, true);
        Request.getRequest(this).post("https://mission.example/rs/mission/myMissionList",
                GetMyMissionListResult.class,
                req,
                true,
                CachePolicy.NONE,
                //请求成功的回调
                new SuccListener<GetMyMissionListResult>() {

                    @Override
                    public void onSuccess(IRequest<?> request, GetMyMissionListResult result) {
                        mActivity.dismissLoadingDialog();
                        mListView.stopRefresh();
                        // A null or empty mission list shows the empty image.
                        if (result.getMissionList() != null && result.getMissionList().size() > 0) {
                            noMissionImg.setVisibility(View.INVISIBLE);
                            mListView.setVisibility(View.VISIBLE);
                            refresh(result.getMissionList());
                        } else {
                            noMissionImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }
                    }
                },

                //请求失败的回调
                new ErrorListener() {

                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        mActivity.dismissLoadingDialog();
                        // On failure the list is hidden rather than kept, so a failed reload shows
                        // the empty image even if missions were loaded before.
                        noMissionImg.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.INVISIBLE);
                    }
                });
    }


    private void refresh(List<MyMissionListInfoBean> list) {
        if (list != null && list.size() > 0) {
            // 添加计划时间排序
            Collections.sort(list, new Comparator<MyMissionListInfoBean>() {
                @Override
                public int compare(MyMissionListInfoBean lhs, MyMissionListInfoBean rhs) {
                    Date date1 = DateUtil.stringToDate(lhs.getStartTime());
                    Date date2 = DateUtil.stringToDate(rhs.getStartTime());
                    if (date1.equals(date2)) {
                        return 0;
                    }
                    if (date1.before(date2)) {
                        return 1;
                    }
                    return -1;
                }
            });
            // The click listener is this fragment, so item taps reach OnMyMissionItemClick.
            mAdapter = new MyMissionListAdapter(mActivity, list, this);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnMyMissionItemClick(int position, MyMissionListInfoBean bean) {
        Bundle bundle = new Bundle();
        // The whole bean goes to the detail activity under the MYMISSION key, so it must stay
        // Serializable.
        bundle.putSerializable(Contants.BundleKey.MYMISSION, bean);
        mActivity.jump(AccessPatrolMissionDetailActivity.class, false, bundle);
    }
}
