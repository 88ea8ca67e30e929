/*
 * Creates the InsuranceType table when the database is upgraded to version 2. The oldVersion and
 * newVersion arguments are not read, and "if not exists" leaves an existing table untouched.
 */
package com.garmenex.helper.dbupdate;

import android.database.sqlite.SQLiteDatabase;

import com.garlerel.sortnetwork.db.DatabaseVersion;

/**
 * 版本2更新数据库表
 */
public class DatabaseVersion2 implements DatabaseVersion {

	@Override
	public void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql;
		// 保险类型表
		sql = "CREATE TABLE if not exists InsuranceType (id integer,sequenze integer,insuranceAmount float,ensureAmount float,createDate varchar,modifyDate varchar);";
		db.execSQL(sql);
	}

}
