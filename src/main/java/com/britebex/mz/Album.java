/*
 * Shows the song list of one album and lets the user play a song or mark it as a favourite.
 * onCreate builds the album key from the intent extras and picks a layout with 20, 60 or 150 row
 * slots from the album's song count. It then loads a banner ad. Each onResume calls init, which
 * fills titles, alternating row colours and favourite icons from string resources and the playlist
 * database, and hides unused slots. Tapping a row opens SoundActivity when a network is available
 * and otherwise shows NoConnectionDialog. Tapping an icon toggles the song in PlaylistDB.
 */
package com.britebex.mz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Album extends AppCompatActivity {

    /**
     * currentAlbum starts as "alb" and onCreate appends the albumId extra, so albumId "3" gives
     * "alb3". That value is the base of every resource name, such as "nb_chanson_alb3". The
     * language suffix is appended to the title and song names; "" selects the Arabic texts and any
     * other value selects the English labels.
     */
    String currentAlbum = "alb", titreAlbum, titrealbumString,anneeString,nbChansonsString;
    /**
     * NombreChansonCurrenAlbum is the album's song count and layoutNbChanson is the row capacity
     * of the inflated layout (20, 60 or 150); init hides the rows between the two.
     */
    int NombreChansonCurrenAlbum, layoutNbChanson;
    boolean paire;
    String language;
    private PlaylistDB mydb;
    TextView textChanson,titre;
    LinearLayout linearChanson;
    ImageView ImageViewAddedOrNot;
    int compteurAds = 1;
    private InterstitialAd interstitial;
    private NoConnectionDialog noConnexionDialog;

    /**
     * myPlaylist caches the playlist rows and is reloaded after each database change. In
     * listeChanson and listeAddedOrNot, index i holds song i, which the layout shows in the views
     * numbered i+1.
     */
    ArrayList<Playlist> myPlaylist = new ArrayList<Playlist>();
    ArrayList<LinearLayout> listeChanson = new ArrayList<LinearLayout>();
    ArrayList<ImageView> listeAddedOrNot = new ArrayList<ImageView>();

    /**
     * getIdentifier returns 0 for an unknown name and getString(0) then throws
     * Resources.NotFoundException, so every name built in this class must exist as a string
     * resource.
     */
    private String getStringResourceByName(String aString) {
        String packageName = getPackageName();
        int resId = getResources()
                .getIdentifier(aString, "string", packageName);
        return getString(resId);
    }

    /**
     * Reads the whole playlist table again on every call. Matches rows whose album number equals
     * alb, "_" and n, so "ALB3" and song 0 give "ALB3_0".
     */
    public boolean isAdded (String alb, int n){
        boolean result = false;
        myPlaylist = mydb.getAllPlaylistRows();
        if (myPlaylist != null) {
            for (int i = 0; i < myPlaylist.size(); i++) {
                if (myPlaylist.get(i).getAlbnum().equals(alb+"_"+n)) {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * Needs currentAlbum, language and layoutNbChanson set and the layout inflated by onCreate
     * first; onResume calls it, so the screen is repainted after every return from another
     * activity.
     */
    public void init (){
        mydb = new PlaylistDB(this);
        myPlaylist = mydb.getAllPlaylistRows();
        anneeString = getStringResourceByName("annee_"+currentAlbum);
        titrealbumString = getStringResourceByName(currentAlbum+language);
        nbChansonsString = getStringResourceByName("nb_chanson_"+currentAlbum);
        // The count resource must hold a plain integer, otherwise parseInt throws
        // NumberFormatException.
        NombreChansonCurrenAlbum = Integer.parseInt(nbChansonsString);

        // With an empty language, counts below 11 get one Arabic suffix word and 11 and above get
        // another. Any other language gets "Songs": year "2010", title "X" and count "12" give
        // "Album 2010 - X - 12 Songs".
        if (language.equals("")) {
            if (Integer.parseInt(nbChansonsString) < 11) {
                nbChansonsString = nbChansonsString + " أغاني";
            } else {
                nbChansonsString = nbChansonsString + " أغنية";
            }
            titreAlbum = "ألبوم "+ anneeString + " - " + titrealbumString + " - " + nbChansonsString;
        }else {
            nbChansonsString = nbChansonsString + " Songs";
            titreAlbum = "Album "+ anneeString + " - " + titrealbumString + " - " + nbChansonsString;

        }


        noConnexionDialog = new NoConnectionDialog(Album.this, language);
        noConnexionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noConnexionDialog.setCancelable(true);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");

        // Reset on each init so that row 1 is always dark, row 2 light and so on, whatever the
        // previous pass left.
        paire = true;

        titre = (TextView) findViewById(R.id.titre_alb);
        titre.setTypeface(font);
        titre.setTextSize(20);
        titre.setTextColor(getResources().getColor(R.color.WhiteColor));
        titre.setText(titreAlbum);



        // Song i (0-based) uses the views text_ch(i+1), linear_all_ch(i+1) and addedornot(i+1),
        // and its name resource is currentAlbum+"_ch"+(i+1)+language; for example i 0 with "_en"
        // reads "alb3_ch1_en".
        for (int i = 0; i < NombreChansonCurrenAlbum; i++) {


            // Declare textviews and linear layouts dynamically

            int textChansonId = getResources().getIdentifier("text_ch"+Integer.toString(i+1), "id", getPackageName());
            int linearChansonId = getResources().getIdentifier("linear_all_ch"+Integer.toString(i+1), "id", getPackageName());
            int ImageViewAddedOrNotId = getResources().getIdentifier("addedornot"+Integer.toString(i+1), "id", getPackageName());

            linearChanson = (LinearLayout) findViewById(linearChansonId);
            ImageViewAddedOrNot = (ImageView) findViewById(ImageViewAddedOrNotId);
            // The database key uses the upper-case album, for example "ALB3", with the 0-based
            // index. isAdded rereads the whole table for each row, so the work grows with rows
            // times playlist size.
            if (isAdded(currentAlbum.toUpperCase(),i) == true) {
                ImageViewAddedOrNot.setImageResource(R.drawable.logo_added_true);
            }else {
                ImageViewAddedOrNot.setImageResource(R.drawable.logo_added_false);
            }
            listeAddedOrNot.add(ImageViewAddedOrNot);


            if (paire == true) {
                linearChanson.setBackgroundColor(getResources().getColor(R.color.songBGDark));
                paire = false;
            } else {
                linearChanson.setBackgroundColor(getResources().getColor(R.color.songBGLight));
                paire = true;
            }


            listeChanson.add(linearChanson);

            textChanson = (TextView) findViewById(textChansonId);

            textChanson.setTypeface(font);
            textChanson.setTextSize(18);
            textChanson.setTextColor(getResources().getColor(R.color.colorChanson));
            textChanson.setText(getStringResourceByName(currentAlbum+"_ch"+(i+1)+language));
        }



        // finalC copies c because an anonymous listener can only capture effectively final locals;
        // it indexes the lists filled by the loop above.
        for (int c = 0;c<NombreChansonCurrenAlbum; c++) {
            final int finalC = c;
            listeChanson.get(c).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    // A network that is still connecting also counts as connected here.
                    if (isInternetConnected(getApplicationContext())) {

                        // The white highlight on the tapped row lasts until the next onResume,
                        // where init repaints every row.
                        listeChanson.get(finalC).setBackgroundColor(getResources().getColor(R.color.WhiteColor));
                        int textChansonId = getResources().getIdentifier("text_ch" + Integer.toString(finalC + 1), "id", getPackageName());
                        textChanson = (TextView) findViewById(textChansonId);
                        textChanson.setTextColor(getResources().getColor(R.color.colorPrimary));


                        Intent to1 = new Intent(v.getContext(), SoundActivity.class);
                        // "num" carries the 0-based song index as a string and "album" the
                        // upper-case key, the same pair that is used as the playlist key.
                        to1.putExtra("num", Integer.toString(finalC));
                        to1.putExtra("album",currentAlbum.toUpperCase());
                        to1.putExtra("language",language);
                        startActivity(to1);

                    }else {
                        noConnexionDialog.show();
                    }
                }
            });

            listeAddedOrNot.get(c).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String toast_message_removed;
                    String toast_message_added;

                    if (language.equals("")) {
                        toast_message_removed = "تم حذف الأغنية من المفضلة";
                        toast_message_added = "تمت إضافة الأغنية للمفضلة";
                    }else {
                        toast_message_removed = "Song removed from Fav. Playlist";
                        toast_message_added = "Song added to Favorite Playlist";
                    }

                    // Whether to add or remove is decided by a fresh database read, not by the
                    // icon shown. The icon changes first, then the database, then the cache is
                    // reloaded.
                    if (isAdded(currentAlbum.toUpperCase(), finalC)) {
                        listeAddedOrNot.get(finalC).setImageResource(R.drawable.logo_added_false);
                        mydb.deleteChanson(currentAlbum.toUpperCase(), finalC);

                        myPlaylist = mydb.getAllPlaylistRows();

                        Toast.makeText(getApplicationContext(), toast_message_removed, Toast.LENGTH_LONG).show();

                    } else {
                        listeAddedOrNot.get(finalC).setImageResource(R.drawable.logo_added_true);
                        mydb.addChansonToPlaylist(currentAlbum.toUpperCase(), finalC);
                        myPlaylist = mydb.getAllPlaylistRows();

                        Toast.makeText(getApplicationContext(), toast_message_added, Toast.LENGTH_LONG).show();
                    }


                }

            });

        }

        // Hides the layout slots past the album's last song; 25 songs in the 60-row layout hide
        // linear_all_ch26 through linear_all_ch60.
        for (int b = NombreChansonCurrenAlbum;b<layoutNbChanson;b++){


            int linearChansonId = getResources().getIdentifier("linear_all_ch"+Integer.toString(b+1), "id", getPackageName());
            linearChanson = (LinearLayout) findViewById(linearChansonId);
            linearChanson.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // The intent is expected to carry both "albumId" and "language" extras; both feed the
        // resource names read below.
        currentAlbum = currentAlbum + extras.getString("albumId");
        language = extras.getString("language");

        // Counts up to 20 use the 20-row layout, 21 to 60 the 60-row one, and larger counts the
        // 150-row one; a count of 25 selects album_layout_60.
        if (Integer.parseInt(getStringResourceByName("nb_chanson_"+currentAlbum)) <= 20) {
            setContentView(R.layout.album_layout_20);
            layoutNbChanson = 20;
        } else if (Integer.parseInt(getStringResourceByName("nb_chanson_"+currentAlbum)) > 20 && Integer.parseInt(getStringResourceByName("nb_chanson_"+currentAlbum)) <= 60) {
            setContentView(R.layout.album_layout_60);
            layoutNbChanson = 60;
        } else {
            setContentView(R.layout.album_layout_150);
            layoutNbChanson = 150;
        }

        // Resolves to the String overload below, which puts a centred, empty custom TextView in
        // the action bar.
        setTitle("");
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Initialisation adview
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The up arrow closes this activity and the item is still passed to the superclass, whose
     * result is returned.
     */
    public  boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Replaces the action bar title with a centred white TextView whose text is prefixed by six
     * spaces.
     */
    public void setTitle(String title){
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView textView = new TextView(Album.this);
        textView.setText("      "+title);
        textView.setTextSize(18);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.WhiteColor));
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
    }

    public void onResume(){
        super.onResume();
        init();

        // compteurAds starts at 1 and is incremented after the check. An interstitial is requested
        // on the 5th, 10th, 15th and every fifth resume after.
        if (compteurAds %5 == 0) {
            AdRequest adRequest2 = new AdRequest.Builder()
                    .build();
            interstitial = new InterstitialAd(this);

            // Insert the Ad Unit ID
            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

            interstitial.loadAd(adRequest2);

            // Prepare an Interstitial Ad Listener
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // Call displayInterstitial() function
                    displayInterstitial();
                }
            });

        }
        compteurAds++;
    }

    /**
     * Reached from onAdLoaded; the isLoaded check keeps show from running on an ad that is not
     * ready.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * A null active network means no connection; a connecting network returns true.
     */
    public static boolean isInternetConnected(Context ctx) {
        final ConnectivityManager connectivityMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }




}
