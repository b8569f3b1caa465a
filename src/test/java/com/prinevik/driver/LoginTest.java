/*
 * Tests SMS-code login on Login and the agreement page on Protocol against the test server. The
 * static helpers at the end are reused by the other flow tests. signIn types a phone, requests a
 * code, reads back the code the server issued for that phone, submits it and returns the Intent
 * that Login started. toastAfter turns an asynchronous server answer into a value by recording the
 * toast count before the action and waiting until it rises.
 */
package com.prinevik.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinevik.driver.activity.Login;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.Protocol;
import com.prinevik.driver.app.DriverApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Login with an SMS code; the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void driversSignInWithTheCodeTheServerSent() {
        // Each pair is a phone and the STATUS the test expects the app to store for it, so both
        // "1" and "0" are covered by the same steps.
        String[][] drivers = {{"13800000001", "1"}, {"13800000002", "0"}};
        for (String[] d : drivers) {
            Intent main = signIn(d[0]);
            assertEquals(Main.class.getName(), main.getComponent().getClassName());
            assertEquals(d[0], main.getStringExtra("mobileNum"));
            // Main receives the same code the server last issued for this phone.
            assertEquals(server.lastCode(d[0]), main.getStringExtra("verificationCode"));
            // Login stores status, phone and token in the "driverInfo" preferences and mirrors
            // them in DriverApplication's static fields, so both places are checked.
            SharedPreferences saved = app().getSharedPreferences("driverInfo", 0);
            assertEquals(d[1], saved.getString("STATUS", null));
            assertEquals(d[0], saved.getString("USERPHONE", null));
            assertFalse(saved.getString("TOKEN", "").isEmpty());
            assertEquals(saved.getString("TOKEN", null), DriverApplication.token);
            assertEquals(d[1], DriverApplication.status);
            assertEquals(d[0], DriverApplication.userPhone);
        }
    }

    @Test
    public void emptyOrMalformedInputIsRefusedBeforeAnyRequest() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("手机号不能为空", toastAfter(() -> click(login, R.id.btn_getCode)));
        // Ten digits, one short of the eleven-digit numbers used elsewhere, so the number is
        // refused as malformed.
        type(login, R.id.et_registedNum, "1380000001");
        assertEquals("非法的手机号", toastAfter(() -> click(login, R.id.btn_getCode)));
        // The button keeps its default label, so no countdown started.
        assertEquals("获取验证码", text(login, R.id.btn_getCode));
        assertEquals("验证码不能为空", toastAfter(() -> click(login, R.id.btn_login)));
        // No code exists for this number, which proves no request reached the server.
        assertNull(server.lastCode("1380000001"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.et_registedNum, "13800000004");
        toastAfter(() -> click(login, R.id.btn_getCode));
        type(login, R.id.et_verificationCode, "0000");
        assertEquals("验证码错误", toastAfter(() -> click(login, R.id.btn_login)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The token is still the empty string, so a failed login stores nothing.
        assertEquals("", DriverApplication.token);
    }

    @Test
    public void refusedCodeRequestStopsTheCountdown() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.et_registedNum, "13912345678");
        // The server refuses an unregistered number, and its message is shown as the toast.
        assertEquals("该手机号未注册，请先注册", toastAfter(() -> click(login, R.id.btn_getCode)));
        // Two seconds on, a running countdown would show a seconds label; the default label and
        // the clickable button show that none is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("获取验证码", text(login, R.id.btn_getCode));
        assertTrue(login.findViewById(R.id.btn_getCode).isClickable());
    }

    @Test
    public void agreementOpensFromLoginAndKeepsItsLinksInside() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.tv_protocol);
        Protocol protocol = Robolectric.buildActivity(Protocol.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        WebView web = protocol.findViewById(R.id.wv_protocol);
        String page = "http://" + server.host() + "/download/agree-user.html";
        // The WebView loads the agreement from the test server's host.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Fetching the same URL directly confirms that the server serves the agreement text.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("司机用户协议"));
        }

        String link = page + "#2";
        // The client returns true and loads the link into the same WebView itself, so links stay
        // inside the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // The left title button closes Protocol.
        click(protocol, R.id.ib_left_btn);
        assertTrue(protocol.isFinishing());
    }

    // ---- steps shared with the other flow tests

    /** Signs the driver in on the Login screen with the code the server sent; returns the Intent for Main. */
    static Intent signIn(String phone) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.et_registedNum, phone);
        // Once the code is sent, the button is disabled and shows the countdown's starting value
        // of 60 seconds.
        assertEquals("验证码已发送", toastAfter(() -> click(login, R.id.btn_getCode)));
        assertFalse(login.findViewById(R.id.btn_getCode).isClickable());
        assertEquals("60秒", text(login, R.id.btn_getCode));
        // The code comes from the server, so the test depends on no fixed code.
        type(login, R.id.et_verificationCode, server.lastCode(phone));
        click(login, R.id.btn_login);
        // The login answer is asynchronous. peek does not consume the Intent, so the get below
        // still returns it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Runs the action and returns the text of the next toast shown (waiting for an answer). */
    static String toastAfter(Runnable action) {
        // The count is taken before the action, so a toast already on screen is not mistaken for
        // the answer.
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        // Returns the newest toast's text, which is the one that raised the count.
        return ShadowToast.getTextOfLatestToast();
    }
}
