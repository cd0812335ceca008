/*
 * Robolectric tests of SoundPlaylistActivity, which plays the favourites stored in PlaylistDB.
 * setUp seeds three rows, ALB2 song 0, ALB4 song 13 and ALB5 song 2, and indice 0 to 2 selects
 * them in that order. The helper opens the player on one row and idles so the first song starts.
 * Tests cover wrap-around at both ends, random and single repeat, the slow-connection and
 * failed-download paths, and removing the current row from the menu.
 */
package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import catalog.CatalogServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundPlaylistActivityTest {

    private PlaylistDB db;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        // The database is opened on the application context, so the rows seeded here are the ones
        // the player reads.
        db = new PlaylistDB(RuntimeEnvironment.getApplication());
        db.addChansonToPlaylist("ALB2", 0);
        db.addChansonToPlaylist("ALB4", 13);
        db.addChansonToPlaylist("ALB5", 2);
    }

    /**
     * indice picks the row, while album and num repeat that row's values; the 600 idle lets the
     * first song start playing.
     */
    private static SoundPlaylistActivity player(String indice, String album, String num) {
        SoundPlaylistActivity player = Phone.open(SoundPlaylistActivity.class,
                "indice", indice, "album", album, "num", num, "language", "_en").get();
        Phone.idle(600);
        return player;
    }

    @Test
    public void playsTheFavouritesInOrderAndWrapsAtBothEnds() {
        SoundPlaylistActivity player = player("2", "ALB5", "2");
        // Row 2 is ALB5 song 2, so the URL points at 3.mp3.
        assertEquals("https://catalog.example/songs/alb5/3.mp3", player.url);
        assertTrue(player.soundPlayer.isPlaying());
        // next from the last row wraps to row 0, ALB2, whose song 0 is 1.mp3; previous from row 0
        // wraps back to 2, and a completed song moves from 2 to 0 again.
        Phone.tap(player, "next");
        assertEquals(0, player.indice);
        assertEquals("ALB2", player.alb);
        assertEquals("https://catalog.example/songs/alb2/1.mp3", player.currentChanson.getUrl());
        Phone.idle(600);
        Phone.tap(player, "previous");
        assertEquals(2, player.indice);
        Phone.idle(600);
        Phone.idle(10_000);
        assertEquals(0, player.indice);

        Phone.tap(player, "linear_album");
        Intent album = Phone.started();
        // Row 0 is ALB2, so the album screen gets albumId 2.
        assertEquals("2", album.getStringExtra("albumId"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void randomAndSingleRepeatOnCompletion() {
        SoundPlaylistActivity player = player("1", "ALB4", "13");
        // One tap sets repeat to 2, random, so each of ten completions must land on a different
        // row; a second tap sets 0, which replays the same row.
        Phone.tap(player, "btnrepeat");
        assertEquals(2, player.repeat);
        for (int i = 0; i < 10; i++) {
            int before = player.indice;
            Phone.idle(10_600);
            assertNotEquals(before, player.indice);
        }
        Phone.tap(player, "btnrepeat");
        assertEquals(0, player.repeat);
        int before = player.indice;
        Phone.idle(10_600);
        assertEquals(before, player.indice);
    }

    @Test
    public void aClosedPlayerRaisesNoDialogAndAFailedDownloadIsReported() throws Exception {
        // A player destroyed before its slow song loads must not show the slow-connection dialog.
        Phone.songs(10_000, 20_000);
        ActivityController<SoundPlaylistActivity> closed = Phone.open(SoundPlaylistActivity.class,
                "indice", "0", "album", "ALB2", "num", "0", "language", "_en");
        closed.pause().stop().destroy();
        Phone.idle(7000);
        assertFalse(closed.get().lowConnexion.isShowing());

        Phone.songs(10_000, 500);
        SoundPlaylistActivity player = player("1", "ALB4", "13");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.tap(player, "adView");
        // The catalog root points at catalog-uneven only for this download and is cleared in
        // finally so later tests get the default folder; the download must end with the Download
        // failed toast.
        System.setProperty(CatalogServer.ROOT_PROPERTY, "src/test/resources/catalog-uneven");
        try {
            Phone.tap(player, "muteunmute");
            // Polls in real time, up to 500 times 10 ms, until any toast appears.
            for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(10);
                Phone.idle(0);
            }
        } finally {
            System.clearProperty(CatalogServer.ROOT_PROPERTY);
        }
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuRemovesTheCurrentSongAndBackOffersToMinimise() {
        SoundPlaylistActivity player = player("1", "ALB4", "13");
        // Removing row 1, ALB4_13, leaves ALB2_0 and ALB5_2 in order, finishes the player and
        // shows a MinimiseDialog.
        player.onOptionsItemSelected(new RoboMenuItem(R.id.fav_item));
        assertEquals(2, db.numberOfRows());
        assertEquals("ALB2_0", db.getAllPlaylistRows().get(0).getAlbnum());
        assertEquals("ALB5_2", db.getAllPlaylistRows().get(1).getAlbnum());
        assertTrue(player.isFinishing());
        assertTrue(Phone.dialog() instanceof MinimiseDialog);
    }
}
