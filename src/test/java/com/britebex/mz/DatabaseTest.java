/*
 * Tests of the two SQLite helpers over the emulated app context. PlaylistDB stores favourites by
 * album and index and keeps duplicates as separate rows. Its delete removes every row that matches
 * the joined album_index key and returns how many went. ClarificationDB has the same shape and
 * holds a single first-run marker.
 */
package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void favouritesAreAddedAndDeletedByTheirJoinedKey() {
        PlaylistDB db = new PlaylistDB(RuntimeEnvironment.getApplication());
        assertTrue(db.getAllPlaylistRows().isEmpty());
        db.addChansonToPlaylist("ALB1", 12);
        db.addChansonToPlaylist("ALB3", 0);
        // Adding the same song twice gives two rows, and one delete with that key removes both and
        // returns 2.
        db.addChansonToPlaylist("ALB3", 0);
        assertEquals(3, db.numberOfRows());
        Playlist first = db.getAllPlaylistRows().get(0);
        assertEquals("ALB1", first.getAlb());
        assertEquals("12", first.getNum());
        assertEquals("ALB1_12", first.getAlbnum());
        // ALB11_2 differs from the stored ALB1_12 only in where the separator sits, so nothing is
        // deleted.
        assertEquals(Integer.valueOf(0), db.deleteChanson("ALB11", 2));
        assertEquals(Integer.valueOf(2), db.deleteChanson("ALB3", 0));
        assertEquals(1, db.numberOfRows());
    }

    @Test
    public void theClarificationMarkerIsStoredAndDeleted() {
        ClarificationDB db = new ClarificationDB(RuntimeEnvironment.getApplication());
        assertTrue(db.getAllPlaylistRows().isEmpty());
        db.addChansonToPlaylist("a", 1);
        assertEquals(1, db.numberOfRows());
        assertEquals("a_1", db.getAllPlaylistRows().get(0).getAlbnum());
        assertEquals(Integer.valueOf(1), db.deleteChanson("a", 1));
        assertEquals(0, db.numberOfRows());
    }
}
