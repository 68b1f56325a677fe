/*
 * Stores and reads session records in a SQLite database with two tables of the same shape: an id,
 * a text date, a mode or intensity value, and a time. onCreate builds both tables. The two add
 * methods insert one row each and return its id. getDataFromTable returns every row for one date
 * as RecordValue objects keyed KEY0, KEY1 and so on in cursor order, which is the order
 * ChartViewIntensity draws them.
 */
package com.selvonix.compex.chart;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public class SqliteHelper extends SQLiteOpenHelper {
    /**
     * 数据库名称
     */
    public static final String DBNAME = "TENSEMS";
    /**
     * 模式记录表
     */
    public static final String TABLENAME_MODE = "MODE";
    /**
     * 强度记录表
     */
    public static final String TABLENAME_INTENSITY = "INTENSITY";
    /**
     * id
     */
    public static final String ID = "_id";
    /**
     * 日期
     */
    public static final String DATE = "date";
    /**
     * 模式
     */
    public static final String MODE = "mode";
    /**
     * 强度
     */
    public static final String INTENSITY = "intensity";
    /**
     * 时间
     */
    public static final String TIME = "time";

    /**
     * 版本
     */
    private static final int version = 1;

    private static final String TAG = "SqliteHelper" ;


    public SqliteHelper(Context context) {
        // Schema version 1; no cursor factory, so the default cursor is used.
        super(context, DBNAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run without error if a table is already present. Column order
        // _id, date, value, time is what getDataFromTable reads by index.
        String createTableMode = "CREATE TABLE IF NOT EXISTS \""+ TABLENAME_MODE
                +"\"(\""+ID+"\" INTEGER PRIMARY KEY AUTOINCREMENT , \""+DATE+"\" TEXT NOT NULL , \""+MODE+"\" INTEGER NOT NULL, \""+TIME+"\" INTEGER NOT NULL );";
        Log.e(TAG, createTableMode);
        //执行建表语句
        db.execSQL(createTableMode);
        //创建强度记录表
        String createTableIntensity = "CREATE TABLE IF NOT EXISTS \""+ TABLENAME_INTENSITY
                +"\"(\""+ID+"\" INTEGER PRIMARY KEY AUTOINCREMENT , \""+DATE+"\" TEXT NOT NULL , \""+INTENSITY+"\" INTEGER NOT NULL, \""+TIME+"\" INTEGER NOT NULL );";
        Log.e(TAG, createTableIntensity);
        //执行建表语句
        db.execSQL(createTableIntensity);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 添加一次模式数据
     *
     * @param db
     * @param date
     * @param mode
     * @param time
     * @return 最后插入值的ID
     */
    public long addRecordInMode(SQLiteDatabase db, String date, int mode, int time){
        //执行插入语句
        String sql = "INSERT INTO \""+TABLENAME_MODE+"\" (\""+DATE+"\", \""+MODE+"\", \""+TIME+"\") VALUES (?, " + mode + ", " + time + "); ";
        Log.e(TAG, sql);
        //执行插入存入语句
        db.execSQL(sql, new Object[]{date});
        // LAST_INSERT_ROWID reports the last insert on this connection, so it must run on the same
        // db right after the insert to return this row's id.
        Cursor cursor = db.rawQuery("select LAST_INSERT_ROWID() ", null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * 添加一次强度数据
     *
     * @param db
     * @param date
     * @param intensity
     * @param time
     * @return 最后插入值的ID
     */
    public long addRecordInIntensity(SQLiteDatabase db, String date, int intensity, int time){
        //执行插入语句
        String sql = "INSERT INTO \""+TABLENAME_INTENSITY+"\" (\""+DATE+"\", \""+INTENSITY+"\", \""+TIME+"\") VALUES (?, " + intensity + ", " + time + "); ";
        Log.e(TAG, sql);
        //执行插入存入语句
        db.execSQL(sql, new Object[]{date});
        Cursor cursor = db.rawQuery("select LAST_INSERT_ROWID() ", null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * 根据表名，日期，获取数据
     * @param db
     * @param table
     * @param date
     * @return
     */
    public HashMap<String,RecordValue> getDataFromTable(SQLiteDatabase db,String table ,String date){
        HashMap<String,RecordValue> mapData = new HashMap<String,RecordValue>();
        // table should be TABLENAME_MODE or TABLENAME_INTENSITY; both keep the value at column 2
        // and the time at column 3. The date is compared as exact text.
        String sql = "SELECT * FROM \""+table+"\" WHERE date=?";
        Log.e(TAG, sql);
        //执行查询语句
        Cursor result = db.rawQuery(sql, new String[]{date});
        // With no matching rows the loop is skipped and an empty map is returned.
        if(result.moveToFirst()){
            int i=0;
            do{
                //模式或强度值
                int valueY = result.getInt(2);
                int valueX = result.getInt(3);
                RecordValue recordValue = new RecordValue(valueY,valueX);
                // Keys count up from KEY0 without gaps, which ChartViewIntensity's KEY-index loop
                // depends on; three rows give KEY0, KEY1 and KEY2.
                String key = "KEY"+i;
                mapData.put(key,recordValue);
                i++;

                Log.e(TAG,table+"Y:"+valueY+" X:"+valueX);
            }while(result.moveToNext());
        }
        result.close();
        return  mapData;

    }
}
