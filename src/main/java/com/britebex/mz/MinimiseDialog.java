/*
 * Dialog over a host activity with two image buttons: one sends the whole task to the background,
 * the other closes the dialog and finishes the activity. Any non-empty language string switches
 * both buttons to their English drawables, while the empty string keeps the layout's own images.
 */
package com.britebex.mz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class MinimiseDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public ImageView minimise, close;
    String language;

    /**
     * language must not be null, because onCreate calls equals on it.
     */
    public MinimiseDialog(Activity activity, String language) {
        super(activity);
        c = activity;
        this.language = language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.minimise_dialog);
        minimise = (ImageView) findViewById(R.id.minimise_btn);
        close = (ImageView) findViewById(R.id.minimise_close);

        // Only the empty string keeps the layout's images; "_en" or any other value selects the
        // _en drawables.
        if (!language.equals("")) {
            minimise.setImageResource(R.drawable.minimise_btn_en);
            close.setImageResource(R.drawable.minimise_close_en);
        }
        minimise.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minimise_btn:
                // The app goes to the background and the song keeps playing.
                dismiss();
                c.moveTaskToBack(true);
                break;
            case R.id.minimise_close:
                // Both buttons dismiss first, but only this one ends the activity.
                dismiss();
                c.finish();
                break;
            default:
                break;
        }
    }
}
