/*
 * Shows the user's notices in a pull-to-refresh list that can be filtered by notice type and by
 * read status. On creation it requests the notice list and the type list independently. The
 * type-list response builds both drop-down adapters and the one shared pop window, so the filter
 * labels do nothing until that response arrives. Tapping a label sets typeFlag so onItemClick
 * knows which filter to replace. Every filter choice and every pull refresh reloads the list using
 * the current typeBean and statusBean. Tapping a notice marks it read in the list and opens the
 * detail page with that notice.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.AbstractSpinerAdapter;
import com.dratelor.xunwei.precaution.adapter.CustemSpinerAdapter;
import com.dratelor.xunwei.precaution.adapter.NoticeListAdapter;
import com.dratelor.xunwei.precaution.bean.NoticeBean;
import com.dratelor.xunwei.precaution.bean.NoticeTypeBean;
import com.dratelor.xunwei.precaution.listener.NoticeItemOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.req.NoticeRequest;
import com.dratelor.xunwei.precaution.request.res.GetNoticeResult;
import com.dratelor.xunwei.precaution.request.res.GetNoticeTypeResult;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.view.SpinerPopWindow;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页面
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,NoticeItemOnClickListener,AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * Holds the notices on screen. Each successful load clears it and then replaces it with the
     * response's list, so adapter positions index into the latest response.
     */
    private List<NoticeBean> mList = new ArrayList<>();

    private XListView mListView;
    private NoticeListAdapter mAdapter;

    //下拉选择－－－－－－－－－－
    private TextView typeTv,statusTv;
    private View topLine;
    private AbstractSpinerAdapter mTypeAdapter,mStatusAdaper;
    private SpinerPopWindow mSpinerPopWindow;
    private List<NoticeTypeBean> typeList;
    private List<NoticeTypeBean> statusList;
    //默认消息类型
    private final int NOTICE_ALL_ID = 30;
    /**
     * Read-status ids are sent as the isRead value when a status filter is chosen: unread is "0"
     * and read is "1".
     */
    private final int NOTICE_UNREAD_ID = 0;//代表未读
    private final int NOTICE_READ_ID = 1; //代表已读
    private final String NOTICE_ALL = "全部";
    private final String NOTICE_READ = "已读";
    private final String NOTICE_UNREAD = "未读";
    //默认全部
    boolean typeFlag = true;
    /**
     * The current filters. Both start as the NOTICE_ALL_ID entry, so the first load sends neither
     * filter. These same objects become entry 0 of each drop-down list.
     */
    private NoticeTypeBean typeBean = new NoticeTypeBean(NOTICE_ALL_ID,NOTICE_ALL);
    private NoticeTypeBean statusBean = new NoticeTypeBean(NOTICE_ALL_ID,NOTICE_ALL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_notice);

        initView();
    }

    private void initView(){
        getTitleBar().setTitle(R.string.home_notice)
                .setLeftImg(R.mipmap.titlebar_back,this);

        mListView = $(R.id.notice_list);
        // Only pull-to-refresh is enabled. Paging and auto-load are off, which matches the empty
        // onLoadMore, so each load replaces the whole list.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);


        typeTv = $(R.id.type_tv);
        statusTv = $(R.id.status_tv);
        topLine = $(R.id.top_line);
        typeTv.setOnClickListener(this);
        statusTv.setOnClickListener(this);

        //加载消息数据
        loadData();
        //加载消息类型
        loadNoticeType();
    }


    /**
     * 加载消息类型
     */
    private void loadNoticeType(){
        CommonRequest req = new CommonRequest();
        // The session comes from shared preferences, with an empty string when none is stored.
        req.setSession(SpUtil.getSp().read("session", ""));

        Request.getRequest(this).post("https://service.example/app-rs/notice/noticeTypeList",
                GetNoticeTypeResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetNoticeTypeResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request,
                                          GetNoticeTypeResult result) {
                        // If the response has no type list, the drop-down is never built and taps
                        // on the filter labels stay inert.
                        if(result.getNoticeTypeList() != null){
                            refreshType(result.getNoticeTypeList());
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ToastUtils.show(NoticeActivity.this, error.errmsg);
                    }
                });
    }

    /**
     * The type list is the "all" entry followed by the server's types. The status list is fixed as
     * all, read, unread. Both adapters start with position 0 selected. Creating mSpinerPopWindow
     * here is what tells showSpinWindow that the types have loaded.
     */
    private void refreshType(List<NoticeTypeBean> list){
        typeList = new ArrayList<>();
        statusList = new ArrayList<>();
        typeList.add(typeBean);
        // Example: the server returns 3 types, so typeList holds 4 entries with "all" at position
        // 0.
        typeList.addAll(list);
        statusList.add(statusBean);

        NoticeTypeBean readbean = new NoticeTypeBean(NOTICE_READ_ID,NOTICE_READ);
        statusList.add(readbean);
        NoticeTypeBean unreadbean = new NoticeTypeBean(NOTICE_UNREAD_ID,NOTICE_UNREAD);
        statusList.add(unreadbean);

        mTypeAdapter = new CustemSpinerAdapter(this);
        mTypeAdapter.refreshData(typeList, 0);
        mStatusAdaper = new CustemSpinerAdapter(this);
        mStatusAdaper.refreshData(statusList,0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setItemListener(this);
    }
    /***
     * 显示pop
     * @param adapter
     */
    private void showSpinWindow(AbstractSpinerAdapter adapter){
        //消息类型尚未加载完成
        if(mSpinerPopWindow == null){
            return;
        }
        // Both filters share one pop window, so the adapter is swapped in on every show. Which
        // list appears depends on the label that was tapped.
        mSpinerPopWindow.setAdatper(adapter);
        // The window is as wide as the title bar and drops down below the topLine view.
        mSpinerPopWindow.setWidth(getTitleBar().getWidth());
        mSpinerPopWindow.showAsDropDown(topLine);
    }

    /**
     * 加载数据
     */
    private void loadData(){
        NoticeRequest req = new NoticeRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setUserId(SpUtil.getSp().read("user_id",""));
        // Example: with type id 5 and status "all", noticeTypeId is "5" and isRead is left unset.
        // With the status set to unread, isRead is also "0".
        if(typeBean.getId() != NOTICE_ALL_ID){
            req.setNoticeTypeId(String.valueOf(typeBean.getId()));
        }
        if(statusBean.getId() != NOTICE_ALL_ID){
            req.setIsRead(String.valueOf(statusBean.getId()));
        }
        Request.getRequest(this).post("https://service.example/app-rs/notice/noticeList",
                GetNoticeResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetNoticeResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request,
                                          GetNoticeResult result) {
                        // When the response carries no list, the cleared list is still passed on,
                        // so the screen shows an empty list and the refresh indicator stops.
                        mList.clear();
                        if(result.getNoticeList() != null){
                            mList = result.getNoticeList();
                            refresh(mList);
                        }else{
                            //加载失败
                            refresh(mList);
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        // On failure the refresh indicator stops and the previously shown list
                        // stays.
                        mListView.stopRefresh();
                        ToastUtils.show(NoticeActivity.this, error.errmsg);
                    }
                });
    }

    /**
     * 刷新列表
     */
    private void refresh(List<NoticeBean> list){
        // Each load builds and sets a new adapter instead of updating the old one. mAdapter must
        // point at it, because OnNoticeItemClick notifies it.
        mListView.stopRefresh();
        mAdapter = new NoticeListAdapter(this,list,this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The title-bar back image closes the page.
        if (id == R.id.title_bar_left) {
            finish();
        }if (id == R.id.type_tv) {
            // typeFlag records which label opened the drop-down, since both filters share one
            // window and one onItemClick callback.
            typeFlag = true;
            showSpinWindow(mTypeAdapter);
        }if (id == R.id.status_tv) {
            typeFlag = false;
            showSpinWindow(mStatusAdaper);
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
    public void OnNoticeItemClick(int position,NoticeBean bean) {

        // Marks the notice read locally so the list shows it as read at once. The detail page
        // reports the read to the server.
        mList.get(position).setIsRead(1); //标记已读
        mAdapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        // The notice is stored as Serializable under Contants.BundleKey.NOTICE, which
        // NoticeDetailActivity reads back in onCreate.
        bundle.putSerializable(Contants.BundleKey.NOTICE,bean);
        jump(NoticeDetailActivity.class,false,bundle);
    }

    @Override
    public void onItemClick(int pos,NoticeTypeBean bean) {
        // The chosen entry replaces the type or the status filter, depending on typeFlag, and
        // updates that label. The reload then uses both the new and the other current filter.
        if(typeFlag){
            typeBean = bean;
            typeTv.setText(bean.getName());
        }else{
            statusBean = bean;
            statusTv.setText(bean.getName());
        }
        loadData();
    }
}
