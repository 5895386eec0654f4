/*
 * Reads and writes the questions table through a database handed in by the caller.
 * getQuestionNosForLevel draws random ids for one level within the given sections, and
 * getQuestionsForQNos loads full rows for a list of ids in that list's order. getQuestionsForLevel
 * draws full random rows directly. getResult and getSelectedResult return stored answers, trimmed,
 * and the remaining queries list distinct sections and levels. Each filtered query builds an IN
 * clause with one placeholder per value and closes its cursor before returning.
 */
package com.beldelin.schoolquiz.dbutils.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;
import com.beldelin.schoolquiz.utils.ActualAnswer;
import com.beldelin.schoolquiz.utils.QuestionWithAnswers;

import java.util.ArrayList;
import java.util.Set;

public class QuestionsCRUD {

	/**
	 * Owned by the caller; this class neither opens nor closes it.
	 */
	SQLiteDatabase database;
	public QuestionsCRUD(SQLiteDatabase sqLiteDatabase) {
		this.database = sqLiteDatabase;
	}

	/**
	 * Maps each argument to the column of the same name. The row id that insert returns, or -1 on
	 * failure, is dropped.
	 */
	public void insertQuestion(String section, String question, String a, String b, String c, String d, String e, String answer, String explanation, String level) {

		ContentValues values = new ContentValues();
		values.put("section", section);
		values.put("question", question);
		values.put("A", a);
		values.put("B", b);
		values.put("C", c);
		values.put("D", d);
		values.put("E", e);
		values.put("answer", answer);
		values.put("explanation", explanation);
		values.put("level", level);
		database.insert("questions", null, values);

	}

	public ArrayList<QuestionWithAnswers> getQuestionsForQNos(ArrayList<Integer> qNos) {

		ArrayList<QuestionWithAnswers> questions = new ArrayList<>();
		String[] allColumns = QuestionsTable.allColumns;

		StringBuffer placeholderBuf = new StringBuffer();
		// One '?' per id, with commas between. An empty list gives 'questionId in ()', which
		// SQLite accepts and which matches no row.
		for (int i = 0; i < qNos.size(); i++) {
			placeholderBuf.append('?');
			if ((i+1) != qNos.size()) placeholderBuf.append(',');
		}

		String where = "questionId in (" + placeholderBuf.toString() + ")";
		StringBuffer orderByBuf = new StringBuffer();
		orderByBuf.append(" CASE ");
		orderByBuf.append(" questionId");

		String[] questionNos = new String[qNos.size()];
		for (int i = 0; i < qNos.size(); i++) {

			questionNos[i] = String.valueOf(qNos.get(i));
			// Example: qNos [42, 7] gives ' CASE  questionId WHEN 42 THEN 0 WHEN 7 THEN 1 END ',
			// so row 42 sorts first and the rows follow the list's order. The ids go into the SQL
			// text directly; they are Integers, so only digits and a sign can appear. A repeated
			// id returns one row, ranked by its first WHEN.
			orderByBuf.append(" WHEN "+questionNos[i]+" THEN "+i);

		}
		orderByBuf.append(" END ");

		// No ids leave the CASE without a WHEN, which is no valid SQL, so then no order is asked for.
		Cursor cursor = database.query("questions", allColumns, where, questionNos, null, null, qNos.isEmpty() ? null : orderByBuf.toString());

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			do {
				QuestionWithAnswers question = new QuestionWithAnswers();
				// Only this method sets the question id, and neither loader reads the level
				// column.
				question.setQuestionId(cursor.getInt(cursor.getColumnIndex("questionId")));
				question.setSection(cursor.getString(cursor.getColumnIndex("section")));
				question.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
				question.setOptionA(cursor.getString(cursor.getColumnIndex("A")));
				question.setOptionB(cursor.getString(cursor.getColumnIndex("B")));
				question.setOptionC(cursor.getString(cursor.getColumnIndex("C")));
				question.setOptionD(cursor.getString(cursor.getColumnIndex("D")));
				question.setOptionE(cursor.getString(cursor.getColumnIndex("E")));
				question.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
				question.setExplanation(cursor.getString(cursor.getColumnIndex("explanation")));
				questions.add(question);

			} while (cursor.moveToNext());
		}

		cursor.close();
		return questions;
	}

	public ArrayList<QuestionWithAnswers> getQuestionsForLevel(String level, int limit, ArrayList<String> selectedSections) {

		ArrayList<QuestionWithAnswers> questions = new ArrayList<>();
		String[] allColumns = QuestionsTable.allColumns;

		StringBuffer placeholderBuf = new StringBuffer();
		for (int i = 0; i < selectedSections.size(); i++) {
			placeholderBuf.append('?');
			if ((i+1) != selectedSections.size()) placeholderBuf.append(',');
		}

		// Example: sections [Math, Art] and level '2' give 'section in (?,?) and level = ?' with
		// args [Math, Art, 2]. The level must come last to match the final '?'.
		String where = "section in (" + placeholderBuf.toString() + ")" + " and " + "level" + " = ?";

		String[] sections = new String[selectedSections.size() + 1];
		for (int i = 0; i < selectedSections.size(); i++) {
			sections[i] = selectedSections.get(i);
		}

    	sections[selectedSections.size()] = level;
    	// Ordering by Random() before LIMIT returns a new random subset of at most limit matching
    	// rows on each call. distinct drops only rows that are equal in every selected column.
    	Cursor cursor = database.query(true, "questions", allColumns, where, sections, null, null, "Random()", String.valueOf(limit));

    	if (cursor.getCount() > 0) {
    		cursor.moveToFirst();

			do {
				QuestionWithAnswers question = new QuestionWithAnswers();
				question.setSection(cursor.getString(cursor.getColumnIndex("section")));
				question.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
				question.setOptionA(cursor.getString(cursor.getColumnIndex("A")));
				question.setOptionB(cursor.getString(cursor.getColumnIndex("B")));
				question.setOptionC(cursor.getString(cursor.getColumnIndex("C")));
				question.setOptionD(cursor.getString(cursor.getColumnIndex("D")));
				question.setOptionE(cursor.getString(cursor.getColumnIndex("E")));
				question.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
				question.setExplanation(cursor.getString(cursor.getColumnIndex("explanation")));
				questions.add(question);

			} while (cursor.moveToNext());
		}

		cursor.close();
    	return questions;
	}

	/**
	 * Returns the trimmed answer of the first row with this id, or null when no row matches or the
	 * stored answer is null.
	 */
	public String getResult(int qNo) {

		Cursor cursor = database.query(true, "questions", new String[]{"answer"}, "questionId = ? ", new String[]{String.valueOf(qNo)}, null, null, null, null);
		String answer = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			answer = cursor.getString(cursor.getColumnIndex("answer"));
			if(answer != null) answer = answer.trim();

		}
		cursor.close();
		return answer;
	}

	public ArrayList<ActualAnswer> getSelectedResult(ArrayList<Integer> qNos) {

		ArrayList<ActualAnswer> selectedResultList = new ArrayList<>();

		StringBuffer placeholderBuf = new StringBuffer();
		for (int i = 0; i < qNos.size(); i++) {
			placeholderBuf.append('?');
			if ((i+1) != qNos.size()) placeholderBuf.append(',');
		}

		String where = "questionId in (" + placeholderBuf.toString() + ")";
		String[] questionNos = new String[qNos.size()];
		for (int i = 0; i < qNos.size(); i++) {
			questionNos[i] = String.valueOf(qNos.get(i));
		}

		// No ORDER BY is given, so the list follows SQLite's row order, not the order of qNos.
		// Callers should match entries by question number.
		Cursor cursor = database.query(true, "questions", new String[]{"questionId", "answer"}, where, questionNos, null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			do {
				ActualAnswer answer = new ActualAnswer();
				answer.setQuestionNo(cursor.getInt(cursor.getColumnIndex("questionId")));
				answer.setAnswer(cursor.getString(cursor.getColumnIndex("answer")).trim());
				selectedResultList.add(answer);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return selectedResultList;
	}

	public ArrayList<Integer> getQuestionNosForLevel(String level, int limit, Set<String> selectedSections) {

		ArrayList<Integer> questionNoList = new ArrayList<>();
		String[] columns = new String[1];
		columns[0] = "questionId";

		StringBuffer placeholderBuf = new StringBuffer();
		for (int i = 0; i < selectedSections.size(); i++) {
			placeholderBuf.append('?');
			if ((i+1) != selectedSections.size()) placeholderBuf.append(',');
		}

		String where = "section in (" + placeholderBuf.toString() + ")" + " and " + "level" + " = ?";

		String[] sections = new String[selectedSections.size() + 1];
		// toArray fills the first size slots and, since the array has one spare slot, writes null
		// after them. The level is stored after this call so it is not overwritten. A Set's
		// iteration order does not matter inside IN.
		selectedSections.toArray(sections);

		sections[selectedSections.size()] = level;
		// Same random sampling as getQuestionsForLevel, but returning only ids.
		Cursor cursor = database.query(true, "questions", columns, where, sections, null, null, "Random()", String.valueOf(limit));

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				questionNoList.add(cursor.getInt(cursor.getColumnIndex("questionId")));
			} while (cursor.moveToNext());
		}

		cursor.close();

		return questionNoList;
	}

	public long getAllQuestionsCount() {
		// Counts every row of questions, whatever its section or level.
		return DatabaseUtils.queryNumEntries(database, "questions");
	}
	
	public ArrayList<String> getAllSections() {

		ArrayList<String> sectionsList = new ArrayList<>();
		String[] columns = new String[1];
		columns[0] = "section";

		// distinct with a single column yields each section once, in no requested order.
		Cursor cursor = database.query(true, "questions", columns, null, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				sectionsList.add(cursor.getString(cursor.getColumnIndex("section")));
			} while (cursor.moveToNext());
		}

		cursor.close();
		return sectionsList;
	}

	public ArrayList<String> getAllLevels() {

		ArrayList<String> levelsList = new ArrayList<>();
		String[] columns = new String[1];
		columns[0] = "level";

		// Each level once, in no requested order.
		Cursor cursor = database.query(true, "questions", columns, null, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				levelsList.add(cursor.getString(cursor.getColumnIndex("level")));
			} while (cursor.moveToNext());
		}

		cursor.close();
		return levelsList;
	}

	public ArrayList<String> getLevelsForSections(ArrayList<String> sections) {

		ArrayList<String> levelsList = new ArrayList<>();
		String[] columns = new String[1];
		columns[0] = "level";

		StringBuffer placeholderBuf = new StringBuffer();
		for (int i = 0; i < sections.size(); i++) {
			placeholderBuf.append('?');
			if ((i+1) != sections.size()) placeholderBuf.append(',');
		}

		String where = "section in (" + placeholderBuf.toString() + ")";

		String[] sectionsArray = new String[sections.size()];

		for (int i = 0; i < sections.size(); i++) {
			sectionsArray[i] = sections.get(i);
		}

    	// Returns the levels found in any of the given sections, each once, sorted ascending by
    	// SQLite's comparison of the stored values. An empty list gives none.
    	Cursor cursor = database.query(true, "questions", columns, where, sectionsArray, null, null, "level ASC", null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				levelsList.add(cursor.getString(cursor.getColumnIndex("level")));
			} while (cursor.moveToNext());
		}

		cursor.close();
		return levelsList;
	}
}
