/*
 * Opens the schoolgk.db SQLite file and hands table creation and version changes to the questions
 * and select tables, always in that order.
 */
package com.beldelin.schoolquiz.dbutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;
import com.beldelin.schoolquiz.dbutils.tables.SelectQATable;

public class FAQFwDBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "schoolgk.db";
	/**
	 * Raising this number makes the next open call onUpgrade with the stored and new versions.
	 */
	public static final int DATABASE_VERSION = 6;

	public FAQFwDBHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		QuestionsTable.onCreate(db);
		SelectQATable.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		QuestionsTable.onUpgrade(db, oldVersion, newVersion);
		SelectQATable.onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper's default downgrade throws. Routing it here instead gives the tables an
		// oldVersion above newVersion.
		onUpgrade(db, oldVersion, newVersion);
	}

}
