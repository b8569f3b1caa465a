/*
 * Tests order taking on Main: driver 13800000001 goes on duty at a fixed position, offered orders
 * fill lv_orders with a route on the map and an alert, and grabs, exchanges and reloads go to the
 * test server. onDuty is the shared entry point and is also used by OrderWorkTest. Sounds are
 * observed through ShadowMediaPlayer: a create listener records every player in creation order,
 * and the LOST, WON and NEW_ORDER indices rely on Catch creating its three players in that order.
 * grabAs simulates another driver by swapping DriverApplication.token for one request.
 */
package com.prinevik.driver;

import static com.prinevik.driver.DriverHomeTest.next;
import static com.prinevik.driver.DriverHomeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.prinevik.driver.activity.CatchedOrderDetail;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.eventbus.OnOrderRefresh;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.impl.OrderApiImpl;
import com.prinevik.driver.model.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Order taking (Catch): offered orders, alerts, grab, exchange, a running order. */
@RunWith(RobolectricTestRunner.class)
public class OrderTakingTest extends AppTestBase {

    // Catch makes its three AlertPlayers in this order
    private static final int LOST = 0, WON = 1, NEW_ORDER = 2;
    /**
     * Filled by the create listener in creation order and used by index; each test instance starts
     * with an empty list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void watchPlayers() {
        // Must be set before onDuty builds Main, since Catch creates its players when it is made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void offeredOrdersAreShownWithAnAlertAndGrabbed() {
        Main main = onDuty();
        ListView list = main.findViewById(R.id.lv_orders);
        // Four orders are offered, with 1001 first and 1004 last.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(row(list, 0, R.id.tv_orderInfo).startsWith("单号:1001"));
        assertEquals("距您0公里\n全程1.9公里", row(list, 0, R.id.tv_distanse));
        assertTrue(row(list, 3, R.id.tv_orderInfo).startsWith("单号:1004"));
        assertEquals("距您3公里\n全程6.5公里", row(list, 3, R.id.tv_distanse));
        assertEquals("15元", text(main, R.id.tv_price));
        // the driver, then the route from 1001's sender to its receiver
        assertEquals(Arrays.asList("30.277,120.142", "30.279,120.145", "30.273,120.164"), markers(main));
        assertTrue(sounding(NEW_ORDER));
        assertTrue(vibrating(main));

        // Tapping the operate button grabs 1001. The label reads 进行中 once the server has the order
        // at status "3".
        main.findViewById(R.id.tv_operate).performClick();
        waitFor(() -> text(main, R.id.tv_operate).equals("进行中"));
        assertEquals("3", server.orderStatus("1001"));
        Intent detail = next(main);
        assertEquals(CatchedOrderDetail.class.getName(), detail.getComponent().getClassName());
        Order order = (Order) detail.getSerializableExtra("order");
        assertEquals("1001", order.getOrderId());
        assertEquals("3", order.getOrderStatus());
        assertTrue(sounding(WON));
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());

        // with the detail open, the 40 s reload finds the order running and opens no second copy
        Robolectric.buildActivity(CatchedOrderDetail.class, detail).setup();
        // Keeping the old adapter lets the wait below detect the reload, which installs a new
        // adapter instance.
        ListAdapter before = list.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        waitFor(() -> list.getAdapter() != before);
        assertEquals("3", ((Order) list.getAdapter().getItem(0)).getOrderStatus());
        assertNull(next(main));
    }

    @Test
    public void grabLostToAnotherDriver() {
        // login returns the driver's token, which grabAs later uses; onDuty then logs in
        // 13800000001, so the app's session is his.
        String other = login("13800000004");
        Main main = onDuty();
        // The other driver grabs 1001 first, so this driver's tap loses the race.
        grabAs(other, 1001);
        main.findViewById(R.id.tv_operate).performClick();
        waitFor(() -> text(main, R.id.tv_operate).equals("抢单失败"));
        assertEquals("手慢了，订单已被其他司机抢走", ShadowToast.getTextOfLatestToast());
        assertTrue(sounding(LOST));
        assertFalse(sounding(WON));
        assertNull(next(main));
        // the driver can tap again
        ShadowToast.reset();
        main.findViewById(R.id.tv_operate).performClick();
        waitFor(() -> "手慢了，订单已被其他司机抢走".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newOrderAlertsOncePerOrderAsTheSettingsChoose() {
        String other = login("13800000004");
        // With "s2" set to "0", the new-order alert vibrates without sound, as the checks below
        // show.
        app().getSharedPreferences("settings", 0).edit().putString("s2", "0").commit();
        Main main = onDuty();
        assertFalse(sounding(NEW_ORDER));
        assertTrue(vibrating(main));
        // The day's record is kept in orderRefreshPrefs under todayDate; after the first alert it
        // holds "#1001".
        assertEquals("#1001", record());
        // The vibration stops within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(vibrating(main));

        // OnOrderRefresh brings 1001 again: already in the day's record, no alert
        Object catchFragment = shown(main);
        Object orders = field(catchFragment, "orders");
        EventBus.getDefault().post(new OnOrderRefresh());
        waitFor(() -> field(catchFragment, "orders") != orders);
        assertFalse(vibrating(main));

        // another driver takes 1001; the 40 s reload brings 1002: one alert, recorded
        grabAs(other, 1001);
        // These 39 s plus the 1 s idled above add up to the 40 s reload interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
        // The wait ends once the record holds an entry for 1002 after 1001's, which shows that
        // exactly one new alert was logged.
        waitFor(() -> record().equals("#1001#1002222"));
        assertTrue(vibrating(main));
        assertFalse(sounding(NEW_ORDER));
    }

    @Test
    public void offeredOrdersThatAreGoneLeaveTheScreen() {
        Main main = onDuty();
        // the server offers nothing any more (here: the duty ended there)
        call(r -> new DriverApiImpl().updateDriverInfo("dayoff", "", r));
        EventBus.getDefault().post(new OnOrderRefresh());
        // The empty answer resets the screen: the label reads 接单中, the list hides and workState
        // drops to 0.
        waitFor(() -> text(main, R.id.tv_operate).equals("接单中"));
        assertEquals(View.GONE, main.findViewById(R.id.lv_orders).getVisibility());
        assertEquals(0, DriverApplication.workState);
    }

    @Test
    public void exchangeAsksForAnotherOrder() {
        Main main = onDuty();
        // Exchange asks the server for another order, so 1002 (20元) leads and 1001 moves to the
        // end.
        main.findViewById(R.id.btn_exchange).performClick();
        waitFor(() -> text(main, R.id.tv_price).equals("20元"));
        ListView list = main.findViewById(R.id.lv_orders);
        assertTrue(row(list, 0, R.id.tv_orderInfo).startsWith("单号:1002"));
        assertTrue(row(list, 3, R.id.tv_orderInfo).startsWith("单号:1001"));
        assertEquals("抢", text(main, R.id.tv_operate));
    }

    @Test
    public void runningOrderReopensItsDetail() {
        login("13800000001");
        // The grab is done through the API before Main exists, so Main starts with a running
        // order.
        call(r -> new OrderApiImpl().queryOrder("grab", 1002, r));
        // the server reports the driver working, so the home switches to order taking by itself
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The bar label changes to 进入导航 once Main has found the running order.
        waitFor(() -> text(main, R.id.tv_navi_jd).equals("进入导航"));
        assertEquals("进行中", text(main, R.id.tv_operate));
        assertEquals(View.GONE, main.findViewById(R.id.btn_exchange).getVisibility());
        Intent detail = next(main);
        assertEquals(CatchedOrderDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", ((Order) detail.getSerializableExtra("order")).getOrderId());
        // a tap on the list opens it again
        ListView list = main.findViewById(R.id.lv_orders);
        // A tap on row 0 starts the detail again for the same order.
        list.performItemClick(list, 0, 0);
        assertEquals("1002", ((Order) next(main).getSerializableExtra("order")).getOrderId());
    }

    /** Logs driver 13800000001 in at his seed position and goes on duty; waits for the first offer. */
    static Main onDuty() {
        // Logs the driver in, places the device at the seed position (longitude first), builds
        // Main and taps the duty toggle; the label 抢 means the first offer has arrived.
        login("13800000001");
        LocationClient.moveDevice(120.1420, 30.2770);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.ll_navi_jd).performClick();
        waitFor(() -> text(main, R.id.tv_operate).equals("抢"));
        return main;
    }

    private static void grabAs(String token, int orderId) {
        // The caller's token is saved so that later requests go out as the logged-in driver again
        // once the grab is done.
        String mine = DriverApplication.token;
        DriverApplication.token = token;
        call(r -> new OrderApiImpl().queryOrder("grab", orderId, r));
        DriverApplication.token = mine;
    }

    private static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row for that position.
        TextView view = list.getAdapter().getView(position, null, list).findViewById(id);
        return view.getText().toString();
    }

    private static List<String> markers(Main main) {
        List<String> points = new ArrayList<>();
        // Only Marker overlays are collected, in the order they sit on the map.
        for (Overlay overlay : ((MapView) main.findViewById(R.id.map_view)).getMap().getOverlays()) {
            if (overlay instanceof Marker) {
                points.add(((Marker) overlay).getPosition().toString());
            }
        }
        return points;
    }

    private static String record() {
        // Returns an empty string when nothing has been recorded today.
        return DriverApplication.orderRefreshPrefs.getString(DriverApplication.todayDate, "");
    }

    private boolean sounding(int player) {
        // STARTED means the player is currently playing.
        return players.get(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static boolean vibrating(Main main) {
        // Robolectric's vibrator shadow reports whether a vibration is in progress.
        return shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }
}
