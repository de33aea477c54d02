/*
 * Shows the logged-in account name from shared preferences and the total patrol mileage, fetched
 * once on creation. The mileage label starts at "0m" and is overwritten when the response arrives.
 * On failure it stays at "0m" and a toast shows the server's error message.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.PotralMileageResult;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

/**
 * 巡更总里程数页面
 */
public class PatrolMileageActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = PatrolMileageActivity.class.getSimpleName();

    //UI
    private TextView nameTv; //巡更员账号
    private TextView melTv; //总里程数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_patrol_mileage);

        initView();

        loadData();
    }

    private void initView(){
        getTitleBar().setTitle(R.string.menu_patrol_mileage)
                .setLeftImg(R.mipmap.titlebar_back, this);
        nameTv = $(R.id.patrol_mileage_name_tv);
        melTv = $(R.id.patrol_mileage_tv);
        //初始化各个控件
        nameTv.setText("账号: "+ SpUtil.getSp().read("last_login_name",""));
        // This placeholder stays on screen if the request fails.
        melTv.setText("总巡逻里程数: 0m");
    }

    /**
     * 加载总里程数数据
     */
    private void loadData(){
        CommonRequest req = new CommonRequest();
        // The request body carries only the session.
        req.setSession(SpUtil.getSp().read("session", ""));

        Request.getRequest(this).post("https://service.example/app-rs/patrol/totalMileage",
                PotralMileageResult.class, req, true, CachePolicy.NONE,
                new SuccListener<PotralMileageResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request,
                                          PotralMileageResult result) {

                        // The value is appended exactly as returned, followed by the 米 suffix. For
                        // example, 1250 shows as 总巡逻里程数: 1250米.
                        melTv.setText("总巡逻里程数: "+result.getTotalMileage()+"米");
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ToastUtils.show(PatrolMileageActivity.this, error.errmsg);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The title-bar back image closes the page.
        if (id == R.id.title_bar_left) {
            finish();
        }
    }
}
