/*
 * Base screen for the app. It registers each instance with ActivityTaskManager for its lifetime
 * and wraps every layout under an optional TitleBar. It keeps at most one loading dialog and one
 * network error dialog and closes both on destroy, together with any pending handler posts.
 */
package com.dratelor.xunwei.precaution;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratelor.xunwei.junior.lib.view.TitleBar;
import com.dratelor.xunwei.precaution.util.DialogManager;

import in.srain.cube.request.RequestAble;

/**
 * 界面基类：标题栏、加载框、确认框和跳转
 */
public class BaseActivity extends FragmentActivity implements RequestAble {
    /**
     * Created with the Activity on the main thread, so its posts run on the main thread.
     */
    protected Handler mSuperHandler = new Handler();
    private TitleBar mTitleBar;
    private Dialog mLoadingDialog;
    private Dialog mNetErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTaskManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        dismissNetErrorDialog();
        // Drops pending posts so none run after the screen is gone.
        mSuperHandler.removeCallbacksAndMessages(null);
        ActivityTaskManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 是否放标题栏（放了的，设了标题、图标才显示）
     */
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout set through this method is placed in a vertical root under the title bar.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Always created, even when not added, so getTitleBar returns a bar after
        // setContentView(int) in either case.
        mTitleBar = new TitleBar(this);
        if (showTitleBar()) {
            root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Inflated against the root to get proper layout params but not attached, so it can be
        // added with the weight below.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // Height 0 with weight 1 makes the content fill whatever the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public void jump(Class<?> target, boolean finishThis, Bundle extras) {
        Intent intent = new Intent(this, target);
        intent.putExtras(extras);
        startActivity(intent);
        if (finishThis) {
            finish();
        }
    }

    public void openLoadingDialog(String msg, boolean cancelable) {
        // The previous dialog is closed first, so only one loading dialog is ever tracked.
        dismissLoadingDialog();
        mLoadingDialog = DialogManager.openLoadingDialog(this, msg, cancelable);
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void openConfirmDialog(String title, String msg, String ok, String cancel, boolean cancelable,
                                  DialogManager.OnConfirmDialogClickListener listener) {
        DialogManager.openConfirmDialog(this, title, msg, ok, cancel, cancelable, listener);
    }

    /**
     * 网络不通时由 Request 打开
     */
    public void openNetErrorDialog() {
        // Opens at most one dialog and none while finishing. The field is cleared only by
        // dismissNetErrorDialog, so after the user taps OK no new one opens until that runs.
        if (mNetErrorDialog == null && !isFinishing()) {
            mNetErrorDialog = new AlertDialog.Builder(this).setMessage(R.string.net_error)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public void dismissNetErrorDialog() {
        if (mNetErrorDialog != null) {
            mNetErrorDialog.dismiss();
            mNetErrorDialog = null;
        }
    }
}
