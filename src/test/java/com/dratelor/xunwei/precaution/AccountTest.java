/*
 * Drives the account flows end to end on Robolectric: registration through its three screens,
 * login, password reset, gesture setup and unlock, and the main screen's heartbeat service. Each
 * test starts a screen, fills in fields, clicks, and follows the activity that gets started. It
 * then checks what the screen shows, the toast, the stored preferences, or the records in server's
 * store. SMS codes are read back from what the SMSSDK tag logged. Gestures are drawn with
 * synthetic touch events placed on the same grid the lock view uses.
 */
package com.dratelor.xunwei.precaution;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.precaution.activity.ForgetPasswordActivity;
import com.dratelor.xunwei.precaution.activity.GestureaLockActivity;
import com.dratelor.xunwei.precaution.activity.GestureaLockSettingActivity;
import com.dratelor.xunwei.precaution.activity.LoginActivity;
import com.dratelor.xunwei.precaution.activity.MainActivity;
import com.dratelor.xunwei.precaution.activity.RegActivity;
import com.dratelor.xunwei.precaution.activity.RegPersonInfoActivity;
import com.dratelor.xunwei.precaution.activity.RegPhoneAuthActivity;
import com.dratelor.xunwei.precaution.activity.StartPageActivity;
import com.dratelor.xunwei.precaution.bean.SocietyBean;
import com.dratelor.xunwei.precaution.fragment.RegAuxiliaryFragment;
import com.dratelor.xunwei.precaution.service.ConnService;
import com.dratelor.xunwei.precaution.util.Contants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /**
     * A phone number the tests register fresh; after a failed registration, it is checked to be
     * absent from the store.
     */
    private static final String NEW_PHONE = "13912345678";

    /** Screens of earlier tests stay alive here: their SMS handlers go. */
    @Before
    public void forgetSmsHandlers() {
        SMSSDK.unregisterAllEventHandler();
    }

    /** The code that the SMS stand-in logged for the phone last. */
    private static String smsCode(String phone) {
        // Only the latest entry is used, so the code must be read right after requesting it. The
        // message must end in the four-digit code: one ending "4821" yields "4821".
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last.startsWith("SMS to " + phone));
        return last.substring(last.length() - 4);
    }

    private static void pickFirst() {
        // Taps row 0 of the dialog that opened most recently, so it must run right after the click
        // that opened the menu.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = dialog.getListView();
        shadowOf(items).performItemClick(0);
    }

    /** Registration up to the phone screen, from the start page's register button. */
    private RegPhoneAuthActivity phoneStep() {
        StartPageActivity page = start(StartPageActivity.class, new Bundle());
        click(page, R.id.login_reg);
        RegActivity reg = next(page, RegActivity.class);
        type(reg, R.id.reg_name_et, "张新");
        click(reg, R.id.reg_sex_male);
        type(reg, R.id.reg_id_et, "650502199909091111");
        ListView societies = reg.findViewById(R.id.reg_society_list);
        // Clicking the bound row view toggles that item's checked state, which the next line
        // confirms.
        societies.getAdapter().getView(1, null, societies).performClick();
        assertTrue(((SocietyBean) societies.getAdapter().getItem(1)).ischecked());
        click(reg, R.id.reg_next_btn);
        RegPersonInfoActivity info = next(reg, RegPersonInfoActivity.class);
        assertEquals("张新", text(info, R.id.reg_name_tv));
        assertEquals("男", text(info, R.id.reg_sex_tv));
        // The area row is clicked again on each check until its dialog shows two entries, so the
        // step waits for the area list to load instead of failing on an empty menu.
        waitFor(() -> {
            click(info, R.id.area_lay);
            return ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().getCount() == 2;
        });
        pickFirst();
        click(info, R.id.police_lay);
        pickFirst();
        // another area takes its station's choice with it
        click(info, R.id.area_lay);
        shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertEquals("", text(info, R.id.reg_police_station_tv));
        // The first area and its first station are chosen again, so the registration carries the
        // expected pair.
        click(info, R.id.area_lay);
        pickFirst();
        click(info, R.id.police_lay);
        pickFirst();
        assertEquals("伊州区", text(info, R.id.reg_area_tv));
        assertEquals("东河派出所", text(info, R.id.reg_police_station_tv));
        click(info, R.id.next_step_btn);
        return next(info, RegPhoneAuthActivity.class);
    }

    @Test
    public void registerThenLogIn() {
        RegPhoneAuthActivity auth = phoneStep();
        type(auth, R.id.reg_phone_tv, NEW_PHONE);
        // Requesting the code logs it, so it is read back right away.
        click(auth, R.id.creg_sure_id_tv);
        type(auth, R.id.reg_sure_id_tv, smsCode(NEW_PHONE));
        type(auth, R.id.reg_new_pwd_tv, "abcdef");
        type(auth, R.id.reg_sure_pwd_tv, "abcdef");
        click(auth, R.id.reg_btn);
        LoginActivity login = waitNext(auth, LoginActivity.class);
        assertEquals(NEW_PHONE, text(login, R.id.login_phone_et));
        click(login, R.id.login_btn);
        // Here, login leads to gesture setup, unlike aSavedGestureIsAskedForAfterLogin, where a
        // key is stored first.
        waitNext(login, GestureaLockSettingActivity.class);
        assertEquals(NEW_PHONE, sp("last_login_name"));
    }

    @Test
    public void theAuxiliaryTabGathersTheSameFields() {
        RegActivity reg = start(RegActivity.class, new Bundle());
        click(reg, R.id.req_auxiliary_tv);
        // The tab click moves the pager to page 1, the auxiliary form.
        assertEquals(1, ((ViewPager) reg.findViewById(R.id.reg_view_pager)).getCurrentItem());
        View tab = null;
        // The auxiliary fragment is found by its exact class among the activity's fragments.
        for (Fragment f : reg.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == RegAuxiliaryFragment.class) {
                tab = f.getView();
            }
        }
        ((TextView) tab.findViewById(R.id.reg_name_et)).setText("李辅");
        tab.findViewById(R.id.reg_sex_female).performClick();
        ((TextView) tab.findViewById(R.id.reg_id_et)).setText("650502199808082222");
        tab.findViewById(R.id.reg_next_btn).performClick();
        RegPersonInfoActivity info = next(reg, RegPersonInfoActivity.class);
        assertEquals("李辅 女 650502199808082222", text(info, R.id.reg_name_tv) + " " + text(info, R.id.reg_sex_tv)
                + " " + text(info, R.id.reg_id_tv));
    }

    @Test
    public void registrationChecksItsFields() {
        RegPhoneAuthActivity auth = phoneStep();
        // With every field empty, the phone check is the one that fires.
        click(auth, R.id.reg_btn);
        assertEquals("手机号不能为空", toast());
        type(auth, R.id.reg_phone_tv, NEW_PHONE);
        type(auth, R.id.reg_sure_id_tv, "1234");
        type(auth, R.id.reg_new_pwd_tv, "abcdef");
        // Only the confirmation differs, so the password mismatch is the expected message.
        type(auth, R.id.reg_sure_pwd_tv, "abcdeg");
        click(auth, R.id.reg_btn);
        assertEquals("新密码和确认密码不一致", toast());
    }

    @Test
    public void aRegisteredPhoneIsRefused() {
        RegPhoneAuthActivity auth = phoneStep();
        EditText phone = auth.findViewById(R.id.reg_phone_tv);
        phone.setText(CITIZEN);
        // Calling the focus listener directly imitates leaving the field, which triggers the
        // already-registered check; the field is then cleared.
        phone.getOnFocusChangeListener().onFocusChange(phone, false);
        waitToast("该手机号已经被注册，请更换手机号");
        assertEquals("", text(auth, R.id.reg_phone_tv));
    }

    @Test
    public void aWrongSmsCodeRegistersNothing() throws Exception {
        RegPhoneAuthActivity auth = phoneStep();
        type(auth, R.id.reg_phone_tv, NEW_PHONE);
        click(auth, R.id.creg_sure_id_tv);
        // Whichever of 0000 and 1111 differs from the real code is typed, so the code is always
        // wrong.
        String wrong = smsCode(NEW_PHONE).equals("0000") ? "1111" : "0000";
        type(auth, R.id.reg_sure_id_tv, wrong);
        type(auth, R.id.reg_new_pwd_tv, "abcdef");
        type(auth, R.id.reg_sure_pwd_tv, "abcdef");
        click(auth, R.id.reg_btn);
        assertEquals("验证码校验失败", toast());
        // The test waits before asserting, so that a registration or screen start arriving late
        // would still be caught.
        Thread.sleep(300);
        later(100);
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertNull(server.store.find("accounts", "userName", NEW_PHONE));
    }

    @Test
    public void logInSavesTheLoginAndAsksForAGesture() {
        // the password and the session travel over TLS: plain http has no way out here
        System.setProperty("http.proxyPort", "1");
        // This is set to true beforehand, so the last assertion shows that login resets it.
        SpUtil.getSp().write("manual_logout", true);
        Bundle extras = new Bundle();
        extras.putString(Contants.BundleKey.MOBILE, CITIZEN);
        LoginActivity login = start(LoginActivity.class, extras);
        assertEquals(CITIZEN, text(login, R.id.login_phone_et));
        type(login, R.id.login_pwd_et, PASSWORD);
        click(login, R.id.login_btn);
        waitNext(login, GestureaLockSettingActivity.class);
        assertEquals("1", sp("user_id"));
        assertFalse(sp("session").isEmpty());
        // The stored password value is compared exactly; it is not the typed text.
        assertEquals("9b3a034f564c9c6d4baa9c296c34520c", sp("last_login_pwd"));
        // The default passed is true, so only a stored false passes this check.
        assertFalse(SpUtil.getSp().read("manual_logout", true));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class, new Bundle());
        type(login, R.id.login_phone_et, CITIZEN);
        type(login, R.id.login_pwd_et, "654321");
        click(login, R.id.login_btn);
        waitToast("用户名或密码错误");
        assertEquals("", sp("session"));
    }

    @Test
    public void aSavedGestureIsAskedForAfterLogin() {
        // A stored key makes login lead to the unlock screen instead of gesture setup.
        SpUtil.getSp().write("gesture_key", "0124");
        LoginActivity login = start(LoginActivity.class, new Bundle());
        type(login, R.id.login_phone_et, CITIZEN);
        type(login, R.id.login_pwd_et, PASSWORD);
        click(login, R.id.login_btn);
        waitNext(login, GestureaLockActivity.class);
    }

    @Test
    public void forgottenPasswordIsReset() {
        StartPageActivity page = start(StartPageActivity.class, new Bundle());
        click(page, R.id.login_forget_password);
        ForgetPasswordActivity forget = next(page, ForgetPasswordActivity.class);
        EditText phone = forget.findViewById(R.id.reg_phone_tv);
        phone.setText(CITIZEN);
        phone.getOnFocusChangeListener().onFocusChange(phone, false);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // checkUserName has answered
        click(forget, R.id.creg_sure_id_tv);
        type(forget, R.id.reg_sure_id_tv, smsCode(CITIZEN));
        type(forget, R.id.reg_new_pwd_tv, "newpass");
        click(forget, R.id.change_passwd_btn);
        LoginActivity login = waitNext(forget, LoginActivity.class);
        assertEquals(CITIZEN, text(login, R.id.login_phone_et));
        // The new password arrives filled in on the login screen, and logging in with it succeeds.
        assertEquals("newpass", text(login, R.id.login_pwd_et));
        click(login, R.id.login_btn);
        waitNext(login, GestureaLockSettingActivity.class);
    }

    /** Draws a gesture through the given points (0-8, row by row) of a 3x3 lock. */
    private static void draw(View lock, int... points) {
        later(50);
        // This uses the same geometry as the lock view: in a 300x300 view, point 5 is touched at
        // (250, 150), the centre of its dot.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        // The first point goes down and the rest move, so the view clears any old path and
        // collects the points in order.
        int action = MotionEvent.ACTION_DOWN;
        for (int p : points) {
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (p % 3 + .5f) * cell, (p / 3 + .5f) * cell, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // The view ignores the up position; only the collected path matters.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void gestureIsSetTwiceThenUnlocks() {
        GestureaLockSettingActivity setting = start(GestureaLockSettingActivity.class, new Bundle());
        // Setting needs the same pattern twice: 0125 goes on the first view, then a shorter
        // pattern on the second shows the mismatch.
        draw(setting.findViewById(R.id.gv1), 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", text(setting, R.id.gesture_textview));
        draw(setting.findViewById(R.id.gv2), 0, 1, 2);
        assertEquals("手势密码不相同，请重新设置", toast());
        // After a mismatch, the first view is shown again so setting restarts.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.gv1).getVisibility());
        draw(setting.findViewById(R.id.gv1), 0, 1, 2, 5);
        draw(setting.findViewById(R.id.gv2), 0, 1, 2, 5);
        // The dot numbers joined in order give the stored key.
        assertEquals("0125", sp("gesture_key"));
        next(setting, MainActivity.class);

        GestureaLockActivity lock = start(GestureaLockActivity.class, new Bundle());
        // 0, 1, 2 lacks the final 5, so it is refused and no screen starts.
        draw(lock.findViewById(R.id.gv), 0, 1, 2);
        assertEquals("密码错误", text(lock, R.id.textview));
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock.findViewById(R.id.gv), 0, 1, 2, 5);
        next(lock, MainActivity.class);
    }

    @Test
    public void aSavedLoginGoesStraightToTheMainScreen() {
        // As in logInSavesTheLoginAndAsksForAGesture, plain http is blocked here.
        System.setProperty("http.proxyPort", "1");
        home(CITIZEN);
    }

    @Test
    public void theMainScreenSendsTheHeartbeat() {
        LoginActivity login = start(LoginActivity.class, new Bundle());
        type(login, R.id.login_phone_et, CITIZEN);
        type(login, R.id.login_pwd_et, PASSWORD);
        click(login, R.id.login_btn);
        // A non-empty session shows that login finished before the main screen starts.
        waitFor(() -> !sp("session").isEmpty());
        MainActivity main = start(MainActivity.class, new Bundle());
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(ConnService.class.getName(), service.getComponent().getClassName());
        // The service is built from the very intent the main screen sent, then created and given
        // start id 1.
        ServiceController<ConnService> conn = Robolectric.buildService(ConnService.class, service).create()
                .startCommand(0, 1);
        // The heartbeat shows up as the account record gaining lastOnline.
        waitFor(() -> server.store.find("accounts", "userName", CITIZEN).has("lastOnline"));
        // a second start and the end stop the timers: a cancelled timer takes no task
        Timer first = (Timer) field(conn.get(), "mTimer");
        conn.startCommand(0, 2).destroy();
        for (Timer timer : new Timer[]{first, (Timer) field(conn.get(), "mTimer")}) {
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0));
        }
    }
}
