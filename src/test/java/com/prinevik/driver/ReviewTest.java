/*
 * Covers a driver whose registration failed review: Main shows the failed state and locks the
 * bottom bar, and the modify button opens Registe2 in edit mode, filled from the server.
 * Resubmitting puts the driver back under review, with the modify button hidden. showMain signs in
 * and drains the looper so the state is shown before checks, and assertBarLocked is shared with
 * both states. Editing reuses the login's verification code, so a newer code makes the server
 * refuse the edit.
 */
package com.prinevik.driver;

import static com.prinevik.driver.LoginTest.click;
import static com.prinevik.driver.LoginTest.signIn;
import static com.prinevik.driver.LoginTest.toastAfter;
import static com.prinevik.driver.LoginTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.Registe2;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.impl.DriverApiImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The review states on Main, and editing a failed registration. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends AppTestBase {

    /**
     * A driver the server keeps as failed review, with a stored registration to edit.
     */
    static final String FAILED = "13800000003";

    @Test
    public void failedDriverEditsTheRegistrationAndGoesBackUnderReview() throws Exception {
        // The edit screen handles photos, so storage and the media provider must be in place
        // first.
        RegistrationTest.deviceStorage();
        Main main = showMain(FAILED);
        assertEquals("审核未通过，请修改资料后重新提交", text(main, R.id.tv_register_status));
        assertBarLocked(main);

        click(main, R.id.btn_modify_info);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Registe2 edit = Robolectric.buildActivity(Registe2.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // editMode "1" marks Registe2 as editing, not registering anew.
        assertEquals("1", edit.editMode);
        assertEquals("王强", text(edit, R.id.et_realName));
        assertEquals("330104199011207788", text(edit, R.id.et_idCardNo));
        assertEquals("杭州市拱墅区湖墅南路66号", text(edit, R.id.et_address));
        Spinner vehicle = edit.findViewById(R.id.sp_vehicle), edu = edit.findViewById(R.id.sp_edu);
        assertEquals("其他", vehicle.getSelectedItem());
        assertEquals("初中", edu.getSelectedItem());
        // The stored card images load asynchronously, so the test waits until both fields are set
        // and both views show the 16-pixel-wide server images.
        waitFor(() -> field(edit, "cardImage1") != null && field(edit, "cardImage2") != null
                && RegistrationTest.shown(edit, R.id.iv_card1).getWidth() == 16
                && RegistrationTest.shown(edit, R.id.iv_card2).getWidth() == 16);

        type(edit, R.id.et_address, "杭州市拱墅区湖墅南路88号");
        // Row 2 of the education spinner is stored as "大专".
        edu.setSelection(2);
        click(edit, R.id.btn_registe);
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("0", server.driverState(FAILED));
        JSONObject stored = RegistrationTest.regInfo(FAILED);
        assertEquals("杭州市拱墅区湖墅南路88号", stored.getString("addr"));
        assertEquals("大专", stored.getString("education"));
        // Both photos go up again unchanged, with the width they came down with.
        assertEquals(16, RegistrationTest.photoWidth(stored.getString("idcard_img1")));
        assertEquals(16, RegistrationTest.photoWidth(stored.getString("idcard_img2")));

        Main again = Robolectric.buildActivity(Main.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的账号正在审核中，请耐心等待", text(again, R.id.tv_register_status));
        assertEquals(View.GONE, again.findViewById(R.id.btn_modify_info).getVisibility());
        assertBarLocked(again);
    }

    @Test
    public void editIsRefusedWithTheServersMessageWhenTheCodeWasReplaced() {
        Main main = showMain(FAILED);
        Result sent = new Result();
        // Issuing a fresh code replaces the one the login used, so the edit request carries a code
        // the server no longer accepts.
        new DriverApiImpl().sendVerifiedCode(FAILED, "11", sent);   // a newer code replaces the login's
        waitFor(() -> sent.done);
        // The toast repeats the server's refusal, and no screen opens.
        assertEquals("验证码错误", toastAfter(() -> click(main, R.id.btn_modify_info)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    static Main showMain(String phone) {
        Main main = Robolectric.buildActivity(Main.class, signIn(phone)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Under review or failed: no row of the bottom bar opens anything or puts the driver on duty. */
    static void assertBarLocked(Main main) {
        assertEquals("账号审核中，请稍候!", toastAfter(() -> click(main, R.id.ll_navi_setting)));
        assertEquals("账号审核中，请稍候!", toastAfter(() -> click(main, R.id.ll_navi_user)));
        assertEquals("账号未通过审核", toastAfter(() -> click(main, R.id.ll_navi_jd)));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Even the on-duty row leaves the server's duty state at "0".
        assertEquals("0", server.dutyState(DriverApplication.userPhone));
    }
}
