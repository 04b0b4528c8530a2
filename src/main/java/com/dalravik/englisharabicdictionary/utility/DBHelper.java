/*
 * Keeps an SQLite store of word pairs in table hdd and a second table wod that holds a random pick
 * of those pairs. Rows arrive one at a time through insert or in batches from a JSON array through
 * insertBulk, and selectWords turns any query's rows into DBTableWord objects. createWOD ties the
 * pieces together: it empties wod, draws random ids bounded by getMaxId, reads the matching hdd
 * rows with selectWords and copies them into wod with insertBulkWOD. Each method that touches the
 * database opens it itself and closes it before returning.
 */
package com.dalravik.englisharabicdictionary.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bengladictionary";
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = DBHelper.class.getSimpleName();

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables share one schema (id, ar, en, fav), so selectWords can read rows from
        // either; IF NOT EXISTS lets onUpgrade rerun this without failing on tables that already
        // exist.
        String hdd = "CREATE TABLE IF NOT EXISTS hdd (id INTEGER PRIMARY KEY AUTOINCREMENT, ar TEXT, en TEXT ,fav INTEGER)";
        db.execSQL(hdd);
        String wod = "CREATE TABLE IF NOT EXISTS wod (id INTEGER PRIMARY KEY AUTOINCREMENT, ar TEXT, en TEXT, fav INTEGER)";
        db.execSQL(wod);


        Log.d(TAG, "Database tables created");
    }

    public String getDateTime() {
        // Converts milliseconds to whole seconds since the Unix epoch, e.g. 1,500,000 ms gives
        // "1500".
        long s = new Date().getTime() / 1000;
        return Long.toString(s);
    }

    public String getDate() {
        String pattern = "yyyy-MM-dd";
        // Formats in the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date();
        return format.format(date);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only missing tables get created; existing tables and their rows are left as they are.
        onCreate(db);
    }

    public long insert(String table, ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Stays -1 when insertOrThrow throws, so callers get -1 for a failed insert rather than an
        // exception.
        long Id = -1;
        db.beginTransaction();
        try {
            Id = db.insertOrThrow(table, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add record- " + e.getMessage());
        } finally {
            db.endTransaction();
        }
        db.close();
        return Id;
    }
    /**
     * Copies key a into column ar and key e into column en of hdd for every element; fav is not
     * set, so it stays NULL.
     */
    public void insertBulk(JSONArray m_jArr) throws Exception {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            try {
                for (int i=0;i < m_jArr.length(); i++) {
                    JSONObject jo = m_jArr.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put("ar", jo.getString("a"));
                    values.put("en", jo.getString("e"));
                    db.insertOrThrow("hdd", null, values);
                }
                // Reached only if every element was inserted; any failure skips it, so
                // endTransaction rolls back the whole batch and the error is only logged, not
                // thrown.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, "Error while trying to add record- " + e.getMessage());
            }
        } finally {
            db.endTransaction();
        }
        db.close();
    }
    public long update(String table, ContentValues values, String condition) {
        SQLiteDatabase db = this.getWritableDatabase();
        // condition is used as the raw WHERE clause with no bound arguments; the result is the
        // number of rows changed.
        long rows = db.update(table, values, condition, null);


        db.close();
        return rows;
    }

    public void delete(String table, String condition) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // A condition such as 1=1 matches every row, which is how createWOD empties wod.
            db.delete(table, condition, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while delete" + e.getMessage());
        } finally {
            db.endTransaction();
        }

        db.close();
    }

    /**
     * The query must return columns id, ar, en and fav, since each is looked up by name; an error
     * midway is logged and the rows read so far are still returned.
     */
    public ArrayList<DBTableWord> selectWords(String sql) {
        ArrayList<DBTableWord> data = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Log.e("SQL", sql);
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    DBTableWord newRecord = new DBTableWord();
                    newRecord.id = cursor.getInt(cursor.getColumnIndex("id"));
                    newRecord.ar = cursor.getString(cursor.getColumnIndex("ar"));
                    newRecord.en = cursor.getString(cursor.getColumnIndex("en"));

                    String fav = cursor.getString(cursor.getColumnIndex("fav"));
                    // A NULL fav, as in rows added by insertBulk, keeps DBTableWord's default of
                    // "0".
                    if(fav!=null) newRecord.fav = fav;

                    data.add(newRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        db.close();
        return data;
    }
    public int getMaxId() {
        String SQL = "SELECT MAX(id) AS mx from hdd";
        SQLiteDatabase db = this.getReadableDatabase();
        Log.e("SQL", SQL);
        // Returned unchanged when the query yields no row or reading it throws.
        int maxId = 20000;
        Cursor cursor = db.rawQuery(SQL, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    maxId = cursor.getInt(cursor.getColumnIndex("mx"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        db.close();
        return maxId;
    }
    public ArrayList<DBTableWord> createWOD(int counts) {
        // wod is emptied first, so after this call it holds only this round's picks.
        delete("wod","1=1");
        Random r = new Random();
        int min = 100;
        // max is kept at least min, so nextInt always gets a bound of at least 1.
        int max = Math.max(getMaxId(), min);
        String conditions = "";
        for(int i=0;i<counts;i++){
            // Draws a value in min..max inclusive, then adds 1, e.g. with max 500 the ids range
            // from 101 to 501; ids drawn twice or not present in hdd mean fewer than counts rows
            // come back.
            int i1 = r.nextInt(max - min + 1) + min;
            if(i==0) {conditions = "id='" + (i1+1) + "' ";}
            else {conditions += "OR id='" + (i1+1) + "' ";}
        }
        // Rows whose ar is empty are also dropped, so the list can be shorter still.
        ArrayList<DBTableWord> itemList = selectWords("SELECT * FROM hdd WHERE (" + conditions + ") AND ar != '' ");

        try {
            // A failure while copying into wod is only printed; the picked words are returned
            // either way.
            insertBulkWOD(itemList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }
    /**
     * Copies only ar and en, so wod assigns each row a new id and leaves fav NULL.
     */
    public void insertBulkWOD(ArrayList<DBTableWord> itemList) throws Exception {
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();
        try {
            try {
                for (int i=0;i < itemList.size(); i++) {
                    DBTableWord word = itemList.get(i);
                    ContentValues values = new ContentValues();
                    values.put("ar", word.ar);
                    values.put("en", word.en);
                    db.insertOrThrow("wod", null, values);
                }
                // As in insertBulk, one failed insert leaves the whole batch rolled back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(TAG, "Error while trying to add record- " + e.getMessage());
            }
        } finally {
            db.endTransaction();
        }
        db.close();
    }

}
