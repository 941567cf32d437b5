/*
 * Opens the recipes.db SQLite database at version 1. On first creation it runs each statement of
 * the raw schema resource. It also stores string user values in the user_vals table, looked up by
 * key.
 */
package com.cysato.delicious.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cysato.delicious.R;
import com.cysato.sharedcodes.MUserVals;

import java.util.Scanner;

import org.chalup.microorm.MicroOrm;

/**
 * The app's SQLite database; its tables are created from res/raw/schema.sql.
 */
public class DbHelper extends SQLiteOpenHelper {

    private final Context context;

    public DbHelper(Context context) {
        super(context, "recipes.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With the \A delimiter, next() returns the whole resource as one string.
        String schema = new Scanner(context.getResources().openRawResource(R.raw.schema), "UTF-8").useDelimiter("\\A").next();
        // Splits on every semicolon, so the schema must not contain a semicolon inside a
        // statement. Blank pieces, such as the one after the final semicolon, are skipped.
        for (String statement : schema.split(";")) {
            if (statement.trim().length() > 0) db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The stored value of key, or null when none is stored.
     */
    public String get_user_val(String key) {
        Cursor c = getReadableDatabase().query("user_vals", null, "key=?", new String[]{key}, null, null, null);
        try {
            // Only the first matching row is read into MUserVals, and its val is returned.
            return c.moveToFirst() ? new MicroOrm().fromCursor(c, MUserVals.class).val : null;
        } finally {
            c.close();
        }
    }

    public void set_user_val(String key, String val) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("val", val);
        values.put("type", "string");
        // With CONFLICT_REPLACE, setting 2 and then 3 for the same key leaves a single row holding
        // 3, as AppDataTest checks. type is always "string".
        getWritableDatabase().insertWithOnConflict("user_vals", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
