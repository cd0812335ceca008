/*
 * Tests of the favourites screen built from PlaylistDB rows. They check the title with its count,
 * the album and song text per row, and opening the album or the playlist player. They also cover
 * removing a favourite in place, rereading the list on resume, the layout size picked from the
 * count, and the count wording in both languages.
 */
package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    private PlaylistDB db;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        db = new PlaylistDB(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheFavouritesRemovesOneAndOpensAlbumOrPlayer() {
        db.addChansonToPlaylist("ALB2", 0);
        db.addChansonToPlaylist("ALB4", 13);
        db.addChansonToPlaylist("ALB5", 2);
        // The three rows appear in insertion order; row 2 is ALB4 index 13, shown as Album 4 with
        // its song title.
        ActivityController<PlaylistActivity> controller = Phone.open(PlaylistActivity.class, "language", "_en");
        PlaylistActivity list = controller.get();
        assertEquals("Favorite Playlist - 3 Songs ", Phone.text(list, "titre_alb"));
        assertEquals("Album 4", Phone.text(list, "album_textview2"));
        assertEquals("Ya Nabi", Phone.text(list, "text_ch2"));
        assertEquals(View.GONE, Phone.view(list, "linear_all_ch4").getVisibility());

        Phone.tap(list, "album_linear2");
        Intent album = Phone.started();
        assertEquals(Album.class.getName(), album.getComponent().getClassName());
        assertEquals("4", album.getStringExtra("albumId"));
        // The player gets indice 1, the zero-based row, along with the stored num and album.
        Phone.tap(list, "linear_all_ch2");
        Intent play = Phone.started();
        assertEquals(SoundPlaylistActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("indice"));
        assertEquals("13", play.getStringExtra("num"));
        assertEquals("ALB4", play.getStringExtra("album"));

        // Removing a row must refresh the list without replacing the interstitial object, which
        // assertSame checks.
        Object interstitial = ReflectionHelpers.getField(list, "interstitial");
        // Deleting row 1 shifts the others up, so ALB4's song moves to row 1 and row 3 is hidden.
        Phone.tap(list, "supp_du_fav1");
        assertEquals(2, db.numberOfRows());
        assertEquals("Favorite Playlist - 2 Songs ", Phone.text(list, "titre_alb"));
        assertEquals("Ya Nabi", Phone.text(list, "text_ch1"));
        assertEquals(View.GONE, Phone.view(list, "linear_all_ch3").getVisibility());
        assertSame(interstitial, ReflectionHelpers.getField(list, "interstitial"));
        db.addChansonToPlaylist("ALB1", 1);
        // A row added while the screen is paused shows after pause and resume, so the list is
        // reread on resume.
        controller.pause().resume();
        assertEquals(View.VISIBLE, Phone.view(list, "linear_all_ch3").getVisibility());
        assertEquals("Medina", Phone.text(list, "text_ch3"));

        Phone.offline();
        Phone.tap(list, "linear_all_ch1");
        assertNull(Phone.started());
        assertTrue(Phone.dialog() instanceof NoConnectionDialog);
    }

    @Test
    public void theLayoutFollowsTheCountAndTheTitleCountsPerLanguage() {
        for (int i = 0; i < 21; i++) db.addChansonToPlaylist("ALB2", i);
        ActivityController<PlaylistActivity> controller = Phone.open(PlaylistActivity.class, "language", "");
        PlaylistActivity fifty = controller.get();
        // 21 favourites get the 50-slot layout; after 31 more, 52 in all, the layout grows to 200
        // on resume.
        assertEquals(50, fifty.NombreSongMaxLayout);
        assertEquals(View.VISIBLE, Phone.view(fifty, "linear_all_ch21").getVisibility());
        assertEquals(View.GONE, Phone.view(fifty, "linear_all_ch22").getVisibility());
        for (int i = 0; i < 17; i++) db.addChansonToPlaylist("ALB3", i);
        for (int i = 0; i < 14; i++) db.addChansonToPlaylist("ALB4", i);
        controller.pause().resume();
        Phone.idle(0);
        PlaylistActivity grown = controller.get();
        assertEquals(200, grown.NombreSongMaxLayout);
        // Row 52 is the last one added, ALB4 index 13, shown under its Arabic title for song 14.
        assertEquals("الأغنية 14 من الألبوم 4", Phone.text(grown, "text_ch52"));

        // Arabic uses the plural form for 10 and the singular for 11. English uses Song for 0 and
        // 1 and Songs for 7, each followed by a space.
        assertEquals("قائمتي المفضلة - 10 أغاني", fifty.nbreChansonFormate(10, ""));
        assertEquals("قائمتي المفضلة - 11 أغنية", fifty.nbreChansonFormate(11, ""));
        assertEquals("Favorite Playlist - 0 Song ", fifty.nbreChansonFormate(0, "_en"));
        assertEquals("Favorite Playlist - 1 Song ", fifty.nbreChansonFormate(1, "_en"));
        assertEquals("Favorite Playlist - 7 Songs ", fifty.nbreChansonFormate(7, "_en"));
    }
}
