/*
 * Keeps pending events in one SQLite table through a process-wide singleton. addEvent appends a
 * row. queryEvents reads the oldest rows in insertion order. deleteEvents removes rows by session
 * id and index, which lets a caller delete the batch it just read. The database is created at
 * version 1 with no upgrade steps.
 */
package com.wf.sdk.dbevent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wf.sdk.obj.WFEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the events waiting to be sent. An event is known by its session id and index,
 * which WFEventTool makes unique.
 */
public class WFEventDaoDbImpl {

    private static final String DB_NAME = "wfsdk_event.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "wf_event";

    /**
     * Made once by getInstance; any later Context passed in is ignored.
     */
    private static WFEventDaoDbImpl instance;
    private final SQLiteOpenHelper helper;

    private WFEventDaoDbImpl(Context context) {
        // The application context is used so the singleton holds no Activity beyond that
        // Activity's lifetime.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id AUTOINCREMENT gives rows rising ids in insert order, and queryEvents sorts
                // on that order. Rows are deleted by sid and sid_index.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT, "
                        + "sid_index INTEGER, occur_time INTEGER, event_data TEXT)");
            }

            // Empty because only version 1 exists. Raising DB_VERSION without writing steps here
            // leaves the old table as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized WFEventDaoDbImpl getInstance(Context context) {
        if (instance == null) {
            instance = new WFEventDaoDbImpl(context);
        }
        return instance;
    }

    public void addEvent(WFEventBean bean) {
        ContentValues values = new ContentValues();
        values.put("sid", bean.sid);
        values.put("sid_index", bean.sid_index);
        values.put("occur_time", bean.occur_time);
        values.put("event_data", bean.event_data);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** The oldest stored events, at most limit of them. */
    public List<WFEventBean> queryEvents(int limit) {
        List<WFEventBean> events = new ArrayList<WFEventBean>();
        // The limit is passed as SQLite's LIMIT, so for limit 50 with 120 stored rows the first 50
        // inserted are returned. The column order here fixes the indexes 0 to 3 read below.
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"sid", "sid_index", "occur_time", "event_data"},
                null, null, null, null, "_id ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                WFEventBean bean = new WFEventBean();
                bean.sid = cursor.getString(0);
                bean.sid_index = cursor.getInt(1);
                bean.occur_time = cursor.getLong(2);
                bean.event_data = cursor.getString(3);
                events.add(bean);
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            cursor.close();
        }
        return events;
    }

    public void deleteEvents(List<WFEventBean> events) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The deletes run in one transaction: all commit together, or none if one throws before
        // setTransactionSuccessful. An empty list commits nothing.
        db.beginTransaction();
        try {
            for (WFEventBean bean : events) {
                // Matching on sid and sid_index deletes every row with that pair, including
                // duplicates.
                db.delete(TABLE, "sid = ? AND sid_index = ?",
                        new String[]{bean.sid, String.valueOf(bean.sid_index)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
