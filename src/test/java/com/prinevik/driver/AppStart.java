/*
 * Starts an ApiServer on the port given by the server.port property, or on any free port, and
 * points the app at it before the launcher Welcome is built. It then repeatedly waits for the
 * current screen to start another activity and builds that one with its intent. It stops when
 * nothing is started in time or the intent names no component. The final screen's visible texts
 * are printed, and its decor view is drawn into a PNG.
 */
package com.prinevik.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevik.driver.activity.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apiserver.ApiServer;

/**
 * The start command (see README): the server stand-in on a free local port, then the app's launcher
 * under Robolectric pointed at it. Follows the screens the app opens, prints the one it ends on and
 * writes its picture to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives 0 when the property is absent, and port 0 lets the system pick
        // a free port.
        ApiServer server = ApiServer.start(Integer.getInteger("server.port", 0));
        // Set before Welcome is built, so requests made during the first screen's setup already go
        // to this server.
        System.setProperty("driver.api.host", server.host());
        System.out.println("Server stand-in on http://" + server.host());
        Activity activity = Robolectric.buildActivity(Welcome.class).setup().get();
        Intent next;
        while (true) {
            // Polls for at most 100 rounds, each advancing the main looper clock 50ms and sleeping
            // 20ms for background answers: up to 5 seconds of looper time and about 2 seconds of
            // real time. Peeking leaves the intent queued.
            for (int i = 0; i < 100 && (next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            // This takes the intent off the shared started-activity queue, so the next round waits
            // for a newly started one.
            next = shadowOf(activity).getNextStartedActivity();
            // A missing or implicit intent ends the walk on the current screen.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // Passing the original intent hands its extras to the new screen.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen shown: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // A decor view that was never laid out has width 0; it then gets measured and laid out at
        // exactly 480x800 so there is something to draw.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target", "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        // Stop is reached only when nothing above threw.
        server.stop();
    }

    /**
     * Walks the tree depth first and prints every non-empty TextView, including subclasses such as
     * buttons and edit fields. An invisible or gone view is skipped together with its whole
     * subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
