/*
 * Opens tgsdk.db at version 1; onCreate and onUpgrade do nothing, so the helper makes no tables
 * and a version change drops no data.
 */
package com.ixderia.sgsdk.tgsdklib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the mediation layer's database; CounterQueue creates its own table in it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "tgsdk.db";
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
