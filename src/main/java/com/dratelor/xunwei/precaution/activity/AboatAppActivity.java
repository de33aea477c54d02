/*
 * Shows a static about screen whose title-bar back icon closes it; the activity listens for clicks
 * itself and reacts only to that icon.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

public class AboatAppActivity extends BaseActivity implements OnClickListener{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_about_app);
		initView();
	}

	private void initView() {
		getTitleBar()
				.setTitle(R.string.关于我们)
				.setLeftImg(R.mipmap.titlebar_back, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.title_bar_left){
			finish();
		}
	}
}
