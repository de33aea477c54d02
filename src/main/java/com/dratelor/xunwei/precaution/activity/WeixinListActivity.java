/*
 * Shows a fixed list of three account entries and opens WeixinDetailActivity for the tapped one,
 * passing the whole WeixinBean as a Serializable extra. The list setup matches the other Weixin
 * screens: a static XListView, a StationListAdapter over mList, and this activity as the
 * item-click listener. Only the title string differs.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;

import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.StationListAdapter;
import com.dratelor.xunwei.precaution.bean.WeixinBean;
import com.dratelor.xunwei.precaution.listener.WeixinItemClickListener;
import com.dratelor.xunwei.precaution.util.Contants;

import java.util.ArrayList;
import java.util.List;

public class WeixinListActivity extends BaseActivity implements View.OnClickListener, WeixinItemClickListener {
    private static final String TAG = WeixinListActivity.class.getSimpleName();

    private List<WeixinBean> mList = new ArrayList<>();

    private XListView mListView;
    private StationListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_weixin_hall);

        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.weixin_public).setLeftImg(R.mipmap.titlebar_back,this);

        mListView = $(R.id.weixin_list);

        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(null);

        initData();
        mListView.setAdapter(mAdapter = new StationListAdapter(this, mList, this));
    }

    private void initData() {
        // Only the first entry gets this address. The other two are built with an empty second
        // argument, so the detail screen gets an empty value for them.
        String url= "https://mp.weixin.qq.com/mp/getmasssendmsg?__biz=MjM5OTkwNTQzNQ==&uin=YOUR_UIN&key=YOUR_KEY&devicetype=iMac+MacBookPro11%2C1+OSX+OSX+10.11.6+build(15G1212)&version=12010210&lang=zh_CN&nettype=WIFI&ascene=0&fontScale=100&pass_ticket=YOUR_PASS_TICKET#wechat_webview_type=1";
        WeixinBean weixinBean = new WeixinBean("攒劲东河", url);
        mList.add(weixinBean);

        WeixinBean weixinBean2 = new WeixinBean("哈密伊州区微生活", "");
        mList.add(weixinBean2);

        WeixinBean weixinBean3 = new WeixinBean("平安哈密", "");
        mList.add(weixinBean3);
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
    public void OnWeixinItemClicked(int position, WeixinBean bean) {
        Bundle bundle = new Bundle();
        // Unlike the two screens before it, this one forwards the tapped bean under
        // Contants.BundleKey.WEIXIN. Because putSerializable takes a Serializable, WeixinBean must
        // implement it for this to compile.
        bundle.putSerializable(Contants.BundleKey.WEIXIN, bean);
        jump(WeixinDetailActivity.class, false, bundle);
    }
}
