/*
 * Its static block starts one ApiServer for the whole test JVM and publishes its host in
 * driver.api.host before any screen is built. Before every test, resetAppState clears that server
 * and the app's static fields, because they live in the same process and would otherwise leak
 * between tests. The helpers call the app's own API classes with a Result listener. They then
 * block in waitFor, which pumps the main looper until the listener reports done.
 */
package com.prinevik.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.impl.DriverApiImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.ApiServer;
import de.greenrobot.event.EventBus;

/** Starts the server stand-in once, points the app at it and resets the app's process-wide state. */
public abstract class AppTestBase {

    /**
     * Shared by every subclass and test; it is reset per test, not restarted.
     */
    protected static final ApiServer server;

    static {
        try {
            // Static initialisers cannot throw checked exceptions, so the IOException is wrapped.
            server = ApiServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("driver.api.host", server.host());
    }

    @Before
    public void resetAppState() throws Exception {
        server.reset();
        // Clearing EventBus's private default instance drops subscribers registered by earlier
        // tests' screens; the next getDefault creates a fresh bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        DriverApplication.workState = 0;
        DriverApplication.skipNextAlert = 0;
        DriverApplication.orderDetailOpen = 0;
        DriverApplication.cancelNum = 0;
        DriverApplication.orderCount = 0;
        LocationClient.moveDevice(0, 0);
        DriverApplication.longitude = "0.0";
        DriverApplication.latitude = "0.0";
        // Every media source reports a duration of 300ms and no preparation delay, so sounds the
        // app plays finish in 300ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10-second deadline turns a listener that is never called into a failure instead of a
        // hang.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets callbacks from other threads post their work before the
                // next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs UI work posted by the same callback that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the driver in through the app's own API and saves the login as LoginCallback does. */
    protected static String login(String phone) {
        Result sent = new Result();
        new DriverApiImpl().sendVerifiedCode(phone, "11", sent);
        waitFor(() -> sent.done);
        Result login = new Result();
        // Sending the code must finish first, since lastCode reads the code the server recorded
        // for this phone when it was sent.
        new DriverApiImpl().checkRegistration(phone, server.lastCode(phone), login);
        waitFor(() -> login.done);
        try {
            DriverApplication.token = login.data.getString("token");
            DriverApplication.status = login.data.getString("status");
        } catch (Exception e) {
            // A failed login leaves data null or without these keys; either failure becomes an
            // assertion carrying the server's message.
            throw new AssertionError("login failed: " + login.message, e);
        }
        DriverApplication.userPhone = phone;
        // commit writes synchronously, so screens built right after this read the saved login.
        app().getSharedPreferences("driverInfo", 0).edit().putString("TOKEN", DriverApplication.token)
                .putString("STATUS", DriverApplication.status).putString("USERPHONE", phone).commit();
        return DriverApplication.token;
    }

    /** Makes one API call through the app's own classes and waits for its answer. */
    protected static Result call(Consumer<Result> request) {
        Result r = new Result();
        request.accept(r);
        waitFor(() -> r.done);
        return r;
    }

    /** The text of a TextView on the screen; "" when the screen has no such view. */
    protected static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** A private field's value (state the screen keeps without showing it). */
    protected static Object field(Object owner, String name) {
        try {
            // getDeclaredField only searches the owner's own class, so fields inherited from a
            // superclass are not found.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Records what an API call answered. */
    protected static class Result implements ApiListener {
        /**
         * done is volatile because callbacks set it on another thread while waitFor reads it. The
         * other fields are written before done, so a reader that sees done true also sees them.
         */
        public volatile boolean done;
        public boolean expired;
        public JSONObject data;
        public String result;
        public String message;

        @Override
        public void onSessionExpired() {
            expired = true;
            done = true;
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess(Object response, String result, String message) {
            // Assumes every successful response is a JSONObject; anything else throws
            // ClassCastException on the callback's thread.
            this.data = (JSONObject) response;
            this.result = result;
            this.message = message;
            done = true;
        }

        @Override
        public void onFailure(String message) {
            // A failure leaves data null, and expired is set only by onSessionExpired; both paths
            // still end the wait.
            this.message = message;
            done = true;
        }
    }
}
