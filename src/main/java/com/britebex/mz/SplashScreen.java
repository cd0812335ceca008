/*
 * Plays a short frame animation on the splash logo by reposting one Runnable every 150 ms through
 * a Handler, then opens SelectLanguageDialog. The runnable counts steps in i and swaps the logo
 * image on steps 2 to 8. From step 13 it stops reposting and shows the dialog.
 */
package com.britebex.mz;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.util.ArrayList;

public class SplashScreen extends AppCompatActivity {

	private Handler mHandler;
	private ImageView loading;
	boolean stop;
	int i;
	ArrayList versionList,cancelList;

	String versionOnPlayStore = "*";

	String cancel = "*";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
		mHandler = new Handler();
		// The first step runs at once, before i is reset and loading is found. It raises i from 0
		// to 1, touches no image and posts the next step, so counting restarts from i = 0 after
		// 150 ms.
		startRepeatingTask();
		stop = false;
		loading = (ImageView) findViewById(R.id.logo_ss);
		i = -1;

	}

	void startRepeatingTask() {
		runnable.run();
	}

	void stopRepeatingTask() {
		mHandler.removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left before its end opens nothing.
		stopRepeatingTask();
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			i += 1;
			// Steps 0 to 12 each repost, so with the restart above the dialog appears about 14 ×
			// 150 = 2100 ms after creation; step 8 repeats the frame of step 7.
			if (i < 13) {
				if (i == 2)
					loading.setImageResource(R.drawable.ss_02);
				if (i == 3)
					loading.setImageResource(R.drawable.ss_03);
				if (i == 4)
					loading.setImageResource(R.drawable.ss_04);
				if (i == 5)
					loading.setImageResource(R.drawable.ss_05);
				if (i == 6)
					loading.setImageResource(R.drawable.ss_06);
				if (i == 7)
					loading.setImageResource(R.drawable.ss_07);
				if (i == 8)
					loading.setImageResource(R.drawable.ss_07);
			} else {
				stop = true;
			}
			if (!stop){
				mHandler.postDelayed(this, 150);


            } else {
                // The language dialog opens Index in the chosen language and finishes the splash.
                new SelectLanguageDialog(SplashScreen.this).show();

            }
		}
	};



}
