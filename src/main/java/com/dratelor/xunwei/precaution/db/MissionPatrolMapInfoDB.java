/*
 * Static helpers for track points in mission_patrol_map_value, each row holding latitude,
 * longitude, time and distance. Each method builds its own DatabaseHelper and closes it before
 * returning, so calls share no open connection and need no particular order. insertAll clears the
 * table before adding the list, insertAllNODel and insert only add, deleteAll clears it, and
 * queryAll returns every row as ContentValues.
 */
package com.dratelor.xunwei.precaution.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务地图轨迹信息表
 */

public class MissionPatrolMapInfoDB implements BaseColumns {

    /**
     * A table of its own, apart from MissionMapInfoDB's check-in points.
     */
    public static final String TABLE_NAME = "mission_patrol_map_value";

    public static final String LAT = "lat";// 纬度
    public static final String LON = "lon";// 经度
    public static final String TIME = "time";
    public static final String DISTANCE = "distance";

    public static final String[] ALL = new String[]{_ID, LAT, LON, TIME, DISTANCE};

    /**
     * Calls deleteAll first, so the given rows replace those already stored rather than joining
     * them.
     */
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
        // All columns are fetched, but only lat, lon, time and distance are copied, each read as a
        // string by column name; _ID is left out, and a column missing from the table makes
        // getColumnIndex return -1.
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
        // Closing the cursor before the helper releases the query's resources ahead of the
        // database.
        if (null != cursor) {
            // 关闭游标
            cursor.close();
        }
        // 关闭数据库
        dbHelper.close();
        return list;
    }

}
