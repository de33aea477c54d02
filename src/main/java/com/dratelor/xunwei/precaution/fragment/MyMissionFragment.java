/*
 * Shows the signed-in user's missions in a pull-refresh list, refetching the whole list from the
 * server each time the fragment resumes. A placeholder image replaces the list when it comes back
 * empty or the request fails. Results are sorted with the latest start time first before a fresh
 * MyMissionListAdapter is installed. Item clicks come back through OnMyMissionItemClick, which
 * opens a patrol or stand detail screen based on the mission's sub-type name.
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
import com.dratelor.xunwei.precaution.activity.AccessStandMissionDetailActivity;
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

public class MyMissionFragment extends BaseFragment implements XListView.IXListViewListener,MyMissionItemOnClickListener {
    private XListView mListView;
    private MyMissionListAdapter mAdapter;
    private ImageView noMissionImg;
    public MyMissionFragment(){}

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
        // Each resume reloads the full list, so returning from a detail screen shows current data.
        loadData();
        super.onResume();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_mission,null);
        noMissionImg = (ImageView)view.findViewById(R.id.no_mission_image);
        mListView = (XListView) view.findViewById(R.id.my_mission_list);
        // Pull-to-refresh is on and loading more is off; the success callback calls stopRefresh to
        // end any refresh animation.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadData(){
        CommonRequest req = new CommonRequest();
        req.setSession(SpUtil.getSp().read("session", ""));

        // The loading dialog is dismissed in both the success and the error callback.
        mActivity.openLoadingDialog(null,true);

        Request.getRequest(this).post("https://api.example/hamipeople-rs/mission/myMissionList",
                GetMyMissionListResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetMyMissionListResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetMyMissionListResult result) {
                        mActivity.dismissLoadingDialog();
                        mListView.stopRefresh();
                        // A non-empty list shows the list view. A null or empty list hides it and
                        // shows noMissionImg instead, as the error path also does.
                        if (result.getMissionList() != null && result.getMissionList().size() > 0){
                            noMissionImg.setVisibility(View.INVISIBLE);
                            mListView.setVisibility(View.VISIBLE);
                            refresh(result.getMissionList());
                        } else {
                            noMissionImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.INVISIBLE);
                        }

                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        mActivity.dismissLoadingDialog();
                        noMissionImg.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.INVISIBLE);
                    }
                });
    }

    private void refresh(List<MyMissionListInfoBean> list) {
        if (null != list && list.size() > 0) {
            // The comparator returns 1 when lhs starts earlier, so later start times come first:
            // missions starting on day 2 and day 1 sort as day 2, then day 1. Equal dates give 0.
            // Start times are parsed with DateUtil.stringToDate on every comparison.
            Collections.sort(list, new Comparator<MyMissionListInfoBean>() {
                @Override
                public int compare(MyMissionListInfoBean lhs, MyMissionListInfoBean rhs) {
                    Date date1 = DateUtil.stringToDate(lhs.getStartTime());
                    Date date2 = DateUtil.stringToDate(rhs.getStartTime());
                    if (date1.before(date2)) {
                        return 1;
                    }
                    return date1.equals(date2) ? 0 : -1;
                }
            });
            // A new adapter is built on each load, with this fragment passed in as its item click
            // listener.
            mAdapter = new MyMissionListAdapter(mActivity,list,this);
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
    public void OnMyMissionItemClick(int position,MyMissionListInfoBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Contants.BundleKey.MYMISSION,bean);
        // Sub-type names containing the patrol keyword open AccessPatrolMissionDetailActivity, and
        // those containing the guard keyword open AccessStandMissionDetailActivity. Any other name
        // opens nothing. The mission bean travels in the bundle under MYMISSION.
        if (bean.getSubTypeName().contains("巡逻")){
            mActivity.jump(AccessPatrolMissionDetailActivity.class,false, bundle);
        }else if (bean.getSubTypeName().contains("站岗")){
            mActivity.jump(AccessStandMissionDetailActivity.class,false, bundle);
        }
    }
}
