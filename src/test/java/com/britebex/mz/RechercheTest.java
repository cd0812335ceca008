/*
 * Tests of the search screen. They cover the result title and rows for a query, toggling a
 * favourite from a result, opening its album or SoundActivity, and the offline dialog. They also
 * check the order in which resultatTrouve returns matches, and the layout size and count wording.
 */
package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechercheTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @Test
    public void showsTheMatchesWithFavouritesAndOpensThem() {
        // Medina matches one song, album 1 index 1, so row 2 onward is hidden.
        Recherche search = Phone.open(Recherche.class, "request", "Medina", "language", "_en").get();
        assertEquals("1 Song Found", Phone.text(search, "titre_alb"));
        assertEquals("Medina", Phone.text(search, "text_ch1"));
        assertEquals("Album 1", Phone.text(search, "album_textview1"));
        assertEquals(View.GONE, Phone.view(search, "linear_all_ch2").getVisibility());

        // The heart adds ALB1_1 and a second tap removes it.
        Phone.tap(search, "addedornot1");
        assertEquals("ALB1_1", new PlaylistDB(search).getAllPlaylistRows().get(0).getAlbnum());
        Phone.tap(search, "addedornot1");
        assertEquals(0, new PlaylistDB(search).numberOfRows());

        Phone.tap(search, "album_linear1");
        Intent album = Phone.started();
        assertEquals(Album.class.getName(), album.getComponent().getClassName());
        assertEquals("1", album.getStringExtra("albumId"));
        Phone.tap(search, "linear_all_ch1");
        Intent play = Phone.started();
        assertEquals(SoundActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ALB1", play.getStringExtra("album"));
        assertEquals("1", play.getStringExtra("num"));

        Phone.offline();
        Phone.tap(search, "linear_all_ch1");
        assertNull(Phone.started());
        assertTrue(Phone.dialog() instanceof NoConnectionDialog);
    }

    @Test
    public void searchesTitlesLyricsThenEnglishTitles() {
        Recherche search = Phone.open(Recherche.class, "request", "Medina", "language", "_en").get();
        // Upper-case SONG 5 still matches. The ten hits are index 4 of albums 1 to 5 twice over,
        // one complete pass and then another, and getAlb gives the bare album number without ALB.
        ArrayList<Recherche.Alb_Num> found = search.resultatTrouve("SONG 5");
        assertEquals(10, found.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(String.valueOf(i % 5 + 1), found.get(i).getAlb());
            assertEquals("4", found.get(i).getNum());
        }
        // The Arabic title of song 7 in album 5 returns num 6, so num counts from zero.
        found = search.resultatTrouve("الأغنية 7 من الألبوم 5");
        assertEquals(1, found.size());
        assertEquals("6", found.get(0).getNum());
        assertEquals(0, search.resultatTrouve("nothing like this").size());
    }

    @Test
    public void theLayoutFollowsTheCountAndTheTitleCountsInArabic() {
        Recherche fifty = Phone.open(Recherche.class, "request", "album 2", "language", "").get();
        // 42 hits take the 50-slot layout and 124 take 200. No hits keeps 20 with every row
        // hidden.
        assertEquals(50, fifty.NombreSongMaxLayout);
        assertEquals("42 أغنية لبحثك - 'album 2' ", Phone.text(fifty, "titre_alb"));
        assertEquals(View.VISIBLE, Phone.view(fifty, "linear_all_ch42").getVisibility());
        assertEquals(View.GONE, Phone.view(fifty, "linear_all_ch43").getVisibility());
        Recherche many = Phone.open(Recherche.class, "request", "song", "language", "_en").get();
        assertEquals(200, many.NombreSongMaxLayout);
        assertEquals("124 Songs Found", Phone.text(many, "titre_alb"));
        Recherche none = Phone.open(Recherche.class, "request", "zzz", "language", "_en").get();
        assertEquals(20, none.NombreSongMaxLayout);
        assertEquals("No results found", Phone.text(none, "titre_alb"));
        assertEquals(View.GONE, Phone.view(none, "linear_all_ch1").getVisibility());

        // Arabic counts use the singular form for 0, 1 and 11 and the plural for 10.
        assertEquals("0 أغنية", none.nbreChansonFormate(0));
        assertEquals("1 أغنية", none.nbreChansonFormate(1));
        assertEquals("10 أغاني", none.nbreChansonFormate(10));
        assertEquals("11 أغنية", none.nbreChansonFormate(11));
    }
}
