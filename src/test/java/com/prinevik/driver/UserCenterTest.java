/*
 * Tests the user center reached from Main's bottom bar and the order history it opens, under
 * Robolectric. Screens are chained by hand: a click only queues an intent on the shadow activity,
 * and next() checks its target class and passes it to Robolectric.buildActivity to create the
 * following screen. List rows are read as all their TextView texts joined by "|". A
 * pull-to-refresh is imitated by calling the SwipeRefreshLayout's private listener. Each test
 * first logs in a phone number through the base class, and server changes between screens are made
 * with call(...) through the app's own API classes.
 */
package com.prinevik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinevik.driver.activity.CatchedOrder;
import com.prinevik.driver.activity.Login;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.MsgCenter;
import com.prinevik.driver.activity.OrderDetail;
import com.prinevik.driver.activity.Profit;
import com.prinevik.driver.activity.UserCenter;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.impl.OrderApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** User center (from Main's bottom bar) and the order history it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends AppTestBase {

    /** Opens Main for the logged-in driver, waits for its stats and taps the bottom bar's user button. */
    static UserCenter openUserCenter() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Waiting until the application's stats carry the logged-in phone makes sure Main's stats
        // request has finished before the bar is tapped.
        waitFor(() -> DriverApplication.userPhone.equals(DriverApplication.getInstance().getDriverStats().getMobileNo()));
        main.findViewById(R.id.ll_navi_user).performClick();
        // The click only queued an intent; building UserCenter from it gives the activity the
        // extras a real launch would carry.
        return Robolectric.buildActivity(UserCenter.class, next(main, UserCenter.class)).setup().get();
    }

    /** Taps the row and builds the screen it starts. */
    static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be checked only once and in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** All texts of a list row, joined by "|". */
    static String row(ListView list, int position) {
        StringBuilder sb = new StringBuilder();
        // A null convertView makes the adapter inflate a fresh row for the position, whatever the
        // list has laid out on screen.
        texts(list.getAdapter().getView(position, null, list), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // Texts are collected depth-first, each followed by "|": a row holding the texts 901 and A
        // reads "901|A|". Buttons count too, because they are TextViews.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Pulls the list down: the layout calls its refresh listener as a finger's pull does. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener is kept in the private field mListener and has no getter; if that field is
        // absent, getDeclaredField throws NoSuchFieldException and the test fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, so the later assertFalse proves the screen itself turned
        // it off after reloading.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void rowsOpenTheirScreensAndConfirmedLogoutReturnsToLogin() {
        login("13800000001");
        UserCenter center = openUserCenter();
        // Each row click queues one intent; next() checks and consumes it, so the following
        // click's intent is the one read.
        center.findViewById(R.id.tv_profit).performClick();
        next(center, Profit.class);
        center.findViewById(R.id.tv_history).performClick();
        next(center, CatchedOrder.class);
        center.findViewById(R.id.tv_msg).performClick();
        next(center, MsgCenter.class);

        center.findViewById(R.id.tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // A confirmed logout must clear the token in two places, the in-memory field and the TOKEN
        // key in the driverInfo prefs.
        assertEquals("", DriverApplication.token);
        assertNull(center.getSharedPreferences("driverInfo", 0).getString("TOKEN", null));
        next(center, Login.class);
        assertTrue(center.isFinishing());
    }

    @Test
    public void cancelledLogoutKeepsTheLogin() {
        // login returns the token it obtained; after a cancel that token must remain both in
        // memory and in the prefs.
        String token = login("13800000004");
        UserCenter center = openUserCenter();
        center.findViewById(R.id.tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(token, DriverApplication.token);
        assertEquals(token, center.getSharedPreferences("driverInfo", 0).getString("TOKEN", null));
        assertNull(shadowOf(center).getNextStartedActivity());
        assertFalse(center.isFinishing());
    }

    @Test
    public void historyListsTheDriversOrdersRefreshesAndOpensADetail() throws Exception {
        login("13800000001");
        CatchedOrder history = open(openUserCenter(), R.id.tv_history, CatchedOrder.class);
        ListView list = history.findViewById(R.id.list);
        SwipeRefreshLayout spinner = history.findViewById(R.id.container);
        // The adapter is set only when the history reply arrives, so its presence marks the end of
        // the first load.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(row(list, 0).startsWith("901|"));
        assertTrue(row(list, 2).contains("发件人:徐先生"));
        assertFalse(spinner.isRefreshing());

        // a new order grabbed meanwhile shows after a pull
        call(r -> new DriverApiImpl().updateDriverInfo("dayon", "", r));
        assertEquals("抢单成功", call(r -> new OrderApiImpl().queryOrder("grab", 1002, r)).message);
        pull(spinner);
        // A count of 4 rather than 7 shows that the pull replaced the list instead of appending to
        // it.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertFalse(spinner.isRefreshing());
        assertTrue(row(list, 0).startsWith("1002|") && row(list, 0).contains("获得收益:20元"));

        // With 1002 now on top, order 901 has moved from position 0 to position 1; the trailing 1
        // is only the click's id argument.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);   // order 901
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, next(history, OrderDetail.class)).setup().get();
        assertEquals("订单号:901", text(detail, R.id.item_order_no));
        assertEquals("目标状态:已签收\n运输方式:司机送", text(detail, R.id.item_order_status));
        // The five spaces between name and phone and the "\n" before the address must match the
        // screen's text exactly.
        assertEquals("发件人:陈先生     13900000011\n地址:杭州市西湖区教工路18号", text(detail, R.id.item_order_senderInfo));
        assertEquals("收件人:林女士     13900000031\n地址:杭州市西湖区文二路99号", text(detail, R.id.item_order_receiverInfo));
        assertTrue(text(detail, R.id.item_order_expressageInfo).startsWith("物品重量:1     物品名称:文件"));
        assertTrue(text(detail, R.id.item_order_other).endsWith("重量:1公斤"));
        assertEquals("金额:12元", text(detail, R.id.item_order_charge));
        ImageView pic1 = detail.findViewById(R.id.iv_pic1), pic2 = detail.findViewById(R.id.iv_pic2);
        // The sender photos load asynchronously, so the test waits for both drawables; the third
        // slot is expected to stay empty for this order.
        waitFor(() -> pic1.getDrawable() != null && pic2.getDrawable() != null);
        assertNull(((ImageView) detail.findViewById(R.id.iv_pic3)).getDrawable());
    }
}
