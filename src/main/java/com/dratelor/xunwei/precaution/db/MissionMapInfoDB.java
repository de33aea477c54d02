/*
 * Static helpers for check-in points in the mission_map_value table, each row holding latitude,
 * longitude and a check-in status. Every method opens a fresh DatabaseHelper and closes it before
 * returning, so calls need no setup and hold no connection between them. insertAll replaces the
 * table's rows, insertAllNODel and insert add to them, and update changes the rows matched by a
 * caller's selection.
 */
package com.dratelor.xunwei.precaution.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图经纬度
 */

public class MissionMapInfoDB implements BaseColumns {

    public static final String TABLE_NAME = "mission_map_value";

    public static final String LAT = "lat";// 纬度
    public static final String LON = "lon";// 经度
    public static final String STATUS = "status";//打卡状态

    public static final String[] ALL = new String[]{_ID, LAT, LON, STATUS};

    public static void insertAll(List<ContentValues> list_info, Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // 清空数据库
        dbHelper.deleteAll(TABLE_NAME);
        // 插入数据
        dbHelper.insertAll(TABLE_NAME, list_info);
        // 关闭数据库
        dbHelper.close();
    }

    public static void insert(ContentValues value, Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // 插入数据
        dbHelper.insert(TABLE_NAME, value);
        // 关闭数据库
        dbHelper.close();
    }

    /**
     * Both selection and selectionArgs are passed as given, so the caller writes the where clause;
     * the _ID that queryAll returns can identify one row.
     */
    public static void update(ContentValues value, Context context, String selection, String[] selectionArgs) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // 更新数据
        dbHelper.update(TABLE_NAME, value, selection, selectionArgs);
        // 关闭数据库
        dbHelper.close();
    }

    public static void deleteAll(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // 清空数据
        dbHelper.deleteAll(TABLE_NAME);
        // 关闭数据库
        dbHelper.close();
    }

    public static void insertAllNODel(List<ContentValues> list_info, Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // 插入数据
        dbHelper.insertAll(TABLE_NAME, list_info);
        // 关闭数据库
        dbHelper.close();
    }

    public static List<ContentValues> queryAll(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        List<ContentValues> list = new ArrayList<ContentValues>();
        // Unlike the other map tables, this read projects ALL and also copies _ID as an int,
        // letting callers target a row later through update; lat, lon and status come back as
        // strings.
        Cursor cursor = dbHelper.query(TABLE_NAME, ALL, null, null, null,
                null, null);
        // An empty table or null cursor skips the loop and returns an empty list.
        if (null != cursor && cursor.moveToFirst()) {
            do {
                ContentValues valuse = new ContentValues();
                valuse.put(_ID, cursor.getInt(cursor.getColumnIndex(_ID)));
                valuse.put(LAT, cursor.getString(cursor.getColumnIndex(LAT)));
                valuse.put(LON, cursor.getString(cursor.getColumnIndex(LON)));
                valuse.put(STATUS, cursor.getString(cursor.getColumnIndex(STATUS)));
                list.add(valuse);
            } while (cursor.moveToNext());
        }
        if (null != cursor) {
            // 关闭游标
            cursor.close();
        }
        // 关闭数据库
        dbHelper.close();
        return list;
    }

}
