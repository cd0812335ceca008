package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        PlaylistActivity list = Phone.open(PlaylistActivity.class, "language", "_en").get();
        assertEquals("Favorite Playlist - 3 Song ", Phone.text(list, "titre_alb"));
        assertEquals("Album 4", Phone.text(list, "album_textview2"));
        assertEquals("Ya Nabi", Phone.text(list, "text_ch2"));
        assertEquals(View.GONE, Phone.view(list, "linear_all_ch4").getVisibility());

        Phone.tap(list, "album_linear2");
        Intent album = Phone.started();
        assertEquals(Album.class.getName(), album.getComponent().getClassName());
        assertEquals("4", album.getStringExtra("albumId"));
        Phone.tap(list, "linear_all_ch2");
        Intent play = Phone.started();
        assertEquals(SoundPlaylistActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("indice"));
        assertEquals("13", play.getStringExtra("num"));
        assertEquals("ALB4", play.getStringExtra("album"));

        Phone.tap(list, "supp_du_fav1");
        assertEquals(2, db.numberOfRows());
        assertEquals("Favorite Playlist - 2 Song ", Phone.text(list, "titre_alb"));
        assertEquals("Ya Nabi", Phone.text(list, "text_ch1"));
        assertEquals(View.GONE, Phone.view(list, "linear_all_ch3").getVisibility());

        Phone.offline();
        Phone.tap(list, "linear_all_ch1");
        assertNull(Phone.started());
        assertTrue(Phone.dialog() instanceof NoConnectionDialog);
    }

    @Test
    public void theLayoutFollowsTheCountAndTheTitleCountsPerLanguage() {
        for (int i = 0; i < 21; i++) db.addChansonToPlaylist("ALB2", i);
        PlaylistActivity fifty = Phone.open(PlaylistActivity.class, "language", "").get();
        assertEquals(50, fifty.NombreSongMaxLayout);
        assertEquals(View.VISIBLE, Phone.view(fifty, "linear_all_ch21").getVisibility());
        assertEquals(View.GONE, Phone.view(fifty, "linear_all_ch22").getVisibility());
        for (int i = 0; i < 17; i++) db.addChansonToPlaylist("ALB3", i);
        for (int i = 0; i < 14; i++) db.addChansonToPlaylist("ALB4", i);
        assertEquals(200, Phone.open(PlaylistActivity.class, "language", "").get().NombreSongMaxLayout);

        assertEquals("قائمتي المفضلة - 10 أغاني", fifty.nbreChansonFormate(10, ""));
        assertEquals("قائمتي المفضلة - 11 أغنية", fifty.nbreChansonFormate(11, ""));
        assertEquals("Favorite Playlist - 0 Song ", fifty.nbreChansonFormate(0, "_en"));
        assertEquals("Favorite Playlist - 1 Song ", fifty.nbreChansonFormate(1, "_en"));
        assertEquals("Favorite Playlist - 7 Song ", fifty.nbreChansonFormate(7, "_en"));
    }
}
