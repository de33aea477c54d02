/*
 * Robolectric tests that drive the points and reward screens from the home grid and the daily
 * sign-in calendar, checking the results in the test server's store. open finds a grid cell by its
 * visible title, clicks it and takes the screen it starts. calendar does the same and also waits
 * until the loading dialog has closed. The sign-in tests seed and read the "signIns" and
 * "accounts" tables. They check that one sign-in adds one point, that the sign-in is kept when the
 * screen is reopened, and that a second sign-in on the same day is refused.
 */
package com.dratelor.xunwei.precaution;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.activity.CalendarActivity;
import com.dratelor.xunwei.precaution.activity.ChoujiangActivity;
import com.dratelor.xunwei.precaution.activity.DianXiaoErActivity;
import com.dratelor.xunwei.precaution.activity.IntegralDesActivity;
import com.dratelor.xunwei.precaution.activity.IntegralRewardActivity;
import com.dratelor.xunwei.precaution.activity.MainActivity;
import com.dratelor.xunwei.precaution.activity.Reward2Activity;
import com.dratelor.xunwei.precaution.activity.RewardActivity;
import com.dratelor.xunwei.precaution.view.SignCalendar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RewardTest extends AppTest {
    /**
     * The sign-in button's label once today is signed. A screen that has just signed and a
     * reopened screen must both show it.
     */
    private static final String SIGNED = "今日已签，明日继续";

    private static String title(Activity screen) {
        return text(screen, R.id.title_bar_title);
    }

    /** Taps the grid item with this title and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int grid, String title, Class<T> screen) {
        GridView items = from.findViewById(grid);
        // getChildCount covers only the cells the GridView has laid out, so a cell that is
        // scrolled out of view is never found and the test fails.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.tv_item_title)).getText().toString())) {
                item.performClick();
                later(1000);
                return next(from, screen);
            }
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no item " + title);
        return null;
    }

    @Test
    public void theRewardScreensOpenFromHome() {
        MainActivity main = home(CITIZEN);
        // Every item below is opened from this same Reward2Activity, so each open starts again
        // from the reward grid.
        Reward2Activity rewards = open(main, R.id.home_grid, "积分奖励", Reward2Activity.class);
        assertEquals("积分奖励", title(rewards));
        assertEquals("抽奖", title(open(rewards, R.id.reward_grid, "抽奖", ChoujiangActivity.class)));
        assertEquals("商城", title(open(rewards, R.id.reward_grid, "商城", RewardActivity.class)));
        assertEquals("平安翼便利", title(open(rewards, R.id.reward_grid, "平安翼便利", DianXiaoErActivity.class)));
        // "积分兑换" in the reward grid opens the same RewardActivity class as "商城".
        RewardActivity shop = open(rewards, R.id.reward_grid, "积分兑换", RewardActivity.class);
        // The title bar's left button must finish the shop, which isFinishing confirms.
        click(shop, R.id.title_bar_left);
        assertTrue(shop.isFinishing());
        IntegralDesActivity des = open(rewards, R.id.reward_grid, "积分说明", IntegralDesActivity.class);
        assertEquals("积分说明", title(des));
        assertEquals("积分说明 1", text(des, R.id.integral_des_tv1));

        // The home grid's "积分兑换" opens IntegralRewardActivity, which is not the screen the reward
        // grid's item of the same title opens.
        IntegralRewardActivity exchange = open(main, R.id.home_grid, "积分兑换", IntegralRewardActivity.class);
        assertEquals("积分兑换", title(exchange));
        assertEquals("积分兑换翼支付红包", text(exchange, R.id.integral_des_tv));
        assertEquals("积分兑换流量", text(exchange, R.id.integral_des_tv1));
    }

    /** A calendar screen once its month's sign-ins have loaded. */
    private static CalendarActivity calendar(MainActivity main) {
        CalendarActivity calendar = open(main, R.id.home_grid, "每日签到", CalendarActivity.class);
        // Until the loading dialog closes, the month's marks may be missing, so tests that read
        // the button or the marks wait here first.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return calendar;
    }

    @Test
    public void signingInMarksTodayAndIsKept() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // substring(0, 8) keeps the "yyyy-MM-" part, so earlier is the 1st of this month, or the
        // 2nd when today is the 1st. It never equals today, and it always falls in the month the
        // calendar shows.
        String earlier = today.endsWith("-01") ? today.substring(0, 8) + "02" : today.substring(0, 8) + "01";
        JsonObject signed = new JsonObject();
        signed.addProperty("userId", "1");
        signed.addProperty("date", earlier);
        // The seeded row is index 0 of signIns, so the sign-in made by this test is expected at
        // index 1. This holds only if the table starts empty.
        server.store.table("signIns").add(signed);
        MainActivity main = home(CITIZEN);
        CalendarActivity calendar = calendar(main);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 to match the label, which gives the year,
        // "年", the month from 1 to 12 and "月".
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                text(calendar, R.id.popupwindow_calendar_month));
        Button button = calendar.findViewById(R.id.btn_signIn);
        assertTrue(button.isEnabled());
        click(calendar, R.id.btn_signIn);
        waitToast("签到成功,恭喜您积分+1");
        assertEquals(SIGNED, button.getText().toString());
        // One sign-in adds 1 and gives 13, so the citizen's account starts at 12. The refusal test
        // checks the same 13.
        assertEquals("13", server.store.find("accounts", "userName", CITIZEN).get("totalScore").getAsString());
        assertEquals(today, server.store.table("signIns").get(1).get("date").getAsString());

        // A second calendar screen has to get today's sign-in from the server again, which proves
        // the sign-in was kept. Its button label can change after loading, so it is polled.
        CalendarActivity reopened = calendar(main);
        Button again = reopened.findViewById(R.id.btn_signIn);
        waitFor(() -> SIGNED.equals(again.getText().toString()));
        assertFalse(again.isEnabled());
        SignCalendar days = reopened.findViewById(R.id.popupwindow_calendar);
        // The marks must be exactly the seeded date and today, with no extra or missing day.
        assertEquals(new HashSet<>(Arrays.asList(earlier, today)), ((Map<?, ?>) field(days, "mMarks")).keySet());
        // Only today's cell is checked for the today background.
        assertEquals(R.drawable.bg_sign_today, ((Map<?, ?>) field(days, "mDayBg")).get(today));
    }


    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        MainActivity main = home(CITIZEN);
        // Both screens are opened before either one signs in, so the second button is still
        // enabled and its tap reaches the server.
        CalendarActivity first = calendar(main);
        CalendarActivity second = calendar(main);
        click(first, R.id.btn_signIn);
        waitToast("签到成功,恭喜您积分+1");
        click(second, R.id.btn_signIn);
        waitToast("今天已经签到过了，明天再来");
        // The score stays at 13, so the refused sign-in added nothing.
        assertEquals("13", server.store.find("accounts", "userName", CITIZEN).get("totalScore").getAsString());
    }
}
