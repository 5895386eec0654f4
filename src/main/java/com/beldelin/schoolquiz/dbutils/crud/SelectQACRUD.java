/*
 * Keeps the answer sheet for a quiz in the selectedquestions table. There is one row per chosen
 * question id, holding the user's comma separated answer letters and a status text.
 * insertSelectedQuestions must seed the rows first, because every later write here is an UPDATE
 * keyed on questionId, and an UPDATE does nothing for an id that has no row. appendResult and
 * removeResult read the current string through getResult, change it in Java, then write it back,
 * so the answer changes one letter at a time. getSelectedResult and deleteResultsForQs build the
 * same parameterised IN clause for a list of ids.
 */
package com.beldelin.schoolquiz.dbutils.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldelin.schoolquiz.dbutils.tables.SelectQATable;
import com.beldelin.schoolquiz.utils.FaqFwUtils;
import com.beldelin.schoolquiz.utils.UserAnswer;

import java.util.ArrayList;

public class SelectQACRUD {

    /**
     * Supplied by the caller and used for every query; this class never opens or closes it.
     */
    SQLiteDatabase database;

    public SelectQACRUD(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Runs one insert per id, each as its own statement, and sets only questionId, so userAnswers
     * and status start as NULL. questionId has no key or unique constraint, so inserting the same
     * id twice leaves two rows.
     */
    public void insertSelectedQuestions(ArrayList<Integer> qNoList) {
        for (Integer i : qNoList) {
            ContentValues values = new ContentValues();
            values.put(SelectQATable.COLUMN_QUESTION_ID, i);
            database.insert(SelectQATable.TABLE_NAME, null, values);
        }
    }

    /**
     * Returns ids in whatever order SQLite yields the rows, since there is no ORDER BY; an empty
     * table gives an empty list.
     */
    public ArrayList<Integer> getAllSelectedQuestions() {
        ArrayList<Integer> qNoList = new ArrayList<>();
        Cursor cursor = database.query(SelectQATable.TABLE_NAME,
                new String[]{SelectQATable.COLUMN_QUESTION_ID}, null, null, null,
                null, null);

        // moveToFirst is called only when rows exist, so the do-while always reads at least one
        // row and never reads from an empty cursor.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                int qno = cursor.getInt(cursor.getColumnIndex(SelectQATable.COLUMN_QUESTION_ID));
                qNoList.add(qno);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return qNoList;
    }

    public void deleteAllRecords() {
        database.delete(SelectQATable.TABLE_NAME, null, null);
    }

    /**
     * Overwrites the whole answer string. A null argument is stored as NULL; anything else is
     * trimmed first, so "  A,B " is saved as "A,B".
     */
    public void updateResult(int questionId, String userAnswers) {

        ContentValues values = new ContentValues();

        if(userAnswers != null) {
            userAnswers = userAnswers.trim();
        }

        values.put(SelectQATable.COLUMN_USER_ANSWERS, userAnswers);
        database.update(SelectQATable.TABLE_NAME,
                values, SelectQATable.COLUMN_QUESTION_ID + " = ?", new String[]{String.valueOf(questionId)});
    }

    /**
     * A previous value that is null or empty takes the else branch, so the first choice is stored
     * without a leading comma. Appending "C" to "A,B" gives "A,B,C", and appending "A" to null
     * gives "A". Nothing stops the same letter being added twice.
     */
    public void appendResult(int questionId, String userAnswer) {

        ContentValues values = new ContentValues();
        String prevAnswer = getResult(questionId);

        if (prevAnswer != null && !prevAnswer.isEmpty()) {
            values.put(SelectQATable.COLUMN_USER_ANSWERS, prevAnswer + "," + userAnswer);
            database.update(SelectQATable.TABLE_NAME,
                    values, SelectQATable.COLUMN_QUESTION_ID + " = ?", new String[]{String.valueOf(questionId)});
        } else {
            values.put(SelectQATable.COLUMN_USER_ANSWERS, userAnswer);
            database.update(SelectQATable.TABLE_NAME,
                    values, SelectQATable.COLUMN_QUESTION_ID + " = ?", new String[]{String.valueOf(questionId)});
        }
    }

    /**
     * Returns null both when no row exists for the id and when its answer column is NULL;
     * otherwise returns the trimmed text. If the id has duplicate rows, only the first row read is
     * used.
     */
    public String getResult(int questionId) {

        Cursor cursor = database.query(true, SelectQATable.TABLE_NAME,
                new String[]{SelectQATable.COLUMN_USER_ANSWERS}, SelectQATable.COLUMN_QUESTION_ID + " = ? ", new String[]{String.valueOf(questionId)}, null, null, null,
                null);
        String result = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex(SelectQATable.COLUMN_USER_ANSWERS));

            if(result != null)
                result = result.trim();
        }
        cursor.close();
        return result;
    }

    /**
     * Returns one UserAnswer per matching row, with the answer text untrimmed, in the order SQLite
     * returns the rows rather than the order of questionList.
     */
    public ArrayList<UserAnswer> getSelectedResult(ArrayList<Integer> questionList) {

        ArrayList<UserAnswer> userAnsList = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        // Builds one placeholder per id with commas between them: three ids give "?,?,?" and the
        // clause "questionId in (?,?,?)".
        while (index < questionList.size()) {
            buffer.append('?');
            index++;
            if (index != questionList.size()) {
                buffer.append(',');
            }
        }
        String selection = SelectQATable.COLUMN_QUESTION_ID + " in (" + buffer.toString() + ")";

        // query takes its bind arguments as strings, so ids 4, 7 and 9 become {"4","7","9"},
        // matched to the placeholders by position.
        String questionNos[] = new String[questionList.size()];
        index = 0;
        while (index < questionList.size()) {
            questionNos[index] = String.valueOf(questionList.get(index));
            index++;
        }

        Cursor cursor = database.query(true, SelectQATable.TABLE_NAME,
                new String[]{SelectQATable.COLUMN_QUESTION_ID,
                        SelectQATable.COLUMN_USER_ANSWERS}, selection, questionNos, null, null, null,
                null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                UserAnswer userAnswer = new UserAnswer();
                userAnswer.setQuestionNo(cursor.getInt(cursor.getColumnIndex(SelectQATable.COLUMN_QUESTION_ID)));
                userAnswer.setAnswer(cursor.getString(cursor.getColumnIndex(SelectQATable.COLUMN_USER_ANSWERS)));
                userAnsList.add(userAnswer);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userAnsList;
    }

    public void deleteResult(int questionId) {
        database.delete(SelectQATable.TABLE_NAME, SelectQATable.COLUMN_QUESTION_ID
                + " = ?", new String[]{String.valueOf(questionId)});

    }

    /**
     * Builds the placeholders and arguments the same way as getSelectedResult, then deletes every
     * row whose id is in the list.
     */
    public void deleteResultsForQs(ArrayList<Integer> questionList) {
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        while (index < questionList.size()) {
            buffer.append('?');
            index++;
            if (index != questionList.size()) {
                buffer.append(',');
            }
        }
        String selection = SelectQATable.COLUMN_QUESTION_ID + " in (" + buffer.toString() + ")";

        String questionNos[] = new String[questionList.size()];
        index = 0;
        while (index < questionList.size()) {
            questionNos[index] = String.valueOf(questionList.get(index));
            index++;
        }

        database.delete(SelectQATable.TABLE_NAME, selection, questionNos);
    }
   //"A,B,C"
    public void removeResult(int questionId, String userAnswer) {

        // Removes one letter from the stored answers, comparing without regard to case; a null
        // stored value leaves the row untouched.
        ContentValues values = new ContentValues();
        String prevAnswer = getResult(questionId);

        if (prevAnswer != null) {
            // For a comma list, "A,B,C" minus "b" is rebuilt as "A,C". The buffer adds a separator
            // only once it already holds text, so removing the first item leaves no leading comma.
            if (prevAnswer.contains(",")) {
                String[] prevAnsArray = prevAnswer.split(",");
                StringBuffer prevBuffer = new StringBuffer();
                for (int i = 0; i < prevAnsArray.length; i++) {
                    String ans = prevAnsArray[i];
                    if (!ans.equalsIgnoreCase(userAnswer)) {
                        if (prevBuffer.length() > 0)
                            prevBuffer.append(",");
                        prevBuffer.append(ans);
                    }
                }
                // The write is skipped when FaqFwUtils.compareAnswers returns true for the rebuilt
                // and stored strings.
                if(!FaqFwUtils.compareAnswers(prevBuffer.toString(), prevAnswer)) {
                    values.put(SelectQATable.COLUMN_USER_ANSWERS, prevBuffer.toString());
                    database.update(SelectQATable.TABLE_NAME,
                            values, SelectQATable.COLUMN_QUESTION_ID + " = ?", new String[]{String.valueOf(questionId)});
                }
            } else {
                // For a single stored value, "B" minus "b" stores NULL, while a letter that does
                // not match leaves the row unchanged.
                if (prevAnswer.equalsIgnoreCase(userAnswer)) {
                    values.putNull(SelectQATable.COLUMN_USER_ANSWERS);
                    database.update(SelectQATable.TABLE_NAME,
                            values, SelectQATable.COLUMN_QUESTION_ID + " = ?", new String[]{String.valueOf(questionId)});
                }
            }
        }
    }

    /**
     * Sets the status text on every row with this id; if there is no row, nothing changes.
     */
    public void updateStatus(int questionId, String status) {

        ContentValues values = new ContentValues();
        values.put(SelectQATable.COLUMN_STATUS, status);
        database.update(SelectQATable.TABLE_NAME,
                values, SelectQATable.COLUMN_QUESTION_ID + " = ?", new String[]{String.valueOf(questionId)});
    }

    /**
     * Starts from "", so a missing row yields an empty string, unlike getResult's null; a row
     * whose status is NULL still returns null.
     */
    public String getStatus(int questionId) {
        String status = "";
        Cursor cursor = database.query(true, SelectQATable.TABLE_NAME,
                new String[]{SelectQATable.COLUMN_STATUS}, SelectQATable.COLUMN_QUESTION_ID + " = ? ", new String[]{String.valueOf(questionId)}, null, null, null,
                null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            status = cursor.getString(cursor.getColumnIndex(SelectQATable.COLUMN_STATUS));
            if (status != null)
                status = status.trim();
        }
        cursor.close();
        return status;
    }
}
