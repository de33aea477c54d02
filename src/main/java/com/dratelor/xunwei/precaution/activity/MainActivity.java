/*
 * Home screen. onCreate builds the feature grid, starts ConnService, puts LeftFragment into the
 * drawer, adds MyMissionFragment and starts AMap location updates. onResume reloads the mission
 * hall list from the server every time the screen is shown. The latest good location (mLocation)
 * and the list adapter meet in showDistances, which both the location callback and the load
 * callback call, so whichever arrives last applies the location. Grid taps jump to each item's
 * target class, except clue reports, which first fetch the account's role to choose one of three
 * list screens.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.GridViewAdapter;
import com.dratelor.xunwei.precaution.adapter.MissionListAdapter;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;
import com.dratelor.xunwei.precaution.fragment.LeftFragment;
import com.dratelor.xunwei.precaution.listener.LeftMenuListener;
import com.dratelor.xunwei.precaution.bean.MissionListInfoBean;
import com.dratelor.xunwei.precaution.fragment.MyMissionFragment;
import com.dratelor.xunwei.precaution.listener.MissionItemOnClickListener;
import com.dratelor.xunwei.precaution.request.API;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetMissionListResult;
import com.dratelor.xunwei.precaution.request.res.GetPersonInfoResult;
import com.dratelor.xunwei.precaution.service.ConnService;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：功能宫格，左侧菜单（标题栏左图标打开），启动在线心跳；定位后任务大厅显示各任务的距离
 */
public class MainActivity extends BaseActivity implements GridViewAdapter.OnMenuItemClickListener,
        LeftMenuListener, MissionItemOnClickListener, AMapLocationListener {
    /**
     * Its adapter is replaced on every successful load, so code fetches the current adapter from
     * the view instead of holding one.
     */
    private ListView mMissionListView;
    private AMapLocationClient mlocationClient;
    /**
     * Last successful fix; null until the first one, and failed fixes never overwrite it.
     */
    private AMapLocation mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getTitleBar().setTitle(R.string.app_name);
        GridView grid = $(R.id.home_grid);
        grid.setAdapter(new GridViewAdapter(this, getMenuItems(), this));
        // Called from onCreate, so a recreated activity calls startService again.
        startService(new Intent(this, ConnService.class));
        initLeftMenu();
        initMissions(savedInstanceState);
        // Runs after initMissions has set mMissionListView, which showDistances reads whenever a
        // fix arrives.
        getLocation();
    }

    private void getLocation() {
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a high-accuracy fix every 2000 ms; each successful fix reruns showDistances and
        // redraws the list.
        option.setInterval(2000);
        mlocationClient.setLocationOption(option);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only results with LOCATION_SUCCESS are kept, so a failed update leaves the previous
        // position in use.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mLocation = aMapLocation;
            showDistances();
        }
    }

    /** 任务大厅的各行按最近一次定位显示距离 */
    private void showDistances() {
        // The adapter is null until the first load succeeds, and either order works. A fix that
        // comes before the list is stored and applied when loadMissions sets the adapter. A list
        // that comes before any fix waits for onLocationChanged.
        MissionListAdapter adapter = (MissionListAdapter) mMissionListView.getAdapter();
        if (adapter != null && mLocation != null) {
            adapter.setaMapLocation(mLocation);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the location client so its updates do not reach a destroyed activity.
        mlocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first show, since onResume follows onCreate, and again whenever the user
        // comes back from a screen opened with jump.
        loadMissions();
    }

    /**
     * 左侧菜单：放进抽屉，标题栏左图标打开
     */
    private void initLeftMenu() {
        final DrawerLayout drawer = $(R.id.main_drawer);
        getTitleBar().setLeftImg(R.mipmap.titlebar_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // START is the left side in left-to-right layouts.
                drawer.openDrawer(GravityCompat.START);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds the restored LeftFragment, so that
        // one is reused instead of adding a second into main_left_menu.
        LeftFragment menu = (LeftFragment) fm.findFragmentById(R.id.main_left_menu);
        if (menu == null) {
            menu = new LeftFragment();
            fm.beginTransaction().add(R.id.main_left_menu, menu).commit();
        }
        // Set every time, on a new or reused fragment alike, so menu clicks reach this activity.
        menu.setListener(this);
    }

    /**
     * 左侧菜单的点击，id 为各行的文字控件
     */
    @Override
    public void onMenuItemClick(int id) {
        // Each matched id opens its screen with false and an empty Bundle, the same arguments the
        // grid jumps use.
        switch (id) {
            case R.id.menu_person_info_tv:
                jump(PersonInfoActivity.class, false, new Bundle());
                break;
            case R.id.menu_patrol_mileage_tv:
                jump(PatrolMileageActivity.class, false, new Bundle());
                break;
            case R.id.menu_msg_center_tv:
                jump(MSGCenterActivity.class, false, new Bundle());
                break;
            case R.id.menu_qr_code_tv:
                jump(QRCodeActivity.class, false, new Bundle());
                break;
            case R.id.menu_feedback_tv:
                jump(FeedBackActivity.class, false, new Bundle());
                break;
            case R.id.menu_setting_tv:
                jump(SettingActivity.class, false, new Bundle());
                break;
            default:
                // 帮助中心：没有对应的界面，这一行不跳转
                break;
        }
    }

    /**
     * The list order is the grid order. Appending a HomeMenuItem with a label, icon and target
     * class adds a cell that onMenuItemClickde then opens.
     */
    private List<HomeMenuItem> getMenuItems() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem(getString(R.string.home_police_station), R.mipmap.hotline_paichusuo, PoliceStationActivity.class));
        items.add(new HomeMenuItem(getString(R.string.service_guide), R.mipmap.service_guide1, HotLineActivity.class));
        items.add(new HomeMenuItem(getString(R.string.reward_exchange), R.mipmap.home_reward, Reward2Activity.class));
        items.add(new HomeMenuItem(getString(R.string.积分兑换), R.mipmap.home_integral_reward, IntegralRewardActivity.class));
        items.add(new HomeMenuItem(getString(R.string.dialy_sign), R.mipmap.home_sign_in, CalendarActivity.class));
        items.add(new HomeMenuItem(getString(R.string.home_notice), R.mipmap.home_notice, NoticeActivity.class));
        items.add(new HomeMenuItem(getString(R.string.weixin_hall), R.mipmap.home_weixin, WeixinHallActivity.class));
        items.add(new HomeMenuItem(getString(R.string.title_collection), R.mipmap.home_collection, CollectionActivity.class));
        items.add(new HomeMenuItem(getString(R.string.collection_renting_house), R.mipmap.home_collect_house, CollectHouseActivity.class));
        items.add(new HomeMenuItem(getString(R.string.create_discuss), R.mipmap.home_discuss, CreateDiscussActivity.class));
        items.add(new HomeMenuItem(getString(R.string.home_study), R.mipmap.home_study, TrainingActivity.class));
        items.add(new HomeMenuItem(getString(R.string.home_clues_eport), R.mipmap.home_report, CluesReportListActivity.class));
        items.add(new HomeMenuItem(getString(R.string.patrol_list), R.mipmap.home_patrol, PatrolListActivity.class));
        return items;
    }

    @Override
    public void onMenuItemClickde(int position, HomeMenuItem item) {
        // Compared by class because the clue-report screen depends on the account's role, so it
        // goes through openReportList instead of a direct jump.
        if (item.getTargetClass() == CluesReportListActivity.class) {
            openReportList();
            return;
        }
        jump(item.getTargetClass(), false, new Bundle());
    }

    /** 任务大厅（任务列表）和我的任务 */
    private void initMissions(Bundle savedInstanceState) {
        mMissionListView = $(R.id.home_mission_list);
        // A non-null saved state means the fragment manager is restoring MyMissionFragment itself,
        // and adding it again would put two into home_my_mission.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_my_mission, new MyMissionFragment()).commit();
        }
    }

    private void loadMissions() {
        CommonRequest req = new CommonRequest();
        // The stored session string, empty by default, is sent with the request; CachePolicy.NONE
        // asks the server again on every resume.
        req.setSession(SpUtil.getSp().read("session", ""));
        Request.getRequest(this).post(API.GET_MISSON_LIST_URL, GetMissionListResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetMissionListResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetMissionListResult result) {
                        // Each response builds a new adapter, and the last location is applied
                        // right away because it had been set only on the previous adapter.
                        mMissionListView.setAdapter(new MissionListAdapter(MainActivity.this, result.getMissionList(),
                                MainActivity.this));
                        showDistances();
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        // On failure the list keeps its previous adapter, and only a toast with
                        // the error message is shown.
                        ToastUtils.show(MainActivity.this, error.errmsg);
                    }
                });
    }

    @Override
    public void OnMissionItemClick(int position, MissionListInfoBean bean) {
        Bundle bundle = new Bundle();
        // The whole bean is passed as a Serializable under the MISSION key.
        bundle.putSerializable(Contants.BundleKey.MISSION, bean);
        jump(MissionDetailActivity.class, false, bundle);
    }

    /**
     * 线索举报：按账号的角色打开群众、民警或所长的举报列表
     */
    private void openReportList() {
        CommonRequest req = new CommonRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        // The dialog stays up until the role answer arrives and is dismissed on both success and
        // error.
        openLoadingDialog(null, true);
        Request.getRequest(this).post(API.GET_USER_INFO_URL, GetPersonInfoResult.class, req, true,
                CachePolicy.NONE, new SuccListener<GetPersonInfoResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetPersonInfoResult result) {
                        dismissLoadingDialog();
                        // The account's roleType indexes this array: 0 opens
                        // CluesReportListActivity, 1 opens CluesReportListPoliceActivity and 2
                        // opens CluesReportListPoliceLeaderActivity. For example, roleType 2 opens
                        // the leader list, so the array order must match the role numbers.
                        Class<?>[] lists = {CluesReportListActivity.class, CluesReportListPoliceActivity.class,
                                CluesReportListPoliceLeaderActivity.class};
                        jump(lists[result.getAccount().getRoleType()], false, new Bundle());
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        ToastUtils.show(MainActivity.this, error.errmsg);
                    }
                });
    }
}
