/*
 * Checks the quiz's core rules with Robolectric against a real SQLite database: how FaqFwUtils
 * compares and scores answers, how its JSON import commits, how SelectQATable keeps picks as a
 * comma list, and how QuestionsTable selects questions. openDatabase runs before every test and
 * puts one writable database under both tables, so rows written through one are read by the other
 * and by FaqFwUtils. The asserted ids assume empty tables per test, with questions numbered from 1
 * in insertion order.
 */
package com.beldelin.schoolquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beldelin.schoolquiz.dbutils.FAQFwDBHelper;
import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;
import com.beldelin.schoolquiz.dbutils.tables.SelectQATable;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;
import com.beldelin.schoolquiz.utils.FaqFwUtils;
import com.beldelin.schoolquiz.utils.QuestionWithAnswers;
import com.beldelin.schoolquiz.utils.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The rules that the quiz rests on: answer matching, scoring, the import and the stored picks. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private SQLiteDatabase database;
    private QuestionsTable questions;
    private SelectQATable picks;

    @Before
    public void openDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        FaqFwPrefUtils.setContext(context);
        database = new FAQFwDBHelper(context).getWritableDatabase();
        questions = new QuestionsTable(database);
        picks = new SelectQATable(database);
    }

    /**
     * Only section, correct answer and level vary, so tests tell rows apart by answer.
     */
    private void addQuestion(String section, String answer, String level) {
        questions.insertQuestion(section, "Q", "a", "b", "c", "d", "e", answer, "x", level);
    }

    @Test
    public void compareAnswersMatchesLettersInAnyOrderButNotPartLists() {
        // Case and the order of comma-separated letters are ignored, but both sets of letters must
        // be equal: a subset or superset fails.
        assertTrue(FaqFwUtils.compareAnswers("b", "B"));
        assertTrue(FaqFwUtils.compareAnswers("C,A", "a,c"));
        assertFalse(FaqFwUtils.compareAnswers("A,B", "A,C"));
        assertFalse(FaqFwUtils.compareAnswers("A,C", "A,C,E"));
        assertFalse(FaqFwUtils.compareAnswers("A", "A,C"));
    }

    @Test
    public void calculateResultCountsAndStoresEachQuestionsStatus() {
        addQuestion("S", "B", "L");
        addQuestion("S", "A,C", "L");
        addQuestion("S", "D", "L");
        addQuestion("S", "E", "L");
        addQuestion("S", "A,B", "L");
        // Correct answers are 1 B, 2 A,C, 3 D, 4 E, 5 A,B, so the picks below make 1 and 2 right
        // and 3 wrong.
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5));
        picks.insertSelectedQuestions(ids);
        picks.updateResult(1, "B");
        picks.updateResult(2, "C,A");
        picks.updateResult(3, "A");
        // An empty pick counts as unattempted, like question 4 with no pick, so attempted is 3 = 2
        // correct + 1 wrong.
        picks.updateResult(5, "");
        FaqFwPrefUtils.setCurrentLevel("L");

        // 135 seconds is 2 × 60 + 15, hence the time string; the level comes from the preference
        // set above.
        Result result = FaqFwUtils.calculateResult(5, ids, 135, database);
        assertEquals(3, result.getAttemptedQuestions());
        assertEquals(2, result.getCorrectAnswers());
        assertEquals(1, result.getWrongAnswers());
        assertEquals("2 mins, 15 secs", result.getTimeTaken());
        assertEquals("L", result.getSelectedLevel());
        assertEquals(Arrays.asList("correct", "correct", "wrong", "unattempted", "unattempted"),
                Arrays.asList(picks.getStatus(1), picks.getStatus(2), picks.getStatus(3),
                        picks.getStatus(4), picks.getStatus(5)));
    }

    @Test
    public void importRollsBackWholeBankWhenAKeyIsMissing() {
        String good = "{\"section\":\"S\",\"question\":\"Q\",\"A\":\"a\",\"B\":\"b\",\"C\":\"c\","
                + "\"D\":\"d\",\"E\":\"e\",\"answer\":\"A\",\"explanation\":\"x\",\"level\":\"L\"}";
        // Only the second entry loses its explanation key, yet the import must return false and
        // keep no rows, not even the valid first one.
        String missing = good.replace(",\"explanation\":\"x\"", "");
        assertFalse(FaqFwUtils.insertFromJsonToDatabase(stream("{\"faq\":[" + good + "," + missing + "]}"), database));
        assertEquals(0, questions.getAllQuestionsCount());

        // Two identical entries both land, so the import does not drop duplicates.
        assertTrue(FaqFwUtils.insertFromJsonToDatabase(stream("{\"faq\":[" + good + "," + good + "]}"), database));
        assertEquals(2, questions.getAllQuestionsCount());
    }

    private static ByteArrayInputStream stream(String json) {
        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void appendAndRemoveKeepTheCommaListOfPicks() {
        picks.insertSelectedQuestions(new ArrayList<>(Arrays.asList(7)));
        picks.appendResult(7, "A");
        picks.appendResult(7, "C");
        picks.appendResult(7, "E");
        assertEquals("A,C,E", picks.getResult(7));

        picks.removeResult(7, "C");
        assertEquals("A,E", picks.getResult(7));
        // Removing a letter that is not in the list leaves it unchanged.
        picks.removeResult(7, "B");
        assertEquals("A,E", picks.getResult(7));
        picks.removeResult(7, "A");
        // Lowercase e still removes E, and removing the last letter leaves null, not an empty
        // string.
        picks.removeResult(7, "e");
        assertNull(picks.getResult(7));
    }

    @Test
    public void questionQueriesKeepTheGivenOrderAndFilterByLevelAndSection() {
        // Ids 1 to 5 hold Art L2, Art L1, Maths L1, Music L3 and Maths L1.
        addQuestion("Art", "A", "L2");
        addQuestion("Art", "B", "L1");
        addQuestion("Maths", "C", "L1");
        addQuestion("Music", "D", "L3");
        addQuestion("Maths", "E", "L1");

        // Results follow the order of the given ids, not id order.
        ArrayList<QuestionWithAnswers> ordered = questions.getQuestionsForQNos(
                new ArrayList<>(Arrays.asList(3, 1, 5)));
        assertEquals(Arrays.asList("C", "A", "E"), Arrays.asList(ordered.get(0).getAnswer(),
                ordered.get(1).getAnswer(), ordered.get(2).getAnswer()));
        assertEquals(3, ordered.get(0).getQuestionId());

        // Compared as sets because the order of the chosen numbers is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(2, 3, 5)), new HashSet<>(questions.getQuestionNosForLevel(
                "L1", 10, new HashSet<>(Arrays.asList("Art", "Maths")))));
        // Music has no L1 question, so only the Maths ids 3 and 5 remain.
        assertEquals(Arrays.asList(3, 5), sorted(questions.getQuestionNosForLevel(
                "L1", 10, new HashSet<>(Arrays.asList("Maths", "Music")))));
        // The count argument caps the result at 2 of the 3 matches.
        assertEquals(2, questions.getQuestionNosForLevel(
                "L1", 2, new HashSet<>(Arrays.asList("Art", "Maths"))).size());

        // Each level appears once, as L1, L2, although the earliest Art row holds L2 and Maths is
        // named first.
        assertEquals(Arrays.asList("L1", "L2"), questions.getLevelsForSections(
                new ArrayList<>(Arrays.asList("Maths", "Art"))));
    }

    /**
     * Sorts in place and returns the same list.
     */
    private static ArrayList<Integer> sorted(ArrayList<Integer> list) {
        java.util.Collections.sort(list);
        return list;
    }
}
