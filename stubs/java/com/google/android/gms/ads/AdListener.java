// Stand-in for the ads SDK (com.google.android.gms.ads), which no registry serves here: the
// callbacks that the app overrides, doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}
}
