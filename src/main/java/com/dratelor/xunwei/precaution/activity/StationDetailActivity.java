/*
 * Shows the name of a PoliceStation passed in the intent under the STATION key, below a title bar
 * whose back image finishes the activity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.PoliceStation;
import com.dratelor.xunwei.precaution.util.Contants;

/**
 * 派出所详情：所传派出所的名称
 */
public class StationDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_station_detail);
        getTitleBar().setTitle(R.string.station_detail).setLeftImg(R.mipmap.titlebar_back, this);
        // Callers must put a PoliceStation under STATION, because its name is read from it
        // straight away.
        PoliceStation station = (PoliceStation) getIntent().getSerializableExtra(Contants.BundleKey.STATION);
        ((TextView) $(R.id.station_detail_name_tv)).setText(station.getName());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }
}
