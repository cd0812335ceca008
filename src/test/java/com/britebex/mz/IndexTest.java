/*
 * Tests of the home screen. It starts the Clarification notice until ClarificationDB holds a row,
 * and it lists the albums with name and year/count text laid out per language. A search query has
 * its spaces trimmed and collapsed and needs at least three characters. Taps open the offline,
 * favourites and other-apps screens, and each choice of the exit dialog is driven in turn. The
 * home helper writes the marker first so that later opens skip the notice.
 */
package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    private Index home(String language) {
        // Storing the marker before opening keeps Clarification from being started, so
        // Phone.started returns only what the test taps.
        new ClarificationDB(RuntimeEnvironment.getApplication()).addChansonToPlaylist("a", 1);
        return Phone.open(Index.class, "language", language).get();
    }

    @Test
    public void firstRunNoticeUntilOkIsTapped() {
        // With an empty ClarificationDB the home screen starts Clarification at once. Tapping OK
        // there finishes it and writes one row, after which a new home screen starts nothing.
        Phone.open(Index.class, "language", "_en");
        Intent notice = Phone.started();
        assertEquals(Clarification.class.getName(), notice.getComponent().getClassName());
        Clarification clarification = Phone.open(Clarification.class, "language", "_en").get();
        Phone.tap(clarification, "clarification_ok");
        assertTrue(clarification.isFinishing());
        assertEquals(1, new ClarificationDB(clarification).numberOfRows());
        Phone.open(Index.class, "language", "_en");
        assertNull(Phone.started());
    }

    @Test
    public void listsTheAlbumsPerLanguageAndOpensOne() {
        Index english = home("_en");
        assertEquals("Album 2", Phone.text(english, "text_Album2"));
        // English shows the year and then the song count, Arabic the reverse; album 5's text has
        // only the count, 7:S.
        assertEquals("2012 / 21:S", Phone.text(english, "text_year_nbr_song2"));
        assertEquals("7:S", Phone.text(english, "text_year_nbr_song5"));
        Phone.tap(english, "linear_Album3");
        Intent album = Phone.started();
        assertEquals(Album.class.getName(), album.getComponent().getClassName());
        assertEquals("3", album.getStringExtra("albumId"));
        assertEquals("_en", album.getStringExtra("language"));

        Index arabic = home("");
        assertEquals("الألبوم 2", Phone.text(arabic, "text_Album2"));
        assertEquals("21:S / 2012", Phone.text(arabic, "text_year_nbr_song2"));
        assertEquals("بدون نت", Phone.text(arabic, "rate_us_text"));
    }

    @Test
    public void searchNeedsThreeCharactersAfterTrimming() {
        Index index = home("_en");
        EditText box = (EditText) Phone.view(index, "req");
        // "  me   " trims to "me", two characters, which is below the three the search needs, so
        // nothing starts. "  Ya   Nabi " becomes "Ya Nabi".
        box.setText("  me   ");
        Phone.tap(index, "loop");
        assertNull(Phone.started());
        box.setText("  Ya   Nabi ");
        Phone.tap(index, "loop");
        Intent search = Phone.started();
        assertEquals(Recherche.class.getName(), search.getComponent().getClassName());
        assertEquals("Ya Nabi", search.getStringExtra("request"));
        assertEquals("ab c", index.supprimerEspaceFromRequete("  ab   c "));
        // Only runs of spaces collapse; a tab is kept as it is.
        assertEquals("a\tb", index.supprimerEspaceFromRequete("a\tb"));
    }

    @Test
    public void offlineFavouritesAndOurAppsOpenTheirScreens() {
        Index index = home("");
        Phone.tap(index, "rate_us_text");
        assertEquals(AlbumOffline.class.getName(), Phone.started().getComponent().getClassName());
        Phone.tap(index, "favorite_linear");
        assertEquals(PlaylistActivity.class.getName(), Phone.started().getComponent().getClassName());
        Phone.tap(index, "our_apps_linear");
        assertEquals(OurApplications.class.getName(), Phone.started().getComponent().getClassName());
        // Offline, the other-apps link shows NoConnectionDialog instead of opening the screen. The
        // two earlier taps ran with the network up.
        Phone.offline();
        Phone.tap(index, "our_apps_linear");
        assertNull(Phone.started());
        assertTrue(Phone.dialog() instanceof NoConnectionDialog);
    }

    @Test
    public void backShowsTheExitDialog() {
        Index index = home("_en");
        index.onBackPressed();
        ExitDialog exit = (ExitDialog) Phone.dialog();
        exit.findViewById(R.id.rate_exit_layout).performClick();
        // Rate first opens a market: URI for this package.
        assertEquals("market://details?id=com.britebex.mz", Phone.started().getDataString());
        index.onBackPressed();
        Phone.dialog().findViewById(R.id.share_exit_layout).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Phone.started().getAction());
        index.onBackPressed();
        Phone.dialog().findViewById(R.id.fb_exit_layout).performClick();
        assertEquals("https://www.facebook.com/ExamplePage/", Phone.started().getDataString());
        // With activity checks on and only a browser registered for the store web page, the market
        // URI no longer resolves, and rate falls back to that web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.britebex.mz"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(index.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        index.onBackPressed();
        Phone.dialog().findViewById(R.id.rate_exit_layout).performClick();
        assertEquals(web.getDataString(), Phone.started().getDataString());
        index.onBackPressed();
        // Close leaves no dialog showing and finishes the home screen.
        Phone.dialog().findViewById(R.id.close_exit_layout).performClick();
        assertNull(Phone.dialog());
        assertTrue(index.isFinishing());
    }
}
