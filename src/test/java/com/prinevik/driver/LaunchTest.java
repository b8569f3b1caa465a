/*
 * Checks where the Welcome launch screen leads for a first run, a returning user, and a returning
 * user whose version check fails. Each test builds Welcome, advances the main looper, and reads
 * the next activity Welcome started. With no "isfirst" flag stored, Welcome opens the guide and
 * finishes itself.
 */
package com.prinevik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prinevik.driver.activity.Login;
import com.prinevik.driver.activity.ViewFlipperActivity;
import com.prinevik.driver.activity.Welcome;
import com.prinevik.driver.app.DriverApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunOpensTheGuide() {
        assertTrue(app() instanceof DriverApplication);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ViewFlipperActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void returningUserChecksTheVersionThenOpensLogin() {
        // The flag must be committed before setup(), because setup() runs Welcome's lifecycle,
        // which chooses the route.
        app().getSharedPreferences("isFirst", 0).edit().putBoolean("isfirst", false).commit();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // The toast shows that the version answer has arrived, and the delay before Login is
        // counted from there.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // After 2.9 s nothing has started yet, and another 0.2 s later Login has, so the launch
        // falls between 2.9 s and 3.1 s after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(welcome).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedVersionCheckStillGoesOnToLogin() {
        // With the server out of service, the version request fails and the network-error toast
        // appears instead.
        server.setOutOfService(true);
        app().getSharedPreferences("isFirst", 0).edit().putBoolean("isfirst", false).commit();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        waitFor(() -> "亲！网络可能有点问题哦！".equals(ShadowToast.getTextOfLatestToast()));
        // Even after the failure, Login opens within the same 3 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}
