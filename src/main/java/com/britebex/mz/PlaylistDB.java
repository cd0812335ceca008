/*
 * Keeps the favourite songs in one SQLite table through SQLiteOpenHelper. Each row holds the album
 * key, the song number as text, and the two joined by "_". Songs are added and removed by album
 * and number, and removal matches on the joined column. getAllPlaylistRows turns every row into a
 * Playlist for the screens that list or check favourites.
 */
package com.britebex.mz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaylistDB extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "playlist_db.sqlite";
    public static final String TABLE_NAME = "playlist";
    public static final String COLUMN_ID= "id";
    public static final String COLUMN_ALB_NUM= "albnum";

    public static final String COLUMN_ALB="alb";
    public static final String COLUMN_NUM="num";
    private static final int DB_VERSION = 1;
    private HashMap hp;



    /**
     * The id column is assigned by SQLite, and the other three columns must be non-null text.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " +
            TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_ALB + " TEXT NOT NULL, " +
            COLUMN_NUM + " TEXT NOT NULL, " +
            COLUMN_ALB_NUM + " TEXT NOT NULL);";



    public PlaylistDB(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION drops the table and recreates it empty, so every stored favourite is
        // lost on upgrade.
        db.execSQL("DROP TABLE " + TABLE_NAME);
        onCreate(db);
    }




    /**
     * Each call inserts a new row without first checking the key, so the same song can be stored
     * twice. For example, "ALB1" with 12 stores num "12" and albnum "ALB1_12". The method returns
     * true whatever the insert itself reports.
     */
    public boolean addChansonToPlaylist(String alb,int num)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contantValues = new ContentValues();
        contantValues.put(COLUMN_ALB, alb);
        contantValues.put(COLUMN_NUM, Integer.toString(num));
        contantValues.put(COLUMN_ALB_NUM, alb+"_"+Integer.toString(num));
        db.insert(TABLE_NAME, null, contantValues);
        db.close();
        return true;
    }

    /**
     * Returns the number of rows whose joined key matched, which is 0 when the song was not
     * stored.
     */
    public Integer deleteChanson(String alb,int num)
    {
        String albnum=alb+"_"+Integer.toString(num);
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,
                COLUMN_ALB_NUM + " = ? ",
                new String[] { albnum });
    }


    public int numberOfRows(){
        int numRows = (int) DatabaseUtils.queryNumEntries(this.getWritableDatabase(), TABLE_NAME);
        return numRows;
    }

    /**
     * Each row is read in table order. Only the alb and num columns are read; Playlist rebuilds
     * the joined key from them instead of reading the stored one.
     */
    public ArrayList<Playlist> getAllPlaylistRows()
    {
        ArrayList<Playlist> playlist=new ArrayList<Playlist>();
        ArrayList<Playlist> playlistNull=new ArrayList<Playlist>();
        boolean isNull=true;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( "Select * from "+TABLE_NAME , null);


        if(cursor.moveToFirst()) {

            do {
                String alb = cursor.getString(cursor.getColumnIndex(COLUMN_ALB));
                String num = cursor.getString(cursor.getColumnIndex(COLUMN_NUM));

                playlist.add(new Playlist(alb,num));
                isNull=false;
            }while(cursor.moveToNext());
        }
        cursor.close();

        // When the table has no rows, a separate empty list is returned, so callers never get
        // null.
        if(!isNull){playlistNull=playlist;}

        return  playlistNull;

    }

}
