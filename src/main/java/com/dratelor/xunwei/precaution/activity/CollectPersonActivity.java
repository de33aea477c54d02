/*
 * Form screen for collecting one person's details. On create it builds the form and starts
 * location updates that fill the address field. Tapping the photo opens the camera, and the result
 * is saved into the image cache. Submit checks the card number, then either submits directly or
 * first uploads the photo through QiniuManager and passes the returned address on. Permission
 * requests, camera results and upload callbacks all share the request codes and fields below, and
 * each path ends in submitPersonInfo.
 */
package com.dratelor.xunwei.precaution.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dratelor.xunwei.junior.lib.qiniu.QiniuManager;
import com.dratelor.xunwei.junior.lib.qiniu.UploadListener;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.AppCacheManager;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.CollectPersonInfoBean;
import com.dratelor.xunwei.precaution.request.API;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CollectPersonRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

/**
 * 采集人员信息：照片（相机）、定位到的地址、证件类型、采集类型、证件号码、姓名、性别、电话、籍贯。
 * 提交时先把照片传到七牛，再连同照片地址提交 personCollect；没拍照片时直接提交。
 */
public class CollectPersonActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    private ImageView mPhotoImg;
    private TextView mAddressTv;
    private EditText mCardTypeEt;
    private EditText mCollectionTypeEt;
    private Spinner mSexSp;
    private EditText mCardNoEt;
    private EditText mNameEt;
    private EditText mTelEt;
    private EditText mHouseholdEt;
    /**
     * Created only after location permission is granted, and at most once. It is released in
     * onDestroy.
     */
    private AMapLocationClient mLocationClient;
    /**
     * 拍下的照片存成的文件，没拍时为 null
     */
    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_collect_person);
        initView();
        openLocation();
    }

    private void initView() {
        // The back image uses this activity as its click listener, and onClick tells it apart by
        // the title_bar_left id.
        getTitleBar().setTitle(R.string.collection_person).setLeftImg(R.mipmap.titlebar_back, this);
        mPhotoImg = $(R.id.collect_person_photo);
        mAddressTv = $(R.id.collect_person_address_tv);
        mCardTypeEt = $(R.id.collect_person_type_et);
        mCollectionTypeEt = $(R.id.collect_person_collection_type_et);
        mSexSp = $(R.id.collect_person_sex_sp);
        // Spinner options come from R.array.person_sex. The selected text is sent as the sex
        // field.
        ArrayAdapter<CharSequence> sexes = ArrayAdapter.createFromResource(this, R.array.person_sex,
                android.R.layout.simple_spinner_item);
        sexes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSexSp.setAdapter(sexes);
        mCardNoEt = $(R.id.collect_person_code_no_tv);
        mNameEt = $(R.id.collect_person_name_tv);
        mTelEt = $(R.id.collect_person_tel_tv);
        mHouseholdEt = $(R.id.collect_person_household_tv);
        mPhotoImg.setOnClickListener(this);
        $(R.id.collect_person_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All three clickable views share this handler and are told apart only by view id.
        int id = view.getId();
        if (id == R.id.title_bar_left) {
            finish();
        } else if (id == R.id.collect_person_photo) {
            openCamera();
        } else if (id == R.id.collect_person_submit_btn) {
            checkInput();
        }
    }

    /**
     * 有定位权限就开始定位（每 2 秒一次，地址随之更新），没有就先申请
     */
    private void openLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1009 marks location. On grant, onRequestPermissionsResult calls this
            // method again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1009);
        } else if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 2000 ms between fixes, each reported to onLocationChanged.
            option.setInterval(2000);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }
    }

    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 1008 is used both for the camera permission request and for the capture result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1008);
        } else {
            // No output file is given, so the capture returns a bitmap in the result extras.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1008);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. For location, a granted fine location permission is
        // enough to retry, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1008) {
                openCamera();
            } else if (requestCode == 1009) {
                openLocation();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves any earlier photo in place.
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            // 相机只返回缩略图（"data"）
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            String path = AppCacheManager.saveImage(photo);
            // When saving fails, the previous path and preview stay as they were, so the form
            // never points at a missing file.
            if (path != null) {
                mPhotoPath = path;
                mPhotoImg.setImageBitmap(photo);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Failed fixes are ignored, so the field keeps the last good address, or its layout text
        // if none has arrived.
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mAddressTv.setText(location.getAddress());
        }
    }

    private void checkInput() {
        // The card number is the only required field. Everything else may be empty.
        if (TextUtils.isEmpty(mCardNoEt.getText().toString())) {
            ToastUtils.show(this, R.string.collection_person_card_no_null);
        } else if (mPhotoPath == null) {
            // With no photo, the picture field is sent as an empty string.
            submitPersonInfo("");
        } else {
            uploadPicture();
        }
    }

    private void uploadPicture() {
        // The dialog can be cancelled by the user, but the upload continues and its callback still
        // runs.
        openLoadingDialog(null, true);
        QiniuManager.getInstnce().upload(mPhotoPath, API.GET_QINIU_TOKEN_URL, new UploadListener() {
            @Override
            public void onUploadComplete(boolean success, String uri, String errmsg) {
                // Closed before the next step, which opens its own loading dialog.
                dismissLoadingDialog();
                if (success) {
                    submitPersonInfo(uri);
                } else {
                    // Every upload failure shows this toast. A token failure also shows
                    // QiniuManager's own toast first.
                    ToastUtils.show(CollectPersonActivity.this, R.string.collection_car_fail);
                }
            }

            // QiniuManager never calls this, so no progress is shown.
            @Override
            public void onUploadProgress(double percent, String key) {
            }
        });
    }

    private void submitPersonInfo(String picUrl) {
        // Reads every field at submit time, including the last located address and the chosen sex.
        CollectPersonInfoBean bean = new CollectPersonInfoBean(mCardTypeEt.getText().toString(),
                mCollectionTypeEt.getText().toString(), mCardNoEt.getText().toString(),
                mNameEt.getText().toString(), mSexSp.getSelectedItem().toString(), mTelEt.getText().toString(),
                mHouseholdEt.getText().toString(), mAddressTv.getText().toString(), picUrl);
        CollectPersonRequest req = new CollectPersonRequest();
        // The session comes from preferences and is an empty string when none is stored.
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setPersonCollection(bean);
        openLoadingDialog(null, true);
        Request.getRequest(this).post(API.GET_PERSON_COLLECT_URL, CommonResult.class, req, true, CachePolicy.NONE, new SuccListener<CommonResult>() {
            @Override
            public void onSuccess(IRequest<?> request, CommonResult result) {
                // Both outcomes close the loading dialog, so it never stays open after a reply.
                dismissLoadingDialog();
                ToastUtils.show(CollectPersonActivity.this, "恭喜您,采集成功,积分+1");
                // The screen closes only on success. On error the form stays filled so the user
                // can try again.
                finish();
            }
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                dismissLoadingDialog();
                // Shows the server or network message from the error.
                ToastUtils.show(CollectPersonActivity.this, error.errmsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Stops location updates so the client stops calling this screen.
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
