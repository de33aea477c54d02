/*
 * Runs an urgent-report screen where the user gives a title as text or as a recorded voice clip,
 * attaches up to nine photos from the camera or a picker, and gets the address filled from an AMap
 * location fix. Pressing the report button starts a chain of steps. A voice clip is uploaded first
 * through QiniuManager, then any photos, and each stage waits on a CountDownLatch inside an
 * AsyncTask before going on. The joined upload URLs, the typed or located address, mVoiceFlag,
 * mVoiceHttpPath and the coordinates are then packed into a ReportRequestBean and posted along
 * with the stored session. Runtime permissions are asked for one at a time, and
 * onRequestPermissionsResult re-enters the asking method after each grant.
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
import android.provider.MediaStore;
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
import android.widget.ImageView;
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
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.ReportRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.view.MP3RecordButton;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 紧急举报
 */
public class CluesReportUrgentActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
        ImageGridAdapter.OnAddImageClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = CluesReportUrgentActivity.class.getSimpleName();
    private EditText titleET, addressET;
    /**
     * Current photo selection shown in the grid. The picker result replaces it, camera captures
     * are appended to it, and its original paths become the upload list when reporting.
     */
    private ArrayList<PhotoModel> mPhotos = new ArrayList<PhotoModel>();
    private Button reportBtn;
    private GridView mGridView;
    private ImageGridAdapter mAdapter;
    private Bitmap photo;
    /**
     * Scratch list of photo paths for the report button. It is cleared before each fill so that
     * repeated presses do not build up duplicate paths.
     */
    private List<String> filepaths = new ArrayList<String>();
    private ImageView mVoiceTextImg;
    /**
     * True while voice input is showing. It decides whether checkInput looks at the recording or
     * the title, and whether report sends the title text or mVoiceHttpPath as the theme.
     */
    private boolean mVoiceFlag;
    private MP3RecordButton mVoiceBtn;
    ImageView mVoiceLogo;
    LinearLayout mVoiceLayout;
    TextView mVoiceTime;
    private float mVoiceFileSeconds;
    /**
     * Latitude and longitude stay 0.0 until a successful fix arrives, and report sends them as
     * strings either way, so a report made without location carries "0.0".
     */
    private double latitude;
    private double longitude;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;
    /**
     * Holds at most one recording path, because every finished recording clears the list before
     * adding its own.
     */
    private List<String> mVoiceListFilePath = new ArrayList<>();
    /**
     * Comma-joined URLs of the uploaded voice clip. Only uploadVoice sets it, and report reads it
     * as the theme in voice mode.
     */
    private String mVoiceHttpPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up views. The location permission chain
        // starts here so the address can be filled before the user submits.
        setContentView(R.layout.activiy_clues_report_urgent);
        initView();
        openLocationPermission();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.紧急举报)
                .setLeftImg(R.mipmap.titlebar_back, this);
        titleET = $(R.id.report_title_et);
        addressET = $(R.id.report_address_et);
        mGridView = $(R.id.img_gridview);
        mAdapter = new ImageGridAdapter(this, mPhotos, this);
        mGridView.setAdapter(mAdapter);
        // Lets the grid's column width be measured once the grid has been laid out; onGlobalLayout
        // stores the width and then unregisters.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        reportBtn = $(R.id.report_btn);
        reportBtn.setOnClickListener(this);
        mVoiceTextImg = $(R.id.voice_text_img);
        mVoiceTextImg.setImageResource(R.mipmap.voice_image);
        mVoiceTextImg.setOnClickListener(this);
        mVoiceLogo = $(R.id.voice_logo);
        mVoiceLayout = $(R.id.voice_layout);
        mVoiceTime = $(R.id.voice_time);

        mVoiceBtn = $(R.id.recordButton);

        mVoiceBtn.setAudioFinishRecorderListener(new MP3RecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(final float seconds, String filePath) {
                // Clearing before adding keeps only the latest recording, so a re-record replaces
                // the earlier clip instead of uploading both.
                mVoiceListFilePath.clear();
                mVoiceListFilePath.add(filePath);
                // The view changes are posted with runOnUiThread so they run on the main thread
                // whichever thread the recorder calls back on. The duration is shown with two
                // decimals, e.g. 3.456 becomes "3.46 S".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVoiceBtn.setVisibility(View.GONE);
                        mVoiceLayout.setVisibility(View.VISIBLE);
                        DecimalFormat fnum = new DecimalFormat("##0.00");
                        mVoiceTime.setText(fnum.format(seconds) + " S");
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        /**
         * 返回键
         */
        if (id == R.id.title_bar_left) {
            finish();
        }
        /**
         * 切换文字输入与录音
         */
        if (id == R.id.voice_text_img) {
            // Entering voice mode hides the title, shows the record button and asks for the
            // microphone. A denial later resets to text mode in onRequestPermissionsResult.
            if (!mVoiceFlag) {
                mVoiceFlag = true;
                titleET.setVisibility(View.GONE);
                mVoiceBtn.setVisibility(View.VISIBLE);
                mVoiceBtn.requestFocus();
                // Hides the playback row of any earlier clip, but its path stays in
                // mVoiceListFilePath, so it is still uploaded if no new recording is made.
                mVoiceLayout.setVisibility(View.GONE);
                mVoiceTextImg.setImageResource(R.mipmap.text_image);
                openAudioRecord();
            } else {
                // Leaving voice mode keeps the recorded path. Because the flag is now false,
                // report sends the typed title and the clip is not uploaded.
                mVoiceFlag = false;
                titleET.setVisibility(View.VISIBLE);
                titleET.setFocusableInTouchMode(true);
                titleET.requestFocus();
                mVoiceLayout.setVisibility(View.GONE);
                mVoiceBtn.setVisibility(View.GONE);
                mVoiceTextImg.setImageResource(R.mipmap.voice_image);
            }
        }

        /**
         * 为图片或者语音上传资源的按钮
         */
        if (id == R.id.report_btn) {
            // Branch order: voice mode with a recording uploads the voice first, and the photos
            // follow from there; otherwise photos are validated and uploaded; otherwise the title
            // is validated and sent with no pictures. Example: voice mode with no recording and
            // two photos takes the second branch, where checkInput fails because the recording
            // list is empty, so a toast shows and nothing is uploaded.
            if (mVoiceFlag && mVoiceListFilePath.size() > 0){
                uploadVoice(mVoiceListFilePath);
            } else if (mPhotos != null && mPhotos.size() > 0){
                filepaths.clear();
                for (int i = 0; i < mPhotos.size(); i++) {
                    filepaths.add(mPhotos.get(i).getOriginalPath());
                }
                if (checkInput()) {
                    uploadPicture(filepaths);
                }
            } else if (checkInput()){
                report(null);
            }
        }
    }

    /**
     * GPS定位权限
     */
    private void openLocationPermission() {
        // Checks fine, coarse and extra-command location access in turn and asks only for the
        // first one missing, under code 1009. Each grant calls this method again, so the chain
        // moves forward until all three are held and getLocation starts. A denial ends the chain
        // with no location, leaving the coordinates at 0.0.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1009);
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        1009);
            } else {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS},
                            1009);
                } else {
                    getLocation();
                }
            }
        }

    }

    //	启用照相权限
    private void openCamera() {
        // Code 1008 is used both for the permission request and for the capture intent. A grant
        // calls this method again, which then launches the camera, and onActivityResult handles
        // the photo under the same code.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1008);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 1008);
        }
    }

    /**
     * 打开录音权限
     */
    private void openAudioRecord(){
        // Only asks for the permission. When it is already held nothing else is needed, because
        // onClick has already shown the record button.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1012);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since every request here asks for a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1008:
                    openCamera();
                    break;
                case 1009:
                    openLocationPermission();
                    break;
                case 1010:
                    openPhotos();
                    break;
            }

        } else {
            // Of the denials, only the microphone is handled. It resets the screen to text mode
            // with the same steps as toggling off voice. Other denials leave the screen as it was.
            switch (requestCode) {
                case 1012:
                    mVoiceFlag = false;
                    titleET.setVisibility(View.VISIBLE);
                    titleET.setFocusableInTouchMode(true);
                    titleET.requestFocus();
                    mVoiceLayout.setVisibility(View.GONE);
                    mVoiceBtn.setVisibility(View.GONE);
                    mVoiceTextImg.setImageResource(R.mipmap.voice_image);
                    break;

            }
        }
    }
    /**
     *  使用高德定位获取经纬度和地址。
     */
    private void getLocation() {
        // The client is created only once all location permissions are held. It runs in
        // high-accuracy mode with a 2000 ms interval and keeps delivering fixes to
        // onLocationChanged until onDestroy stops it.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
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
        // The client is still null if the location permissions were never all granted, so the stop
        // is guarded.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度
                // The address is written only while the field is empty. The first fix fills it,
                // and later fixes do not overwrite it or the user's own edits, while the
                // coordinates keep updating with every fix.
                if (TextUtils.isEmpty(addressET.getText())) addressET.setText(amapLocation.getAddress());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }
    @Override
    public void onGlobalLayout() {
        // A width of zero or less means the column has not been measured yet. The width is then
        // computed from the laid-out grid, stored in the adapter, and the listener is removed so
        // this runs only once. Below Jelly Bean the older removal method has to be used.
        int width = mAdapter.getColumnWidth();

        if (width <= 0) {
            width = MyUtils.getGridViewColumnWidth(mGridView);
            mAdapter.setColumnWidth(width);
            LogUtil.d("columnWidth:" + width);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(final int requestCode,
                                    int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    // The picker was given the current selection, and it returns the whole
                    // selection under "photos", so the list is replaced rather than appended to.
                    mPhotos = (ArrayList<PhotoModel>) data.getExtras().getSerializable(
                            "photos");
                    LogUtil.d(mPhotos.toString());
                    mAdapter.update(mPhotos);
                    break;
                case 1008:

                    Log.e(TAG, "onActivityResult: 检测sd是否可");
                    String state = Environment.getExternalStorageState();
                    // The capture is dropped when external storage is not mounted.
                    if (!state.equals(Environment.MEDIA_MOUNTED)) {
                        //判断sd是否可用
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        break;
                    }
                    // Builds the file name from the current time, as year-month-day, an
                    // underscore, hour-minute-second, and ".jpg".
                    String name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

                    // With no output URI set, the capture intent returns its picture as a Bitmap
                    // in the "data" extra.
                    photo = (Bitmap) data.getExtras().get("data");
                    if (photo != null) {
                        FileOutputStream photoStream = null;
                        File cacheDir = AppCacheManager.cache_image_dir;
                        cacheDir.mkdirs();

                        String fileName = new File(cacheDir, name).getAbsolutePath();

                        try {
                            photoStream = new FileOutputStream(fileName);
                            // The JPEG is written at quality 100 into the app's image cache
                            // directory, which mkdirs has just created if it was missing.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, photoStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (photoStream != null) {
                                try {
                                    photoStream.flush();
                                    photoStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The saved file is appended as a photo, so it shows in the grid and is
                        // uploaded with the others.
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

    /**
     * 添加图片
     */
    @Override
    public void onAddImageClicked() {
        // Called by the grid adapter when its add-image cell is tapped.
        showAlert();
    }

    /**
     * 是调取相机还是获取本地相册
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.photo_array),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 of the photo array opens the camera, and any other item opens the
                        // album picker.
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

    /**
     * 取得相册权限
     */
    private void openPhotos() {
        // Checks write access and then read access, asking for the first one missing under code
        // 1010. Each grant re-enters this method until both are held and the picker opens.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1010);
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1010);
            } else {
                loadPhotos();
            }
        }
    }
    private void loadPhotos() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current selection and a limit of 9 to the picker, and its result comes back
        // under code 1003.
        bundle.putSerializable("key_selected", mPhotos);
        bundle.putInt("key_max", 9);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 1003);
    }

    /**
     * 判断标题（语音模式下为录音）是否为空，如果为空则吐出一个提示框
     */
    private boolean checkInput() {
        boolean isCheckOk = true;
        // In voice mode this checks that a recording exists; otherwise it checks that the typed
        // title is not empty. Either failure shows the same toast.
        if (mVoiceFlag ? mVoiceListFilePath.isEmpty() : TextUtils.isEmpty(titleET.getText().toString())) {
            ToastUtils.show(this, R.string.report_title_null);
            isCheckOk = false;
        }
        return isCheckOk;
    }

    /**
     * 上传语音
     */
    private void uploadVoice(final List<String> filepaths) {
        // Callers pass a non-empty list. The latch starts at one count per file, and each upload
        // callback counts down once. The AsyncTask waits on the latch off the main thread, then
        // continues on the main thread in onPostExecute.
        openLoadingDialog(null, true);
        final CountDownLatch latch = new CountDownLatch(filepaths.size());
        final List<String> fails = new ArrayList<String>();
        final List<String> succes = new ArrayList<String>(filepaths.size());
        for (final String filepath : filepaths) {
            QiniuManager.getInstnce().upload(filepath, "https://api.example/service/account/uploadToken",
                    new UploadListener() {
                        @Override
                        public void onUploadComplete(boolean ok, String uri, String errmsg) {
                            latch.countDown();
                            if (ok) {
                                LogUtil.d("upload succ , filepath:" + filepath + ",uri:" + uri);
                                succes.add(uri);
                            } else {
                                LogUtil.d("upload fail , filepath:" + filepath + ",uri:" + uri);
                                fails.add(filepath);
                            }
                        }

                        @Override
                        public void onUploadProgress(double percent, String uri) {
                        }
                    });
        }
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
                // 如果上传的结果没有一个成功, 则显示采集失败的提示
                if (fails != null && fails.size() >= filepaths.size()) {
                    ToastUtils.show(CluesReportUrgentActivity.this,
                            R.string.collection_car_fail);

                } else {
                    // Joins the successful URLs with commas and then drops the trailing comma,
                    // e.g. ["a","b"] gives "a,b," and then "a,b".
                    StringBuilder sb = new StringBuilder();
                    if (succes != null && succes.size() > 0) {
                        for (String url : succes) {
                            sb.append(url).append(
                                    ",");
                        }
                    }

                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    // Stored for report, which sends it as the theme while voice mode is on.
                    mVoiceHttpPath = sb.toString();
                    // Continues the same way as the report button's photo branch, with a fresh
                    // path list. checkInput passes here because the recording list is non-empty.
                    if (mPhotos != null && mPhotos.size() > 0){
                        List<String> picPaths = new ArrayList<String>();
                        for (int i = 0; i < mPhotos.size(); i++) {
                            picPaths.add(mPhotos.get(i).getOriginalPath());
                        }
                        if (checkInput()) {
                            uploadPicture(picPaths);
                        }
                    } else if (checkInput()){
                        report(null);
                    }
                }

            }
        }.execute(0);

    }

    /**
     * 上传图片
     */
    private void uploadPicture(final List<String> filepaths) {
        // Same latch-and-AsyncTask pattern as uploadVoice. Callers pass a non-empty list, and the
        // joined URLs go straight to report.
        openLoadingDialog(null, true);
        final CountDownLatch latch = new CountDownLatch(filepaths.size());
        final List<String> fails = new ArrayList<String>();
        final List<String> succes = new ArrayList<String>(filepaths.size());
        for (final String filepath : filepaths) {
            QiniuManager.getInstnce().upload(filepath, "https://api.example/service/account/uploadToken",
                    new UploadListener() {
                        @Override
                        public void onUploadComplete(boolean ok, String uri, String errmsg) {
                            latch.countDown();
                            if (ok) {
                                LogUtil.d("upload succ , filepath:" + filepath + ",uri:" + uri);
                                succes.add(uri);
                            } else {
                                LogUtil.d("upload fail , filepath:" + filepath + ",uri:" + uri);
                                fails.add(filepath);
                            }
                        }

                        @Override
                        public void onUploadProgress(double percent, String uri) {
                        }
                    });
        }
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
                // 如果上传的结果没有一个成功, 则显示采集失败的提示
                if (fails != null && fails.size() >= filepaths.size()) {
                    ToastUtils.show(CluesReportUrgentActivity.this,
                            R.string.collection_car_fail);

                } else {
                    StringBuilder sb = new StringBuilder();
                    if (succes != null && succes.size() > 0) {
                        for (String url : succes) {
                            sb.append(url).append(
                                    ",");
                        }
                    }

                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    report(sb.toString());
                }

            }
        }.execute(0);

    }

    private void report(String urls) {
        ReportRequestBean bean = new ReportRequestBean();
        // The theme is the typed title in text mode and the uploaded voice URLs in voice mode.
        // urls is null when there are no photos.
        if (!mVoiceFlag) {
            bean.setTheme(titleET.getText().toString());
        }else {
            bean.setTheme(mVoiceHttpPath);
        }
        bean.setPicUrl(urls);
        bean.setReportAddr(addressET.getText().toString());
        // The value 1 marks this report as urgent. The session comes from shared preferences and
        // falls back to an empty string.
        bean.setIsUrgency(1);
        bean.setLatitude(String.valueOf(latitude));
        bean.setLongitude(String.valueOf(longitude));
        ReportRequest req = new ReportRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setReportInfo(bean);
        // A new loading dialog is opened because the upload stages dismissed theirs before calling
        // here. Both callbacks dismiss it. Success shows a toast and closes the screen, while an
        // error shows the returned errcode and leaves the form as it is for another try.
        openLoadingDialog(null, true);
        Request.getRequest(this).post("https://api.example/service/report/submitReportInfo", CommonResult.class, req, true, CachePolicy.NONE,
                new SuccListener<CommonResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, CommonResult response) {
                        dismissLoadingDialog();
                        ToastUtils.show(CluesReportUrgentActivity.this, "举报成功");
                        CluesReportUrgentActivity.this.finish();
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        ToastUtils.show(CluesReportUrgentActivity.this, error.errcode);
                    }
                });
    }
}
