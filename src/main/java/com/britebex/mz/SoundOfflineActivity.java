/*
 * Plays one of six bundled audio tracks with its title and lyrics, and lets the user pause, seek,
 * mute, skip tracks and switch between album and single-track repeat. onCreate reads the starting
 * track number and language from the intent, builds the player, then posts run(), which every 100
 * ms sizes and moves the seek bar, refreshes the time label and calls setupListeners again. The
 * next, previous and completion handlers share one pattern: release the current player, move n,
 * create the new player, refresh title and lyrics, start it, and call setupListeners so the
 * completion listener and mute state apply to the new player. The fields n, repeat, isMute and
 * compteurAds carry state across those player swaps, and onDestroy stops the refresh loop before
 * releasing the player.
 */
package com.britebex.mz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Implements Runnable so the activity itself can be posted to its handler as the 100 ms progress
 * refresh.
 */
public class SoundOfflineActivity extends AppCompatActivity implements
        Runnable {


    /**
     * Shows the lyrics of the current track, filled from string resources by hetelParole.
     */
    public TextView paroles;
    public String alb;
    public SeekBar soundSeekBar;
    public SeekBar volume;
    /**
     * Replaced on every track change, so any listener that must follow the current track is bound
     * again through setupListeners after each swap.
     */
    public MediaPlayer soundPlayer;
    public TextView positionCourante;
    public ImageView startButton, banner, forward, backward, muteunmute, previousBtn, nextBtn, btnrepeatAB;
    LinearLayout linear_home, linear_album;
    TextView text_album, text_home;
    private AudioManager audioManager = null;
    /**
     * Survives player swaps because setupListeners reapplies it to each new player as volume 0 or
     * 1.
     */
    private boolean isMute = false;
    /**
     * Created in a field initializer while the activity is being built on the main thread, so
     * posted runs and handler callbacks execute on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Current track number; the switches map 1 to 6 onto raw resources s1 to s6, and the
     * navigation handlers wrap it to stay in that range.
     */
    public int n = 0;
    /**
     * 1 means album repeat, where completion advances to the next track; 0 means single repeat,
     * where completion replays the same track.
     */
    public int repeat = 1;
    private InterstitialAd interstitial;
    /**
     * Counts track changes; an interstitial is requested when the value is a multiple of 8 before
     * incrementing. Starting at 6, the first and second changes see 6 and 7, the third sees 8 and
     * triggers an ad, then every eighth change after that (16, 24 and so on).
     */
    public int compteurAds = 6;


    String language, ar_titre_1 = "Medina", ar_titre_2 = "Radhitu Billahi Rabba", ar_titre_3 = "Ya Nabi",
            ar_titre_4 = "Palestine Will Be Free", ar_titre_5 = "Insha Allah", ar_titre_6 = "Khawater 9";
    String en_titre_1 = "Medina", en_titre_2 = "Radhitu Billahi Rabba", en_titre_3 = "Ya Nabi",
            en_titre_4 = "Palestine Will Be Free", en_titre_5 = "Insha Allah", en_titre_6 = "Khawater 9";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_offline);

        getSupportActionBar().setElevation(0);

        // The intent must carry "language" and a numeric "num" string, or the equals call and
        // parseInt below throw.
        Bundle extras = getIntent().getExtras();
        alb = extras.getString("album");
        language = extras.getString("language");
        alb = "ALB1";
        // A non-numeric "num" throws NumberFormatException; a number outside 1 to 6 falls to the
        // default branch and plays s1.
        n = Integer.parseInt(extras.getString("num"));

        paroles = (TextView) findViewById(R.id.paroles);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        startButton = (ImageView) findViewById(R.id.btnplay);
        banner = (ImageView) findViewById(R.id.banner);
        forward = (ImageView) findViewById(R.id.btnforward);
        backward = (ImageView) findViewById(R.id.btnbackward);
        muteunmute = (ImageView) findViewById(R.id.muteunmute);
        nextBtn = (ImageView) findViewById(R.id.next);
        previousBtn = (ImageView) findViewById(R.id.previous);
        btnrepeatAB = (ImageView) findViewById(R.id.btnrepeat);

        linear_home = (LinearLayout) findViewById(R.id.linear_home);
        linear_album = (LinearLayout) findViewById(R.id.linear_album);
        text_home = (TextView) findViewById(R.id.text_home);
        text_album = (TextView) findViewById(R.id.text_album);
        // An empty language selects the Arabic-script labels, and any other value selects the
        // English ones; setTitle and reglerTitre branch on the same test.
        if (language.equals("")) {
            text_album.setText("بدون نت");
            text_home.setText("الصفحة الرئيسية");
        } else {
            text_album.setText("Off Line");
            text_home.setText("Home Page");
        }


        soundSeekBar = (SeekBar) findViewById(R.id.soundSeekBar);

        positionCourante = (TextView) findViewById(R.id.positioncourante);


        // Any n outside 1 to 6 plays s1, while reglerTitre and hetelParole return the sixth title
        // and lyrics for it.
        switch (n) {
            case 1:
                soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                break;
            case 2:
                soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s2);
                break;
            case 3:
                soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s3);
                break;
            case 4:
                soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s4);
                break;
            case 5:
                soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s5);
                break;
            case 6:
                soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s6);
                break;
            default:
                soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
        }

        // language is already set at this point, which setTitle needs because it chooses the
        // padding side from it.
        setTitle(reglerTitre(n, language));
        paroles.setText(hetelParole(n, language));


        // createFromAsset throws if the font file is absent from the app assets.
        Typeface fontParoles = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
        paroles.setTypeface(fontParoles);
        text_album.setTypeface(fontParoles);
        text_home.setTypeface(fontParoles);

        // Shows the total length before the first refresh; for a 185,000 ms track the label reads
        // "00:00 / 03:05".
        positionCourante.setText("00:00 / " + milliSecondsToTimer(soundPlayer.getDuration()));

        setupListeners();
        // The first refresh is posted on the main thread, as every later one is, so the seek bar
        // maximum and listeners get set from the player created above.
        handler.post(this);
        soundPlayer.start();
        // banner1 with the pause icon marks the playing state, and banner2 with the play icon
        // marks the paused state.
        banner.setImageResource(R.drawable.banner1);
        startButton.setImageResource(R.drawable.btnpause);


        AdView mAdView = (AdView) findViewById(R.id.adView);


        AdRequest adRequest = new AdRequest.Builder().
                build();


        mAdView.loadAd(adRequest);

        // setTitle calls setDisplayOptions(DISPLAY_SHOW_CUSTOM), which replaces all display flags,
        // so the up arrow and home display enabled before the setTitle call are turned back on
        // here.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Also called from run() every 100 ms and after each track change, so it must stay idempotent.
     * It reapplies mute to the current player and sets every listener again, each new one
     * replacing the last on the same view.
     */
    private void setupListeners() {

        // Reapplied on each call so a freshly created player, which starts at full volume, keeps
        // the user's mute choice.
        if (isMute) {
            soundPlayer.setVolume(0, 0);
            muteunmute.setImageResource(R.drawable.mute);
        } else {
            soundPlayer.setVolume(1, 1);
            muteunmute.setImageResource(R.drawable.unmute);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Toggles on the player's live state rather than a stored flag, so the icons
                // always match what the player is actually doing.
                if (soundPlayer.isPlaying()) {
                    soundPlayer.pause();
                    startButton.setImageResource(R.drawable.btnplay);
                    banner.setImageResource(R.drawable.banner2);

                } else {
                    soundPlayer.start();
                    startButton.setImageResource(R.drawable.btnpause);
                    banner.setImageResource(R.drawable.banner1);

                }
            }
        });
        // Jumps 5 s only while playing, and only if the target stays before the end. With a
        // 200,000 ms track at 197,000 ms the tap is ignored.
        forward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // check if seekForward time is lesser than song duration
                if (soundPlayer.isPlaying())
                    if (soundPlayer.getCurrentPosition() + 5000 < soundPlayer.getDuration()) {
                        // forward song
                        soundPlayer.seekTo(soundPlayer.getCurrentPosition() + 5000);
                    }
            }
        });

        // Rewinds 5 s while playing and past the 5 s mark, e.g. from 12,000 to 7,000 ms;
        // otherwise, including any tap while paused, it seeks to 0.
        backward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // check if the position is past 5 sec
                if (soundPlayer.isPlaying() && soundPlayer.getCurrentPosition() > 5000) {
                    // rewind song
                    soundPlayer.seekTo(soundPlayer.getCurrentPosition() - 5000);
                } else
                    soundPlayer.seekTo(0);
            }
        });

        // Changes only this player's volume, not the system stream volume; isMute carries the
        // choice to later players.
        muteunmute.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View currentView) {
                if (isMute) {
                    soundPlayer.setVolume(1, 1);
                    isMute = false;
                    muteunmute.setImageResource(R.drawable.unmute);

                } else {
                    soundPlayer.setVolume(0, 0);
                    isMute = true;
                    muteunmute.setImageResource(R.drawable.mute);
                }
            }

        });


        // repeat starts at 1, so the first tap switches to single-track repeat and the next tap
        // returns to album repeat.
        btnrepeatAB.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (repeat == 0) {
                    btnrepeatAB.setImageResource(R.drawable.repeat_album);
                    repeat = 1;
                } else {
                    btnrepeatAB.setImageResource(R.drawable.repeat_single);
                    repeat = 0;
                }
            }
        });

        nextBtn.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View currentView) {

                // The old player is stopped and released before the field is replaced, so its
                // native resources are freed before the next track is created.
                soundPlayer.stop();
                soundPlayer.release();


                // The listener is attached after loadAd; displayInterstitial shows the ad once
                // onAdLoaded fires.
                if (compteurAds % 8 == 0) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial = new InterstitialAd(SoundOfflineActivity.this);
                    interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                            displayInterstitial();
                        }
                    });

                }
                compteurAds++;


                // Wraps forward, so track 6 is followed by track 1.
                n = n + 1;
                if (n > 6)
                    n = 1;


                switch (n) {
                    case 1:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                        break;
                    case 2:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s2);
                        break;
                    case 3:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s3);
                        break;
                    case 4:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s4);
                        break;
                    case 5:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s5);
                        break;
                    case 6:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s6);
                        break;

                    default:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                }

                setTitle(reglerTitre(n, language));

                paroles.setText(hetelParole(n, language));

                banner.setImageResource(R.drawable.banner1);
                startButton.setImageResource(R.drawable.btnpause);
                soundPlayer.start();

                // Binds the completion listener and mute state to the newly created player;
                // without it the new track would not advance on completion.
                setupListeners();

                // The same reason as in onCreate applies here: setTitle above resets the action
                // bar display flags, so the up arrow must be enabled again.
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }

            }

        });
        // Mirrors the next handler, but the ad check runs before the player is released, and n
        // wraps backward.
        previousBtn.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View currentView) {

                if (compteurAds % 8 == 0) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial = new InterstitialAd(SoundOfflineActivity.this);
                    interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                            displayInterstitial();
                        }
                    });

                }
                compteurAds++;

                soundPlayer.stop();
                soundPlayer.release();

                // Wraps backward, so track 1 is preceded by track 6.
                n = n - 1;
                if (n < 1)
                    n = 6;


                switch (n) {
                    case 1:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                        break;
                    case 2:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s2);
                        break;
                    case 3:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s3);
                        break;
                    case 4:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s4);
                        break;
                    case 5:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s5);
                        break;
                    case 6:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s6);
                        break;

                    default:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                }


                setTitle(reglerTitre(n, language));
                paroles.setText(hetelParole(n, language));


                banner.setImageResource(R.drawable.banner1);
                startButton.setImageResource(R.drawable.btnpause);
                soundPlayer.start();

                setupListeners();

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }

            }

        });

        // Bound to the current player only, which is why every new player must pass through
        // setupListeners. Completion also counts toward compteurAds, just as a manual skip does.
        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if (compteurAds % 8 == 0) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial = new InterstitialAd(SoundOfflineActivity.this);
                    interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                            displayInterstitial();
                        }
                    });

                }
                compteurAds++;

                soundPlayer.stop();
                soundPlayer.release();

                // In album mode (1) the next track plays, wrapping 6 to 1; in single mode (0) n is
                // unchanged, so the same track is recreated and replayed.
                if (repeat == 1) {
                    n = n + 1;
                    if (n > 6)
                        n = 1;
                }

                switch (n) {
                    case 1:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                        break;
                    case 2:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s2);
                        break;
                    case 3:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s3);
                        break;
                    case 4:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s4);
                        break;
                    case 5:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s5);
                        break;
                    case 6:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s6);
                        break;

                    default:
                        soundPlayer = MediaPlayer.create(getBaseContext(), R.raw.s1);
                }


                setTitle(reglerTitre(n, language));
                paroles.setText(hetelParole(n, language));

                banner.setImageResource(R.drawable.banner1);
                startButton.setImageResource(R.drawable.btnpause);
                soundPlayer.start();

                setupListeners();

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }
            }
        });

        // The bar's range is the track duration in milliseconds, set in run(), so progress maps
        // directly to a seek position. The fromUser test keeps the 100 ms programmatic setProgress
        // calls from causing seeks.
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) soundPlayer.seekTo(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Any exception while reading the music stream volume is only printed, and setup carries
        // on to the navigation listeners below.
        try {
            audioManager = (AudioManager)
                    getSystemService(Context.AUDIO_SERVICE);

            volume.setMax(audioManager.
                    getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volume.setProgress(audioManager.
                    getStreamVolume(AudioManager.STREAM_MUSIC));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens the Index screen with the current language and finishes this activity, so
        // onDestroy stops the refresh and releases the player.
        linear_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent IndexActivity = new Intent(v.getContext(), Index.class);
                IndexActivity.putExtra("language", language);
                startActivity(IndexActivity);
                finish();

            }
        });

        // Opens the offline album list with the current language and likewise finishes this
        // activity.
        linear_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toAlbumFromSoundPlaylist = new Intent(v.getContext(), AlbumOffline.class);
                toAlbumFromSoundPlaylist.putExtra("language", language);
                startActivity(toAlbumFromSoundPlaylist);
                finish();

            }
        });

    }

    /**
     * Draws uniformly from min to max inclusive and retries until the draw differs from n. The
     * range must contain at least one value other than n, or the loop never ends. For min 1, max
     * 6, n 3, it returns one of 1, 2, 4, 5 or 6.
     */
    public int randomIntervalle(int min, int max, int n) {
        boolean again = true;

        int res = 1;
        while (again) {
            int range = (max - min) + 1;
            int n1 = (int) (Math.random() * range) + min;
            if (n1 == n)
                again = true;
            else {
                res = n1;
                again = false;
            }
        }
        return res;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, with hours shown only when nonzero and
     * minutes and seconds padded to two digits. For 3,725,000 ms: hours 1; the remainder of
     * 125,000 gives minutes 2 and seconds 5, so the result is "1:02:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString;

        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) finalTimerString = hours + ":";


        if (minutes < 10) secondsString = "0" + minutes;
        else secondsString = "" + minutes;
        finalTimerString = finalTimerString + secondsString + ":";

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) secondsString = "" + "0" + seconds;
        else secondsString = "" + seconds;
        finalTimerString = finalTimerString + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Formats the label as "position / duration", reading the duration from the current player on
     * each call.
     */
    public void afficherPositionCourante(int position) {
        String position_courante = milliSecondsToTimer(position) + " / " + milliSecondsToTimer(soundPlayer.getDuration());
        positionCourante.setText(position_courante);
    }

    /**
     * Every call is posted on the handler, so it runs on the main thread. Each pass also calls
     * setupListeners, which reapplies the mute state to whichever player is current.
     */
    public void run() {

        try {
            // Setting the max on every pass keeps the bar's range matched to whichever player is
            // current after a track change.
            int soundTotal = soundPlayer.getDuration();
            soundSeekBar.setMax(soundTotal);
            setupListeners();
            try {
                // refreshes the progress and reschedules itself every 100 ms
                int currentPosition = soundPlayer.getCurrentPosition();
                soundSeekBar.setProgress(currentPosition);
                afficherPositionCourante(currentPosition);
                handler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

            // Reached when the player calls throw, for example on a released player; no repost
            // happens on this path, so the refresh loop ends.
            Intent startRecord = new Intent(getApplicationContext(), SoundActivity.class);

        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar's up arrow simply finishes this activity.
        if (id == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the player only if it is playing, then releases it and clears the field, so a second
     * call does nothing.
     */
    public void releaseMediaPlayer() {
        if (soundPlayer != null) {
            if (soundPlayer.isPlaying())
                soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before the player is released, so a pending run() cannot touch the
        // released player.
        handler.removeCallbacks(this);
        AudioManager mgrAudio = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Clears any system-level mute on the music stream when the screen goes away.
        mgrAudio.setStreamMute(AudioManager.STREAM_MUSIC, false);
        releaseMediaPlayer();

    }


    //This code puts a custom char sequence to actionBar title
    public void setTitle(String title) {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = new TextView(this);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AraAqeeqBold.ttf");
        textView.setTypeface(font);
        // The padding side follows the language: seven spaces before the title for the empty
        // language and after it otherwise.
        if (language.equals(""))
            textView.setText("       " + title);

        else
            textView.setText(title + "       ");
        textView.setTextSize(18);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // Show the custom text view in place of the default title
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
    }

    public void displayInterstitial() {


        // Shows only if loading has finished; it is called from onAdLoaded, so the check normally
        // passes.
        if (interstitial.isLoaded()) {
            interstitial.show();


        }
    }

    /**
     * An empty lang selects the ar_ titles and any other value the en_ titles; any n outside 1 to
     * 5 gets the sixth title.
     */
    public String reglerTitre(int n, String lang) {
        String titre;
        if (lang.equals(""))
            titre = n == 1 ? ar_titre_1 : n == 2 ? ar_titre_2 : n == 3 ? ar_titre_3 : n == 4 ? ar_titre_4 : n == 5 ? ar_titre_5 : ar_titre_6;
        else
            titre = n == 1 ? en_titre_1 : n == 2 ? en_titre_2 : n == 3 ? en_titre_3 : n == 4 ? en_titre_4 : n == 5 ? en_titre_5 : en_titre_6;
        return titre;
    }


    /**
     * The lyrics depend only on n, with lang not read; each track maps to a named string resource,
     * and any n outside 1 to 5 gets the sixth one.
     */
    public String hetelParole(int n, String lang) {
        String parole;
        parole = n == 1 ? getStringResourceByName("paroles_alb1_ch2") : n == 2 ? getStringResourceByName("paroles_alb3_ch17") : n == 3 ? getStringResourceByName("paroles_alb4_ch14") : n == 4 ? getStringResourceByName("paroles_alb4_ch4") : n == 5 ? getStringResourceByName("paroles_alb5_ch1") : getStringResourceByName("paroles_alb5_ch7");
        return parole;
    }

    /**
     * Looks up a string resource by name at runtime. If the name is absent, getIdentifier returns
     * 0 and getString throws Resources.NotFoundException.
     */
    private String getStringResourceByName(String aString) {
        String packageName = getPackageName();
        int resId = getResources()
                .getIdentifier(aString, "string", packageName);
        return getString(resId);
    }


}
