/*
 * Robolectric tests that SplashScreen holds its frame for about two seconds, then offers
 * SelectLanguageDialog, and that each language button opens Index with its language extra.
 */
package com.britebex.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void framesForTwoSecondsThenTheLanguageChoice() {
        SplashScreen splash = Phone.open(SplashScreen.class).get();
        // There is no dialog at 1.5 s but there is one at 2.5 s, and the splash stays open behind
        // the dialog.
        Phone.idle(1500);
        assertNull(Phone.dialog());
        Phone.idle(1000);
        assertTrue(Phone.dialog() instanceof SelectLanguageDialog);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void englishAndArabicOpenIndexInTheirLanguage() {
        // Each pair maps a button id name to the language extra: English gives _en and Arabic an
        // empty string. Ids are looked up by name at runtime.
        String[][] choices = {{"language_en", "_en"}, {"language_ar", ""}};
        for (String[] choice : choices) {
            SplashScreen splash = Phone.open(SplashScreen.class).get();
            Phone.idle(2500);
            Phone.dialog().findViewById(splash.getResources().getIdentifier(choice[0], "id", splash.getPackageName())).performClick();
            Intent index = Phone.started();
            assertEquals(Index.class.getName(), index.getComponent().getClassName());
            assertEquals(choice[1], index.getStringExtra("language"));
            assertTrue(splash.isFinishing());
            assertNull(Phone.dialog());
        }
    }
}
