/*
 * SQLiteOpenHelper for the local database, with thin wrappers that pass the table name and
 * arguments straight to the writable or readable database. onCreate builds all three tables on
 * first open, and after that callers choose a table by name on each call.
 */
package com.dratelor.xunwei.precaution.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 本地库：巡逻轨迹点（map_value）、任务打卡点（mission_map_value，MissionMapInfoDB）和任务轨迹点
 * （mission_patrol_map_value，MissionPatrolMapInfoDB）
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "precaution.db";
    /**
     * onUpgrade is empty, so raising this number on its own leaves existing tables as they are;
     * onCreate runs only when the database file does not exist yet.
     */
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every data column is TEXT, so coordinates, times and distances are stored and compared
        // as strings; for example, '10' sorts before '9'.
        db.execSQL("CREATE TABLE " + MapInfoDB.TABLE_NAME + " (" + MapInfoDB._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MapInfoDB.LAT + " TEXT, " + MapInfoDB.LON + " TEXT, " + MapInfoDB.TIME + " TEXT, "
                + MapInfoDB.DISTANCE + " TEXT)");
        db.execSQL("CREATE TABLE " + MissionMapInfoDB.TABLE_NAME + " (" + MissionMapInfoDB._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MissionMapInfoDB.LAT + " TEXT, " + MissionMapInfoDB.LON
                + " TEXT, " + MissionMapInfoDB.STATUS + " TEXT)");
        db.execSQL("CREATE TABLE " + MissionPatrolMapInfoDB.TABLE_NAME + " (" + MissionPatrolMapInfoDB._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MissionPatrolMapInfoDB.LAT + " TEXT, "
                + MissionPatrolMapInfoDB.LON + " TEXT, " + MissionPatrolMapInfoDB.TIME + " TEXT, "
                + MissionPatrolMapInfoDB.DISTANCE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAll(String table) {
        // A null where clause removes every row in the table.
        getWritableDatabase().delete(table, null, null);
    }

    public void insertAll(String table, List<ContentValues> list) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction commits the whole batch together. db.insert reports a failed row by
        // returning -1 instead of throwing, so that row is skipped and the rest still commit; only
        // an exception skips setTransactionSuccessful, and then endTransaction rolls everything
        // back.
        db.beginTransaction();
        try {
            for (ContentValues values : list) {
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insert(String table, ContentValues values) {
        getWritableDatabase().insert(table, null, values);
    }

    public void update(String table, ContentValues values, String selection, String[] selectionArgs) {
        getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        // The caller owns the returned Cursor and must close it.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
