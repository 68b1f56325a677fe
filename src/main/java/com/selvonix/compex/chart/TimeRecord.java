/*
 * Tracks one running session through a single lazily created instance whose start, current and
 * duration values live in static fields. increaseTime records a new time reading and recomputes
 * the duration as start minus current. restartTime, when that duration is positive, reads the mode
 * and intensity from BluetoothMassageCommand, writes one row to each table through SqliteHelper
 * under today's date, and then resets the start, current and duration.
 */
package com.selvonix.compex.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvonix.compex.bluetooth.BluetoothMassageCommand;

import java.util.Calendar;

/**
 * 每次开启应用，从开始运行，更改时间只算增加的时间,每段算一次记录；
 */
public class TimeRecord {
    private static final String TAG = "TimeRecord"  ;
    @SuppressLint("StaticFieldLeak")
    private static TimeRecord mCurrentTimeRecord ;
    private Context mContext ;
    private static int mStartTime ;
    private static int mCurrTime ;
    private static int mDuration ;



    public static TimeRecord getCurrentTimeRecord(Context context){
        // Created once; later calls ignore their context and return the first instance, whose
        // context is used to open the database.
        if(mCurrentTimeRecord == null){
            mCurrentTimeRecord = new TimeRecord(context);
        }
        return mCurrentTimeRecord ;
    }

    private TimeRecord(Context context) {
        mContext = context ;
        mStartTime = BluetoothMassageCommand.getTime();
        //进来的是毫秒，因此除以60,在除以1000
        mStartTime = mStartTime/60/1000 ;
        mDuration = 0;
        mCurrTime = mStartTime ;
    }

    public void increaseTime(int time){
        Log.e(TAG, "increaseTime:" + time);
        // Current time moves only when the reading is below the start; e.g. start 50 and reading
        // 20 give current 20 and duration 30, while a reading of 60 leaves current as it was.
        if(mStartTime > time){
            mCurrTime = time ;
        }
        mDuration = mStartTime - mCurrTime;
        Log.e(TAG, "increaseTime: mDuration" + mDuration);
    }

    /**
     * 重新设定起始时间、当前时间、运行时长
     */
    public void restartTime(){
        Log.e(TAG, "mStartTime:" + mStartTime +" mCurrTime:" + mCurrTime + " mDuration:" + mDuration);
        // Nothing is saved for a zero or negative duration, but the reset below still runs.
        if(mDuration > 0){
            //毫秒除以60*1000，换算成分钟
            mDuration = mDuration/60/1000;
            int mode = BluetoothMassageCommand.getMode() ;
            int intensity = BluetoothMassageCommand.getIntensity() ;
            // The intensity chart counts a third of the intensity per unit (ten units a tick of
            // 30), so every intensity is kept as a third. Integer division: 45 becomes 15.
            intensity = intensity / 3 ;
            Calendar ca = Calendar.getInstance();
            int year = ca.get(Calendar.YEAR);
            int month = ca.get(Calendar.MONTH);
            int day = ca.get(Calendar.DAY_OF_MONTH);
            // This text is what getDataFromTable matches with WHERE date=?, so chart reads must
            // build the date string the same way.
            String date = day+"/"+month+"1/"+year;
            SqliteHelper helper = new SqliteHelper(mContext);
            //打开数据库
            SQLiteDatabase db = helper.getReadableDatabase();
            // Both rows share the same date and duration, so the mode and intensity charts for a
            // day line up in time.
            helper.addRecordInMode(db,date,mode,mDuration);
            helper.addRecordInIntensity(db,date,intensity,mDuration);
            helper.close();
            db.close();
        }
        // Starts a new run from the current BluetoothMassageCommand time with no accumulated
        // duration.
        mStartTime = BluetoothMassageCommand.getTime();
        mDuration = 0;
        mCurrTime = mStartTime ;
    }

}
