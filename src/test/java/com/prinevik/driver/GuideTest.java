/*
 * Covers both ways into the app. On a first run, the guide's pages flip on taps, and its last
 * button records the guide as seen and replaces it with Login. On a returning start, the saved
 * login is wiped from the statics and reloaded from preferences by loadDriverInfo, and Welcome
 * then leads straight to Main.
 */
package com.prinevik.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ViewFlipper;

import com.prinevik.driver.activity.Login;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.ViewFlipperActivity;
import com.prinevik.driver.activity.Welcome;
import com.prinevik.driver.app.DriverApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The first-run guide, and a returning driver with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTestBase {

    @Test
    public void guidePagesFlipOnTapsAndTheLastButtonOpensLoginForGood() {
        ViewFlipperActivity guide = Robolectric.buildActivity(ViewFlipperActivity.class).setup().get();
        ViewFlipper pages = guide.findViewById(R.id.vf_guide);
        // Each tap on a page's text advances the flipper by one child.
        assertEquals(0, pages.getDisplayedChild());
        guide.findViewById(R.id.tv_guide1).performClick();
        assertEquals(1, pages.getDisplayedChild());
        guide.findViewById(R.id.tv_guide2).performClick();
        assertEquals(2, pages.getDisplayedChild());

        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(Login.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The default here is true, so false proves the flag was written.
        assertFalse(app().getSharedPreferences("isFirst", 0).getBoolean("isfirst", true));
    }

    @Test
    public void returningDriverWithSavedLoginReachesMain() {
        app().getSharedPreferences("isFirst", 0).edit().putBoolean("isfirst", false).commit();
        login("13800000001");
        // a new start: the application reads the saved login again
        DriverApplication.token = "";
        DriverApplication.status = "";
        ((DriverApplication) app()).loadDriverInfo();

        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // After Welcome's first toast, the looper clock moves 3 seconds so a delayed start of the
        // next screen has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Main.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
