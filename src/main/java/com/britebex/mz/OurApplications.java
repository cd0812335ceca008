/*
 * Shows a grid of other apps whose data is fetched at runtime. onCreate reads two text resources
 * line by line: one holds Play Store package ids and the other holds icon image URLs. It pairs the
 * two lists by index and starts a background task that loads each icon into a numbered ImageView.
 * Each icon is made to open the store page for its paired id, and the unused rows of the layout
 * are hidden. Both lists are downloaded on the main thread, so the thread policy has to be relaxed
 * before the first download starts.
 */
package com.britebex.mz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class OurApplications extends AppCompatActivity {
    private InterstitialAd interstitial;
    LinearLayout linear3Apps;
    ArrayList<ImageView> listeImageView;
    private AdRequest adRequest;
    private ArrayList<String> urlList;
    private ArrayList<String> minList;
    private String appPac="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_applications);
        getSupportActionBar().hide();
        AdView mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        urlList = new  ArrayList<String>();
        minList = new  ArrayList<String>();
        listeImageView = new  ArrayList<ImageView>();
        // This must run before the getList calls below, because permitAll lets their network reads
        // run on the main thread; under a stricter policy that read could be refused.
        StrictMode.setThreadPolicy(policy);
        urlList=getList("https://catalog.example/our_apps_activity/id_ps.json");
        minList=getList("https://catalog.example/our_apps_activity/imgs_url.json");



        //LOGIC	 -> setup imageView url images dynamically

        int compteurList=0;
        // compteurList ends up as the smaller of the two sizes, so every index used below exists
        // in both lists; for example, 7 ids and 5 image URLs give 5.
        if(urlList.size()==minList.size())
            compteurList=minList.size();
        else{
            if(urlList.size()>minList.size())
                compteurList=minList.size();
            else
            if(urlList.size()<minList.size())
                compteurList=urlList.size();
        }

        // Slot i uses the view named "iv" plus i+1, so index 0 goes to iv1. Both lists were
        // reversed by getList, so index 0 pairs the last line of each resource even when the two
        // resources differ in length.
        for(int i=0;i<compteurList;i++){
           int resID = getResources().getIdentifier("iv"+Integer.toString(i+1) , "id", getPackageName());
           ImageView imView = (ImageView) findViewById(resID);
           new DownloadImageTask(imView).execute(minList.get(i));
           listeImageView.add(imView);

        }



        //LOGIC	 -> onClick Image M3AAZ

        for(int i=0;i<compteurList;i++){
            // The anonymous listener can only capture an effectively final local, so the loop
            // counter is copied here.
            int finalI=i;
            listeImageView.get(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    appPac=urlList.get(finalI);
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appPac));
                        startActivity(appIntent);


                }
            });
        }

        // This is the first row layout to hide, with three icons per row. For 1 to 3 apps it is 2,
        // and for 7 apps it is 4, which leaves rows 1 to 3 showing. With 0 apps, or with more than
        // 33, it stays 12.
        int mninYabdaYfase5lesLinear=12;
        if(compteurList>0&&compteurList<=3){mninYabdaYfase5lesLinear=2;}
        if(compteurList>3&&compteurList<=6){mninYabdaYfase5lesLinear=3;}
        if(compteurList>6&&compteurList<=9){mninYabdaYfase5lesLinear=4;}
        if(compteurList>9&&compteurList<=12){mninYabdaYfase5lesLinear=5;}
        if(compteurList>12&&compteurList<=15){mninYabdaYfase5lesLinear=6;}
        if(compteurList>15&&compteurList<=18){mninYabdaYfase5lesLinear=7;}
        if(compteurList>18&&compteurList<=21){mninYabdaYfase5lesLinear=8;}
        if(compteurList>21&&compteurList<=24){mninYabdaYfase5lesLinear=9;}
        if(compteurList>24&&compteurList<=27){mninYabdaYfase5lesLinear=10;}
        if(compteurList>27&&compteurList<=30){mninYabdaYfase5lesLinear=11;}
        if(compteurList>30&&compteurList<=33){mninYabdaYfase5lesLinear=12;}


        //LOGIC -> setupVisibility gone dynamicallay
        for(int b=mninYabdaYfase5lesLinear;b<13;b++){
            // Row layouts are found by the name "linear_layout_" plus b, from the computed row up
            // to 12; for example, a start of 4 hides rows 4 through 12.
            int linearChansonId = getResources().getIdentifier("linear_layout_"+Integer.toString(b) , "id", getPackageName());
            linear3Apps = (LinearLayout) findViewById(linearChansonId);
            linear3Apps.setVisibility(View.GONE);
        }

    }

    //LOGIC->  Get list Method
    private ArrayList<String> getList(String url) {
        // monList gathers lines in the order they are read; monListReturn holds the same lines in
        // reverse order and is the list returned.
        ArrayList<String> monList = new ArrayList<String>();
        ArrayList<String> monListReturn = new ArrayList<String>();
        try {
            URL MonUrl = new URL(url);
            // The reader, and the stream under it, is closed however the read ends.
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(MonUrl.openStream()))) {
                String inputLine;
                while ((inputLine = in.readLine()) != null)
                    monList.add(inputLine);
            }
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL: " + e.getMessage());
        } catch (IOException e) {
            System.out.println("I/O Error: " + e.getMessage());
        }
        // The list is reversed, so lines "a", "b", "c" come back as "c", "b", "a".
        for(int i=monList.size()-1;i>=0;i--)
        {
            monListReturn.add(monList.get(i));
        }

        return monListReturn;
    }

    /**
     * Downloads one bitmap on a background thread and hands it to the given ImageView on the UI
     * thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            // Stays null if the download or the decode fails, and onPostExecute then sets a null
            // bitmap on the view.
            Bitmap mIcon11 = null;
            try (InputStream in = new java.net.URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }







}
