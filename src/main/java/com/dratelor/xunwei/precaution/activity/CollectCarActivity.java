/*
 * Lets a user record a vehicle: the address comes from repeated AMap location fixes, and one
 * camera thumbnail is saved as a JPEG in the app image cache. The plate number is checked before
 * anything is sent. Submission runs in two stages. uploadPicture hands every stored path to
 * QiniuManager, and a background AsyncTask waits on a CountDownLatch until each upload reports
 * back. submitCarInfo then posts the plate, selected color, address, description and comma-joined
 * image URIs. The shared filepaths list links the camera result to the upload step. Location
 * permissions use request code 1009, and the camera uses 1008 for both its permission and its
 * capture result.
 */
package com.dratelor.xunwei.precaution.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dratelor.xunwei.junior.lib.qiniu.QiniuManager;
import com.dratelor.xunwei.junior.lib.qiniu.UploadListener;
import com.dratelor.xunwei.junior.lib.util.LogUtil;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.AppCacheManager;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.CollectCarBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CollectCarRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.util.AllCapTransformationMethod;
import com.dratelor.xunwei.precaution.util.CarUtil;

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
 * 采集车辆页面
 */
public class CollectCarActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    private static final String TAG = CollectCarActivity.class.getSimpleName();
    private ImageView photoImg;
    private TextView addressTv;
    private Spinner spinner;
    private TextView codeTv;
    private Button submitBtn;
    private EditText desEt;
    /**
     * Last camera thumbnail; replaced on each successful capture and also shown in photoImg.
     */
    private Bitmap photo;

    private AMapLocationClientOption mLocationOption = null;
    /**
     * Both are rebuilt on every getLocation call; after the first call mlocationClient stays
     * non-null, so onDestroy can stop it.
     */
    private AMapLocationClient mlocationClient = null;
    /**
     * Local paths of saved photos waiting for upload; onActivityResult clears it before adding, so
     * it holds zero or one path.
     */
    private List<String> filepaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_collect_car);
        // Starts locating at once when all three location permissions are granted, otherwise asks
        // for the first missing one.
        openLocationPermission();
        initView();
    }

    private void initView() {
        // Passing this to setLeftImg routes the back button to onClick, which finishes on
        // title_bar_left.
        getTitleBar().setTitle(R.string.collection_car).setLeftImg(R.mipmap.titlebar_back, this);
        photoImg = (ImageView) $(R.id.collect_car_photo);
        addressTv = (TextView) $(R.id.collect_car_address_tv);
        codeTv = (TextView) $(R.id.collect_car_code_tv);
        // A transformation method changes only what is drawn, not the stored text, so
        // submitCarInfo still upper-cases the plate itself before sending.
        codeTv.setTransformationMethod(new AllCapTransformationMethod());
        spinner = (Spinner) $(R.id.collect_car_color_sp);
        submitBtn = (Button) $(R.id.collect_car_submit_btn);
        desEt = (EditText) $(R.id.collect_car_des_et);

        photoImg.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        addressTv.setOnClickListener(this);

        // submitCarInfo reads spinner.getSelectedItem() at send time, so the chosen color is not
        // kept anywhere else.
        final String[] mItems = getResources().getStringArray(R.array.car_color);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                getResources().getStringArray(R.array.car_color);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stops and destroys the previous client, builds a new one and starts repeating high-accuracy
     * fixes every 2000 ms; each result arrives in onLocationChanged.
     */
    private void getLocation() {
        // Releasing the old client first keeps repeated taps on the address from leaving several
        // clients delivering fixes to this listener.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位,每隔固定时间发起一次定位请求
        mlocationClient.startLocation();

    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, but a view has one id, so at most one branch runs per
        // click.
        int id = view.getId();
        if (id == R.id.title_bar_left) {
            finish();
        }

        // Tapping the address re-runs the permission chain, which restarts locating with a fresh
        // client once access is granted.
        if (id == R.id.collect_car_address_tv) {
            openLocationPermission();
        }
        if (id == R.id.collect_car_photo) {
            openCamera();
        }
        if (id == R.id.collect_car_submit_btn) {
            checkInput();
        }
    }

    /**
     * 申请定位权限,已授权则开始定位
     */
    private void openLocationPermission() {
        // Only the first missing permission is requested; on grant, onRequestPermissionsResult
        // calls this method again, which moves on to the next one. Example: fine granted, coarse
        // missing, so coarse is requested; after that grant the extra-commands permission is
        // checked, and if it is also granted getLocation runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1009);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1009);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS}, 1009);
        } else {
            getLocation();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Without camera access this requests it under 1008; on grant, onRequestPermissionsResult
        // re-enters here and then launches the capture.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1008);
        } else {
            // No output URI is given, so the camera returns only a small thumbnail in the result
            // extras under "data", which onActivityResult reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 1008);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because each request asks for a single permission; a
        // denial does nothing, and the user has to tap again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1008:
                    openCamera();
                    break;
                case 1009:
                    openLocationPermission();
                    break;
            }
        }
    }

    /**
     * 校验输入
     */
    private void checkInput() {
        // An empty plate shows one message and a plate rejected by CarUtil.isCar shows another;
        // only a passing plate leads to upload, whether or not a photo was taken.
        if (TextUtils.isEmpty(codeTv.getText().toString())) {
            ToastUtils.show(this, R.string.collection_car_code_null);
        } else if (!CarUtil.isCar(codeTv.getText().toString())) {
            ToastUtils.show(this, R.string.车牌号格式不正确);
        } else {
            uploadPicture(filepaths);
        }
    }

    /**
     * 上传图片
     *
     * @param filepaths 地址列表
     */
    private void uploadPicture(final List<String> filepaths) {
        openLoadingDialog(null, true);
        // One count per path, and each upload callback counts down once, so the latch reaches zero
        // only after every upload has reported success or failure. With no photo the count is zero
        // and await returns at once.
        final CountDownLatch latch = new CountDownLatch(filepaths.size());
        final List<String> fails = new ArrayList<>();
        // succes gathers the returned URIs, while fails gathers the local paths that did not
        // upload.
        final List<String> succes = new ArrayList<>(filepaths.size());
        for (final String filepath : filepaths) {
            QiniuManager.getInstnce().upload(filepath, "https://api.example/rs/account/uploadToken", new UploadListener() {

                @Override
                public void onUploadComplete(boolean success, String uri, String errmsg) {
                    latch.countDown();
                    if (success) {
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

        // 等待所有上传结束后提交
        new AsyncTask<Integer, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                try {
                    // The blocking wait runs off the main thread in doInBackground, and
                    // onPostExecute then runs on the main thread to touch dialogs and views. An
                    // interrupt is only printed, and onPostExecute still runs.
                    latch.await();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                dismissLoadingDialog();
                // Submission is skipped when the failure count reaches the path count. One failed
                // photo gives 1 >= 1, so the failure toast shows; no photos gives 0 >= 0, which
                // shows it too. Any success goes on to submit.
                if (fails != null && fails.size() >= filepaths.size()) {
                    ToastUtils.show(CollectCarActivity.this, R.string.collection_car_fail);
                } else {
                    // Joins URIs with commas and drops the trailing one: ["a", "b"] becomes "a,b,"
                    // and then "a,b"; no URIs gives an empty string.
                    StringBuilder sb = new StringBuilder();
                    if (succes != null && succes.size() > 0) {
                        for (String url : succes) {
                            sb.append(url).append(",");
                        }
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    submitCarInfo(sb.toString());
                }
            }
        }.execute(0);
    }

    /**
     * 提交信息
     *
     * @param urls 图片地址,逗号分隔
     */
    private void submitCarInfo(String urls) {
        // The plate is upper-cased here because the caps transformation leaves the stored text
        // unchanged. The color is the spinner item's display text, and the address is whatever the
        // last location fix wrote.
        CollectCarBean bean = new CollectCarBean(codeTv.getText().toString().toUpperCase(), spinner.getSelectedItem().toString(),
                addressTv.getText().toString(), desEt.getText().toString(), urls);
        CollectCarRequest req = new CollectCarRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setCarCollection(bean);
        openLoadingDialog(null, true);
        // On success a toast shows and the activity closes. On error the loading dialog is
        // dismissed and the server's errmsg is shown, and the form stays filled so the user can
        // submit again.
        Request.getRequest(this).post("https://api.example/rs/collection/car/carCollect", CommonResult.class, req, true, CachePolicy.NONE, new SuccListener<CommonResult>() {
            @Override
            public void onSuccess(IRequest<?> request, CommonResult result) {
                dismissLoadingDialog();
                ToastUtils.show(CollectCarActivity.this, "恭喜您,采集成功,积分+1");
                finish();
            }
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                dismissLoadingDialog();
                ToastUtils.show(CollectCarActivity.this, error.errmsg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled capture leaves the previous photo and
        // path in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1008:
                    Log.e(TAG, "onActivityResult: 检测sd是否可");
                    String sdStatus = Environment.getExternalStorageState();
                    // Without mounted external storage the result is dropped before the bitmap is
                    // read, so no path is recorded.
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile",
                                "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    DateFormat df = new DateFormat();
                    // The name is built from the current time in the pattern yyyyMMdd_hhmmss.jpg;
                    // the toast shows this bare name before it becomes an absolute path.
                    String fileName = df.format("yyyyMMdd_hhmmss", Calendar
                            .getInstance(Locale.CHINA))
                            + ".jpg";
                    Toast.makeText(this, fileName, Toast.LENGTH_LONG).show();
                    photo = (Bitmap) data.getExtras().get("data");
                    if (photo != null) {
                        FileOutputStream outputStream = null;
                        File path = AppCacheManager.cache_image_dir;
                        // Creates the cache image directory if needed before the file is opened in
                        // it.
                        path.mkdirs();
                        fileName = new File(path, fileName).getAbsolutePath();
                        try {
                            outputStream = new FileOutputStream(fileName);
                            // Quality 100 writes the JPEG at maximum quality; the finally block
                            // flushes and closes the stream whether or not compress succeeded.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100,
                                    outputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.flush();
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Clearing first keeps only the newest photo, so a retake replaces the
                        // pending upload instead of adding to it.
                        filepaths.clear();
                        filepaths.add(fileName);
                        photoImg.setImageBitmap(photo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating fixes and frees the client, so the listener is no longer called once
        // the activity is gone.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Each successful fix, about every 2000 ms, overwrites the address text with that
            // fix's address; failures are only logged and keep the previous text.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                addressTv.setText(amapLocation.getAddress());
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
