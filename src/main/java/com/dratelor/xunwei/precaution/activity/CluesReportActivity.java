/*
 * Collects a categorised report (main type, sub type, title, description and address), optional
 * photos from the gallery or camera, and the device position from AMap location updates, then
 * submits it. The main type chosen in the type menu decides which sub-type menu opens. Photos live
 * in mPhotos, which feeds both the grid adapter and the upload step. On submit the input is
 * validated first. Any photos are then uploaded through QiniuManager, a CountDownLatch waits for
 * every upload on a background task, and the report is posted with the successful image URIs
 * joined by commas. Permission requests and activity results share the codes 1003 (gallery), 1008
 * (camera), 1009 (location) and 1010 (storage).
 */
package com.dratelor.xunwei.precaution.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dratelor.xunwei.junior.lib.qiniu.QiniuManager;
import com.dratelor.xunwei.junior.lib.qiniu.UploadListener;
import com.dratelor.xunwei.junior.lib.util.LogUtil;
import com.dratelor.xunwei.junior.lib.util.MyUtils;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.AppCacheManager;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.ImageGridAdapter;
import com.dratelor.xunwei.precaution.bean.ReportRequestBean;
import com.dratelor.xunwei.precaution.listener.ChildTypeMenuOnClikListener;
import com.dratelor.xunwei.precaution.listener.TypeMenuOnClikListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.ReportRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.view.ReportTypeBottomMenu;
import com.dratelor.xunwei.precaution.view.ReportTypeDangerMenu;
import com.dratelor.xunwei.precaution.view.ReportTypeDisaterMenu;
import com.dratelor.xunwei.precaution.view.ReportTypeFoodMenu;
import com.dratelor.xunwei.precaution.view.ReportTypeHiddenMenu;
import com.dratelor.xunwei.precaution.view.ReportTypeSecurityMenu;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 分类举报
 */
public class CluesReportActivity extends BaseActivity implements View.OnClickListener, TypeMenuOnClikListener, ChildTypeMenuOnClikListener, AMapLocationListener, ImageGridAdapter.OnAddImageClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Log tag, used when handling the camera result.
     */
    private final static String TAG = CluesReportActivity.class
            .getSimpleName();
    // 主类型
    private TextView typeTv;
    // 子类型
    private TextView childTv;
    // 主类型布局
    private LinearLayout typeL;
    // 子类型布局
    private LinearLayout childL;
    // 举报标题
    private EditText titleET;
    // 举报描述
    private EditText desET;
    // 举报地点
    private EditText addressET;
    // 举报按钮
    private Button reportBtn;
    // 举报的主类型0到4，-1为未选择
    private int type = -1;
    // 主类型弹出窗
    private ReportTypeBottomMenu menuWindow;
    // 一级类型安全生产弹出窗
    private ReportTypeSecurityMenu securityWindow;
    // 二级类型环境污染弹出窗
    private ReportTypeDangerMenu dangerWindow;
    // 三级类型安全隐患弹出窗
    private ReportTypeHiddenMenu hiddenWindow;
    // 四级类型自然灾害弹出窗
    private ReportTypeDisaterMenu disaterWindow;
    // 五级类型食品安全弹出窗
    private ReportTypeFoodMenu foodWindow;

    // 添加图片
    private GridView mGridView;
    /**
     * Photos shown in the grid and uploaded on submit. A gallery result replaces the whole list, a
     * camera shot appends to it, and the list is passed to the selector as the current selection.
     */
    private ArrayList<PhotoModel> mPhotos = new ArrayList<>();
    /**
     * Thumbnail bitmap returned by the camera intent in its "data" extra.
     */
    private Bitmap photo;
    /**
     * Local paths to upload, rebuilt from mPhotos on every submit so removed photos are not sent.
     */
    private List<String> filepaths = new ArrayList<>();

    /**
     * Created only in getLocation, so it stays null until every location permission is granted.
     */
    private AMapLocationClientOption mLocationOption = null;

    private ImageGridAdapter mAdapter;
    /**
     * Null when location never started; onDestroy checks for that before stopping it.
     */
    private AMapLocationClient mlocationClient = null;


    /**
     * Both stay 0.0 until a successful fix, and report sends them as strings, so a report with no
     * fix carries "0.0".
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before location starts, because onLocationChanged writes into
        // addressET.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_clues_report);
        initView();
        openLocationPermission();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The back icon uses this activity as its listener; onClick handles it through the
        // title_bar_left case by finishing.
        getTitleBar().setTitle(R.string.分类举报).setLeftImg(R.mipmap.titlebar_back, this);
        // Each popup menu is built once here and reused on every tap instead of being created per
        // click.
        menuWindow = new ReportTypeBottomMenu(this, this);
        securityWindow = new ReportTypeSecurityMenu(this, this);
        dangerWindow = new ReportTypeDangerMenu(this, this);
        hiddenWindow = new ReportTypeHiddenMenu(this, this);
        disaterWindow = new ReportTypeDisaterMenu(this, this);
        foodWindow = new ReportTypeFoodMenu(this, this);
        typeTv = (TextView) $(R.id.report_type_tv);
        typeL = (LinearLayout) $(R.id.report_type_layout);
        childL = (LinearLayout) $(R.id.report_child_type_layout);
        childTv = (TextView) $(R.id.report_child_type_tv);
        titleET = (EditText) $(R.id.report_title_et);
        desET = (EditText) $(R.id.report_des_et);
        addressET = (EditText) $(R.id.report_address_et);
        mGridView = (GridView) $(R.id.img_gridview);
        // The adapter starts with the same mPhotos list; later changes reach it through update,
        // including after mPhotos is reassigned.
        mAdapter = new ImageGridAdapter(this, mPhotos, this);
        mGridView.setAdapter(mAdapter);
        // Column width is only known after layout, so onGlobalLayout measures it once and then
        // unregisters itself.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        reportBtn = (Button) $(R.id.report_btn);
        typeL.setOnClickListener(this);
        childL.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.report_type_layout:
                // 主分类
                menuWindow.show();
                break;
            case R.id.report_child_type_layout:
                // 子分类
                if (type == 0) { // 安全生产
                    securityWindow.show();
                }
                if (type == 1) { // 环境污染
                    dangerWindow.show();
                }
                if (type == 2) { // 安全隐患
                    hiddenWindow.show();
                }
                if (type == 3) { // 自然灾害
                    disaterWindow.show();
                }
                if (type == 4) { // 食品安全
                    foodWindow.show();
                }
                break;
            case R.id.report_btn:
                // 举报
                if (mPhotos != null && mPhotos.size() > 0) {
                    filepaths.clear();
                    for (int i = 0; i < mPhotos.size(); i++) {
                        filepaths.add(mPhotos.get(i).getOriginalPath());
                    }
                    if (checkInput()) {
                        uploadPicture(filepaths);
                    }
                } else {
                    if (checkInput()) {
                        report(null);
                    }
                }
        }
    }

    /**
     * 获取定位权限
     */
    private void openLocationPermission() {
        // Only one missing permission is requested at a time. A grant comes back through
        // onRequestPermissionsResult with 1009, which calls this method again, so each grant moves
        // on to the next missing permission until all three are held and getLocation runs. A
        // denial ends the chain and location never starts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1009);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1009);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS}, 1009);
        } else {
            getLocation();
        }
    }

    /**
     * 获取文件读写权限
     */
    private void openPhotos() {
        // Same one-at-a-time chain as location, with code 1010: once write and read are both
        // granted, the photo selector opens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1010);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1010);
        } else {
            loadPhotos();
        }
    }

    /**
     * 拍照权限
     */
    private void openCamera() {
        // 判断是否申请拍摄权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请拍摄权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1008);
        } else {
            // No output file is passed to the capture intent, so the result carries only a
            // thumbnail bitmap, handled in onActivityResult under 1008.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(intent, 1008);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for exactly one permission, so only the first result is checked. An
        // empty array (a cancelled request) or a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1008:
                    // Called again after the grant, openCamera now finds the permission and
                    // launches the capture intent.
                    openCamera();
                    break;
                case 1009:
                    openLocationPermission();
                    break;
                case 1010:
                    openPhotos();
                default:
                    break;
            }
        }
    }

    /**
     * 获取定位
     */
    private void getLocation() {
        // Updates repeat every 2000 ms until onDestroy stops the client, and each successful fix
        // overwrites latitude and longitude.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void OnTypeMenuClicked(int id, String value) {
        // A different main type has a different set of sub types, so the old sub type is cleared.
        // Picking the same main type again keeps it.
        if (type != id) { // 如果原主类型和新的主类型不同，清空子类型框
            childTv.setText("");
        }
        typeTv.setText(value);
        type = id;

    }

    @Override
    public void OnChildTypeMenuClicked(String childText) {
        childTv.setText(childText);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {

            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                // The address is filled only while the field is empty, so the first fix fills it
                // and later 2-second updates do not overwrite what the user typed.
                if (TextUtils.isEmpty(addressET.getText())) addressET.setText(aMapLocation.getAddress());
            } else {
                //定位失败,获取调用失败的错误信息,用于错误定位
                Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // A width above 0 means it was already measured on an earlier layout pass, so nothing more
        // is done.
        int columnWidth = mAdapter.getColumnWidth();
        if (columnWidth > 0) {
            return;
        }

        columnWidth = MyUtils.getGridViewColumnWidth(mGridView);
        mAdapter.setColumnWidth(columnWidth);
        LogUtil.d("columnWidth:" + columnWidth);

        // removeOnGlobalLayoutListener exists from API 16; older versions only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            mGridView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection or capture returns another result code and leaves the photos
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003: // 图库
                    // The selector's returned list replaces mPhotos rather than being merged,
                    // because the current selection was handed to it in loadPhotos.
                    mPhotos = (ArrayList<PhotoModel>) data.getExtras().getSerializable("photos");
                    LogUtil.d(mPhotos.toString());
                    mAdapter.update(mPhotos);
                    break;
                case 1008: // 拍照
                    Log.e(TAG, "onActivityResult: 检测sd是否可");
                    // Without mounted external storage the thumbnail is not saved and no photo is
                    // added.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    // The file name comes from the current time to the second in the CHINA locale,
                    // plus ".jpg".
                    String name = new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

                    // 拍照的方式获取图片，注意返回的是缩略图
                    Bundle bundle = data.getExtras();
                    photo = (Bitmap) bundle.get("data");

                    // 再创建个目录创建图片
                    if (photo != null) {
                        FileOutputStream photoStream = null;
                        // mkdirs creates the cache directory if it is missing and does nothing if
                        // it already exists.
                        File file = AppCacheManager.cache_image_dir; // 图片存放路径参数
                        file.mkdirs();// 创建文件夹
                        String fileName = new File(file, name).getAbsolutePath();
                        try {
                            photoStream = new FileOutputStream(fileName);
                            // The thumbnail is written as JPEG at quality 100, so no further
                            // quality is lost when saving it.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, photoStream);// 把数据写入文件
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is flushed and closed in finally, so the file handle is
                            // released even if compress fails.
                            if (photoStream != null) {
                                try {
                                    photoStream.flush();
                                    photoStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The saved file's path becomes a new PhotoModel, so camera shots are
                        // uploaded the same way as gallery picks.
                        PhotoModel photoModel = new PhotoModel(fileName);
                        mPhotos.add(photoModel);
                        LogUtil.d(mPhotos.toString());
                        mAdapter.update(mPhotos);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAddImageClicked() {
        showAlert();
    }

    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.photo_array), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 of photo_array starts the camera path; any other item starts the gallery
                // path, each behind its own permission check.
                if (which == 0) {
                    openCamera();
                } else {
                    openPhotos();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void loadPhotos() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("key_selected", mPhotos);
        // The selector is limited to 9 photos in total.
        extras.putInt("key_max", 9);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 1003);
    }

    /**
     * 检查输入信息
     */
    private boolean checkInput() {
        // Fields are checked in screen order and only the first empty one is reported by toast.
        // The method returns true only when all five are non-empty, and the address may have been
        // filled by location.
        boolean isAvaliable = false;
        if (TextUtils.isEmpty(typeTv.getText().toString())) {
            ToastUtils.show(this, R.string.report_main_type_null);
            isAvaliable = false;
        } else if (TextUtils.isEmpty(childTv.getText().toString())) {
            ToastUtils.show(this, R.string.report_child_type_null);
            isAvaliable = false;
        } else if (TextUtils.isEmpty(titleET.getText().toString())) {
            ToastUtils.show(this, R.string.report_title_null);
            isAvaliable = false;
        } else if (TextUtils.isEmpty(desET.getText().toString())) {
            ToastUtils.show(this, R.string.report_des_null);
            isAvaliable = false;
        } else if (TextUtils.isEmpty(addressET.getText().toString())) {
            ToastUtils.show(this, R.string.report_address_null);
            isAvaliable = false;
        } else {
            isAvaliable = true;
        }
        return isAvaliable;
    }

    /**
     * 上传图片，全部完成后提交举报
     */
    private void uploadPicture(final List<String> filepaths) {
        openLoadingDialog(null, true);
        // The latch starts at one count per file. Every onUploadComplete counts down whether it
        // succeeded or failed, so await returns only after every upload has reported back.
        final CountDownLatch latch = new CountDownLatch(filepaths.size());
        final List<String> fails = new ArrayList<>();
        // Successful uploads add their returned URI here; failures add their local path to fails
        // instead.
        final List<String> succes = new ArrayList<>(filepaths.size());
        for (final String filepath : filepaths) {
            QiniuManager.getInstnce().upload(filepath, "https://server.example/hamipeople-rs/account/uploadToken", new UploadListener() {
                @Override
                public void onUploadProgress(double percent, String filename) {
                }

                @Override
                public void onUploadComplete(boolean isSuccess, String uri,
                                             String errmsg) {
                    latch.countDown();
                    if (isSuccess) {
                        LogUtil.d("upload succ , filepath:" + filepath + ",uri:" + uri);
                        succes.add(uri);
                    } else {
                        LogUtil.d("upload fail , filepath:" + filepath + ",uri:" + uri);
                        fails.add(filepath);
                    }
                }
            });
        }
        // The wait runs in the background so the UI thread is not blocked, while onPostExecute
        // runs on the UI thread to dismiss the dialog and submit. If await is interrupted,
        // whatever results have arrived are used.
        new AsyncTask<Integer, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                try {
                    latch.await();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                dismissLoadingDialog();
                // The report is dropped only when every upload failed. For example, with 3 paths
                // and 1 failure, the report is still sent with the 2 successful URIs.
                if (fails != null && fails.size() >= filepaths.size()) {
                    ToastUtils.show(CluesReportActivity.this, R.string.collection_car_fail);
                    return;
                }

                StringBuilder sb = new StringBuilder();
                if (succes != null && succes.size() > 0) {
                    for (String url : succes) {
                        sb.append(url).append(",");
                    }
                }
                // Removes the trailing comma, turning "u1,u2," into "u1,u2". If no URI came back
                // the string stays empty.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                report(sb.toString());
            }
        }.execute(0);
    }

    /**
     * 举报
     *
     * @param urls 图片地址，以逗号分隔
     */
    private void report(String urls) {
        // Coordinates are sent as the text of the last successful fix, longitude first in the
        // argument order.
        ReportRequestBean bean = new ReportRequestBean(typeTv.getText().toString(), childTv.getText().toString(),
                titleET.getText().toString(), desET.getText().toString(), addressET.getText().toString(), String.valueOf(longitude), String.valueOf(latitude), urls);
        ReportRequest req = new ReportRequest();
        // The stored session is read from shared preferences, with "" when none was saved.
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setReportInfo(bean);
        bean.setIsUrgency(0);
        openLoadingDialog(null, true);
        // The loading dialog opened just before is dismissed on both success and error. Success
        // shows a toast and closes the screen; an error shows error.errcode and leaves the form
        // filled in so it can be sent again.
        Request.getRequest(CluesReportActivity.this).post("https://server.example/hamipeople-rs/report/submitReportInfo", CommonResult.class, req, true, CachePolicy.NONE, new SuccListener<CommonResult>() {
            @Override
            public void onSuccess(IRequest<?> request, CommonResult result) {
                dismissLoadingDialog();
                ToastUtils.show(CluesReportActivity.this, "举报成功");
                finish();
            }
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                dismissLoadingDialog();
                ToastUtils.show(CluesReportActivity.this, error.errcode);
            }
        });
    }
}
