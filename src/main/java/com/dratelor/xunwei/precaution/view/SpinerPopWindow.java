/*
 * Shows an adapter's items in a ListView inside a popup. Tapping an item dismisses the popup and
 * passes the position and the item, cast to NoticeTypeBean, to the listener that was set
 * beforehand.
 */
package com.dratelor.xunwei.precaution.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dratelor.xunwei.precaution.adapter.AbstractSpinerAdapter;
import com.dratelor.xunwei.precaution.bean.NoticeTypeBean;

/**
 * 下拉选择弹窗：列出适配器的各项，点一项即关闭并告诉监听者
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background set, touches outside the focusable popup dismiss it, and the list gets
        // a white backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setAdatper(AbstractSpinerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        dismiss();
        // The adapter's items must be NoticeTypeBean instances, and the listener must be set
        // before the first tap.
        mItemSelectListener.onItemClick(pos, (NoticeTypeBean) parent.getItemAtPosition(pos));
    }
}
