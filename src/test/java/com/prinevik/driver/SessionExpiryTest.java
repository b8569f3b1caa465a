/*
 * Checks the two failure paths shared by every API call through BaseApi. An answer of -500, given
 * when the driver has signed in again elsewhere, must show ConfirmDialog on each screen;
 * confirming opens Login and finishes the screen. A response that isn't the API's JSON must end in
 * a failure carrying a parse-error message rather than in success.
 */
package com.prinevik.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.prinevik.driver.activity.Login;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.Profit;
import com.prinevik.driver.api.model.RequestInfo;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.config.ApiConfig;
import com.prinevik.driver.impl.BaseApi;
import com.prinevik.driver.widget.ConfirmDialog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A request answered with -500 shows ConfirmDialog, whose confirm opens Login; an answer that can't be read fails. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest extends AppTestBase {

    @Test
    public void screensWithAnExpiredLoginLeadBackToLogin() {
        String stale = login("13800000001");
        // Signing in again invalidates the first token; restoring it makes every request from the
        // screens below use an expired login.
        login("13800000001");            // signed in again elsewhere: the first login expires
        DriverApplication.token = stale;

        for (Class<? extends Activity> screen : java.util.List.of(Main.class, Profit.class)) {
            // Clearing dialogs per screen keeps Main's dialog from satisfying the wait for Profit.
            ShadowDialog.reset();
            Activity a = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("登录已过期，请重新登录",
                    ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
            dialog.findViewById(R.id.btn_dialog_confirm).performClick();
            assertEquals(Login.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void anAnswerThatIsNotTheApisFailsInsteadOfSucceeding() {
        RequestInfo page = new RequestInfo();
        // An HTML page on the same host stands in for an answer the API can't parse.
        page.setUrl(ApiConfig.HOST + "/download/agree-user.html");
        page.setMethod(HttpRequest.HttpMethod.POST);
        page.setParams(new RequestParams());
        Result r = call(res -> new BaseApi().execute(page, res));
        // No data and the parse-error message: the call failed instead of reporting an empty
        // success.
        assertNull(r.data);
        assertEquals("数据解析异常", r.message);
    }
}
