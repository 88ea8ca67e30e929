/*
 * Covers the main window's tabs and home entries, the business center, company editing with picked
 * pictures, pay mode and certification, all under Robolectric against StubServer. Tests check
 * three things: the app's "spfconfig" preferences, the server database, and which activity is
 * started next. Robolectric only records starts, so tests launch the next screen themselves from
 * the recorded intent and hand results back with receiveResult. Sharing is checked through the
 * last "OnekeyShare" log message, and the Gallery provider answers image picks with a temporary
 * PNG file.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.activity.*;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import stubserver.StubServer;

/** The main window with its home and business center tabs, company info, pay mode and certification. */
public class MainWindowTest extends AppTest {

    static SharedPreferences spf() {
        // These are the preferences in which the app keeps status, islogin, cityId, cityName,
        // companyName and onlineSettle, all of which the tests read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
    }

    /** Logs in and opens the main window; waits for the home data. */
    Act_Main openMain() {
        login();
        return mainWithHomeData();
    }

    static Act_Main mainWithHomeData() {
        Act_Main main = start(Act_Main.class, null);
        TextView jobs = main.findViewById(R.id.tv_job);
        // Home data has arrived once the job-count text is non-empty, so later reads of home views
        // are not racing the request.
        waitFor("home data", () -> jobs.getText().length() > 0);
        return main;
    }

    /** The showing dialog whose tv_content reads text. */
    static Dialog dialogSaying(String text) {
        // getShownDialogs also lists dialogs already dismissed, hence the isShowing check. The
        // first matching dialog wins, and null means none matches, which suits polling with
        // waitFor.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d.findViewById(R.id.tv_content);
            if (d.isShowing() && content != null && text.equals(content.getText().toString())) {
                return d;
            }
        }
        return null;
    }

    static Class<?> started(Activity from) {
        // Each call consumes the recorded start, so consecutive calls step through starts in
        // order, and null means nothing more was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    static Class<?> classOf(Intent intent) {
        try {
            // A missing class is rethrown unchecked so that callers and lambdas need no throws
            // clause.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static int resIdOf(ImageView v) {
        // A drawable not built from a resource reports -1, which the tests use to tell a
        // downloaded image from a placeholder.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Clicks a share target in the latest share sheet; answers what the share stand-in logged. */
    static String shareTo(int target) {
        // The wait lasts until the newest dialog is the share sheet, which is when it contains the
        // target view.
        waitFor("share sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(target) != null);
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OnekeyShare");
        // Only the newest message is returned; if nothing was logged under the tag, index -1
        // throws.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        Act_Main main = openMain();
        // tabs[i] and shown[i] are paired: each click must leave exactly that fragment visible and
        // the other two hidden or absent.
        int[] tabs = {R.id.tab_msg, R.id.tab_business_center, R.id.tab_home};
        String[] shown = {"Frag_Msg", "Frag_BusinessCenter", "Frag_Home"};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // Fragment transactions are posted, so the main looper is drained before hidden states
            // are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (String tag : shown) {
                android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
                // The tag is the failure message; only the fragment paired with the clicked tab is
                // expected visible.
                assertEquals(tag, tag.equals(shown[i]), f != null && !f.isHidden());
            }
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only warns with a toast. The window finishes on the second press.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void unapprovedCompanyIsToldSo() {
        Act_Login screen = start(Act_Login.class, null);
        type(screen, R.id.tv_phoneNumber, "13800000002");
        type(screen, R.id.tv_password, PASSWORD);
        click(screen, R.id.btn_login);
        // Login is awaited, and Act_Main is then started by hand, because the recorded start is
        // not launched.
        waitForStart(screen, Act_Main.class);
        start(Act_Main.class, null);
        waitFor("notice", () -> dialogSaying("该企业还未审核通过") != null);
        Dialog notice = dialogSaying("该企业还未审核通过");
        notice.findViewById(R.id.sure).performClick();
        assertFalse(notice.isShowing());
    }

    /** A member without a company stays uncertified: neither the main window nor adding staff or jobs marks it certified. */
    @Test
    public void memberWithoutACompanyStaysUncertified() {
        // Removing the tenant from member 2 on the server leaves that member without a company.
        StubServer.byId(server.arr("members"), 2).remove("tenant");
        PublishTest.loginAs("13800000002");
        assertEquals("未认证", spf().getString("status", null));
        mainWithHomeData();
        Act_AddStaff add = start(Act_AddStaff.class, null);
        Act_PrivateJobAdd job = start(Act_PrivateJobAdd.class, null);
        // their loading dialogs close a second after the replies
        waitFor("the company checks", () -> {
            // Each poll advances the main looper a second, which lets the loading dialogs close
            // after the replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // This stops early if either button enabled, and otherwise once both screens have a
            // dialog and none is still showing. Because && binds tighter than ||, the dialog
            // checks form one term.
            return add.findViewById(R.id.btn_ok).isEnabled() || job.findViewById(R.id.btn_new).isEnabled()
                    || Stream.of(add, job).allMatch(a -> shown.stream().anyMatch(d -> ((ContextWrapper) d.getContext()).getBaseContext() == a))
                    && shown.stream().noneMatch(Dialog::isShowing);
        });
        assertFalse(add.findViewById(R.id.btn_ok).isEnabled());
        assertFalse(job.findViewById(R.id.btn_new).isEnabled());
        assertEquals("未认证", spf().getString("status", null));
    }

    @Test
    public void homeOpensItsScreensAndKeepsTheCity() throws Exception {
        Act_Main main = openMain();
        // The message tab's background shows the new-message drawable.
        assertEquals("在招职位：2 个", ((TextView) main.findViewById(R.id.tv_job)).getText().toString());
        assertEquals(R.drawable.sel_tab_msg_new,
                shadowOf(main.findViewById(R.id.tab_msg).getBackground()).getCreatedFromResId());
        AdapterView<?> entries = main.findViewById(R.id.gridView);
        Class<?>[] screens = {Act_Publish.class, Act_Employ.class, Act_SettlementManage.class, Act_Job.class,
                Act_MyPublished.class, Act_Authentication.class, Act_Tweet.class};
        for (int i = 0; i < screens.length; i++) {
            // Grid entry i must start screens[i]; the view argument may be null because the
            // listener uses only the position.
            entries.performItemClick(null, i, i);
            assertEquals(screens[i], started(main));
        }

        // the city: first the one shown is stored; the platform closes Beijing, the list shows the open
        // cities, the choice is kept
        assertEquals("杭州市 792", ((TextView) main.findViewById(R.id.tv_cityname)).getText() + " " + spf().getLong("cityId", 0));
        // Setting area 2's status to "0" closes it, so the city list shows only the two open
        // cities.
        StubServer.byId(server.db.getAsJsonArray("areas"), 2).addProperty("status", "0");
        click(main, R.id.tv_cityname);
        Intent toCity = shadowOf(main).getNextStartedActivity();
        Act_ChangeCity city = start(Act_ChangeCity.class, toCity);
        ListView cities = city.findViewById(R.id.list);
        waitFor("open cities", () -> cities.getAdapter().getCount() == 2);
        // The list order is not fixed, so the position is found by reading the name in row 0.
        int ningbo = "宁波市".equals(((Map<?, ?>) cities.getItemAtPosition(0)).get("name")) ? 0 : 1;
        cities.performItemClick(null, ningbo, ningbo);
        // The city screen's result is delivered back to the main window by hand.
        shadowOf(main).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals(1165, spf().getLong("cityId", 0));
        assertEquals("宁波市", spf().getString("cityName", ""));
        assertEquals("宁波市", ((TextView) main.findViewById(R.id.tv_cityname)).getText().toString());

        // an advert opens its page, which shares
        ViewPager adverts = main.findViewById(R.id.adv_pager);
        // Giving the pager a fixed size makes it populate its pages, so child 0 exists and can be
        // clicked.
        adverts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        adverts.layout(0, 0, 480, 200);
        adverts.getChildAt(0).performClick();
        Act_AdvDetail adv = start(Act_AdvDetail.class, shadowOf(main).getNextStartedActivity());
        assertEquals("春季招聘月：发布职位享优先推荐", ((TextView) adv.findViewById(R.id.title_name)).getText().toString());
        WebView advPage = adv.findViewById(R.id.webView);
        String advUrl = server.address() + "/adv/1";
        assertEquals(advUrl, shadowOf(advPage).getLastLoadedUrl());
        // The fetched page calls shareInterface.share with the advert's title, text and its own
        // URL.
        assertTrue(page(advUrl).contains("shareInterface.share(\"春季招聘月：发布职位享优先推荐\",\"三月内发布的职位在市场动态中优先展示\",\"" + advUrl + "\")"));
        for (Class<?> bridge : new Class<?>[]{Act_AdvDetail.WebAppInterface.class, Act_RecommendDetail.WebAppInterface.class}) {
            // Without @JavascriptInterface, a WebView would not expose share to the page's script.
            assertTrue(bridge.getMethod("share", String.class, String.class, String.class)
                    .isAnnotationPresent(android.webkit.JavascriptInterface.class));
        }
        ((Act_AdvDetail.WebAppInterface) shadowOf(advPage).getJavascriptInterface("shareInterface"))
                .share("春季招聘月：发布职位享优先推荐", "三月内发布的职位在市场动态中优先展示", advUrl);
        String share = shareTo(R.id.img_QQ);
        // The share log names the chosen platform and carries the page URL as siteUrl.
        assertTrue(share.contains("platform=QQ") && share.contains("siteUrl=" + advUrl));

        // a recommendation opens its page (its content is the url), which shares; an activity shows its text
        AdapterView<?> bottom = main.findViewById(R.id.bottomGridView);
        // Bottom entry 0 is a recommendation and opens a WebView page; entry 2 is an activity
        // whose HTML is loaded as data.
        bottom.performItemClick(null, 0, 0);
        Act_RecommendDetail recommend = start(Act_RecommendDetail.class, shadowOf(main).getNextStartedActivity());
        WebView recommendPage = recommend.findViewById(R.id.webView);
        String recommendUrl = server.address() + "/recommend/1";
        assertEquals(recommendUrl, shadowOf(recommendPage).getLastLoadedUrl());
        assertTrue(page(recommendUrl).contains("shareInterface.share(\"如何写出吸引人的职位描述\",\"如何写出吸引人的职位描述\",\"" + recommendUrl + "\")"));
        ((Act_RecommendDetail.WebAppInterface) shadowOf(recommendPage).getJavascriptInterface("shareInterface"))
                .share("如何写出吸引人的职位描述", "如何写出吸引人的职位描述", recommendUrl);
        share = shareTo(R.id.img_WechatMoments);
        // The title appears with a leading space and a trailing comma in the logged share text.
        assertTrue(share.contains("title= 如何写出吸引人的职位描述,") && share.contains("siteUrl=" + recommendUrl));
        bottom.performItemClick(null, 2, 2);
        Act_Detail detail = start(Act_Detail.class, shadowOf(main).getNextStartedActivity());
        assertEquals("新企业入驻送保证金", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("活动期间完成认证的企业可获赠保证金"));
    }

    @Test
    public void lostLoginOnHomeOffersToLogInAgain() throws Exception {
        login();
        // Resetting the server drops the session, so the home request reports that the login is
        // lost.
        server.reset();
        Act_Main main = start(Act_Main.class, null);
        waitFor("re-login", () -> dialogSaying("登录已失效，请重新登录") != null);
        dialogSaying("登录已失效，请重新登录").findViewById(R.id.sure).performClick();
        // The default of true makes this fail unless the app actually wrote false.
        assertFalse(spf().getBoolean("islogin", true));
        assertEquals(Act_Login.class, started(main));
    }

    @Test
    public void businessCenterShowsTheCompanySharesItsCodeAndOpensEachRow() {
        Act_Main main = openMain();
        click(main, R.id.tab_business_center);
        waitFor("business center", () -> ((TextView) main.findViewById(R.id.tv_invitation_code)).length() > 0);
        assertEquals("杭州优聘人力资源有限公司", ((TextView) main.findViewById(R.id.tv_company_name)).getText().toString());
        // The phone number is shown masked in its middle four digits.
        assertEquals("138****0001", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("AG1001", ((TextView) main.findViewById(R.id.tv_invitation_code)).getText().toString());
        assertEquals("4.5", ((TextView) main.findViewById(R.id.tv_star_level)).getText().toString());
        // The three status icons show their _1 variants for this company.
        assertEquals(R.drawable.ic_status_1, resIdOf(main.findViewById(R.id.img_status)));
        assertEquals(R.drawable.ic_sincerity_1, resIdOf(main.findViewById(R.id.img_sincerity)));
        assertEquals(R.drawable.ic_online_1, resIdOf(main.findViewById(R.id.img_online_settle)));

        click(main, R.id.btn_share);
        String share = shareTo(R.id.img_Wechat);
        // The share carries the company's invitation code.
        assertTrue(share.contains("platform=Wechat") && share.contains("invitation=AG1001"));

        // rows[i] and screens[i] are paired: each business-center row must start its matching
        // screen.
        int[] rows = {R.id.img_logo, R.id.ll_company_info, R.id.ll_my_account, R.id.ll_my_publish, R.id.ll_my_evaluate,
                R.id.ll_pay_mode, R.id.ll_template_manage, R.id.ll_special_way, R.id.ll_special_user, R.id.ll_set};
        Class<?>[] screens = {ImagePagerActivity.class, Act_CompanyInfo.class, Act_MyAccount.class,
                Act_MyPublish.class, Act_MyEvaluation.class, Act_PayMode.class, Act_TemplateManage.class,
                Act_PrivateChannel.class, Act_SpecialStaff.class, Act_Set.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i], started(main));
        }
    }

    /** The gallery stand-in of this test: a picked picture's file in its DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * This is set by the test before a pick is answered, and every query returns it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor holds one row with only the DATA column, whatever the URI or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG, although the file written is PNG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations do nothing; only reads are used.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void companyInfoIsEditedWithNewPicturesAndShownOnReturn() throws Exception {
        login();
        // The controller is kept so the screen can later be paused and resumed, which reloads the
        // company.
        ActivityController<Act_CompanyInfo> info = Robolectric.buildActivity(Act_CompanyInfo.class).setup();
        TextView name = info.get().findViewById(R.id.companyName);
        waitFor("company", () -> name.getText().toString().equals("杭州优聘人力资源有限公司"));
        ImageView seeded = info.get().findViewById(R.id.add_pic3);
        // A seeded photo from the server shows as a non-resource drawable.
        waitFor("the seed's photo", () -> seeded.getDrawable() != null && resIdOf(seeded) == -1);
        click(info.get(), R.id.btn_right);
        Act_PerfectInfo form = start(Act_PerfectInfo.class, shadowOf(info.get()).getNextStartedActivity());
        assertEquals("优聘", ((TextView) form.findViewById(R.id.shortName)).getText().toString());

        File picture = File.createTempFile("logo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 PNG on disk is enough for the app to read and upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        ImageView formPhoto = form.findViewById(R.id.add_pic3);
        waitFor("the seed's photo in the form", () -> formPhoto.getDrawable() != null && resIdOf(formPhoto) == -1);
        for (int picker : new int[]{R.id.uploadLogo, R.id.add_pic3}) {
            ImageView view = form.findViewById(picker);
            Drawable shown = view.getDrawable();
            click(form, picker);
            Intent pick = shadowOf(form).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Both pickers get the same URI, and each then uploads the temporary file.
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            // The drawable must change from the one shown before and must not be the add-photo
            // placeholder.
            waitFor("upload", () -> view.getDrawable() != shown && resIdOf(view) != R.drawable.img_add_photo);
        }
        int[] fields = {R.id.companyName, R.id.shortName, R.id.companyDescribe};
        String[] checks = {"请输入企业名称", "请输入企业简称", "请输入企业简介"};
        // Each required field is blanked in turn and checked for its toast, then restored, so that
        // only one field is empty at a time.
        for (int i = 0; i < fields.length; i++) {
            String kept = ((TextView) form.findViewById(fields[i])).getText().toString();
            type(form, fields[i], "");
            click(form, R.id.finish);
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            type(form, fields[i], kept);
        }
        type(form, R.id.companyName, "杭州优聘科技有限公司");
        click(form, R.id.finish);
        waitForToast("保存成功");
        assertTrue(form.isFinishing());
        JsonObject tenant = StubServer.byId(server.db.getAsJsonArray("members"), 1).getAsJsonObject("tenant");
        assertEquals("杭州优聘科技有限公司", tenant.get("name").getAsString());
        // Uploaded files are stored under /files/, and the photo must be a new upload rather than
        // the seed.
        assertTrue(tenant.get("logo").getAsString().startsWith("/files/"));
        String photo = tenant.getAsJsonArray("photographs").get(0).getAsJsonObject().get("source").getAsString();
        assertTrue(photo.startsWith("/files/") && !photo.equals("/files/seed_photo.jpg"));

        // The pause and resume make the info screen reload, showing the saved name and storing it
        // in the preferences.
        info.pause().resume();
        waitFor("changed company", () -> name.getText().toString().equals("杭州优聘科技有限公司"));
        assertEquals("杭州优聘科技有限公司", spf().getString("companyName", ""));
        // the uploaded logo comes from the picture host, which the proxy setting points at the stand-in
        ImageView logo = info.get().findViewById(R.id.uploadLogo);
        waitFor("the uploaded logo", () -> logo.getDrawable() != null && resIdOf(logo) == -1);
    }

    @Test
    public void purchaseCertificationAndCompanyDetailScreensOpen() {
        // These screens open without a login.
        start(Act_Purchase.class, null);
        assertEquals("申请认证", ((TextView) start(Act_Certification.class, null).findViewById(R.id.title_name)).getText().toString());
        Intent edit = new Intent().putExtra("type", "企业名称").putExtra("content", "优聘");
        // The "content" extra pre-fills the edit field.
        assertEquals("优聘", ((TextView) start(Act_UpdateCompanyInfo.class, edit).findViewById(R.id.ed_text)).getText().toString());
    }

    @Test
    public void payModeIsKeptByTheServerAndShownAgain() {
        login();
        Act_PayMode pay = start(Act_PayMode.class, null);
        // The first mode, online settlement, is checked when the screen opens.
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_first)).isChecked());
        click(pay, R.id.ll_second);
        JsonObject tenant = StubServer.byId(server.db.getAsJsonArray("members"), 1).getAsJsonObject("tenant");
        // The default of true means the wait ends only once the app has written false.
        waitFor("saved", () -> !spf().getBoolean("onlineSettle", true));
        assertFalse(tenant.get("onlineSettle").getAsBoolean());
        Act_PayMode again = start(Act_PayMode.class, null);
        // A fresh screen shows the server's choice, the second mode.
        assertTrue(((CheckBox) again.findViewById(R.id.cb_second)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_first)).isChecked());
    }

    @Test
    public void certificationNeedsAChoiceThenApplies() {
        login();
        Act_Authentication auth = start(Act_Authentication.class, null);
        ListView types = auth.findViewById(R.id.listView);
        // The two certification types come from the server.
        waitFor("types", () -> types.getAdapter().getCount() == 2);
        assertTrue(((TextView) auth.findViewById(R.id.explain)).getText().toString().contains("客服人员会在24小时内"));
        click(auth, R.id.btnCommit);
        assertEquals("未选择认证方式", ShadowToast.getTextOfLatestToast());
        // A row view is built from the adapter so the click carries a real view.
        View row = types.getAdapter().getView(1, null, types);
        types.performItemClick(row, 1, 1);
        click(auth, R.id.btnCommit);
        waitFor("applied", () -> dialogSaying("申请成功，客服人员会在24小时内联系您！") != null);
        JsonObject application = server.db.getAsJsonArray("certifications").get(0).getAsJsonObject();
        // The application stores the type of the row clicked, id 2, for tenant 1.
        assertEquals(2, application.getAsJsonObject("certificationType").get("id").getAsInt());
        assertEquals(1, application.get("tenantId").getAsInt());
        dialogSaying("申请成功，客服人员会在24小时内联系您！").findViewById(R.id.sure).performClick();
        assertTrue(auth.isFinishing());
    }
}
