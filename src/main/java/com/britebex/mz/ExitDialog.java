/*
 * Shows an exit dialog with four image buttons: close, rate, Facebook and share. onCreate binds
 * the buttons, swaps in English images for any non-empty language and routes every tap to onClick.
 * onClick finishes the host activity on close, or starts an outside activity for the other three,
 * and then dismisses the dialog. Rate and Facebook each try an app link first and fall back to a
 * web address when no app can take it.
 */
package com.britebex.mz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ExitDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Dialog d;
    public ImageView exit,share,fb,rate,logo;
    String language;


    public ExitDialog(Activity activity,String language) {
        super(activity);
        c = activity;
        this.language=language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exit_layout);
        share=(ImageView) findViewById(R.id.share_exit_layout);
        exit=(ImageView) findViewById(R.id.close_exit_layout);
        rate=(ImageView) findViewById(R.id.rate_exit_layout);
        fb=(ImageView) findViewById(R.id.fb_exit_layout);


        if (!language.equals("")){
            share.setImageResource(R.drawable.share_exit_layout_en);
            exit.setImageResource(R.drawable.close_exit_layout_en);
            rate.setImageResource(R.drawable.rate_exit_layout_en);
            fb.setImageResource(R.drawable.fb_exit_layout_en);


        }

        exit.setOnClickListener(this);
        rate.setOnClickListener(this);
        fb.setOnClickListener(this);
        share.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close is the only button that also ends the host activity c.
            case R.id.close_exit_layout: {
                dismiss();
                c.finish();
                break;}
            case R.id.rate_exit_layout: {
                // A device with no app handling market: links opens the store's web page instead.
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + c.getApplicationContext().getPackageName()));
                try {
                    c.startActivity(rate);
                } catch (ActivityNotFoundException e) {
                    c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + c.getApplicationContext().getPackageName())));
                }
                break;}
            case R.id.fb_exit_layout: {
                openFacebookApp();
                dismiss();
                break;}
            // Any failure while building or launching the chooser is swallowed, so the tap just
            // closes the dialog.
            case R.id.share_exit_layout: {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "");
                    String sAux = "\n كل أغاني ماهر زين - on Play Store \n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.britebex.mz \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    c.startActivity(Intent.createChooser(i, "شارك التطبيق عبر"));
                } catch (Exception e) {
                }
            }


            default:
                break;
        }
        // Runs after every case, so each tap ends with the dialog dismissed.
        dismiss();
    }
    private void openFacebookApp() {
        String facebookUrl = "https://www.facebook.com/ExamplePage/";
        String facebookID="YOUR_FACEBOOK_PAGE_ID";
        try {
            int versionCode = c.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            // As written, facebookID is non-empty, so this branch is the one taken whenever the
            // app is installed.
            if(!facebookID.isEmpty()) { //open the page directly by its id
                Uri uri = Uri.parse("fb://page/" + facebookID);
                c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            else if (versionCode >= 3002850 && !facebookUrl.isEmpty()) { //newer versions of fb app
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else { //older versions of fb app
                Uri uri = Uri.parse(facebookUrl);
                c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Uri uri = Uri.parse(facebookUrl);
            c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }


}
