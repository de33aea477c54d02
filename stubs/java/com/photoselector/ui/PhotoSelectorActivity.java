// Stand-in for the photo picker library's PhotoSelectorActivity (com.photoselector, served nowhere): lists the image
// files of the device's Pictures folder, lets the user tick up to "key_max" of them (those in "key_selected" start
// ticked) and returns the ticked ones as "photos" (ArrayList<PhotoModel>). Its screen uses the layout and ids that the
// library's R (com.dratelor.xunwei.lib.photopicker.R) names.
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.dratelor.xunwei.lib.photopicker.R;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoSelectorActivity extends Activity {
    private final List<String> mPaths = new ArrayList<>();
    private GridView mGrid;
    private int mMax;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoselector);
        mMax = getIntent().getIntExtra("key_max", 1);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().matches("(?i).+\\.(jpe?g|png|gif|bmp|webp)")) {
                    mPaths.add(file.getAbsolutePath());
                    names.add(file.getName());
                }
            }
        }
        mGrid = (GridView) findViewById(R.id.gv_photos_ar);
        mGrid.setAdapter(new ArrayAdapter<>(this, R.layout.layout_photoitem, R.id.cb_photo_lpsi, names));
        mGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        ArrayList<PhotoModel> selected = (ArrayList<PhotoModel>) getIntent().getSerializableExtra("key_selected");
        if (selected != null) {
            for (PhotoModel photo : selected) {
                int i = mPaths.indexOf(photo.getOriginalPath());
                if (i >= 0) {
                    mGrid.setItemChecked(i, true);
                }
            }
        }
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mGrid.getCheckedItemCount() > mMax) {
                    mGrid.setItemChecked(position, false);
                    Toast.makeText(PhotoSelectorActivity.this, R.string.max_img_limit_reached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PhotoModel> photos = new ArrayList<>();
                for (int i = 0; i < mPaths.size(); i++) {
                    if (mGrid.isItemChecked(i)) {
                        photos.add(new PhotoModel(mPaths.get(i)));
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("photos", photos));
                finish();
            }
        });
    }
}
