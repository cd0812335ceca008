/*
 * Tests of the screen that lists the maker's other apps from the catalogue CatalogServer serves.
 * They check which rows are visible for the catalogue's length, that the images load
 * asynchronously and end up as bitmaps, and that tapping an image opens its store page. A second
 * catalogue with an uneven length checks the rows that stay hidden.
 */
package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import catalog.CatalogServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OurApplicationsTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @Test
    public void showsTheCatalogueImagesAndOpensTheirStorePages() throws Exception {
        OurApplications apps = Phone.open(OurApplications.class).get();
        assertEquals(View.VISIBLE, Phone.view(apps, "linear_layout_2").getVisibility());
        for (int row = 3; row <= 12; row++) {
            assertEquals(View.GONE, Phone.view(apps, "linear_layout_" + row).getVisibility());
        }
        ImageView first = (ImageView) Phone.view(apps, "iv1");
        // The image arrives in the background, so the test polls up to 500 times at 10 ms each.
        // Each pass idles the main looper so that posted results get applied.
        for (int i = 0; i < 500 && first.getDrawable() == null; i++) {
            Thread.sleep(10);
            Phone.idle(0);
        }
        assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());
        Phone.tap(apps, "iv1");
        Intent store = Phone.started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.apps.four", store.getDataString());
    }

    @Test
    public void unevenListsPairFromTheirLastLinesAndHideTheRowsBeyond() {
        // ROOT_PROPERTY points the server at another catalogue folder. It is cleared in finally so
        // that later tests get the default catalogue.
        System.setProperty(CatalogServer.ROOT_PROPERTY, "src/test/resources/catalog-uneven");
        try {
            OurApplications apps = Phone.open(OurApplications.class).get();
            assertEquals(View.VISIBLE, Phone.view(apps, "linear_layout_1").getVisibility());
            assertEquals(View.GONE, Phone.view(apps, "linear_layout_2").getVisibility());
            // In the uneven catalogue iv3 still has a store page while iv4 has none, so tapping
            // iv4 starts nothing.
            Phone.tap(apps, "iv3");
            assertEquals("https://play.google.com/store/apps/details?id=com.example.c", Phone.started().getDataString());
            Phone.tap(apps, "iv4");
            assertNull(Phone.started());
        } finally {
            System.clearProperty(CatalogServer.ROOT_PROPERTY);
        }
    }
}
