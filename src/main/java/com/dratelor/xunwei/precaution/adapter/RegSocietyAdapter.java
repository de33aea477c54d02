/*
 * Shows SocietyBean names with a checkbox and treats the list as a single choice: a row click
 * clears every bean's flag, sets the clicked bean's flag and redraws. The beans hold the
 * selection, and each bind copies a bean's flag into its checkbox, so recycled rows always reflect
 * the data. Rows are recycled through a Holder kept in the view tag.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.SocietyBean;

import java.util.List;

public class RegSocietyAdapter extends BaseAdapter {
    private Context mContext;
    private List<SocietyBean> mItems;

    public RegSocietyAdapter(Context mContext, List<SocietyBean> items) {
	super();
	this.mContext = mContext;
	this.mItems = items;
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
	Holder holder;
	// A new row is inflated and its name and checkbox views are cached. A recycled row reuses the
	// cached views from its tag.
	if (convertView == null) {
	    holder = new Holder();
	    convertView = LayoutInflater.from(mContext).inflate(
		    R.layout.item_reg_society_list, null);
	    convertView.setTag(holder);

	    holder.mName = (TextView) convertView
		    .findViewById(R.id.reg_society_item_name);
	    holder.mCb = (CheckBox) convertView
		    .findViewById(R.id.reg_society_item_cb);
	} else {
	    holder = (Holder) convertView.getTag();
	}

	final SocietyBean item = (SocietyBean) getItem(position);
	holder.mName.setText(item.getName());
	// The checked state is read from the bean on every bind, so a recycled row does not keep
	// another row's tick.
	holder.mCb.setChecked(item.ischecked());

	// single choice: clicking a row unchecks all others
	convertView.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	// Clicking row 2 of three clears all three flags and then sets row 2's flag.
	    	// notifyDataSetChanged makes getView rebind each visible checkbox from the beans. The
	    	// list is non-null here because a row exists only when getCount is above zero.
	    	for (SocietyBean item:mItems) {
	    		item.setIschecked(false);
	    	}
	    	mItems.get(position).setIschecked(true);
	    	notifyDataSetChanged();
		}
	});
	return convertView;
    }

    /**
     * Caches the name and checkbox views of one row.
     */
    private static class Holder {
	TextView mName;
	CheckBox mCb;
    }

}
