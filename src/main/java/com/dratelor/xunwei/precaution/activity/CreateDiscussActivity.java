/*
 * Composes and publishes a discussion post with optional pictures. Pictures come from the camera
 * (request code 1008) or a gallery picker (1003). Each source first goes through a runtime
 * permission request that retries the action once permission is granted. The results collect in
 * mPhotos, which the grid adapter shows. On publish, the text must be non-empty. If there are
 * pictures, each file is uploaded to Qiniu and a CountDownLatch counts the completions. An
 * AsyncTask waits on the latch off the UI thread, then joins the successful URIs with commas and
 * calls publishDiscuss. Without pictures, publishDiscuss is called with null.
 */
package com.dratelor.xunwei.precaution.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.GridView;

import com.dratelor.xunwei.junior.lib.qiniu.QiniuManager;
import com.dratelor.xunwei.junior.lib.qiniu.UploadListener;
import com.dratelor.xunwei.junior.lib.util.LogUtil;
import com.dratelor.xunwei.junior.lib.util.MyUtils;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.StringUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.junior.lib.view.ClearEditText;
import com.dratelor.xunwei.precaution.AppCacheManager;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.ImageGridAdapter;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.GetPublishDiscussRequest;
import com.dratelor.xunwei.precaution.request.res.GetPublishDiscussResult;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 创建讨论
 */
public class CreateDiscussActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.OnAddImageClickListener
		, ViewTreeObserver.OnGlobalLayoutListener{
	/**
	 * 编辑框
	 */
	private ClearEditText contentET;
	/**
	 * 图片列表展示
	 */
	private GridView mGridView;
	/**
	 * 图片列表适配器
	 */
	private ImageGridAdapter mAdapter;

	/**
	 * Null until the first picture is added. A gallery result replaces the whole list, while a
	 * camera shot appends to it. The list is also handed back to the picker as the current
	 * selection.
	 */
	private ArrayList<PhotoModel> mPhotos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen mode is requested before setContentView so the window is set up with it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_create_discuss);
		initView();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.create_discuss)
				.setLeftImg(R.mipmap.titlebar_back, this)
				.setRightText(R.string.public_discuss, this);

		contentET = $(R.id.create_discuss_content);
		mGridView = $(R.id.img_gridview);
		// mPhotos is still null here, so the grid starts with no pictures; later changes reach it
		// through mAdapter.update.
		mAdapter = new ImageGridAdapter(this, mPhotos, this);
		mGridView.setAdapter(mAdapter);
		// The grid's column width is only known after layout, so it is measured in onGlobalLayout,
		// which then removes this listener.
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left) {
			finish();
		} else if (id == R.id.title_bar_right) {
			// With pictures, their original file paths are gathered, and after the text passes
			// checkInput they are uploaded. The post is published only after the uploads finish.
			if (mPhotos != null && mPhotos.size() > 0) {
				List<String> filepaths = new ArrayList<>();
				for (int i = 0; i < mPhotos.size(); i++) {
					filepaths.add(mPhotos.get(i).getOriginalPath());
				}
				if (checkInput(contentET.getText().toString())) {
					uploadPicture(filepaths);
				}
			} else {
				if (checkInput(contentET.getText().toString())) {
					// With no pictures, the post is published straight away with a null picture
					// URL field.
					publishDiscuss(null);
				}
			}
		}
	}

	/**
	 * 打开本地图库
	 */
	private void loadPhotos() {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		Bundle bundle = new Bundle();
		// The current selection goes to the picker under key_selected, and the number 9 under
		// key_max.
		bundle.putSerializable("key_selected", mPhotos);
		bundle.putInt("key_max", 9);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, 1003);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker or camera, change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1003:
					Bundle bundle = data.getExtras();
					// The list returned under photos replaces mPhotos outright.
					mPhotos = (ArrayList<PhotoModel>) bundle.getSerializable("photos");
					LogUtil.d(mPhotos.toString());
					mAdapter.update(mPhotos);
					break;
				case 1008:
					// Without an output URI, the standard capture intent returns a small Bitmap in
					// the data extra. It is written to a file by AppCacheManager, and a null path
					// means nothing is added.
					String path = AppCacheManager.saveImage((Bitmap) data.getExtras().get("data"));
					if (path != null) {
						// The list is created here because a camera shot may be the first picture
						// added.
						mPhotos = mPhotos == null ? new ArrayList<PhotoModel>() : mPhotos;
						mPhotos.add(new PhotoModel(path));
						mAdapter.update(mPhotos);
					}
					break;
			}
		}
	}

	/**
	 * 检测输入框内容不能为空
	 */
	private boolean checkInput(String contentTxt) {
		boolean flag = true;
		// Returns false and shows a hint toast when the text is empty, which stops both the upload
		// and the publish path in onClick.
		if (StringUtil.isEmpty(contentTxt)) {
			ToastUtils.show(this, R.string.input_hint_conference_content);
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAddImageClicked() {
		// 添加图片
		showAlert();
	}

	/**
	 * Dialog for selecting add image resource
	 */
	private void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(getResources().getStringArray(R.array.photo_array), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 of the photo_array items opens the camera; any other index opens the
				// gallery.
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

	private void openPhotos() {
		// Write permission is checked first, then read permission. Both requests use 1010, so each
		// grant calls openPhotos again and checks the next permission before the picker opens.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					1010);
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
					1010);
		} else {
			loadPhotos();
		}
	}

	private void openCamera() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// A grant for code 1008 brings the flow back here through onRequestPermissionsResult,
			// and the capture is then started.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
					1008);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 1008);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked. A denial does nothing, so the user has to pick
		// the source again to be asked again.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				case 1008:
					openCamera();
					break;
				case 1010:
					openPhotos();
					break;
			}
		}
	}

	@Override
	public void onGlobalLayout() {
		// The adapter reports a width of 0 or less until one is set. The first layout pass
		// measures the width with MyUtils, stores it, and removes the listener so later layouts
		// don't measure again.
		int columnWidth = mAdapter.getColumnWidth();
		if (columnWidth <= 0) {
			columnWidth = MyUtils.getGridViewColumnWidth(mGridView);
			mAdapter.setColumnWidth(columnWidth);
			LogUtil.d("columnWidth:" + columnWidth);
			// removeOnGlobalLayoutListener exists from API 16; older systems only have the
			// removeGlobalOnLayoutListener name.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	}

	/**
	 * 上传图片至七牛空间
	 */
	private void uploadPicture(final List<String> filepaths) {
		openLoadingDialog(null, true);
		// One count per file path. Each upload callback counts down once, whether it succeeded or
		// failed, so await returns after every file has reported.
		final CountDownLatch latch = new CountDownLatch(filepaths.size());
		final List<String> fails = new ArrayList<>();
		final List<String> succes = new ArrayList<>(filepaths.size());
		for (final String filepath : filepaths) {
			QiniuManager.getInstnce().upload(filepath
					, "https://precaution-api.example/hamipeople-rs/account/uploadToken", new UploadListener() {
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

		// Waiting on the latch in doInBackground keeps the UI thread free. onPostExecute then runs
		// on the UI thread, where the dialogs and toasts are touched.
		new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Integer... params) {
				try {
					// An exception while waiting is only printed; onPostExecute still runs with
					// whatever results have arrived.
					latch.await();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Integer integer) {
				dismissLoadingDialog();
				// The post is dropped only when every upload failed. Example: 3 pictures with 1
				// failure gives fails.size() 1, which is less than 3, so the post goes out with
				// the 2 successful URIs.
				if (fails != null && fails.size() >= filepaths.size()) {
					ToastUtils.show(CreateDiscussActivity.this, "上传图片失败");
				} else {
					StringBuilder sb = new StringBuilder();
					if (succes != null && succes.size() > 0) {
						for (String url : succes) {
							sb.append(url).append(",");
						}
					}
					if (sb.length() > 0) {
						// Removes the trailing separator, turning "u1,u2," into "u1,u2".
						sb.deleteCharAt(sb.length() - 1);
					}

					publishDiscuss(sb.toString());
				}
			}
		}.execute(0);
	}

	/**
	 * 发布讨论
	 */
	private void publishDiscuss(String urls) {
		GetPublishDiscussRequest req = new GetPublishDiscussRequest();
		req.setSession(SpUtil.getSp().read("session",""));
		req.setContent(contentET.getText().toString());
		// The picture URLs are null when there are no pictures and a comma-joined string
		// otherwise.
		req.setPictureUrl(urls);
		// The upload's loading dialog is already dismissed in onPostExecute before this one opens.
		openLoadingDialog(null, true);
		Request.getRequest(this)
				.post("https://precaution-api.example/hamipeople-rs/basicStyle/publishBasicStyle",
						GetPublishDiscussResult.class, req,
						true, CachePolicy.NONE, new SuccListener<GetPublishDiscussResult>() {
							@Override
							public void onSuccess(IRequest<?> request, GetPublishDiscussResult result) {
								dismissLoadingDialog();
								ToastUtils.show(CreateDiscussActivity.this,"发布成功,后台正在审核");
								// The screen closes only on success. On error it stays open with
								// the text and pictures kept, so the user can publish again.
								finish();
							}
						}, new ErrorListener() {
							@Override
							public void onError(IRequest<?> request, CubeError error) {
								dismissLoadingDialog();
								ToastUtils.show(CreateDiscussActivity.this, error.errmsg);
							}
						});
	}

}
