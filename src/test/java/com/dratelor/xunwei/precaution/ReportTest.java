/*
 * Runs the clue report flows of the citizen, officer and leader accounts against the server's
 * store. The list helpers read `report_list` rows past the header views, either as beans or as
 * freshly built row views. `form` opens a report form through the type chooser and waits for its
 * first fix. `pickPhoto` and `addPhoto` add pictures through the album and the camera. Tests
 * submit, process and assign reports, then compare the store's "reports" rows and what each role's
 * list shows. The seeded reports have ids 1 to 3, so a new submission gets id "4".
 */
package com.dratelor.xunwei.precaution;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.activity.*;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;
import com.dratelor.xunwei.precaution.bean.ReportInfoBean;
import com.google.gson.JsonObject;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clue reports: the two report forms, the lists and details of the three roles, processing and assignment. */
public class ReportTest extends AppTest {

    /** The app's start with this account's saved login, then the home's report entry: the list of the role. */
    private static <T extends Activity> T listFromHome(String phone, Class<T> list) {
        // Drops any saved session first, so `home` signs in with this phone's account and the home
        // routes to that role's list.
        SpUtil.getSp().remove("session");
        MainActivity main = home(phone);
        GridView grid = main.findViewById(R.id.home_grid);
        ListAdapter items = grid.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // There is no break, so every item targeting the list is clicked.
            if (((HomeMenuItem) items.getItem(i)).getTargetClass() == CluesReportListActivity.class) {
                items.getView(i, null, grid).performClick();
            }
        }
        // The home opens the list for the role, so the expected class is passed in. `loaded` then
        // waits for its data.
        return loaded(waitNext(main, list));
    }

    private static <T extends Activity> T loaded(T list) {
        // A list without an adapter has not received its reports yet.
        waitFor(() -> ((XListView) list.findViewById(R.id.report_list)).getAdapter() != null);
        return list;
    }

    /** The list's report at the index (0 is the top one). */
    private static ReportInfoBean report(Activity list, int index) {
        XListView view = list.findViewById(R.id.report_list);
        // Index 0 is the first data row, after the header views.
        return (ReportInfoBean) view.getAdapter().getItem(view.getHeaderViewsCount() + index);
    }

    private static List<String> ids(Activity list) {
        XListView view = list.findViewById(R.id.report_list);
        List<String> ids = new ArrayList<>();
        // Adapter count minus header views is the number of reports.
        for (int i = 0; i < view.getAdapter().getCount() - view.getHeaderViewsCount(); i++) {
            ids.add(report(list, i).getId());
        }
        return ids;
    }

    /** The row the list shows for the report (0 is the top one). */
    private static View row(Activity list, int index) {
        XListView view = list.findViewById(R.id.report_list);
        // Builds a new row view for the position, so the row need not be on screen.
        return view.getAdapter().getView(view.getHeaderViewsCount() + index, null, view);
    }

    /**
     * Reads text from a row view rather than from a screen.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T openRow(Activity list, int index, Class<T> detail) {
        row(list, index).performClick();
        return next(list, detail);
    }


    /** Starts a report form from the list's report button and the type chooser's entry. */
    private static <T extends Activity> T form(Activity list, int entry, Class<T> screen) {
        allow();
        click(list, R.id.clues_report_button);
        CluesReportTpyeActivity types = next(list, CluesReportTpyeActivity.class);
        GridView grid = types.findViewById(R.id.report_type_grid);
        grid.getAdapter().getView(entry, null, grid).performClick();
        T form = next(types, screen);
        // The form's `latitude` field stays 0 until a fix arrives, so a nonzero value means the
        // form has a location.
        fix(42.81, 93.51, () -> (double) field(form, "latitude") != 0);
        return form;
    }

    private static void allow() {
        // Grants everything the forms may ask for, so no permission request interrupts them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Taps the photo grid's "+" and picks a picture of the Pictures folder in the album. */
    private static void pickPhoto(Activity form) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        // A single 24×16 picture in the Pictures folder becomes item 0 in the album.
        ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "scene.png"));
        Intent request = addPhoto(form, 1);
        PhotoSelectorActivity picker = next(form, PhotoSelectorActivity.class);
        shadowOf((GridView) picker.findViewById(R.id.gv_photos_ar)).performItemClick(0);
        click(picker, R.id.btn_ok);
        // The picker's result is handed back under the form's original request, as the system
        // would.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Taps the grid's "+" cell and the photo menu's item (0 camera, 1 album): the request the form started. */
    private static Intent addPhoto(Activity form, int item) {
        // Lets layout run, so the grid's cells have a size before the "+" cell is clicked.
        later(100);
        GridView grid = form.findViewById(R.id.img_gridview);
        // The "+" cell is the grid's last child.
        View add = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.notice_grid_add_item);
        assertTrue(add.getWidth() > 0);
        add.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Peeking leaves the started request in place, so `next` can still find the picker.
        return shadowOf(form).peekNextStartedActivityForResult().intent;
    }

    private static void choose(Activity form, int layout, int item) {
        click(form, layout);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static JsonObject report(String id) {
        return server.store.find("reports", "id", id);
    }

    @Test
    public void aCategoryReportIsSubmittedWithPhotosAndListed() throws Exception {
        CluesReportListActivity list = listFromHome(CITIZEN, CluesReportListActivity.class);
        // The list shows the newest report first.
        assertEquals(Arrays.asList("3", "2", "1"), ids(list));
        CluesReportActivity form = form(list, 1, CluesReportActivity.class);
        // Each submit must name the first empty field, so the toasts' order is the form's check
        // order. Each field is filled only after its toast.
        String[] toasts = {"请选择举报类型", "请选择举报子类型", "请输入举报标题", "请输入举报描述", "请输入举报地点"};
        Runnable[] fills = {
                () -> choose(form, R.id.report_type_layout, 2),
                () -> choose(form, R.id.report_child_type_layout, 0),
                () -> type(form, R.id.report_title_et, "路灯不亮"),
                () -> type(form, R.id.report_des_et, "小区东门的路灯坏了一周"),
                () -> type(form, R.id.report_address_et, "伊州区天山北路12号")};
        for (int i = 0; i < toasts.length; i++) {
            click(form, R.id.report_btn);
            assertEquals(toasts[i], toast());
            fills[i].run();
        }
        pickPhoto(form);
        // the picked picture's preview is drawn in its cell
        GridView grid = form.findViewById(R.id.img_gridview);
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.notice_grid_add_item)).getDrawable() != null);
        // Without mounted storage the camera path would not run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = addPhoto(form, 0);
        // The camera result carries its picture as a "data" bitmap extra.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        click(form, R.id.report_btn);
        waitToast("举报成功");
        assertTrue(form.isFinishing());
        // The three seeded reports take ids 1 to 3, so the new one is "4".
        JsonObject sent = report("4");
        assertEquals("路灯不亮", sent.get("theme").getAsString());
        assertEquals(42.81, sent.get("latitude").getAsDouble(), 0.01);
        assertEquals(93.51, sent.get("longitude").getAsDouble(), 0.01);
        // Both pictures, from the album and the camera, are uploaded and sent as two URLs joined
        // by a comma.
        assertTrue(sent.get("picUrl").getAsString().matches("http://files\\.example/\\w+,http://files\\.example/\\w+"));
        View top = row(loaded(start(CluesReportListActivity.class, null)), 0);
        assertEquals("安全隐患", text(top, R.id.report_item_type_tv));
        assertEquals("时间: " + sent.get("reportTime").getAsString(), text(top, R.id.report_item_time_tv));
        assertEquals("已分配给派出所", text(top, R.id.report_status));
    }

    @Test
    public void anUrgentVoiceReportIsSubmittedAndPlayedInItsDetail() throws Exception {
        CluesReportListActivity list = listFromHome(CITIZEN, CluesReportListActivity.class);
        CluesReportUrgentActivity form = form(list, 0, CluesReportUrgentActivity.class);
        // Switches the urgent form to voice input.
        click(form, R.id.voice_text_img);
        // nothing recorded yet: nothing to report
        click(form, R.id.report_btn);
        assertEquals("请输入举报标题", toast());
        View button = form.findViewById(R.id.recordButton);
        // Holding the record button for 3 s of clock time yields a voice length of 3.0x seconds.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        later(3000);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(text(form, R.id.voice_time).matches("3\\.0\\d S"));
        // the shadowed recorder writes nothing: these bytes stand for the recorded sound
        String recorded = ((List<?>) field(form, "mVoiceListFilePath")).get(0).toString();
        Files.write(new File(recorded).toPath(), "voice".getBytes(StandardCharsets.UTF_8));
        fix(42.81, 93.51, () -> (double) field(form, "latitude") != 0);
        type(form, R.id.report_address_et, "伊州区广场南路8号");
        pickPhoto(form);
        click(form, R.id.report_btn);
        waitToast("举报成功");
        JsonObject sent = report("4");
        // The urgent form marks its report as urgent with 1.
        assertEquals(1, sent.get("isUrgency").getAsInt());
        // With voice input the theme holds the uploaded recording's URL instead of typed text.
        assertTrue(sent.get("theme").getAsString().startsWith("http://files.example/"));
        assertTrue(sent.get("picUrl").getAsString().startsWith("http://files.example/"));
        CluesReportListActivity again = loaded(start(CluesReportListActivity.class, null));
        assertEquals("紧急举报", text(row(again, 0), R.id.report_item_type_tv));
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.voice_logo).getVisibility());
        CluesReportDetailActivity detail = openRow(again, 0, CluesReportDetailActivity.class);
        assertEquals("地址: 伊州区广场南路8号", text(detail, R.id.report_detail_address_tv));
        // Every played source reports a 2000 ms length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        click(detail, R.id.voice_logo);
        ImageView logo = detail.findViewById(R.id.voice_logo);
        assertTrue(((AnimationDrawable) logo.getBackground()).isRunning());
        // 2500 ms passes the 2000 ms end, after which the animation is replaced.
        later(2500);
        assertFalse(logo.getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void theFormsKeepATypedAddressAndLetTheirLocationGo() throws Exception {
        allow();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (Class<? extends Activity> screen : Arrays.asList(CluesReportActivity.class, CluesReportUrgentActivity.class)) {
            // Each form is started directly, so no type chooser or list is involved.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity form = controller.get();
            // `near` tells the two fixes apart: 42.79 and 42.81 differ by 0.02, four times the
            // 0.005 bound.
            fix(42.79, 93.51, () -> near(form, 42.79));
            type(form, R.id.report_address_et, "伊州区天山北路12号");
            // the location client keeps its last fix for the next screen: the tests' usual point comes last
            fix(42.81, 93.51, () -> near(form, 42.81));
            assertEquals("伊州区天山北路12号", text(form, R.id.report_address_et));
            // a cancelled permission request and a picture that can't be written leave the form standing
            form.onRequestPermissionsResult(1009, new String[0], new int[0]);
            // The image directory is placed under a regular file, so it can't be created and the
            // camera picture can't be saved.
            AppCacheManager.cache_image_dir = new File(File.createTempFile("cache", null, form.getCacheDir()), "image");
            shadowOf(form).receiveResult(addPhoto(form, 0), Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            // The client is read before `destroy`, which is what must stop it.
            AMapLocationClient client = (AMapLocationClient) field(form, "mlocationClient");
            controller.destroy();
            waitFor(() -> !client.isStarted());
        }
    }

    private static boolean near(Activity form, double latitude) {
        // True when the form's latitude is within 0.005° of the value.
        return Math.abs((double) field(form, "latitude") - latitude) < 0.005;
    }

    @Test
    public void eachDetailLetsItsRecordingGo() {
        // A URL theme makes report 3 a voice report.
        report("3").addProperty("theme", "http://files.example/voice");
        // User "3" sees the leader's list. Its top row, report 3, provides the bundle for every
        // detail screen below.
        SpUtil.getSp().write("session", server.login("3"));
        Bundle voice = clue(report(loaded(start(CluesReportListPoliceLeaderActivity.class, null)), 0));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        for (Class<? extends Activity> screen : Arrays.asList(CluesReportDetailActivity.class,
                CluesReportPoliceDetailActivity.class, CluesReportPoliceLeaderDetailActivity.class)) {
            ActivityController<? extends Activity> detail = Robolectric.buildActivity(screen,
                    new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(voice)).setup();
            MediaPlayer[] players = new MediaPlayer[2];
            // Each click on the voice logo plays again, so the second click gets a new inner
            // player.
            for (int i = 0; i < 2; i++) {
                click(detail.get(), R.id.voice_logo);
                players[i] = (MediaPlayer) field(field(detail.get(), "player"), "mPlayer");
            }
            // Starting the second playback must release the first player.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).getState());
            detail.destroy();
            // Destroying the screen must release the player still in use.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[1]).getState());
        }
    }

    @Test
    public void theReportersDetailOpensItsPictureAndMap() {
        // Row 2 is report 1, the oldest.
        CluesReportDetailActivity detail = openRow(listFromHome(CITIZEN, CluesReportListActivity.class), 2,
                CluesReportDetailActivity.class);
        assertEquals("安全隐患", text(detail, R.id.report_detail_type_tv));
        assertEquals("楼道堆满杂物", text(detail, R.id.report_detail_title_tv));
        assertEquals("类型: 消防隐患", text(detail, R.id.report_detail_subtype_tv));
        assertEquals("状态: 已分配给派出所", text(detail, R.id.report_detail_status_tv));
        GridView grid = detail.findViewById(R.id.report_detail_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        WebImageActivity image = next(detail, WebImageActivity.class);
        waitFor(() -> ((ImageView) image.findViewById(R.id.web_image)).getDrawable() != null);
        click(detail, R.id.report_detail_map_btn);
        MapActivity map = next(detail, MapActivity.class);
        // The map's first marker must sit exactly at the report's stored position.
        LatLng marker = ((MapView) map.findViewById(R.id.map_view)).getMap().getMapScreenMarkers().get(0).getPosition();
        assertEquals(42.8185, marker.latitude, 1e-9);
        assertEquals(93.5152, marker.longitude, 1e-9);
    }

    @Test
    public void theOfficerProcessesAnAssignedReport() {
        CluesReportListPoliceActivity list = listFromHome(OFFICER, CluesReportListPoliceActivity.class);
        // The officer's list holds only reports 3 and 2.
        assertEquals(Arrays.asList("3", "2"), ids(list));
        // Row 1 is report 2.
        CluesReportPoliceDetailActivity detail = openRow(list, 1, CluesReportPoliceDetailActivity.class);
        assertEquals("举报人:王群众", text(detail, R.id.report_detail_name_tv));
        click(detail, R.id.do_clues_report_button);
        ProcessingReportActivity processing = next(detail, ProcessingReportActivity.class);
        // Empty feedback is refused before any request is sent.
        click(processing, R.id.feedback_confirm);
        assertEquals("反馈内容不能为空", toast());
        type(processing, R.id.feedback_et, "已到场调解，双方和解");
        click(processing, R.id.feedback_confirm);
        waitToast("处理成功");
        assertTrue(processing.isFinishing());
        assertEquals("已到场调解，双方和解", report("2").get("feedback").getAsString());
        CluesReportListActivity citizen = listFromHome(CITIZEN, CluesReportListActivity.class);
        // Row 1 of the citizen's list is report 2, now marked as handled.
        assertEquals("已处理", text(row(citizen, 1), R.id.report_status));
    }

    @Test
    public void theLeaderAssignsAReportToAnOfficer() {
        CluesReportListPoliceLeaderActivity list = listFromHome(LEADER, CluesReportListPoliceLeaderActivity.class);
        assertEquals(Arrays.asList("3", "2", "1"), ids(list));
        // Row 2 is report 1, the one waiting for the leader.
        assertEquals("需要您分配任务", text(row(list, 2), R.id.police_report_status));
        CluesReportPoliceLeaderDetailActivity detail = openRow(list, 2, CluesReportPoliceLeaderDetailActivity.class);
        click(detail, R.id.do_clues_report_button);
        assertEquals("请选择要分配的民警", toast());
        click(detail, R.id.police_list_tv);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the dialog's first item, the officer whose name then fills the field.
        choice.getListView().performItemClick(null, 0, 0);
        assertEquals("李民警", text(detail, R.id.police_list_tv));
        click(detail, R.id.do_clues_report_button);
        waitToast("已分配给民警李民警");
        assertTrue(detail.isFinishing());
        CluesReportListPoliceActivity officer = listFromHome(OFFICER, CluesReportListPoliceActivity.class);
        // After assignment, report 1 joins the officer's list.
        assertEquals(Arrays.asList("3", "2", "1"), ids(officer));
    }

    @Test
    public void everyListOpensTheExplanation() {
        // Every list class is started under user "1", whatever its role.
        SpUtil.getSp().write("session", server.login("1"));
        for (Class<? extends Activity> screen : Arrays.asList(CluesReportListActivity.class,
                CluesReportListPoliceActivity.class, CluesReportListPoliceLeaderActivity.class)) {
            Activity list = start(screen, null);
            assertEquals("举报说明", text(list, R.id.title_bar_right));
            click(list, R.id.title_bar_right);
            assertEquals("举报说明", text(next(list, CluesReportExplainActivity.class), R.id.title_bar_title));
        }
    }

    @Test
    public void eachRoleSeesItsOwnReports() {
        // The copy of report 1 gets id "4" and belongs to station 2.
        JsonObject elsewhere = report("1").deepCopy();
        elsewhere.addProperty("id", "4");
        elsewhere.addProperty("policeStationId", 2);
        server.store.table("reports").add(elsewhere);
        // Each entry's first element is the user id and the rest is the expected list, top first.
        // The citizen sees their own report 4 too. The officer and the leader, at the other
        // station, don't.
        String[][] seen = {{"1", "4", "3", "2", "1"}, {"2", "3", "2"}, {"3", "3", "2", "1"}};
        Class<?>[] lists = {CluesReportListActivity.class, CluesReportListPoliceActivity.class,
                CluesReportListPoliceLeaderActivity.class};
        for (int i = 0; i < seen.length; i++) {
            SpUtil.getSp().write("session", server.login(seen[i][0]));
            Activity list = loaded(start(lists[i].asSubclass(Activity.class), null));
            // Drops the user id to get the expected ids.
            assertEquals(Arrays.asList(seen[i]).subList(1, seen[i].length), ids(list));
        }
    }

    private static Bundle clue(ReportInfoBean report) {
        Bundle extras = new Bundle();
        // The detail and processing screens read the report from the "clues" extra.
        extras.putSerializable("clues", report);
        return extras;
    }

    @Test
    public void statusChangesOnlyAsTheRolesMayMakeThem() {
        SpUtil.getSp().write("session", server.login("3"));
        Activity all = loaded(start(CluesReportListPoliceLeaderActivity.class, null));
        // the leader may assign only a report that waits for it (status 3, 2, 1 from the top)
        int[] shown = {View.GONE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            Activity detail = start(CluesReportPoliceLeaderDetailActivity.class, clue(report(all, i)));
            assertEquals(shown[i], detail.findViewById(R.id.bottom_layout).getVisibility());
        }
        // the officer ends only a report assigned to him, and a handled one no more
        SpUtil.getSp().write("session", server.login("2"));
        // Row 2 is report 1, which this officer was not assigned.
        ProcessingReportActivity processing = start(ProcessingReportActivity.class, clue(report(all, 2)));
        type(processing, R.id.feedback_et, "处理完毕");
        click(processing, R.id.feedback_confirm);
        waitToast("该举报不由您处理");
        // The refused request leaves report 1's status unchanged at 1.
        assertEquals(1, report("1").get("status").getAsInt());
        // Row 0 is report 3, already handled, so the officer's process button is hidden.
        assertEquals(View.INVISIBLE, start(CluesReportPoliceDetailActivity.class, clue(report(all, 0)))
                .findViewById(R.id.do_clues_report_button).getVisibility());
    }

    @Test
    public void aFailedUploadSubmitsNothing() throws Exception {
        CluesReportListActivity list = listFromHome(CITIZEN, CluesReportListActivity.class);
        CluesReportUrgentActivity form = form(list, 0, CluesReportUrgentActivity.class);
        type(form, R.id.report_title_et, "有人翻墙");
        pickPhoto(form);
        String port = System.getProperty("https.proxyPort");
        // With the HTTPS proxy port set to 1, the picture upload fails, as the toasts show. The
        // old value is restored in `finally`.
        System.setProperty("https.proxyPort", "1");
        try {
            click(form, R.id.report_btn);
            waitToast("上传图片失败");
            assertTrue(ShadowToast.showedToast("获取上传凭证失败"));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // No report was added: the store still holds the three seeded ones.
        assertEquals(3, server.store.table("reports").size());
        // a refused submit shows the error's code
        SpUtil.getSp().write("session", "expired");
        // The server refuses the session "expired" and the form shows the server's not-logged-in
        // message.
        click(form, R.id.report_btn);
        waitToast(standin.Server.NOT_LOGGED_IN);
    }
}
