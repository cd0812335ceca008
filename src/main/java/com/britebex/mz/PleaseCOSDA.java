/*
 * Alert with one OK image that only dismisses itself. Like NoConnectionDialog it leaves the host
 * activity running, but it takes no language, so every language sees the same drawables.
 */
package com.britebex.mz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Connection or download settings alert: the download button shows it while the banner keeps the
 * download closed.
 */
public class PleaseCOSDA extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public ImageView ok;

    public PleaseCOSDA(Activity activity) {
        super(activity);
        c = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.please_cosda);
        ok = (ImageView) findViewById(R.id.please_cosda_ok);
        // The tap goes through onClick, which matches on the view id, so a different id in the
        // layout would make the button do nothing.
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.please_cosda_ok:
                dismiss();
                break;
            default:
                break;
        }
    }
}
