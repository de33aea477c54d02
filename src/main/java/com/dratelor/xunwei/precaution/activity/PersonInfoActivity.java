/*
 * Shows the signed-in account's profile. onCreate binds the text and image views, then posts a
 * user request that carries the stored session. On success the returned account goes to refresh,
 * which copies each field into its view and loads the photo through Glide as a bitmap. On error
 * the server message is shown as a toast, and no loading dialog is involved.
 */
package com.dratelor.xunwei.precaution.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.AccountInfoBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetPersonInfoResult;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

/**
 * 个人信息界面
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = PersonInfoActivity.class.getSimpleName();
    private TextView usernameTv;
    private TextView nameTv;
    private TextView sexTv;
    private TextView typeTv;
    private TextView cardnoTv;
    private TextView workTypeTv;
    private TextView workAddressTv;
    private TextView referralsTv;
    private TextView regTimeTv;
    private TextView areaTv;
    private TextView policeTv;
    private ImageView headImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_person_info);
        initView();
        // Views are bound before the request so that refresh can write to them when the response
        // arrives.
        loadPersonInfo();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.menu_person_info).setLeftImg(R.mipmap.titlebar_back, this);
        usernameTv = $(R.id.person_info_account_tv);
        nameTv = $(R.id.person_info_name_tv);
        sexTv = $(R.id.person_info_sex_tv);
        typeTv = $(R.id.person_info_type_tv);
        cardnoTv = $(R.id.person_info_cardno_tv);
        workTypeTv = $(R.id.person_info_work_tv);
        workAddressTv = $(R.id.person_info_work_address_tv);
        referralsTv = $(R.id.person_info_referrals_tel_tv);
        regTimeTv = $(R.id.person_info_reg_time_tv);
        areaTv = $(R.id.person_info_area_tv);
        policeTv = $(R.id.person_info_police_station_tv);
        headImg = $(R.id.person_info_cardno_picurl_img);
    }

    private void loadPersonInfo() {
        CommonRequest req = new CommonRequest();
        // The session, read with an empty-string default, is the only field this request sets.
        req.setSession(SpUtil.getSp().read("session", ""));
        Request.getRequest(this).post("https://service.example/app-rs/account/getUser", GetPersonInfoResult.class, req, true, CachePolicy.NONE, new SuccListener<GetPersonInfoResult>() {
            @Override
            public void onSuccess(IRequest<?> request, GetPersonInfoResult result) {
                // The returned account goes straight to refresh, which reads every field from it.
                refresh(result.getAccount());
            }
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                // The server's error message is shown as it comes.
                ToastUtils.show(PersonInfoActivity.this, error.errmsg);
            }
        });
    }

    /**
     * Each getter feeds exactly one view, with no prefix or formatting added.
     */
    private void refresh(AccountInfoBean bean) {
        usernameTv.setText(bean.getUserName());
        nameTv.setText(bean.getName());
        sexTv.setText(bean.getSex());
        typeTv.setText(bean.getRoleTypeName());
        cardnoTv.setText(bean.getIdNumber());
        workTypeTv.setText(bean.getWorkType());
        workAddressTv.setText(bean.getWorkAddress());
        referralsTv.setText(bean.getReferralsTel());
        regTimeTv.setText(bean.getRegistTime());
        areaTv.setText(bean.getAreaName());
        policeTv.setText(bean.getPoliceStationName());
        // The image view is copied into a final local so the anonymous target can reach it.
        final ImageView img = headImg;
        // asBitmap with a SimpleTarget hands the decoded bitmap to onResourceReady, which sets it
        // on the view. Nothing in this target handles a failed load, so the view keeps its layout
        // image then.
        Glide.with(this).load(bean.getPhotoUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                img.setImageBitmap(resource);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Closes on the title bar's back image, the only view given this listener.
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }
}
