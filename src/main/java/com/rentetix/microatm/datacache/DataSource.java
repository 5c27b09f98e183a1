/*
 * Wraps the local database with two inner helpers that share the outer class's connection: a
 * key-value store of strings and a cache of manufacturer rows. Each public operation opens the
 * database, does its work and closes it again, so callers need no prior open, and a nested call
 * that closes the connection is followed by a fresh open. ShardPreferences catches exceptions
 * thrown after its open and returns a default such as an empty string, -1 or an empty list, while
 * MicroAtmManufacturer lets them propagate. The inner classes are non-static, so they are reached
 * through a DataSource instance's public fields.
 */
package com.rentetix.microatm.datacache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.rentetix.microatm.data.MicroAtmManufacturerModel;
import com.rentetix.microatm.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DataSource {

    private DataHelper dbHelper;
    private SQLiteDatabase database;

    public ShardPreferences shardPreferences;
    public MicroAtmManufacturer microAtmManufacturer;

    /**
     * When a caught error stops construction partway, the fields not yet assigned stay null.
     */
    public DataSource(Context context) {
        try{
            this.dbHelper = new DataHelper(context);
            this.shardPreferences = new ShardPreferences();
            this.microAtmManufacturer = new MicroAtmManufacturer();
        }catch(SQLiteException ex){

        }catch (VerifyError verifyError){

        }

    }

    @SuppressLint("NewApi")
    public void open() throws SQLException {
        // Reopens whenever there is no connection or the last one was closed; after close() the
        // field still holds the closed database, so isOpen is what triggers the reopen. A failure
        // from getWritableDatabase is caught here and leaves database as it was.
        if ((null != database && !database.isOpen()) || null == database) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Unlike open, a failure here propagates to the caller.
     */
    public void openRead() throws SQLException {
        if ((null != database && !database.isOpen()) || null == database) {
            database = dbHelper.getReadableDatabase();
        }
    }

    /**
     * Closing the helper closes its database; the field keeps pointing at it, and the next open or
     * openRead sees it closed and reopens.
     */
    public void close() {
        if (null != database && database.isOpen()) {
            dbHelper.close();
        }
    }

    public class ShardPreferences {
        public ShardPreferences() {
        }

        /**
         * A value failing Utils.isValidString is stored as an empty string, because the VALUE
         * column is not null; a key failing the check stores nothing. The exists lookup closes the
         * connection, which is why create and update each open again.
         */
        public void set(String key, String value) {
            open();
            try {
                if (!Utils.isValidString(value)) {
                    value = "";
                }
                if (Utils.isValidString(key)) {
                    if (-1 == exists(key)) {
                        create(key, value);
                    } else {
                        update(key, value);
                    }
                }
            } catch (Exception e) {
            }
            close();
        }

        /**
         * Changes every row whose KEY matches; with no match nothing is written and no row is
         * added.
         */
        public void update(String key, String value) {
            open();
            try {
                ContentValues content = new ContentValues();
                content.put(DataHelper.SHARED_PREF_COLUMN_VALUE, value);
                database.update(DataHelper.SHARED_PREF_TABLE_NAME, content, DataHelper.SHARED_PREF_COLUMN_KEY + " = ?", new String[]{key});
            } catch (Exception ex) {
            }
            close();
        }

        public void create(String key, String value) {
            open();
            try {
                ContentValues values = new ContentValues();
                values.put(DataHelper.SHARED_PREF_COLUMN_KEY, key);
                values.put(DataHelper.SHARED_PREF_COLUMN_VALUE, value);
                database.insert(DataHelper.SHARED_PREF_TABLE_NAME, null, values);
            } catch (Exception ex) {
            }
            close();
        }

        public void delete(String key) {
            open();
            try {
                database.delete(DataHelper.SHARED_PREF_TABLE_NAME, DataHelper.SHARED_PREF_COLUMN_KEY + " = ?", new String[]{key});
            } catch (Exception ex) {
            }
            close();
        }

        /**
         * Reads KEY then VALUE by position, following the order of SHARED_PREF_COLUMNS. On an
         * empty table isAfterLast is already true after moveToFirst, so the list comes back empty,
         * and an error mid-scan returns the rows read so far.
         */
        public List<SharedPreferenceItem> getAll() {
            openRead();
            List<SharedPreferenceItem> items = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.query(DataHelper.SHARED_PREF_TABLE_NAME, DataHelper.SHARED_PREF_COLUMNS,
                        null, null, null, null, null);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SharedPreferenceItem item = cursorToItem(cursor);
                    items.add(item);
                    cursor.moveToNext();
                }
            } catch (Exception ex) {
            }
            if (null != cursor) {
                cursor.close();
            }
            close();
            return items;
        }

        /**
         * Returns the VALUE of the first matching row, or an empty string when the key is missing
         * or the query fails, so callers cannot tell a stored empty value from an absent key.
         */
        public String getValue(String key) {
            openRead();
            String value = "";
            Cursor cursor = null;
            try {
                String selectQuery = "SELECT  " + DataHelper.SHARED_PREF_COLUMN_VALUE +
                        " FROM " + DataHelper.SHARED_PREF_TABLE_NAME +
                        " WHERE " + DataHelper.SHARED_PREF_COLUMN_KEY + " = ?";
                cursor = database.rawQuery(selectQuery, new String[]{key});
                if (cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            } catch (Exception ex) {
            }
            if (null != cursor) {
                cursor.close();
            }
            close();
            return value;
        }

        /**
         * Returns the row's autoincrement id, which starts at 1, or -1 when no row matches; set
         * uses this to choose between insert and update.
         */
        public int exists(String key) {
            openRead();
            int id = -1;
            Cursor cursor = null;
            try {
                String selectQuery = "SELECT  " + DataHelper.SHARED_PREF_KEY_ID +
                        " FROM " + DataHelper.SHARED_PREF_TABLE_NAME +
                        " WHERE " + DataHelper.SHARED_PREF_COLUMN_KEY + " = ?";
                cursor = database.rawQuery(selectQuery, new String[]{key});
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                }
            } catch (Exception ex) {
            }
            if (null != cursor) {
                cursor.close();
            }
            close();
            return id;
        }

        private SharedPreferenceItem cursorToItem(Cursor cursor) {
            return new SharedPreferenceItem(cursor.getString(0), cursor.getString(1));
        }
    }

    public class MicroAtmManufacturer {
        /**
         * Skips the delete when open failed and left no connection.
         */
        public void truncateTable() {
            open();
            if (null != database) {
                String query = "DELETE FROM " + DataHelper.MICROATM_MANUFACTURER_TABLE_NAME;
                database.execSQL(query);
            }
            close();
        }

        public void clearAll() {
            open();
            String query = "DELETE FROM " + DataHelper.MICROATM_MANUFACTURER_TABLE_NAME;
            database.execSQL(query);
            close();
        }

        /**
         * Replaces the whole table: it truncates in its own open/close cycle, then inserts in one
         * transaction. Returns the number of rows inserted, or -1 when the list fails
         * Utils.isValidArrayList, and then the table is left unchanged.
         */
        public int cacheManufacturerDevices(List<MicroAtmManufacturerModel> deviceList) {

            if (Utils.isValidArrayList(deviceList)) {
                truncateTable();
                int numberOfRecords = 0;
                open();
                database.beginTransaction();

                // insert returns -1 on failure, so only rows actually written are counted: three
                // models with one rejected insert return 2.
                for (MicroAtmManufacturerModel manufacturer : deviceList) {
                    ContentValues values = new ContentValues();
                    values.put(DataHelper.MICROATM_MANUFACTURER_COLUMN_ID, manufacturer.getId());
                    values.put(DataHelper.MICROATM_MANUFACTURER_COLUMN_NAME, manufacturer.getName());
                    if (database.insert(DataHelper.MICROATM_MANUFACTURER_TABLE_NAME, null, values) > -1) {
                        numberOfRecords++;
                    }
                }

                // Marking success before endTransaction is what commits the inserts; without it
                // endTransaction rolls them all back.
                database.setTransactionSuccessful();
                database.endTransaction();
                close();

                return numberOfRecords;
            } else {
                return -1;
            }
        }

        public ArrayList<MicroAtmManufacturerModel> getAllManufacturerDevices() {
            ArrayList<MicroAtmManufacturerModel> deviceList = new ArrayList<>();
            openRead();
            String selectQuery = "SELECT * FROM " + DataHelper.MICROATM_MANUFACTURER_TABLE_NAME;
            // The query runs before the try, so the finally only ever closes a cursor that exists.
            Cursor cursor = database.rawQuery(selectQuery, null);
            try {
                if (cursor.moveToFirst()) {
                    // Column indexes are looked up once by name, since SELECT * leaves their
                    // positions to the table definition.
                    int idxId = cursor.getColumnIndex(DataHelper.MICROATM_MANUFACTURER_COLUMN_ID);
                    int idxName = cursor.getColumnIndex(DataHelper.MICROATM_MANUFACTURER_COLUMN_NAME);
                    // The do-while starts on the row moveToFirst already reached; an empty table
                    // skips the loop and returns an empty list.
                    do {
                        MicroAtmManufacturerModel device = new MicroAtmManufacturerModel();
                        device.setId(cursor.getInt(idxId));
                        device.setName(cursor.getString(idxName));

                        deviceList.add(device);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            close();
            return deviceList;
        }
    }
}
