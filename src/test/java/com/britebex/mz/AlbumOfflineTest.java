/*
 * Robolectric tests of the offline album list and its player. The first checks the Arabic list of
 * six songs, and that tapping the third row starts SoundOfflineActivity with num "3" and the empty
 * language passed along. The second drives the player through next and previous wrap-around, play
 * and pause, mute, the repeat toggle and the home link. It relies on the songs that Phone.setUp
 * makes last 10 s.
 */
package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AlbumOfflineTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @Test
    public void listsTheSixSongsAndOpensTheOfflinePlayer() {
        AlbumOffline album = Phone.open(AlbumOffline.class, "language", "").get();
        assertEquals("6 أغاني - بدون نت", Phone.text(album, "titre_alb"));
        assertEquals("Palestine Will Be Free", Phone.text(album, "text_ch4"));
        Phone.tap(album, "linear_all_ch3");
        Intent play = Phone.started();
        assertEquals(SoundOfflineActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("3", play.getStringExtra("num"));
        assertEquals("", play.getStringExtra("language"));
    }

    @Test
    public void theOfflinePlayerWrapsMutesRepeatsAndLinksHome() {
        SoundOfflineActivity player = Phone.open(SoundOfflineActivity.class,
                "album", "ALB1", "num", "6", "language", "_en").get();
        TextView lyrics = (TextView) Phone.view(player, "paroles");
        assertEquals("كلمات الأغنية 7\nLyrics of song 7, album 5", lyrics.getText().toString());
        assertTrue(player.soundPlayer.isPlaying());
        MediaPlayer sixth = player.soundPlayer;
        // Starting from num 6, the last slot, next wraps to n 1 and must release the old
        // MediaPlayer, which the shadow then reports as END.
        Phone.tap(player, "next");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sixth).getState());
        assertEquals(1, player.n);
        assertEquals("كلمات الأغنية 2\nLyrics of song 2, album 1", lyrics.getText().toString());
        Phone.tap(player, "previous");
        assertEquals(6, player.n);

        Phone.tap(player, "btnplay");
        assertFalse(player.soundPlayer.isPlaying());
        Phone.tap(player, "btnplay");
        Phone.tap(player, "muteunmute");
        assertEquals(R.drawable.mute, Phone.icon(player, "muteunmute"));
        Phone.tap(player, "muteunmute");
        assertEquals(R.drawable.unmute, Phone.icon(player, "muteunmute"));

        // Waiting 10.1 s lets the current 10 s song end, and the player moves on from 6 to 1. Once
        // btnrepeat sets repeat to 0, another finished song leaves n at 1.
        Phone.idle(10_100);
        assertEquals(1, player.n);
        Phone.tap(player, "btnrepeat");
        assertEquals(0, player.repeat);
        Phone.idle(10_100);
        assertEquals(1, player.n);

        Phone.tap(player, "linear_home");
        Intent home = Phone.started();
        assertEquals(Index.class.getName(), home.getComponent().getClassName());
        assertEquals("_en", home.getStringExtra("language"));
        // Going home starts Index with the same language and finishes the player.
        assertTrue(player.isFinishing());
    }
}
