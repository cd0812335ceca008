/*
 * Shows a one-button notice dialog whose OK tap writes a row into ClarificationDB. Once a row
 * exists, Index no longer starts Clarification. The constructor loads the existing rows, and
 * onCreate picks the English images for any non-empty language.
 */
package com.britebex.mz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class ClarificationDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Dialog d;
    public ImageView ok,img,logo,exit,share,fb,rate;
    ArrayList<Playlist> myPlaylist_clarification = new ArrayList <Playlist>();
    String language;


    private ClarificationDB mydb_clarification;

    public ClarificationDialog(Activity activity,String language) {
        super(activity);
        c = activity;
        this.language=language;
        mydb_clarification = new ClarificationDB(activity);
        myPlaylist_clarification=mydb_clarification.getAllPlaylistRows();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clarification);
        img=(ImageView) findViewById(R.id.clarification_img);
        ok=(ImageView) findViewById(R.id.clarification_ok);


        // Any non-empty language, not only "_en", switches both images to the English ones.
        if (!language.equals("")){
            img.setImageResource(R.drawable.clarification_img_en);
            ok.setImageResource(R.drawable.clarification_ok_en);


        }
        ok.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clarification_ok:
            {
                // Index only checks whether a row exists; it never reads the values ("a",1).
                mydb_clarification.addChansonToPlaylist("a",1);
                dismiss();
                break;}

            default:
                break;
        }
        dismiss();
    }

}
