/*
 * Tests the Setting screen, which openSetting reaches from Main's bottom bar after logging in.
 * Five alert switches mirror keys s1 to s5 in the "settings" preferences. Each toggle is stored
 * locally at once and then sent to the server, which keeps them as one string of digits in switch
 * order. The same screen also dials the hotline and logs each call, and checks for updates against
 * the version the server reports.
 */
package com.prinevik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.prinevik.driver.activity.Login;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.Setting;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Each test starts from openSetting, so a login and Main's bottom bar are always on the path.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTestBase {

    static final String PHONE = "13800000001";
    /**
     * Order matters: index i is key s(i+1) locally and digit i in the server's setting string.
     */
    static final int[] SWITCHES = {R.id.sw_s1, R.id.sw_s2, R.id.sw_s3, R.id.sw_s4, R.id.sw_s5};

    /** Logs in and opens Setting from Main's bottom bar. */
    static Setting openSetting() {
        login(PHONE);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.ll_navi_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Setting.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Setting.class, next).setup().get();
    }

    static SharedPreferences settings() {
        return app().getSharedPreferences("settings", 0);
    }

    @Test
    public void switchesShowAndStoreTheAlertSettingsOnPhoneAndServer() {
        // Keys that are absent show as checked, so only s2 and s4 start off.
        settings().edit().putString("s2", "0").putString("s4", "0").commit();
        Setting setting = openSetting();
        boolean[] shown = new boolean[5];
        for (int i = 0; i < 5; i++) shown[i] = ((Switch) setting.findViewById(SWITCHES[i])).isChecked();
        assertTrue(Arrays.equals(new boolean[]{true, false, true, false, true}, shown));

        // Turning s2 on stores "1" at once; the server's string follows asynchronously, with digit
        // 2 changing from 11111-with-s4-off to "11101".
        setting.findViewById(R.id.sw_s2).performClick();
        assertEquals("1", settings().getString("s2", null));
        waitFor(() -> "11101".equals(server.setting(PHONE)));

        setting.findViewById(R.id.sw_s5).performClick();
        assertEquals("0", settings().getString("s5", null));
        // Turning s5 off changes only the last digit, "11101" to "11100".
        waitFor(() -> "11100".equals(server.setting(PHONE)));
        assertFalse(((Switch) setting.findViewById(R.id.sw_s5)).isChecked());
    }

    @Test
    public void toggleWithAnExpiredLoginKeepsTheSwitchLocallyAndAsksToLogInAgain() {
        Setting setting = openSetting();
        DriverApplication.token = "expired";
        setting.findViewById(R.id.sw_s3).performClick();
        // The switch is stored locally before the server answers, so an expired login doesn't undo
        // it.
        assertEquals("0", settings().getString("s3", null));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已过期，请重新登录",
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The server kept nothing for this driver, because the update was refused.
        assertNull(server.setting(PHONE));
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(Login.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void hotlineOpensTheDialerAndRecordsEachCall() {
        Setting setting = openSetting();
        for (int call = 0; call < 2; call++) {
            setting.findViewById(R.id.tv_hotline).performClick();
            Intent dial = shadowOf(setting).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:4000000000", dial.getDataString());
        }
        String calls = app().getSharedPreferences("count", 0).getString("phoneTime", "");
        // Each call appends "0:<number>:<19-character time>" to phoneTime, entries joined by ";",
        // so two clicks leave exactly two entries.
        assertTrue(calls, calls.matches("0:4000000000:[-0-9 :]{19};0:4000000000:[-0-9 :]{19}"));
    }

    @Test
    public void checkForUpdateSaysUpToDateOrOffersTheServersVersion() {
        Setting setting = openSetting();
        setting.findViewById(R.id.tv_check_update).performClick();
        // The up-to-date result is only a toast, with no dialog.
        waitFor(() -> "当前已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(ShadowDialog.getLatestDialog());

        // Once the server reports a different version, the check answers with a dialog instead of
        // a toast.
        server.setVersion("2", "0");
        setting.findViewById(R.id.tv_check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("新版本", ((TextView) offer.findViewById(R.id.tv_dialog_title)).getText().toString());
    }
}
