/*
 * Drives the Welcome screen's update offer under Robolectric. Each test sets the version the test
 * server announces, starts Welcome as a returning user and waits for the offer dialog, then clicks
 * confirm or cancel. A confirmed download is checked through its progress notification, the file
 * written under external storage and the install intent. Whether that intent is sent depends on
 * the archive info the shadow package manager holds for the file, so downloadedPackageIs must run
 * before the confirm click. A cancelled optional offer is followed to the next screen, while a
 * forced offer must stay open.
 */
package com.prinevik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.prinevik.driver.activity.Login;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {

    /**
     * Two distinct signatures: APP_SIG is installed as the app's own, and OTHER_SIG marks a
     * package signed by anyone else.
     */
    static final Signature APP_SIG = new Signature("0a0b0c"), OTHER_SIG = new Signature("0d0e0f");
    /**
     * The exact body the downloaded file must hold, compared as UTF-8 text after the download
     * ends.
     */
    static final String SERVED = "placeholder update package for version 1";

    static File apk() {
        return new File(Environment.getExternalStorageDirectory() + "/chejisong/apk/", "driver.apk");
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** What the platform's package parser reports for the downloaded file; the app is signed with APP_SIG. */
    static void downloadedPackageIs(String packageName, Signature sig) {
        // Gives the installed app a known signature, so a downloaded archive has a fixed value to
        // be compared against.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{APP_SIG};
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{sig};
        // Archive info is tied to the absolute apk() path, so it applies only when the app parses
        // exactly that file.
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk().getAbsolutePath(), archive);
    }

    /** A returning user's start; waits for the update offer. */
    static ActivityController<Welcome> startWithOffer() {
        // commit() writes the flag before Welcome is built, so Welcome reads it already set when
        // it starts.
        app().getSharedPreferences("isFirst", 0).edit().putBoolean("isfirst", false).commit();
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
        // The offer needs a server round trip first, so the test polls until the latest dialog
        // exists and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return welcome;
    }

    static Welcome confirmAndDownload() {
        Welcome welcome = startWithOffer().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // The progress notification is read right after the click, under id 0, before the download
        // can end and remove it.
        Notification progress = notifications().getNotification(0);
        assertEquals("driver.apk", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification going away is the only sign that the download finished; the file and
        // intent checks depend on it.
        waitFor(() -> notifications().size() == 0);
        return welcome;
    }

    @Test
    public void confirmDownloadsTheUpdateWithProgressAndOffersItToTheInstaller() throws Exception {
        // isForce "0" makes this an optional offer.
        server.setVersion("2", "0");
        // Archive info carrying this app's package name and signature is the only case in which an
        // install is expected.
        downloadedPackageIs(app().getPackageName(), APP_SIG);
        Welcome welcome = confirmAndDownload();
        assertEquals(SERVED, new String(Files.readAllBytes(apk().toPath()), StandardCharsets.UTF_8));
        Intent install = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // offered once
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aDownloadThatIsNotThisAppOrNotSignedLikeItIsNotInstalled() throws Exception {
        server.setVersion("3", "0");
        // the served placeholder itself is no package; then one of another app; then one signed by someone else
        String[][] cases = {null, {"com.other.app", "app"}, {app().getPackageName(), "other"}};
        for (String[] c : cases) {
            // A null case registers nothing, so the file has no archive info; each later case
            // overwrites the info at the same path.
            if (c != null) downloadedPackageIs(c[0], c[1].equals("app") ? APP_SIG : OTHER_SIG);
            Welcome welcome = confirmAndDownload();
            // The file still holds the served body, which proves the download ran even though no
            // install follows.
            assertEquals(SERVED, new String(Files.readAllBytes(apk().toPath()), StandardCharsets.UTF_8));
            assertNull(shadowOf(welcome).getNextStartedActivity());
        }
    }

    @Test
    public void cancellingAnOptionalUpdateGoesOnToLoginOrMain() {
        server.setVersion("2", "0");
        // With no login yet, cancelling leads to Login; after login(...) the same cancel leads to
        // Main.
        assertEquals(Login.class.getName(), cancelOffer());
        login("13800000004");
        assertEquals(Main.class.getName(), cancelOffer());
    }

    /**
     * Returns the class name of the screen Welcome starts after a cancel. destroy() releases that
     * Welcome, so the next call's Welcome and dialog are the latest ones.
     */
    String cancelOffer() {
        ActivityController<Welcome> welcome = startWithOffer();
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(offer.isShowing());
        assertTrue(welcome.get().isFinishing());
        String next = shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName();
        welcome.destroy();
        return next;
    }

    @Test
    public void aForcedUpdateCannotBeSkipped() {
        // isForce "1" makes the offer forced.
        server.setVersion("2", "1");
        Welcome welcome = startWithOffer().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        // Cancelling twice shows that every cancel is refused with the toast and leaves the same
        // dialog open, not just the first one.
        for (int i = 0; i < 2; i++) {
            offer.findViewById(R.id.btn_dialog_cancel).performClick();
            assertEquals("当前版本已经不能使用啦！请更新！", ShadowToast.getTextOfLatestToast());
            assertTrue(offer.isShowing());
        }
        // Neither a back press nor ten seconds of main-looper time may move Welcome on or finish
        // it.
        offer.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }
}
