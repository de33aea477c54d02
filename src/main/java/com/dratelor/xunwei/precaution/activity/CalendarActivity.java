/*
 * Shows a monthly sign-in calendar and lets the user sign in once per day. On creation the views
 * are set up and the current month's signed dates are fetched with the stored session. The
 * response marks those dates on the calendar, and if today is among them the sign-in button is
 * disabled. Tapping the button posts a sign-in request; on success the signed state is shown at
 * once and the month list is fetched again. Both requests open a loading dialog that is closed in
 * the success and error callbacks alike.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.req.GetSignListRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.request.res.GetSignListResult;
import com.dratelor.xunwei.precaution.util.calendar.DBManager;
import com.dratelor.xunwei.precaution.view.SignCalendar;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CalendarActivity.class.getSimpleName();
    private TextView popupwindow_calendar_month;
    private Button btn_signIn;
    private SignCalendar calendar;
    private String date = null;// 设置默认选中的日期  格式为 “2014-04-05” 标准DATE格式
    DBManager dbManager;
    /**
     * When true, initView puts the button into its signed-in state before any server response
     * arrives.
     */
    boolean isinput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activiy_calendar);
        initView();
        // Runs after initView, because the response handler needs calendar and btn_signIn to be
        // bound already.
        getSignedByMonth(getMonth());

    }

    private void initView() {
        // Passing this as listener routes the back icon's taps to onClick, where title_bar_left
        // finishes the activity.
        getTitleBar().setTitle(R.string.dialy_sign).setLeftImg(R.mipmap.titlebar_back, this);

        // The database opened here is closed in onDestroy.
        dbManager = new DBManager(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

        popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
        btn_signIn = (Button) findViewById(R.id.btn_signIn);
        calendar = (SignCalendar) findViewById(R.id.popupwindow_calendar);
        // Until the signed dates load, the header shows the calendar's own year and month.
        popupwindow_calendar_month.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");

        if(date != null){
            // For "2014-04-05", the year is the text before the first dash (2014) and the month is
            // the text between the first and last dash (4), so leading zeros drop out.
            int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-")));
            popupwindow_calendar_month.setText(years+"年"+month+"月");

            calendar.showCalendar(years,month);
            calendar.setCalendarDayBgColor(date, R.mipmap.calendar_date_focused);
        }

        // Gives the same disabled look as showSignedUI, but without highlighting a calendar cell.
        if (isinput) {
            btn_signIn.setText("今日已签，明日继续");
            btn_signIn.setBackgroundResource(R.drawable.button_gray);
            btn_signIn.setEnabled(false);
        }
        btn_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialySign();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Depends on initView having created dbManager in onCreate.
        dbManager.closeDB();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * Gives today's date as "yyyy-MM-dd", the form refresh looks for in the server's date list.
     */
    private String getToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return sdf.format(curDate);
    }

    /**
     * Gives the current month as "yyyy-MM", for example "2014-04", which is sent as the month
     * parameter.
     */
    private String getMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return sdf.format(curDate);
    }

    //获取当月签到信息
    private void getSignedByMonth(String month) {
        openLoadingDialog(null, true);
        GetSignListRequest req = new GetSignListRequest();
        // An empty session string is sent if none has been stored.
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setMonth(month);

        Request.getRequest(this).post("https://api.example/hamipeople-rs/account/signInList", GetSignListResult.class, req, true,
                CachePolicy.NONE, new SuccListener<GetSignListResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetSignListResult result) {
                        dismissLoadingDialog();
                        // A null list leaves the calendar unmarked and the button enabled.
                        if (result.getSignInList() != null) {
                            refresh(Arrays.asList(result.getSignInList()));
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        ToastUtils.show(CalendarActivity.this, error.errmsg);
                    }
                });
    }

    //展示已经签到的信息
    private void refresh(List<String> list) {
        calendar.addMarks(list, 0);
        // An exact string match, so today counts as signed only if the server returns dates in the
        // same "yyyy-MM-dd" form as getToday.
        if (list.contains(getToday())) {
            showSignedUI();
        }
    }

    //展示已经签到信息
    private void showSignedUI() {
        // The cell is chosen by the calendar's own current day, not by the getToday string.
        Date today = calendar.getThisday();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        HashMap<String, String> map = new HashMap<>();
        calendar.setCalendarDayBgColor(today, R.drawable.bg_sign_today);
        btn_signIn.setText("今日已签，明日继续");
        btn_signIn.setBackgroundResource(R.drawable.button_gray);
        btn_signIn.setEnabled(false);
    }

    //签到
    private void dialySign() {
        openLoadingDialog(null, true);
        CommonRequest req = new CommonRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        Request.getRequest(this).post("https://api.example/hamipeople-rs/account/signIn", CommonResult.class, req, true,
                CachePolicy.NONE, new SuccListener<CommonResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, CommonResult result) {
                        dismissLoadingDialog();
                        ToastUtils.show(CalendarActivity.this, "签到成功,恭喜您积分+1");
                        // Disables the button right away, so a second tap cannot post again while
                        // the list reloads.
                        showSignedUI();
                        // Fetches the month again so that today's date is marked from server data.
                        getSignedByMonth(getMonth());
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        // On failure the button stays enabled, so the user can retry.
                        ToastUtils.show(CalendarActivity.this, error.errmsg);
                    }
                });
    }

}
