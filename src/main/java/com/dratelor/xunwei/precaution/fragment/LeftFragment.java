/*
 * Drives the side menu: at creation it fetches the signed-in account and fills in the avatar,
 * masked phone number, masked name, score and police station, and on every resume it refetches the
 * unread message count for the message-centre label. Menu rows forward their clicks to a
 * LeftMenuListener, and the quit row asks for confirmation before logging out. Tapping the avatar
 * runs a chain: storage permission prompts, a one-photo picker, an upload through QiniuManager,
 * then a server call that records the new picture URL. Every request carries the session token
 * read from SpUtil under "session".
 */
package com.dratelor.xunwei.precaution.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratelor.xunwei.junior.lib.qiniu.QiniuManager;
import com.dratelor.xunwei.junior.lib.qiniu.UploadListener;
import com.dratelor.xunwei.junior.lib.util.LogUtil;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.ActivityTaskManager;
import com.dratelor.xunwei.precaution.BaseFragment;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.activity.LoginActivity;
import com.dratelor.xunwei.precaution.bean.AccountInfoBean;
import com.dratelor.xunwei.precaution.listener.LeftMenuListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.req.GetChangeHeadImgRequest;
import com.dratelor.xunwei.precaution.request.req.LogoutRequest;
import com.dratelor.xunwei.precaution.request.res.GetChangeHeadImageResult;
import com.dratelor.xunwei.precaution.request.res.GetMSGUnreadCountResult;
import com.dratelor.xunwei.precaution.request.res.GetPersonInfoResult;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.util.DialogManager;
import com.dratelor.xunwei.precaution.view.CircleImageView;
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

public class LeftFragment extends BaseFragment implements View.OnClickListener, DialogManager.OnConfirmDialogClickListener{
    /**
     * Receives menu row clicks; it must be set through setListener before any row is tapped,
     * because onClick calls it without a null check.
     */
    private LeftMenuListener mListener;

    private ImageView headImg;
    private TextView nameTv;
    private TextView policeTv;
    private TextView accountTv;
    private TextView jifenTv;

    private View PersonInfoView;
    private View PatrolMileageView;
    private View MsgCenterView;
    private View QrCodeView;
    private View HelpCenterView;
    private View FeedbackView;
    private View SettingView;
    private TextView msgTv;
    private View QuitView;
    /**
     * Last selection returned by the photo picker; it is handed back to the picker as the
     * preselection on the next open, and is null until the first pick.
     */
    private ArrayList<PhotoModel> mPhotos;
    private ImageView flagImg;

    public LeftFragment() {
    }


    public void setListener(LeftMenuListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sent before the view exists; the response arrives asynchronously and is applied by
        // refresh, which writes into the views that createView binds through findViews.
        loadPersonInfo();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Refetched on every resume so the count drops after messages are read on other screens.
        getUnreadMsgCount();
        super.onResume();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_menu, null);
        findViews(view);
        hideTitleBar();
        return view;
    }

    public void findViews(View view){
        // The header_image view in the layout must be a CircleImageView for this cast to succeed.
        headImg = (CircleImageView)view.findViewById(R.id.header_image);
        jifenTv = (TextView)view.findViewById(R.id.jifen);
        PersonInfoView = view.findViewById(R.id.menu_person_info);
        PatrolMileageView = view.findViewById(R.id.menu_patrol_mileage);
        MsgCenterView = view.findViewById(R.id.menu_msg_center);
        QrCodeView = view.findViewById(R.id.menu_qr_code);
        HelpCenterView = view.findViewById(R.id.menu_help_center);
        FeedbackView = view.findViewById(R.id.menu_feedback);
        SettingView = view.findViewById(R.id.menu_setting);
        QuitView = view.findViewById(R.id.menu_quit);
        // All eight menu rows and the avatar share this fragment as their click listener, and
        // onClick tells them apart by view id.
        PersonInfoView.setOnClickListener(this);
        PatrolMileageView.setOnClickListener(this);
        MsgCenterView.setOnClickListener(this);
        QrCodeView.setOnClickListener(this);
        HelpCenterView.setOnClickListener(this);
        FeedbackView.setOnClickListener(this);
        SettingView.setOnClickListener(this);
        QuitView.setOnClickListener(this);
        accountTv = (TextView)view.findViewById(R.id.tel_num_tv);
        nameTv = (TextView)view.findViewById(R.id.name_tv);
        policeTv = (TextView)view.findViewById(R.id.police_station_tv);
        msgTv = (TextView)view.findViewById(R.id.menu_msg_center_tv);
        flagImg = (ImageView)view.findViewById(R.id.flag_img_menu);
        headImg.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadPersonInfo() {
        CommonRequest req = new CommonRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        Request.getRequest(this).post("https://api.example/hamipeople-rs/account/getUser",
                GetPersonInfoResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetPersonInfoResult>() {

                    @Override
                    public void onSuccess(IRequest<?> request, GetPersonInfoResult result) {
                        // A failed request only shows the server's error message and leaves the
                        // header as laid out.
                        LeftFragment.this.refresh(result.getAccount());
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ToastUtils.show(mActivity, error.errmsg);
                    }
                });
    }

    private void refresh(AccountInfoBean bean) {
        // Chooses the avatar source: picUrl when present, otherwise photoUrl. With both null the
        // image view keeps its layout default.
        if (bean.getPicUrl()==null){
            if (bean.getPhotoUrl()!=null){
                final ImageView img= headImg;
                // Glide decodes into a plain SimpleTarget, and the bitmap is set by hand on the
                // captured view.
                Glide.with(this).load(bean.getPhotoUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        img.setImageBitmap(resource);
                    }
                });
            }
        }else {
            final ImageView img= headImg;
            Glide.with(this).load(bean.getPicUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    img.setImageBitmap(resource);
                }
            });
        }
        jifenTv.setText(bean.getTotalScore());
        // Hides the middle four characters of the user name by keeping indexes 0 to 2, inserting
        // four asterisks and keeping index 7 onward, so 13812345678 becomes 138****5678. The name
        // must be at least seven characters long for the second substring.
        String maskNumber=bean.getUserName().substring(0,3)+"****"+bean.getUserName().substring(7,bean.getUserName().length());
        int len=bean.getName().length();
        String name = "";
        // Replaces the second character of the name with an asterisk, so "ABC" becomes "A*C" and
        // "AB" becomes "A*". Names shorter than two characters show as empty.
        if (len>=2){
            name=bean.getName().substring(0,1)+"*"+bean.getName().substring(2, len);
        }
        accountTv.setText(maskNumber);
        nameTv.setText(name);
        policeTv.setText(bean.getPoliceStationName());
    }

    /**
     * 获取消息未读条数
     */
    private void getUnreadMsgCount() {
        // Any failure shows a generic toast and leaves the label as it was.
        CommonRequest req = new CommonRequest();
        req.setSession(SpUtil.getSp().read("session", ""));

        Request.getRequest(this).post("https://api.example/hamipeople-rs/notice/messageUnReadCount",
                GetMSGUnreadCountResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetMSGUnreadCountResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetMSGUnreadCountResult result) {
                        LeftFragment.this.refreshUnreadCount(result.getUnReadCount());

                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ToastUtils.show(mActivity, "error");

                    }
                });
    }

    private void refreshUnreadCount(int unreadCount){
        String title = mActivity.getString(R.string.menu_msg_center);
        // Appends the count in full-width brackets only when it is positive, so 3 gives the title
        // followed by （3）. Zero or a negative count shows the bare title.
        msgTv.setText(unreadCount > 0 ? title + "（" + unreadCount + "）" : title);
    }

    @Override
    public void onClick(View v) {
        // Each row container maps to the id of its text view, and that id is what the listener
        // receives to choose the screen. The avatar and the quit row are handled here instead.
        switch (v.getId()) {
            case R.id.header_image:
                openPhotos();
                break;
            case R.id.menu_person_info:
                mListener.onMenuItemClick(R.id.menu_person_info_tv);
                break;
            case R.id.menu_patrol_mileage:
                mListener.onMenuItemClick(R.id.menu_patrol_mileage_tv);
                break;
            case R.id.menu_msg_center:
                mListener.onMenuItemClick(R.id.menu_msg_center_tv);
                break;
            case R.id.menu_qr_code:
                mListener.onMenuItemClick(R.id.menu_qr_code_tv);
                break;
            case R.id.menu_help_center:
                mListener.onMenuItemClick(R.id.menu_help_center_tv);
                break;
            case R.id.menu_feedback:
                mListener.onMenuItemClick(R.id.menu_feedback_tv);
                break;
            case R.id.menu_setting:
                mListener.onMenuItemClick(R.id.menu_setting_tv);
                break;
            case R.id.menu_quit:
                // The confirm dialog reports back through onConfirmClicked and onCancelClicked on
                // this fragment.
                mActivity.openConfirmDialog("提示", "确认退出吗", "确认", "取消", true, this);
                break;
            default:
                break;
        }
    }

    private void openPhotos() {
        // Asks for write access first and read access second, one permission per prompt, both
        // under request code 1010. onRequestPermissionsResult calls back into this method after
        // each grant, so the picker opens only once both permissions are held.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1010);
        } else {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1010);
            } else {
                loadPhotos();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is enough because each prompt carries a single
        // permission. A denial ends the chain without any message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1010:
                    openPhotos();
                    break;
            }
        }
    }


    @Override
    public void onConfirmClicked(DialogInterface dialog, int which) {
        // Logging out waits for the server to accept the session; no local state is cleared before
        // its answer arrives.
        logout();
    }

    @Override
    public void onCancelClicked(DialogInterface dialog, int which) {

    }


    private void logout() {
        LogoutRequest req = new LogoutRequest();
        req.setSession(SpUtil.getSp().read("session", ""));

        Request.getRequest(this).post("https://api.example/hamipeople-rs/account/logout",
                String.class, req, true, CachePolicy.NONE,
                new SuccListener<String>() {
                    @Override
                    public void onSuccess(IRequest<?> request, String result) {
                        // Marks the logout as user-initiated, then removes the session, user id
                        // and gesture key. last_login_name is kept so the login screen can prefill
                        // it.
                        SpUtil.getSp().write("manual_logout",true);
                        SpUtil.getSp().remove("session");
                        SpUtil.getSp().remove("user_id");
                        SpUtil.getSp().remove("gesture_key");
                        // Activities tracked by ActivityTaskManager are closed before the jump to
                        // LoginActivity, which receives the last login name under the MOBILE
                        // bundle key.
                        ActivityTaskManager.getInstance().closeAllActivity();
                        Bundle bundle = new Bundle();
                        bundle.putString(Contants.BundleKey.MOBILE,SpUtil.getSp().read("last_login_name",""));
                        mActivity.jump(LoginActivity.class, true,bundle);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        // On failure the user stays signed in and only the error message is shown.
                        ToastUtils.show(mActivity, error.errmsg);

                    }
                });
    }

    private void loadPhotos() {
        Intent intent = new Intent(mActivity, PhotoSelectorActivity.class);
        Bundle bundle = new Bundle();
        // Passes the previous selection back to the picker and caps it at one photo. The result
        // returns to onActivityResult under request code 1003.
        bundle.putSerializable("key_selected", mPhotos);
        bundle.putInt("key_max", 1);
        intent.putExtras(bundle); /*添加额外附件*/
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    mPhotos = (ArrayList<PhotoModel>) data.getExtras().getSerializable("photos");
                    // Uploads only when exactly one photo came back, collecting its original file
                    // path.
                    if(mPhotos.size()==1){
                        List<String> filepaths = new ArrayList<>();
                        for (int i = 0; i < mPhotos.size(); i++) {
                            filepaths.add(mPhotos.get(i).getOriginalPath());
                        }
                        uploadPicture(filepaths);
                    }
                    break;
            }
        }
    }

    private void uploadPicture(List<String> filepaths){

        // This loading dialog stays up until every upload has reported back; changeHeadImage then
        // opens its own dialog.
        mActivity.openLoadingDialog(null,true);

        // The latch counts one per file. Each upload callback counts it down and records either
        // the returned URI in succes or the local path in fails.
        final CountDownLatch latch = new CountDownLatch(filepaths.size());
        List<String> fails = new ArrayList<String>();
        List<String> succes = new ArrayList<String>(filepaths.size());
        for (final String filepath : filepaths) {
            // Each upload passes the upload-token endpoint to QiniuManager, and progress callbacks
            // are ignored.
            QiniuManager.getInstnce().upload(filepath, "https://api.example/hamipeople-rs/account/uploadToken", new UploadListener() {
                @Override
                public void onUploadProgress(double percent, String key) {
                }
                @Override
                public void onUploadComplete(boolean isSucc, String uri, String errmsg) {
                    latch.countDown();

                    if (isSucc) {
                        LogUtil.d("upload succ , filepath:" + filepath + ",uri:" + uri);
                        succes.add(uri);
                    } else {
                        LogUtil.d("upload fail , filepath:" + filepath + ",uri:" + uri);
                        fails.add(filepath);
                    }
                }
            });
        }
        // A background AsyncTask blocks on the latch so the UI thread never waits. onPostExecute
        // then runs on the main thread to judge the outcome.
        AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {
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
            protected void onPostExecute(Integer param) {
                mActivity.dismissLoadingDialog();
                // Treated as failure only when every file failed; with a single file, that means
                // its upload failed.
                if (fails != null && fails.size() >= filepaths.size()) {
                    ToastUtils.show(mActivity, "上传图片失败");
                } else {
                    // Joins the uploaded URIs with commas and drops the trailing one, so two URIs
                    // u1 and u2 become "u1,u2". With a single file the result is just its URI.
                    StringBuilder sb = new StringBuilder();
                    if (succes != null && succes.size() > 0) {
                        for (String url : succes) {
                            sb.append(url).append(",");
                        }
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length()-1);
                    }
                    changeHeadImage(sb.toString());
                }
            }
        };
        task.execute(0);
    }

    private void changeHeadImage(final String urls){
        // Sends the session, the stored user id and the joined picture URLs. On success the URLs
        // are cached under pic_url and the new image is shown at once, without refetching the
        // account.
        GetChangeHeadImgRequest req = new GetChangeHeadImgRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setUserId(SpUtil.getSp().read("user_id", ""));
        req.setPicUrl(urls);

        // The loading dialog is dismissed in both the success and the error callback.
        mActivity.openLoadingDialog(null,true);

        Request.getRequest(this).post("https://api.example/hamipeople-rs/account/chgUserPic",
                GetChangeHeadImageResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetChangeHeadImageResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetChangeHeadImageResult result) {
                        mActivity.dismissLoadingDialog();
                        SpUtil.getSp().write("pic_url", urls);
                        ToastUtils.show(mActivity,"替换头像成功");
                        final ImageView img= headImg;
                        // The image is loaded through Glide bound to the activity and set by hand
                        // on the captured avatar view.
                        Glide.with(mActivity).load(urls).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                img.setImageBitmap(resource);
                            }
                        });
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        mActivity.dismissLoadingDialog();
                        ToastUtils.show(mActivity,error.errmsg);
                    }
                });
    }
}
