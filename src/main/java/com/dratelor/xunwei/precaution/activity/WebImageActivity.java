/*
 * Shows one image full screen, fetched from a URL passed in the launching Intent, with the title
 * bar hidden, and closes when the image is tapped. onCreate stores the URL in the url field before
 * calling initView, because initView hands that field straight to Glide.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.util.Contants;

public class WebImageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = WebImageActivity.class.getSimpleName();
    private String url;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_web_image);

        Intent intent = getIntent();
        if (intent != null) {
           // If the Intent has no extra under Contants.BundleKey.WEBURL, url stays null and that
           // null is what gets passed to Glide.
           url = intent.getStringExtra(Contants.BundleKey.WEBURL);
        }

        initView();
    }

    private void initView() {
        getTitleBar().setVisibility(View.GONE);

        image = $(R.id.web_image);

        image.setOnClickListener(this);

        // Glide decodes the download as a Bitmap and gives it to this SimpleTarget, which sets it
        // on the ImageView itself. Glide.with(this) ties the load to this activity.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                image.setImageBitmap(resource);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the image closes the screen, in place of the back button on the hidden title
            // bar.
            case R.id.web_image:
                finish();
                break;
        }
    }
}
