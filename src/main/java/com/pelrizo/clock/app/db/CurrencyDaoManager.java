/*
 * Stores and reads SleepBean records in the event_action table of SkinHelperDB. Each method opens
 * the shared connection, runs one insert, delete, update or query, and closes the connection in
 * finally, so no open database outlives a call. SQL errors inside the try are caught, so callers
 * see no exception, and only queryAll returns a result.
 */
package com.pelrizo.clock.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrizo.clock.app.MyApp;
import com.pelrizo.clock.app.bean.SleepBean;

import java.util.ArrayList;
import java.util.List;

public class CurrencyDaoManager {

    /**
     * Static, so all managers share one helper; each constructor reassigns it to the same
     * singleton from getInstance.
     */
    static SkinHelperDB helper;

    public CurrencyDaoManager() {
        helper = SkinHelperDB.getInstance(MyApp.getContext());
    }

    /**
     * 插入一条记录
     */
    public void insert(SleepBean bean) {
        // Opened outside the try, so a failure to open the database reaches the caller and the
        // finally block does not run.
        SQLiteDatabase db = helper.openWriteLink();
        try {
            ContentValues values = new ContentValues();
            values.put("moodType", bean.getMoodType());
            values.put("moodString", bean.getMoodString());
            values.put("time", bean.getTime());
            values.put("timeLong", bean.getTimeLong());
            values.put("week",bean.getWeek());
            values.put("longTime",bean.getLongTime());
            // _id is filled in by the table's AUTOINCREMENT key, so inserting the same bean twice
            // gives two rows.
            db.insert(SkinHelperDB.TABLE_NAME_ACTION, null, values);
        } catch (Exception e) {
            Log.e("ygyg", e.toString());
        } finally {
            helper.closeLink();
        }

    }

    /**
     * 删除一条
     */
    public void deleteByTime(String time) {
        try {
            SQLiteDatabase db = helper.openWriteLink();
            // Removes every row with that time.
            db.delete(SkinHelperDB.TABLE_NAME_ACTION,
                    "time=?", new String[]{time});
        } catch (Exception e) {
            Log.e("ygyg", e.toString());
        } finally {
            helper.closeLink();
        }

    }

    /**
     * Matches rows by timeLong and rewrites all six columns, timeLong included; if no row matches,
     * nothing changes and no error is raised.
     */
    public void updateByTimeLong(SleepBean bean) {
        try {
            SQLiteDatabase db = helper.openWriteLink();
            ContentValues values = new ContentValues();
            values.put("moodType", bean.getMoodType());
            values.put("moodString", bean.getMoodString());
            values.put("time", bean.getTime());
            values.put("timeLong", bean.getTimeLong());
            values.put("week",bean.getWeek());
            values.put("longTime",bean.getLongTime());
            db.update(SkinHelperDB.TABLE_NAME_ACTION, values, "timeLong=?",
                    new String[]{bean.getTimeLong()});
        } catch (Exception e) {
            Log.e("ygyg", e.toString());
        } finally {
            helper.closeLink();
        }

    }

    /**
     * 查询所有
     */
    public List<SleepBean> queryAll() {
        SQLiteDatabase db = helper.openReadLink();
        List<SleepBean> listBeans = new ArrayList<>();
        try {
            Cursor cursor = db.query(SkinHelperDB.TABLE_NAME_ACTION, null, null, null,
                    null, null, null, null);
            // getCount() > 0 ends the loop at once on an empty table; otherwise moveToNext walks
            // every row.
            while (cursor.getCount() > 0 && cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                // The row's _id is copied into values but not passed on, so returned beans carry
                // no key.
                SleepBean bean = new SleepBean(values.getAsString("moodType"),
                        values.getAsString("moodString"),
                        values.getAsString("time"),values.getAsString("timeLong"),values.getAsString("week"),values.getAsString("longTime"));
                listBeans.add(bean);
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            helper.closeLink();
        }

        // Never null: an empty table or a swallowed error yields an empty or partly filled list.
        return listBeans;
    }
}
