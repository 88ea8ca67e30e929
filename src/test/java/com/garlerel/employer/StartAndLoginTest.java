/*
 * Checks the splash screen's timing, that a successful login stores the company's name in the
 * preferences, and that the login screen rejects bad input. The splash test brackets a two-second
 * delay: nothing starts at 1900 ms, and the login screen has started by 2100 ms.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_Main;
import com.garlerel.employer.activity.Act_StartPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start (splash to login) and logging in, with the login screen's checks. */
public class StartAndLoginTest extends AppTest {

    @Test
    public void splashOpensLoginAfterTwoSeconds() {
        Act_StartPage splash = Robolectric.buildActivity(Act_StartPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // peek leaves the queue intact, so the later get still sees the first start.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Act_Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownPhoneAndPasswordOpenTheMainWindow() {
        login();
        // The name is read from the spfconfig preferences that login writes.
        assertEquals("杭州优聘人力资源有限公司", RuntimeEnvironment.getApplication()
                .getSharedPreferences("spfconfig", Context.MODE_PRIVATE).getString("companyName", null));
    }

    @Test
    public void loginChecksShowTheirMessages() {
        Act_Login screen = start(Act_Login.class, null);
        // Four cases, checked in order: an empty phone, a short phone, an empty password, and a
        // wrong password for a known phone.
        String[][] cases = {{"", PASSWORD, "请输入手机号"}, {"1380000", PASSWORD, "手机号格式不正确"},
                {PHONE, "", "请输入密码"}, {PHONE, "654321", "手机号或密码错误"}};
        for (String[] c : cases) {
            type(screen, R.id.tv_phoneNumber, c[0]);
            type(screen, R.id.tv_password, c[1]);
            click(screen, R.id.btn_login);
            waitForToast(c[2]);
        }
        // None of the failed attempts started another screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
