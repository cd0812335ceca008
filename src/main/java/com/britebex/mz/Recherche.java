/*
 * Searches song titles and lyrics kept as string resources for the text passed in the "request"
 * extra and lists the matches, each as an album name and a song title. onCreate runs the search
 * first, because the number of results picks a layout with 20, 50 or 200 prefilled rows. onResume
 * then calls init on every return to the screen. init fills one row per result, marks songs
 * already in the PlaylistDB favourites, attaches click listeners and hides the rows it did not
 * fill. A song tap opens SoundActivity when a network is available. An album tap opens Album, and
 * the heart icon adds the song to or removes it from the favourites table. An interstitial ad is
 * requested on the first resume and on every fifth one after it.
 */
package com.britebex.mz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Recherche extends AppCompatActivity {

    /**
     * Raw search text from the intent; it is lower-cased only inside resultatTrouve and shown as
     * typed in the Arabic title.
     */
    String requete="";

    /**
     * Either "" or a suffix such as "_en". It is appended to string resource names to pick the
     * translated title, and "" also selects the Arabic title and toast texts.
     */
    String language;

    TextView titre;
    ImageView ImageViewAddedOrNot;

    private PlaylistDB mydb;

    /**
     * Alternates on each filled row so backgrounds go dark, light, dark; init resets it to true so
     * the first row is always dark.
     */
    boolean paire;

    /**
     * Row capacity of the inflated layout (20, 50 or 200); every loop in init stops at it as well
     * as at the result count.
     */
    int NombreSongMaxLayout;

    private InterstitialAd interstitial;

    /**
     * Counts resumes; only values divisible by 5 trigger a new interstitial request.
     */
    int compteurAds=0;

    ArrayList<Playlist>  myPlaylist = new ArrayList<>();

    LinearLayout linearChanson,linearAlbum;
    TextView textChanson,textAlbum;

    ArrayList<LinearLayout> listeChanson = new ArrayList<LinearLayout>();
    ArrayList<ImageView> listeAddedOrNot = new ArrayList<ImageView>();
    ArrayList<LinearLayout> listeLinearAlbum = new ArrayList<LinearLayout>();

    String titreAlbum;
    /**
     * Search results in match order. Album numbers count from 1 and song numbers from 0, both kept
     * as strings and parsed where used.
     */
    public ArrayList<Alb_Num> alb_num_liste= new ArrayList<>();

    /**
     * One search hit: alb is the one-based album number as text, num the zero-based song index as
     * text.
     */
    class Alb_Num {
        String alb;
        String num;

        public Alb_Num(String alb,String n){
            this.alb = alb;
            this.num = n;
        }

        public void setAlb(String alb) {
            this.alb = alb;
        }

        public void setNum(String n) {
            this.num = n;
        }

        public String getAlb() {
            return this.alb;
        }
        public String getNum() {
            return this.num;
        }

    }

    class NumeroPlusAlbum {
        String numero;
        String album;

        public NumeroPlusAlbum(String numero,String album){
            this.numero = numero;
            this.album = album;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getNumero() {
            return this.numero;
        }
        public String getAlbum() {
            return this.album;
        }


    }

    class Chanson {

        String titre;
        String parole;
        String url;

        public Chanson(String titre, String paroles, String url){
            this.titre = titre;
            this.parole = paroles;
            this.url = url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setParole(String parole) {
            this.parole = parole;
        }

        public void setTitre(String titre) {
            this.titre = titre;
        }

        public String getUrl() {
            return this.url;
        }
        public String getParole() {
            return this.parole;
        }
        public String getTitre() {
            return this.titre;
        }

    }



    /**
     * Picks the Arabic noun form by count: 0 and 1 use the first form, 2 to 10 the plural form, 11
     * and above the first form again. For example, 3 gives the plural form and 12 the first form.
     */
    public String nbreChansonFormate(int Nbre) {
        if (Nbre == 0 || Nbre == 1) {
            return Nbre + " أغنية";
        } else {
            if (Nbre < 11) {
                return Nbre + " أغاني";

            } else {
                return Nbre + " أغنية";
            }

        }
    }


    public void init() {
        // Playlist rows are reloaded on every resume so the heart icons reflect changes made in
        // other screens.
        mydb = new PlaylistDB(this);
        myPlaylist = mydb.getAllPlaylistRows();
        // An empty language means Arabic, so the title is built from the counted noun plus the
        // quoted request; any other suffix gets one of three English titles chosen by result
        // count.
        if (language.equals("")) {
            titreAlbum = nbreChansonFormate(alb_num_liste.size()) + " لبحثك - '" + requete+"' ";
        }
        else {
            if (alb_num_liste.size()==0) {
                titreAlbum="No results found";
            }
            else if(alb_num_liste.size() ==1) {
                titreAlbum="1 Song Found";
            }

            else {
                titreAlbum=alb_num_liste.size()+" Songs Found";
            }
        }
        // The dialog is rebuilt on each init; the song listeners show it when no network is
        // available.
        noConnexionDialog = new NoConnectionDialog(this,language);

        noConnexionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        noConnexionDialog.setCancelable(true);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
        paire=true;

        titre = (TextView) findViewById(R.id.titre_alb);
        titre.setTypeface(font);
        titre.setTextSize(20);
        titre.setTextColor(getResources().getColor(R.color.WhiteColor));

        titre.setText(titreAlbum);

       // Rows are filled up to the slots of the inflated layout; row i uses views
       // suffixed i+1, so layout ids count from 1 while list indexes count from 0.
       for (int i=0;i<alb_num_liste.size() && i<NombreSongMaxLayout ;i++) {
            // Ids are looked up by name, so the layout must define album_textviewN, text_chN,
            // linear_all_chN, album_linearN and addedornotN for every N up to its capacity.
            int textAlbumId = getResources().getIdentifier("album_textview" + Integer.toString(i + 1), "id", getPackageName());
            int textChansonId = getResources().getIdentifier("text_ch"+Integer.toString(i+1),"id",getPackageName());
            int linearChansonId = getResources().getIdentifier("linear_all_ch"+Integer.toString(i+1),"id",getPackageName());
            int linearAlbumId = getResources().getIdentifier("album_linear"+Integer.toString(i+1),"id",getPackageName());
            int ImageViewAddedOrNotId = getResources().getIdentifier("addedornot"+Integer.toString(i+1),"id",getPackageName());

            ImageViewAddedOrNot = (ImageView) findViewById(ImageViewAddedOrNotId);
            // Favourites store the album as "ALB"+number together with the zero-based song index,
            // matching what the toggle below writes.
            if (isAdded("ALB" + alb_num_liste.get(i).getAlb(),Integer.parseInt(alb_num_liste.get(i).getNum()))) {
                ImageViewAddedOrNot.setImageResource(R.drawable.logo_added_true);
            }
            else {
                ImageViewAddedOrNot.setImageResource(R.drawable.logo_added_false);
            }
            linearAlbum = (LinearLayout) findViewById(linearAlbumId);
            listeLinearAlbum.add(linearAlbum);

           linearChanson = (LinearLayout) findViewById(linearChansonId);


            if (paire) {
                linearChanson.setBackgroundColor(getResources().getColor(R.color.songBGDark));
                linearAlbum.setBackgroundColor(getResources().getColor(R.color.albumBGDark));
                paire = false;
            } else {
              linearChanson.setBackgroundColor(getResources().getColor(R.color.songBGLight));
              linearAlbum.setBackgroundColor(getResources().getColor(R.color.albumBGLight));
              paire = true;
            }

            // listeChanson, listeAddedOrNot and listeLinearAlbum are appended in step, so index i
            // in each refers to the same result row. Each init pass appends again, and the
            // listeners below only read the first entries, one per filled row.
            listeChanson.add(linearChanson);
            listeAddedOrNot.add(ImageViewAddedOrNot);

            textAlbum = (TextView) findViewById(textAlbumId);

            textAlbum.setTypeface(font);
            textAlbum.setTextSize(18);
            textAlbum.setTextColor(getResources().getColor(R.color.colorAlbum));
            // For album "3" and language "_en" this reads the string named "alb3_en".
            textAlbum.setText(getStringResourceByName("alb" +alb_num_liste.get(i).getAlb() +language));

            textChanson = (TextView) findViewById(textChansonId);
            textChanson.setTypeface(font);
            textChanson.setTextSize(18);
            textChanson.setTextColor(getResources().getColor(R.color.colorChanson));
            // Resource names number songs from 1, so a stored num "4" in album "2" with "_en"
            // reads "alb2_ch5_en".
            int NumChansonTemp=Integer.parseInt(alb_num_liste.get(i).getNum())+1;
            textChanson.setText(getStringResourceByName("alb" + alb_num_liste.get(i).getAlb() + "_ch" + NumChansonTemp + language));

        }


        // Listeners bind to the first entries of listeChanson, which the first init filled with
        // the same views later passes find again.
        for (int c=0;c<alb_num_liste.size() && c<NombreSongMaxLayout;c++){
            final int finalC = c;
            listeChanson.get(c).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connection check is made at tap time, not at init.
                    if (isInternetConnected(getApplicationContext())) {
                        // Tapped row turns white with primary-coloured text; the next init, run on
                        // return, repaints both.
                        listeChanson.get(finalC).setBackgroundColor(getResources().getColor(R.color.WhiteColor));
                        int textChansonId = getResources().getIdentifier("text_ch" + Integer.toString(finalC + 1), "id", getPackageName());
                        textChanson = (TextView) findViewById(textChansonId);
                        textChanson.setTextColor(getResources().getColor(R.color.colorPrimary));


                        Intent to1 = new Intent(v.getContext(), SoundActivity.class);
                        // num stays zero-based and the album is passed with its "ALB" prefix, the
                        // same form the favourites use.
                        to1.putExtra("num", alb_num_liste.get(finalC).getNum());
                        to1.putExtra("album", "ALB" + alb_num_liste.get(finalC).getAlb());
                        to1.putExtra("language", language);

                        startActivity(to1);
                    } else {
                        noConnexionDialog.show();
                    }

                }
            });
        }

        for (int d=0; d<alb_num_liste.size() && d<NombreSongMaxLayout;d++){
            final int finalD=d;
            listeLinearAlbum.get(d).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeLinearAlbum.get(finalD).setBackgroundColor(getResources().getColor(R.color.WhiteColor));
                    Intent toAlbumFromSoundPlaylist = new Intent(v.getContext(), Album.class);
                    // Album receives the bare album number, without the "ALB" prefix.
                    toAlbumFromSoundPlaylist.putExtra("albumId",alb_num_liste.get(finalD).getAlb());
                    toAlbumFromSoundPlaylist.putExtra("language",language);
                    startActivity(toAlbumFromSoundPlaylist);

                }
            });

            listeAddedOrNot.get(d).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String  toast_message_removed, toast_message_added;

                    if (language.equals("")) {
                        toast_message_removed        = "تم حذف الأغنية من المفضلة";
                        toast_message_added          = "تمت إضافة الأغنية للمفضلة";
                    }
                    else {
                        toast_message_removed        = "Song removed from Fav. Playlist";
                        toast_message_added          = "Song added to Favorite Playlist";
                    }

                    // State is read again from the database at tap time, so the icon flips to the
                    // opposite of what is stored. myPlaylist is then reloaded after the write.
                    if (isAdded("ALB"+alb_num_liste.get(finalD).getAlb(),Integer.parseInt(alb_num_liste.get(finalD).getNum()))) {
                        listeAddedOrNot.get(finalD).setImageResource(R.drawable.logo_added_false);
                        mydb.deleteChanson("ALB"+alb_num_liste.get(finalD).getAlb(),Integer.parseInt(alb_num_liste.get(finalD).getNum()));
                        myPlaylist = mydb.getAllPlaylistRows();
                        Toast.makeText(getApplicationContext(),toast_message_removed,Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        listeAddedOrNot.get(finalD).setImageResource(R.drawable.logo_added_true);
                        mydb.addChansonToPlaylist("ALB"+alb_num_liste.get(finalD).getAlb(),Integer.parseInt(alb_num_liste.get(finalD).getNum()));
                        myPlaylist = mydb.getAllPlaylistRows();
                        Toast.makeText(getApplicationContext(),toast_message_added,Toast.LENGTH_LONG).show();
                    }

                }
            });
        }

        /* on est obligé de supprimer les linear d'après*/
        for (int b=alb_num_liste.size() ; b<NombreSongMaxLayout; b++) {
            // Rows past the last result are hidden; e.g. 7 results in the 20-row layout hide
            // linear_all_ch8 to linear_all_ch20.
            int linearChansonId = getResources().getIdentifier("linear_all_ch" + Integer.toString(b + 1), "id", getPackageName());
            linearChanson = (LinearLayout) findViewById(linearChansonId);
            linearChanson.setVisibility(View.GONE);
        }




    }

    /**
     * Shown by song taps when isInternetConnected is false; cancelable and drawn on a transparent
     * window.
     */
    private NoConnectionDialog noConnexionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requete = getIntent().getStringExtra("request");
        language = getIntent().getStringExtra("language");

        // The search must finish before setContentView, since its size decides which layout to
        // inflate.
        alb_num_liste = resultatTrouve(requete);

        // Layouts hold 20, 50 or 200 rows; e.g. 35 results load the 50-row layout. Above 200
        // results, init fills the 200 rows with the first 200 results.
        if (alb_num_liste.size() <= 20) {
            NombreSongMaxLayout = 20;
            setContentView(R.layout.recherche_layout_20);
        } else {
            if (alb_num_liste.size() > 20 && alb_num_liste.size() <= 50) {
                NombreSongMaxLayout = 50;
                setContentView(R.layout.recherche_layout_50);
            } else {
                setContentView(R.layout.recherche_layout_200);
                NombreSongMaxLayout = 200;
            }
        }
        // Goes through the overriding setTitle below, which puts an empty centred custom view in
        // the action bar.
        setTitle("");

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



         /*********admob*********/

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Banner ad for the adView in whichever layout was inflated; requested once per creation,
        // not per resume.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }







    /**
     * Runs from the listener's onAdLoaded, so the interstitial shows as soon as the load
     * completes. It only works after onResume has created an interstitial.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        init();

        // The counter starts at 0 and grows after the check, so requests go out on the 1st, 6th,
        // 11th… resume.
        if (compteurAds % 5==0) {
            /****************ADS******************/
            AdRequest adRequest2 = new AdRequest.Builder()
                    .build();

            interstitial = new InterstitialAd(this);

            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));


            interstitial.loadAd(adRequest2);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        }
        compteurAds++;
    }


    /**
     * Replaces the action bar title with a centred white TextView, padded on the left by six
     * spaces, and enables the Up arrow.
     */
    public void setTitle(String title) {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = new TextView(this);
        String paddingSpace = "      ";
        title = paddingSpace + title;
        textView.setText(title);
        textView.setTextSize(18);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.WhiteColor));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * A name with no matching string makes getIdentifier return 0, and getString then throws
     * Resources.NotFoundException.
     */
    private String getStringResourceByName(String aString) {
        String packageName = getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return getString(resId);
    }


    /**
     * Makes two passes over every album and song. The first matches titles "albN_chM" and lyrics
     * "paroles_albN_chM"; the second matches English titles "albN_chM_en". Both sides are
     * lower-cased, so matching is a case-insensitive substring test. A song matching in both
     * passes is listed twice, and an empty request matches every song. The request must be
     * non-null.
     */
    public ArrayList<Alb_Num> resultatTrouve(String searchTextRecupere) {

        ArrayList<Alb_Num> res = new ArrayList<Alb_Num>();

        String requeteUtilisateur = searchTextRecupere.toLowerCase();

        // Album and per-album song counts are stored as numeric strings, so a non-numeric value
        // throws NumberFormatException.
        int nbreAlbum = Integer.parseInt(getStringResourceByName("nbreAlbums"));
        String currentSongTitre, currentSongParoles;

        int nbrChansonCurrentAlbum;


        // Recherche dans les titres et paroles des chansons

        for (int i = 0; i < nbreAlbum; i++) {

            nbrChansonCurrentAlbum = Integer.parseInt(getStringResourceByName("nb_chanson_alb" + (i + 1)));

            for (int b = 0; b < nbrChansonCurrentAlbum; b++) {
                currentSongTitre = getStringResourceByName("alb" + (i + 1) + "_ch" + (b + 1));
                currentSongParoles = getStringResourceByName("paroles_alb" + (i + 1) + "_ch" + (b + 1));

                if ((currentSongTitre.toLowerCase().indexOf(requeteUtilisateur) != -1) || (currentSongParoles.toLowerCase().indexOf(requeteUtilisateur) != -1)) {
                    // Stores one-based album and zero-based song: i=0, b=2 (resource "alb1_ch3")
                    // is stored as ("1", "2").
                    res.add(new Alb_Num(String.valueOf(i + 1), String.valueOf(b)));
                }
            }

        }

        // Recherche dans les titres anglais des chansons

        for (int i = 0; i < nbreAlbum; i++) {

            nbrChansonCurrentAlbum = Integer.parseInt(getStringResourceByName("nb_chanson_alb" + (i + 1)));

            for (int b = 0; b < nbrChansonCurrentAlbum; b++) {
                currentSongTitre = getStringResourceByName("alb" + (i + 1) + "_ch" + (b + 1) + "_en");

                if (currentSongTitre.toLowerCase().indexOf(requeteUtilisateur) != -1)
                    res.add(new Alb_Num(String.valueOf(i + 1), String.valueOf(b)));
            }

        }

        return res;
    }

    public static boolean isInternetConnected(Context context) {

        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True when an active network exists and is connected or still connecting; no active
        // network gives false.
        connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return connected;
    }


    /**
     * n is the zero-based song index; the key compared is alb+"_"+n, e.g. "ALB2"+3 gives
     * "ALB2_3". A null playlist counts as not added.
     */
    public boolean isAdded(String alb,int n) {
        boolean result=false;
        // The loop keeps scanning after a match; the result is true if any row matches.
        myPlaylist = mydb.getAllPlaylistRows();
        if (myPlaylist!=null) {


            for (int i = 0; i < myPlaylist.size(); i++) {
                if (myPlaylist.get(i).getAlbnum().equals(alb+"_"+n)) {
                   result=true;
                }
            }
        }
        return result;
    }



}
