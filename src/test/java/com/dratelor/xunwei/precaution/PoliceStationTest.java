/*
 * Opens the police-station hub's entries and the home screen's hotline list, and checks what each
 * screen loads or starts. `fromHub` reaches an entry through the home grid and the hub grid. It
 * confirms the dialog that some entries show off Wi-Fi before anything starts. The four
 * micro-police lists are handled in one loop over parallel arrays. Each list is read from the
 * store's "microPolice" table, refreshed by a simulated pull gesture, and opened into its detail
 * screen. Other tests start the lists directly to check empty, refused and failed loads.
 */
package com.dratelor.xunwei.precaution;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.activity.AntiCheatActivity;
import com.dratelor.xunwei.precaution.activity.AntiCheatNewsActivity;
import com.dratelor.xunwei.precaution.activity.AntiCheatVideoActivity;
import com.dratelor.xunwei.precaution.activity.DangerActivity;
import com.dratelor.xunwei.precaution.activity.DangerDetailActivity;
import com.dratelor.xunwei.precaution.activity.HotLineActivity;
import com.dratelor.xunwei.precaution.activity.HotLineDetailActivity;
import com.dratelor.xunwei.precaution.activity.HotLineTypeActivity;
import com.dratelor.xunwei.precaution.activity.IllegalCarActivity;
import com.dratelor.xunwei.precaution.activity.OfficeHallActivity;
import com.dratelor.xunwei.precaution.activity.PoliceStationActivity;
import com.dratelor.xunwei.precaution.activity.PursuitActivity;
import com.dratelor.xunwei.precaution.activity.ShiXinActivity;
import com.dratelor.xunwei.precaution.activity.ShiXinDetailActivity;
import com.dratelor.xunwei.precaution.activity.StationDetailActivity;
import com.dratelor.xunwei.precaution.activity.StationTypeActivity;
import com.dratelor.xunwei.precaution.activity.ZhaolingActivity;
import com.dratelor.xunwei.precaution.activity.ZhaolingDetailActivity;
import com.dratelor.xunwei.precaution.activity.ZongZhiActivity;
import com.dratelor.xunwei.precaution.activity.ZongzhiDetailActivity;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PoliceStationTest extends AppTest {
    /** The four micro-police lists: screen, its list view, its detail screen, the stand-in's kind. */
    private static final Class<?>[] LISTS = {ZongZhiActivity.class, ZhaolingActivity.class, ShiXinActivity.class,
            DangerActivity.class};
    /**
     * `LISTS`, `LIST_IDS`, `DETAILS` and `KINDS` are read with the same index, so their order and
     * length must stay matched.
     */
    private static final int[] LIST_IDS = {R.id.zongzhi_list, R.id.zhaoling_list, R.id.shixin_list, R.id.danger_list};
    private static final Class<?>[] DETAILS = {ZongzhiDetailActivity.class, ZhaolingDetailActivity.class,
            ShiXinDetailActivity.class, DangerDetailActivity.class};
    /**
     * These values must equal the rows' "kind" field, since `items` filters on it.
     */
    private static final String[] KINDS = {"comprehensiveGovern", "lostAndFound", "breakFaith", "terrorist"};

    /** Taps the grid's entry that opens the screen. */
    private static void tapEntry(GridView grid, Class<?> screen) {
        // A fresh view is built for the matching item and clicked, so the entry need not be on
        // screen or laid out. Matching is by class identity on `getTargetClass`.
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((HomeMenuItem) adapter.getItem(i)).getTargetClass() == screen) {
                adapter.getView(i, null, grid).performClick();
                return;
            }
        }
        // Reached only when no grid item targets the screen, which fails the test at once.
        fail("no entry for " + screen.getSimpleName());
    }

    private static <T extends Activity> T fromHome(Class<T> screen) {
        return openFromGrid(home(CITIZEN), screen);
    }

    /** Opens the screen from the police-station hub; off Wi-Fi some entries ask first, and the user confirms. */
    private static <T extends Activity> T fromHub(Class<T> screen, boolean asks) {
        PoliceStationActivity hub = fromHome(PoliceStationActivity.class);
        // The latest dialog is kept so that a new dialog after the tap can be told apart by
        // identity.
        Dialog before = ShadowDialog.getLatestDialog();
        tapEntry(hub.findViewById(R.id.police_station_grid), screen);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A different latest dialog means the entry asked first. It must ask exactly when the
        // caller says so.
        assertEquals(asks, confirm != before);
        if (asks) {
            // While the dialog waits, no screen may have been started.
            assertNull(shadowOf(hub).peekNextStartedActivity());
            ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs what the confirm button posted to the main looper, so the started screen is
            // recorded before `next` looks.
            ShadowLooper.idleMainLooper();
        }
        return next(hub, screen);
    }

    private static int rows(XListView list) {
        // A list with no adapter has not loaded, so it counts as 0 rows. Otherwise header views
        // are subtracted: an adapter of 4 with 1 header gives 3.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static void tapRow(XListView list, int row) {
        // Adds the header count, so row 0 is the first data row.
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).performClick();
    }

    /** Pulls the list down past its header and lets go. */
    private static void pull(XListView list) {
        // All three events share one timestamp. The move covers 890 px from y=10 to y=900, well
        // past the header, so the release starts a refresh.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
    }

    private static List<JsonObject> micro() {
        // The store's live list is returned, so rows added or cleared through it change what the
        // server returns.
        return server.store.table("microPolice");
    }

    /** The seeded items of a list. */
    private static List<JsonObject> items(String kind) {
        // Keeps the table's order, which `items.get(1)` relies on below.
        return micro().stream().filter(r -> kind.equals(r.get("kind").getAsString())).collect(Collectors.toList());
    }

    @Test
    public void microPoliceListsRefreshAndOpenTheirItems() {
        for (int i = 0; i < LISTS.length; i++) {
            // The arrays hold `Class<?>`, so each is narrowed to an `Activity` class for
            // `fromHub`.
            Activity screen = fromHub(LISTS[i].asSubclass(Activity.class), false);
            XListView list = screen.findViewById(LIST_IDS[i]);
            List<JsonObject> items = items(KINDS[i]);
            waitFor(() -> rows(list) == items.size());
            // A deep copy with id 99 is a separate row, so editing it leaves the seeded item
            // unchanged.
            JsonObject added = items.get(0).deepCopy();
            added.addProperty("id", 99);
            micro().add(added);
            pull(list);
            // The refreshed list must show the added row besides the seeded ones.
            waitFor(() -> rows(list) == items.size() + 1);

            tapRow(list, 1);
            Activity detail = next(screen, DETAILS[i].asSubclass(Activity.class));
            WebView content = detail.findViewById(R.id.wv_detail_content);
            waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
            // Row 1 must still be the second seeded item after the refresh. Its content is what
            // the detail loads into the WebView.
            assertEquals(items.get(1).get("content").getAsString(), shadowOf(content).getLastLoadDataWithBaseURL().data);
        }
    }

    @Test
    public void anEmptyListShowsTheNoDataImage() {
        // Writing the session directly logs in as user "1" without going through the home screen.
        SpUtil.getSp().write("session", server.login("1"));
        micro().clear();
        for (int i = 0; i < LISTS.length; i++) {
            Activity screen = start(LISTS[i].asSubclass(Activity.class), null);
            View image = screen.findViewById(R.id.no_mission_image);
            waitFor(() -> image.getVisibility() == View.VISIBLE);
            // With no rows, only the no-data image is shown and the list is hidden.
            assertEquals(View.INVISIBLE, screen.findViewById(LIST_IDS[i]).getVisibility());
        }
    }

    @Test
    public void aRefusedListShowsTheImageAndTheServersMessage() {
        for (int i = 0; i < LISTS.length; i++) {
            // No session is written, so each list request is refused.
            Activity screen = start(LISTS[i].asSubclass(Activity.class), null);
            View image = screen.findViewById(R.id.no_mission_image);
            waitFor(() -> image.getVisibility() == View.VISIBLE);
            assertEquals("登录已失效，请重新登录", toast());
            assertEquals(View.INVISIBLE, screen.findViewById(LIST_IDS[i]).getVisibility());
        }
    }

    @Test
    public void aFailedRefreshKeepsTheRowsInSight() {
        // the lost-and-found and break-faith lists
        for (int i = 1; i <= 2; i++) {
            // Logging in again each round is needed, since the previous round logged the session
            // out.
            SpUtil.getSp().write("session", server.login("1"));
            Activity screen = start(LISTS[i].asSubclass(Activity.class), null);
            XListView list = screen.findViewById(LIST_IDS[i]);
            waitFor(() -> rows(list) > 0);
            // Ends the session after the first load, so only the pull's refresh fails.
            server.logout(sp("session"));
            pull(list);
            // Waits until the loading dialog is gone, meaning the refresh has finished.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, list.getVisibility());
        }
    }

    @Test
    public void stationsListAndShowTheirDetails() {
        StationTypeActivity stations = fromHub(StationTypeActivity.class, true);
        XListView list = stations.findViewById(R.id.station_list);
        // The store yields three stations. Row 2's detail shows the station named below.
        waitFor(() -> rows(list) == 3);
        tapRow(list, 2);
        StationDetailActivity detail = next(stations, StationDetailActivity.class);
        assertEquals("伊吾镇派出所", text(detail, R.id.station_detail_name_tv));
    }

    @Test
    public void aCategorysHotlineIsDialledOnceCallsAreAllowed() {
        HotLineTypeActivity types = fromHub(HotLineTypeActivity.class, false);
        GridView grid = types.findViewById(R.id.hot_line_type_grid);
        // Opens the hotline category at grid position 1.
        grid.getAdapter().getView(1, null, grid).performClick();
        HotLineDetailActivity hotlines = next(types, HotLineDetailActivity.class);
        XListView list = hotlines.findViewById(R.id.hot_line_list);
        // No wait is needed: the rows are there as soon as the screen starts.
        assertEquals(7, rows(list));
        tapRow(list, 1);
        ShadowActivity.PermissionsRequest asked = shadowOf(hotlines).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(hotlines).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivers the grant to the screen as the system would, after which it places the call.
        hotlines.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(hotlines).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95533", call.getDataString());
    }

    @Test
    public void theHomeHotlineListDials() {
        HotLineActivity hotlines = fromHome(HotLineActivity.class);
        XListView list = hotlines.findViewById(R.id.hot_line_list);
        assertEquals(36, rows(list));
        tapRow(list, 1);
        // Here the call intent follows the tap with no permission request in between.
        Intent call = shadowOf(hotlines).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95598", call.getDataString());
    }

    @Test
    public void pursuitLoadsItsPage() {
        PursuitActivity pursuit = fromHub(PursuitActivity.class, true);
        WebView page = pursuit.findViewById(R.id.pursuit_content);
        // Only the URL's fixed start is checked, not the query that follows it.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://m.v.qq.com/search.html?"));
    }

    @Test
    public void antiFraudOpensItsVideoAndNews() {
        AntiCheatActivity antiCheat = fromHub(AntiCheatActivity.class, true);
        click(antiCheat, R.id.anti_cheat_video);
        AntiCheatVideoActivity video = next(antiCheat, AntiCheatVideoActivity.class);
        assertEquals("防骗视频", text(video, R.id.title_bar_title));
        // The title bar's left button closes the video screen, and the hub stays usable for the
        // news entry.
        click(video, R.id.title_bar_left);
        assertTrue(video.isFinishing());
        click(antiCheat, R.id.anti_cheat_news);
        assertEquals("防骗资讯", text(next(antiCheat, AntiCheatNewsActivity.class), R.id.title_bar_title));
    }

    @Test
    public void officeHallAndIllegalCarOpen() {
        OfficeHallActivity hall = fromHub(OfficeHallActivity.class, true);
        assertEquals("网上办事大厅", text(hall, R.id.title_bar_title));
        // The illegal-car entry opens without a confirm dialog, unlike the office hall.
        IllegalCarActivity car = fromHub(IllegalCarActivity.class, false);
        assertEquals("机动车违章查询", text(car, R.id.title_bar_title));
    }
}
