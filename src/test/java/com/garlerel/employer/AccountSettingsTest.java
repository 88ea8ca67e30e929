/*
 * Drives the employer app's settings screens under Robolectric against StubServer. It covers
 * password and phone changes with their input checks, data refresh, the auto-template switch,
 * clearing the cache, the update check and download, logout, and the help and guide pictures. Each
 * test starts a screen directly or follows the intent it launched, types and clicks, and waits for
 * a toast or a started screen. It then compares the app's shared preferences with the server's
 * member record. Tests that need a session first log the seeded employer in through the login
 * screen.
 */
package com.garlerel.employer;

import static com.garlerel.employer.RegisterAndRetrieveTest.next;
import static com.garlerel.employer.RegisterAndRetrieveTest.resend;
import static com.garlerel.employer.RegisterAndRetrieveTest.spf;
import static com.garlerel.employer.RegisterAndRetrieveTest.text;
import static com.garlerel.employer.RegisterAndRetrieveTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.garlerel.employer.activity.Act_ChangeSetpassword;
import com.garlerel.employer.activity.Act_ChangeSetphone;
import com.garlerel.employer.activity.Act_ChangeSetphone2;
import com.garlerel.employer.activity.Act_HelpNote;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_Set;
import com.garlerel.employer.activity.Act_employer_nav;
import com.garlerel.employer.activity.ImagePagerActivity;
import com.garlerel.employer.app.BaseConfig;
import com.garlerel.employer.update.Act_APP4Grade;
import com.garlerel.sortnetwork.android4task.SpfCookieStroe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import stubserver.Account;
import stubserver.StubServer;

/** Settings: change password and phone, refresh, cache, auto-template, update check, logout, help and guides. */
public class AccountSettingsTest extends AppTest {
    /**
     * A phone number the checks accept as new; the second phone step shows it masked as
     * 139****0066.
     */
    static final String NEW_PHONE = "13900000066";

    /**
     * The member with id 1 taken from the server's data; tests both read and change the server's
     * record through it.
     */
    JsonObject member() {
        return StubServer.byId(server.arr("members"), 1);
    }

    /** Fills the fields in order, the first one focused as a person typing would leave it. */
    static void fill(android.app.Activity a, int[] ids, String... texts) {
        // texts needs at least as many entries as ids; any extra texts are ignored.
        a.findViewById(ids[0]).requestFocus();
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], texts[i]);
        }
    }

    static final int[] PASSWORDS = {R.id.et_old_password, R.id.et_new_password, R.id.et_new_repassword};
    static final int[] PASSWORD_PHONE = {R.id.et_password, R.id.et_new_phone};

    static void confirmDialog() {
        // Clicks the sure button of the most recent dialog, so it must follow the click that
        // opened that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    @Test
    public void passwordChangeLogsInWithTheNewOne() {
        login();
        Act_Set set = start(Act_Set.class, null);
        click(set, R.id.ll_set_update_pwd);
        Act_ChangeSetpassword screen = next(set, Act_ChangeSetpassword.class);
        fill(screen, PASSWORDS, PASSWORD, "654321", "654321");
        click(screen, R.id.btn_ok);
        waitForToast("密码修改成功");
        // The screen finishes once the app has logged in again with the new password; the islogin
        // flag, still true, confirms this below.
        waitFor("login with the new password", screen::isFinishing);
        // The server stores an MD5 of the password, so the expected value is hashed the same way.
        assertEquals(StubServer.md5("654321"), member().get("password").getAsString());
        assertTrue(spf().getBoolean("islogin", false));
    }

    @Test
    public void passwordChangeChecksAndFailedReloginGoesToLogin() {
        login();
        Act_ChangeSetpassword screen = start(Act_ChangeSetpassword.class, null);
        // Each row holds old password, new password, repeat and expected toast: empty old
        // password, empty repeat, new equal to old, repeats that differ, and a wrong old password.
        String[][] cases = {{"", "654321", "654321", "请输入原密码"}, {PASSWORD, "654321", "", "请再次输入密码"},
                {PASSWORD, PASSWORD, PASSWORD, "新密码不能与原密码相同"}, {PASSWORD, "654321", "654320", "两次输入的密码不一致"},
                {"111111", "654321", "654321", "原密码错误"}};
        for (String[] c : cases) {
            // The same screen is reused; fill overwrites every field each round, so no text
            // carries over from the previous case.
            fill(screen, PASSWORDS, c[0], c[1], c[2]);
            click(screen, R.id.btn_ok);
            waitForToast(c[3]);
        }
        // None of the refused attempts changed the stored password.
        assertEquals(StubServer.md5(PASSWORD), member().get("password").getAsString());
        // the phone was changed on another device meanwhile: the login with the stored phone fails
        member().addProperty("mobile", NEW_PHONE);
        fill(screen, PASSWORDS, PASSWORD, "654321", "654321");
        click(screen, R.id.btn_ok);
        waitForStart(screen, Act_Login.class);
        // The default is true, so this passes only if islogin was stored as false, not if the key
        // is merely missing.
        assertFalse(spf().getBoolean("islogin", true));
    }

    @Test
    public void phoneChangeLogsOutWithTheNewPhone() {
        login();
        Act_Set set = start(Act_Set.class, null);
        click(set, R.id.ll_set_update_mobile);
        Act_ChangeSetphone step1 = next(set, Act_ChangeSetphone.class);
        fill(step1, PASSWORD_PHONE, PASSWORD, NEW_PHONE);
        click(step1, R.id.btn_next);
        Act_ChangeSetphone2 step2 = next(step1, Act_ChangeSetphone2.class);
        // The second step shows the new number with its middle four digits masked.
        assertEquals("139****0066", text(step2, R.id.tv_phone_num));
        // The value resend returns is typed as the confirmation code.
        String sent = resend(step2);
        fill(step2, new int[] {R.id.et_confirmcode}, sent);
        click(step2, R.id.btn_ok);
        // A phone change ends the session: the app goes to the login screen with the new number
        // already filled in.
        Act_Login login = next(step2, Act_Login.class);
        assertEquals(NEW_PHONE, member().get("mobile").getAsString());
        assertFalse(spf().getBoolean("islogin", true));
        assertEquals(NEW_PHONE, text(login, R.id.tv_phoneNumber));
    }

    @Test
    public void phoneChangeChecksPasswordPhoneAndCode() {
        login();
        Act_ChangeSetphone step1 = start(Act_ChangeSetphone.class, null);
        // Each row holds password, phone and expected toast: empty password, a number too short, a
        // wrong password, and a number reported as already registered.
        String[][] cases = {{"", NEW_PHONE, "请输入密码"}, {PASSWORD, "1390000", "手机号格式不正确"},
                {"111111", NEW_PHONE, "登录密码错误"}, {PASSWORD, "13800000002", "该手机号已注册"}};
        for (String[] c : cases) {
            fill(step1, PASSWORD_PHONE, c[0], c[1]);
            click(step1, R.id.btn_next);
            waitForToast(c[2]);
        }
        fill(step1, PASSWORD_PHONE, PASSWORD, NEW_PHONE);
        click(step1, R.id.btn_next);
        Act_ChangeSetphone2 step2 = next(step1, Act_ChangeSetphone2.class);
        // The code typed is wrong applied to the text of tv_yzm; the refusal leaves the member's
        // phone at PHONE.
        fill(step2, new int[] {R.id.et_confirmcode}, wrong(text(step2, R.id.tv_yzm)));
        click(step2, R.id.btn_ok);
        waitForToast("短信验证码错误");
        assertEquals(PHONE, member().get("mobile").getAsString());
    }

    @Test
    public void settingsRefreshCacheTemplateUpdateAndLogout() throws Exception {
        login();
        Act_Set set = start(Act_Set.class, null);
        assertEquals("AGJZ-1.0版本", text(set, R.id.verson));
        // The tenant name changes only on the server; after the refresh the app stores it in the
        // companyName preference.
        member().getAsJsonObject("tenant").addProperty("name", "优聘人力");
        click(set, R.id.ll_set_freshen);
        waitForToast("刷新数据完成");
        // The refresh reply arrives on another thread, so the preference is polled rather than
        // read once.
        waitFor("the refreshed name", () -> "优聘人力".equals(spf().getString("companyName", null)));

        click(set, R.id.template_publish);
        waitForToast("职位发布后自动保存模板");
        // The switch sets both the server's autoTemplate flag and the local isSavePublishMode
        // preference.
        assertTrue(member().getAsJsonObject("tenant").get("autoTemplate").getAsBoolean());
        assertTrue(spf().getBoolean("isSavePublishMode", false));

        click(set, R.id.ll_set_delete);
        // Clearing the cache asks for confirmation before the toast appears.
        confirmDialog();
        waitForToast("缓存已清空");

        click(set, R.id.ll_set_update);
        waitForToast("当前已是最新版本");
        // play makes the server report version code 2, name 2.0, so the second check finds an
        // update where the first found none.
        play("version", "code", "2", "code_name", "2.0");
        click(set, R.id.ll_set_update);
        Act_APP4Grade update = next(set, Act_APP4Grade.class);
        assertEquals("发现新版本", text(update, R.id.title));
        assertEquals("修复已知问题", text(update, R.id.content));
        // Accepting closes the screen and queues a download; its id is stored under
        // BaseConfig.downLoad_id, which leads back to the request below.
        click(update, R.id.sure);
        assertTrue(update.isFinishing());
        DownloadManager downloads = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        String apk = shadowOf(shadowOf(downloads).getRequest(spf().getLong(BaseConfig.downLoad_id, -1))).getUri().toString();
        assertEquals(server.address() + "/files/employer.apk", apk);
        // The download address must also be served, answering 200.
        assertEquals(200, ((HttpURLConnection) new URL(apk).openConnection()).getResponseCode());

        // The first stored cookie holds the session id, which the server ties to member 1 until
        // logout.
        String sid = new SpfCookieStroe(set).getCookies().get(0).getValue();
        assertEquals(Long.valueOf(1), server.session(sid).memberId);
        click(set, R.id.set_exit);
        confirmDialog();
        waitForStart(set, Act_Login.class);
        assertFalse(spf().getBoolean("islogin", true));
        // Logout must also clear the session on the server, not only the local flag.
        assertNull(server.session(sid).memberId);
    }

    @Test
    public void helpRowsShowTheirGuidePictures() {
        // No login here, so the help screen and its pictures are reached without a session.
        Act_Set set = start(Act_Set.class, null);
        click(set, R.id.ll_set_help);
        Act_HelpNote help = next(set, Act_HelpNote.class);
        click(help, R.id.ll_help_employee_hire);
        Intent intent = waitForStart(help, ImagePagerActivity.class);
        assertEquals(Arrays.asList("drawable://" + R.drawable.gz_bz2, "drawable://" + R.drawable.gz_bz3,
                "drawable://" + R.drawable.gz_bz4, "drawable://" + R.drawable.gz_bz5),
                intent.getStringArrayListExtra("image_urls"));
        ImagePagerActivity pager = start(ImagePagerActivity.class, intent);
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(4, viewPager.getAdapter().getCount());
        // The first page's image is loaded asynchronously, so the test waits for a drawable.
        waitFor("the first picture", () -> ((ImageView) viewPager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void guideShowsItsPagesAndIsMarkedSeen() {
        // nav 2 selects the guide whose first picture is gz_bz2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_employer_nav.class).putExtra("nav", 2);
        Act_employer_nav guide = start(Act_employer_nav.class, intent);
        ImageView picture = (ImageView) guide.findViewById(R.id.nav_img);
        assertEquals(R.drawable.gz_bz2, shadowOf(picture.getBackground()).getCreatedFromResId());
        picture.performClick();
        assertEquals(R.drawable.gz_bz3, shadowOf(picture.getBackground()).getCreatedFromResId());
        // By the time the second picture shows, nav_2 is stored as false; the default of true
        // makes a missing key fail.
        assertFalse(spf().getBoolean("nav_2", true));
        assertFalse(guide.isFinishing());
        picture.performClick();
        // A tap on the last picture closes the guide.
        assertTrue(guide.isFinishing());
    }
}
