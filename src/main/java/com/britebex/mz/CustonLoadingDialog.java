package com.britebex.mz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Shown by the players while a song is being prepared; it has no button, the player hides it.
 */
public class CustonLoadingDialog extends Dialog {

    public Activity c;

    public CustonLoadingDialog(Activity activity) {
        super(activity);
        c = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custon_loading_dialog);
    }
}
