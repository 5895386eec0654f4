/*
 * Declares the questions table: its name, its column names, the CREATE statement and the column
 * array used for projections. The static onCreate and onUpgrade act on a database passed in and
 * need no instance. An upgrade logs a warning, drops the table and recreates it empty, so every
 * stored question is lost. An instance wraps a QuestionsCRUD built over the same database, and
 * each of its methods passes its arguments straight through and returns that object's result
 * unchanged.
 */
package com.beldelin.schoolquiz.dbutils.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beldelin.schoolquiz.dbutils.crud.QuestionsCRUD;
import com.beldelin.schoolquiz.utils.ActualAnswer;
import com.beldelin.schoolquiz.utils.QuestionWithAnswers;

import java.util.ArrayList;
import java.util.Set;

// Table to maintain the question and its corresponding correct answers
public class QuestionsTable {

    /**
     * The CREATE statement and allColumns are both built from these constants, so changing a value
     * here changes both.
     */
    public static final String TABLE_NAME = "questions";

    /**
     * Declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a rising id when an insert
     * leaves it out, and an id is not handed out again after a delete.
     */
    public static final String COLUMN_QUESTION_ID = "questionId";

    /**
     * Like every column except extra, this is created NOT NULL, so an insert that lacks a section,
     * a question text or any option from A to E is rejected.
     */
    public static final String COLUMN_SECTION = "section";
    //Question
    public static final String COLUMN_QUESTION = "question";
    //options A, B, C, D  etc
    public static final String COLUMN_OPTION_A = "A";
    /**
     * All five option columns are required, so a question with fewer choices must still supply a
     * non-null value, such as an empty string, for each.
     */
    public static final String COLUMN_OPTION_B = "B";
    public static final String COLUMN_OPTION_C = "C";
    public static final String COLUMN_OPTION_D = "D";
    public static final String COLUMN_OPTION_E = "E";
    //Answers: Here we can have answers ranging from a list of combinations of characters
    //e.g A, A,B,C etc.
    //NOTE: storing all the answers in COMMA SEPARATED format
    public static final String COLUMN_ANSWERS = "answer";
    //some explanation
    public static final String COLUMN_EXPLANATION = "explanation";
    //level of the question
    public static final String COLUMN_LEVEL = "level";
    //extra columns
    public static final String COLUMN_EXTRA = "extra";

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_NAME + "(" + COLUMN_QUESTION_ID + " Integer primary key autoincrement, "
            + COLUMN_SECTION + " text not null, " + COLUMN_QUESTION + " text not null, " +
            COLUMN_OPTION_A + " text not null, " + COLUMN_OPTION_B + " text not null, "
            + COLUMN_OPTION_C + " text not null, " + COLUMN_OPTION_D + " text not null, "
            + COLUMN_OPTION_E + " text not null, " + COLUMN_ANSWERS + " text not null, "
            + COLUMN_EXPLANATION + " text not null, " + COLUMN_LEVEL + " text not null, "
            + COLUMN_EXTRA + " text " + ");";


    /**
     * Lists the columns in the same order as the CREATE statement, from questionId to extra.
     */
    public static String[] allColumns = {
            QuestionsTable.COLUMN_QUESTION_ID,
            QuestionsTable.COLUMN_SECTION,
            QuestionsTable.COLUMN_QUESTION,
            QuestionsTable.COLUMN_OPTION_A,
            QuestionsTable.COLUMN_OPTION_B,
            QuestionsTable.COLUMN_OPTION_C,
            QuestionsTable.COLUMN_OPTION_D,
            QuestionsTable.COLUMN_OPTION_E,
            QuestionsTable.COLUMN_ANSWERS,
            QuestionsTable.COLUMN_EXPLANATION,
            QuestionsTable.COLUMN_LEVEL,
            QuestionsTable.COLUMN_EXTRA,
    };

    /**
     * Package visible and set once in the constructor; every instance method forwards to it.
     */
    QuestionsCRUD questionsCrud;

    public QuestionsTable(SQLiteDatabase database) {
        questionsCrud = new QuestionsCRUD(database);
    }

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * oldVersion and newVersion appear only in the log line; the table is dropped whatever their
     * values.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(QuestionsTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    /**
     * Takes no id, because the key column is filled by SQLite; the values are passed on to
     * QuestionsCRUD in the same order.
     */
    public void insertQuestion(String section,  String question, String optA, String optB, String optC,
                               String optD, String optE, String ansList, String explanation, String level) {
        questionsCrud.insertQuestion(section, question,
                 optA,  optB,  optC,
                 optD,  optE,  ansList,  explanation,  level);
    }

    public ArrayList<QuestionWithAnswers> getQuestionsForLevel(String level,
                                                               int qCount, ArrayList<String> sections) {
        return questionsCrud.getQuestionsForLevel(level, qCount, sections);
    }

    /**
     * Takes the same arguments as getQuestionsForLevel, except that sections come as a Set, and
     * returns Integer values rather than QuestionWithAnswers objects.
     */
    public ArrayList<Integer> getQuestionNosForLevel(String level , int qCount, Set<String> sections) {
        return  questionsCrud.getQuestionNosForLevel(level , qCount,  sections);
    }

    public ArrayList<QuestionWithAnswers> getQuestionsForQNos(ArrayList<Integer> questionNumbers) {
        return questionsCrud.getQuestionsForQNos(questionNumbers);
    }


    public long getAllQuestionsCount() {
        return questionsCrud.getAllQuestionsCount();
    }

    public ArrayList<String> getAllSections() {
        return questionsCrud.getAllSections();
    }

    public ArrayList<String> getAllLevels() { return questionsCrud.getAllLevels(); }

    public ArrayList<String> getLevelsForSections(ArrayList<String> sectionList) {
        return  questionsCrud.getLevelsForSections(sectionList);
    }

    /**
     * Returns a String for one question number, while getSelectedResult returns ActualAnswer
     * objects for a list; both come straight from QuestionsCRUD.
     */
    public String getResult(final int questionNo) {
        return questionsCrud.getResult(questionNo);
    }

    public ArrayList<ActualAnswer> getSelectedResult(ArrayList<Integer> questionList) {
        return questionsCrud.getSelectedResult(questionList);
    }

}
