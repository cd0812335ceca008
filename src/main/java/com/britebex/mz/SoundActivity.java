/*
 * Streams a sequence of songs whose title, lyrics, album name and URL are all looked up from
 * string resources, keyed by an album key such as "ALB3" plus a zero-based index n. Every song
 * change follows the same path: show the loading dialog, move alb/n according to the repeat mode,
 * rebuild the display, release the old MediaPlayer and prepare a new one asynchronously, whose
 * onPrepared callback rewires every control and starts playback. Two self-reposting Handler
 * runnables run alongside: one keeps the seek bar and time text in step with the player, the other
 * animates the banner and raises the slow-connection dialog. A favourites database, banner and
 * interstitial ads, and a background download task all read the same alb/n state.
 */
package com.britebex.mz;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class SoundActivity extends AppCompatActivity {
	
	String Myparole;
	public ImageView startButton;
	public ImageView banner;
	public ImageView forward;
	public ImageView backward;
	public ImageView downloadBtn;
	public ImageView nextBtn;
	public ImageView previousBtn;
	public ImageView btnrepeatAB;
	public MediaPlayer soundPlayer;
	public SeekBar soundSeekBar;
	public TextView positionCourante;
	/**
	 * Number of songs in the current album, read from the "nb_chanson_<album>" resource; it is the
	 * bound that n wraps around in the next/previous logic.
	 */
	public int lenthAlb = 0;
	/**
	 * Zero-based song index inside alb; resource names and the URL use n+1, so n=0 maps to "_ch1"
	 * and "1.mp3".
	 */
	public int n = 0;
	private PlaylistDB mydb;
	private Handler mHandler;
	/**
	 * Album key; it is lowercased to build resource names, and its first three characters are cut
	 * off when handed to the Album screen.
	 */
	public String alb;
	LinearLayout linear_album;
	TextView text_album;
	LinearLayout linearAdView;
	private boolean nothingBool = false ;
	private int nothingInt = 1;
	/**
	 * Playback mode cycled by the repeat button: 0 replays the same song on completion, 1 advances
	 * through the album, 2 picks a random song in the album, 3 picks a random album and song.
	 */
	public int  repeat = 1;
	/**
	 * Applied as volume 0 or 1 every time a new player is prepared, and saved across recreation.
	 */
	public boolean isMute = false;
	/**
	 * Drives the banner animation; cleared at every song change and set again only in onPrepared.
	 */
	private boolean isPlaying = false;
	/**
	 * Current banner frame, cycling 1 to 6.
	 */
	private int imgPlaying = 1;
	private InterstitialAd interstitial;
	/**
	 * Counts song changes; an interstitial is requested when it is a multiple of 8, so the first
	 * one comes on the 8th change.
	 */
	public int compteurAds = 1;
	/**
	 * An empty value selects the default texts; any other value selects the English texts, adds
	 * "_en" to the album-name resource and is appended to the title resource name.
	 */
	String language ;
	/**
	 * Together with adBannerFirst this gates showing lyrics and downloading: open before any
	 * banner has loaded, or after the user left the app through the banner.
	 */
	boolean adBannerClicked = false;
	boolean adBannerFirst = true;
	public TextView paroles ; 
	/**
	 * Set by InstallationdAffichage; the song-change handlers take the new player's URL from it.
	 */
	public Chanson currentChanson;
	public String url;
	// used in order to get the chansons in Favorite
	ArrayList<Playlist> myPlaylist = new ArrayList<Playlist>();
	
	// keeps the seekBar and the current position text updated, every 250 ms
	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run() {
			// Duration is read on every tick so the seek bar maximum follows whichever player is
			// current.
			int soundTotal = soundPlayer.getDuration();
			soundSeekBar.setMax(soundTotal);
			// Re-registers the seek bar listener on every tick, replacing the previous one.
			reglerSeekBarAffichage();
			try{
					int currentPosition = soundPlayer.getCurrentPosition();
					soundSeekBar.setProgress(currentPosition);
					afficherPositionCourante(currentPosition);
			}finally{
				// Reposting from finally keeps the 250 ms cycle alive however the body exits.
				mHandler.postDelayed(mStatusChecker, 250);
			}
		}
	};
	/**
	 * Ticks of testDelaiAvantCommencement since the last song change; reset to 0 each time a new
	 * song starts loading.
	 */
	int c = 0;
	/**
	 * Tick interval of the loading check: 1000 ms while loading, switched to 250 ms once playback
	 * runs so the banner animates faster.
	 */
	int delayTest = 1000;
	/**
	 * True while the loading dialog is up; the slow-connection dialog is only shown during that
	 * time.
	 */
	boolean ccdIsShowing = true;
	// shows the slow connection dialog after 6 ticks of loading, and animates the banner while playing
	Runnable testDelaiAvantCommencement = new Runnable() {
		@Override
		public void run() {
			try{
				
				// The first run is immediate with c=0 and later runs are 1000 ms apart, so c
				// reaches 6 about six seconds after loading begins; since c keeps growing until
				// the next reset, the dialog is raised once per load.
				if(c==6&&ccdIsShowing){
					lowConnexion.show();
				}
				if(isPlaying){
					
					delayTest = 250;
					
					if(imgPlaying==1) { banner.setImageResource(R.drawable.banner_playing_1); } 
					if(imgPlaying==2) { banner.setImageResource(R.drawable.banner_playing_2); } 
					if(imgPlaying==3) { banner.setImageResource(R.drawable.banner_playing_3); } 
					if(imgPlaying==4) { banner.setImageResource(R.drawable.banner_playing_4); } 
					if(imgPlaying==5) { banner.setImageResource(R.drawable.banner_playing_5); } 
					if(imgPlaying==6) { banner.setImageResource(R.drawable.banner_playing_6); }
				}
				// Wrapping 6 to 0 before the increment makes the frame sequence 1..6 repeat; the
				// frame advances even when nothing is playing.
				if(imgPlaying==6) { imgPlaying=0; }
				c++;
				imgPlaying++;
					
					
			}finally{
				myTestHandler.postDelayed(testDelaiAvantCommencement, delayTest);
			}
		}
	};
	CustonLoadingDialog cdd;
	ConnexionTropLente lowConnexion;
	PleaseCOSDA pleaseCOSDA;
	private Handler myTestHandler;
	MinimiseDialog minimiseDialog ;
	
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_sound);
			getSupportActionBar().setElevation(0);
			
			// Dialogs are built before the test runnable starts, because that runnable may show
			// lowConnexion; neither can be dismissed by the user, only hidden by onPrepared.
			lowConnexion = new ConnexionTropLente(this);
			lowConnexion.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			lowConnexion.setCancelable(false);
			
			cdd = new CustonLoadingDialog(this);
			cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			cdd.setCancelable(false);
			cdd.show();
						
			pleaseCOSDA = new PleaseCOSDA(this);
			
			myTestHandler = new Handler();
			// Runs the check body once right away on the main thread; later runs come from
			// myTestHandler.
			startTestDelaiTask();
			
			// The launching intent must carry "album", "num" as a decimal string, and "language";
			// a non-numeric num makes parseInt throw.
			Bundle extras = getIntent().getExtras();
			mydb = new PlaylistDB(this);
			myPlaylist = mydb.getAllPlaylistRows();
			alb = extras.getString("album");
			n = Integer.parseInt(extras.getString("num"));
			language = extras.getString("language");
			
			// retrieve Bundle
			if(savedInstanceState!=null){
				// After recreation the saved album, index, mode and mute state override what the
				// intent carried.
				alb = savedInstanceState.getString("savedAlbum");
				n   = savedInstanceState.getInt("savedNum");
				repeat = savedInstanceState.getInt("savedRepeat");
				isMute = savedInstanceState.getBoolean("savedMute");
			}
			
			// initialisation des elements graphiques
			InstallationdAffichage();
			
			// Must follow InstallationdAffichage, since the ad listener uses linearAdView and
			// paroles found there.
			AdViewBannerReglage();
			
		// ****************************** MediaPlayer's part:	
			//initiate the SoundPlayer
			soundPlayer = new MediaPlayer();
			
			// The same player setup is repeated in the next, previous and completion handlers.
			soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			//target a chansonCourante and prepare it before listeners!
			try{
				soundPlayer.setDataSource(chansonCourante(alb,n).getUrl());
				soundPlayer.prepareAsync();
				// The callback arrives later on the main thread, so registering it just after
				// prepareAsync still catches the prepared event.
				soundPlayer.setOnPreparedListener(new OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Listeners are attached here because the completion listener belongs to
						// this particular player instance; each new player needs its own.
						setupListeners();
						
						// and then everything started
						soundPlayer.start();
						
						cdd.hide();
						ccdIsShowing = false;
						lowConnexion.hide();
						isPlaying = true;
						
					}
				});
				
			}catch(IOException e){
				e.printStackTrace();
			}
			// this handler, is mandatory, make the delay to execute the Runnable
			mHandler = new Handler();
			// mHandler must be created first, because the first synchronous run posts the next one
			// to it.
			startRepeatingTask();

		}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// the saved state is read back in onCreate
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
			// on enregistre alb & n!
			savedInstanceState.putString("savedAlbum", alb);
			// Only these four values are saved; everything else is rebuilt from them in onCreate.
			savedInstanceState.putInt("savedNum", n);
			
			savedInstanceState.putInt("savedRepeat", repeat);
			savedInstanceState.putBoolean("savedMute", isMute);
			
		// Always call the superclass so it can save the view hierarchy state
			super.onSaveInstanceState(savedInstanceState);
	}
	/**
	 * Calls the body once synchronously; each run then schedules the next one.
	 */
	void startRepeatingTask() {
		mStatusChecker.run(); 
	}
	
	void stopRepeatingTask() {
		// Removes the pending post, which ends the refresh loop.
		mHandler.removeCallbacks(mStatusChecker);
	}
	
	void startTestDelaiTask(){
		testDelaiAvantCommencement.run(); 
	}
	
	void stopRepeatingTestDelaiTask() {
		myTestHandler.removeCallbacks(testDelaiAvantCommencement);
	}
	
	@Override
	public void onBackPressed() {
		// Back does not leave the screen directly; the MinimiseDialog decides, receiving the
		// language value.
		minimiseDialog = new MinimiseDialog(this,language);
		minimiseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		minimiseDialog.show();
		
	}
	/********************************************************************************************
	 *** this method is in charge to setup the listeners of the player Views
	 *** it is called each time a soundPlayer has been prepared
	 ********************************************************************************************/
	private void setupListeners(){
		
		// Cycles 0 to 1 to 2 to 3 and back to 0, showing the icon of the new mode;
		// InstallationdAffichage uses the same mode-to-icon mapping when it restores the icon.
		btnrepeatAB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(repeat==0){
					btnrepeatAB.setImageResource(R.drawable.repeat_album);
					repeat = 1;
		
				}else{
					if(repeat ==1){
						btnrepeatAB.setImageResource(R.drawable.random);
						repeat = 2;
						
					} else if(repeat ==2 ){
						btnrepeatAB.setImageResource(R.drawable.random_all);
						repeat = 3;
					}else{
						btnrepeatAB.setImageResource(R.drawable.repeat_single);
						repeat = 0;
					}
				}
			}
		});
		
		// downloads the current song, once the storage permission is granted
		downloadBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View currentView) {
				
				// This button starts a download of the current song; write permission on external
				// storage is needed first.
				int permissionCheck = ContextCompat.checkSelfPermission(SoundActivity.this, 
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// When the permission is missing, the tap only issues the request with code 1 and
				// downloads nothing.
				if(permissionCheck!=PackageManager.PERMISSION_GRANTED){
					
					ActivityCompat.requestPermissions(SoundActivity.this, 
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
							REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);
					
				}else if(adBannerClicked||adBannerFirst){
					
					// Uses the same gate as the lyrics display.
					startDownload();
					
				}else{
					
					// When the gate is closed, the PleaseCOSDA dialog is shown instead, and the
					// user may dismiss it.
					pleaseCOSDA.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					pleaseCOSDA.setCancelable(true);
					pleaseCOSDA.show();
				}
				       
				
			}
		});
		// A freshly created player starts at full volume, so the mute state is reapplied for each
		// new one.
		if(isMute)
			soundPlayer.setVolume(0,0);
		else
			soundPlayer.setVolume(1,1);
		
		
		// setOnClick to the Button Play/Pause
		startButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(soundPlayer.isPlaying()){
					//afin de garder la position ou on etait on va utilisr soundPlayer.pause() 
					//plutot que soundPlayer.stop() !
					
					soundPlayer.pause();
					startButton.setImageResource(R.drawable.btnplay);
					banner.setImageResource(R.drawable.banner2);
					isPlaying = false;
				}else{
					
					soundPlayer.start();
					startButton.setImageResource(R.drawable.btnpause);
					banner.setImageResource(R.drawable.banner1);
					isPlaying = true;
				}
			}
		});
		
		
		forward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Jumps 5 s ahead only while playing and when more than 5 s remain; at 118000 ms
				// of a 120000 ms song the tap does nothing.
				if (  soundPlayer.isPlaying() && (soundPlayer.getCurrentPosition() + 5000 < soundPlayer.getDuration() ) ) {  
					soundPlayer.seekTo(soundPlayer.getCurrentPosition() + 5000);  
				}  
			}
		});
		
		backward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Goes back 5 s only while playing and past the first 5 s; otherwise it seeks to
				// 0, so at 3200 ms, or while paused at 60000 ms, the song restarts.
				if (  soundPlayer.isPlaying() && (soundPlayer.getCurrentPosition() > 5000 ) ) {  
					soundPlayer.seekTo(soundPlayer.getCurrentPosition() - 5000);  
				 }else{
					 soundPlayer.seekTo(0);
				 }
			}
		});
		
		// setOnClick to the Button next --> Chanson Suivante
				nextBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View currentView) {
						// Resets the loading state so the test runnable treats this as a fresh
						// load: a new 1000 ms count toward the slow-connection dialog and no
						// banner animation.
						isPlaying =false;
						cdd.show();
						ccdIsShowing = true;
						c = 0;
						delayTest = 1000;
						// incrementer le numero de la chanson a jouer, et retourner a la 1ere si termine!
						reglageChansonNumeroAndAlbumsNEXT();
						// initialisation des elements graphiques
						InstallationdAffichage();
						// apres reglage de songs --> we  need to STOP the soundPlayer, then release it
						soundPlayer.stop();
						// The old player is released before a new one is made; its listeners go
						// with it and setupListeners attaches new ones on prepare.
						soundPlayer.release();
						
						
						// re-create the soundPlayer with the same params
						soundPlayer = new MediaPlayer();
						//when target a chansonCourante we have to prepare it before listeners!
						soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						try{
							// currentChanson already points to the new song, because the index
							// changed and the display was rebuilt just above.
							soundPlayer.setDataSource(currentChanson.getUrl());
							soundPlayer.prepareAsync();
							
							soundPlayer.setOnPreparedListener(new OnPreparedListener() {
								
								@Override
								public void onPrepared(MediaPlayer mp) {
									
									// @setupListeners, just after soundPlayer.setDataSource...
									setupListeners();
									
									soundPlayer.start();
									
									cdd.hide();
									ccdIsShowing = false;
									lowConnexion.hide();
									isPlaying = true;
									
									cdd.hide();
									
								}
							});
							
						
						}catch(IOException e){
							e.printStackTrace();
						}
						
						// reglage Menu pour si la chanson existe ou non
						if(isAdded(alb,n)){
							// Refreshes the favourite icon for the new song; optionsMenu has to
							// have been created by onCreateOptionsMenu by this point.
							optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_true));
						}else{
							optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_false));
						}
						// Every manual or automatic song change counts toward the interstitial.
						affichageAds();
					}
				});
				
				// setOnClick to the Button previous --> Chanson Precedente
				previousBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View currentView) {
						
						isPlaying = false;
						cdd.show();
						ccdIsShowing = true;
						c = 0;
						// Same sequence as the next button, except the index moves backwards.
						delayTest = 1000;
						// decrementer le numero de la chanson a jouer, et aller a la derniere si on depasse la 1ere!
						reglageChansonNumeroAndAlbumsPREVIOUS();
						// initialisation des elements graphiques
						InstallationdAffichage();
						// apres reglage de songs --> we  need to STOP the soundPlayer, then release it
						soundPlayer.stop();
						soundPlayer.release();
						// re-create the soundPlayer with the same params
						//when target a chansonCourante we have to prepare it before listeners!
						soundPlayer = new MediaPlayer();
						soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						try{
							soundPlayer.setDataSource(currentChanson.getUrl());
							soundPlayer.prepareAsync();
							
							soundPlayer.setOnPreparedListener(new OnPreparedListener() {
								
								@Override
								public void onPrepared(MediaPlayer mp) {
									
									// @setupListeners, just after soundPlayer.setDataSource...
									setupListeners();
									
									soundPlayer.start();
									
									cdd.hide();
									ccdIsShowing = false;
									lowConnexion.hide();
									isPlaying = true;
									
									cdd.hide();
									
								}
							});
	
						}catch(IOException e){
							e.printStackTrace();
						}
						
						// reglage Menu pour si la chanson existe ou non
						if(isAdded(alb,n)){
							optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_true));
						}else{
							optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_false));
						}
						affichageAds();
					}
				});
		
		// quand l'enregistrement charge termine --> affiche nouvel enregistrement.
		soundPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion runs the same reload sequence; in mode 0 the index rules leave alb
				// and n unchanged, so the same song is loaded again from its URL.
				isPlaying = false;
				cdd.show();
				ccdIsShowing = true;
				c = 0;
				delayTest = 1000;
				// incrementer le numero de la chanson a jouer, et retourner a la 1ere si termine!
				reglageChansonNumeroAndAlbumsOnCOMPLETION();
				// initialisation des elements graphiques
				InstallationdAffichage();
				// apres reglage de songs --> we  need to STOP the soundPlayer, then release it
				soundPlayer.stop();
				// Releasing and recreating the player is needed even in mode 0, because a new
				// prepareAsync is issued on a fresh player.
				soundPlayer.release();
				// re-create the soundPlayer with the same params
				//when target a chansonCourante we have to prepare it before listeners!
				soundPlayer = new MediaPlayer();
				soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try{
					soundPlayer.setDataSource(currentChanson.getUrl());
					soundPlayer.prepareAsync();
					
					soundPlayer.setOnPreparedListener(new OnPreparedListener() {
						
						@Override
						public void onPrepared(MediaPlayer mp) {
							
							setupListeners();
							
							soundPlayer.start();
							
							cdd.hide();
							ccdIsShowing = false;
							lowConnexion.hide();
							isPlaying = true;
							
							cdd.hide();
							
						}
					});
				

				}catch(IOException e){
					e.printStackTrace();
				}
				
				// reglage Menu pour si la chanson existe ou non
				if(isAdded(alb,n)){
					optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_true));
				}else{
					optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_false));
				}
				affichageAds();
				
			}
		});
		
		// set on CLICK on ALBUM, pour avoir le meme playlist
		linear_album.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View v) {
						
						
						Intent toAlbumFromSoundPlaylist = new Intent(v.getContext(), Album.class);
						// Cutting three characters off the key passes only the part after "ALB",
						// for example "ALB12" becomes "12".
						toAlbumFromSoundPlaylist.putExtra("albumId", alb.substring(3));
						toAlbumFromSoundPlaylist.putExtra("language", language);
						startActivity(toAlbumFromSoundPlaylist);
						// Closing this activity leads to onDestroy, which releases the player.
						finish();
						
						
					}
		});
	}
	
	
	/*** this method is in charge do initialize the display!
	 * @see TextViews paroles, title,
	 * */
	private void InstallationdAffichage(){
		
		// INITIALIZE THE URL IN currentChanson AND GET IT.
		currentChanson = chansonCourante(alb,n);
		// Rebuilds the same Chanson a second time only to read its URL.
		url = chansonCourante(alb,n).getUrl();
		// INITIALIZE THE TEXTVIEW SHOWS THE LYRICS AND PUT IT.
		paroles = (TextView) findViewById(R.id.paroles);
		// The font is loaded from assets on every call; it is also used for the album name.
		Typeface fontParoles = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
        paroles.setTypeface(fontParoles); 
        // When the gate is closed the lyrics are not written, so paroles keeps whatever text it
        // already had.
        if(adBannerClicked||adBannerFirst){
        	  paroles.setText("\n"+ chansonCourante(alb,n).getParole()+"\n\n");
        }
        
        // LINEAR THAT CONTAINS THE AD BANNER
     	linearAdView = (LinearLayout)findViewById(R.id.linearAdView);
           
        // LINEAR THAT IS PRESERTED TO GO TO ALBUM
     	linear_album = (LinearLayout)findViewById(R.id.linear_album); 
        text_album = (TextView) findViewById(R.id.text_album); 
        text_album.setTypeface(fontParoles);
        // For example "ALB3" reads resource "alb3", or "alb3_en" when a language is set.
        if(language.equals(""))
        	text_album.setText(getStringResourceByName(alb.toLowerCase()));
        else
        	text_album.setText(getStringResourceByName(alb.toLowerCase()+"_en"));
        
        
        // INITIALIZE TITLE & LENGTH OF ARRAY IN WHICH EVERY CHANSON OF ALBUM IS CONTAINED
        setTitle(chansonCourante(alb,n).getTitre());
		// Recomputed here so the next/previous wrap uses the size of the album now shown.
		lenthAlb = updateLengthAlbum(alb);
		
		if(getSupportActionBar()!=null)
	
	        {
			// setTitle above replaces all action bar display options, so the up button has to be
			// enabled again after it.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
	
        }
		
		//initalisation starButton, forward, backward, nextBtn, previousBtn, btnrepeatAB, btnRepeatAB, 
		// positionCourante, soundSeekBar
		startButton = (ImageView) findViewById(R.id.btnplay);
		banner = (ImageView) findViewById(R.id.banner);
		forward = (ImageView) findViewById(R.id.btnforward);
		backward = (ImageView) findViewById(R.id.btnbackward);
		downloadBtn = (ImageView) findViewById(R.id.muteunmute);
		nextBtn = (ImageView) findViewById(R.id.next);
		previousBtn = (ImageView) findViewById(R.id.previous);
		btnrepeatAB = (ImageView) findViewById(R.id.btnrepeat);
		soundSeekBar = (SeekBar)findViewById(R.id.soundSeekBar); 
		positionCourante = (TextView) findViewById(R.id.positioncourante);
		// Each new song starts with the first banner frame and the pause icon, matching the
		// automatic start in onPrepared.
		banner.setImageResource(R.drawable.banner1);
		
		
		
		// premiere exicution: image pause + banner1
		startButton.setImageResource(R.drawable.btnpause);
		reglerButtonGroupAlbum();
		
		// Restores the icon of the current mode, which matters after recreation from saved state.
		if(repeat ==1)
			btnrepeatAB.setImageResource(R.drawable.repeat_album);
		else{
			if(repeat ==2 )
				btnrepeatAB.setImageResource(R.drawable.random);
			else if(repeat ==3 )
				btnrepeatAB.setImageResource(R.drawable.random_all);
			else
				btnrepeatAB.setImageResource(R.drawable.repeat_single);
		}
		
		
        if(getSupportActionBar()!=null)
        {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
	
	}
	
	// shows an interstitial every 8 song changes
	public void affichageAds(){
		// Counter values 8, 16, 24 and so on trigger a new interstitial; the ad is shown from
		// onAdLoaded, and displayInterstitial checks isLoaded once more.
		if (compteurAds%8==0){
			
			
			AdRequest adRequest2 = new AdRequest.Builder()
			.build();
			
			
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
			
			// Load ad container with an ad request.
			interstitial.loadAd(adRequest2);
			
			// show the interstitial once it is loaded.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					displayInterstitial();
				}
			});
			
		}
		// Incremented on every call, whether or not an ad was requested.
		compteurAds++;
	}
	
	
	
    
    
    public void reglageChansonNumeroAndAlbumsNEXT()
   	{ 
   		// The album count comes from a string resource and is used as the upper bound of the
   		// random album draw in mode 3.
   		int nombreAlbum = Integer.parseInt(getResources().getString(R.string.nbreAlbums));
   		n++; 
   		if(repeat==2 && lenthAlb>1){
   			// In mode 2 the old index (n-1 after the increment) is excluded, so a different song
   			// is picked; with 10 songs and n=4, the draw is over 0..9 without 4. An album of one
   			// song has no other to pick and replays it.
   			n = randomIntervalle(0,lenthAlb - 1,n-1);
   		}
   		// Wraps past the end in modes 0 and 1: with 10 songs, n=9 becomes 10 and then 0.
   		if(n>=lenthAlb)
   			n=0;
   		// In mode 3 the album is drawn first and lenthAlb updated, so the song draw uses the new
   		// album's size.
   		if(repeat==3){
   			// random album between 1 and nombreAlbum included, 88 being excluded from the draw
   			alb = "ALB" + randomIntervalle(1, nombreAlbum,88);
   			lenthAlb = updateLengthAlbum(alb);
   			n = randomIntervalle(0,lenthAlb - 1,n+1);
   		}
   	}
   	
   	public void reglageChansonNumeroAndAlbumsPREVIOUS()
   	{
   		int nombreAlbum = Integer.parseInt(getResources().getString(R.string.nbreAlbums));
   		// Mirror of the next logic: the index goes down and in mode 2 the old index, now n+1, is
   		// excluded.
   		n--; 
   		if(repeat==2 && lenthAlb>1){
   			n = randomIntervalle(0, lenthAlb - 1,n+1);
   		}
   		// Wraps below the start: n=0 becomes -1 and then lenthAlb-1.
   		if(n<0)
   			n=lenthAlb -1;
   		if(repeat==3){
   			// random album between 1 and nombreAlbum included, 88 being excluded from the draw
   			alb = "ALB" + randomIntervalle(1, nombreAlbum,88);
   			lenthAlb = updateLengthAlbum(alb);
   			n = randomIntervalle(0,lenthAlb - 1,n+1);
   		}
   	}
   	
   	public void reglageChansonNumeroAndAlbumsOnCOMPLETION()
   	{
   		int nombreAlbum = Integer.parseInt(getResources().getString(R.string.nbreAlbums));
   		// Only modes 1 to 3 advance, and only they reset the finished player here; in mode 0
   		// nothing changes and the same song is replayed.
   		if(repeat==1||repeat==2||repeat==3){
   			soundPlayer.reset();
   			n++;
   			if(repeat==2 && lenthAlb>1){
   				n = randomIntervalle(0, lenthAlb - 1,n-1);
   			}
   			if(n>=lenthAlb)
   				n=0;
   			if(repeat==3){
   				// random album between 1 and nombreAlbum included, 88 being excluded from the draw
   				alb = "ALB" + randomIntervalle(1, nombreAlbum,88);
   				lenthAlb = updateLengthAlbum(alb);
   				n = randomIntervalle(0,lenthAlb - 1,n+1);
   			}
   		}
   		
   	}
	
    

    public void AdViewBannerReglage(){
    	final AdView mAdView = (AdView) findViewById(R.id.adView);
    	// The banner and its container stay hidden until a banner ad actually loads.
    	mAdView.setVisibility(View.GONE);
    	linearAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only the first load shows the container, closes the gate by clearing
                // adBannerFirst, and replaces the lyrics with a pointer text.
                if (mAdView.getVisibility() == View.GONE) {
                    mAdView.setVisibility(View.VISIBLE);
                    adBannerFirst = false;
                    linearAdView.setVisibility(View.VISIBLE);
                    paroles.setText("Lyrics ↓");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app through the banner hides it, restores the lyrics and opens the
                // gate for the rest of this activity's life.
                linearAdView.setVisibility(View.GONE);
                paroles.setText( "\n"+ chansonCourante(alb,n).getParole()+"\n\n");
                adBannerClicked = true;
            }

            @Override
            public void onAdClosed() {
                showToast("Ad closed.");
            }

            private void showToast(String message) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Started once per activity creation; the listener above handles the outcome.
        mAdView.loadAd(adRequest);
    }
    
    // random integer between a and b included, different from n
    public int randomIntervalle(int a, int b, int n){
    	int res = 1; 
    	boolean var = true; 
    	while(var){
    		
			// Math.random() is in [0,1), so the result falls in a..b; for a=0 and b=9 the range is
			// 10, and 0.37 gives 3.
			int range = (b - a) + 1;     
			res =  (int)(Math.random() * range) + a;
			// Draws repeat until the result differs from n; an n outside a..b accepts the first
			// draw.
			if(res !=n)
				var = false;
    	}
    	return res;
    }
    
    
    /**
     * Function to convert milliseconds time to 
     * Timer Format
     * Hours:Minutes:Seconds
     * */
    public String milliSecondsToTimer(long milliseconds){
    	String finalTimerString = "";
    	String secondsString = "";
	
    	// Convert total duration into time 
    	int hours = (int)( milliseconds / (1000*60*60));
    	// For example 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05"; 65000
    	// ms gives "01:05". Hours are left unpadded and appear only when non-zero.
    	int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
    	int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
    	// Add hours if there
    	if(hours > 0){
    		finalTimerString = hours + ":";
    	}

    	// Prepending 0 to seconds if it is one digit
    	if(seconds < 10){ 
    		secondsString = "0" + seconds;
    	}else{
    		secondsString = "" + seconds;}
	
    	String minutesString = "";
    	if(minutes < 10 )
    	{
    		minutesString = "0" + minutes;
    	}
    	else
    	{
    		minutesString = "" + minutes;
    	}
    	
    	finalTimerString = finalTimerString + minutesString + ":" + secondsString;

    	// return timer string
    	return finalTimerString;
    }
    
    /***
	 * affichage position courante sur textView positionCourante !
	 ***/    	
    public void afficherPositionCourante(int c){
    
    	// The parameter c hides the tick counter field of the same name; the text reads "position
    	// / duration".
    	positionCourante.setText(milliSecondsToTimer(c) + " / " + milliSecondsToTimer(soundPlayer.getDuration()) );
    }
    
	 /***
		 * reglage seekBar affichage!
		 ***/
    public void reglerSeekBarAffichage(){
    	soundSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
		
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
		
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only drags by the user seek; the runnable's own setProgress calls report
				// fromUser as false, so they do not loop back into seekTo.
				if (fromUser){
					soundPlayer.seekTo(progress);
				}
						
			}
		});
    }

    // add to the INTERFACE MENU BAR
    Menu optionsMenu;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.mymenu_actionbar, menu);
				
				
		// Item 0 is the favourite toggle; the reference is kept so the song-change handlers can
		// update its icon.
		optionsMenu = menu;
		// reglage Menu pour si la chanson existe ou non
		if(isAdded(alb,n)){
			optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_true));
		}else{
			optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_false));
		}
				
			
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Finishing does not return early; the home check below keeps the favourite toggle from
		// running for this item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		String toast_message_removed;
		String toast_message_added;
		if(language.equals("")){
			toast_message_removed = "تم حذف الأغنية من المفضلة";
			toast_message_added = "تمت إضافة الأغنية للمفضلة";
		}else{
			toast_message_removed = "Song removed from Fav. Playlist";
			toast_message_added = "Song added to Favorite Playlist";
		}
		
		if(item.getItemId()==android.R.id.home){

		}else if(isAdded(alb, n)){
			item.setIcon(R.drawable.icon_added_false);
			nothingInt = mydb.deleteChanson(alb, n);
			myPlaylist = mydb.getAllPlaylistRows();
			Toast.makeText(getApplicationContext(), toast_message_removed, Toast.LENGTH_LONG).show();
			
			
		}else if(!isAdded(alb, n)){
			item.setIcon(R.drawable.icon_added_true);
			nothingBool = mydb.addChansonToPlaylist(alb, n);
			myPlaylist = mydb.getAllPlaylistRows();
			Toast.makeText(getApplicationContext(), toast_message_added, Toast.LENGTH_LONG).show();
			
		
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clean up the media player, by releasing its resources.
	 */
	public void releaseMediaPlayer() {
		// If the media player is not null, then it may be currently playing a sound.
		if (soundPlayer != null) {
			// Regardless of the current state of the media player, release its resources
			// because we no longer need it.
			if(soundPlayer.isPlaying())
				soundPlayer.stop();
			// The player is stopped first only when it is playing; it is then released and the
			// field cleared, so a second call does nothing.
			soundPlayer.release();
			
			// Set the media player back to null. For our code, we've decided that
			// setting the media player to null is an easy way to tell that the media player
			// is not configured to play an audio file at the moment.
			soundPlayer = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Ends the refresh loop so it no longer touches the released player, and the loading
		// check so it shows no dialog on the closed screen.
		stopRepeatingTask();
		stopRepeatingTestDelaiTask();
		AudioManager aManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		// Clears any system mute on the music stream as the screen goes away.
		aManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		releaseMediaPlayer();

	}
		
	 	
		/**
		 * Replaces the action bar title with a centered custom TextView in the lyrics font.
		 */
		public void setTitle(String title){
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				TextView textView = new TextView(this);
				Typeface fontTitle = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
			    textView.setTypeface(fontTitle);
			    textView.setText(title);
				textView.setTextSize(18);
				textView.setLayoutParams(new LinearLayout.LayoutParams(
				        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				//aligner le texte sur le centre:
				textView.setGravity(Gravity.CENTER);
				// setDisplayOptions with one flag replaces every display option, clearing
				// home-as-up; InstallationdAffichage enables it again afterwards.
				getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				getSupportActionBar().setCustomView(textView);
	    }
		
		public void displayInterstitial() {
	  		
		    // If Ads are loaded, show Interstitial else show nothing.
		    if (interstitial.isLoaded()) {
		      interstitial.show();
		    }
		}
		
		// methode afin de definir si un enregistrement existe dans la PlayListFavoris
				public boolean isAdded(String alb,int n){
					boolean resultat = false;
						myPlaylist = mydb.getAllPlaylistRows();
						
					if(myPlaylist!=null){
						for(int i = 0; i<myPlaylist.size();i++){
							// Favourites are matched by album key and index joined as text, so
							// "ALB3" and 4 give "ALB3_4"; the list is read fresh from the database
							// on each call and a null list gives false.
							if(myPlaylist.get(i).getAlbnum().equals(alb+"_"+n))
								resultat = true;
						}
					}
					return resultat;
				}

		public void reglerButtonGroupAlbum(){
			
		}


		public Chanson chansonCourante(String alb, int n){
			
			String titre,parole, url;
			// On get les STRINGS ( title + lyrics + url ) depuis les ressources
			
			titre  = getStringResourceByName( alb.toLowerCase() + "_ch" + (n+1)+language );
			// For "ALB3" with n=0 the title key is "alb3_ch1" plus the language value unchanged,
			// the lyrics key is "paroles_alb3_ch1", and the URL ends in "alb3/1.mp3".
			parole = getStringResourceByName( "paroles_" +   alb.toLowerCase() + "_ch" + (n+1) );
			url = getResources().getString(R.string.url_chanson) + alb.toLowerCase() + "/" +  (n+1) + ".mp3";
			
			Chanson MyCurrentSong = new Chanson(titre, parole, url);
			
			
			return MyCurrentSong;
		}

		class Chanson{
			/**
			 * Plain holder; no logic beyond storing the three strings.
			 */
			String titre, parole, url;
			// LE CONSTRUCTEUR
			public Chanson(String titre,String parole, String url){
				this.titre = titre;
				this.parole = parole;
				this.url = url;
			}
			// tous les mutateurs
			public void setUrl(String url) { this.url = url;}
			public void setParole(String parole) { this.parole = parole; }
			public void setTitre(String titre) { this.titre = titre; }
			// tous les accesseurs
			public String getUrl() { return url; }
			public String getParole() { return parole; }
			public String getTitre() { return titre; }	 
		}	 
		/**
		 * Reads the resource "nb_chanson_<album in lowercase>" and parses it; text that is not an
		 * integer makes parseInt throw.
		 */
		public int updateLengthAlbum(String alb){
			// get the Total number of chansons in the currentAlbum... 
			int NbreChansonAlbumCourant = Integer.parseInt(
					getStringResourceByName( "nb_chanson_" +  alb.toLowerCase() )
					);
			return NbreChansonAlbumCourant;
		}
		
		private String getStringResourceByName(String aString){		
			String packageName = getPackageName();
			// getIdentifier returns 0 for an unknown name, and getString(0) then throws
			// Resources.NotFoundException.
			int resId = getResources().getIdentifier(aString, "string", packageName);
			return getString(resId);		
		}
		
		/**
		 * Request code passed to requestPermissions when write access is asked for.
		 */
		private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
		
		
		private void startDownload()
	   	{
	   		// Passes the URL and the title; the title becomes the file name.
	   		new DownloadFileAsync().execute(
	   			chansonCourante(alb,n).getUrl(),
	   			chansonCourante(alb,n).getTitre()
	  			);
	   	}
	    
	    
	    private ProgressDialog mProgressDialog;
	    /**
	     * Id passed to showDialog and dismissDialog, routed through onCreateDialog.
	     */
	    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	   	
	    // downloads the song into the "download" folder of the external storage
	    class DownloadFileAsync extends AsyncTask<String, String, String> 
	    {     
	    	
	    	@Override
	   	    protected void onPreExecute() 
	   		{
	   			super.onPreExecute();
	   			// The first showDialog call with this id creates the progress dialog through
	   			// onCreateDialog.
	   			showDialog(DIALOG_DOWNLOAD_PROGRESS);  	        
	   		}
	   		
	   	    @Override
	   	    protected String doInBackground(String... aurl) {
	   	        int count;
	   	 
	   	        try {

	   	            URL url = new URL(aurl[0]);
	   	            URLConnection conexion = url.openConnection();
	   	            conexion.connect();
	   	 
	   	            // The reported content length is the base of the progress percentage.
	   	            int lenghtOfFile = conexion.getContentLength();
	   	            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
	   	 
	   	            File root = Environment.getExternalStorageDirectory();
	   	            File dir = new File (root.getAbsolutePath() + "/download");
	   	            // Creates the download folder under the external storage root when it does not
	   	            // exist yet.
	   	            dir.mkdirs();
	   	            
	   	            // Saved as "<title>.mp3"; FileOutputStream truncates a file already there.
	   	            File file = new File(dir, aurl[1] + ".mp3");
	   	            // Both streams are closed however the copy ends.
	   	            try (InputStream input = new BufferedInputStream(url.openStream());
	   	                 OutputStream output = new FileOutputStream(file)) {
	   	                byte data[] = new byte[1024];
	   	 
	   	                long total = 0;
	   	 
	   	                while ((count = input.read(data)) != -1) {
	   	                    total += count;
	   	                    // Percentage of bytes read so far, for example 512000 of 2048000 gives 25.
	   	                    publishProgress(""+(int)((total*100)/lenghtOfFile));
	   	                    output.write(data, 0, count);
	   	                }
	   	 
	   	                output.flush();
	   	            }
	   	        } catch (Exception e) {
	   	            // A failed download is reported in onPostExecute.
	   	            return e.toString();
	   	        }
	   	        return null;
	   	 
	   	    }
	   	    
	   	    @Override
	   	    protected void onProgressUpdate(String... progress) {
	   	         Log.d("ANDRO_ASYNC",progress[0]);
	   	          // Progress comes as text from publishProgress and is parsed back to an int for
	   	          // the bar.
	   	          mProgressDialog.setProgress(Integer.parseInt(progress[0]));
	   	    }
	   	 
	   	    @Override
	   	    protected void onPostExecute(String error) {
	   	        dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
	   	        // error is null after a whole download, and the failure otherwise.
	   	        if (error != null)
	   	            Toast.makeText(getApplicationContext(), language.equals("") ? "تعذر تحميل الأغنية" : "Download failed", Toast.LENGTH_LONG).show();
	   	    }
	   	}
	    
	   	@Override
	   	protected Dialog onCreateDialog(int id) {
	   	    String message;
	   	    
	   		// The message language follows the same empty-or-not rule as the rest of the screen.
	   		if(language.equals(""))
	   			message = "جاري تحميل الأغنية..";
	   		else
	   			message = "Downloading..";

	   		
	   	    switch (id) {
	   	    case DIALOG_DOWNLOAD_PROGRESS:
	   	        mProgressDialog = new ProgressDialog(this);
	   	        mProgressDialog.setMessage(message);
	   	        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	   	        mProgressDialog.setCancelable(false);
	   	        mProgressDialog.show();
	   	        return mProgressDialog;
	   	    default:
	   	        // Any other dialog id yields no dialog.
	   	        return null;
	   	    }
	   	}

}
