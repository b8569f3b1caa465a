/*
 * Tests the two list screens that show server texts: MsgCenter, opened from the user center, and
 * CommenProblem, opened from Setting. Both wait for the first load to set an adapter and stop the
 * refresh spinner, then check the count and each row's text as read by row. Both then run
 * pullFailsThenReloads, which toggles the server out of service around two pulls. The helper
 * checks that a failed refresh keeps the shown list and a later one replaces the adapter.
 */
package com.prinevik.driver;

import static com.prinevik.driver.UserCenterTest.open;
import static com.prinevik.driver.UserCenterTest.openUserCenter;
import static com.prinevik.driver.UserCenterTest.pull;
import static com.prinevik.driver.UserCenterTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prinevik.driver.activity.CommenProblem;
import com.prinevik.driver.activity.MsgCenter;
import com.prinevik.driver.activity.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The server's texts: messages (MsgCenter) and common questions (CommenProblem). */
@RunWith(RobolectricTestRunner.class)
public class TextsTest extends AppTestBase {

    /** A pull while the server is out of service shows the failure and keeps the list; a later pull reloads it. */
    private static void pullFailsThenReloads(Activity screen, int count) throws Exception {
        ListView list = screen.findViewById(R.id.list);
        SwipeRefreshLayout spinner = screen.findViewById(R.id.container);
        // The adapter is kept so the checks can tell by identity whether a pull replaced the list.
        ListAdapter shown = list.getAdapter();
        server.setOutOfService(true);
        pull(spinner);
        waitFor(() -> "亲！网络可能有点问题哦！".equals(ShadowToast.getTextOfLatestToast()));
        // A failed pull must still stop the spinner, or it would keep turning.
        assertFalse(spinner.isRefreshing());
        // The same adapter instance means the failure left the rows in place.
        assertSame(shown, list.getAdapter());

        server.setOutOfService(false);
        pull(spinner);
        // A successful pull always installs a new adapter, so waiting for a different instance
        // waits for the reload.
        waitFor(() -> list.getAdapter() != shown);
        assertFalse(spinner.isRefreshing());
        assertEquals(count, list.getAdapter().getCount());
    }

    @Test
    public void messagesListTheServersNewsAndRefresh() throws Exception {
        login("13800000001");
        MsgCenter messages = open(openUserCenter(), R.id.tv_msg, MsgCenter.class);
        ListView list = messages.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertFalse(((SwipeRefreshLayout) messages.findViewById(R.id.container)).isRefreshing());
        assertEquals(2, list.getAdapter().getCount());
        // Each message row reads title, time and body, one per line.
        assertTrue(row(list, 0).startsWith("系统通知\n2015-06-01 09:00\n欢迎加入我们的配送团队！"));
        assertTrue(row(list, 1).startsWith("安全提示\n2015-06-10 08:30\n近期多雨"));
        pullFailsThenReloads(messages, 2);
    }

    @Test
    public void commonQuestionsListTheServersAnswersAndRefresh() throws Exception {
        login("13800000004");
        // CommenProblem is reached from Setting built directly, not through Main.
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        CommenProblem questions = open(setting, R.id.tv_question, CommenProblem.class);
        ListView list = questions.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertFalse(((SwipeRefreshLayout) questions.findViewById(R.id.container)).isRefreshing());
        assertEquals(3, list.getAdapter().getCount());
        // Each question row reads the question, then the answer on the next line.
        assertTrue(row(list, 0).startsWith("如何抢单？\n点击底部“开始接单”"));
        assertTrue(row(list, 2).startsWith("收益什么时候到账？\n完成的订单收益每周结算一次"));
        pullFailsThenReloads(questions, 3);
    }
}
