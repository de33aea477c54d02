/*
 * Static helpers that store and read latitude, longitude, time and distance rows in the map_value
 * table through DatabaseHelper. Each call opens its own helper and closes it before returning, so
 * no connection is kept between calls and callers need no setup or teardown. insertAll replaces
 * the table's contents with the given list, insertAllNODel appends to them, and queryAll reads
 * every row back as ContentValues keyed by the same column constants.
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

public class MapInfoDB implements BaseColumns {

    public static final String TABLE_NAME = "map_value";

    public static final String LAT = "lat";// 纬度
    public static final String LON = "lon";// 经度
    public static final String TIME = "time";
    public static final String DISTANCE = "distance";

    /**
     * Column order _ID, LAT, LON, TIME, DISTANCE, usable as a query projection.
     */
    public static final String[] ALL = new String[]{_ID, LAT, LON, TIME, DISTANCE};

    public static void insertAll(List<ContentValues> list_info, Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // 清空数据库
        dbHelper.deleteAll(TABLE_NAME);
        // 插入数据
        dbHelper.insertAll(TABLE_NAME, list_info);
        // 关闭数据库
        dbHelper.close();
    }

    /**
     * 插入数据
     *
     * @param value
     * @param context
     */
    public static void insert(ContentValues value, Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // 插入数据
        dbHelper.insert(TABLE_NAME, value);
        // 关闭数据库
        dbHelper.close();
    }

    /**
     * 清空数据
     *
     * @param context
     */
    public static void deleteAll(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // 清空数据
        dbHelper.deleteAll(TABLE_NAME);
        // 关闭数据库
        dbHelper.close();
    }

    /**
     * Same as insertAll but without the deleteAll step, so existing rows are kept and the list is
     * added after them.
     */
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
        // A null projection returns all columns; each row's lat, lon, time and distance are then
        // read as strings by name, so _ID is not copied, and an empty table or null cursor yields
        // an empty list.
        Cursor cursor = dbHelper.query(TABLE_NAME, null, null, null, null,
                null, null);
        if (null != cursor && cursor.moveToFirst()) {
            do {
                ContentValues valuse = new ContentValues();
                valuse.put(LAT, cursor.getString(cursor.getColumnIndex(LAT)));
                valuse.put(LON, cursor.getString(cursor.getColumnIndex(LON)));
                valuse.put(TIME, cursor.getString(cursor.getColumnIndex(TIME)));
                valuse.put(DISTANCE, cursor.getString(cursor.getColumnIndex(DISTANCE)));
                System.out.println("cursor lat === " + cursor.getColumnIndex("lat"));
                System.out.println("cursor lon === " + cursor.getColumnIndex("lon"));
                list.add(valuse);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the helper so no open cursor outlives its database.
        if (null != cursor) {
            // 关闭游标
            cursor.close();
        }
        // 关闭数据库
        dbHelper.close();
        return list;
    }

}
