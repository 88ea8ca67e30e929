/*
 * Takes a new company through the three register screens and an existing one through the three
 * password-retrieval screens. The codes typed are the ones the server issued, read as a person
 * would read the picture or the SMS. next chains the screens, starting each with the intent its
 * predecessor started so extras pass along. The captcha helpers wait for a fresh code, resend lets
 * the countdown run out, and wrong derives a code that differs from the one sent. Both check cases
 * end by confirming that no account or password changed.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.employer.activity.Act_Explain;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_Main;
import com.garlerel.employer.activity.Act_RegisterConfirmcode;
import com.garlerel.employer.activity.Act_RegisterInfo;
import com.garlerel.employer.activity.Act_RegisterPassword;
import com.garlerel.employer.activity.Act_RegisterPhone;
import com.garlerel.employer.activity.Act_RetrievePassword;
import com.garlerel.employer.activity.Act_RetrievePassword2;
import com.garlerel.employer.activity.Act_RetrievePassword3;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Account;
import stubserver.StubServer;

/** Registering a company and retrieving a forgotten password, with the checks of their screens. */
public class RegisterAndRetrieveTest extends AppTest {
    /**
     * Has no member before registering; the check case ends still finding none for it.
     */
    static final String NEW_PHONE = "13900000009";

    /** The screen the activity started, started in its turn. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Waits for from to start screen, then starts screen with that very intent so its extras
        // arrive.
        return start(screen, waitForStart(from, screen));
    }


    static SharedPreferences spf() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
    }

    /** The captcha last issued (read through /play/codes, as a person would read the picture). */
    String captcha() {
        try {
            // Rethrowing any failure as unchecked lets captcha be called inside the waitFor lambda
            // below.
            return play("codes").getAsJsonObject("result").get("captcha").getAsString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the captcha picture the screen asks for, then types its code. */
    void typeCaptcha(Activity screen, String before) {
        // Two conditions must hold: the issued code differs from before, the code last seen or ""
        // when none was seen, and the picture has been set. Together they make the typed code
        // match the picture shown.
        waitFor("a new captcha", () -> !captcha().equals(before)
                && ((ImageView) screen.findViewById(R.id.img_yzm)).getDrawable() != null);
        type(screen, R.id.et_yzm, captcha());
    }

    /** Lets the 60 s countdown end and asks for the code again; returns the new code shown. */
    static String resend(Activity screen) {
        // 61 s of main-looper time outlasts the 60 s countdown, so the countdown is over when the
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(screen, R.id.btn_re_get);
        waitForToast("验证码已重新发送");
        // The screen shows the code sent; the register flow compares it with the server's stored
        // SMS code.
        return text(screen, R.id.tv_yzm);
    }

    /** A code other than the one sent. */
    static String wrong(String code) {
        // Keeps the first five characters and turns the sixth digit into the next one, wrapping 9
        // to 0: 123456 gives 123457 and 123459 gives 123450. The code needs at least six
        // characters, with a digit sixth.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    @Test
    public void newCompanyRegistersThenLogsIn() {
        Act_Login login = start(Act_Login.class, null);
        click(login, R.id.register);
        Act_RegisterPhone phone = next(login, Act_RegisterPhone.class);
        typeCaptcha(phone, "");
        String first = captcha();
        // The refreshed captcha must differ from first before it is typed.
        click(phone, R.id.refresh);
        typeCaptcha(phone, first);
        type(phone, R.id.et_phone, NEW_PHONE);
        click(phone, R.id.next);

        Act_RegisterConfirmcode code = next(phone, Act_RegisterConfirmcode.class);
        // Only the first 3 and last 4 digits of 13900000009 are shown.
        assertEquals("139****0009", text(code, R.id.tv_phone_num));
        String sent = resend(code);
        // Matches the SMS code the server stored for the number.
        assertEquals(server.db.getAsJsonObject("codes").getAsJsonObject("sms").get(NEW_PHONE).getAsString(), sent);
        type(code, R.id.et_confirmcode, sent);
        click(code, R.id.btn_ok);

        Act_RegisterPassword password = next(code, Act_RegisterPassword.class);
        click(password, R.id.text_reg_agr);
        Act_Explain agreement = next(password, Act_Explain.class);
        // The agreement text loads after the screen opens.
        waitFor("the agreement", () -> text(agreement, R.id.tv_content).startsWith("企业注册协议"));
        type(password, R.id.text_password, "abc123");
        type(password, R.id.text_password2, "abc123");
        // This invitation code belongs to member 1, who becomes the inviter.
        type(password, R.id.text_inv_code, "AG1001");
        click(password, R.id.btn_finish);
        Act_RegisterInfo form = next(password, Act_RegisterInfo.class);
        // Registering also logs the company in and sets islogin in the preferences.
        waitFor("login after registering", () -> spf().getBoolean("islogin", false));
        JsonObject member = Account.memberByPhone(server, NEW_PHONE);
        assertEquals(StubServer.md5("abc123"), member.get("password").getAsString());
        assertEquals(1, member.get("inviterId").getAsLong());
        // A new tenant starts unauthorized, with a placeholder company name.
        assertEquals("unauthorized", member.getAsJsonObject("tenant").get("status").getAsString());
        assertEquals("匿名", spf().getString("companyName", null));

        click(form, R.id.next);
        // After the info form, the login screen opens and, being logged in, goes straight on to
        // Act_Main.
        waitForStart(next(form, Act_Login.class), Act_Main.class);
    }

    @Test
    public void registerStepsCheckTheirInput() {
        Act_RegisterPhone phone = start(Act_RegisterPhone.class, null);
        // The phone is checked when focus leaves its field, so moving focus raises the
        // already-registered toast for PHONE.
        phone.findViewById(R.id.et_phone).requestFocus();
        type(phone, R.id.et_phone, PHONE);
        phone.findViewById(R.id.et_yzm).requestFocus();
        waitForToast("该手机号已注册");
        typeCaptcha(phone, "");
        String used = captcha();
        type(phone, R.id.et_phone, NEW_PHONE);
        // Always differs from the issued code: 0000, or 1111 when the issued one is 0000.
        type(phone, R.id.et_yzm, used.equals("0000") ? "1111" : "0000");
        click(phone, R.id.next);
        waitForToast("图形验证码错误");
        typeCaptcha(phone, used);
        click(phone, R.id.next);

        Act_RegisterConfirmcode code = next(phone, Act_RegisterConfirmcode.class);
        String sent = text(code, R.id.tv_yzm);
        // The wrong code is rejected, then the sent code is accepted on the same screen.
        type(code, R.id.et_confirmcode, wrong(sent));
        click(code, R.id.btn_ok);
        waitForToast("短信验证码错误");
        type(code, R.id.et_confirmcode, sent);
        click(code, R.id.btn_ok);

        Act_RegisterPassword password = next(code, Act_RegisterPassword.class);
        // Each row holds password, repeat, invitation code and expected toast. Five characters
        // fall below the 6-16 range. The first three rows leave the invitation code empty, so each
        // fails on its password rule.
        String[][] cases = {{"", "abc123", "", "请输入密码"}, {"abc12", "abc12", "", "密码长度为6-16位"},
                {"abc123", "abc124", "", "两次输入的密码不一致"}, {"abc123", "abc123", "XX0000", "邀请码不存在"}};
        for (String[] c : cases) {
            type(password, R.id.text_password, c[0]);
            type(password, R.id.text_password2, c[1]);
            type(password, R.id.text_inv_code, c[2]);
            click(password, R.id.btn_finish);
            waitForToast(c[3]);
        }
        // None of the rejected attempts created the account.
        assertNull(Account.memberByPhone(server, NEW_PHONE));
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        Act_Login login = start(Act_Login.class, null);
        click(login, R.id.forget_password);
        Act_RetrievePassword step1 = next(login, Act_RetrievePassword.class);
        typeCaptcha(step1, "");
        type(step1, R.id.et_phone, PHONE);
        click(step1, R.id.next);

        Act_RetrievePassword2 step2 = next(step1, Act_RetrievePassword2.class);
        // The code shown after a resend is the one the next step accepts.
        String sent = resend(step2);
        type(step2, R.id.et_confirmcode, sent);
        click(step2, R.id.next);

        Act_RetrievePassword3 step3 = next(step2, Act_RetrievePassword3.class);
        type(step3, R.id.et_new_password, "654321");
        type(step3, R.id.et_new_repassword, "654321");
        click(step3, R.id.btn_ok);
        waitForToast("密码重置成功");
        // After the reset the flow returns to login, where the new password works.
        Act_Login again = next(step3, Act_Login.class);
        type(again, R.id.tv_phoneNumber, PHONE);
        type(again, R.id.tv_password, "654321");
        click(again, R.id.btn_login);
        waitForStart(again, Act_Main.class);
    }

    @Test
    public void retrieveStepsCheckTheirInput() {
        Act_RetrievePassword step1 = start(Act_RetrievePassword.class, null);
        typeCaptcha(step1, "");
        String used = captcha();
        type(step1, R.id.et_phone, NEW_PHONE);
        click(step1, R.id.next);
        waitForToast("该手机号未注册");
        typeCaptcha(step1, used);
        type(step1, R.id.et_phone, PHONE);
        click(step1, R.id.next);

        Act_RetrievePassword2 step2 = next(step1, Act_RetrievePassword2.class);
        // Differs only in its sixth digit.
        type(step2, R.id.et_confirmcode, wrong(text(step2, R.id.tv_yzm)));
        click(step2, R.id.next);
        waitForToast("短信验证码错误");
        // A rejected code starts no next step.
        assertNull(shadowOf(step2).getNextStartedActivity());

        // Started alone, without the two verification steps before it: the mismatch is caught
        // first, then a matching pair is refused because no phone was verified.
        Act_RetrievePassword3 step3 = start(Act_RetrievePassword3.class, null);
        type(step3, R.id.et_new_password, "654321");
        type(step3, R.id.et_new_repassword, "654320");
        click(step3, R.id.btn_ok);
        waitForToast("两次输入的密码不一致");
        type(step3, R.id.et_new_repassword, "654321");
        click(step3, R.id.btn_ok);
        waitForToast("请先验证手机号");
        // The stored password is still the md5 of the fixture's PASSWORD.
        assertEquals(StubServer.md5(PASSWORD), Account.memberByPhone(server, PHONE).get("password").getAsString());
    }
}
