/*
 * Drives the app's side menu from start to finish under Robolectric. Each test starts from a saved
 * login through menu(), which opens the drawer on the main screen and waits for its header to
 * fill. The test then taps a menu row and follows the screen it started with next(). Results are
 * read from the views and from the server's store, whose accounts, patrols and advices tables the
 * tests also seed or check directly. A screen's data arrives asynchronously, so every check first
 * waits with waitFor or waitToast. The avatar tests share pickAvatar, and the password tests share
 * passwordScreen and change.
 */
package com.dratelor.xunwei.precaution;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.precaution.activity.AboatAppActivity;
import com.dratelor.xunwei.precaution.activity.FeedBackActivity;
import com.dratelor.xunwei.precaution.activity.FeedBackListActivity;
import com.dratelor.xunwei.precaution.activity.GestureaLockSettingActivity;
import com.dratelor.xunwei.precaution.activity.LoginActivity;
import com.dratelor.xunwei.precaution.activity.MSGCenterActivity;
import com.dratelor.xunwei.precaution.activity.MainActivity;
import com.dratelor.xunwei.precaution.activity.ModifyPasswordActivity;
import com.dratelor.xunwei.precaution.activity.PatrolMileageActivity;
import com.dratelor.xunwei.precaution.activity.PersonInfoActivity;
import com.dratelor.xunwei.precaution.activity.QRCodeActivity;
import com.dratelor.xunwei.precaution.activity.SettingActivity;
import com.dratelor.xunwei.precaution.activity.SplashActivity;
import com.dratelor.xunwei.precaution.activity.StartPageActivity;
import com.dratelor.xunwei.precaution.bean.FeedBackBean;
import com.dratelor.xunwei.precaution.bean.MSGListBean;
import com.google.gson.JsonObject;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The side menu of the main screen and the screens it opens, each from the app's start. */
public class MenuTest extends AppTest {

    /** From the app's start with a saved login: the main screen with its side menu open and filled. */
    private static MainActivity menu(String phone) {
        MainActivity main = home(phone);
        // The left title-bar button is what opens the drawer; the drawer is never opened from code
        // here.
        click(main, R.id.title_bar_left);
        // the drawer slides on each frame that draws it (its computeScroll)
        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        // Each poll moves the clock on by 50 ms and then steps the slide once by hand. It repeats
        // until the start-side drawer reports open.
        waitFor(() -> {
            later(50);
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // The header fills asynchronously. A non-empty phone field marks it as loaded, so callers
        // can read the header at once.
        waitFor(() -> !text(main, R.id.tel_num_tv).isEmpty());
        return main;
    }

    private static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
        // next() returns the screen the tap started, typed as the class the caller expects.
        click(main, row);
        return next(main, screen);
    }

    /** Waits until the image view shows a loaded picture of that width. */
    private static void waitPicture(Activity a, int id, int width) {
        waitFor(() -> {
            // Only a BitmapDrawable of exactly that width passes. A placeholder or a picture still
            // loading keeps the wait going.
            Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
        });
    }

    @Test
    public void headerShowsTheAccountAndUnreadCount() {
        MainActivity main = menu(CITIZEN);
        // The phone number and name come back masked in the header.
        assertEquals("138****0001", text(main, R.id.tel_num_tv));
        assertEquals("王*众", text(main, R.id.name_tv));
        assertEquals("12", text(main, R.id.jifen));
        assertEquals("东河派出所", text(main, R.id.police_station_tv));
        // The message row carries the unread count in brackets, 2 here. The header picture loads
        // at 48 pixels wide.
        waitFor(() -> text(main, R.id.menu_msg_center_tv).equals("消息中心（2）"));
        waitPicture(main, R.id.header_image, 48);
    }

    @Test
    public void personInfoShowsTheRole() {
        // The officer account is used so that the info screen shows the police role, read from the
        // type field once it has loaded.
        PersonInfoActivity info = open(menu(OFFICER), R.id.menu_person_info, PersonInfoActivity.class);
        waitFor(() -> text(info, R.id.person_info_type_tv).equals("民警"));
        assertEquals("李民警", text(info, R.id.person_info_name_tv));
        assertEquals("650502198803032345", text(info, R.id.person_info_cardno_tv));
        assertEquals("东河派出所", text(info, R.id.person_info_police_station_tv));
        // The three work fields are joined with spaces so that one comparison covers all of them.
        assertEquals("社区民警 东河派出所 13800000003", text(info, R.id.person_info_work_tv) + " "
                + text(info, R.id.person_info_work_address_tv) + " " + text(info, R.id.person_info_referrals_tel_tv));
    }

    @Test
    public void patrolMileageSumsTheAccountsPatrols() {
        MainActivity main = menu(OFFICER);
        // Before any patrols exist, the total reads 0 metres.
        PatrolMileageActivity none = open(main, R.id.menu_patrol_mileage, PatrolMileageActivity.class);
        waitFor(() -> text(none, R.id.patrol_mileage_tv).equals("总巡逻里程数: 0米"));
        // Two patrols belong to user 2, the officer, and one belongs to user 1, which must be left
        // out. 1200.4 + 800.3 = 2000.7, shown rounded as 2001 metres.
        for (String[] row : new String[][]{{"2", "1200.4"}, {"2", "800.3"}, {"1", "500"}}) {
            JsonObject patrol = new JsonObject();
            patrol.addProperty("userId", row[0]);
            patrol.addProperty("mileage", Double.parseDouble(row[1]));
            server.store.table("patrols").add(patrol);
        }
        // The screen is opened again so that it reloads the total with the new rows.
        PatrolMileageActivity two = open(main, R.id.menu_patrol_mileage, PatrolMileageActivity.class);
        waitFor(() -> text(two, R.id.patrol_mileage_tv).equals("总巡逻里程数: 2001米"));
    }

    @Test
    public void messageCentreListsNewestFirst() {
        MSGCenterActivity msgs = open(menu(CITIZEN), R.id.menu_msg_center, MSGCenterActivity.class);
        ListView list = msgs.findViewById(R.id.msg_list);
        // Header rows come before the messages, so item positions are offset by the header count.
        int first = list.getHeaderViewsCount();
        // Three messages are expected, with the newest first and the oldest at position three.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == first + 3);
        assertEquals("巡逻提醒", ((MSGListBean) list.getItemAtPosition(first)).getTitle());
        assertEquals("欢迎使用", ((MSGListBean) list.getItemAtPosition(first + 2)).getTitle());
    }

    @Test
    public void qrCodeShowsItsPicture() {
        QRCodeActivity qr = open(menu(CITIZEN), R.id.menu_qr_code, QRCodeActivity.class);
        // A non-null drawable is all that is checked; the picture's content is not.
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_code_img)).getDrawable());
    }

    @Test
    public void feedbackIsSentThenListed() {
        // Another account's advice is stored first, so the list can be shown to hold only the
        // signed-in account's own entry.
        JsonObject other = new JsonObject();
        other.addProperty("userId", "2");
        other.addProperty("advice", "别人的建议");
        server.store.table("advices").add(other);
        FeedBackActivity feedback = open(menu(CITIZEN), R.id.menu_feedback, FeedBackActivity.class);
        // Submitting with the box empty is refused with a toast.
        click(feedback, R.id.feedback_confirm);
        assertEquals("反馈内容不能为空", toast());
        type(feedback, R.id.feedback_et, "路灯坏了");
        click(feedback, R.id.feedback_confirm);
        waitToast("提交成功");
        // The title bar's right button opens the list of this account's feedback.
        click(feedback, R.id.title_bar_right);
        FeedBackListActivity list = next(feedback, FeedBackListActivity.class);
        ListView items = list.findViewById(R.id.feedback_list);
        int first = items.getHeaderViewsCount();
        // Exactly one row is expected: the advice just sent, and not the other account's.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == first + 1);
        assertEquals("路灯坏了", ((FeedBackBean) items.getItemAtPosition(first)).getAdvice());
    }

    private static ModifyPasswordActivity passwordScreen(MainActivity main) {
        SettingActivity setting = open(main, R.id.menu_setting, SettingActivity.class);
        // The settings screen shows the version name.
        assertEquals("1.0", text(setting, R.id.verson_code_tv));
        // item3 opens the About screen, which next() takes as started. item1 then opens the
        // password screen from the same settings screen.
        click(setting, R.id.setting_item3);
        next(setting, AboatAppActivity.class);
        click(setting, R.id.setting_item1);
        return next(setting, ModifyPasswordActivity.class);
    }

    /**
     * Fills the three fields in order and submits.
     */
    private static void change(ModifyPasswordActivity screen, String old, String pwd, String confirm) {
        type(screen, R.id.et_old_pwd, old);
        type(screen, R.id.et_new_pwd, pwd);
        type(screen, R.id.et_confirm_pwd, confirm);
        click(screen, R.id.btn_confirm);
    }

    @Test
    public void settingsChangeThePassword() {
        ModifyPasswordActivity screen = passwordScreen(menu(CITIZEN));
        // The signed-in account's password becomes abcdef, and on success the screen closes.
        change(screen, PASSWORD, "abcdef", "abcdef");
        waitToast("密码修改成功");
        assertTrue(screen.isFinishing());
        // A fresh login with the old password must now fail, and the new password must lead on to
        // the gesture-lock setup.
        LoginActivity login = start(LoginActivity.class, new Bundle());
        type(login, R.id.login_phone_et, CITIZEN);
        type(login, R.id.login_pwd_et, PASSWORD);
        click(login, R.id.login_btn);
        waitToast("用户名或密码错误");
        type(login, R.id.login_pwd_et, "abcdef");
        click(login, R.id.login_btn);
        waitNext(login, GestureaLockSettingActivity.class);
    }

    @Test
    public void passwordChecksShowTheirToasts() {
        ModifyPasswordActivity screen = passwordScreen(menu(CITIZEN));
        // Each case breaks one check only: a wrong old password, an empty new password, a
        // differing confirmation, then a 3-character password against the 6 to 20 range.
        change(screen, "654321", "abcdef", "abcdef");
        assertEquals("原密码错误", toast());
        change(screen, PASSWORD, "", "");
        assertEquals("请输入新密码", toast());
        change(screen, PASSWORD, "abcdef", "abcdeg");
        assertEquals("两次输入的新密码不一致", toast());
        change(screen, PASSWORD, "abc", "abc");
        assertEquals("密码长度应为6到20位", toast());
        // None of the failed attempts closes the screen.
        assertFalse(screen.isFinishing());
    }

    /** Puts a picture of the given width in the device's Pictures folder, taps the header and picks it. */
    private static void pickAvatar(MainActivity main, int width) throws Exception {
        // The picture is the given width and 20 pixels high, so the header check can tell it apart
        // by width alone.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "me.png"));
        // Storage permissions are granted so the picker can list the Pictures folder.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.header_image);
        // The request is peeked, not taken, so next() below still picks up the picker. key_max of
        // 1 asks the picker for a single photo.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(1, request.getIntExtra("key_max", 0));
        PhotoSelectorActivity picker = next(main, PhotoSelectorActivity.class);
        GridView grid = picker.findViewById(R.id.gv_photos_ar);
        // The first grid cell is the picture just written, so it is selected and confirmed.
        shadowOf(grid).performItemClick(0);
        click(picker, R.id.btn_ok);
        // Robolectric does not pass results between activities by itself, so the picker's result
        // is handed back to the main screen under the original request.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void avatarIsUploadedAndKept() throws Exception {
        MainActivity main = menu(CITIZEN);
        // A width of 30 tells the uploaded avatar apart from the 48-pixel picture the account
        // starts with.
        pickAvatar(main, 30);
        waitToast("替换头像成功");
        waitPicture(main, R.id.header_image, 30);
        // The account's stored picUrl now points at the uploaded file.
        assertTrue(server.store.find("accounts", "userName", CITIZEN).get("picUrl").getAsString()
                .startsWith("http://files.example/"));
        // A fresh main screen shows the same 30-pixel picture, so the new avatar stays with the
        // account.
        MainActivity again = start(MainActivity.class, new Bundle());
        waitPicture(again, R.id.header_image, 30);
    }

    @Test
    public void aTokenFailureIsShown() throws Exception {
        MainActivity main = menu(CITIZEN);
        // Proxy port 1 makes the upload's HTTPS requests fail, so getting the upload token fails
        // and both toasts appear. The old port is put back in the finally block so later tests can
        // connect.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            pickAvatar(main, 30);
            waitToast("上传图片失败");
            assertTrue(ShadowToast.showedToast("获取上传凭证失败"));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // After the failure, the account still has no picUrl.
        assertFalse(server.store.find("accounts", "userName", CITIZEN).has("picUrl"));
    }

    @Test
    public void quitLogsOutAndClosesEveryScreen() {
        MainActivity main = menu(CITIZEN);
        // The session is kept so it can be tried against the server after logout. A gesture key is
        // saved so that its clearing can be checked.
        String session = sp("session");
        SpUtil.getSp().write("gesture_key", "0125");
        click(main, R.id.menu_quit);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = waitNext(main, LoginActivity.class);
        // The login screen opens with the phone number already filled in, and the main screen is
        // finishing.
        assertEquals(CITIZEN, text(login, R.id.login_phone_et));
        assertTrue(main.isFinishing());
        // Joining the three saved values gives an empty string only when each one is empty.
        assertEquals("", sp("session") + sp("user_id") + sp("gesture_key"));
        // The logout is flagged as manual.
        assertTrue(SpUtil.getSp().read("manual_logout", false));
        JsonObject req = new JsonObject();
        req.addProperty("session", session);
        // The server must refuse the old session with a Refusal. Reaching fail means the session
        // was still accepted.
        try {
            server.user(req);
            fail("the session still works");
        } catch (Server.Refusal expected) {
        }
        // A fresh splash screen, given 3100 ms, leads to the start page.
        SplashActivity splash = start(SplashActivity.class, null);
        later(3100);
        next(splash, StartPageActivity.class);
    }
}
