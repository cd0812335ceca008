/*
 * Stores song references in one SQLite table of alb, num and a combined albnum key. Rows are added
 * with addChansonToPlaylist, removed by albnum, counted, and read back as Playlist objects. Index
 * treats an empty table as its cue to start Clarification.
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

public class ClarificationDB extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "clarification";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ALB = "alb";
    public static final String COLUMN_NUM = "num";
    /**
     * Holds alb, "_" and num, so ("a",11) gives "a_11" and ("a1",1) gives "a1_1"; a delete by
     * this key removes only that song's rows.
     */
    public static final String COLUMN_ALB_NUM = "albnum";
    public static final String DATABASE_NAME = "clarification_db.sqlite";
    private static final int DB_VERSION = 1;
    /**
     * id auto-increments, and alb, num and albnum all reject null; num is kept as text so Playlist
     * receives strings.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_ALB + " TEXT NOT NULL, " + COLUMN_NUM + " TEXT NOT NULL, " + COLUMN_ALB_NUM + " TEXT NOT NULL);";

    private HashMap hp;

    public ClarificationDB(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Any version change drops the table and recreates it, so every stored row is lost on upgrade.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE "+TABLE_NAME);
        onCreate(db);
    }
    /**
     * Inserts one row with num stored as its decimal string. Duplicates are allowed because albnum
     * has no unique constraint, and the result is true whatever insert returned.
     */
    public boolean addChansonToPlaylist (String alb, int num)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contantValues = new ContentValues();
        contantValues.put("alb", alb);
        contantValues.put("num", Integer.toString(num));
        contantValues.put("albnum",alb+"_"+Integer.toString(num));
        db.insert(TABLE_NAME, null, contantValues);
        db.close();
        return true;
    }
    /**
     * Returns how many rows matched the rebuilt albnum key, or 0 when none did, so several inserts
     * of the same song are all removed together.
     */
    public Integer deleteChanson (String alb, int num)
    {
        String albnum = alb+"_"+Integer.toString(num);
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, "albnum = ?", new String[] { albnum });
    }
    /**
     * Counts rows with a count query instead of loading them.
     */
    public int numberOfRows(){
        SQLiteDatabase db = this.getWritableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }
    /**
     * Walks the cursor from the first row and builds one Playlist per row in query order; an empty
     * table yields a new empty list.
     */
    public ArrayList<Playlist> getAllPlaylistRows()
    {
        ArrayList<Playlist> playlist = new ArrayList <Playlist>();
        ArrayList<Playlist> playlistNull = new ArrayList <Playlist>();
        boolean isNull = true;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( "Select * from " + TABLE_NAME,null);

        if (cursor.moveToFirst()) {
            do {
                String alb = cursor.getString(cursor.getColumnIndex(COLUMN_ALB));
                String num = cursor.getString(cursor.getColumnIndex(COLUMN_NUM));
                Playlist playlistRow = new Playlist(alb, num);
                playlist.add(playlistRow);
                isNull = false;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return (isNull) ? playlistNull : playlist;
    }


}
