/*
 * Forms the first level of a three-step browse: two fixed area entries sit in a static XListView.
 * Tapping either one opens WeixinCityListActivity, which in turn opens WeixinListActivity.
 * initData builds mList before the StationListAdapter wraps it, and this activity acts as the
 * item-click listener.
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

import java.util.ArrayList;
import java.util.List;

public class WeixinHallActivity extends BaseActivity implements View.OnClickListener, WeixinItemClickListener {
    private static final String TAG = WeixinHallActivity.class.getSimpleName();

    private List<WeixinBean> mList = new ArrayList<>();

    private XListView mListView;
    private StationListAdapter mAdapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_weixin_hall);

        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.weixin_hall).setLeftImg(R.mipmap.titlebar_back,this);

        mListView = $(R.id.weixin_list);

        // With refresh, load-more and auto-load all off, the list behaves as a plain static list
        // and needs no listener.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(null);

        initData();
        mListView.setAdapter(mAdapter = new StationListAdapter(this, mList, this));
    }

    /**
     * Only two entries are added, and their empty second argument means neither carries a link.
     */
    private void initData() {
        WeixinBean weixinBean = new WeixinBean("伊州区","");
        mList.add(weixinBean);

        WeixinBean weixinBean2 = new WeixinBean("伊吾县","");
        mList.add(weixinBean2);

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
        // Nothing from the tapped item goes into the bundle, so both entries open the same city
        // list.
        Bundle bundle = new Bundle();
        jump(WeixinCityListActivity.class, false, bundle);
    }
}
