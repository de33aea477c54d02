/*
 * Builds list rows from ReportInfoBean items with type, title or a voice marker, subtype, time and
 * a status label. The address is filled but kept hidden. getView inflates a new row on every call,
 * binds each field from the bean at that position, and sets a click that gives position and bean
 * to the ReportItemOnClickListener. Urgent reports show one fixed urgent label in both type views.
 * Status 1 reads as assigned to a police station.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.ReportInfoBean;
import com.dratelor.xunwei.precaution.listener.ReportItemOnClickListener;

import java.util.List;

public class ReportListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReportInfoBean> mItems;
    private ReportItemOnClickListener mListener;

    public ReportListAdapter(Context mContext, List<ReportInfoBean> items,
                             ReportItemOnClickListener listener) {
        super();
        this.mContext = mContext;
        this.mItems = items;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // a fresh row is inflated every time; recycled views are not reused
        Holder holder = new Holder();
        // The status view here is looked up under report_status, not the id the police lists use,
        // so it must match this layout.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_list,
                null);
        convertView.setTag(holder);

        holder.mTypeView = (TextView) convertView.findViewById(R.id.report_item_type_tv);
        holder.mTitleView = (TextView) convertView.findViewById(R.id.report_item_title_tv);
        holder.mSubTypeView = (TextView) convertView.findViewById(R.id.report_item_subtype_tv);
        holder.mAddressView = (TextView) convertView.findViewById(R.id.report_item_address_tv);
        holder.mTimeView = (TextView) convertView.findViewById(R.id.report_item_time_tv);
        holder.mStatusView = (TextView) convertView.findViewById(R.id.report_status);
        holder.mVoiceLogo = (ImageView) convertView.findViewById(R.id.voice_logo);
        holder.mVoiceLayout = (LinearLayout)convertView.findViewById(R.id.voice_logo_layout);

        // With a null list getCount is zero and no row is built, so the cast yields a real bean in
        // practice.
        final ReportInfoBean item = (ReportInfoBean) getItem(position);

        // The theme is written before the check below, which calls contains on it, so every bean
        // needs a non-null theme.
        holder.mTitleView.setText(item.getTheme());

        // a theme holding a URL is a voice report: show the voice logo instead of the title
        if(item.getTheme().contains("http")){
            holder.mTitleView.setVisibility(View.GONE);
            holder.mVoiceLogo.setVisibility(View.VISIBLE);
            holder.mVoiceLayout.setVisibility(View.VISIBLE);
        }else{
            holder.mTitleView.setVisibility(View.VISIBLE);
            holder.mVoiceLogo.setVisibility(View.GONE);
            holder.mVoiceLayout.setVisibility(View.GONE);
        }

        // Any urgency value other than 1 falls to the bean's own type name and its subtype name
        // after a type prefix.
        if( item.getIsUrgency() == 1){
            holder.mTypeView.setText("紧急举报");
            holder.mSubTypeView.setText("紧急举报");
        }else{
            holder.mTypeView.setText(item.getTypeName());
            holder.mSubTypeView.setText("类型: " + item.getSubTypeName());
        }

        holder.mAddressView.setText("地址: " + item.getReportAddr());
        // The address is set and then hidden, so this list does not show it even though the layout
        // has the view.
        holder.mAddressView.setVisibility(View.GONE);
        holder.mTimeView.setText("时间: " + item.getReportTime());

        // Codes 0 to 3 give unhandled, assigned to a police station, assigned to an officer, and
        // handled. Other codes leave the layout's default status text.
        switch (item.getStatus()){
            case 0:
                holder.mStatusView.setText("未处理");
                break;
            case 1:
                holder.mStatusView.setText("已分配给派出所");
                break;
            case 2:
                holder.mStatusView.setText("已分配给民警");
                break;
            case 3:
                holder.mStatusView.setText("已处理");
                break;
        }

        // The click carries this bind's position and bean, and is ignored when no listener was
        // passed in.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnReportItemClick(position, item);
                }
            }
        });
        return convertView;
    }

    /**
     * Collects the eight child views of a newly inflated report row.
     */
    private static class Holder {
        TextView mTitleView;
        TextView mTypeView;
        TextView mSubTypeView;
        TextView mAddressView;
        TextView mTimeView;
        TextView mStatusView;
        ImageView mVoiceLogo;
        LinearLayout mVoiceLayout;
    }

}
