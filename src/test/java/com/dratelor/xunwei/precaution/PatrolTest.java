/*
 * Drives the patrol screens through Robolectric against the server's store, from the home grid to
 * the patrol list, the patrol screen, the track and the mileage menu. `patrolScreen` opens a
 * patrol screen and waits until the location service reports to it. `walk` then feeds fixes that
 * the screen records into `MapInfoDB`. Each test stops the patrol and checks the screen, the local
 * rows and the rows in the store's "patrols" table. The fixes step east by 0.0015° of longitude at
 * latitude 42.81, about 122 m a step, and the expected distances and end points follow from that.
 */
package com.dratelor.xunwei.precaution;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.dratelor.xunwei.precaution.activity.CluesReportUrgentActivity;
import com.dratelor.xunwei.precaution.activity.IPatrolActivity;
import com.dratelor.xunwei.precaution.activity.MainActivity;
import com.dratelor.xunwei.precaution.activity.PatrolListActivity;
import com.dratelor.xunwei.precaution.activity.PatrolMileageActivity;
import com.dratelor.xunwei.precaution.activity.PatrolTrackActivity;
import com.dratelor.xunwei.precaution.bean.PatrolListInfoBean;
import com.dratelor.xunwei.precaution.db.MapInfoDB;
import com.dratelor.xunwei.precaution.service.LocationService;
import com.dratelor.xunwei.precaution.util.Contants;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free patrol: recording and uploading a patrol, the patrol list and track, the patrol mileage. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatrolTest extends AppTest {
    /**
     * The userId that the OFFICER account's patrol rows carry in the store; `patrols` filters on
     * it as a string.
     */
    private static final String OFFICER_ID = "2";

    /**
     * Runs before every test, so the patrol screen and the location service get fixes without
     * stopping at a permission prompt.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** From the home grid to the patrol list, then its patrol button; the screen binds the location service. */
    private IPatrolActivity patrolScreen(MainActivity main) {
        PatrolListActivity list = openFromGrid(main, PatrolListActivity.class);
        LocationService service = bindable(LocationService.class);
        click(list, R.id.patrol_button);
        IPatrolActivity patrol = next(list, IPatrolActivity.class);
        // Fixes sent before this screen is the service's listener would reach no patrol, so `walk`
        // may only start once this holds.
        waitFor(() -> service.getmLocationListener() == patrol);
        return patrol;
    }

    /**
     * Starts a patrol where the map shows the user (the location client may first hand back a fix of an earlier
     * test), then walks east along a street to each further point, 123 m apart, until the screen has recorded it.
     */
    private static void walk(IPatrolActivity patrol, int points) throws Exception {
        // Waiting on the map's own location to be within 2 m of the start means an older fix at
        // another point can't satisfy the wait.
        fix(42.8100, 93.5200, () -> {
            Location me = ((MapView) patrol.findViewById(R.id.map)).getMap().getMyLocation();
            return me != null && AMapUtils.calculateLineDistance(new LatLng(me.getLatitude(), me.getLongitude()),
                    new LatLng(42.8100, 93.5200)) < 2;
        });
        click(patrol, R.id.patrol_start_stop_btn);
        assertEquals("开始巡逻", toast());
        for (int i = 0; i < points; i++) {
            // Point i is one more row, so the wait is for i + 1 rows. With 4 points the longitudes
            // are 93.5200, 93.5215, 93.5230 and 93.5245, and the waits are for 1, 2, 3 and 4 rows.
            // The first point lies where the start fix already put the map.
            int recorded = i + 1;
            fix(42.8100, 93.5200 + 0.0015 * i, () -> MapInfoDB.queryAll(patrol).size() >= recorded);
        }
    }

    /** The patrol records the stand-in keeps for the account. */
    private static List<JsonObject> patrols(String userId) {
        // Only the account's rows are kept, because the table can also hold other users' patrols.
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : server.store.table("patrols")) {
            if (row.get("userId").getAsString().equals(userId)) {
                mine.add(row);
            }
        }
        return mine;
    }

    @Test
    public void aPatrolRecordsItsPointsAndUploadsThem() throws Exception {
        IPatrolActivity patrol = patrolScreen(home(OFFICER));
        // The title bar's right button must open the urgent report form. It is checked before the
        // patrol starts.
        click(patrol, R.id.title_bar_right);
        assertEquals(CluesReportUrgentActivity.class.getName(),
                shadowOf(patrol).getNextStartedActivity().getComponent().getClassName());
        walk(patrol, 4);
        // three steps of 122.36 m each
        waitFor(() -> text(patrol, R.id.potral_distance).equals("执行距离: 367米"));
        // Moves the clock a minute on, so the timer, which started during the walk, reads 00:01
        // and some seconds.
        later(60 * 1000);
        assertTrue(text(patrol, R.id.patrol_time).matches("00:01:\\d\\d"));
        // The duration is read once the clock has moved, so it must equal what the upload sends.
        String duration = text(patrol, R.id.patrol_time);
        int points = MapInfoDB.queryAll(patrol).size();
        click(patrol, R.id.patrol_start_stop_btn);
        waitToast("巡逻结束成功");
        assertTrue(patrol.isFinishing());
        // A successful upload empties the local point table.
        assertEquals(0, MapInfoDB.queryAll(patrol).size());
        JsonObject record = patrols(OFFICER_ID).get(0);
        assertEquals(duration, record.get("duration").getAsString());
        // The uploaded mileage must match the distance the screen shows, digit for digit.
        assertEquals("执行距离: " + record.get("mileage").getAsLong() + "米", text(patrol, R.id.potral_distance));
        // Latitudes are sent as one comma-separated string, one entry per recorded point.
        assertEquals(points, record.get("latitudeRecord").getAsString().split(",").length);
        assertEquals(42.8100, record.get("startLatitude").getAsDouble(), 1e-5);
        assertEquals(93.5200, record.get("startLongitude").getAsDouble(), 1e-5);
        // The end longitude is the last point: 93.5200 + 3 × 0.0015 = 93.5245.
        assertEquals(93.5245, record.get("endLongitude").getAsDouble(), 1e-5);
    }

    @Test
    public void stoppingWithNoRecordedPointsKeepsNothing() {
        IPatrolActivity patrol = patrolScreen(home(OFFICER));
        // Start and at once stop, with no fix in between, so no point is recorded.
        click(patrol, R.id.patrol_start_stop_btn);
        click(patrol, R.id.patrol_start_stop_btn);
        assertTrue(toast().startsWith("此次巡逻距离太小,不记录"));
        assertTrue(patrol.isFinishing());
        assertEquals(0, MapInfoDB.queryAll(patrol).size());
        assertEquals(0, patrols(OFFICER_ID).size());
    }

    @Test
    public void aFailedUploadKeepsTheScreenAndItsPoints() throws Exception {
        IPatrolActivity patrol = patrolScreen(home(OFFICER));
        walk(patrol, 2);
        int points = MapInfoDB.queryAll(patrol).size();
        server.reset(); // the session ends
        click(patrol, R.id.patrol_start_stop_btn);
        waitToast("登录已失效，请重新登录");
        // After the failure the screen stays open and its rows stay, so the same patrol can be
        // uploaded later.
        assertFalse(patrol.isFinishing());
        assertEquals(points, MapInfoDB.queryAll(patrol).size());
        assertEquals(0, patrols(OFFICER_ID).size());
        // the patrol goes on
        click(patrol, R.id.patrol_start_stop_btn);
        assertEquals("开始巡逻", toast());
        // 93.5230 is the third step east, a new spot after the two walked points. A further row
        // proves recording resumed.
        fix(42.8100, 93.5230, () -> MapInfoDB.queryAll(patrol).size() > points);
    }

    @Test
    public void aFixBeforeThePatrolScreenShowsNoError() throws Exception {
        LocationService service = bindable(LocationService.class);
        // The service gets a fix while no patrol screen listens. The check that follows expects no
        // error toast from that.
        fix(42.8100, 93.5200, () -> service.getLocaion() != null);
        later(100);
        assertNull(toast());
    }

    @Test
    public void theListShowsNewestFirstAndATrackDrawsItsPoints() {
        PatrolListActivity list = openFromGrid(home(CITIZEN), PatrolListActivity.class);
        ListView listView = list.findViewById(R.id.patrol_list);
        // The list's header views come first, so data rows start at this index.
        int first = listView.getHeaderViewsCount();
        // The store holds two patrols for this account. The wait ends once both rows are in the
        // adapter.
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == first + 2);
        assertEquals(View.VISIBLE, listView.getVisibility());
        assertEquals("商业街", ((PatrolListInfoBean) listView.getItemAtPosition(first)).getTitle());
        assertEquals("伊州区文化路口", ((PatrolListInfoBean) listView.getItemAtPosition(first + 1)).getTitle());
        // Row 1 is the older patrol, the one whose title, duration and end address are asserted on
        // the track.
        MissionTest.row(listView, 1).performClick();
        PatrolTrackActivity track = next(list, PatrolTrackActivity.class);
        waitFor(() -> text(track, R.id.patrol_track_title_tv).equals("伊州区文化路口"));
        assertEquals("巡逻时长: 00:18:40", text(track, R.id.patrol_track_time_tv));
        assertEquals("结束地址: 人民公园北门", text(track, R.id.patrol_track_end_address_tv));
        View map = track.findViewById(R.id.patrol_track_map);
        // The red pixel count is read as the sign that the track's overlay has been drawn on the
        // map.
        waitFor(() -> {
            later(200); // the map draws its overlays on posted, timed messages
            return MissionTest.redPixels(map) > 1000;
        });
    }

    @Test
    public void aTrackWithUnevenOrEmptyRecordsShows() {
        // Patrol 1 gets a longitude list of unequal length with a trailing comma. Patrol 2 gets
        // empty lists for both.
        server.store.find("patrols", "id", 1).addProperty("longitudeRecord", "93.5150,93.5155,");
        server.store.find("patrols", "id", 2).addProperty("latitudeRecord", "");
        server.store.find("patrols", "id", 2).addProperty("longitudeRecord", "");
        home(CITIZEN);
        for (int id = 1; id <= 2; id++) {
            Bundle extras = new Bundle();
            extras.putInt(Contants.BundleKey.PATROL_ID, id);
            PatrolTrackActivity track = start(PatrolTrackActivity.class, extras);
            // The end time line fills only after the record has loaded, so reaching it shows the
            // screen copes with each record.
            waitFor(() -> text(track, R.id.patrol_track_end_time_tv).startsWith("结束时间: 2026"));
        }
    }

    @Test
    public void aPatrolCountsInTheMenuMileage() throws Exception {
        MainActivity main = home(OFFICER);
        IPatrolActivity patrol = patrolScreen(main);
        walk(patrol, 2);
        // Two points are one step of about 122 m, so the shown distance is a three-digit number
        // starting with 12.
        waitFor(() -> text(patrol, R.id.potral_distance).matches("执行距离: 12\\d米"));
        // Keeps only the digits: "执行距离: 122米" becomes "122".
        String distance = text(patrol, R.id.potral_distance).replaceAll("\\D", "");
        click(patrol, R.id.patrol_start_stop_btn);
        // Finishing follows a successful upload, so the mileage the menu asks for already includes
        // this patrol.
        waitFor(patrol::isFinishing);
        click(main, R.id.menu_patrol_mileage);
        PatrolMileageActivity mileage = next(main, PatrolMileageActivity.class);
        // The total must equal the one patrol walked here.
        waitFor(() -> text(mileage, R.id.patrol_mileage_tv).equals("总巡逻里程数: " + distance + "米"));
    }
}
