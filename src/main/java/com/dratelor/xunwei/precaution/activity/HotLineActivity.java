/*
 * Shows a fixed, in-code list of service hotlines and dials the tapped number. onCreate sets the
 * layout, initView sets up the title bar and a list with refresh and paging turned off, and
 * initData builds the entries and hands them to a HotlineListAdapter. The activity is passed to
 * that adapter as the item listener, so taps come back to OnHotlineItemClicked, which starts a
 * direct call. The title bar's left button is routed to onClick, which closes the screen.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.HotlineListAdapter;
import com.dratelor.xunwei.precaution.bean.HotlineBean;
import com.dratelor.xunwei.precaution.listener.HotlineItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for both the title bar and the list rows, so it keeps no
 * separate listener objects.
 */
public class HotLineActivity extends BaseActivity implements View.OnClickListener, HotlineItemClickListener {

    private static final String TAG = HotLineActivity.class.getSimpleName();
    private XListView mListView;
    private HotlineListAdapter mAdapter;
    /**
     * Backing list for the adapter; initData only appends to it, so each entry appears once as
     * long as initData runs once per instance.
     */
    private List<HotlineBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_hot_line);
        // The layout has to be set before initView, because initView looks up hot_line_list in it.
        initView();
    }

    private void initView() {

        getTitleBar().setTitle(R.string.service_guide).setLeftImg(R.mipmap.titlebar_back, this);
        mListView = (XListView) $(R.id.hot_line_list);
        // All entries are built in memory and loaded at once, so pull-to-refresh, load-more and
        // automatic loading are switched off and no XListView listener is set.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(null);

        // initData needs mListView to be assigned first, since it attaches the adapter to it.
        initData();
    }

    private void initData() {
        // Each bean pairs a display name with its number string. The order of the add calls below,
        // not of these declarations, sets the row order; both run from bean to bean35, which gives
        // 36 rows.
        HotlineBean bean = new HotlineBean("自来水公司客服热线", "2257704");
        HotlineBean bean1 = new HotlineBean("供电客服热线", "95598");
        HotlineBean bean2 = new HotlineBean("明珠供热公司", "6902333");
        HotlineBean bean3 = new HotlineBean("华电供热公司", "7183307");
        HotlineBean bean4 = new HotlineBean("恒信供热公司", "6992999");
        HotlineBean bean5 = new HotlineBean("广汇天然气客服热线", "2322222");
        HotlineBean bean6 = new HotlineBean("消费者投诉客服热线", "12315");
        HotlineBean bean7 = new HotlineBean("城建服务热线", "12319");
        HotlineBean bean8 = new HotlineBean("工商银行客服热线", "95588");
        HotlineBean bean9 = new HotlineBean("建设银行客服热线", "95533");
        HotlineBean bean10 = new HotlineBean("农业银行客服热线", "95599");
        HotlineBean bean11 = new HotlineBean("邮政储蓄银行客服热线", "95580");
        HotlineBean bean12 = new HotlineBean("昆仑银行客服热线", "4006696569");
        HotlineBean bean13 = new HotlineBean("交通银行客服热线", "95559");
        HotlineBean bean14 = new HotlineBean("中国银行客服热线", "95566");
        HotlineBean bean15 = new HotlineBean("人民财产保险客服热线", "95518");
        HotlineBean bean16 = new HotlineBean("中华保险客服热线", "95585");
        HotlineBean bean17 = new HotlineBean("新华人寿保险客服热线", "95567");
        HotlineBean bean18 = new HotlineBean("天安保险客服热线", "95505");
        HotlineBean bean19 = new HotlineBean("泰康保险客服热线", "95522");
        HotlineBean bean20 = new HotlineBean("平安财产保险客服热线", "95511");
        HotlineBean bean21 = new HotlineBean("阳光保险客服热线", "95510");
        HotlineBean bean22 = new HotlineBean("中国电信客服热线", "10000");
        HotlineBean bean23 = new HotlineBean("翼支付客服热线", "4008011888");
        HotlineBean bean24 = new HotlineBean("中国联通客服热线", "10010");
        HotlineBean bean25 = new HotlineBean("中国移动客服热线", "10086");
        HotlineBean bean26 = new HotlineBean("纳税服务热线", "12366");
        HotlineBean bean27 = new HotlineBean("国航客服热线", "95583");
        HotlineBean bean28 = new HotlineBean("南方航空客服热线", "95539");
        HotlineBean bean29 = new HotlineBean("价格举报客服热线", "12358");
        HotlineBean bean30 = new HotlineBean("质检客服热线", "12365");
        HotlineBean bean31 = new HotlineBean("哈密火车站客运咨询电话", "7122222");
        HotlineBean bean32 = new HotlineBean("联众客运站咨询电话", "2232403");
        HotlineBean bean33 = new HotlineBean("哈密南郊客运站咨询电话", "2389889");
        HotlineBean bean34 = new HotlineBean("哈密机场咨询电话", "6553000");
        HotlineBean bean35 = new HotlineBean("新疆广电客服热线", "96566");

        mList.add(bean);
        mList.add(bean1);
        mList.add(bean2);
        mList.add(bean3);
        mList.add(bean4);
        mList.add(bean5);
        mList.add(bean6);
        mList.add(bean7);
        mList.add(bean8);
        mList.add(bean9);
        mList.add(bean10);
        mList.add(bean11);
        mList.add(bean12);
        mList.add(bean13);
        mList.add(bean14);
        mList.add(bean15);
        mList.add(bean16);
        mList.add(bean17);
        mList.add(bean18);
        mList.add(bean19);
        mList.add(bean20);
        mList.add(bean21);
        mList.add(bean22);
        mList.add(bean23);
        mList.add(bean24);
        mList.add(bean25);
        mList.add(bean26);
        mList.add(bean27);
        mList.add(bean28);
        mList.add(bean29);
        mList.add(bean30);
        mList.add(bean31);
        mList.add(bean32);
        mList.add(bean33);
        mList.add(bean34);
        mList.add(bean35);

        // Passing this as the third argument registers the activity as the row-click listener,
        // which is how taps reach OnHotlineItemClicked.
        mAdapter = new HotlineListAdapter(this, mList, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled; any other view id that reaches this
        // listener does nothing.
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void OnHotlineItemClicked(int index, HotlineBean bean) {
        // A null or empty number stops here with a short toast, so no tel: URI without digits is
        // built. The index argument is not used.
        if (bean.getTel() == null || "".equals(bean.getTel())) {

            Toast.makeText(this, "无号码!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored string is appended unchanged after tel:, and ACTION_CALL dials it directly
        // instead of opening the dialer for confirmation.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getTel()));
        startActivity(intent);
    }
}
