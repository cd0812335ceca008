/*
 * Robolectric tests of SoundActivity, the album player, each opened through the Phone helper with
 * album, num and language extras, then driven by taps and by idling the clock. The tests read the
 * activity's fields directly (cdd, url, n, repeat, soundPlayer, lowConnexion, compteurAds, alb,
 * lenthAlb), so those fields must stay visible to this package. They cover streaming, seeking, the
 * repeat modes, favourites, download permission, lyrics revealed through the banner and back
 * handling. The last test covers the timer and random helpers that each of the three player
 * activities carries.
 */
package com.britebex.mz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from a freshly set-up Phone helper.
        Phone.setUp();
    }

    /**
     * num is the zero-based song index: "2" plays file 3.mp3 and the title Song 3, as the first
     * test checks.
     */
    private static SoundActivity player(String album, String num, String language) {
        return Phone.open(SoundActivity.class, "album", album, "num", num, "language", language).get();
    }

    /**
     * The action bar's custom view must be a TextView, or the cast fails.
     */
    private static String title(SoundActivity player) {
        ActionBar bar = player.getSupportActionBar();
        return ((TextView) bar.getCustomView()).getText().toString();
    }

    @Test
    public void streamsTheSongWithLoadingDialogControlsAndRepeat() {
        SoundActivity player = player("ALB1", "2", "_en");
        // The loading dialog shows as soon as the player opens and is gone once idling lets the
        // song start playing.
        assertTrue(player.cdd.isShowing());
        // num 2 becomes file 3.mp3, and the album id is lowercased in the path, so ALB1 becomes
        // alb1.
        assertEquals("https://catalog.example/songs/alb1/3.mp3", player.url);
        assertEquals("Song 3 (Album 1)", title(player));
        assertEquals("Album 1", Phone.text(player, "text_album"));
        Phone.idle(600);
        assertFalse(player.cdd.isShowing());
        assertTrue(player.soundPlayer.isPlaying());

        Phone.tap(player, "btnplay");
        assertFalse(player.soundPlayer.isPlaying());
        // Pausing swaps the play button's icon to btnplay.
        assertEquals(R.drawable.btnplay, Phone.icon(player, "btnplay"));
        Phone.tap(player, "btnplay");
        // The position is read after resuming so the seeks below are measured from it: forward
        // adds 5000 ms and backward takes the same 5000 back.
        int at = player.soundPlayer.getCurrentPosition();
        Phone.tap(player, "btnforward");
        assertEquals(at + 5000, player.soundPlayer.getCurrentPosition());
        Phone.tap(player, "btnbackward");
        assertEquals(at, player.soundPlayer.getCurrentPosition());

        // next moves n from 2 to 3 and brings the loading dialog back for the new song; the two
        // previous taps then take n from 3 to 1.
        Phone.tap(player, "next");
        assertEquals(3, player.n);
        assertTrue(player.cdd.isShowing());
        Phone.idle(600);
        Phone.tap(player, "previous");
        Phone.tap(player, "previous");
        assertEquals(1, player.n);
        Phone.idle(600);

        // Four taps cycle the repeat button through these icons in order, and after the fourth,
        // repeat_album, the repeat field reads 1.
        int[] icons = {R.drawable.random, R.drawable.random_all, R.drawable.repeat_single, R.drawable.repeat_album};
        for (int expected : icons) {
            Phone.tap(player, "btnrepeat");
            assertEquals(expected, Phone.icon(player, "btnrepeat"));
        }
        assertEquals(1, player.repeat);
        // Idling 10.5 s lets the song complete, and in repeat mode 1 completion advances n from 1
        // to 2.
        Phone.idle(10_500);
        assertEquals(2, player.n);

        // The first fav_item press stores the row as album and num joined by an underscore,
        // ALB1_2, and shows a toast; the second press removes it, leaving no rows.
        player.onOptionsItemSelected(new RoboMenuItem(R.id.fav_item));
        assertEquals("ALB1_2", new PlaylistDB(player).getAllPlaylistRows().get(0).getAlbnum());
        assertEquals("Song added to Favorite Playlist", ShadowToast.getTextOfLatestToast());
        player.onOptionsItemSelected(new RoboMenuItem(R.id.fav_item));
        assertEquals(0, new PlaylistDB(player).numberOfRows());

        // Tapping the album strip starts the album screen with albumId 1, taken from ALB1, and
        // finishes the player.
        Phone.tap(player, "linear_album");
        Intent album = Phone.started();
        assertEquals("1", album.getStringExtra("albumId"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aSlowSongRaisesTheSlowConnectionDialogWhoseButtonClosesThePlayer() {
        // With slow loading set through Phone.songs, the slow-connection dialog is still hidden
        // after 5.5 s and shows by 6.5 s.
        Phone.songs(10_000, 20_000);
        SoundActivity player = player("ALB2", "0", "");
        Phone.idle(5500);
        assertFalse(player.lowConnexion.isShowing());
        Phone.idle(1000);
        assertTrue(player.lowConnexion.isShowing());
        player.lowConnexion.findViewById(R.id.slow_connection_close).performClick();
        assertTrue(player.isFinishing());

        // A second player that leaves through the album strip and is destroyed must not raise the
        // dialog once the same delay has passed.
        ActivityController<SoundActivity> left =
                Phone.open(SoundActivity.class, "album", "ALB2", "num", "0", "language", "");
        Phone.tap(left.get(), "linear_album");
        left.pause().stop().destroy();
        Phone.idle(7000);
        assertFalse(left.get().lowConnexion.isShowing());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheSongWhenTheBannerAllows() throws Exception {
        SoundActivity player = player("ALB1", "0", "_en");
        Phone.idle(600);
        // The download sits on the muteunmute button; without the storage permission a press only
        // requests WRITE_EXTERNAL_STORAGE with request code 1.
        Phone.tap(player, "muteunmute");
        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.tap(player, "muteunmute");
        // With the permission granted but before any banner tap, the press shows a PleaseCOSDA
        // dialog instead of downloading.
        assertTrue(Phone.dialog() instanceof PleaseCOSDA);
        Phone.dialog().findViewById(R.id.please_cosda_ok).performClick();

        // Tapping the loaded banner counts as leaving through the ad, after which the next press
        // downloads.
        Phone.tap(player, "adView");
        Phone.tap(player, "muteunmute");
        // The file is named after the song's title, Song 1 (Album 1), under download/ on external
        // storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "download/Song 1 (Album 1).mp3");
        byte[] served = Files.readAllBytes(new File("stubs/catalog/songs/alb1/1.mp3").toPath());
        // The download finishes outside the main looper, so this polls up to 500 times, 10 ms of
        // real time each, idling the looper every pass, until the file has the served length and
        // no dialog is left.
        for (int i = 0; i < 500 && !(saved.length() == served.length && Phone.dialog() == null); i++) {
            Thread.sleep(10);
            Phone.idle(0);
        }
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aLoadedBannerHidesTheLyricsUntilTheUserLeavesThroughIt() {
        SoundActivity player = player("ALB1", "0", "_en");
        TextView lyrics = (TextView) Phone.view(player, "paroles");
        assertEquals("Lyrics ↓", lyrics.getText().toString());
        // The banner row is visible from the start, and the lyrics stay collapsed.
        assertEquals(View.VISIBLE, Phone.view(player, "linearAdView").getVisibility());
        Phone.idle(600);
        Phone.tap(player, "next");
        assertEquals("Lyrics ↓", lyrics.getText().toString());
        // After the first song and one next, compteurAds reads 2.
        assertEquals(2, player.compteurAds);
        Phone.tap(player, "adView");
        // Leaving through the banner fills in song 2's lyrics, wrapped in newlines, and hides the
        // banner row.
        assertEquals("\nكلمات الأغنية 2\nLyrics of song 2, album 1\n\n", lyrics.getText().toString());
        assertEquals(View.GONE, Phone.view(player, "linearAdView").getVisibility());
    }

    @Test
    public void backOffersToMinimiseOrToClose() {
        ActivityController<SoundActivity> controller =
                Phone.open(SoundActivity.class, "album", "ALB1", "num", "0", "language", "_en");
        SoundActivity player = controller.get();
        Phone.idle(600);
        // Back opens a dialog: its minimise button closes it and leaves the player running, while
        // its close button finishes the activity.
        player.onBackPressed();
        Phone.dialog().findViewById(R.id.minimise_btn).performClick();
        assertNull(Phone.dialog());
        assertFalse(player.isFinishing());
        assertTrue(player.soundPlayer.isPlaying());
        player.onBackPressed();
        Phone.dialog().findViewById(R.id.minimise_close).performClick();
        assertTrue(player.isFinishing());
        // Destroying the activity releases the player, leaving soundPlayer null.
        controller.pause().stop().destroy();
        assertNull(player.soundPlayer);
    }

    @Test
    public void songMovesFollowTheRepeatMode() {
        SoundActivity player = player("ALB1", "5", "_en");
        // ALB1 holds six songs, so NEXT from index 5 wraps to 0 and PREVIOUS from 0 wraps back to
        // 5.
        player.reglageChansonNumeroAndAlbumsNEXT();
        assertEquals(0, player.n);
        player.reglageChansonNumeroAndAlbumsPREVIOUS();
        assertEquals(5, player.n);
        // On completion, repeat 0 keeps the same song and repeat 1 advances, wrapping from 5 to 0.
        player.repeat = 0;
        player.reglageChansonNumeroAndAlbumsOnCOMPLETION();
        assertEquals(5, player.n);
        player.repeat = 1;
        player.reglageChansonNumeroAndAlbumsOnCOMPLETION();
        assertEquals(0, player.n);
        // Repeat 2 is random: each NEXT must pick a different index, always within 0 to 5.
        player.repeat = 2;
        for (int i = 0; i < 50; i++) {
            int before = player.n;
            player.reglageChansonNumeroAndAlbumsNEXT();
            assertNotEquals(before, player.n);
            assertTrue(player.n >= 0 && player.n < 6);
        }
        // Repeat 3 may move to any album from ALB1 to ALB5, so lenthAlb must follow
        // updateLengthAlbum of the new album to keep n in range.
        player.repeat = 3;
        for (int i = 0; i < 50; i++) {
            player.reglageChansonNumeroAndAlbumsOnCOMPLETION();
            assertTrue(player.alb.matches("ALB[1-5]"));
            assertEquals(player.updateLengthAlbum(player.alb), player.lenthAlb);
            assertTrue(player.n >= 0 && player.n < player.lenthAlb);
        }
    }

    @Test
    public void timersAndRandomDrawsOfThePlayers() {
        // The activities are built with their constructors and never started, so the helpers run
        // without any lifecycle.
        SoundActivity album = new SoundActivity();
        SoundPlaylistActivity favourites = new SoundPlaylistActivity();
        SoundOfflineActivity offline = new SoundOfflineActivity();
        // Hours show only when present: 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05, while 65000
        // ms shows two-digit minutes, 01:05.
        for (String[] pair : new String[][]{{"3725000", "1:02:05"}, {"65000", "01:05"}, {"0", "00:00"}}) {
            long millis = Long.parseLong(pair[0]);
            assertEquals(pair[1], album.milliSecondsToTimer(millis));
            assertEquals(pair[1], favourites.milliSecondsToTimer(millis));
            assertEquals(pair[1], offline.milliSecondsToTimer(millis));
        }
        for (int i = 0; i < 200; i++) {
            // Called with 0, 2, 1, no draw across 200 rounds may be 1, so each one must be 0 or 2.
            int[] draws = {album.randomIntervalle(0, 2, 1), favourites.randomIntervalle(0, 2, 1), offline.randomIntervalle(0, 2, 1)};
            for (int draw : draws) assertTrue(draw == 0 || draw == 2);
        }
    }
}
