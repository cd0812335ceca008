/*
 * Shows a fixed list of six songs of album "ALB1" and opens SoundOfflineActivity for the row
 * tapped, with no network check. onCreate inflates album_offline_6, reads the language extra and
 * loads a banner ad. Every onResume may request an interstitial ad, then styles and titles all six
 * rows and sets their listeners again. That repaint also clears the white highlight a tapped row
 * received before its activity was started. Each listener sends a 1-based song number as a string,
 * together with the album key and the language.
 */
package com.britebex.mz;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AlbumOffline extends AppCompatActivity {


	String  language;
	TextView titre, textChanson1, textChanson2, textChanson3, textChanson4, textChanson5, textChanson6;
	LinearLayout linearChanson1, linearChanson2, linearChanson3, linearChanson4, linearChanson5, linearChanson6;
	/**
	 * Starts at 0 and is incremented after the check in onResume, so an interstitial is requested
	 * on the 1st, 6th, 11th and every fifth resume after.
	 */
	int compteurAds = 0;

	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_offline_6);

		setTitle("");
		Bundle extras = getIntent().getExtras();
		language = extras.getString("language");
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

	public void onResume(){
		super.onResume();

		// A new InterstitialAd is created for each request, so displayInterstitial always refers
		// to the most recent one.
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



		// The title and row texts are styled on every resume, not only once in onCreate.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");


		titre = (TextView) findViewById(R.id.titre_alb);
		titre.setTypeface(font);
		titre.setTextSize(20);
		titre.setTextColor(getResources().getColor(R.color.WhiteColor));


		// An empty language gives the Arabic title and any other value the English one; only the
		// title depends on language.
		if (language.equals("")) {
			titre.setText("6 أغاني - بدون نت");
		}else{
			titre.setText("OFFLINE - 6 SONGS");
		}

		linearChanson1 = (LinearLayout) findViewById(R.id.linear_all_ch1);
		linearChanson2 = (LinearLayout) findViewById(R.id.linear_all_ch2);
		linearChanson3 = (LinearLayout) findViewById(R.id.linear_all_ch3);
		linearChanson4 = (LinearLayout) findViewById(R.id.linear_all_ch4);
		linearChanson5 = (LinearLayout) findViewById(R.id.linear_all_ch5);
		linearChanson6 = (LinearLayout) findViewById(R.id.linear_all_ch6);



		// Alternates dark and light backgrounds from row 1 so that rows can be told apart; a
		// tapped row is turned white, and this resets it on the next resume.
		linearChanson1.setBackgroundColor(getResources().getColor(R.color.songBGDark));
		linearChanson2.setBackgroundColor(getResources().getColor(R.color.songBGLight));
		linearChanson3.setBackgroundColor(getResources().getColor(R.color.songBGDark));
		linearChanson4.setBackgroundColor(getResources().getColor(R.color.songBGLight));
		linearChanson5.setBackgroundColor(getResources().getColor(R.color.songBGDark));
		linearChanson6.setBackgroundColor(getResources().getColor(R.color.songBGLight));

		textChanson1 = (TextView) findViewById(R.id.text_ch1);
		textChanson2 = (TextView) findViewById(R.id.text_ch2);
		textChanson3 = (TextView) findViewById(R.id.text_ch3);
		textChanson4 = (TextView) findViewById(R.id.text_ch4);
		textChanson5 = (TextView) findViewById(R.id.text_ch5);
		textChanson6 = (TextView) findViewById(R.id.text_ch6);
		textChanson1.setTypeface(font);
		textChanson2.setTypeface(font);
		textChanson3.setTypeface(font);
		textChanson4.setTypeface(font);
		textChanson5.setTypeface(font);
		textChanson6.setTypeface(font);
		textChanson1.setTextSize(18);
		textChanson2.setTextSize(18);
		textChanson3.setTextSize(18);
		textChanson4.setTextSize(18);
		textChanson5.setTextSize(18);
		textChanson6.setTextSize(18);
		textChanson1.setTextColor(getResources().getColor(R.color.colorChanson));
		textChanson2.setTextColor(getResources().getColor(R.color.colorChanson));
		textChanson3.setTextColor(getResources().getColor(R.color.colorChanson));
		textChanson4.setTextColor(getResources().getColor(R.color.colorChanson));
		textChanson5.setTextColor(getResources().getColor(R.color.colorChanson));
		textChanson6.setTextColor(getResources().getColor(R.color.colorChanson));


		// Both branches set the same six names, so the song names do not depend on language.
		if (language.equals("")) {

			textChanson1.setText("Medina");
			textChanson2.setText("Radhitu Billahi Rabba");
			textChanson3.setText("Ya Nabi");
			textChanson4.setText("Palestine Will Be Free");
			textChanson5.setText("Insha Allah");
			textChanson6.setText("Khawater 9");
		}else{
			textChanson1.setText("Medina");
			textChanson2.setText("Radhitu Billahi Rabba");
			textChanson3.setText("Ya Nabi");
			textChanson4.setText("Palestine Will Be Free");
			textChanson5.setText("Insha Allah");
			textChanson6.setText("Khawater 9");
		}


		// Each row listener highlights its row, then starts SoundOfflineActivity; the next
		// onResume restores its colours.
		linearChanson1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				linearChanson1.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
				textChanson1.setTextColor(getResources().getColor(R.color.colorPrimary));

				Intent to1 = new Intent(v.getContext(), SoundOfflineActivity.class);
				// Offline numbers are 1-based strings "1" to "6", while Album sends 0-based
				// indexes.
				to1.putExtra("num", "1");
				to1.putExtra("album","ALB1");
				to1.putExtra("language",language);
				startActivity(to1);


			}
		});

		linearChanson2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				linearChanson2.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
				textChanson2.setTextColor(getResources().getColor(R.color.colorPrimary));

				Intent to1 = new Intent(v.getContext(), SoundOfflineActivity.class);
				to1.putExtra("num", "2");
				to1.putExtra("album","ALB1");
				to1.putExtra("language",language);
				startActivity(to1);

			}
		});

		linearChanson3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				linearChanson3.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
				textChanson3.setTextColor(getResources().getColor(R.color.colorPrimary));

				Intent to1 = new Intent(v.getContext(), SoundOfflineActivity.class);
				to1.putExtra("num", "3");
				to1.putExtra("album","ALB1");
				to1.putExtra("language",language);
				startActivity(to1);


			}
		});

		linearChanson4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				linearChanson4.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
				textChanson4.setTextColor(getResources().getColor(R.color.colorPrimary));

				Intent to1 = new Intent(v.getContext(), SoundOfflineActivity.class);
				to1.putExtra("num", "4");
				to1.putExtra("album","ALB1");
				to1.putExtra("language",language);
				startActivity(to1);




			}
		});

		linearChanson5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				linearChanson5.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
				textChanson5.setTextColor(getResources().getColor(R.color.colorPrimary));

				Intent to1 = new Intent(v.getContext(), SoundOfflineActivity.class);
				to1.putExtra("num", "5");
				to1.putExtra("album","ALB1");
				to1.putExtra("language",language);
				startActivity(to1);



			}
		});

		linearChanson6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				linearChanson6.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
				textChanson6.setTextColor(getResources().getColor(R.color.colorPrimary));

				Intent to1 = new Intent(v.getContext(), SoundOfflineActivity.class);
				to1.putExtra("num", "6");
				to1.putExtra("album","ALB1");
				to1.putExtra("language",language);
				startActivity(to1);



			}
		});

		// Repeats the action bar setup made in onCreate each time the activity resumes.
		if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}


	}
	/**
	 * Called from onAdLoaded; the isLoaded check keeps show from running on an ad that is not
	 * ready.
	 */
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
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

}
