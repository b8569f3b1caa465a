/*
 * Tests the earnings page Profit and the bank-card form OperateCard against the test server.
 * openProfit reaches Profit through the user center and waits until both the income adapter and
 * the private bankCard field are set, which shows that both server answers have arrived.
 * deliverToday completes a delivery today for the logged-in driver by calling the app's APIs in
 * server order. bankOnServer reads the saved card back, so tests check the stored data as well as
 * the screen.
 */
package com.prinevik.driver;

import static com.prinevik.driver.UserCenterTest.open;
import static com.prinevik.driver.UserCenterTest.openUserCenter;
import static com.prinevik.driver.UserCenterTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prinevik.driver.activity.OperateCard;
import com.prinevik.driver.activity.Profit;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.impl.DriverBankApiImpl;
import com.prinevik.driver.impl.OrderApiImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Earnings (Profit) and the bank card (OperateCard). */
@RunWith(RobolectricTestRunner.class)
public class ProfitTest extends AppTestBase {

    /** Opens Profit from the user center and waits for its income list and its card answer (no card: no change on screen). */
    static Profit openProfit() throws Exception {
        Profit profit = open(openUserCenter(), R.id.tv_profit, Profit.class);
        // Reflection is needed because a driver without a card gets an answer that changes nothing
        // on screen.
        Field card = Profit.class.getDeclaredField("bankCard");
        card.setAccessible(true);
        waitFor(() -> ((ListView) profit.findViewById(R.id.list)).getAdapter() != null && get(card, profit) != null);
        return profit;
    }

    /**
     * Wraps the checked exception so the read can be used inside the waitFor lambda.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The logged-in driver takes the order and delivers it with the receiver's code, today. */
    static void deliverToday(String id, String receiver) {
        // The steps must run in this order, because each server call expects the status the
        // previous one left: on duty, grab, pick up ("4"), send the receiver a code, complete
        // ("6") with that code, off duty.
        call(r -> new DriverApiImpl().updateDriverInfo("dayon", "", r));
        call(r -> new OrderApiImpl().queryOrder("grab", Integer.parseInt(id), r));
        call(r -> new OrderApiImpl().alterOrder(id, "4", "", r));
        call(r -> new DriverApiImpl().sendVerifiedCode(receiver, "2", r));
        assertEquals("订单已完成", call(r -> new OrderApiImpl().alterOrder(id, "6", server.lastCode(receiver), r)).message);
        call(r -> new DriverApiImpl().updateDriverInfo("dayoff", "", r));
    }

    static void type(OperateCard card, int field, String text) {
        ((EditText) card.findViewById(field)).setText(text);
    }

    static JSONObject bankOnServer() {
        // Returns the data part of the server's bank-info answer.
        return call(r -> new DriverBankApiImpl().getBankInfo(r)).data;
    }

    @Test
    public void profitShowsTotalsIncomeFromDeliveredOrdersAndTheCard() throws Exception {
        login("13800000001");
        deliverToday("1001", "13900000021");
        Profit profit = openProfit();
        assertEquals("18元", text(profit, R.id.tv_todayProfit));          // 15 + bonus 2 + allowance 1
        assertEquals("已到账     45", text(profit, R.id.tv_profit_ydz));   // 902 and 903
        assertEquals("未到账     31", text(profit, R.id.tv_profit_wdz));   // 901 and 1001
        ListView list = profit.findViewById(R.id.list);
        // Four rows: the new 1001 first, then the seeded 901, 902 and 903, ending with 903.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("订单号：1001"));
        assertTrue(row(list, 0).contains("收益:18元. (工时费：15元，打赏金额：2元，补贴：1元)"));
        assertTrue(row(list, 3).contains("订单号：903") && row(list, 3).contains("运送时间:50分钟"));

        // A stored card shows rl_card_empty and hides tv_card_empty, and the card text reads bank,
        // ID number, then the card number on a new line.
        assertEquals(View.VISIBLE, profit.findViewById(R.id.rl_card_empty).getVisibility());
        assertEquals(View.GONE, profit.findViewById(R.id.tv_card_empty).getVisibility());
        assertEquals("中国工商银行杭州文三路支行  330106198805121234\n6222021202001234567", text(profit, R.id.tv_card_info));
    }

    @Test
    public void driverWithoutCardAddsOneAfterAnIncompleteTry() throws Exception {
        login("13800000004");
        Profit profit = openProfit();
        // With no card the visibilities are reversed, and this driver has no income rows.
        assertEquals(View.VISIBLE, profit.findViewById(R.id.tv_card_empty).getVisibility());
        assertEquals(View.GONE, profit.findViewById(R.id.rl_card_empty).getVisibility());
        assertEquals(0, ((ListView) profit.findViewById(R.id.list)).getAdapter().getCount());

        OperateCard card = open(profit, R.id.tv_card_empty, OperateCard.class);
        assertEquals("添加银行卡", text(card, R.id.title));
        type(card, R.id.et_name, "赵敏");
        type(card, R.id.et_idcardno, "330105199507086655");
        type(card, R.id.et_khh, "招商银行杭州分行");         // no card number yet
        card.findViewById(R.id.btn_submit).performClick();
        // The incomplete form is refused locally: the toast shows, the form stays open, and the
        // server's bankno is still empty.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
        assertEquals("", bankOnServer().optString("bankno"));

        // Adding the card number completes the form, so the save succeeds, the form closes and
        // Profit shows the new card.
        type(card, R.id.et_cardno, "6225880112345678");
        card.findViewById(R.id.btn_submit).performClick();
        waitFor(card::isFinishing);
        assertEquals("银行卡保存成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> profit.findViewById(R.id.rl_card_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profit.findViewById(R.id.tv_card_empty).getVisibility());
        assertEquals("招商银行杭州分行  330105199507086655\n6225880112345678", text(profit, R.id.tv_card_info));
        assertEquals("赵敏", bankOnServer().optString("accountname"));
    }

    @Test
    public void changingTheCardKeepsTheHolderShownInTheForm() throws Exception {
        login("13800000001");
        Profit profit = openProfit();
        // The change form is prefilled with the current holder's name and ID number.
        OperateCard card = open(profit, R.id.btn_card_change, OperateCard.class);
        assertEquals("更换银行卡", text(card, R.id.title));
        assertEquals("张伟", text(card, R.id.et_name));
        assertEquals("330106198805121234", text(card, R.id.et_idcardno));
        type(card, R.id.et_cardno, "6228480402564890018");
        type(card, R.id.et_khh, "中国农业银行杭州分行");
        card.findViewById(R.id.btn_submit).performClick();
        waitFor(card::isFinishing);
        waitFor(() -> text(profit, R.id.tv_card_info).endsWith("6228480402564890018"));
        // Reading the server's copy shows that the holder was kept and only the bank details
        // changed.
        JSONObject bank = bankOnServer();
        assertEquals("张伟", bank.getString("accountname"));
        assertEquals("330106198805121234", bank.getString("idcardno"));
        assertEquals("中国农业银行杭州分行", bank.getString("bankname"));
    }
}
