/*
 * Tests the notice list with its type and read-state filters, the notice detail, and the three
 * levels of account lists reached from the home grid. Lists load asynchronously, so each check
 * polls with waitRows, which compares the list's rows with the expected ids or names. pick drives
 * a filter's popup, and each pick narrows the list on top of the other filter's current choice.
 */
package com.dratelor.xunwei.precaution;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.activity.NoticeActivity;
import com.dratelor.xunwei.precaution.activity.NoticeDetailActivity;
import com.dratelor.xunwei.precaution.activity.WeixinCityListActivity;
import com.dratelor.xunwei.precaution.activity.WeixinDetailActivity;
import com.dratelor.xunwei.precaution.activity.WeixinHallActivity;
import com.dratelor.xunwei.precaution.activity.WeixinListActivity;
import com.dratelor.xunwei.precaution.bean.NoticeBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class NoticeWeixinTest extends AppTest {

    private static <T extends Activity> T fromHome(Class<T> screen) {
        // The screen is opened from the citizen's home grid.
        return openFromGrid(home(CITIZEN), screen);
    }

    /** The list's rows: the ids of its notices, or the names its rows show. */
    private static List<Object> rows(XListView list) {
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Rows start after the headers, and a list with no adapter yet gives no rows.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Notice rows are compared by id; other rows are compared by the name their view
            // shows.
            rows.add(item instanceof NoticeBean ? ((NoticeBean) item).getId()
                    : ((TextView) adapter.getView(i, null, list).findViewById(R.id.station_item_name_tv)).getText().toString());
        }
        return rows;
    }

    private static void waitRows(XListView list, Object... expected) {
        waitFor(() -> rows(list).equals(Arrays.asList(expected)));
    }

    private static <T extends Activity> T tap(Activity screen, XListView list, int row, Class<T> next) {
        // The row index is shifted past the headers because this adapter is the list's own, header
        // rows included.
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).performClick();
        return next(screen, next);
    }

    /** Opens a filter's popup (once the types are in) and picks the row that shows the name. */
    private static void pick(NoticeActivity screen, int filter, String name) {
        // A one-element array lets the lambda hand back the popup it finds.
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> {
            // The filter is tapped again on each poll until a popup shows, since the types arrive
            // after the screen opens.
            click(screen, filter);
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup[0] != null && popup[0].isShowing();
        });
        ListView list = (ListView) popup[0].getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(name)) {
                // Picking the row must close the popup and put the name on the filter's label.
                list.performItemClick(null, i, i);
                assertFalse(popup[0].isShowing());
                assertEquals(name, text(screen, filter));
                return;
            }
        }
        // Reached only when no row shows the name.
        fail("no row " + name);
    }

    private static NoticeActivity notices() {
        NoticeActivity screen = fromHome(NoticeActivity.class);
        // All four notices, ids 1 to 4, load first.
        waitRows(screen.findViewById(R.id.notice_list), 1, 2, 3, 4);
        return screen;
    }

    @Test
    public void noticesFilterByTypeAndReadStateAndAllLiftsEachFilter() {
        NoticeActivity screen = notices();
        XListView list = screen.findViewById(R.id.notice_list);
        // The type narrows the list to 1 and 4, and unread within it narrows it to 1. Lifting the
        // type keeps unread and gives 1 and 3. Read gives 2 and 4, and lifting both filters gives
        // all four.
        pick(screen, R.id.type_tv, "警情通报");
        waitRows(list, 1, 4);
        pick(screen, R.id.status_tv, "未读");
        waitRows(list, 1);
        pick(screen, R.id.type_tv, "全部");
        waitRows(list, 1, 3);
        pick(screen, R.id.status_tv, "已读");
        waitRows(list, 2, 4);
        pick(screen, R.id.status_tv, "全部");
        waitRows(list, 1, 2, 3, 4);
    }

    @Test
    public void aNoticeOpensWithItsContentAndIsThenRead() {
        NoticeActivity screen = notices();
        XListView list = screen.findViewById(R.id.notice_list);
        // Row 0 is notice 1, which starts unread.
        NoticeDetailActivity detail = tap(screen, list, 0, NoticeDetailActivity.class);
        assertEquals("近期电信诈骗高发，请提高警惕", text(detail, R.id.notice_detail_title_tv));
        assertEquals("警情通报", text(detail, R.id.notice_detail_type_tv));
        WebView content = detail.findViewById(R.id.wv_detail_content);
        // The body is loaded as data, so the check waits for it before reading its text.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("冒充公检法"));
        // Opening the notice records one reader on it at the server. The read filter then lists it
        // with 2 and 4.
        waitFor(() -> server.store.find("notices", "id", 1).getAsJsonArray("readBy").size() == 1);
        pick(screen, R.id.status_tv, "已读");
        waitRows(list, 1, 2, 4);
    }

    @Test
    public void theWeixinHallLeadsThroughItsListsToAnAccountsPage() {
        WeixinHallActivity hall = fromHome(WeixinHallActivity.class);
        XListView list = hall.findViewById(R.id.weixin_list);
        // The path goes through counties, then the first county's districts, then the first
        // district's accounts, and finally the first account's page.
        waitRows(list, "伊州区", "伊吾县");
        WeixinCityListActivity cities = tap(hall, list, 0, WeixinCityListActivity.class);
        list = cities.findViewById(R.id.weixin_list);
        waitRows(list, "东河区", "西河区", "新市区", "李渊街道", "石油新城");
        WeixinListActivity accounts = tap(cities, list, 0, WeixinListActivity.class);
        list = accounts.findViewById(R.id.weixin_list);
        waitRows(list, "攒劲东河", "哈密伊州区微生活", "平安哈密");
        WeixinDetailActivity page = tap(accounts, list, 0, WeixinDetailActivity.class);
        WebView web = page.findViewById(R.id.pursuit_content);
        // The page loads the account's address in its web view.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://mp.weixin.qq.com/mp/getmasssendmsg?__biz="));
    }
}
