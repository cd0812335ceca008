/*
 * Tests of the online album screen. They cover how many row slots it lays out per album, the
 * titles per language, the alternating row colours, the favourite heart that writes to PlaylistDB,
 * and what a tap on a song does with and without a network. Stored keys take the form album_index,
 * with the index counted from zero, while the row ids count from one.
 */
package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @Test
    public void listsTheSongsInAlternatingRowsAndHidesUnusedSlots() {
        Album album = Phone.open(Album.class, "albumId", "2", "language", "_en").get();
        // Album 2 has 21 songs and gets a 60-slot layout, while album 1 with 6 songs gets 20
        // slots. Every slot past the song count is GONE.
        assertEquals(60, album.layoutNbChanson);
        assertEquals("Album 2012 - Album 2 - 21 Songs", Phone.text(album, "titre_alb"));
        assertEquals("Song 21 (Album 2)", Phone.text(album, "text_ch21"));
        assertEquals(View.VISIBLE, Phone.view(album, "linear_all_ch21").getVisibility());
        assertEquals(View.GONE, Phone.view(album, "linear_all_ch22").getVisibility());
        assertEquals(View.GONE, Phone.view(album, "linear_all_ch60").getVisibility());
        int dark = album.getResources().getColor(R.color.songBGDark);
        int light = album.getResources().getColor(R.color.songBGLight);
        // Odd rows take songBGDark and even rows songBGLight, starting dark at row 1.
        assertEquals(dark, ((ColorDrawable) Phone.view(album, "linear_all_ch1").getBackground()).getColor());
        assertEquals(light, ((ColorDrawable) Phone.view(album, "linear_all_ch2").getBackground()).getColor());

        Album arabic = Phone.open(Album.class, "albumId", "1", "language", "").get();
        assertEquals(20, arabic.layoutNbChanson);
        assertEquals("ألبوم 2009 - الألبوم 1 - 6 أغاني", Phone.text(arabic, "titre_alb"));
        assertEquals("الأغنية 6 من الألبوم 1", Phone.text(arabic, "text_ch6"));
        assertEquals(View.GONE, Phone.view(arabic, "linear_all_ch7").getVisibility());
    }

    @Test
    public void theHeartTogglesTheFavouriteKeyedByAlbumAndIndex() {
        PlaylistDB db = new PlaylistDB(RuntimeEnvironment.getApplication());
        // A row for album "ALB31" must not light heart 11 of album 3. Song 11 has index 10, so its
        // key is ALB3_10, and the separator keeps ALB31_0 apart from it, where plain joining would
        // give ALB310 for both.
        db.addChansonToPlaylist("ALB31", 0);
        Album album = Phone.open(Album.class, "albumId", "3", "language", "_en").get();
        assertEquals(R.drawable.logo_added_false, Phone.icon(album, "addedornot11"));
        db.deleteChanson("ALB31", 0);
        // Heart 5 maps to index 4, so the stored key is ALB3_4. A second tap deletes it and resets
        // both the icon and the toast.
        Phone.tap(album, "addedornot5");
        assertEquals("ALB3_4", db.getAllPlaylistRows().get(0).getAlbnum());
        assertEquals(R.drawable.logo_added_true, Phone.icon(album, "addedornot5"));
        assertEquals("Song added to Favorite Playlist", ShadowToast.getTextOfLatestToast());
        Phone.tap(album, "addedornot5");
        assertEquals(0, db.numberOfRows());
        assertEquals(R.drawable.logo_added_false, Phone.icon(album, "addedornot5"));
        assertEquals("Song removed from Fav. Playlist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapPlaysTheSongOrSaysThereIsNoConnection() {
        Album album = Phone.open(Album.class, "albumId", "3", "language", "").get();
        Phone.tap(album, "linear_all_ch2");
        Intent play = Phone.started();
        assertEquals(SoundActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("num"));
        assertEquals("ALB3", play.getStringExtra("album"));
        assertEquals("", play.getStringExtra("language"));

        // With no active network the tap starts nothing and shows NoConnectionDialog instead, and
        // its OK only dismisses it.
        Phone.offline();
        Phone.tap(album, "linear_all_ch2");
        assertNull(Phone.started());
        NoConnectionDialog dialog = (NoConnectionDialog) Phone.dialog();
        dialog.findViewById(R.id.no_connection_ok).performClick();
        assertFalse(dialog.isShowing());

        // The action bar's home item finishes the album screen.
        album.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(album.isFinishing());
    }
}
