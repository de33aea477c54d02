/*
 * Opens the app database for writing as soon as this is constructed and keeps that handle until
 * closeDB. closeDB closes the database before its helper and must be called once when the screen
 * ends.
 */
package com.dratelor.xunwei.precaution.util.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dratelor.xunwei.precaution.db.DatabaseHelper;

/**
 * 签到日历用的本地库：打开应用的本地库，界面结束时 closeDB 关闭
 */
public class DBManager {
    private final DatabaseHelper mHelper;
    private final SQLiteDatabase mDb;

    public DBManager(Context context) {
        mHelper = new DatabaseHelper(context);
        mDb = mHelper.getWritableDatabase();
    }

    public void closeDB() {
        mDb.close();
        mHelper.close();
    }
}
