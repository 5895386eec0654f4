/*
 * Loads quiz questions from a JSON stream into the database and grades a finished quiz.
 * insertFromJsonToDatabase writes every question in one transaction and updates the static
 * progressStatus as it goes. calculateResult compares the user's stored answers with the correct
 * ones through compareAnswers. It records each question's status in the user-answer table and
 * builds a Result with counts, time and percentage.
 */
package com.beldelin.schoolquiz.utils;

import android.database.sqlite.SQLiteDatabase;

import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;
import com.beldelin.schoolquiz.dbutils.tables.SelectQATable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqFwUtils {

    /**
     * Percentage of JSON rows inserted so far. It is reset to 1 when a load starts and reaches 100
     * after the last row; after 3 of 8 rows it reads 37.
     */
    public static int progressStatus = 1;

    //Insert from Json string to database
    public static boolean insertFromJsonToDatabase (InputStream inputStream, SQLiteDatabase database)
    {
        progressStatus = 1;

        boolean result = true;

        try {
            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            // All inserts share this transaction: they commit together only if
            // setTransactionSuccessful is reached, and ending without it discards them all.
            database.beginTransaction();

            String json = new String(buffer,"UTF-8");

            //parse
            JSONObject jsonObjectParent = new JSONObject(json);

            JSONArray arr = jsonObjectParent.getJSONArray("faq");

            if (arr != null)
            {
                QuestionsTable table = new QuestionsTable(database);

                for(int i=0;i<arr.length();i++)
                {
                    // Each entry must have section, question, A to E, answer, explanation and
                    // level keys; a missing key throws JSONException and the whole load is rolled
                    // back.
                    JSONObject jsonObject = (JSONObject) arr.get(i);

                    if (jsonObject != null)
                    {
                        QuestionWithAnswers qWithAnswers = new QuestionWithAnswers();

                        qWithAnswers.setSection(jsonObject.getString("section"));
                        qWithAnswers.setQuestion(jsonObject.getString("question"));
                        qWithAnswers.setOptionA(jsonObject.getString("A"));
                        qWithAnswers.setOptionB(jsonObject.getString("B"));
                        qWithAnswers.setOptionC(jsonObject.getString("C"));
                        qWithAnswers.setOptionD(jsonObject.getString("D"));
                        qWithAnswers.setOptionE(jsonObject.getString("E"));
                        qWithAnswers.setAnswer(jsonObject.getString("answer"));
                        qWithAnswers.setExplanation(jsonObject.getString("explanation"));
                        qWithAnswers.setLevel(jsonObject.getString("level"));

                        table.insertQuestion(qWithAnswers.getSection(),qWithAnswers.getQuestion(),qWithAnswers.getOptionA(),qWithAnswers.getOptionB(),qWithAnswers.getOptionC(),qWithAnswers.getOptionD(),qWithAnswers.getOptionE(),qWithAnswers.getAnswer(),qWithAnswers.getExplanation(),qWithAnswers.getLevel());

                        progressStatus = ((i+1)*100)/arr.length();
                    }
                }
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
            result = false;
        }
        catch (IOException ex)
        {
            // A failed read comes before the transaction is begun, so it may not be open.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            ex.printStackTrace();
            result = false;
        }
        catch (JSONException ex)
        {
            // Parsing starts only after beginTransaction, so a transaction is always open here,
            // and ending it without success rolls back any rows already inserted.
            database.endTransaction();
            ex.printStackTrace();
            result = false;
        }

        return result;
    }


    //calculate result
    public static Result calculateResult(int totalQuestions, ArrayList<Integer> questionNos, long timeTakenSeconds, SQLiteDatabase database)
    {
        Result result = new Result();
        result.setSelectedSections(FaqFwPrefUtils.getSelectedSections());

        // Seconds are split into whole minutes and the remainder: 125 seconds gives "2 mins, 5
        // secs".
        result.setTimeTaken((timeTakenSeconds/60)+" mins, "+(timeTakenSeconds%60)+" secs");
        result.setSelectedLevel(FaqFwPrefUtils.getCurrentLevel());

        //compare
        //get original result
        QuestionsTable qTable = new QuestionsTable(database);

        ArrayList<ActualAnswer> resultList = qTable.getSelectedResult(questionNos);

        //get user answers
        SelectQATable table = new SelectQATable(database);
        ArrayList<UserAnswer> userResultList = table.getSelectedResult(questionNos);

        // Starts with every question counted as attempted and drops by one for each blank answer
        // found below.
        int attemptedQuestions = totalQuestions;
        int correctAnswers = 0;

        Iterator<UserAnswer> iterator = userResultList.iterator();

        while (iterator.hasNext())
        {
            UserAnswer userAnswer = iterator.next();

            int qNo = userAnswer.getQuestionNo();

            // Every answered row is first marked wrong, then overwritten to correct or
            // unattempted. A row with no matching correct answer stays wrong and still counts as
            // attempted.
            table.updateStatus(qNo,"wrong");

            for (ActualAnswer actualAnswer : resultList)
            {
                if (qNo == actualAnswer.getQuestionNo())
                {
                    // A null or empty answer counts as unattempted; anything else is compared
                    // after trimming both strings.
                    if (userAnswer.getAnswer() != null && !userAnswer.getAnswer().isEmpty()) {
                        boolean matchFound = compareAnswers(userAnswer.getAnswer().trim(), actualAnswer.getAnswer().trim());
                        if (matchFound) {
                            correctAnswers++;
                            table.updateStatus(qNo,"correct");
                        }
                        break;
                    }
                    else
                    {
                        attemptedQuestions--;
                        table.updateStatus(qNo,"unattempted");
                        break;
                    }
                }
            }
        }

        result.setAttemptedQuestions(attemptedQuestions);

        result.setCorrectAnswers(correctAnswers);
        // Example: 10 questions, 2 blank and 6 correct give 8 attempted and 2 wrong.
        result.setWrongAnswers(attemptedQuestions - correctAnswers);

        // The percentage is an integer rounded down: 7 of 9 gives 77. A quiz with no questions
        // gives 0.
        result.setStatus((correctAnswers*100)/Math.max(totalQuestions, 1));

        return result;
    }

    //Compare incoming answers
    public static boolean compareAnswers(String answer1, String answer2)
    {
        boolean result = false;

        // Comma lists are compared piece by piece only when both sides contain a comma; otherwise
        // the whole strings must match ignoring case, so "A,B" against "A" is false.
        if(answer1.contains(",") && answer2.contains(","))
        {
            String[] string1 = answer1.split(",");
            String[] string2 = answer2.split(",");

            int matchCount = 0;

            for (String a1 : string1)
            {
                for (String a2 : string2)
                {
                    if (a1.equalsIgnoreCase(a2))
                        matchCount++;
                }
            }

            // True when the count of matching pairs equals both list lengths. "A,B" against "b,a"
            // gives 2 matches and true, while "A,B" against "A,B,C" gives 2 of 3 and false. Pieces
            // are not trimmed, so "A, B" does not match "A,B".
            if (matchCount == string2.length && matchCount == string1.length)
                result= true;
        }
        else
        {
            if (answer1.equalsIgnoreCase(answer2))
                result = true;
        }

        return result;
    }
}
