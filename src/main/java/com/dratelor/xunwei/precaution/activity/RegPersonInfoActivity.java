/*
 * Collects the second registration step: area, police station and an optional referrer phone,
 * added to the name, sex and ID already carried in the RegBean from the intent. onCreate reads the
 * bean, builds the form and starts loading the area list. Picking from RegAreaMenu sets mArea,
 * whose stations feed RegPoliceMenu, and picking a station sets mStation. doCheckout then copies
 * these choices into the bean and forwards it to RegPhoneAuthActivity. The two item callbacks hide
 * their menus, so each menu must first have been created in onClick.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.PoliceStation;
import com.dratelor.xunwei.precaution.bean.RegArea;
import com.dratelor.xunwei.precaution.bean.RegBean;
import com.dratelor.xunwei.precaution.listener.AreaListListener;
import com.dratelor.xunwei.precaution.listener.PoliceListListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.RegAreaRequest;
import com.dratelor.xunwei.precaution.request.res.GetRegAreaResult;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.view.RegAreaMenu;
import com.dratelor.xunwei.precaution.view.RegPoliceMenu;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.List;

/**
 * 填写注册信息
 *
 */
public class RegPersonInfoActivity extends BaseActivity implements View.OnClickListener, AreaListListener, PoliceListListener{
    private static final String TAG = RegPersonInfoActivity.class.getSimpleName();
    private RegAreaMenu menu;               //区域菜单
    RegPoliceMenu pMenu;                    //派出所菜单
    /**
     * Registration data received from the previous screen and passed on, extended, to the next; it
     * stays null when the intent has no REGBEAN extra.
     */
    private RegBean bean;

    private LinearLayout areaLay;           //选择区域布局
    private LinearLayout policeLay;         //选择派出所布局
    private EditText idEt;                  //身份证号
    private EditText nameEt;                //姓名
    private EditText sexEt;                 //性别
    private EditText areaEt;                //区域
    private EditText telEt;                 //推荐人手机号
    private EditText policeEt;              //所属派出所
    private Button nextBtn;                 //下一步按钮

    /**
     * Area list from the server, where each RegArea carries its own police stations; it stays null
     * until loadData succeeds.
     */
    private List<RegArea> mList;
    /**
     * Current picks. mStation is cleared whenever a different area is chosen, so a set station
     * always belongs to mArea.
     */
    private RegArea mArea;
    private PoliceStation mStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_regperson_info);
        Intent intent = getIntent();
        if (intent != null) {
            bean = (RegBean) intent.getSerializableExtra(Contants.BundleKey.REGBEAN);
        }
        initView();
        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.reg_person_info)
                .setLeftImg(R.mipmap.titlebar_back,this);

        areaLay = (LinearLayout) $(R.id.area_lay);
        policeLay = (LinearLayout) $(R.id.police_lay);

        idEt = (EditText) $(R.id.reg_id_tv);
        nameEt = (EditText) $(R.id.reg_name_tv);
        sexEt = (EditText) $(R.id.reg_sex_tv);

        areaEt = (EditText) $(R.id.reg_area_tv);
        telEt = (EditText) $(R.id.reg_tel_tv);
        policeEt = (EditText) $(R.id.reg_police_station_tv);

        nextBtn = (Button) $(R.id.next_step_btn);

        nextBtn.setOnClickListener(this);
        areaLay.setOnClickListener(this);
        policeLay.setOnClickListener(this);

        // Values already known from the previous step are shown but disabled, so they cannot be
        // edited here.
        if (bean != null){
            nameEt.setText(bean.getName());
            sexEt.setText(bean.getSex());
            idEt.setText(bean.getId());

            nameEt.setEnabled(false);
            sexEt.setEnabled(false);
            idEt.setEnabled(false);
        }
    }

    /**
     * Fetches the areas once per screen with caching off. Success only stores mList and redraws
     * nothing, because the list is read later, when the area menu is opened.
     */
    private void loadData() {
        RegAreaRequest req = new RegAreaRequest();
        Request.getRequest(this).post(
                "https://api.example/hamipeople-rs/account/areaList"
                , GetRegAreaResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetRegAreaResult>() {

                    @Override
                    public void onSuccess(IRequest<?> request, GetRegAreaResult result) {
                        mList = result.getAreaList();
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        // A failure is shown as a toast with the server's message, and mList keeps
                        // its previous value.
                        dismissLoadingDialog();
                        ToastUtils.show(RegPersonInfoActivity.this, error.errmsg);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.area_lay:
                // A new menu is built on every tap from the current mList, so it shows whatever
                // has loaded so far; if the request has not finished, it is given null.
                menu = new RegAreaMenu(this,mList,this);
                menu.show();
                break;
            case R.id.police_lay:
                // Stations depend on the chosen area, so this tap does nothing until an area has
                // been picked.
                if (mArea != null) {
                    pMenu = new RegPoliceMenu(this, mArea.getPoliceStations(), this);
                    pMenu.show();
                }
                break;
            case R.id.next_step_btn:
                doCheckout();
                break;
        }
    }

    private void doCheckout() {
        String area = areaEt.getText().toString();
        String police = policeEt.getText().toString();
        String tel = telEt.getText().toString();
        // Only the area and station texts are validated here. The ids sent on come from mArea and
        // mStation, which the menu callbacks set together with these texts.
        if (TextUtils.isEmpty(area)){
            ToastUtils.show(this, R.string.区域不能为空);
        } else if (TextUtils.isEmpty(police)){
            ToastUtils.show(this, R.string.派出所不能为空);
        } else {
            bean.setArea(mArea.getName());
            bean.setAreaId(mArea.getId());
            bean.setPolice(mStation.getName());
            bean.setPoliceStationId(mStation.getId());
            // The referrer phone is passed on as typed, empty or not, because nothing validates
            // it.
            bean.setTuijianTel(tel);
            Bundle bundle = new Bundle();
            bundle.putSerializable(Contants.BundleKey.REGBEAN, bean);
            jump(RegPhoneAuthActivity.class, false, bundle);
        }
    }

    @Override
    public void OnAreaItemClieked(int position, RegArea area) {
        // Picking a different area clears the station and its text, while re-picking the same area
        // keeps both. Example: choose area A and station S, then area B; the station field empties
        // and must be picked again from B's list.
        if (area != mArea) {
            mStation = null;
            policeEt.setText("");
        }
        mArea = area;
        areaEt.setText(area.getName());
        // menu is the instance created in onClick, the same one this callback was registered with.
        menu.hide();
    }

    @Override
    public void OnPoliceItemClieked(int position, PoliceStation station) {
        mStation = station;
        policeEt.setText(station.getName());
        // pMenu is the instance created for the current area in onClick.
        pMenu.hide();
    }
}
