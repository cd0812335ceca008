/*
 * Shows a full-screen notice with the action bar hidden, using English images when the language
 * extra is "_en" and the layout's own images for any other value. ClarificationDB is opened and
 * its rows read on creation. Tapping the OK image records the entry ("a", 1) through
 * ClarificationDB before the screen closes.
 */
package com.britebex.mz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class Clarification extends AppCompatActivity {

    private ClarificationDB mydb_clarification;
    ArrayList<Playlist> myPlaylist_clarification = new ArrayList<Playlist>();
    ImageView clarification_ok, clarification_img;
    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clarification);
        getSupportActionBar().hide();

        Bundle extras = getIntent().getExtras();
        language = extras.getString("language");

        mydb_clarification = new ClarificationDB(this);
        myPlaylist_clarification = mydb_clarification.getAllPlaylistRows();

        clarification_ok = (ImageView)findViewById(R.id.clarification_ok) ;
        clarification_img = (ImageView)findViewById(R.id.clarification_img) ;

        // Only the exact suffix "_en" swaps both images; an empty language keeps the drawables set
        // in the layout.
        if (language.equals("_en")){
            clarification_ok.setImageResource(R.drawable.clarification_ok_en);
            clarification_img.setImageResource(R.drawable.clarification_img_en);

        }


        clarification_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is written before the activity closes.
                mydb_clarification.addChansonToPlaylist("a",1);
                Clarification.this.onBackPressed();
                finish();
            }
         });
    }

}
