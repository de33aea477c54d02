/*
 * Runs user paths end to end against the test server: most tests log in as CITIZEN through home(),
 * open a screen from the home grid, fill forms, answer the camera or album with fixed images and
 * submit. Each test then checks both the toast and the rows the server stored, and collected
 * entries are reopened through the list and detail screens. Helpers answer the camera (takePhoto),
 * read list titles (rows) and open the photo dialog (addPhoto). One test builds the car form on
 * its own to follow its location client through its lifecycle.
 */
package com.dratelor.xunwei.precaution;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.dratelor.xunwei.precaution.activity.CollectCarActivity;
import com.dratelor.xunwei.precaution.activity.CollectCarDetailActivity;
import com.dratelor.xunwei.precaution.activity.CollectHouseActivity;
import com.dratelor.xunwei.precaution.activity.CollectPersonActivity;
import com.dratelor.xunwei.precaution.activity.CollectPersonDetailActivity;
import com.dratelor.xunwei.precaution.activity.CollectionActivity;
import com.dratelor.xunwei.precaution.activity.CollectionListActivity;
import com.dratelor.xunwei.precaution.activity.CreateDiscussActivity;
import com.dratelor.xunwei.precaution.activity.MainActivity;
import com.dratelor.xunwei.precaution.activity.NotificationAlertActivity;
import com.dratelor.xunwei.precaution.activity.WebImageActivity;
import com.dratelor.xunwei.precaution.util.Contants;
import com.google.gson.JsonObject;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Information collection, the discussion post, the push alert and the house page, each from the app's start. */
public class CollectionTest extends AppTest {

    /** The app's start with a saved login, then the home-grid entry of that screen. */
    private static <T extends Activity> T fromHome(Class<T> screen) {
        MainActivity main = home(CITIZEN);
        // Permissions are granted on the application before the screen opens, so its checks pass
        // when it starts.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return openFromGrid(main, screen);
    }

    /** Answers the camera that the form started with a thumbnail. */
    private static void takePhoto(Activity form) {
        // Storage reads as mounted when the result arrives.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // peek leaves the request in place; receiveResult needs it to match the request the form
        // made.
        Intent camera = shadowOf(form).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo comes back as a 40×30 bitmap in the "data" extra, the way the camera returns a
        // thumbnail.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Data rows run from after the header views to before the footer views, and a list with no
        // adapter yields an empty list. Example: one header, three items and no footer give
        // indices 1 to 3.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Each row view is built fresh from the adapter, and only its title text is read.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.collection_item_title_tv)).getText().toString());
        }
        return rows;
    }

    @Test
    public void carIsCollectedListedAndOpened() throws Exception {
        CollectionActivity hub = fromHome(CollectionActivity.class);
        click(hub, R.id.collect_car_layout);
        CollectCarActivity car = next(hub, CollectCarActivity.class);
        // offline the client's fixes carry no address text: the form shows what they carry
        type(car, R.id.collect_car_address_tv, "?");
        fix(42.81, 93.51, () -> text(car, R.id.collect_car_address_tv).isEmpty());
        assertEquals("", text(car, R.id.collect_car_address_tv));
        type(car, R.id.collect_car_code_tv, "新b12345");
        TextView code = car.findViewById(R.id.collect_car_code_tv);
        // The field shows upper case through its transformation while its text stays as typed; the
        // stored row below is found by the upper-case plate, so the submission carries that form.
        assertEquals("新B12345", code.getTransformationMethod().getTransformation(code.getText(), code).toString());
        click(car, R.id.collect_car_photo);
        takePhoto(car);
        type(car, R.id.collect_car_des_et, "白色轿车");
        click(car, R.id.collect_car_submit_btn);
        waitToast("恭喜您,采集成功,积分+1");
        assertTrue(car.isFinishing());
        JsonObject row = server.store.find("collections", "carNo", "新B12345");
        // No plate colour was chosen, so the row holds the form's default.
        assertEquals("蓝色", row.get("plateColor").getAsString());
        assertTrue(row.get("picUrl").getAsString().startsWith("http://files.example/"));

        click(hub, R.id.collection_my_btn);
        CollectionListActivity list = next(hub, CollectionListActivity.class);
        ListView items = list.findViewById(R.id.collection_list);
        // The list loads in the background, so the wait lasts until its one row appears.
        waitFor(() -> rows(items).size() == 1);
        assertEquals("车辆采集", rows(items).get(0));
        // The index equal to the header count is the first data row.
        items.getAdapter().getView(items.getHeaderViewsCount(), null, items).performClick();
        CollectCarDetailActivity detail = next(list, CollectCarDetailActivity.class);
        waitFor(() -> text(detail, R.id.collect_car_code_tv).equals("新B12345"));
        assertEquals("白色轿车", text(detail, R.id.collect_car_des_et));
        // The photo is loaded from the stored URL after the text, so it gets its own wait.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.collect_car_detail_photo)).getDrawable() instanceof BitmapDrawable);
        click(detail, R.id.collect_car_detail_photo);
        WebImageActivity image = next(detail, WebImageActivity.class);
        assertEquals(row.get("picUrl").getAsString(), image.getIntent().getStringExtra(Contants.BundleKey.WEBURL));
        waitFor(() -> ((ImageView) image.findViewById(R.id.web_image)).getDrawable() instanceof BitmapDrawable);
        // a refresh that fails keeps the collected rows in sight
        server.logout(sp("session"));
        list.onRefresh();
        // The latest dialog closing marks the end of the refresh.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, items.getVisibility());
    }

    @Test
    public void carFormStopsItsLocationClientWhenReplacedAndAtTheEnd() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        ActivityController<CollectCarActivity> car = Robolectric.buildActivity(CollectCarActivity.class).setup();
        // Read by field name; clicking the address field replaces this field with a new client.
        AMapLocationClient first = (AMapLocationClient) field(car.get(), "mlocationClient");
        waitFor(first::isStarted);
        click(car.get(), R.id.collect_car_address_tv);
        AMapLocationClient second = (AMapLocationClient) field(car.get(), "mlocationClient");
        // Replacing the client must stop the old one and start the new one.
        waitFor(() -> second.isStarted() && !first.isStarted());
        // The controller takes the screen through its end; the client in use must then stop.
        car.pause().stop().destroy();
        waitFor(() -> !second.isStarted());
    }

    @Test
    public void plateCheckRefusesEmptyAndBadPlates() {
        CollectionActivity hub = fromHome(CollectionActivity.class);
        click(hub, R.id.collect_car_layout);
        CollectCarActivity car = next(hub, CollectCarActivity.class);
        click(car, R.id.collect_car_submit_btn);
        // toast() is read right after the click, because the empty check ends on the main thread
        // without a request.
        assertEquals("车牌号不能为空", toast());
        // Seven characters, one short of the good plate below, so the format check refuses it.
        type(car, R.id.collect_car_code_tv, "新B1234");
        click(car, R.id.collect_car_submit_btn);
        assertEquals("车牌号格式不正确", toast());
        // a good plate passes the check; without a photo the form's upload step refuses
        type(car, R.id.collect_car_code_tv, "新B12345");
        click(car, R.id.collect_car_submit_btn);
        // No photo was taken, so the upload fails and nothing is stored.
        waitToast("上传图片失败");
        assertTrue(server.store.table("collections").isEmpty());
    }

    @Test
    public void personIsCollectedListedFirstAndOpened() throws Exception {
        // This row is seeded before login for the same user; with typeId 0 it is listed as a car
        // collection, after the new person row.
        JsonObject older = new JsonObject();
        older.addProperty("id", 1);
        older.addProperty("userId", "1");
        older.addProperty("typeId", 0);
        older.addProperty("collectTime", "2026-01-01 10:00:00");
        older.addProperty("collectionAddr", "");
        server.store.table("collections").add(older);
        CollectionActivity hub = fromHome(CollectionActivity.class);
        click(hub, R.id.collect_person_layout);
        CollectPersonActivity form = next(hub, CollectPersonActivity.class);
        type(form, R.id.collect_person_name_tv, "张三");
        click(form, R.id.collect_person_submit_btn);
        // The name alone is not enough; the ID number is checked next.
        assertEquals("证件号码不能为空", toast());
        type(form, R.id.collect_person_code_no_tv, "650502199202021111");
        type(form, R.id.collect_person_type_et, "身份证");
        type(form, R.id.collect_person_collection_type_et, "流动人口");
        ((Spinner) form.findViewById(R.id.collect_person_sex_sp)).setSelection(1);
        type(form, R.id.collect_person_tel_tv, "13900000009");
        type(form, R.id.collect_person_household_tv, "新疆哈密");
        click(form, R.id.collect_person_photo);
        takePhoto(form);
        click(form, R.id.collect_person_submit_btn);
        waitToast("恭喜您,采集成功,积分+1");
        // This is the account's total score on the server after the collection.
        assertEquals("13", server.store.find("accounts", "userId", "1").get("totalScore").getAsString());

        click(hub, R.id.collection_my_btn);
        CollectionListActivity list = next(hub, CollectionListActivity.class);
        ListView items = list.findViewById(R.id.collection_list);
        // Newest first: the person collected now comes before the seeded row.
        waitFor(() -> rows(items).equals(Arrays.asList("人员采集", "车辆采集")));
        items.getAdapter().getView(items.getHeaderViewsCount(), null, items).performClick();
        CollectPersonDetailActivity detail = next(list, CollectPersonDetailActivity.class);
        waitFor(() -> text(detail, R.id.collect_person_name_tv).equals("张三"));
        // The six fields are joined into one string so they are all checked in one assertion.
        assertEquals("身份证 流动人口 650502199202021111 女 13900000009 新疆哈密",
                String.join(" ", text(detail, R.id.collect_person_type_tv), text(detail, R.id.collect_person_collection_type_tv),
                        text(detail, R.id.collect_person_code_no_tv), text(detail, R.id.collect_person_sex_tv),
                        text(detail, R.id.collect_person_tel_tv), text(detail, R.id.collect_person_household_tv)));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.collect_person_detail_photo)).getDrawable() instanceof BitmapDrawable);
    }

    /** Taps the grid's add cell and picks the dialog's item (0 camera, 1 album). */
    private static void addPhoto(CreateDiscussActivity post, int item) {
        GridView grid = post.findViewById(R.id.img_gridview);
        // The add cell is the adapter's last item, and its button carries the click.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.notice_grid_add_item).performClick();
        // The chooser is the latest alert dialog, and the item is picked on it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void discussionIsPostedWithAlbumAndCameraPhotos() throws Exception {
        // A 20×20 PNG in the public pictures directory gives the album picker one image to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "street.png"));
        CreateDiscussActivity post = fromHome(CreateDiscussActivity.class);
        // Posting with no content is refused with a toast.
        click(post, R.id.title_bar_right);
        assertEquals("请输入讨论内容", toast());
        addPhoto(post, 1);
        // Kept before next() takes it off the queue, since the result must be sent against this
        // request.
        Intent album = shadowOf(post).peekNextStartedActivityForResult().intent;
        PhotoSelectorActivity picker = next(post, PhotoSelectorActivity.class);
        // The first photo in the picker's grid is selected, then confirmed.
        shadowOf((GridView) picker.findViewById(R.id.gv_photos_ar)).performItemClick(0);
        click(picker, R.id.btn_ok);
        // The picker's own result intent is handed back to the post screen.
        shadowOf(post).receiveResult(album, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        addPhoto(post, 0);
        takePhoto(post);
        GridView grid = post.findViewById(R.id.img_gridview);
        // Two photos plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());
        type(post, R.id.create_discuss_content, "小区门口路灯坏了");
        click(post, R.id.title_bar_right);
        waitToast("发布成功,后台正在审核");
        JsonObject kept = server.store.find("basicStyles", "content", "小区门口路灯坏了");
        // The two uploaded photos are stored as one comma-separated list.
        assertEquals(2, kept.get("pictureUrl").getAsString().split(",").length);
        assertTrue(kept.get("pictureUrl").getAsString().startsWith("http://files.example/"));
    }

    @Test
    public void pushAlertShowsTheMessageUntilClosed() {
        Bundle push = new Bundle();
        push.putString(Contants.BundleKey.NOTIFICATION_MSG, "今晚有大风，请注意防范");
        // The message is passed in the start extras under the notification key.
        NotificationAlertActivity alert = start(NotificationAlertActivity.class, push);
        assertEquals("今晚有大风，请注意防范", text(alert, R.id.notification_alert_msg_tv));
        click(alert, R.id.notification_btn);
        // The button ends the screen.
        assertTrue(alert.isFinishing());
    }

    @Test
    public void houseCollectionShowsItsTitle() {
        CollectHouseActivity house = fromHome(CollectHouseActivity.class);
        assertEquals("出租房屋采集", text(house, R.id.title_bar_title));
        // The left title-bar button closes the screen.
        click(house, R.id.title_bar_left);
        assertTrue(house.isFinishing());
    }
}
