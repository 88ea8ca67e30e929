package com.garlerel.sortnetwork.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The step that brings the database to one version; DatabaseVersionN in
 * com.garmenex.helper.dbupdate is the step to N.
 */
public interface DatabaseVersion {
    void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion);
}
