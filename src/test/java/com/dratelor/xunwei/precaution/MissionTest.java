/*
 * Tests the mission flows under Robolectric with native graphics, so map views really draw and
 * redPixels can count a track's red pixels. Each test signs in through home() and feeds location
 * fixes with fix(), waiting for the screen to reflect each one. It then checks the views, and
 * checks the myMissions rows in the server's store through status(). The status numbers seen here
 * are 0 for taken but not running, 1 for started, 2 for finished and 3 for cancelled. Mission 2 is
 * received by the citizen; 3 and 4 are the officer's patrol and sentry; 5 is the officer's expired
 * sentry.
 */
package com.dratelor.xunwei.precaution;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.dratelor.xunwei.precaution.activity.AccessPatrolMissionDetailActivity;
import com.dratelor.xunwei.precaution.activity.AccessStandMissionDetailActivity;
import com.dratelor.xunwei.precaution.activity.MainActivity;
import com.dratelor.xunwei.precaution.activity.MissionDetailActivity;
import com.dratelor.xunwei.precaution.activity.MissionMapActivity;
import com.dratelor.xunwei.precaution.activity.TrainingActivity;
import com.dratelor.xunwei.precaution.db.MapInfoDB;
import com.dratelor.xunwei.precaution.db.MissionMapInfoDB;
import com.dratelor.xunwei.precaution.db.MissionPatrolMapInfoDB;
import com.dratelor.xunwei.precaution.service.MissionPatrolService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Missions: the hall, receiving, my missions, patrol and sentry missions, the training tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissionTest extends AppTest {
    /**
     * The store's user ids for the two accounts, as myMissions rows hold them.
     */
    private static final String CITIZEN_ID = "1";
    private static final String OFFICER_ID = "2";

    @Before
    public void grantLocation() {
        // Location permissions are granted before each test so the screens' location clients can
        // run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** Taps the sentry's start button once the map shows the user at the point; gives the toast. */
    private static String startAt(AccessStandMissionDetailActivity stand, double lat, double lon) throws Exception {
        // fix() waits until the map's own location layer is within 2 metres of the point. The
        // start button then reads the new position and not an earlier one.
        fix(lat, lon, () -> {
            Location me = ((MapView) stand.findViewById(R.id.activity_access_mission_map)).getMap().getMyLocation();
            return me != null && AMapUtils.calculateLineDistance(new LatLng(me.getLatitude(), me.getLongitude()),
                    new LatLng(lat, lon)) < 2;
        });
        // The start button answers with a toast: either started, or told to go nearer.
        click(stand, R.id.mission_start_stop_btn);
        return toast();
    }

    /** A row of a list, made and clickable as the list's adapter makes it. */
    static View row(ListView list, int position) {
        // The position is into the wrapped adapter, so header rows are skipped and position 0 is
        // the first item.
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // getView builds the row with the listeners the adapter sets, so performClick on it acts
        // as a tap on that row.
        return adapter.getView(position, null, list);
    }

    private static List<String> rows(ListView list, int textId) {
        waitFor(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        // The header count is subtracted so the loop stays within the items. Texts come back in
        // list order.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Opens a mission from a list of the home screen. A my-mission screen binds the mission service: the host creates
     * it, as Android does on a bind.
     */
    private <T extends Activity> T open(MainActivity home, int listId, int position, Class<T> screen) {
        // This is called before the tap, so a screen that binds the service finds it ready to
        // create.
        bindable(MissionPatrolService.class);
        ListView list = home.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        row(list, position).performClick();
        T detail = next(home, screen);
        // A non-empty mission type marks the detail as loaded.
        waitFor(() -> text(detail, R.id.mission_type_tv).length() > 0);
        return detail;
    }

    /** The status of the account's taking of the mission at the stand-in, -1 when it took none. */
    private static int status(String userId, int missionId) {
        // Rows are matched on both user and mission, and the first match wins.
        for (JsonObject row : server.store.table("myMissions")) {
            if (row.get("userId").getAsString().equals(userId) && row.get("missionId").getAsInt() == missionId) {
                return row.get("status").getAsInt();
            }
        }
        return -1;
    }

    static int redPixels(View view) {
        // createBitmap needs a positive size, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Only pixels exactly equal to opaque red are counted; blended edge pixels are not.
        return (int) Arrays.stream(pixels).filter(p -> p == Color.RED).count();
    }

    @Test
    public void theHallOpensAMissionWithItsDistanceAndMap() throws Exception {
        MainActivity home = home(CITIZEN);
        ListView hall = home.findViewById(R.id.home_mission_list);
        // The hall lists the four missions in this order.
        assertEquals(Arrays.asList("东河片区夜间巡逻", "火车站广场站岗", "商业街白天巡逻", "实验小学护学岗"),
                rows(hall, R.id.mission_item_title_tv));
        // each fix gives every row its distance from the mission's start point
        fix(42.8199, 93.5150, () -> rows(hall, R.id.mission_item_distance_tv).get(0).matches("距我(99|100)米"));
        // The start point is 42.819, 93.515, and 0.0009 degrees of latitude is about 100 m. The
        // first row reads 99 or 100 depending on rounding; every other row must also show a whole
        // number of metres.
        for (String distance : rows(hall, R.id.mission_item_distance_tv)) {
            assertTrue(distance.matches("距我\\d+米"));
        }
        // 0.01 degrees north of the start is about 1111 m, so the first row should read 111
        // followed by one digit.
        fix(42.8290, 93.5150, () -> rows(hall, R.id.mission_item_distance_tv).get(0).matches("距我111\\d米"));
        // Row 0 opens the detail screen for the hall's first mission.
        MissionDetailActivity detail = open(home, R.id.home_mission_list, 0, MissionDetailActivity.class);
        assertEquals("治安任务", text(detail, R.id.mission_type_tv));
        assertEquals("东河片区夜间巡逻", text(detail, R.id.mission_title_tv));
        assertEquals("任务开始地址: 伊州区文化路口", text(detail, R.id.mission_startaddr_tv));
        assertEquals("任务结束地址: 人民公园北门", text(detail, R.id.mission_endaddr_tv));
        assertEquals("任务时间: 2036-05-01 20:00:00至2036-05-01 23:00:00", text(detail, R.id.mission_time_tv));
        assertEquals("领队: 李民警(13800000002)", text(detail, R.id.mission_leaders_tv));
        // 100 m north of the start point
        fix(42.8199, 93.5150, () -> text(detail, R.id.mission_detail_distance_tv).matches("距我(99|100)\\.\\d\\d米"));
        // The map shows the mission's start and end points as titled markers.
        click(detail, R.id.mission_detail_map_tv);
        MissionMapActivity map = next(detail, MissionMapActivity.class);
        // Marker positions print as doubles, so trailing zeros drop: 42.819 is the start point
        // 42.8190.
        assertEquals(Arrays.asList("开始 42.819,93.515", "终止 42.8208,93.516"), markers(map, R.id.activity_mission_map));
        // a detail that is left stops its location client
        row(hall, 0).performClick();
        // Tapping the row again starts another detail screen. Building it from that started intent
        // lets the test drive its lifecycle through to destroyed.
        ActivityController<MissionDetailActivity> left = Robolectric.buildActivity(MissionDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        left.pause().stop().destroy();
        // The private location client is read by reflection, and the wait passes only once the
        // client has stopped.
        AMapLocationClient client = (AMapLocationClient) field(left.get(), "mlocationClient");
        waitFor(() -> !client.isStarted());
    }

    /** The titles and positions of the markers on a map's screen (the location layer's has no title). */
    private static List<String> markers(Activity screen, int mapId) {
        List<String> markers = new ArrayList<>();
        for (Marker marker : ((MapView) screen.findViewById(mapId)).getMap().getMapScreenMarkers()) {
            // The location layer's marker has no title and is skipped.
            if (marker.getTitle() != null) {
                markers.add(marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
            }
        }
        return markers;
    }

    @Test
    public void aMissionIsReceivedWithinAKilometre() throws Exception {
        MainActivity home = home(CITIZEN);
        // Row 1 is mission 2, whose start point is 42.8300, 93.5050.
        MissionDetailActivity detail = open(home, R.id.home_mission_list, 1, MissionDetailActivity.class);
        // about 1.1 km from the start point
        fix(42.8400, 93.5050, () -> text(detail, R.id.mission_detail_distance_tv).matches("距我1111\\.\\d\\d米"));
        // At about 1111 m, the receive button refuses with the over-a-kilometre toast.
        click(detail, R.id.receive_mission_tv);
        assertEquals("距您超过一千米，距离太远，无法领取", toast());
        // 0.001 degrees from the start, about 111 m, is within the limit. The mission is taken,
        // the detail closes, and mission 2 is stored for the citizen with status 0.
        fix(42.8310, 93.5050, () -> text(detail, R.id.mission_detail_distance_tv).matches("距我111\\.\\d\\d米"));
        click(detail, R.id.receive_mission_tv);
        waitToast("领取成功，请到<我的任务>里面完成任务");
        assertTrue(detail.isFinishing());
        assertEquals(0, status(CITIZEN_ID, 2));
        // back on the home screen, my missions list it
        ListView mine = start(MainActivity.class, null).findViewById(R.id.my_mission_list);
        // The new home screen's my-missions list is polled until it holds the received mission.
        waitFor(() -> mine.getAdapter() != null && rows(mine, R.id.mission_item_title_tv).contains("火车站广场站岗"));
    }

    @Test
    public void myMissionsShowNewestFirstAndOpenByKind() {
        MainActivity home = home(OFFICER);
        ListView list = home.findViewById(R.id.my_mission_list);
        // The officer's three taken missions, newest first; the third has already expired.
        assertEquals(Arrays.asList("商业街白天巡逻", "实验小学护学岗", "元旦广场站岗"),
                rows(list, R.id.mission_item_title_tv));
        assertEquals(Arrays.asList("待执行", "待执行", "已过期"), rows(list, R.id.mission_item_status_tv));
        // A patrol mission opens the patrol detail screen, and a sentry mission opens the sentry
        // screen.
        open(home, R.id.my_mission_list, 0, AccessPatrolMissionDetailActivity.class);
        open(home, R.id.my_mission_list, 1, AccessStandMissionDetailActivity.class);
        // coming back to an emptied list shows the empty image
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // This list belongs to the second main screen built just above.
        ListView mine = again.get().findViewById(R.id.my_mission_list);
        waitFor(() -> mine.getAdapter() != null);
        // The rows are cleared only after the list first loaded, so the pause and resume must
        // reload it to find it empty.
        server.store.table("myMissions").clear();
        again.pause().resume();
        // An empty list is hidden, and the no-mission image is shown in its place.
        waitFor(() -> mine.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.no_mission_image).getVisibility());
        // a detail that fails to load still has its map
        server.store.table("missions").remove(server.store.find("missions", "id", 5));
        // The first home screen's list still holds its earlier rows, so row 2 opens mission 5, now
        // removed.
        row(list, 2).performClick();
        AccessStandMissionDetailActivity gone = next(home, AccessStandMissionDetailActivity.class);
        waitToast("任务不存在");
        // The failed load still leaves the map view with its single child.
        assertEquals(1, ((MapView) gone.findViewById(R.id.activity_access_mission_map)).getChildCount());
    }

    @Test
    public void aPatrolMissionRecordsAndDrawsItsTrackThenFinishes() throws Exception {
        AccessPatrolMissionDetailActivity patrol = open(home(OFFICER), R.id.my_mission_list, 0,
                AccessPatrolMissionDetailActivity.class);
        View map = patrol.findViewById(R.id.activity_access_mission_map);
        // The baseline is taken before any track is recorded, since the planned path is drawn from
        // the start.
        int red = redPixels(map); // the track is drawn red, the planned path blue
        click(patrol, R.id.mission_start_stop_btn);
        // Starting sets mission 3 to status 1 for the officer.
        waitFor(() -> status(OFFICER_ID, 3) == 1);
        // stopped before the path is walked, it starts again
        click(patrol, R.id.mission_start_stop_btn);
        // The early stop only warns with a toast.
        assertEquals("巡逻任务没有完成!", toast());
        click(patrol, R.id.mission_start_stop_btn);
        // the path points, 123 m apart
        for (int i = 0; i < 3; i++) {
            // The fixes run east along latitude 42.81 at 93.5200, 93.5215 and 93.5230. Waiting for
            // i + 1 stored points makes sure each fix is recorded before the next one.
            int points = i + 1;
            fix(42.8100, 93.5200 + 0.0015 * i, () -> MapInfoDB.queryAll(patrol).size() == points);
        }
        // the location layer may have centred the map on a location the client kept from an earlier test
        ((MapView) map).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.81, 93.5215), 16));
        // With the camera on the middle point, 93.5215, at zoom 16, the whole track is in view.
        // The track counts as drawn once more than 100 extra pixels are red.
        waitFor(() -> {
            later(200); // the map draws its overlays on posted, timed messages
            return redPixels(map) > red + 100;
        });
        // The end marker sits at the last recorded point and the start marker at the first.
        assertEquals(Arrays.asList("终止 42.81,93.523", "开始 42.81,93.52"),
                markers(patrol, R.id.activity_access_mission_map));
        // Stopping after the path is walked finishes the mission. The screen closes, the status
        // becomes 2, and the recorded points are cleared.
        click(patrol, R.id.mission_start_stop_btn);
        assertEquals("巡逻任务完成!", toast());
        waitFor(patrol::isFinishing);
        assertEquals(2, status(OFFICER_ID, 3));
        assertEquals(0, MapInfoDB.queryAll(patrol).size());
    }

    @Test
    public void takenMissionsCanBeCancelled() {
        // Both kinds of mission cancel from the title bar's right button.
        MainActivity home = home(OFFICER);
        AccessPatrolMissionDetailActivity patrol = open(home, R.id.my_mission_list, 0,
                AccessPatrolMissionDetailActivity.class);
        click(patrol, R.id.title_bar_right);
        waitToast("取消任务成功");
        // Cancelling sets status 3. The patrol screen shows a toast, while the sentry screen just
        // closes.
        assertEquals(3, status(OFFICER_ID, 3));
        AccessStandMissionDetailActivity stand = open(home, R.id.my_mission_list, 1,
                AccessStandMissionDetailActivity.class);
        click(stand, R.id.title_bar_right);
        waitFor(stand::isFinishing);
        assertEquals(3, status(OFFICER_ID, 4));
    }

    @Test
    public void aSentryMissionRunsItsTimeThenFinishes() throws Exception {
        AccessStandMissionDetailActivity stand = open(home(OFFICER), R.id.my_mission_list, 1,
                AccessStandMissionDetailActivity.class);
        // 11 m from the start point
        assertEquals("开始执行", startAt(stand, 42.8251, 93.5100));
        // Mission 4 starts at 42.825, 93.51. The clock runs five minutes and half a second, so the
        // timer's tick at five minutes has been shown.
        later(5 * 60 * 1000 + 500);
        assertEquals("00:05:00", text(stand, R.id.stand_time));
        // After a run of this length, the stop finishes the mission at once with status 2.
        click(stand, R.id.mission_start_stop_btn);
        waitFor(stand::isFinishing);
        assertEquals(2, status(OFFICER_ID, 4));
    }

    @Test
    public void aSentryStartsOnlyAtItsPlaceAndAsksBeforeAnEarlyFinish() throws Exception {
        AccessStandMissionDetailActivity stand = open(home(OFFICER), R.id.my_mission_list, 1,
                AccessStandMissionDetailActivity.class);
        // 111 m from the start point, then at it
        assertEquals("请到站岗地点附近，再开始任务", startAt(stand, 42.8260, 93.5100));
        // The refusal at about 111 m left the mission unstarted, so this second try at the point
        // itself starts it.
        assertEquals("开始执行", startAt(stand, 42.8250, 93.5100));
        // After only four minutes, the stop button asks before finishing.
        later(4 * 60 * 1000);
        click(stand, R.id.mission_start_stop_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("任务还没有完成，确认结束吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the dialog's handling completes before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(stand.isFinishing());
        // The confirmed early finish closes the screen and returns the mission to status 0, not 2.
        assertEquals(0, status(OFFICER_ID, 4));
    }

    @Test
    public void theTrainingTabsListMyMissions() {
        MainActivity home = home(OFFICER);
        // The grid's entries are found by their title, so the test does not depend on the training
        // entry's position.
        GridView grid = home.findViewById(R.id.home_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View entry = grid.getAdapter().getView(i, null, grid);
            if (((TextView) entry.findViewById(R.id.tv_item_title)).getText().toString().equals("学习培训")) {
                entry.performClick();
            }
        }
        TrainingActivity training = next(home, TrainingActivity.class);
        // The training screen holds two tab fragments, and each must list the officer's three
        // missions.
        List<Fragment> tabs = training.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        for (Fragment tab : tabs) {
            assertEquals(Arrays.asList("商业街白天巡逻", "实验小学护学岗", "元旦广场站岗"),
                    rows(tab.getView().findViewById(R.id.my_mission_list), R.id.mission_item_title_tv));
        }
    }

    @Test
    public void aMissionTrackKeepsTheCheckInPoints() {
        // The two tables are written with partial rows, holding only the columns these checks
        // read.
        Context app = RuntimeEnvironment.getApplication();
        ContentValues checkIn = new ContentValues();
        checkIn.put(MissionMapInfoDB.LAT, "42.81");
        checkIn.put(MissionMapInfoDB.STATUS, "0");
        MissionMapInfoDB.insertAll(Arrays.asList(checkIn), app);
        ContentValues point = new ContentValues();
        point.put(MissionPatrolMapInfoDB.LAT, "42.82");
        point.put(MissionPatrolMapInfoDB.TIME, "2036-05-01 20:00:00");
        MissionPatrolMapInfoDB.insertAll(Arrays.asList(point), app);
        // Each table returns its own row, so a check-in's status and a patrol point's latitude are
        // kept apart.
        assertEquals("0", MissionMapInfoDB.queryAll(app).get(0).getAsString(MissionMapInfoDB.STATUS));
        assertEquals("42.82", MissionPatrolMapInfoDB.queryAll(app).get(0).getAsString(MissionPatrolMapInfoDB.LAT));
    }

    @Test
    public void aSentryMapMarksBothEndsAndASentryOfOverAnHourFinishes() throws Exception {
        // Mission 4 gets an end point and loses its path, so its map should show just the two end
        // markers.
        JsonObject mission = server.store.find("missions", "id", 4);
        mission.addProperty("endLatitude", "42.8255");
        mission.addProperty("endLongitude", "93.5115");
        mission.remove("pathLatitude");
        mission.remove("pathLongitude");
        AccessStandMissionDetailActivity stand = open(home(OFFICER), R.id.my_mission_list, 1,
                AccessStandMissionDetailActivity.class);
        ((MapView) stand.findViewById(R.id.activity_access_mission_map)).getMap() // as the location layer may have moved
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.825, 93.51), 16));
        // The end marker comes first in the list, then the start marker.
        assertEquals(Arrays.asList("终止 42.8255,93.5115", "开始 42.825,93.51"),
                markers(stand, R.id.activity_access_mission_map));
        // Starting at the start point works as before.
        assertEquals("开始执行", startAt(stand, 42.8250, 93.5100));
        // Sixty-five minutes passes the hour, and the stop then finishes the mission without a
        // dialog, with status 2.
        later(65 * 60 * 1000);
        click(stand, R.id.mission_start_stop_btn);
        waitFor(stand::isFinishing);
        assertEquals(2, status(OFFICER_ID, 4));
    }
}
