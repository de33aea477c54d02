/*
 * Builds the police-station menu screen: an auto-advancing image carousel sits above a grid of ten
 * menu items, and each item opens another activity. initView sets context before the carousel
 * adapter inflates with it, then configures the ViewFlow and its circle indicator, then fills the
 * grid. Grid taps arrive in onMenuItemClickde. Off Wi-Fi it asks for confirmation for positions 0,
 * 1, 3 and 4, and it uses the grid's tag as a one-second lock so a burst of taps starts only one
 * activity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.PloliceStationGridViewAdapter;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;
import com.dratelor.xunwei.precaution.util.CircleFlowIndicator;
import com.dratelor.xunwei.precaution.util.DialogManager;
import com.dratelor.xunwei.precaution.util.NetUtil;
import com.dratelor.xunwei.precaution.util.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 派出所功能菜单界面
 */
public class PoliceStationActivity extends BaseActivity implements View.OnClickListener, PloliceStationGridViewAdapter.OnMenuItemClickListener {
    private final static String TAG = PoliceStationActivity.class.getSimpleName();
    private GridView mGridView;
    private PloliceStationGridViewAdapter mAdapter;
    /**
     * Filled by getMenuItems. Its order sets the grid positions that onMenuItemClickde checks.
     */
    private List<HomeMenuItem> list;
    private ViewFlow viewFlow;
    private CircleFlowIndicator CFIndic;
    /**
     * Set in initView; CirculateAdapter inflates its items with it.
     */
    private Context context;
    /**
     * Carousel images in display order; the array length is also the carousel adapter's item
     * count.
     */
    private int[] imageIds = new int[]{
            R.mipmap.item01,
            R.mipmap.item02,
            R.mipmap.item03,
            R.mipmap.item04,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_police_station);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.home_police_station).setLeftImg(R.mipmap.titlebar_back, this);
        mGridView = $(R.id.police_station_grid);
        // context must be assigned before initData installs the adapter that inflates with it.
        context = this;
        initCircleView();
        initData();
        initGridView();
    }

    private void initCircleView() {
        viewFlow = (ViewFlow)findViewById(R.id.viewflow);
        CFIndic = (CircleFlowIndicator)findViewById(R.id.viewflowindic);
        //设置指示器颜色
        CFIndic.setFillColor(Color.rgb(250, 92, 13));
        CFIndic.setStrokeColor(Color.rgb(218, 218, 218));
    }

    private void initData(){
        viewFlow.setFlowIndicator(CFIndic);
        viewFlow.setTimeSpan(3000);
        //开启图片流动计时器
        viewFlow.startAutoFlowTimer();
        // 设置适配器
        viewFlow.setAdapter(new CirculateAdapter(imageIds));
    }

    private void initGridView() {
        // The activity is passed as the item listener, so taps reach onMenuItemClickde with the
        // tapped position and item.
        mAdapter = new PloliceStationGridViewAdapter(this, getMenuItems(), this);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Builds ten items, each pairing a label, an icon and the activity to open, and reassigns the
     * list field on every call. The list position is what onMenuItemClickde tests: the police
     * alert entry at 0 opens PursuitActivity and the office hall entry at 3 opens
     * OfficeHallActivity. Reordering this list therefore changes which items ask for confirmation.
     */
    private List<HomeMenuItem> getMenuItems() {
        Resources res = getResources();
        list = new ArrayList<>();
        HomeMenuItem item = new HomeMenuItem(res.getString(R.string.police_alert), R.mipmap.police_alert, PursuitActivity.class);
        list.add(item);
        HomeMenuItem item1 = new HomeMenuItem(res.getString(R.string.police_map), R.mipmap.police_map, StationTypeActivity.class);
        list.add(item1);
        HomeMenuItem item2 = new HomeMenuItem(res.getString(R.string.综治清单), R.mipmap.zongzhiqingdan, ZongZhiActivity.class);
        list.add(item2);
        HomeMenuItem item3 = new HomeMenuItem(res.getString(R.string.office_hall), R.mipmap.office_hall, OfficeHallActivity.class);
        list.add(item3);
        HomeMenuItem item4 = new HomeMenuItem(res.getString(R.string.prevention_market), R.mipmap.prevention_market1, AntiCheatActivity.class);
        list.add(item4);
        HomeMenuItem item5 = new HomeMenuItem(res.getString(R.string.失物招领), R.mipmap.shiwuzhaoling, ZhaolingActivity.class);
        list.add(item5);
        HomeMenuItem item6 = new HomeMenuItem(res.getString(R.string.service_guide), R.mipmap.service_guide1, HotLineTypeActivity.class);
        list.add(item6);
        HomeMenuItem item7 = new HomeMenuItem(res.getString(R.string.motor_vehicle_illegal_inquiry), R.mipmap.motor_vehicle_illegal_inquiry1, IllegalCarActivity.class);
        list.add(item7);
        HomeMenuItem item8 = new HomeMenuItem(res.getString(R.string.失信名单), R.mipmap.shixin, ShiXinActivity.class);
        list.add(item8);
        HomeMenuItem item9 = new HomeMenuItem(res.getString(R.string.危险分子清单), R.mipmap.item, DangerActivity.class);
        list.add(item9);
        return list;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }

    @Override
    public void onMenuItemClickde(int position, HomeMenuItem item) {
        // Off Wi-Fi, positions 0, 1, 3 and 4 (alert, map, office hall, prevention market) first
        // ask the user to confirm mobile-data use. On Wi-Fi, every item goes straight to the lock
        // check in the else branch.
        if (!NetUtil.isWifi(this) && (position == 0 || position == 1 || position == 3 || position == 4)) {
            openConfirmDialog("确认", "此功能对流量不免费，确认打开吗？", "确认", "取消", true, new DialogManager.OnConfirmDialogClickListener() {
                @Override
                public void onConfirmClicked(DialogInterface dialog, int which) {
                    // The grid's tag acts as a tap lock: null means free. Setting an object blocks
                    // further jumps until the delayed runnable clears it 1000 ms later, so a
                    // second confirm within that second does nothing.
                    Object lock = mGridView.getTag();
                    if (lock == null) {
                        mGridView.setTag(new Object());
                        mGridView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mGridView != null) {
                                    mGridView.setTag(null);
                                }
                            }
                        }, 1000);
                        Bundle bundle = new Bundle();
                        // Opens the item's target activity with an empty bundle.
                        jump(item.getTargetClass(), false, bundle);
                    }
                }

                @Override
                public void onCancelClicked(DialogInterface dialog, int which) {
                }
            });

        } else {
            // The same one-second tap lock as the confirmed path, used on Wi-Fi and for items that
            // need no confirmation.
            Object lock = mGridView.getTag();
            if (lock == null) {
                mGridView.setTag(new Object());
                mGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mGridView != null) {
                            mGridView.setTag(null);
                        }
                    }
                }, 1000);
                Bundle bundle = new Bundle();
                jump(item.getTargetClass(), false, bundle);
            }
        }
    }

    // 循环轮播的适配器
    private class CirculateAdapter extends BaseAdapter {
        /**
         * getCount is imageIds.length (4 here). getItem wraps with modulo, so position 5 gives
         * imageIds[1], but getView indexes imageIds directly.
         */
        int[] imageIds;
        /**
         * Keeps a reference to the caller's array, not a copy, so the activity's imageIds and this
         * adapter share the same elements.
         */
        public CirculateAdapter(int[] imageIds) {
            this.imageIds = imageIds;
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public Object getItem(int position) {
            return imageIds[position % imageIds.length];
        }

        @Override
        public long getItemId(int position) {
            // Each item's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CirculateViewHolder holder;
            View view = convertView;
            // A new item is inflated only when no view is recycled. A recycled view carries its
            // holder in the tag, which avoids another findViewById.
            if (view == null) {
                holder = new CirculateViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.circulate_item, null);
                holder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
                //把holder扔到view中去
                view.setTag(holder);
            } else {
                holder = (CirculateViewHolder)view.getTag();
            }
            // The image is set every time because a recycled view still shows the image of its
            // previous position.
            holder.img_photo.setImageResource(imageIds[position]);
            return view;
        }
    }

    /**
     * Holds the item's ImageView, stored in the view's tag by getView.
     */
    private class CirculateViewHolder {
        ImageView img_photo;
    }
}
