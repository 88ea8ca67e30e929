/*
 * Keeps one SQLiteOpenHelper per database name and creates no tables when the database is new. On
 * an upgrade it loads a DatabaseVersion step class by reflection for each version passed and runs
 * it. getInstance is the only way to get a helper; it caches the helper in a static map and
 * replaces it when the application context differs. The query, execute, update and delete methods
 * each open the database through the helper when called, so a pending upgrade runs on the first of
 * them.
 */
package com.garlerel.sortnetwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One open helper per database name of the application. Tables are made by BaseTable.createTable; an upgrade runs
 * com.garmenex.helper.dbupdate.DatabaseVersionN for each version N passed.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * Keyed by database name only, so a second call with the same name and context but another
     * version gets the helper made first.
     */
    private static final Map<String, SQLiteHelper> instances = new HashMap<String, SQLiteHelper>();

    private final Context context;

    private SQLiteHelper(Context context, String name, int version) {
        super(context.getApplicationContext(), name, null, version);
        this.context = context.getApplicationContext();
    }

    public static synchronized SQLiteHelper getInstance(Context context, String name, int version) {
        SQLiteHelper helper = instances.get(name);
        // The helper is remade when the cached one was built under a different application
        // context; the new helper then replaces the old one in the map.
        if (helper == null || helper.context != context.getApplicationContext()) {
            helper = new SQLiteHelper(context, name, version);
            instances.put(name, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run in ascending order from oldVersion+1 to newVersion, so going from 2 to 5 tries
        // DatabaseVersion3, DatabaseVersion4 and DatabaseVersion5.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            try {
                DatabaseVersion step = (DatabaseVersion) Class
                        .forName("com.garmenex.helper.dbupdate.DatabaseVersion" + version).newInstance();
                step.updateDatabase(db, oldVersion, newVersion);
            } catch (ClassNotFoundException e) {
                // no step for this version
            } catch (Exception e) {
                // Any other failure, including one the step throws itself, is rethrown unchecked
                // and stops the remaining steps.
                throw new RuntimeException(e);
            }
        }
    }

    public Cursor queryTheCursor(String sql, String... args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    public void excuteSingleSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
