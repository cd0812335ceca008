/*
 * Replays a user session on the app and saves a picture of where it ends. screens works as the
 * back stack: settle opens each activity the app has started, pauses the one it covers, drops
 * finished ones and resumes whatever they uncover. wait3s follows every launch, tap and resume so
 * both the looper clock and background threads move on. At the end the top screen's decor view and
 * any showing dialog are drawn into one bitmap and saved as a PNG.
 */
package com.britebex.mz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import catalog.CatalogServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start: Robolectric stands for the phone. It launches SplashScreen as the launcher
 * would, runs the clock past the splash, prints the screen and dialog on top and writes
 * target/screen.png. -Dtap=a,b,... taps the views with those id names (or "back") in order, on the
 * dialog on top, else on the screen, and id=text types the text into it; the phone opens each
 * screen that the app starts. -Doffline: the phone has no network; -Dgrant: the storage
 * permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        // The server must be running before any screen opens, because the app's https requests to
        // the catalog host are routed to it.
        CatalogServer.start();
        // Every media source reports a 180 s duration and a 500 ms preparation delay, so players
        // prepare the same way whatever they load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 500));
        if (System.getProperty("offline") != null) Phone.offline();
        if (System.getProperty("grant") != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        screens.push(Robolectric.buildActivity(SplashScreen.class, launcher).setup());
        wait3s();
        // An empty property splits into one empty entry, which is skipped.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) continue;
            // settle runs before each tap so the tap lands on whatever screen the previous tap
            // opened.
            Activity top = settle();
            Dialog dialog = dialogOnTop();
            if (tap.equals("back")) {
                if (dialog != null) dialog.onBackPressed(); else top.onBackPressed();
            } else {
                // Splitting at the first = only lets typed text contain = itself.
                String[] typed = tap.split("=", 2);
                int id = top.getResources().getIdentifier(typed[0], "id", top.getPackageName());
                View view = dialog != null ? dialog.findViewById(id) : top.findViewById(id);
                // When the dialog lacks the id, the lookup falls back to the screen, so taps can
                // still reach views behind a showing dialog.
                if (view == null) view = top.findViewById(id);
                System.out.println("tap " + tap + (view == null ? ": no such view" : ""));
                // Typing assumes the view is a TextView; the cast throws otherwise.
                if (view != null && typed.length == 2) ((TextView) view).setText(typed[1]);
                else if (view != null) view.performClick();
            }
            wait3s();
        }
        Activity top = settle();
        Dialog dialog = dialogOnTop();
        System.out.println("screen on top: " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finished)" : ""));
        System.out.println("dialog on top: " + (dialog == null ? "none" : dialog.getClass().getSimpleName()));
        // list() returns null when download/ does not exist, and then nothing is printed.
        String[] saved = new File(Environment.getExternalStorageDirectory(), "download").list();
        if (saved != null) System.out.println("saved in download/: " + String.join(", ", saved));
        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // The dialog window is stretched to full width and laid out again, then drawn centred
            // vertically, so with a 640-high screen and a 200-high dialog it is shifted down by
            // 220.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ShadowLooper.idleMainLooper();
            View window = dialog.getWindow().getDecorView();
            canvas.translate(0, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }

    /**
     * Controllers of the activities opened so far, with the most recent at the head.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** The phone's part: opens each screen that the app started and goes back past the finished ones. */
    private Activity settle() throws Exception {
        Intent next;
        // Drains every intent started since the last call; an intent without a component names no
        // screen to open, so it is only printed.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("intent sent: " + next);
                continue;
            }
            // The current top is paused before the new screen is set up, unless it is already
            // finishing.
            if (!screens.peek().get().isFinishing()) screens.peek().pause();
            // The class is loaded by name from the intent's component and must be an Activity, or
            // asSubclass throws.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screens.push(Robolectric.buildActivity(screen, next).setup());
            wait3s();
        }
        ActivityController<? extends Activity> top = screens.peek();
        screens.removeIf(screen -> screen.get().isFinishing() && screens.size() > 1);
        // A changed head means the old top was finished and dropped, so the screen it uncovered is
        // resumed.
        if (screens.peek() != top) {
            screens.peek().resume();
            wait3s();
        }
        return screens.peek().get();
    }

    /** Three seconds of the phone's clock, and real time for the app's background tasks. */
    private static void wait3s() throws InterruptedException {
        // Advances the looper clock by 3 s, then sleeps 20 times 25 ms of real time, running
        // whatever background work has posted to the main looper after each sleep.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Dialog dialogOnTop() {
        // Only the latest dialog counts, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
