/*
 * Tests work on a grabbed order in CatchedOrderDetail: calls to the sender and receiver,
 * navigation intents, pickup confirmation, delivery with the receiver's SMS code, and the return
 * to order taking on Main. grab logs a driver in, grabs through OrderApiImpl and builds the Order
 * the same way the app does. open starts the detail with that order and runs the main looper so
 * the map and route are drawn. arrivalDialogWithCodeSent is the shared step before delivery. On
 * the server an order moves from "3" (grabbed) to "4" (in transit) to "6" (done).
 */
package com.prinevik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.prinevik.driver.activity.BNavigatorActivity;
import com.prinevik.driver.activity.CatchedOrderDetail;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.eventbus.OnDriverInfoRefresh;
import com.prinevik.driver.eventbus.OnOrderRefresh;
import com.prinevik.driver.impl.OrderApiImpl;
import com.prinevik.driver.model.Order;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Working a grabbed order on CatchedOrderDetail, from pickup to delivery. */
@RunWith(RobolectricTestRunner.class)
public class OrderWorkTest extends AppTestBase {

    @Test
    public void grabbedOrderIsPickedUpAndDeliveredWithTheReceiversCode() {
        // The device position, 30.28,120.15, becomes the start of both navigations and one of the
        // markers.
        LocationClient.moveDevice(120.15, 30.28);
        CatchedOrderDetail detail = open(grab("13800000001", "1002"));
        assertEquals("杭州市西湖区学院路77号", text(detail, R.id.tv_start));
        assertEquals("杭州市上城区南山路120号", text(detail, R.id.tv_end));
        assertTrue(text(detail, R.id.tv_sender).contains("周女士"));
        assertTrue(text(detail, R.id.tv_receiver).contains("吴先生"));
        assertEquals("已接单", text(detail, R.id.tv_order_status));
        // The markers are the sender, the receiver and the driver, with a polyline route between
        // them.
        assertTrue(hasRoute(detail) && markers(detail).containsAll(
                List.of("30.283,120.139", "30.246,120.158", "30.28,120.15")));

        // Before pickup, only the sender can be called; the receiver's line is not clickable.
        detail.findViewById(R.id.tv_sender).performClick();
        assertDials(detail, "tel:13900000012");
        assertFalse(detail.findViewById(R.id.tv_receiver).isClickable());

        detail.findViewById(R.id.btn_naviToSender).performClick();
        // Navigation runs from the device position to the sender.
        assertNavigates(detail, 30.28, 120.15, 30.283, 120.139);
        detail.findViewById(R.id.btn_naviToReceiver).performClick();
        Intent navi = assertNavigates(detail, 30.28, 120.15, 30.246, 120.158);
        // The navigator shows the end latitude with six decimals, which proves the coordinates
        // arrived through the Intent.
        BNavigatorActivity navigator = Robolectric.buildActivity(BNavigatorActivity.class, navi).setup().get();
        ViewGroup frame = navigator.findViewById(R.id.fl_navigator);
        assertTrue(((TextView) frame.getChildAt(0)).getText().toString().contains("30.246000"));

        // cancelling the pickup dialog leaves the order grabbed; confirming picks it up
        detail.findViewById(R.id.btn_confirmReceive).performClick();
        // Cancel closes the dialog and leaves the order's status alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.btn_confirmReceive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // The arrival button appearing marks the pickup as done.
        waitFor(() -> detail.findViewById(R.id.btn_confirmArrived).getVisibility() == View.VISIBLE);
        assertEquals("4", server.orderStatus("1002"));
        assertEquals("运输中", text(detail, R.id.tv_order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_confirmReceive).getVisibility());

        // After pickup, the receiver's line becomes callable.
        assertTrue(detail.findViewById(R.id.tv_receiver).isClickable());
        detail.findViewById(R.id.tv_receiver).performClick();
        assertDials(detail, "tel:13900000022");
        // Each dial appends an entry of a leading digit, the number and a time, with entries
        // joined by ';' in call order.
        String calls = app().getSharedPreferences("count", 0).getString("phoneTime", "");
        assertTrue(calls, calls.matches("1:13900000012:[^;]+;4:13900000022:[^;]+"));

        // Registered just before delivery, so it counts only the events posted by the completion.
        Counter events = new Counter();
        Dialog codeDialog = arrivalDialogWithCodeSent(detail, "13900000022");
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText(server.lastCode("13900000022"));
        codeDialog.findViewById(R.id.btn_code_ok).performClick();
        // Completion finishes the detail and sets the order to "6"; the counts show that each
        // refresh event is posted exactly once.
        waitFor(detail::isFinishing);
        assertEquals("6", server.orderStatus("1002"));
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.orderRefresh);
        assertEquals(1, events.driverInfoRefresh);
    }

    @Test
    public void wrongReceiverCodeIsRefusedAndTheOrderStaysInTransit() {
        Order order = grab("13800000004", "1003");
        Result pickedUp = new Result();
        // Picks up through the API, then updates the local copy to "4" so the detail opens in
        // transit.
        new OrderApiImpl().alterOrder("1003", "4", "", pickedUp);
        waitFor(() -> pickedUp.done);
        order.setOrderStatus("4");
        CatchedOrderDetail detail = open(order);
        assertEquals("运输中", text(detail, R.id.tv_order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_confirmReceive).getVisibility());

        Dialog codeDialog = arrivalDialogWithCodeSent(detail, "13900000023");
        // Chooses a code that differs from the issued one, whatever that code turned out to be.
        String wrong = "0000".equals(server.lastCode("13900000023")) ? "1111" : "0000";
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText(wrong);
        codeDialog.findViewById(R.id.btn_code_ok).performClick();
        // The refused code leaves the order at "4" and the detail open.
        waitFor(() -> "收件人验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", server.orderStatus("1003"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void afterADeliveryOnDutyTheNextOrderIsOfferedAndTheDutyCanEnd() {
        // Goes on duty and grabs 1001.
        Main main = OrderTakingTest.onDuty();
        main.findViewById(R.id.tv_operate).performClick();
        waitFor(() -> text(main, R.id.tv_operate).equals("进行中"));
        // the 40 s reload finds 1001 running: the detail opens and the bar leads to it
        shadowOf(main).getNextStartedActivity();
        // The 40 s reload finds 1001 running and sets the bar to 进入导航.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        waitFor(() -> text(main, R.id.tv_navi_jd).equals("进入导航"));
        CatchedOrderDetail detail = Robolectric.buildActivity(CatchedOrderDetail.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_confirmReceive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> detail.findViewById(R.id.btn_confirmArrived).getVisibility() == View.VISIBLE);
        Dialog codeDialog = arrivalDialogWithCodeSent(detail, "13900000021");
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText(server.lastCode("13900000021"));
        codeDialog.findViewById(R.id.btn_code_ok).performClick();
        waitFor(detail::isFinishing);

        // After delivery, Main returns to offering orders: the operate label reads 抢 and the bar
        // offers to stop.
        waitFor(() -> text(main, R.id.tv_operate).equals("抢") && text(main, R.id.tv_navi_jd).equals("停止接单"));
        assertEquals("1002", ((Order) ((ListView) main.findViewById(R.id.lv_orders)).getAdapter().getItem(0)).getOrderId());
        // Today's income in the driver stats rises above zero after the delivery.
        waitFor(() -> DriverApplication.getInstance().getDriverStats().getTodayIncome() > 0);
        // Tapping the bar ends duty, and the server's duty state becomes "0".
        main.findViewById(R.id.ll_navi_jd).performClick();
        waitFor(() -> text(main, R.id.tv_navi_jd).equals("开始接单"));
        assertEquals("0", server.dutyState("13800000001"));
        // on duty again, the offered orders are listed at once
        main.findViewById(R.id.ll_navi_jd).performClick();
        waitFor(() -> text(main, R.id.tv_operate).equals("抢"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_orders).getVisibility());
    }

    @Test
    public void aClosedDetailLeavesTheEventBusAndReleasesItsMap() {
        Intent intent = new Intent(app(), CatchedOrderDetail.class).putExtra("order", grab("13800000001", "1001"));
        ActivityController<CatchedOrderDetail> detail = Robolectric.buildActivity(CatchedOrderDetail.class, intent).setup();
        // Running queued work lets the route be drawn before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasRoute(detail.get()));
        // Destroying the activity unregisters it from EventBus and clears its map overlays.
        detail.destroy();
        assertFalse(EventBus.getDefault().isRegistered(detail.get()));
        assertTrue(((MapView) detail.get().findViewById(R.id.bmapView)).getMap().getOverlays().isEmpty());
    }

    /** Logs the driver in and grabs the order through the app's API; returns it as Catch hands it on. */
    static Order grab(String phone, String orderId) {
        // Logs in, grabs through the app's API and waits for the answer, then checks that the
        // server holds the order at "3".
        login(phone);
        Result grabbed = new Result();
        new OrderApiImpl().queryOrder("grab", Integer.parseInt(orderId), grabbed);
        waitFor(() -> grabbed.done);
        assertEquals("3", server.orderStatus(orderId));
        // The answer is wrapped in a one-element JSONArray so that Order.fromJsonArray parses it
        // as the app does.
        return new Order().fromJsonArray(new JSONArray().put(grabbed.data)).get(0);
    }

    static CatchedOrderDetail open(Order order) {
        Bundle extras = new Bundle();
        extras.putSerializable("order", order);
        Intent intent = new Intent(app(), CatchedOrderDetail.class).putExtras(extras);
        // Builds the detail with the order as a Serializable extra, then runs the main looper so
        // asynchronous drawing finishes before the caller checks it.
        CatchedOrderDetail detail = Robolectric.buildActivity(CatchedOrderDetail.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** Opens the arrival dialog and has it send the receiver a code. */
    private static Dialog arrivalDialogWithCodeSent(Activity detail, String receiver) {
        // Taps the arrival button and asks for a code, then waits for the send toast; the server
        // must hold a code for the receiver while the dialog stays open.
        detail.findViewById(R.id.btn_confirmArrived).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_send_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.lastCode(receiver) != null && dialog.isShowing());
        return dialog;
    }

    private static boolean hasRoute(Activity detail) {
        // A route is any overlay whose options are PolylineOptions.
        return ((MapView) detail.findViewById(R.id.bmapView)).getMap().getOverlays().stream()
                .anyMatch(o -> o.getOptions() instanceof PolylineOptions);
    }

    static List<String> markers(Activity detail) {
        List<String> points = new ArrayList<>();
        // Positions are read from each overlay's MarkerOptions rather than by checking for Marker
        // instances.
        for (Overlay o : ((MapView) detail.findViewById(R.id.bmapView)).getMap().getOverlays()) {
            if (o.getOptions() instanceof MarkerOptions) {
                points.add(((MarkerOptions) o.getOptions()).getPosition().toString());
            }
        }
        return points;
    }

    private static void assertDials(Activity detail, String number) {
        // Checks the dial Intent's action and its tel: data string.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
    }

    private static Intent assertNavigates(Activity detail, double sLat, double sLng, double eLat, double eLng) {
        // Runs queued work first, since the navigation Intent may be started from posted work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent navi = shadowOf(detail).getNextStartedActivity();
        assertEquals(BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
        // getDoubleExtra defaults to 0, so a missing coordinate fails the comparison.
        assertEquals(List.of(sLat, sLng, eLat, eLng), List.of(navi.getDoubleExtra("start_lat", 0),
                navi.getDoubleExtra("start_lng", 0), navi.getDoubleExtra("end_lat", 0), navi.getDoubleExtra("end_lng", 0)));
        return navi;
    }

    /** Counts the refresh events the app posts. */
    public static class Counter {
        /**
         * Number of OnOrderRefresh events received since this counter registered.
         */
        public int orderRefresh;
        /**
         * Number of OnDriverInfoRefresh events received since this counter registered.
         */
        public int driverInfoRefresh;

        Counter() {
            // Registering in the constructor means only events posted after creation are counted.
            EventBus.getDefault().register(this);
        }

        /**
         * EventBus delivers each event to the onEvent method whose parameter matches its type.
         */
        public void onEvent(OnOrderRefresh event) {
            orderRefresh++;
        }

        public void onEvent(OnDriverInfoRefresh event) {
            driverInfoRefresh++;
        }
    }
}
