/*
 * Reaches both screens the way a driver does: a fresh Setting is built and one of its rows is
 * tapped through open, imported from UserCenterTest. The feedback tests pin down the counter's
 * rule: ASCII characters weigh half, all others weigh one, a half is rounded up, the limit is 200,
 * and input over the limit is trimmed right before the cursor. Submitted feedback is checked on
 * the ApiServer, which keeps each entry as "phone: text" in arrival order. The About test needs no
 * login.
 */
package com.prinevik.driver;

import static com.prinevik.driver.UserCenterTest.open;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.prinevik.driver.activity.AboutUs;
import com.prinevik.driver.activity.Advise;
import com.prinevik.driver.activity.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Feedback (Advise) and About (AboutUs), both opened from Setting. */
@RunWith(RobolectricTestRunner.class)
public class AdviseTest extends AppTestBase {

    /**
     * Every call builds a new Setting, so no state carries over from an earlier screen.
     */
    private static <T extends android.app.Activity> T fromSetting(int row, Class<T> screen) {
        return open(Robolectric.buildActivity(Setting.class).setup().get(), row, screen);
    }

    @Test
    public void feedbackIsStoredOnTheServerAndBlankIsRefused() {
        login("13800000001");
        Advise advise = fromSetting(R.id.tv_advise, Advise.class);
        EditText edit = advise.findViewById(R.id.et_advise);
        assertEquals("你还可输入200字", text(advise, R.id.tv_wordlimit));

        edit.setText("   ");
        advise.findViewById(R.id.btn_submit).performClick();
        // Whitespace-only input counts as blank; the expected toast text includes its trailing
        // space exactly.
        assertEquals("反馈内容不能为空 ", ShadowToast.getTextOfLatestToast());

        edit.setText("App很好用，希望加夜间模式");
        advise.findViewById(R.id.btn_submit).performClick();
        // Checked straight after the tap, without waiting, so the field is cleared before the
        // server has answered.
        assertEquals("", edit.getText().toString());
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        edit.setText("导航偶尔偏移");
        // Clearing the toasts keeps the next wait from being satisfied by the first submission's
        // thank-you toast.
        ShadowToast.reset();
        advise.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        List<String> expected = Arrays.asList("13800000001: App很好用，希望加夜间模式", "13800000001: 导航偶尔偏移");
        assertEquals(expected, server.feedback());
    }

    @Test
    public void countWeighsAsciiHalfAndInputOverTheLimitIsCutAtTheCursor() {
        login("13800000004");
        Advise advise = fromSetting(R.id.tv_advise, Advise.class);
        EditText edit = advise.findViewById(R.id.et_advise);
        edit.setText("Hi, 你好");                     // 4 ASCII count 2, 2 others count 2
        // 4 ASCII characters weigh 2 and the two Chinese characters weigh 2, so 200 - 4 = 196
        // remain.
        assertEquals("你还可输入196字", text(advise, R.id.tv_wordlimit));
        edit.setText("abc");                          // 1.5 rounds to 2
        assertEquals("你还可输入198字", text(advise, R.id.tv_wordlimit));

        edit.setText("一".repeat(190));
        edit.setSelection(10);
        edit.getText().insert(10, "二".repeat(20));  // 210: the last 10 typed before the cursor go
        assertEquals("一".repeat(10) + "二".repeat(10) + "一".repeat(180), edit.getText().toString());
        // The cursor sat at 30 after the insert and moves back by the 10 characters removed,
        // ending at 20.
        assertEquals(20, edit.getSelectionStart());
        assertEquals("你还可输入0字", text(advise, R.id.tv_wordlimit));

        edit.setText("一".repeat(150) + "x".repeat(100));   // exactly 200 fits
        // 150 Chinese characters weigh 150 and 100 ASCII weigh 50, which is exactly 200, so all
        // 250 characters are kept.
        assertEquals(250, edit.length());
        assertEquals("你还可输入0字", text(advise, R.id.tv_wordlimit));
    }

    @Test
    public void aboutShowsTheManifestsVersionName() {
        AboutUs about = fromSetting(R.id.tv_about, AboutUs.class);
        // The expected text follows the version name declared in the manifest.
        assertEquals("版本号: V 1.0", text(about, R.id.tv_version));
    }
}
