/*
 * Covers what a later start, Welcome built with the guide already seen, sends to the server and
 * then clears. Crash logs come from the app's handling of uncaught exceptions, which records the
 * log path in the crashInfo preferences. Usage counters accumulate in the count preferences: a
 * first-start time, minutes counted by Main's timer and hotline calls. The tests check their
 * upload as t0–t4 and their reset afterwards. Main's real Timer is swapped for Minutes, so the
 * test decides when a minute passes.
 */
package com.prinevik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.Setting;
import com.prinevik.driver.activity.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class CrashAndStatsTest extends AppTestBase {

    /**
     * Matches timestamps of the form four-digit year, month, day, then hours:minutes:seconds.
     */
    static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    /** Stands in for Main's timer: keeps what Main schedules so the test can let the minutes pass. */
    static class Minutes extends Timer {
        TimerTask task;
        long delay, period;

        Minutes() {
            // A daemon timer, so its unused thread never keeps the JVM alive.
            super(true);
        }

        @Override
        public void schedule(TimerTask task, long delay, long period) {
            this.task = task;
            this.delay = delay;
            this.period = period;
        }
    }

    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, 0);
    }

    static void startAgain() {
        // Marking the guide as seen makes Welcome take the path of a later start.
        prefs("isFirst").edit().putBoolean("isfirst", false).commit();
        Robolectric.buildActivity(Welcome.class).setup();
    }

    static void crash(String message) throws InterruptedException {
        // The exception is thrown on its own thread so it reaches the uncaught-exception handler
        // instead of failing the test.
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        t.start();
        // The handler runs on the dying thread before it ends, so after join the log file has been
        // written.
        t.join();
    }

    @Test
    public void anUncaughtExceptionIsLoggedAndTheNextStartUploadsAndClearsIt() throws Exception {
        // Two rounds show that, once the first log is uploaded and cleared, a second crash is
        // logged and uploaded on its own.
        for (String message : Arrays.asList("first crash", "second crash")) {
            crash(message);
            File log = new File(prefs("crashInfo").getString("file", ""));
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.startsWith("java.lang.IllegalStateException: " + message));

            startAgain();
            // The upload counts as finished once the log file is gone and the stored path is "".
            waitFor(() -> !log.exists() && prefs("crashInfo").getString("file", null).isEmpty());
        }
        // Exactly two uploads, in order, so the first log was not sent again in the second round.
        assertEquals(2, server.logs().size());
        assertTrue(server.logs().get(0).startsWith("java.lang.IllegalStateException: first crash"));
        assertTrue(server.logs().get(1).startsWith("java.lang.IllegalStateException: second crash"));
    }

    @Test
    public void mainCountsMinutesAndTheNextStartUploadsTheStatsThenClearsThem() throws Exception {
        SharedPreferences count = prefs("count");
        Robolectric.buildActivity(Welcome.class).setup();
        String firstTime = count.getString("firstTime", "");
        assertTrue(firstTime, firstTime.matches(TIME));
        // The very first start only records firstTime; nothing is uploaded yet.
        assertTrue(server.stats().isEmpty());

        login("13800000001");
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class);
        Field timer = Main.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(controller.get())).cancel();
        Minutes minutes = new Minutes();
        timer.set(controller.get(), minutes);
        Main main = controller.setup().get();
        // Both the first delay and the period are 60000ms, one minute.
        assertEquals(60000L, minutes.delay);
        assertEquals(60000L, minutes.period);
        minutes.task.run();
        minutes.task.run();
        // Idling runs any work the task posts to the main thread before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count.getInt("countTime", 0));

        main.findViewById(R.id.ll_navi_setting).performClick();
        Intent setting = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(Setting.class, setting).setup().get().findViewById(R.id.tv_hotline).performClick();
        String calls = count.getString("phoneTime", "");
        assertTrue(calls, calls.matches("0:4000000000:" + TIME));

        startAgain();
        waitFor(() -> !server.stats().isEmpty());
        Map<String, String> stats = server.stats();
        assertEquals("local", stats.get("t0"));
        assertEquals(firstTime, stats.get("t1"));
        assertTrue(stats.get("t2"), stats.get("t2").matches(TIME));
        // "2" is the two minutes counted by running the task twice.
        assertEquals("2", stats.get("t3"));
        assertEquals(calls, stats.get("t4"));
        // After the upload the counters are reset: countTime to 0 and both strings to "".
        waitFor(() -> count.getInt("countTime", -1) == 0);
        assertEquals("", count.getString("firstTime", null));
        assertEquals("", count.getString("phoneTime", null));
    }
}
