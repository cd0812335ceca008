// Stand-in for the ads SDK (com.google.android.gms.ads): a banner that shows as a plain strip with
// the word "Ad". loadAd reports onAdLoaded on the main looper; a tap on a loaded banner is the user
// leaving the app through the ad (onAdOpened, then onAdLeftApplication).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setTextColor(Color.BLACK);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && listener != null) {
                    listener.onAdOpened();
                    listener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }
}
