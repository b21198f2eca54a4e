/*
 * Opens rallania.db at schema version 1, with one table of offline students. offline_Entry inserts
 * a student as one row, and DeleteRowOffline removes every row stored under an arm label and
 * returns how many it removed. Any version change drops the table and recreates it empty.
 */
package com.rallania.Other_class;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallania.Model.Model_offline;

/**
 * The app's database: the students kept offline, stored under the arm label they were listed
 * for.
 */
public class SqlHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "rallania.db";
    public static final String TABLE_OFFLINE = "offline";

    public SqlHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns follow Model_Student's fields, except that the class name goes to a column
        // named class. AUTOINCREMENT means ids are never reused, even after deletes.
        db.execSQL("CREATE TABLE " + TABLE_OFFLINE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " app_id TEXT, school TEXT, fpsn TEXT, first_name TEXT, last_name TEXT,"
                + " class TEXT, arm TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps nothing: the offline rows are dropped, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE);
        onCreate(db);
    }

    // Returns the new row's id, or -1 when the insert failed.
    public long offline_Entry(Model_offline student) {
        ContentValues values = new ContentValues();
        values.put("app_id", student.getApp_id());
        values.put("school", student.getSchool());
        values.put("fpsn", student.getFpsn());
        values.put("first_name", student.getFirst_name());
        values.put("last_name", student.getLast_name());
        values.put("class", student.getClass_name());
        values.put("arm", student.getArm());
        values.put("image", student.getImage());
        // Inserting the same student twice gives two rows, because no column besides id is unique.
        return getWritableDatabase().insert(TABLE_OFFLINE, null, values);
    }

    public int DeleteRowOffline(String arm) {
        // Matches the arm text exactly through a bound argument; returns 0 when no row matched.
        return getWritableDatabase().delete(TABLE_OFFLINE, "arm = ?", new String[]{arm});
    }
}
