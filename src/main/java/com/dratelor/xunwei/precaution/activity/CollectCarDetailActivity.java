/*
 * Shows one previously collected vehicle record read-only. The list item passed in the launching
 * Intent supplies the id and type, and loadData posts them with the stored session. On success the
 * returned car record is stored, and refresh fills the address, plate, color and description views
 * and loads the picture through Glide. Tapping the photo once a record has loaded opens
 * WebImageActivity with the picture URL.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.CollectCarInfoBean;
import com.dratelor.xunwei.precaution.bean.CollectionListInfoBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CollectCarInfoRequest;
import com.dratelor.xunwei.precaution.request.res.GetCollectionCarInfoResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

public class CollectCarDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CollectCarDetailActivity.class.getSimpleName();
    private ImageView photoImg;
    private TextView addressTv;
    private TextView colorTv;
    private TextView codeTv;
    private EditText desEt;
    /**
     * List entry taken from the launching Intent; loadData reads its id and type id for the
     * request.
     */
    private CollectionListInfoBean bean;
    /**
     * Server record set by loadData's success callback; it stays null until then, which both
     * refresh and the photo click check.
     */
    private CollectCarInfoBean carCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_collect_car_detail);
        Intent intent = getIntent();
        if (intent != null) {
            bean = (CollectionListInfoBean) intent.getSerializableExtra(Contants.BundleKey.COLLECTION);
        }
        initView();
        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.collection_car).setLeftImg(R.mipmap.titlebar_back, this);
        photoImg = (ImageView) $(R.id.collect_car_detail_photo);
        addressTv = (TextView) $(R.id.collect_car_address_tv);
        codeTv = (TextView) $(R.id.collect_car_code_tv);
        colorTv = (TextView) $(R.id.collect_car_color_tv);
        desEt = (EditText) $(R.id.collect_car_des_et);

        photoImg.setOnClickListener(this);
    }

    /**
     * Does nothing while no record has loaded.
     */
    private void refresh() {
        if (carCollection != null) {
            addressTv.setText(carCollection.getCollectionAddr());
            codeTv.setText(carCollection.getCarNo());
            colorTv.setText(carCollection.getPlateColor());
            desEt.setText(carCollection.getDescription());
            // Loads the picture as a Bitmap into a SimpleTarget and sets it on the ImageView only
            // once the resource is ready.
            Glide.with(this).load(carCollection.getPicUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    photoImg.setImageBitmap(resource);
                }
            });
        }
    }

    private void loadData() {
        CollectCarInfoRequest req = new CollectCarInfoRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setCollectionId(bean.getId());
        req.setCollectionType(bean.getTypeId());
        openLoadingDialog(null, true);
        Request.getRequest(this).post("https://api.example/rs/collection/collectionInfo", GetCollectionCarInfoResult.class, req, true, CachePolicy.NONE, new SuccListener<GetCollectionCarInfoResult>() {
            @Override
            public void onSuccess(IRequest<?> request, GetCollectionCarInfoResult result) {
                dismissLoadingDialog();
                // Stored before refresh, since refresh and onClick both read this field.
                carCollection = result.getCarCollection();
                refresh();
            }
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                // On failure the views are left unfilled and only the server's errmsg is shown.
                dismissLoadingDialog();
                ToastUtils.show(CollectCarDetailActivity.this, error.errmsg);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_left) {
            finish();
        }
        // Before the record arrives there is no picture URL, so taps on the photo are ignored.
        if (id == R.id.collect_car_detail_photo && carCollection != null) {
            Bundle bundle = new Bundle();
            bundle.putString(Contants.BundleKey.WEBURL, carCollection.getPicUrl());
            jump(WebImageActivity.class, false, bundle);
        }
    }
}
