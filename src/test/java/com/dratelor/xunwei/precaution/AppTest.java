/*
 * Gives every test one shared test server in this JVM and a set of static helpers that drive
 * Robolectric screens: start, next and waitNext build screens from their intents, click and type
 * act on views, and waitFor, later and fix move the main looper on while background work runs.
 * startServer runs before each test, so the proxy points at the server and its data is reset;
 * services made by bindable are destroyed after each test. home() chains these helpers into a
 * login that goes from the splash screen to the main screen.
 */
package com.dratelor.xunwei.precaution;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.precaution.activity.MainActivity;
import com.dratelor.xunwei.precaution.activity.SplashActivity;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.Server;
import standin.TlsFront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in this JVM on a free loopback port, and the app's URLs reach
 * it through the proxy settings; every test starts from the stand-in's seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * These are the account phones that home() saves as the last login name.
     */
    protected static final String CITIZEN = "13800000001";
    protected static final String OFFICER = "13800000002";
    protected static final String LEADER = "13800000003";
    protected static final String PASSWORD = "123456";
    /**
     * Static, so it is started once per class loader and then reused; port 0 lets the server take
     * any free port, which is read back with port().
     */
    protected static Server server;
    /**
     * Kept per test instance; bindable fills it, and stopServices destroys each entry.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The trust store is set only with the first start.
        if (server == null) {
            server = Server.start(0);
            // https:// calls come as CONNECT: the stand-in ends TLS with the run's certificate, trusted here
            System.setProperty("javax.net.ssl.trustStore", TlsFront.keystore());
            System.setProperty("javax.net.ssl.trustStorePassword", TlsFront.PASSWORD);
        }
        // each Robolectric sandbox (another graphics mode, say) loads its own stand-in: point the proxy at this one
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
        // Every test begins from the same data, whatever the previous test stored.
        server.reset();
    }

    /**
     * A service that a screen binds: Robolectric doesn't create one on bindService, so the host creates it and
     * hands its binder to the bind; it ends after the test, as Android ends a bound service when its screen goes.
     */
    protected <S extends Service> S bindable(Class<S> type) {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate before its binder is taken.
        ServiceController<S> service = Robolectric.buildService(type).create();
        services.add(service);
        // From here on, a bindService for this component is answered with this binder; onBind gets
        // a null intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.get().onBind(null));
        return service.get();
    }

    @After
    public void stopServices() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
    }

    /** Runs the main looper until the condition holds; background work (requests) gets a short wait. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is real time, not looper time: 10 s, however far the looper clock moves.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs what background threads posted to the main looper before checking, so a
            // callback from a finished request counts.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Lets background threads go on between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Moves the main looper's clock on, running what was posted for that time. */
    protected static void later(long millis) {
        // Example: later(2400) runs every post due within the next 2.4 s of looper time, and
        // nothing due after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Feeds GPS fixes until the app has taken one in; the location client hands the app map (GCJ-02) coordinates, so
     * the fed GPS point is the one that it turns into the given point.
     */
    protected static void fix(double lat, double lon, BooleanSupplier taken) {
        CoordinateConverter converter = new CoordinateConverter(RuntimeEnvironment.getApplication());
        // Inverts the conversion by fixed-point steps: each round converts the guess and shifts it
        // by the remaining error. If the conversion adds an offset d near this point, the first
        // guess converts to the target plus d, so the guess moves by minus d and then converts
        // close to the target; three rounds leave a small error while d changes little with
        // position.
        double gpsLat = lat, gpsLon = lon;
        for (int i = 0; i < 3; i++) {
            DPoint p;
            try {
                p = converter.from(CoordinateConverter.CoordType.GPS).coord(new DPoint(gpsLat, gpsLon)).convert();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            gpsLat += lat - p.getLatitude();
            gpsLon += lon - p.getLongitude();
        }
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(gpsLat);
        location.setLongitude(gpsLon);
        location.setAccuracy(5);
        location.setAltitude(750);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        location.setExtras(extras);
        // The app has up to 20 s of real time to take a fix.
        long end = System.currentTimeMillis() + 20000;
        while (!taken.getAsBoolean()) {
            assertTrue("the fix was not taken in time", System.currentTimeMillis() < end);
            // The time fields are set fresh on each round, so every delivery carries the current
            // time.
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(location);
            // Moves looper time on by a second so the client's timed work can run, then gives its
            // threads 100 ms and runs what they posted.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** A private field of a screen or view, for what it keeps and does not show. */
    protected static Object field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found; a field of a superclass
            // ends in an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's start with a saved login of this account: the splash logs in and goes on to the main screen. */
    protected static MainActivity home(String phone) {
        // The splash reads these saved values to log in.
        SpUtil.getSp().write("last_login_name", phone);
        SpUtil.getSp().write("last_login_pwd", "9b3a034f564c9c6d4baa9c296c34520c");
        SplashActivity splash = start(SplashActivity.class, null);
        // Moves the looper clock on 2.4 s so the splash's delayed steps run.
        later(2400);
        // The session key is written once the login reply is in.
        waitFor(() -> !sp("session").isEmpty());
        later(700);
        // waitNext fails unless the screen that was started is MainActivity.
        return waitNext(splash, MainActivity.class);
    }

    /** Taps the main screen's home-grid entry of that screen and starts the screen it opens. */
    protected static <T extends Activity> T openFromGrid(MainActivity main, Class<T> screen) {
        GridView grid = main.findViewById(R.id.home_grid);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by class identity and picks the first entry that opens this screen.
            if (((HomeMenuItem) adapter.getItem(i)).getTargetClass() == screen) {
                // getView builds a fresh cell; clicking it runs the cell's own click handling
                // without the grid being laid out.
                adapter.getView(i, null, grid).performClick();
                return next(main, screen);
            }
        }
        throw new AssertionError("no home entry for " + screen.getSimpleName());
    }

    protected static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the screen through create, start and resume, so its views are ready.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the activity started last, started for real; fails when it is another screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the intent off the shadow's queue, so a second call sees the screen started after
        // this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no screen was started from " + from.getClass().getSimpleName());
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The same intent is used so the new screen gets the extras that the first one put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the activity starts another screen, then starts it. */
    protected static <T extends Activity> T waitNext(Activity from, Class<T> screen) {
        // peek leaves the intent queued for next() to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String text) {
        // text is the receiver of equals, so whatever toast() returns before any toast has shown
        // cannot throw here.
        waitFor(() -> text.equals(toast()));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test reads the result.
        ShadowLooper.idleMainLooper();
    }

    protected static String sp(String key) {
        // Missing keys read as the empty string, so callers test with isEmpty.
        return SpUtil.getSp().read(key, "");
    }
}
