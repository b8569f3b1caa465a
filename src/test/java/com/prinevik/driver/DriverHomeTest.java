/*
 * Drives Main with the app's real API classes against the ApiServer's seeded data, which differs
 * per phone number. DriverInfo reloads its stats when an OnDriverInfoRefresh is posted on the
 * default EventBus. The ll_navi_jd tap toggles duty, and the result is checked in three places:
 * the tab text, the fragment in fl_content and server.dutyState. Orders are grabbed, delivered or
 * given up through OrderApiImpl calls that each wait for their answer. Screens opened from the
 * bottom bar are read from the started-activity queue with next, which consumes each intent.
 */
package com.prinevik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.Setting;
import com.prinevik.driver.activity.UserCenter;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.eventbus.OnDriverInfoRefresh;
import com.prinevik.driver.fragment.Catch;
import com.prinevik.driver.fragment.DriverInfo;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.impl.OrderApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import de.greenrobot.event.EventBus;

/** The duty-off home (DriverInfo) and going on and off duty from Main's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeTest extends AppTestBase {

    @Test
    public void homeShowsTheServersStatsAndReloadsThem() {
        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // 58 = 13 + 21 + 24, the seeded total, so this wait also marks the first load as finished.
        waitFor(() -> text(main, R.id.tv_total_income).equals("58元"));
        assertTrue(shown(main) instanceof DriverInfo);
        // seed history: yesterday 13 (not settled), 3 and 5 days ago 21 + 24 (settled)
        assertEquals("0元", text(main, R.id.tv_today_profit));
        assertEquals("13元", text(main, R.id.tv_yesterday_income));
        assertEquals("今日成交\n\n0", text(main, R.id.tv_today_num));
        assertEquals("昨日成交\n\n1", text(main, R.id.tv_yesterday_num));
        assertEquals("累计成交\n\n3", text(main, R.id.tv_total_num));
        assertEquals("撤单数\n\n0", text(main, R.id.tv_fail_num));
        assertEquals("总撤单数\n\n0", text(main, R.id.tv_total_fail_num));
        assertEquals("撤单率\n\n0%", text(main, R.id.tv_fail_rate));
        // The unsettled 13 is still to be paid, and the settled 21 + 24 = 45 appear as paid.
        assertEquals("尚未到账\n13元", text(main, R.id.tv_unpay));
        assertEquals("累计到账\n45", text(main, R.id.tv_total_pay));
        assertEquals("历史在线\n0小时", text(main, R.id.tv_history_online));
        // Hours and minutes are each shown as two separate digit views.
        assertEquals("00", text(main, R.id.tv_hours_tens) + text(main, R.id.tv_hours_ones));
        assertEquals("00", text(main, R.id.tv_minutes_tens) + text(main, R.id.tv_minutes_ones));

        // today: order 1002 delivered (20 + 2 allowance), order 1003 grabbed and given up
        deliver(1002, "13900000022");
        call(r -> new OrderApiImpl().queryOrder("grab", 1003, r));
        // Grabbing and then deleting an order counts as one cancel.
        call(r -> new OrderApiImpl().deleteOrder("1003", r));
        EventBus.getDefault().post(new OnDriverInfoRefresh());
        // 58 + 22 = 80 once today's delivery is included.
        waitFor(() -> text(main, R.id.tv_total_income).equals("80元"));
        assertEquals("22元", text(main, R.id.tv_today_profit));
        assertEquals("今日成交\n\n1", text(main, R.id.tv_today_num));
        assertEquals("累计成交\n\n4", text(main, R.id.tv_total_num));
        assertEquals("撤单数\n\n1", text(main, R.id.tv_fail_num));
        assertEquals("总撤单数\n\n1", text(main, R.id.tv_total_fail_num));
        // 1 cancel against 4 deals in total gives 25%.
        assertEquals("撤单率\n\n25%", text(main, R.id.tv_fail_rate));
        // Today's 22 joins the unsettled 13: 13 + 22 = 35.
        assertEquals("尚未到账\n35元", text(main, R.id.tv_unpay));
    }

    /**
     * This phone's seed has no deliveries, so the rate starts at 0%. After one cancel with no
     * deals it reads 100%.
     */
    @Test
    public void cancelRateWithoutDeliveries() {
        login("13800000004");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> text(main, R.id.tv_fail_rate).equals("0%"));
        call(r -> new OrderApiImpl().queryOrder("grab", 1004, r));
        call(r -> new OrderApiImpl().deleteOrder("1004", r));
        EventBus.getDefault().post(new OnDriverInfoRefresh());
        waitFor(() -> text(main, R.id.tv_fail_rate).equals("100%"));
        assertEquals("撤单数\n\n1", text(main, R.id.tv_fail_num));
    }

    @Test
    public void driverTheServerReportsWorkingIsSwitchedToOrderTaking() {
        login("13800000001");
        // Marking the driver on duty on the server before Main starts shows that Main takes the
        // server's state on start.
        call(r -> new DriverApiImpl().updateDriverInfo("dayon", "", r));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> text(main, R.id.tv_navi_jd).equals("停止接单"));
        assertTrue(shown(main) instanceof Catch);
        // the next tap ends the duty
        main.findViewById(R.id.ll_navi_jd).performClick();
        waitFor(() -> text(main, R.id.tv_navi_jd).equals("开始接单"));
        assertEquals("0", server.dutyState("13800000001"));
        assertTrue(shown(main) instanceof DriverInfo);
    }

    @Test
    public void dutyOnAndOffAndTheBottomBar() {
        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.ll_navi_jd).performClick();
        waitFor(() -> text(main, R.id.tv_navi_jd).equals("停止接单"));
        assertEquals("1", server.dutyState("13800000001"));
        assertTrue(shown(main) instanceof Catch);
        // The grab button's text appears once the order list has loaded on the Catch page.
        waitFor(() -> text(main, R.id.tv_operate).equals("抢"));

        main.findViewById(R.id.ll_navi_jd).performClick();
        waitFor(() -> text(main, R.id.tv_navi_jd).equals("开始接单"));
        assertEquals("0", server.dutyState("13800000001"));
        assertTrue(shown(main) instanceof DriverInfo);

        main.findViewById(R.id.ll_navi_setting).performClick();
        assertEquals(Setting.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.ll_navi_user).performClick();
        assertEquals(UserCenter.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void dutyTapIsRefusedWhileTwoOrdersAreCancelled() {
        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Set after setup and before the tap, so only the refusal check sees it.
        DriverApplication.cancelNum = 2;
        main.findViewById(R.id.ll_navi_jd).performClick();
        // The refusal is local: the toast is there without waiting, and the server is never asked.
        assertEquals("您还有订单未完成呢!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.dutyState("13800000001"));
        assertEquals("开始接单", text(main, R.id.tv_navi_jd));
    }

    @Test
    public void driverUnderReviewIsLockedOut() {
        login("13800000002");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Clearing toasts makes each assertion see only the toast from its own tap.
        ShadowToast.reset();
        main.findViewById(R.id.ll_navi_setting).performClick();
        assertEquals("账号审核中，请稍候!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        main.findViewById(R.id.ll_navi_user).performClick();
        assertEquals("账号审核中，请稍候!", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started a screen.
        assertNull(next(main));
        // the server refuses duty to a driver it has not approved
        main.findViewById(R.id.ll_navi_jd).performClick();
        // This toast comes from the server's answer, hence the wait.
        waitFor(() -> "账号未通过审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.dutyState("13800000002"));
        assertEquals("开始接单", text(main, R.id.tv_navi_jd));
    }

    /** Grabs, picks up and delivers an order with the receiver's code, through the app's API. */
    private static void deliver(int orderId, String receiver) {
        call(r -> new OrderApiImpl().queryOrder("grab", orderId, r));
        call(r -> new OrderApiImpl().alterOrder(String.valueOf(orderId), "4", "", r));
        call(r -> new DriverApiImpl().sendVerifiedCode(receiver, "2", r));
        Result done = call(r -> new OrderApiImpl().alterOrder(String.valueOf(orderId), "6", server.lastCode(receiver), r));
        assertEquals("订单已完成", done.message);
    }

    static Fragment shown(Main main) {
        // The page shown in the fl_content container, DriverInfo or Catch in these tests.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
