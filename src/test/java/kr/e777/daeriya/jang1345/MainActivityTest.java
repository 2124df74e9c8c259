/*
 * Drives MainActivity end to end under Robolectric against a MockWebServer that answers the app's
 * own requests. setUp reloads the init object from stubs/data.json before every test, and binds
 * the server to the host and port of R.string.server_url. The dispatcher serves init, withdrawInfo
 * or "{}" by path and records each request body in sent. Each test edits init, list or
 * withdrawInfo first, then calls start(), so the app reads the edited data. It then taps views and
 * checks toasts, dialogs, started intents, Pref values or the recorded bodies.
 */
package kr.e777.daeriya.jang1345;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.net.InetAddress;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import kr.e777.daeriya.jang1345.dialog.DialogNotice;
import kr.e777.daeriya.jang1345.ui.*;
import kr.e777.daeriya.jang1345.util.Pref;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * Each job of MainActivity from the app's start, against MockWebServer at the configured address
 * serving stubs/data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Keyed by request path, so only the latest body per path is kept. It is a concurrent map
     * because the dispatcher writes from the server's threads while the test thread reads.
     */
    private final Map<String, String> sent = new ConcurrentHashMap<>();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Re-read in every setUp, so edits made by one test never carry into the next.
     */
    private JSONObject init;
    /**
     * The same array object that init holds, so removing or adding entries here changes what /init
     * serves afterwards.
     */
    private JSONArray list;
    /**
     * Tests may reassign this before start(); the dispatcher reads the field on each request.
     */
    private String withdrawInfo = "{\"total_deposit\":\"12345\",\"userLevel\":\"10\"}";
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory of the test run.
        init = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8")).getJSONObject("init");
        list = init.getJSONArray("direct_list");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                sent.put(path, request.getBody().readUtf8());
                // init.toString() is built per request, so changes made after setUp but before
                // start() are what the app receives.
                return new MockResponse().setBody(path.equals("/init") ? init.toString() : path.equals("/withdraw_info") ? withdrawInfo : "{}");
            }
        });
        HttpUrl url = HttpUrl.get(app.getString(R.string.server_url));
        // Binding to the configured host and port lets the app's unchanged server address reach
        // this mock. HttpUrl fills in the scheme's default port when the URL names none.
        server.start(InetAddress.getByName(url.host()), url.port());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void start(Intent launch) {
        controller = Launch.startMain(launch);
        main = controller.get();
        // Either condition ends the wait, so a start whose total fails to parse and only toasts
        // still returns.
        Launch.waitFor(() -> text(R.id.total_money).length() > 0 || ShadowToast.getLatestToast() != null);
    }

    private void start() {
        start(new Intent());
    }

    // drops the direct_list entries of that service_type
    private void remove(String type) throws Exception {
        // Walking backwards keeps the indexes not yet visited valid after each removal.
        for(int i = list.length() - 1; i >= 0; i--) {
            if(list.getJSONObject(i).getString("service_type").equals(type)) list.remove(i);
        }
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private Intent next() {
        // This takes the intent off Robolectric's queue, so each call returns the next later
        // start, or null when none is left.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent opened(Class<?> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private JSONObject sent(String path) throws JSONException {
        return new JSONObject(sent.get(path));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int callImage() {
        // The resource id the call image's background was inflated from, used to tell the two
        // blink frames apart.
        return shadowOf(main.findViewById(R.id.daeri_call_img).getBackground()).getCreatedFromResId();
    }

    private String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void assertToast(int id) {
        assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
    }

    private void pickArea(int i) {
        // Position and id are both i. The wait is needed because the /edit_area report reaches the
        // server asynchronously.
        Launch.areaGrid().performItemClick(null, i, i);
        Launch.waitFor(() -> sent.containsKey("/edit_area"));
    }

    private ShadowLocationManager gps() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private void setGps(boolean on) {
        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    @Test
    public void startShowsTotalBannersBlinkingCallAndChecksVersion() throws Exception {
        // A version of "2" in init makes the app show the version_update dialog, which is checked
        // at the end of this block.
        init.put("version", "2");
        start();
        assertEquals("12,345원", text(R.id.total_money));
        ViewPager banners = main.findViewById(R.id.banner_list);
        assertEquals(2, banners.getAdapter().getCount());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals("대리운전 호출하기", text(R.id.daeri_call_txt));
        // The first frame is recorded rather than assumed, so the check holds whichever blink
        // phase the 500 ms idle lands on.
        boolean black = callImage() == R.drawable.call_black;
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(black ? R.drawable.call_icon : R.drawable.call_black, callImage());
        assertEquals(app.getString(R.string.version_update), message());

        // After destroy, a further 5500 ms on the main looper must change neither the image nor
        // the banner page. This shows both the blink and the auto-scroll callbacks were removed.
        controller.destroy();
        int image = callImage(), page = banners.getCurrentItem();
        ShadowLooper.idleMainLooper(5500, MILLISECONDS);
        assertEquals(image, callImage());
        assertEquals(page, banners.getCurrentItem());
    }

    @Test
    public void launchUrlOpensShopOrViewer() {
        // A URL with this Dlogin.php path is handed to ShopActivity as WEB_URL. Any other URL
        // becomes an ACTION_VIEW intent.
        start(new Intent().putExtra("url", "https://shop.example/API/v1/Dlogin.php?id=1"));
        assertEquals("https://shop.example/API/v1/Dlogin.php?id=1", opened(ShopActivity.class).getStringExtra("WEB_URL"));

        // newIntent delivers the second URL to the activity that is already running instead of
        // starting a new one.
        controller.newIntent(new Intent().putExtra("url", "https://app.example/news"));
        Intent viewer = next();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://app.example/news", viewer.getDataString());
    }

    @Test
    public void noticeDismissStoresIsCancel() {
        start();
        DialogNotice notice = (DialogNotice) ShadowDialog.getShownDialogs().get(0);
        assertEquals("12월 요금 안내", ((TextView) notice.findViewById(R.id.notice_txt)).getText().toString());
        // The never button stores false for the notice state. The second start below must then
        // show no new DialogNotice, so the shown-dialog list still holds exactly one.
        notice.findViewById(R.id.never_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new Pref(app).isNoticeState());

        start();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogNotice).count());
    }

    @Test
    public void badTotalShowsErrorToast() {
        // A non-numeric total_deposit must give the error toast and leave the total view empty.
        withdrawInfo = "{\"total_deposit\":\"many\",\"userLevel\":\"0\"}";
        start();
        assertToast(R.string.toast_error_showing);
        assertEquals("", text(R.id.total_money));
    }

    @Test
    public void pickedAreaIsStoredShownReportedAndReloadsTotal() throws Exception {
        start();
        // The test data gives a 14-cell grid in two columns, with "경기" at index 1.
        assertEquals(14, Launch.areaGrid().getCount());
        assertEquals(2, Launch.areaGrid().getNumColumns());
        assertEquals("경기", Launch.areaGrid().getAdapter().getItem(1));
        pickArea(1);
        assertEquals(1, new Pref(app).getDaeriCall());
        assertEquals("경기", text(R.id.my_area));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // area_id and area_phone come from the picked entry in direct_list.
        assertEquals("12", sent("/edit_area").getString("area_id"));
        assertEquals("15880002", sent("/edit_area").getString("area_phone"));

        // Dropping the recorded /withdraw_info body and waiting for it to reappear proves the pick
        // triggers a fresh total request.
        sent.remove("/withdraw_info");
        Launch.waitFor(() -> sent.containsKey("/withdraw_info"));
    }

    @Test
    public void paddingCellTapKeepsDialogOpen() {
        start();
        // Per the test name, cell 3 is padding. Tapping it must neither close the dialog nor store
        // a choice, so Pref keeps -1.
        Launch.areaGrid().performItemClick(null, 3, 3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(-1, new Pref(app).getDaeriCall());
    }

    @Test
    public void manyAreasUseThreeColumns() throws Exception {
        for(int i = 0; i < 12; i++) {
            // Twelve extra service_type "1" entries push the grid to 15 cells and switch it to
            // three columns.
            list.put(new JSONObject().put("id", "9" + i).put("name", "지역" + i).put("phone", "1588900" + i).put("service_type", "1"));
        }
        start();
        assertEquals(15, Launch.areaGrid().getCount());
        assertEquals(3, Launch.areaGrid().getNumColumns());
    }

    @Test
    public void singleAreaIsChosenWithoutDialog() throws Exception {
        // The second removal happens after the first has shifted the array, so it drops the entry
        // that was at index 5. Per the test name, this leaves a single area.
        list.remove(2);
        list.remove(4);
        start();
        Launch.waitFor(() -> sent.containsKey("/edit_area"));
        assertEquals("서울", text(R.id.my_area));
        // With one area, the app picks it without asking: it reports /edit_area and shows "서울",
        // and no AlertDialog is ever shown.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
    }

    @Test
    public void callReportsDefaultPositionThenDialsArea() throws Exception {
        start();
        pickArea(2);
        click(R.id.daeri_call_btn);
        // The dial intent starts only after the position report, so the test waits for it instead
        // of reading the queue at once.
        Launch.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("tel:15880003", next().getDataString());
        JSONObject body = sent("/auto_icon_local");
        // With no location fix yet, fixed tm_x and tm_y values are sent with coord_type "2".
        // tm_day and tm_time must be 8 and 6 digits.
        assertEquals(198053, body.getInt("tm_x"));
        assertEquals(451888, body.getInt("tm_y"));
        assertEquals("2", body.getString("coord_type"));
        assertTrue(body.getString("tm_day").matches("\\d{8}") && body.getString("tm_time").matches("\\d{6}"));
    }

    @Test
    public void callNeedsAreasAndAChoice() throws Exception {
        start();
        click(R.id.daeri_call_btn);
        // Before any area is chosen, calling only toasts area_wait.
        assertToast(R.string.area_wait);

        // With no service_type "1" entries, the area button opens no AlertDialog. The call then
        // toasts service_prepare_no and sends no position report.
        remove("1");
        start();
        click(R.id.area_btn);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(R.id.daeri_call_btn);
        assertToast(R.string.service_prepare_no);
        assertFalse(sent.containsKey("/auto_icon_local"));

        // A stored choice of 0 with no matching areas must leave my_area empty.
        new Pref(app).setDaeriCall(0);
        start();
        assertEquals("", text(R.id.my_area));
    }

    @Test
    public void quickCallListsSeveralDialsOneOrToasts() throws Exception {
        start();
        click(R.id.quick_call_btn);
        Intent quick = opened(MainCallListActivity.class);
        assertEquals("2", quick.getStringExtra("type"));
        assertEquals("퀵서비스", quick.getStringExtra("title"));

        // After this removal one quick-service entry remains, so the button dials it instead of
        // opening the list. With none left, it toasts.
        list.remove(3);
        start();
        click(R.id.quick_call_btn);
        assertEquals("tel:15880020", next().getDataString());

        remove("2");
        start();
        click(R.id.quick_call_btn);
        assertToast(R.string.service_prepare_no);
    }

    @Test
    public void tacsongCallDialsTheOne() {
        start();
        click(R.id.tacsong_call_btn);
        assertEquals("tel:15880050", next().getDataString());
    }

    @Test
    public void flowerOpensWithCallSmsAndPageOrToasts() throws Exception {
        start();
        click(R.id.flower_call_btn);
        Intent flower = opened(FlowerActivity.class);
        assertEquals("15880030", flower.getStringExtra("flowerCall"));
        assertEquals("01012340103", flower.getStringExtra("flowerSms"));
        assertEquals("https://app.example/flower", flower.getStringExtra("flowerPage"));

        remove("3");
        start();
        click(R.id.flower_call_btn);
        assertToast(R.string.service_prepare_no);
    }

    @Test
    public void inquireOpensWithNumber() {
        start();
        click(R.id.inquire_btn);
        assertEquals("15880101", opened(InquireActivity.class).getStringExtra("inquireCall"));
    }

    @Test
    public void dailyReportOpensPageForZeroPhoneElseDials() throws Exception {
        start();
        click(R.id.daily_report_btn);
        assertEquals("https://app.example/daily", next().getDataString());

        list.getJSONObject(10).put("phone", "15880104");
        start();
        click(R.id.daily_report_btn);
        assertEquals("tel:15880104", next().getDataString());
    }

    @Test
    public void profitOpensWithPageAndLevelText() {
        start();
        click(R.id.profit_btn);
        Intent profit = opened(ProfitActivity.class);
        assertEquals("https://app.example/profit", profit.getStringExtra("profitPage"));
        assertEquals(app.getString(R.string.profit_txt02), profit.getStringExtra("profitTxt"));
    }

    @Test
    public void recommenderPageCarriesToken() {
        start();
        click(R.id.recommender_btn);
        Intent web = opened(WebViewActivity.class);
        assertEquals("추천인", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("webUrl").endsWith("&token=tok123"));
    }

    @Test
    public void recommendSharesKakaotalkMessage() {
        start();
        click(R.id.recommend_btn);
        // The started intent wraps the share intent in EXTRA_INTENT, so the message is read from
        // the inner one.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("대리 부를 땐 이 앱으로!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void benefitOpensBannerUrlOrToasts() throws Exception {
        start();
        click(R.id.benefit_btn);
        assertEquals("https://app.example/benefit", next().getDataString());

        // An empty banner_url makes the benefit button toast instead of opening a page.
        init.put("banner_url", "");
        start();
        click(R.id.benefit_btn);
        assertToast(R.string.service_prepare_no);
    }

    @Test
    public void locationNeedsGps() {
        setGps(true);
        start();
        click(R.id.location_btn);
        opened(LocationActivity.class);

        // With GPS off, the location button shows the gps_on dialog. Its positive button opens the
        // system location settings.
        setGps(false);
        click(R.id.location_btn);
        assertEquals(app.getString(R.string.gps_on), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());
    }

    @Test
    public void storeNeedsSubCategoriesAndGps() throws Exception {
        setGps(true);
        start();
        click(R.id.store_btn);
        opened(BaseStoreActivity.class);

        // An empty cate_sub list means the store button starts nothing, so the queue returns null.
        init.put("cate_sub", new JSONArray());
        start();
        click(R.id.store_btn);
        assertNull(next());
    }

    @Test
    public void withdrawDepositSettingOpen() {
        start();
        click(R.id.withdraw_btn);
        opened(BaseWithdrawActivity.class);
        click(R.id.deposit_btn);
        opened(DepositActivity.class);
        click(R.id.setting_btn);
        opened(SettingActivity.class);
    }

    @Test
    public void backTwiceLeaves() {
        start();
        main.onBackPressed();
        assertToast(R.string.back_press);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(shadows = MainActivityTest.SeoulGeocoder.class)
    public void locationUpdateIsStoredShownAndSentWithCall() throws Exception {
        // The permission is granted before start so that the activity registers for GPS updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setGps(true);
        start();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.5);
        location.setLongitude(127.0);
        gps().simulateLocation(location);
        Launch.waitFor(() -> text(R.id.my_location).length() > 0);
        // The shown address drops the geocoder line's leading "대한민국 " and ends in a newline.
        assertEquals("서울특별시 중구 세종대로 110\n", text(R.id.my_location));
        assertEquals(37.5, new Pref(app).getLocationLat(), 0);

        pickArea(0);
        click(R.id.daeri_call_btn);
        Launch.waitFor(() -> sent.containsKey("/auto_icon_local"));
        JSONObject body = sent("/auto_icon_local");
        // Once a fix exists, coord_type "0" is sent with a y value derived from the simulated
        // location instead of the default.
        assertEquals("0", body.getString("coord_type"));
        assertEquals(444504, body.getInt("tm_y"));

        controller.destroy();
        // Destroying the activity must unregister every location listener.
        assertTrue(gps().getLocationUpdateListeners().isEmpty());
    }

    @Implements(Geocoder.class)
    public static class SeoulGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.KOREA);
            address.setAddressLine(0, "대한민국 서울특별시 중구 세종대로 110");
            return Collections.singletonList(address);
        }
    }
}
