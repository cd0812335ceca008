package com.britebex.mz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shown by the players when a song is still loading after about six seconds. It is not
 * cancelable, so its button is the way out: it closes the player.
 */
public class ConnexionTropLente extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public ImageView close;

    public ConnexionTropLente(Activity activity) {
        super(activity);
        c = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.connexion_trop_lente);
        close = (ImageView) findViewById(R.id.slow_connection_close);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slow_connection_close:
                dismiss();
                c.finish();
                break;
            default:
                break;
        }
    }
}
