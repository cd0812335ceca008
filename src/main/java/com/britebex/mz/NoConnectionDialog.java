/*
 * Notice dialog over a host activity whose single OK image closes it and leaves the activity
 * running. A non-empty language swaps both the picture and the button for their English drawables,
 * and the empty string keeps the layout's own. The tests expect it when a song or the app list is
 * tapped with no active network.
 */
package com.britebex.mz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class NoConnectionDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public ImageView img, ok;
    String language;

    public NoConnectionDialog(Activity activity, String language) {
        super(activity);
        c = activity;
        this.language = language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.no_connection_dialog);
        img = (ImageView) findViewById(R.id.no_connection_img);
        ok = (ImageView) findViewById(R.id.no_connection_ok);

        if (!language.equals("")) {
            img.setImageResource(R.drawable.no_connection_img_en);
            ok.setImageResource(R.drawable.no_connection_ok_en);
        }
        // Only the OK image listens, so taps on the picture do nothing.
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_connection_ok:
                dismiss();
                break;
            default:
                break;
        }
    }
}
