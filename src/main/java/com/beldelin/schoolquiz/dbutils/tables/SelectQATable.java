/*
 * Declares the selectedquestions table and fronts SelectQACRUD, which holds its queries. The
 * static onCreate and onUpgrade work on a database passed in, and an upgrade drops the table and
 * recreates it empty. An instance builds its own SelectQACRUD over the given database, and every
 * other method forwards to it and returns its result unchanged.
 */
package com.beldelin.schoolquiz.dbutils.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beldelin.schoolquiz.dbutils.crud.SelectQACRUD;
import com.beldelin.schoolquiz.utils.UserAnswer;

import java.util.ArrayList;

public class SelectQATable {

    public static final String TABLE_NAME = "selectedquestions";

    public static final String COLUMN_QUESTION_ID = "questionId";
    public static final String COLUMN_USER_ANSWERS = "userAnswers";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_EXTRA = "extra";

    /**
     * questionId has no key or constraint, so the same id may appear in several rows. The other
     * three columns allow NULL, which is how a question with no answer or status yet is stored.
     */
    private static final String DATABASE_CREATE = "create table "
            + TABLE_NAME + "(" + COLUMN_QUESTION_ID + " Integer , "
            + COLUMN_USER_ANSWERS + " text, " +
            COLUMN_STATUS + " text, "
            + COLUMN_EXTRA + " text " + ");";

    /**
     * Lists the columns in the same order as the CREATE statement.
     */
    public static String[] allColumns = {
            SelectQATable.COLUMN_QUESTION_ID,
            SelectQATable.COLUMN_USER_ANSWERS,
            SelectQATable.COLUMN_STATUS,
            SelectQATable.COLUMN_EXTRA,
    };

    SelectQACRUD selectQACRUD;

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Each instance owns a separate SelectQACRUD; instances share only the database handle passed
     * in.
     */
    public SelectQATable(SQLiteDatabase database) {
        selectQACRUD = new SelectQACRUD(database);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(SelectQATable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // DROP TABLE IF EXISTS lets an upgrade run even when the table was never created.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    public void insertSelectedQuestions(ArrayList<Integer> qNoList) {
        selectQACRUD.insertSelectedQuestions(qNoList);
    }

    public ArrayList<Integer> getAllSelectedQuestions() {
        return selectQACRUD.getAllSelectedQuestions();
    }

    public void updateResult(final int questionNo, final String userAns) {
        selectQACRUD.updateResult(questionNo, userAns);
    }

    public void appendResult(int questionId, String userAnswer) {
        selectQACRUD.appendResult(questionId, userAnswer);
    }

    public String getResult(final int questionNo) {
        return selectQACRUD.getResult(questionNo);
    }

    public ArrayList<UserAnswer> getSelectedResult(ArrayList<Integer> questionList) {
        return selectQACRUD.getSelectedResult(questionList);
    }

    public void deleteResult(int questionId) {
        selectQACRUD.deleteResult(questionId);
    }

    public void deleteResultsForQs(ArrayList<Integer> questionList) {
        selectQACRUD.deleteResultsForQs(questionList);
    }

    public void removeResult(int questionId, String userAnswer) {
        selectQACRUD.removeResult(questionId, userAnswer);
    }

    public void deleteAllRecords() {
        selectQACRUD.deleteAllRecords();
        }

    public void updateStatus(int questionNo, String status) {
        selectQACRUD.updateStatus(questionNo, status);
    }

    public String getStatus(final int questionNo) {
        return selectQACRUD.getStatus(questionNo);
    }
}
