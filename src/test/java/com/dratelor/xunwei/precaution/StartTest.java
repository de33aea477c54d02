/*
 * Robolectric tests of the splash and where it leads. The first checks that the splash shows its
 * two lines and then the start page. The second checks that after a manual logout the start page's
 * button opens login with the last phone filled in. The third checks that when the saved login
 * cannot reach the network, the splash still ends on the start page. Each test sets its stored
 * preferences before starting the splash and moves time on with later, about 3.1 seconds in all,
 * before it looks for the next screen.
 */
package com.dratelor.xunwei.precaution;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.precaution.activity.LoginActivity;
import com.dratelor.xunwei.precaution.activity.SplashActivity;
import com.dratelor.xunwei.precaution.activity.StartPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void splashShowsItsLinesThenTheStartPage() {
        SplashActivity splash = start(SplashActivity.class, null);
        // The lines are checked after 2 seconds. The extra 1.1 seconds below makes 3.1 seconds
        // before the start page is expected.
        later(2000);
        assertEquals("平  安  哈  密", text(splash, R.id.text2));
        assertEquals("百  姓  无  忧", text(splash, R.id.text3));
        later(1100);
        StartPageActivity page = next(splash, StartPageActivity.class);
        assertTrue(page.findViewById(R.id.login_confirm).isShown());
    }

    @Test
    public void afterALogoutTheStartPageLeadsToLoginWithThePhone() {
        // These are written before the splash starts, so it already sees the logged-out state when
        // it launches.
        SpUtil.getSp().write("last_login_name", CITIZEN);
        SpUtil.getSp().write("manual_logout", true);
        SplashActivity splash = start(SplashActivity.class, null);
        // 3100 ms is the same total wait as in the first test.
        later(3100);
        StartPageActivity page = next(splash, StartPageActivity.class);
        click(page, R.id.login_confirm);
        LoginActivity login = next(page, LoginActivity.class);
        assertEquals(CITIZEN, text(login, R.id.login_phone_et));
    }

    @Test
    public void withoutANetworkTheSavedLoginFailsQuietlyToTheStartPage() throws Exception {
        int closed;
        // Port 0 asks for a free port. Closing the socket right away leaves that port with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Pointing the HTTPS proxy port at the closed port makes requests sent through the proxy
        // fail to connect.
        System.setProperty("https.proxyPort", String.valueOf(closed));
        SpUtil.getSp().write("last_login_name", CITIZEN);
        // With both a name and a password saved, the splash has a saved login to try.
        SpUtil.getSp().write("last_login_pwd", "9b3a034f564c9c6d4baa9c296c34520c");
        SplashActivity splash = start(SplashActivity.class, null);
        later(2400);
        // the request's network error dialog opens, and the splash closes it as the login failed for want of network
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // 2400 + 700 makes the same 3100 ms as the other tests before the start page is looked
        // for.
        later(700);
        next(splash, StartPageActivity.class);
    }
}
