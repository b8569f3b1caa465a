/*
 * Drives the app the way the push service and the location client would, through the
 * XGPushManager.deliver and LocationClient.moveDevice hooks, and checks what reaches the driver.
 * Each push goes through assertPush, which resets toasts, delivers, drains the main looper and
 * compares the latest toast. A Counter built in each test tallies order and driver-info refreshes
 * from that point on. Location fixes are checked in DriverApplication, on the open order's map,
 * and on the server through serverDistance.
 */
package com.prinevik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.prinevik.driver.OrderWorkTest.Counter;
import com.prinevik.driver.activity.CatchedOrderDetail;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.impl.OrderApiImpl;
import com.prinevik.driver.model.Order;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push messages reaching the app, and location fixes. */
@RunWith(RobolectricTestRunner.class)
public class PushLocationTest extends AppTestBase {

    /**
     * Custom content of an order push; NEWS_PUSH carries a key instead of an order id, and in
     * these tests it never raises a toast.
     */
    private static final String ORDER_PUSH = "{\"orderid\":\"1003\"}";
    private static final String NEWS_PUSH = "{\"key\":\"news\"}";

    @Test
    public void pushesToTheOpenAppRefreshOrdersAndToast() {
        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Waits until the push registration is logged with the current token, so the deliveries
        // below reach a registered app; the text must match the log character for character.
        waitFor(() -> ShadowLog.getLogsForTag("TPush").stream().anyMatch(
                log -> log.msg.contains("register push sucess. token:" + XGPushConfig.getToken(app()))));
        Counter events = new Counter();

        // Each of the first three deliveries refreshes the orders, which is why the count is 3
        // before any click.
        assertPush(XGPushManager.KIND_TEXT, "", "有新动态啦");
        assertPush(XGPushManager.KIND_SHOWED, ORDER_PUSH, "有新动态啦");
        assertPush(XGPushManager.KIND_SHOWED, NEWS_PUSH, null);
        assertEquals(3, events.orderRefresh);
        // Only one of the two clicks refreshes, taking the count from 3 to 4; a clicked order push
        // shows a different toast from a showed one.
        assertPush(XGPushManager.KIND_CLICKED, ORDER_PUSH, "有一条新订单");
        assertPush(XGPushManager.KIND_CLICKED, NEWS_PUSH, null);
        assertEquals(4, events.orderRefresh);
        // a push without custom content
        assertPush(XGPushManager.KIND_SHOWED, null, null);
        assertPush(XGPushManager.KIND_CLICKED, null, null);
        assertEquals(5, events.orderRefresh);
        // With Main in front, no push starts anything, neither from the activity nor from the
        // application.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    @Test
    public void orderNotificationOpensMainWhenTheAppIsInTheBackground() {
        // The only running task has another app's launcher on top, so the app counts as in the
        // background.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf(app().getSystemService(ActivityManager.class)).setTasks(List.of(other));
        Counter events = new Counter();

        // In the background a clicked order push opens Main without refreshing, and a showed one
        // opens Main and refreshes once.
        assertPush(XGPushManager.KIND_CLICKED, ORDER_PUSH, null);
        assertOpensMain();
        assertEquals(0, events.orderRefresh);
        assertPush(XGPushManager.KIND_SHOWED, ORDER_PUSH, null);
        assertOpensMain();
        assertEquals(1, events.orderRefresh);
    }

    @Test
    public void eachFixIsKeptUploadedAndRedrawsTheOpenOrder() throws Exception {
        Order order = OrderWorkTest.grab("13800000001", "1001");
        CatchedOrderDetail detail = OrderWorkTest.open(order);
        Counter events = new Counter();

        LocationClient.moveDevice(120.15, 30.28);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("120.15", DriverApplication.longitude);
        assertEquals("30.28", DriverApplication.latitude);
        // Markers read latitude first, so the fix at 120.15, 30.28 shows as "30.28,120.15".
        assertTrue(OrderWorkTest.markers(detail).contains("30.28,120.15"));
        waitFor(() -> "0.5".equals(serverDistance()));

        // the second fix is at the order's end: the server measures the whole route
        LocationClient.moveDevice(120.164, 30.273);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("120.164,30.273", DriverApplication.longitude + "," + DriverApplication.latitude);
        List<String> markers = OrderWorkTest.markers(detail);
        assertTrue(markers.contains("30.273,120.164") && !markers.contains("30.28,120.15"));
        waitFor(() -> order.getProfit().equals(serverDistance()));
        // Two fixes leave two driver-info refreshes.
        assertEquals(2, events.driverInfoRefresh);
    }

    /**
     * Resetting first keeps an earlier push's toast from passing for this one, so an expected null
     * means this push showed none.
     */
    private static void assertPush(String kind, String customContent, String toast) {
        ShadowToast.reset();
        XGPushManager.deliver(app(), kind, "新订单", "您附近有新订单", customContent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the application's started activity, since no activity is on screen; the new-task flag
     * is required to start one from outside an activity.
     */
    private static void assertOpensMain() {
        Intent next = shadowOf((android.app.Application) app()).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The distance from the driver to the running order's start, as the server reports it. */
    private static String serverDistance() {
        // Waits on the callback's done flag, then parses result as a JSON array of orders and
        // reads the first; text that won't parse fails with the callback's message.
        Result last = new Result();
        new OrderApiImpl().getLastOrder(last);
        waitFor(() -> last.done);
        try {
            return new Order().fromJsonArray(new JSONArray(last.result)).get(0).getDistance();
        } catch (JSONException e) {
            throw new AssertionError(last.message, e);
        }
    }
}
