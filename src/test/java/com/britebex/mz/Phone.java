/*
 * Static helpers shared by the Robolectric tests. setUp starts CatalogServer and gives every
 * MediaPlayer source a fixed length and preparation delay. open builds an activity from string
 * extras, runs its setup and then drains the main looper, while tap, started and dialog read the
 * results back. Views are looked up by id name through getIdentifier, so tests name them as in the
 * layouts.
 */
package com.britebex.mz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import catalog.CatalogServer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests set as the phone: the maker's server, the media player, the network, the clock. */
final class Phone {
    private Phone() {}

    /** The server's stand-in and a media player whose songs last 10 s and prepare in 0.5 s. */
    static void setUp() throws IOException {
        CatalogServer.start();
        songs(10_000, 500);
    }

    static void songs(int duration, int preparationDelay) {
        // The provider ignores the source, so every song gets the same duration and delay, both in
        // milliseconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration, preparationDelay));
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // Tests call this before a tap that should bring up NoConnectionDialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, String... extras) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent(screen, extras)).setup();
        // Idling for zero ms runs the tasks that the lifecycle calls have already posted, without
        // moving the clock.
        idle(0);
        return controller;
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /** The drawable resource that an image view shows. */
    static int icon(Activity activity, String idName) {
        // This only works for drawables created from a resource id, which the shadow records.
        return shadowOf(((ImageView) view(activity, idName)).getDrawable()).getCreatedFromResId();
    }

    static void tap(Activity activity, String idName) {
        view(activity, idName).performClick();
        idle(0);
    }

    /** The next screen or intent that the app started, or null. */
    static Intent started() {
        // Each call consumes one started intent, so consecutive calls return the intents in the
        // order they were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that was dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
