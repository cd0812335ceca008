/*
 * Shows a two-flag language picker over a host activity. A tap on either flag starts Index with
 * the "language" extra set to "_en" or "", then dismisses the dialog and finishes the host.
 * Screens such as Recherche append this value to string resource names and treat "" as Arabic.
 */
package com.britebex.mz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class SelectLanguageDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity activity;
    public Dialog dialog;
    public ImageView language_en,language_ar;


    /**
     * The host activity is kept to start Index from it and finish it afterwards.
     */
    public SelectLanguageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_language_dialog);
        language_en = (ImageView) findViewById(R.id.language_en);
        language_ar = (ImageView) findViewById(R.id.language_ar);
        language_en.setOnClickListener(this);
        language_ar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.language_en:
                Intent  indexIntentEn = new Intent(getContext(), Index.class);
                // "_en" becomes the suffix for English string resources.
                indexIntentEn.putExtra("language","_en");
                activity.startActivity(indexIntentEn);
                dismiss();
                // Finishing the host removes it from the back stack, so Back from Index does not
                // reach it.
                activity.finish();
                break;

            case R.id.language_ar:
                Intent  indexIntentAr = new Intent(getContext(), Index.class);
                // An empty value selects the unsuffixed Arabic resources.
                indexIntentAr.putExtra("language","");
                activity.startActivity(indexIntentAr);
                dismiss();
                activity.finish();
                break;

            default:
                break;
        }
        }

}
