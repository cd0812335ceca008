/*
 * Runs the home screen: it lists albums from string resources, wires taps to the album, offline,
 * favourites, other-apps and search screens, and shows banner and periodic interstitial ads.
 * onCreate reads the required language extra, picks the layout and starts Clarification when
 * ClarificationDB has no rows. onResume then calls init, which rebinds every view and listener,
 * and affichageAds, which counts resumes. The language suffix ("" or "_en") chooses resource
 * names, fonts and label order, and every started intent except OurApplications carries it.
 */
package com.britebex.mz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Index extends AppCompatActivity {
    /**
     * Stays null until affichageAds first loads an ad, and each later load replaces it with a new
     * instance; displayInterstitial reads whichever instance is current.
     */
    private InterstitialAd interstitial;
    /**
     * Starts at 2 so the first interstitial loads on the seventh onResume (count 8), then every
     * eighth after that.
     */
    int compteurAds =2;

    TextView titreAlbum;
    /**
     * Parsed from the nbreAlbums string resource; init expects views and strings numbered from 1
     * up to this count.
     */
    int nombreAlbums;
    ArrayList <LinearLayout> listeAlbumLinear = new ArrayList <LinearLayout>();
    ArrayList <TextView> titreAlbumText = new ArrayList <TextView>();
    ArrayList <TextView> yearSongText = new ArrayList <TextView>();
    TextView textAlbum;
    TextView textYearNbSong;
    LinearLayout linearRate;
    LinearLayout LinearFavorite;
    LinearLayout linearAlbum;
    LinearLayout linearOurApps;


    EditText requeteRecue;
    TextView textOffline;
    TextView textFavorite;
    TextView textOurApps;
    ImageView search;
    ArrayList<Playlist> myPlaylist_clarification = new ArrayList <Playlist>();
    private ClarificationDB mydb_clarification;
    String language;


    /**
     * Looks up a string resource by name at run time; an unknown name gives id 0, and getString
     * then throws Resources.NotFoundException.
     */
    private String getStringResourceByName(String aString)
    {
        String packageName = getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return getString(resId);
    }
    /**
     * Runs on every resume, so it rebinds views, reattaches listeners and appends to the three
     * album lists each time.
     */
    public void init(){
        titreAlbum=(TextView) findViewById(R.id.titre_alb);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
        Typeface fontTitreRateAppsFav;
        // The Arabic ("" suffix) keeps the Arabic font for the bottom labels; any other suffix
        // uses Ubuntu.
        if (language.equals("")){
            fontTitreRateAppsFav= Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
        }
        else
        {
            fontTitreRateAppsFav= Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-R.ttf");
        }



        titreAlbum.setTypeface(font);
        // Lifts the StrictMode thread checks, so network or disk work on the main thread, such as
        // getList's blocking read, is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        linearRate=(LinearLayout) findViewById(R.id.rate_us_linear);
        LinearFavorite=(LinearLayout) findViewById(R.id.favorite_linear);
        linearOurApps=(LinearLayout)findViewById(R.id.our_apps_linear);

        textOffline=(TextView) findViewById(R.id.rate_us_text);
        textFavorite=(TextView) findViewById(R.id.favorite_text);
        textOurApps=(TextView) findViewById(R.id.our_apps_text);

        textOffline.setTypeface(fontTitreRateAppsFav);
        textFavorite.setTypeface(fontTitreRateAppsFav);
        textOurApps.setTypeface(fontTitreRateAppsFav);

        // Only "_en" overrides the three labels; other non-empty suffixes keep the layout's text
        // but still get the Ubuntu font.
        if (language.equals("_en")) {


            textOffline.setText("OFFLINE");
            textFavorite.setText("FAV.LIST");
            textOurApps.setText("OUR APPS");

        }




        for (int i=0; i<nombreAlbums; i++)
        {
            // View ids are found by name using the 1-based album number, so album index 0 uses
            // text_Album1, text_year_nbr_song1 and linear_Album1.
            int textAlbumId=getResources().getIdentifier("text_Album"+Integer.toString(i+1), "id", getPackageName());
            int textYearNbSongId=getResources().getIdentifier("text_year_nbr_song"+Integer.toString(i+1), "id", getPackageName());
            int linearAlbumId=getResources().getIdentifier("linear_Album"+Integer.toString(i+1), "id", getPackageName());
            textAlbum=(TextView) findViewById(textAlbumId);
            textYearNbSong=(TextView) findViewById(textYearNbSongId);
            linearAlbum=(LinearLayout) findViewById(linearAlbumId);
            // The title resource name is alb plus the number plus the suffix, for example alb2_en
            // for the second album in English.
            textAlbum.setText(getStringResourceByName("alb"+(i+1)+language));
            textAlbum.setTypeface(font);
            textAlbum.setTextSize(18);
            String yearAndSongString; 
            // Arabic puts the song count before the year, and other languages put the year first;
            // the last album shows only its count. With 5 albums in English, album 3 joins
            // annee_alb3, " / " and nb_chanson_alb3 with ":S", while album 5 shows nb_chanson_alb5
            // with ":S".
            if (language.equals("")) {
                if (i==nombreAlbums-1)
                    yearAndSongString=getStringResourceByName("nb_chanson_alb"+(i+1)) + ":S";
                else
                    yearAndSongString=getStringResourceByName("nb_chanson_alb"+(i+1)) + ":S" + " / " + getStringResourceByName("annee_alb"+(i+1));}
            else
            {
                if (i==nombreAlbums-1)
                    yearAndSongString=getStringResourceByName("nb_chanson_alb"+(i+1)) + ":S";
                else
                    yearAndSongString= getStringResourceByName("annee_alb"+(i+1))+ " / " + getStringResourceByName("nb_chanson_alb"+(i+1)) + ":S";

            }

            textYearNbSong.setText(yearAndSongString);
            textYearNbSong.setTypeface(font);
            textYearNbSong.setTextSize(18);
            listeAlbumLinear.add(linearAlbum);
            titreAlbumText.add(textAlbum);
            yearSongText.add(textYearNbSong);

        }


        // One Intent is shared by all album listeners. Each tap overwrites albumId with its own
        // 1-based number as a string before starting, so the third album sends "3".
        final Intent to1 = new Intent(getApplicationContext(), Album.class);
        for (int ii=0; ii<nombreAlbums; ii++)
        {
            final int finalI = ii;
            listeAlbumLinear.get(ii).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    to1.putExtra("albumId",Integer.toString(finalI+1));
                    to1.putExtra("language",language);

                    startActivity(to1);
                }
            });

        }

        requeteRecue = (EditText) findViewById (R.id.req);
        requeteRecue.setTypeface(font);
        search = (ImageView) findViewById (R.id.loop);






        textOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent to1 = new Intent(getApplicationContext(), AlbumOffline.class);
                to1.putExtra("language", language);
                startActivity(to1);
            }
        });


        LinearFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent to1 = new Intent(v.getContext(), PlaylistActivity.class);
                to1.putExtra("language",language);
                startActivity(to1);
            }
        });

        linearOurApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an active or connecting network, a NoConnectionDialog with a transparent
                // background is shown instead.
                if(isInternetConnected(getApplicationContext())) {
                    Intent to1 = new Intent(v.getContext(), OurApplications.class);
                    startActivity(to1);
                }
                else
                {
                    NoConnectionDialog noConnexionDialog = new NoConnectionDialog(Index.this,language);
                    noConnexionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    noConnexionDialog.setCancelable(true);
                    noConnexionDialog.show();
                }
            }
        });



        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent to1 = new Intent(v.getContext(),Recherche.class);
                // The query is trimmed and its inner space runs collapsed first, and only a result
                // of three or more characters starts Recherche. "  ab " does nothing, while " ab
                // c" sends "ab c".
                String requeteReglage = supprimerEspaceFromRequete(requeteRecue.getText().toString());
                if(!(requeteReglage.equals(""))&&(requeteReglage.length()>=3))
                {
                    to1.putExtra("request",requeteReglage);
                    to1.putExtra("language",language);

                    startActivity(to1);
                }


            }
        });



    }



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accueil);
        getSupportActionBar().hide();
        // Reads nbreAlbums before the layout choice. The language extra is required, since
        // getExtras() returns null for an intent without extras.
        nombreAlbums=Integer.parseInt(getStringResourceByName("nbreAlbums"));
        language = getIntent().getExtras().getString("language");

        // Replaces the layout set just above; init runs later, in onResume, so its views come from
        // whichever layout is final.
        if (language.equals("_en")) {


            setContentView(R.layout.accueil_en);

        }





        mydb_clarification =new ClarificationDB(this);
        myPlaylist_clarification=mydb_clarification.getAllPlaylistRows();
        // An empty clarification table, as on a new install, starts Clarification on top of this
        // screen.
        if(myPlaylist_clarification.size()==0)
        {
            Intent cn = new Intent(this,Clarification.class);
            cn.putExtra("language",language);
            startActivity(cn);

        }
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Reads every line of the URL's content and returns the lines in reverse order, so a, b, c
     * comes back as c, b, a. After a bad URL or a read error it logs the message and reverses
     * whatever was read, which may be nothing.
     */
    private ArrayList <String> getList( String url)
    {
        ArrayList <String> monList = new ArrayList <String>(); ;
        ArrayList <String> monListReturn = new ArrayList <String>(); ;
        String str;
        try {
            URL MonUrl = new URL(url);
            BufferedReader in = new BufferedReader(new InputStreamReader(MonUrl.openStream()));
            while ((str = in.readLine()) != null) {

                monList.add(str);
            }
            in.close();
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL: " + e.getMessage());
        } catch (IOException e) {
            System.out.println("I/O Error: " + e.getMessage());
        }
        for(int i=monList.size()-1;i>=0; i--)
        {
            monListReturn.add(monList.get(i));
        }

        return monListReturn;
    }


    @Override
    public void onResume() {  // After a pause OR at startup
        super.onResume();
        init();
        affichageAds();
    }

    /**
     * Shows the interstitial only if loading has finished; it is called from the load listener.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    /**
     * Strips leading and trailing spaces, then repeats replaceAll until no double space remains,
     * because one pass turns four spaces into two. Tabs and other whitespace are left as they are.
     */
    public  String supprimerEspaceFromRequete(String requete)
    {
        String myRequete = requete;
        while (myRequete.startsWith(" "))
            myRequete = myRequete.substring(1);
        while (myRequete.endsWith(" "))
            myRequete = myRequete.substring(0, myRequete.length()-1);
        while (myRequete.indexOf("  ") != -1)
            myRequete = myRequete.replaceAll("  ", " ");
        return myRequete;
    }

    /**
     * Replaces the default back action, so the activity only finishes when close is tapped in
     * ExitDialog.
     */
    @Override
    public void onBackPressed() {
        ExitDialog cdd = new ExitDialog(this,language);
        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cdd.show();
    }


    /**
     * Builds and loads a new interstitial only when the counter is a multiple of 8 and shows it
     * from onAdLoaded, so a failed load shows nothing. The counter rises on every call.
     */
    public void affichageAds()
    {
        if(compteurAds%8 == 0)
        {
            AdRequest adRequest2 = new AdRequest.Builder().build();
            interstitial = new InterstitialAd(Index.this);
            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
            interstitial.loadAd(adRequest2);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });}
        compteurAds=compteurAds+1;
    }

    /**
     * A network that is still connecting counts as connected, and no active network gives false.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
