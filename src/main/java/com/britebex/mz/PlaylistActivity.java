/*
 * Lists the songs kept in PlaylistDB as favourites, one song per numbered slot in a layout that
 * holds a fixed number of slots. onCreate picks a layout with 20, 50 or 200 slots from the current
 * row count. init runs on every resume: it re-reads the table, fills slot i from row i and hides
 * the unused slots. init also wires each slot to play the song in SoundPlaylistActivity, to open
 * its album, or to delete the song and run init again. The playlist field is replaced on each
 * re-read, and the click handlers look up rows by index in whatever list it holds at that moment.
 * Every fifth resume, counting the first, requests an interstitial ad and shows it once it has
 * loaded.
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

public class PlaylistActivity extends AppCompatActivity {
    LinearLayout linearAlbum;
    LinearLayout linearChanson;
    String language;
    /**
     * This list and the other slot lists below gain entries on every init pass and are never
     * cleared. Index i still holds the view for slot i, because slot i always resolves to the same
     * id in the same layout.
     */
    ArrayList<LinearLayout> listeLinearAlbum=new ArrayList<LinearLayout>();


    TextView textAlbum;
    TextView textChanson;
    ImageView ImageViewSuppDuFav;
    ArrayList<ImageView> listeImageViewSuppDuFav=new ArrayList<ImageView>();

    boolean paire;
    TextView titre;
    String anneeString;
    String titrealbumString;
    String nbChansonsString;
    private InterstitialAd interstitial;

    private PlaylistDB mydb ;
    ArrayList<Playlist> myPlaylist=new ArrayList<Playlist>();
    int NombreChansonCurrenAlbum;

    String currentAlbum="alb10";
    String titreAlbum="قائمتي المفضلة - ";
    /**
     * The number of slots in the layout chosen in onCreate; init compares the playlist size with
     * it and uses it to hide unused slots.
     */
    int NombreSongMaxLayout;
    /**
     * The number of resumes so far; onResume loads an ad only when this value is a multiple of 5.
     */
    int compteurAdsIS=0;
    ArrayList<LinearLayout> listeChanson=new ArrayList<LinearLayout>();
    private NoConnectionDialog noConnexionDialog;

    ArrayList<ImageView> listeAddedOrNot=new ArrayList<ImageView>();



    /**
     * Finds a string resource by its name at runtime; for example, the name "alb3" returns the
     * text of R.string.alb3.
     */
    private String getStringResourceByName(String aString)
    {
        String packageName = getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return  getString(resId);
    }

    /**
     * Re-reads every row on each call. Matching uses the joined key, so "ALB1" with 12 gives
     * "ALB1_12".
     */
    public boolean isAdded(String alb,int n)
    {
        boolean result=false;
        // This also replaces the myPlaylist field, so the click handlers then index into the
        // freshly read rows.
        myPlaylist=mydb.getAllPlaylistRows();
        if(myPlaylist!=null)
        {
            for(int i=0;i<myPlaylist.size();i++)
            {
                // There is no early exit, so every row is compared even after a match has been
                // found.
                if(myPlaylist.get(i).getAlbnum().equals(alb+"_"+n))
                    result=true;
            }


        }
        return result;

    }

    /**
     * An empty language code selects the Arabic title, which uses one plural word below 11 and
     * another from 11 up. Any other code gives English: 0 gives "0 Song", 1 gives "1 Song" and 3
     * gives "3 Songs".
     */
    public String nbreChansonFormate(int Nbre,String ln)
    {
        if(ln.equals("")) {

        if (Nbre < 11)
            return "قائمتي المفضلة - " + Nbre + " أغاني";
        else return "قائمتي المفضلة - " + Nbre + " أغنية";
        }
        else {if(Nbre==0) return "Favorite Playlist - 0 Song ";
        else if(Nbre==1) return "Favorite Playlist - 1 Song ";
        else return "Favorite Playlist - "+Nbre+" Songs ";}
    }

    public void init(){

        mydb = new PlaylistDB(this);

        myPlaylist = mydb.getAllPlaylistRows();
        // A list that has outgrown the layout chosen in onCreate needs the screen made anew.
        if (myPlaylist.size() > NombreSongMaxLayout) { recreate(); return; }
        titreAlbum=nbreChansonFormate(myPlaylist.size(),language);

        // A new dialog is built on every pass, using the current language.
        noConnexionDialog = new NoConnectionDialog(this,language);
        noConnexionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noConnexionDialog.setCancelable(true);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
        // Rows alternate between dark and light backgrounds, starting with dark on the first slot.
        paire=true;

        titre=(TextView) findViewById(R.id.titre_alb);
        titre.setTypeface(font);
        titre.setTextSize(20);
        titre.setTextColor(getResources().getColor(R.color.WhiteColor));
        titre.setText(titreAlbum);

        // Slot views are found by name with a 1-based suffix, so row 0 uses album_textview1,
        // text_ch1, linear_all_ch1, album_linear1 and supp_du_fav1.
        for(int i=0;i<myPlaylist.size()&&myPlaylist.size()<=NombreSongMaxLayout;i++){

            int textAlbumId = getResources().getIdentifier("album_textview"+Integer.toString(i+1) , "id", getPackageName());
            int textChansonId = getResources().getIdentifier("text_ch"+Integer.toString(i+1) , "id", getPackageName());
            int linearChansonId = getResources().getIdentifier("linear_all_ch"+Integer.toString(i+1) , "id", getPackageName());
            int linearAlbumId = getResources().getIdentifier("album_linear"+Integer.toString(i+1) , "id", getPackageName());
            int ImageViewSuppDuFavId = getResources().getIdentifier("supp_du_fav"+Integer.toString(i+1) , "id", getPackageName());


            ImageViewSuppDuFav=(ImageView)findViewById(ImageViewSuppDuFavId);
            linearAlbum=(LinearLayout) findViewById(linearAlbumId);
            listeLinearAlbum.add(linearAlbum);
            linearChanson = (LinearLayout) findViewById(linearChansonId);
            // A slot hidden by an earlier pass shows again once the list has grown back.
            linearChanson.setVisibility(View.VISIBLE);
            if(paire)
            { linearChanson.setBackgroundColor(getResources().getColor( R.color.songBGDark));
                linearAlbum.setBackgroundColor(getResources().getColor( R.color.albumBGDark));
                paire=false;
            }
            else {
                linearChanson.setBackgroundColor(getResources().getColor( R.color.songBGLight));
                linearAlbum.setBackgroundColor(getResources().getColor( R.color.albumBGLight));
                paire=true;
            }
            listeChanson.add(linearChanson);
            listeImageViewSuppDuFav.add(ImageViewSuppDuFav);


            textAlbum=(TextView) findViewById(textAlbumId);
            textAlbum.setTypeface(font);
            textAlbum.setTextSize(18);
            textAlbum.setTextColor(getResources().getColor( R.color.colorAlbum));
            // The resource name is the album key in lower case followed by the language code; for
            // example, "ALB3" with code "" looks up "alb3".
            textAlbum.setText(getStringResourceByName(myPlaylist.get(i).getAlb().toLowerCase()+language));


            textChanson=(TextView) findViewById(textChansonId);
            textChanson.setTypeface(font);
            textChanson.setTextSize(18);
            textChanson.setTextColor(getResources().getColor( R.color.colorChanson));
            // Song numbers are stored 0-based and names are 1-based, so "ALB3" with num "0" and
            // code "" looks up "alb3_ch1". num must parse as an integer.
            textChanson.setText(getStringResourceByName(myPlaylist.get(i).getAlb().toLowerCase()+"_ch"+(Integer.parseInt(myPlaylist.get(i).getNum())+1)+language));

        }

        int c;
        for(c=0;c<myPlaylist.size()&&myPlaylist.size()<=NombreSongMaxLayout;c++) {
            int finalC = c;
            // A tap first turns the slot white, whether or not a connection is found. With a
            // connection it sends the slot index as a string, plus the song number, album and
            // language, to SoundPlaylistActivity; without one it shows the dialog.
            listeChanson.get(finalC).setOnClickListener(new  View.OnClickListener(){
                public void onClick(View v) {
                    listeChanson.get(finalC).setBackgroundColor(getResources().getColor( R.color.WhiteColor));
                    int textChansonId = getResources().getIdentifier("text_ch"+Integer.toString(finalC+1) , "id", getPackageName());
                    textChanson=(TextView) findViewById(textChansonId);
                    textChanson.setTextColor(getResources().getColor( R.color.colorPrimary));

                    Intent to1 = new Intent(v.getContext(), SoundPlaylistActivity.class);
                    if (isInternetConnected(getApplicationContext())) {
                        to1.putExtra("indice", Integer.toString(finalC));
                        to1.putExtra("num", myPlaylist.get(finalC).getNum());
                        to1.putExtra("album", myPlaylist.get(finalC).getAlb());
                        to1.putExtra("language", language);
                        startActivity(to1);
                    }
                    else {noConnexionDialog.show();

                    }
                }
            });
        }

        int d;
        for(d=0;d<myPlaylist.size()&&myPlaylist.size()<=NombreSongMaxLayout;d++){

            int finalD = d;
            listeLinearAlbum.get(finalD).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listeLinearAlbum.get(finalD).setBackgroundColor(getResources().getColor( R.color.WhiteColor));
                    Intent toAlbumFromSoundPlaylist = new Intent(v.getContext(), Album.class);
                    // The first three characters of the album key are dropped, so "ALB1" is passed
                    // on as albumId "1".
                    toAlbumFromSoundPlaylist.putExtra("albumId",myPlaylist.get(finalD).getAlb().substring(3));
                    toAlbumFromSoundPlaylist.putExtra("language", language);
                    startActivity(toAlbumFromSoundPlaylist);
                }
            });

            // The remove icon deletes the song, reloads the rows, shows a toast in the chosen
            // language and rebuilds the screen.
            listeImageViewSuppDuFav.get(d).setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){

                    String toast_message_removed= "Song removed from Fav. Playlist";
                    if(language.equals(""))toast_message_removed ="تم حذف الأغنية من المفضلة";
                    // Deletion is by the joined key, so every row of that song is removed.
                    mydb.deleteChanson(myPlaylist.get(finalD).getAlb(),Integer.parseInt(myPlaylist.get(finalD).getNum()));
                    myPlaylist=mydb.getAllPlaylistRows();

                    Toast.makeText(getApplicationContext(), toast_message_removed, Toast.LENGTH_LONG).show();
                    // init is called directly to rebuild the list from the database; a removal
                    // does not move the interstitial counter or request an ad.
                    init();

                }
            });

        }

        // Unused slots are hidden; for example, 15 rows in the 20-slot layout hide linear_all_ch16
        // through linear_all_ch20.
        for(int b=myPlaylist.size();b<NombreSongMaxLayout;b++){
            int linearChansonId = getResources().getIdentifier("linear_all_ch"+Integer.toString(b+1) , "id", getPackageName());
            linearChanson = (LinearLayout) findViewById(linearChansonId);
            linearChanson.setVisibility(View.GONE);
        }




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_layout_200);
        // The launching intent must carry extras with a "language" entry, and init passes that
        // value into resource names and on to other screens.
        Bundle bundleXml =getIntent().getExtras();
        language=bundleXml.getString("language");
        mydb = new PlaylistDB(this);
        myPlaylist = mydb.getAllPlaylistRows();

        // Up to 20 rows selects the 20-slot layout, 21 to 50 the 50-slot layout, and more than 50
        // the 200-slot layout. Every branch replaces the layout set just above.
        if(myPlaylist.size()<=20) {NombreSongMaxLayout=20;setContentView(R.layout.favorite_layout_20); }
        else
        {
            if (myPlaylist.size() > 20 && myPlaylist.size() <= 50) {NombreSongMaxLayout=50;setContentView(R.layout.favorite_layout_50);}
            else
            {setContentView(R.layout.favorite_layout_200);NombreSongMaxLayout=200;}

        }

        setTitle("");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }



    /**
     * Called from onAdLoaded, so in that path the ad has just finished loading when it is shown.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Calls that pass a String resolve to this overload. It puts a centred, white, 18-size label
     * padded with six leading spaces into the action bar as its custom view, enables the up
     * button, and then sets the display options to show only the custom view.
     */
    public void setTitle(String title)
    {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = new TextView(this);
        textView.setText("      "+title);
        textView.setTextSize(18);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor( R.color.WhiteColor));

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


        getSupportActionBar().setCustomView(textView);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up button closes this screen; the call still falls through to the superclass
            // handler after the switch.
            case android.R.id.home:
            {
                finish();
                break;

            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // init runs on every resume, so songs added or removed on other screens appear when the
        // user returns here.
        init();



        // The counter is still 0 on the first resume, so an ad is requested on resumes 1, 6, 11
        // and so on, and it is shown from the listener once it has loaded.
        if(compteurAdsIS%5==0) {
            AdRequest adRequest2 = new AdRequest.Builder().build();

            interstitial = new InterstitialAd(PlaylistActivity.this);
            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

            interstitial.loadAd(adRequest2);
            interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {displayInterstitial();}});
        }
        compteurAdsIS++;

            if(getSupportActionBar()!=null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);

            }





    }

    /**
     * Reports false when there is no active network, and otherwise reports whether that network is
     * connected or connecting.
     */
    public static boolean isInternetConnected(Context context){
        ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


}
