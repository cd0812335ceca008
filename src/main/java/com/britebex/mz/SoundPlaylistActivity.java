/*
 * Plays the songs of a favourites playlist kept in PlaylistDB, streaming each track from a URL
 * built out of string resources. onCreate reads the playlist rows and the row index from the
 * intent or saved state, builds the screen through InstallationdAffichage and prepares a
 * MediaPlayer asynchronously; onPrepared then calls setupListeners and starts playback. Two
 * handler loops run on the main thread: mStatusChecker keeps the seek bar and time label current,
 * and testDelaiAvantCommencement shows a slow-connection dialog when loading takes too long, then
 * animates the banner. Next, previous and track completion all pick a new index from the repeat
 * mode, release the old player and prepare a fresh one. The banner ad state decides whether lyrics
 * and downloads are offered, and every tenth track change may show an interstitial.
 */
package com.britebex.mz;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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

public class SoundPlaylistActivity extends AppCompatActivity {

	//--------------------------------- download attributes ---------------------------------
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * Created in onCreateDialog the first time showDialog asks for DIALOG_DOWNLOAD_PROGRESS;
	 * DownloadFileAsync.onProgressUpdate writes percentages into it, so it is null until a
	 * download has started.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Sent with the storage permission request in the download click handler. That handler returns
	 * right after asking, so the user has to tap again once permission is granted.
	 */
	private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
	//--------------------------------- fin download attributes ---------------------------------

	//son coupe ou non
	private boolean isMute=false;
	
	/**
	 * Its maximum is reset to the current track's duration on every status tick, so progress
	 * values are milliseconds.
	 */
	public SeekBar soundSeekBar;
	private Handler mHandler;
	private Handler myTestHandler;
	/**
	 * Refreshed whenever the playlist is re-read; the navigation code bounds indices with
	 * myPlaylist.size() directly.
	 */
	public int lenthPlaylist=0;

	//Pour le menu de l'actionBar pour ajout ou suppr d'une chanson de/vers la playlist
	Menu optionsMenu;

	//la base de donnee pour ajouter ou retirer une chanson de/vers la playlist
	private PlaylistDB mydb;

	// var de l'album
	MinimiseDialog minimiseDialog;
	public String alb;
	public int n=0;
	/**
	 * Position of the current song in myPlaylist. InstallationdAffichage derives alb and n from
	 * the row at this index, so it is the value that really selects the track.
	 */
	public int indice=0;
	public ImageView startButton;
	public ImageView banner;
	public ImageView forward;
	public ImageView backward;
	public ImageView downloadBtn;
	public ImageView nextBtn;
	public ImageView previousBtn;
	public ImageView btnrepeatAB;
	public ImageView album;
	public ImageView group;
	public TextView paroles;
	public MediaPlayer soundPlayer;
	public String url;
	private boolean isPlaying=false;
	/**
	 * Frame counter for the banner animation. It cycles 1..8, and only 1..6 set a frame, so frame
	 * 6 stays up for three ticks (values 6, 7, 8) before the cycle wraps back to 1.
	 */
	private int imgPlaying=1;
	public int repeat=1; //repeat=0 -> repeter la meme chanson
	//repeat=1 -> pour le prochain song
	//repeat=2 ->aleatoire
	int currentPosition;
	/**
	 * Counts track changes for affichageAds. Starting at 1, the tenth call sees 10 and requests an
	 * interstitial, then every tenth call after that.
	 */
	public int compteurAds=1;
	public TextView positionCourante;

	//variables de ConnexionTropLenteAlertDialog
	ConnexionTropLente lowConnexion;
	/**
	 * Loading dialog shown while a track is being prepared and hidden in each onPrepared callback.
	 */
	CustonLoadingDialog cdd;

	//COSDA=ConnexionOrDownloadSettingsAlertDialog...(lorsqu'on clique sur le downloadBtn...)
	PleaseCOSDA pleaseCOSDA;

	//pour choisir/differencier entre arab et anglais
	String language;

	//---------------------------------------------- ADDS ---------------------------------------
	private InterstitialAd interstitial;
	//---------------------------------------------- FIN ADDS ---------------------------------------

	//creation et Initialisation du currentSong pour acceder a son url/titre/parole... par la suite
	public Chanson currentChanson;

	//liste du l'album de la currentSong
	ArrayList<Playlist> myPlaylist = new ArrayList<>();

	//Key for Save Instance
	private static final String SAVED_ALBUM_KEY= "savedAlbum";
	private static final String SAVED_NUM_KEY= "savedNum";
	private static final String SAVED_INDICE_KEY= "savedIndice";
	private static final String SAVED_REPEAT_KEY= "savedRepeat";
	private static final String SAVED_MUTE_KEY= "savedMute";

	//Pour les activations/desactivations de linearAdView et la pulsation du paroles
	LinearLayout linearAdView, linear_album;
	/**
	 * adBannerFirst stays true until the banner first loads, and adBannerClicked turns true once
	 * the user leaves the app through the banner. While either is true, lyrics are shown and
	 * downloads start directly; otherwise the lyrics area reads "Lyrics ↓" and a download tap
	 * opens pleaseCOSDA instead.
	 */
	boolean adBannerClicked=false, adBannerFirst=true;

	String Myparole;
	TextView text_album;

	/**
	 * Status loop: sets the seek bar range from the duration, re-registers the seek listener, and
	 * samples the position for the bar and the time label. The repost sits in finally so it is
	 * queued even when the try body exits early, and only stopRepeatingTask ends the loop.
	 */
	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run()
		{
			int soundTotal = soundPlayer.getDuration();
			soundSeekBar.setMax(soundTotal);
			// The seek listener reads the soundPlayer field when it fires, so it always seeks
			// whichever player is current after a track change.
			reglerSeekBarAffichage();

			try
			{
				currentPosition = soundPlayer.getCurrentPosition();
				soundSeekBar.setProgress(currentPosition);
				afficherPositionCourante(currentPosition);
			} finally
			{
				mHandler.postDelayed(mStatusChecker, 250);
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sound);

		//Enlever l'ombre de l Actionbar
		getSupportActionBar().setElevation(0);

		//Pour linearAdView + ConnexionTropLenteAlertDialog et CustonLoadingDialog
		lowConnexion=new ConnexionTropLente(this);
		lowConnexion.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		lowConnexion.setCancelable(false);
		cdd=new CustonLoadingDialog(this);
		cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		cdd.setCancelable(false);
		// Shown at once and hidden only when the first track reports prepared.
		cdd.show();
		pleaseCOSDA=new PleaseCOSDA(this);

		//pour compter le temps d'attente avant le commencment de la musique
		myTestHandler=new Handler();
		// Starts the wait loop before the player exists; it ticks every 1000 ms until playback
		// begins.
		startTestDelaiTask();

		Intent intent = getIntent();
		mydb= new PlaylistDB(this);
		// The intent's "indice" must be a valid index into this list, because
		// InstallationdAffichage reads the row at indice without a bounds check.
		myPlaylist = mydb.getAllPlaylistRows();
		lenthPlaylist=myPlaylist.size();
		alb = intent.getStringExtra("album");
		// "num" and "indice" must arrive as decimal strings; Integer.parseInt throws on null or
		// non-numeric text.
		n = Integer.parseInt(intent.getStringExtra("num"));
		indice=Integer.parseInt(intent.getStringExtra("indice"));
		language= intent.getStringExtra("language");
		currentPosition=0;

		// After recreation, the saved values replace the intent extras, so the same row, repeat
		// mode and mute flag come back. The playback position is not saved, so the track restarts
		// from zero.
		if (savedInstanceState != null) {
			alb = savedInstanceState.getString(SAVED_ALBUM_KEY);
			n = savedInstanceState.getInt(SAVED_NUM_KEY);
			indice = savedInstanceState.getInt(SAVED_INDICE_KEY);
			repeat = savedInstanceState.getInt(SAVED_REPEAT_KEY);
			isMute = savedInstanceState.getBoolean(SAVED_MUTE_KEY);
		}

 		// regler les IDs et autres initalisations de la vue/view
 		InstallationdAffichage();

 		// regler les IDs de AdsView de l'audio actuel
		AdViewBannerReglage();

		 // Initialisation du currentSong pour acceder a son url/titre/parole... par la suite
		currentChanson = chansonCourante(alb,n);

		// reglage du soundPlayer
		soundPlayer = new MediaPlayer();
		soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// reglage du soundPlayer selon le indice de l'audio actuel
		try {
			// prepareAsync returns immediately. The prepared callback arrives later on the main
			// looper, after onCreate has finished registering the listener below.
			soundPlayer.setDataSource(chansonCourante(alb,n).getUrl());
			soundPlayer.prepareAsync();

			soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Runs on every prepare, because listeners such as the completion listener and
					// the volume setting belong to this particular player instance.
					setupListeners();
					soundPlayer.start();
					cdd.hide();

					//pour delayTest
					ccdIsShowing=false;
					lowConnexion.hide();
					isPlaying=true;
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

		mHandler = new Handler();
		// Runs mStatusChecker once right away; it then re-posts itself every 250 ms.
		startRepeatingTask();
  	}

	/**
	 * Tick counter of the wait loop. Track changes reset it to 0, so each load gets its own
	 * window: with the 1000 ms period, the tick that sees 6 comes about six seconds after the
	 * reset.
	 */
	int c = 0;
	int delayTest=1000;
	boolean ccdIsShowing = true;
	Runnable testDelaiAvantCommencement = new Runnable() {
		@Override
		public void run() {
			try {

				// Only the single tick where c equals 6 can open the dialog, and only while the
				// loading dialog is still considered showing.
				if (c == 6 && ccdIsShowing) {
					lowConnexion.show();
				}

				// Once the counter has passed 6 and playback is running, the period drops to 250
				// ms and the banner cycles frames. A fast load therefore still shows no animation
				// until about seven ticks after the reset.
				if (c > 6 && isPlaying) {
					delayTest = 250;

					if (imgPlaying == 1) {
						banner.setImageResource(R.drawable.banner_playing_1);
					}
					if (imgPlaying == 2) {
						banner.setImageResource(R.drawable.banner_playing_2);
					}
					if (imgPlaying == 3) {
						banner.setImageResource(R.drawable.banner_playing_3);
					}
					if (imgPlaying == 4) {
						banner.setImageResource(R.drawable.banner_playing_4);
					}
					if (imgPlaying == 5) {
						banner.setImageResource(R.drawable.banner_playing_5);
					}
					if (imgPlaying == 6) {
						banner.setImageResource(R.drawable.banner_playing_6);
					}
				}

				if (imgPlaying == 8) {
					imgPlaying = 0;
				}
				c++;
				imgPlaying++;
			} finally {
				// The repost in finally keeps this loop alive for the life of the handler; only
				// stopRepeatingTestDelaiTask removes it.
				myTestHandler.postDelayed(testDelaiAvantCommencement, delayTest);
			}
		}
	};

	/**
	 * Restoration is done in onCreate from savedInstanceState. This body is empty and does not
	 * call super, so the framework's default view-state restore does not run.
	 */
	@Override public void onRestoreInstanceState(Bundle savedInstanceState) {}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Sauvegarde de l'etat du lecteur dans "outState"
		outState.putString(SAVED_ALBUM_KEY, alb);
		outState.putInt(SAVED_NUM_KEY, n);
		outState.putInt(SAVED_INDICE_KEY, indice);
		outState.putInt(SAVED_REPEAT_KEY, repeat);
		outState.putBoolean(SAVED_MUTE_KEY, isMute);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Calling this more than once would start parallel 250 ms chains, because each run posts its
	 * own successor.
	 */
	void startRepeatingTask() {
		mStatusChecker.run();
	}
	void stopRepeatingTask() {
		mHandler.removeCallbacks(mStatusChecker);
	}

	void startTestDelaiTask() {
		testDelaiAvantCommencement.run();
	}
	void stopRepeatingTestDelaiTask() {
		myTestHandler.removeCallbacks(testDelaiAvantCommencement);
	}

    /**
     * Re-reads the playlist first, so rows removed since the activity started are no longer used
     * for navigation. setOnClickListener replaces earlier listeners, so repeated calls do not
     * stack handlers on the buttons.
     */
    private void setupListeners() {

        myPlaylist = mydb.getAllPlaylistRows();
		lenthPlaylist=myPlaylist.size();

		//----------------------------------- START AVANCER UNE AUDIO SELON SA DUREE TOTALE ----------------------------------------
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips 5 s ahead only while playing and only if the target lies before the end;
                // for example, at 58 s of a 60 s track nothing happens.
                if(soundPlayer.isPlaying())
                    if(soundPlayer.getCurrentPosition() + 5000 < soundPlayer.getDuration()) {
                        soundPlayer.seekTo(soundPlayer.getCurrentPosition() + 5000);
                    }
			}
        });
		//----------------------------------- END AVANCER UNE AUDIO SELON SA DUREE TOTALE ----------------------------------------

		//----------------------------------- START RETARDER UNE AUDIO SELON SA DUREE TOTALE ----------------------------------------
		backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When paused or within the first 5 s, the else branch rewinds to 0; paused at 30
                // s, for example, a tap goes back to the start.
                if (soundPlayer.isPlaying() && soundPlayer.getCurrentPosition() > 5000) {
                    soundPlayer.seekTo(soundPlayer.getCurrentPosition() - 5000);
                } else {
                    soundPlayer.seekTo(0);
                }
			}
        });
		//----------------------------------- END RETARDER UNE AUDIO SELON SA DUREE TOTALE ----------------------------------------

		//----------------------------------- START EVENEMENT DU BUTTON START ----------------------------------------
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying also gates the banner animation in the wait loop, so pausing freezes
                // it on the banner2 image.
                if(soundPlayer.isPlaying()) {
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
		//----------------------------------- END EVENEMENT DU BUTTON START ----------------------------------------

		//------------------------------------------------ START DOWNLOAD ---------------------------------------------

		downloadBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View currentView) {

				// The runtime check runs on every tap; without the permission it asks and leaves
				// without downloading.
				int storagePermission = ContextCompat.checkSelfPermission(
                        SoundPlaylistActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(storagePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SoundPlaylistActivity.this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);
                    return;
                }

				if (adBannerClicked || adBannerFirst) {
                    startDownload();
				}else{
                    pleaseCOSDA.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pleaseCOSDA.setCancelable(true);
                    pleaseCOSDA.show();
                }
			}
		});
		//------------------------------------------------ END DOWNLOAD ---------------------------------------------

		//------------------------------------- SETING VOLUME ----------------------------------------
		if (isMute) {
			soundPlayer.setVolume(0, 0);
        } else {
			soundPlayer.setVolume(1, 1);
        }
		//------------------------------------- END SETING VOLUME ----------------------------------------

		//----------------------------------- START EVENEMENT DU BUTTON REPEAT:1/0 AUDIO MAIS OK POUR ALBUM ----------------------------------------
		btnrepeatAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Cycles the mode 0 → 1 → 2 → 0 and swaps the icon to match. The new mode is read
				// at the next track change or completion.
				if (repeat == 0) {
                    btnrepeatAB.setImageResource(R.drawable.repeat_album);
					repeat=1;
				}else if (repeat == 1){
                    btnrepeatAB.setImageResource(R.drawable.random);
                    repeat = 2;
                } else {
                    btnrepeatAB.setImageResource(R.drawable.repeat_single);
                    repeat = 0;
                }
			}
        });
		//----------------------------------- END EVENEMENT DU BUTTON REPEAT:1/0 AUDIO MAIS OK POUR ALBUM ------------------------------------------

		//----------------------------------- START PREV AND NEXT AUDIO SELON LA variable repeat ----------------------------------------
		nextBtn.setOnClickListener(new View.OnClickListener() {
            // Resets the loading state (counter, period, playing flag), so the slow-connection
            // timer starts over for the new track.
            public void onClick(View currentView) {
				//Variables pour lowConnexion.show(); pour SoundPlaylistActivity
				cdd.show();
				ccdIsShowing = true;
				c = 0;
				isPlaying = false;
				delayTest = 1000;

                // Sequential mode wraps past the end: with 5 rows, index 4 becomes 5 and then 0.
                // Random mode picks any index except the one before the increment. With a single
                // row, random mode falls back to the sequential path and replays that row.
                indice++;
                 if (repeat == 2 && myPlaylist.size()>1) {
                    indice = randomIntervalle(0,myPlaylist.size()-1,indice-1);
                 }
                 if (indice>=myPlaylist.size()) {
                    indice=0;
                 }

				currentChanson = chansonCourante(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum()));
				alb = myPlaylist.get(indice).getAlb();

				// Recomputes currentChanson, alb and n from the new index and resets the
				// play/pause and banner images for the upcoming autoplay.
				InstallationdAffichage();
                // The old player is stopped and released before a new one is created, and the new
                // one gets its listeners only once it reports prepared.
                soundPlayer.stop();
                soundPlayer.release();
                soundPlayer = new MediaPlayer();
                soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                try {
                    soundPlayer.setDataSource(currentChanson.getUrl());
                    soundPlayer.prepareAsync();
                    soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							setupListeners();
							soundPlayer.start();
							cdd.hide();
							//Variables delayTest pour SoundPlaylistActivity
							ccdIsShowing = false;
							lowConnexion.hide();
							isPlaying =true;
							cdd.hide();
						}
					});
                } catch (IOException e) {
                    e.printStackTrace();
                }

				// Counts this change toward the every-tenth interstitial.
				affichageAds();
			}
		});

        previousBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View currentView) {
				//Variables pour lowConnexion.show(); pour SoundPlaylistActivity
				cdd.show();
				ccdIsShowing = true;
				c = 0;
				isPlaying = false;
				delayTest = 1000;
				InstallationdAffichage();

                // Going back from index 0 gives -1, which wraps to the last row. In random mode,
                // the exclusion value indice+1 is the index the user was on before the tap.
                indice--;
                if (repeat == 2 && myPlaylist.size()>1) {
                    indice = randomIntervalle(0,myPlaylist.size()-1,indice+1);
                }
                if (indice<0) {
                    indice = myPlaylist.size()-1;
                }

				currentChanson = chansonCourante(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum()));
				alb = myPlaylist.get(indice).getAlb();

				InstallationdAffichage();
                soundPlayer.stop();
                soundPlayer.release();
                soundPlayer = new MediaPlayer();
                soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                try {
                    soundPlayer.setDataSource(currentChanson.getUrl());
                    soundPlayer.prepareAsync();
                    soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							setupListeners();
							soundPlayer.start();
							cdd.hide();
							//Variables delayTest pour SoundPlaylistActivity
							ccdIsShowing = false;
							lowConnexion.hide();
							isPlaying =true;
							cdd.hide();
						}
					});
                } catch (IOException e) {
                    e.printStackTrace();
                }           	

				affichageAds();
			}
		});
		//----------------------------------- END PREV AND NEXT AUDIO SELON LA variable repeat ----------------------------------------

		// ----------------------------------- START REPEAT DU soundPlayer SELON LA variable repeat --------------------------------------
		soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				//Variables pour lowConnexion.show(); pour SoundPlaylistActivity
				cdd.show();
				ccdIsShowing = true;
				c = 0;
				isPlaying = false;
				delayTest = 1000;

				InstallationdAffichage();
				// This default choice is what mode 0 uses; the two branches below replace it when
				// the index changes.
				currentChanson = chansonCourante(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum()));

				// directemtn la prochaine chanson
				if(repeat == 1) {
					indice=indice+1;
					if(indice>=myPlaylist.size()) indice=0;
					currentChanson = chansonCourante(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum()));
				}

				// au hasard
				else if (repeat == 2 && myPlaylist.size()>1) {
					indice = randomIntervalle(0,myPlaylist.size()-1,indice);
					if(indice>=myPlaylist.size()) indice=0;
					if(indice<0)indice = myPlaylist.size()-1;
					currentChanson = chansonCourante(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum()));
				}

				alb = myPlaylist.get(indice).getAlb();
				InstallationdAffichage();
				soundPlayer.stop();
				soundPlayer.release();
				soundPlayer = new MediaPlayer();
				soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				try {
					soundPlayer.setDataSource(currentChanson.getUrl());
					soundPlayer.prepareAsync();

					soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							setupListeners();
							soundPlayer.start();
							cdd.hide();
							//Variables delayTest pour SoundPlaylistActivity
							ccdIsShowing = false;
							lowConnexion.hide();
							isPlaying =true;
							cdd.hide();
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}

				affichageAds();
             }
        });
		// ----------------------------------- END REPEAT DU soundPlayer SELON LA variable repeat ----------------------------------------

		linear_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toAlbumFromSoundPlaylist = new Intent(v.getContext(),Album.class);
				toAlbumFromSoundPlaylist.putExtra("albumId",myPlaylist.get(indice).getAlb().substring(3));
				toAlbumFromSoundPlaylist.putExtra("language",language);
				startActivity(toAlbumFromSoundPlaylist);
				finish();
			}
		});

    }

	/**
	 * Rebuilds the screen from the row at indice: song, album label, fonts, title and all view
	 * references. It runs on every track change, so it must not rely on earlier lookups.
	 */
	private void InstallationdAffichage() {
		currentChanson = chansonCourante(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum()));
		alb = myPlaylist.get(indice).getAlb();
		n = Integer.parseInt(myPlaylist.get(indice).getNum());

		url = currentChanson.getUrl();
		paroles = (TextView) findViewById (R.id.paroles);
		Typeface fontParoles = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
		paroles.setTypeface(fontParoles);

		// While the ad gate is closed, the lyrics text stays as the banner listener set it.
		if (adBannerClicked || adBannerFirst) {
			paroles.setText("\n"+currentChanson.getParole()+"\n\n");
		}

		setTitle(currentChanson.getTitre());

		linearAdView = (LinearLayout) findViewById(R.id.linearAdView);
		linear_album = (LinearLayout) findViewById(R.id.linear_album);
		text_album = (TextView) findViewById(R.id.text_album);
		text_album.setTypeface(fontParoles);

		// An empty language selects the default resource name; any other value selects the "_en"
		// variant. Language must be non-null, or equals throws here.
		if (language.equals("")) {
			text_album.setText(getStringResourceByName(alb.toLowerCase()));
		} else {
			text_album.setText(getStringResourceByName(alb.toLowerCase() + "_en"));
		}

		// setTitle just replaced the display options with custom-only, so the up affordance is
		// switched back on here.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		startButton = (ImageView) findViewById(R.id.btnplay);
		banner = (ImageView) findViewById(R.id.banner);
		forward = (ImageView) findViewById(R.id.btnforward);
		backward = (ImageView) findViewById(R.id.btnbackward);
		downloadBtn = (ImageView) findViewById(R.id.muteunmute);
		nextBtn = (ImageView) findViewById(R.id.next);
		previousBtn = (ImageView) findViewById(R.id.previous);
		btnrepeatAB = (ImageView) findViewById(R.id.btnrepeat);
		soundSeekBar = (SeekBar) findViewById(R.id.soundSeekBar);
		positionCourante = (TextView) findViewById(R.id.positioncourante);
		// The images are set to the playing state without checking the player, because every
		// caller is about to start a track automatically.
		banner.setImageResource(R.drawable.banner1);
		startButton.setImageResource(R.drawable.btnpause);

		reglerButtonGroupAlbum();

        if (repeat == 1) {
			btnrepeatAB.setImageResource(R.drawable.repeat_album);
		}else if (repeat == 2) {
			btnrepeatAB.setImageResource(R.drawable.random);
		} else {
			btnrepeatAB.setImageResource(R.drawable.repeat_single);
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
	}

	//---------------Interstitials (Full/Big Banner) Ad---------------------
	public void affichageAds(){
		// Only every tenth call builds and loads an interstitial; it is shown from onAdLoaded, so
		// an ad that never loads is never shown.
		if(compteurAds%10==0){
			// create ad request for AD
			AdRequest adRequest2 = new AdRequest.Builder().build();
			//initialization of InterstitialAds
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

			//load ad with the ad request
			interstitial.loadAd(adRequest2);
			interstitial.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded() {
					displayInterstitial();
				}
			});
		}
		compteurAds++;
	}

	@Override
	public void onBackPressed() {
		// Back does not call super; it shows MinimiseDialog instead, so leaving depends on that
		// dialog.
		minimiseDialog = new MinimiseDialog(this,language);
		//pour enlever le shadow
		minimiseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		minimiseDialog.show();
	}

	//-------------------------------FIN-Ads--------------------------------------------
	public void AdViewBannerReglage() {
		//Instantiate mAdView
		final AdView mAdView=(AdView) findViewById(R.id.adView);
		mAdView.setVisibility(View.GONE);
		linearAdView.setVisibility(View.GONE);
		mAdView.setAdListener(new AdListener() {
			private void showToast(String message) {
			}
			@Override
			public void onAdLoaded() {
				// The visibility check makes this run only on the first load, because later
				// refreshes find the banner already visible.
				if(mAdView.getVisibility()==View.GONE) {
					mAdView.setVisibility(View.VISIBLE);
					adBannerFirst = false;
					linearAdView.setVisibility(View.VISIBLE);
					paroles.setText("Lyrics ↓");
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {}
			@Override
			public void onAdOpened() {
			}
			@Override
			public void onAdClosed() {
				showToast("Ad closed.");
			}
			// Leaving the app through the banner hides the ad area, restores the current lyrics
			// and opens the gate for the rest of this activity's life.
			@Override
			public void onAdLeftApplication() {
				linearAdView.setVisibility(View.GONE);
				paroles.setText("\n"+currentChanson.getParole()+"\n\n");
				adBannerClicked=true;
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	//Random Intervalle : tire un entier dans [min, max] different de n
	public int randomIntervalle(int min, int max, int n) {
		boolean searching=true;
		int res=1;
		while(searching)
		{
			int range=max-min+1;
			res = (int)(Math.random()*range) + min;
			if(res!=n) searching=false;
		}
		return res;
	}

	//-----------------------Pour Seek Bar Song's Duration--------------------------------
	public String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		int hours = (int)( milliseconds / (1000*60*60));
		// The cast applies to the remainder before the division, which is fine because the
		// remainder is always below 3,600,000 and fits in an int.
		int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		// Add hours if there
		if(hours > 0){
			finalTimerString = hours + ":";
		}

		// Prepending 0 to minutes if it is one digit
		if(minutes < 10){
			secondsString = "0" + minutes;
		}else{
			secondsString = "" + minutes;
		}
		finalTimerString = finalTimerString + secondsString + ":";

		// Prepending 0 to seconds if it is one digit
		if(seconds < 10){
			secondsString = "0" + seconds;
		}else{
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + secondsString;

		// return timer string
		return finalTimerString;
	}

	/**
	 * The parameter c shadows the wait-loop field c; here it is the position in milliseconds.
	 */
	public void afficherPositionCourante(int c){
		positionCourante.setText(milliSecondsToTimer(c)+" / "+milliSecondsToTimer(soundPlayer.getDuration()));
	}

	public void reglerSeekBarAffichage() {

		soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only drags by the user seek, so the status loop's own setProgress calls do not
				// seek the player back to where it already is.
				if (fromUser)
				{
					// this is when actually seekbar has been seeked to a new position
					soundPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
	}

	//--------------------------------End Seek Bar Duration-------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mymenu_actionbar, menu);

		// Item 0's icon shows whether the current row is in the database. isAdded also replaces
		// myPlaylist with a fresh read as a side effect.
		optionsMenu=menu;
		if(isAdded(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum())) ){
			optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_true));
		}else{
			optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_added_false));
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String toast_message_removed;
		// The language check picks the toast text in the same way as the album label.
		if (language.equals("")) {
			toast_message_removed = "تم حذف الأغنية من المفضلة";
		}else{
			toast_message_removed = "Song removed from Fav. Playlist";
		}
		// Home closes the screen. Any other item deletes the current song from the playlist
		// database, shows the toast, opens the minimise dialog and finishes.
		if(item.getItemId() == android.R.id.home){
			finish();
		}else{
			//pour une Toast
			Toast.makeText(getApplicationContext(), toast_message_removed, Toast.LENGTH_LONG).show();

			// delete song of the playlist
			mydb.deleteChanson(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum()));
			myPlaylist = mydb.getAllPlaylistRows();
			lenthPlaylist=myPlaylist.size();

			onBackPressed();
			finish();
		}


			return super.onOptionsItemSelected(item);
    }

    /**
     * Stops only if playing, then releases and nulls the field, so a second call does nothing.
     */
    public void releaseMediaPlayer(){
        if (soundPlayer != null) {
            // release the media player in case if it is currently playing
            if (soundPlayer.isPlaying()) {
                soundPlayer.stop();
            }

            // release the media player resource
			soundPlayer.release();
			soundPlayer = null;
        }
    }


    @Override
    protected void onDestroy() {
		super.onDestroy();
		// The status loop is stopped before the player is released and nulled; otherwise a pending
		// tick would call into a missing player. The wait loop stops too, so it no longer
		// touches the closed screen.
		stopRepeatingTask();
		stopRepeatingTestDelaiTask();
		//pour activer le son du device apres la fermeture de l'album
		AudioManager mAlbumMgr=(AudioManager)getSystemService(Activity.AUDIO_SERVICE);
		// Unmutes the device music stream when this screen goes away.
		mAlbumMgr.setStreamMute(AudioManager.STREAM_MUSIC,false);
		releaseMediaPlayer();
	}


	public void reglerButtonGroupAlbum()
	{

	}
	 
	/**
	 * Builds a song from resource names. For alb "Abc", n 0 and an empty language, the title key
	 * is "abc_ch1", the lyrics key is "paroles_abc_ch1", and the URL is the url_chanson string
	 * followed by "abc/1.mp3". The track number is n+1, so n is zero-based.
	 */
	public Chanson chansonCourante(String alb,int n) {
		String titre = getStringResourceByName(alb.toLowerCase()+"_ch"+(n+1)+ language);
		String parole= getStringResourceByName("paroles_"+alb.toLowerCase()+"_ch"+(n+1));
		String url=getResources().getString(R.string.url_chanson)+alb.toLowerCase()+"/"+(n+1)+".mp3";

		Chanson MyCurrentSong=new Chanson(titre,parole,url);

		return MyCurrentSong;
	}

	class Chanson{
		String titre,parole,url;
		public Chanson(String titre,String parole,String url) {
			this.titre=titre;
			this.parole=parole;
			this.url=url;
		}
		public void setUrl(String url){this.url=url;}
		public void setParole(String parole){this.parole=parole;}
		public void setTitre(String titre){this.titre=titre;}
		
		public String getUrl(){return url;}
		public String getParole(){return parole;}
		public String getTitre(){return titre;}
		
	}

	//return true if the song num of album alb is in our Playlist, false if its not.
	public boolean isAdded(String alb, int n){
		boolean result=false;

		myPlaylist = mydb.getAllPlaylistRows();
		if(myPlaylist!=null) {
			for (int i = 0; i < myPlaylist.size(); i++) {
				if (myPlaylist.get(i).getAlbnum().equals(alb + "_" + n)) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * This overload takes a String, so String calls land here rather than on
	 * Activity.setTitle(CharSequence). It replaces the action bar title with a centred custom
	 * TextView in the asset font.
	 */
	public void setTitle(String title){
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView textView = new TextView(this);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
		textView.setTypeface(font);
		textView.setText("  "+title);
		textView.setTextSize(18);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(textView);
	}

	
	//Interstitial Ad
	public void displayInterstitial() {
		//If Ad is loaded, show Ad
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	//---------------------------------------- DOWNLOAD METHOD AND CLASSE ----------------------------------------------
	private void startDownload() {
		new DownloadFileAsync().execute(
				chansonCourante(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum())).getUrl(),
				chansonCourante(myPlaylist.get(indice).getAlb(),Integer.parseInt(myPlaylist.get(indice).getNum())).getTitre());
	}

	/**
	 * Runs in the order onPreExecute (opens the managed progress dialog), doInBackground (copy),
	 * onProgressUpdate (percent), then onPostExecute (dismiss, and a toast if the copy failed).
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
	    
	    @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

		@Override
		protected String doInBackground(String... aurl) {
	        int count;
	        try {
	            URL url = new URL(aurl[0]);
	            // This first connection is used only to read the content length; the bytes come
	            // from a second stream opened by url.openStream.
	            URLConnection conexion = url.openConnection();
	            conexion.connect();
	            
	            int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				File root = Environment.getExternalStorageDirectory();
				// Files go into a "download" folder under external storage, which mkdirs creates
				// if it is absent.
				File dir = new File (root.getAbsolutePath() + "/download");
				dir.mkdirs();

				File file = new File(dir, aurl[1] + ".mp3");
				// Both streams are closed however the copy ends.
				try (InputStream input = new BufferedInputStream(url.openStream());
					 OutputStream output = new FileOutputStream(file)) {
					byte data[] = new byte[1024];

					long total = 0;

					while ((count=input.read(data)) != -1) {
					    total += count;
					    // Percent is computed in long arithmetic before the cast. For example,
					    // 1,024,000 bytes read of 2,048,000 publishes "50".
					    publishProgress(""+(int)((total*100)/lenghtOfFile));
					    output.write(data, 0, count);
					}

					output.flush();
				}
	        }
			catch (Exception e) {
				// A failed download is reported in onPostExecute.
				return e.toString();
			}

			return null;
		}

		protected void onProgressUpdate(String... progress) {
			 Log.d("ANDRO_ASYNC",progress[0]);
			 // Receives the percent as text and parses it back to an int for the horizontal bar.
			 mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String error)
		{
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			// error is null after a whole download, and the failure otherwise.
			if (error != null)
				Toast.makeText(getApplicationContext(), language.equals("") ? "تعذر تحميل الأغنية" : "Download failed", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
	        String message;
	        if (language.equals("")) {
	        	message = "جاري تحميل الأغنية..";
	        } else {
				message = "Downloading..";
			}

	        // Only DIALOG_DOWNLOAD_PROGRESS yields a dialog. Because managed dialogs are created
	        // once per id, later downloads reuse the first instance and its language message.
	        switch (id) {
	        case DIALOG_DOWNLOAD_PROGRESS:
	            mProgressDialog = new ProgressDialog(this);
	            mProgressDialog.setMessage(message);
	            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            mProgressDialog.setCancelable(false);
	            mProgressDialog.show();
	            return mProgressDialog;
	        default:
	            return null;
	        }
	}
	//---------------------------------------- FIN DOWNLOAD METHOD AND CLASSE ----------------------------------------------

	private String getStringResourceByName(String aString) {
		String packageName = getPackageName();
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException, so every key built by callers must exist.
		int resId = getResources().getIdentifier(aString, "string", packageName);
		return getString(resId);
	}

}
