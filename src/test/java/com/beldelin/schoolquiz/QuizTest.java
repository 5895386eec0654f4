/*
 * Drives a whole quiz through Robolectric: starting from the main screen, paging through the
 * questions, one-choice and multi-choice picks, the countdown, submitting, the result screen and
 * its pie chart, review mode and the result's buttons. Helpers find the visible pager page, move
 * the pager and end its scroll by drawing, and map option letters to buttons. The quiz's tables qt
 * and sqt are read to learn the right answers and to check what was stored. answerAndSubmit sets a
 * fixed mix of one right, one wrong and ten blank answers, and the chart and review tests depend
 * on that mix.
 */
package com.beldelin.schoolquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beldelin.schoolquiz.dbutils.FAQFwDBHelper;
import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;
import com.beldelin.schoolquiz.dbutils.tables.SelectQATable;
import com.beldelin.schoolquiz.library.charting.charts.PieChart;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;
import com.beldelin.schoolquiz.utils.QuestionWithAnswers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class QuizTest extends AppTestBase {

    /**
     * Indexed by the letter minus 'A', so D maps to the fourth button.
     */
    private static final int[] OPTIONS = {R.id.option1CB, R.id.option2CB, R.id.option3CB,
            R.id.option4CB, R.id.option5CB};

    /** Launches the app, asks for count questions of Level 1 and presses Start. */
    private ActivityController<QuestionActivity> startQuiz(int count) {
        // Launching settles the bank import, so the count set next is the one read when Start is
        // pressed.
        MainActivity main = launch();
        FaqFwPrefUtils.setQNumbers(count);
        main.findViewById(R.id.startButton).performClick();
        return follow(main, QuestionActivity.class);
    }

    private static ViewPager pager(QuestionActivity quiz) {
        return quiz.findViewById(R.id.pager);
    }

    /** The page the user sees. */
    private static Fragment shownPage(QuestionActivity quiz) {
        // The pager keeps the neighbouring pages alive, so the resumed fragment is taken as the
        // visible one.
        for (Fragment fragment : quiz.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuestionActivityFragment2 && fragment.isResumed()) {
                return fragment;
            }
        }
        throw new AssertionError("no page is shown");
    }

    private static int questionId(Fragment page) {
        // Each page carries its question id in its arguments.
        return page.getArguments().getInt("QNo");
    }

    /** Lets time pass and draws the screen a few times, which ends the pager's scroll. */
    private static void pass(QuestionActivity quiz) {
        // ViewPager moves its scroll forward while it is drawn, so idling alone would leave a page
        // change half done; three rounds of one second plus a draw let it finish.
        View screen = quiz.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                    Bitmap.Config.ARGB_8888)));
        }
    }

    private static void goTo(QuestionActivity quiz, int position) {
        // setCurrentItem animates, so pass is needed before the new page is resumed.
        pager(quiz).setCurrentItem(position);
        pass(quiz);
    }

    /** Moves to the first page of the given kind and returns its position. */
    private int goToPage(QuestionActivity quiz, Class<?> kind) {
        // Walks up from the first page, so it returns the lowest matching position.
        for (int i = 0; i < pager(quiz).getAdapter().getCount(); i++) {
            goTo(quiz, i);
            if (kind.isInstance(shownPage(quiz))) {
                return i;
            }
        }
        throw new AssertionError("no page of " + kind);
    }

    private static CompoundButton option(Fragment page, String letter) {
        // Example: letter C gives 'C' - 'A' = 2, which is the third button.
        return page.getView().findViewById(OPTIONS[letter.charAt(0) - 'A']);
    }

    private static int background(View view) {
        // Fails with a cast error if the background is not a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static String hex(int colorId) {
        // Hex text in the same form the chart test uses for paint colours.
        return Integer.toHexString(color(colorId));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startPicksTheLevelsQuestionsAndPagesThroughThem() {
        MainActivity main = launch();
        // Asks for more questions than Level 1 holds and leaves a time in the prefs, to see both
        // handled on start.
        FaqFwPrefUtils.setQNumbers(50);
        FaqFwPrefUtils.setQTimeSeconds(42);
        // A pick left in the table before starting; afterwards the table must hold exactly the
        // level's questions.
        new SelectQATable(new FAQFwDBHelper(main).getWritableDatabase())
                .insertSelectedQuestions(new ArrayList<>(Arrays.asList(13)));
        main.findViewById(R.id.startButton).performClick();
        // Start sets the stored time back to zero and selects three sections.
        assertEquals(0, FaqFwPrefUtils.getQTimeSeconds());
        assertEquals(3, FaqFwPrefUtils.getSelectedSections().size());
        ActivityController<QuestionActivity> controller = follow(main, QuestionActivity.class);
        QuestionActivity quiz = controller.get();

        // The toast reports 50 asked for and 12 available.
        assertEquals(main.getString(R.string.requestedQuestionsMsg) + 50
                + main.getString(R.string.availableQuestionsMsg) + 12, ShadowToast.getTextOfLatestToast());
        assertEquals(12, pager(quiz).getAdapter().getCount());
        // Order is ignored; only which questions were picked is compared.
        assertEquals(new HashSet<>(quiz.qt.getQuestionNosForLevel("Level 1", 50,
                FaqFwPrefUtils.getSelectedSections())), new HashSet<>(quiz.sqt.getAllSelectedQuestions()));
        // With twelve questions, the counter reads 12 on the first page.
        assertEquals("12", text(quiz, R.id.questionNoTextView));
        View prev = quiz.findViewById(R.id.prevButtonId);
        View next = quiz.findViewById(R.id.nextButtonId);
        // On the first page only Next is enabled.
        assertFalse(prev.isEnabled());
        assertTrue(next.isEnabled());

        for (int i = 0; i < 12; i++) {
            if (i > 0) {
                next.performClick();
                pass(quiz);
            }
            Fragment page = shownPage(quiz);
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(questionId(page));
            QuestionWithAnswers question = quiz.qt.getQuestionsForQNos(ids).get(0);
            // A comma in the answer means more than one right letter and a check-box page;
            // otherwise the page uses radio buttons.
            assertEquals(question.getAnswer().contains(",") ? QuestionActivityFragment2Check.class
                    : QuestionActivityFragment2Radio.class, page.getClass());
            assertEquals(question.getSection(), text(quiz, R.id.sectionTextView));
        }
        // A pause and resume must keep the pager on the last page.
        controller.pause().resume();
        settle();
        pass(quiz);
        assertEquals(11, pager(quiz).getCurrentItem());
        assertTrue(prev.isEnabled());
        // On the last page Next is disabled and Previous is enabled.
        assertFalse(next.isEnabled());

        goTo(quiz, 0);
        assertFalse(prev.isEnabled());
        assertTrue(next.isEnabled());
        // Back during a quiz does not leave it.
        quiz.onBackPressed();
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void oneChoicePickIsStoredHighlightedAndShownAgain() {
        QuestionActivity quiz = startQuiz(12).get();
        int position = goToPage(quiz, QuestionActivityFragment2Radio.class);
        Fragment page = shownPage(quiz);
        // B then D: a one-choice page keeps only the last pick, stores it and moves the highlight
        // to it.
        option(page, "B").performClick();
        option(page, "D").performClick();
        assertEquals("D", quiz.sqt.getResult(questionId(page)));
        assertEquals(color(R.color.colorPrimary), background(option(page, "D")));
        assertEquals(color(R.color.grayColor), background(option(page, "B")));

        // Two pages away is beyond the one neighbour the pager keeps, so the page is destroyed;
        // moving back when near the end keeps the position within 0 to 11.
        goTo(quiz, position < 10 ? position + 2 : position - 2);
        goTo(quiz, position);
        Fragment again = shownPage(quiz);
        // A new fragment, so the pick must be restored from storage, not kept in the view.
        assertTrue(again != page);
        assertTrue(option(again, "D").isChecked());
        assertEquals(color(R.color.colorPrimary), background(option(again, "D")));
    }

    @Test
    public void multiChoiceCheckingAddsAndUncheckingRemovesTheLetter() {
        QuestionActivity quiz = startQuiz(12).get();
        goToPage(quiz, QuestionActivityFragment2Check.class);
        Fragment page = shownPage(quiz);
        // Checking A and then C stores both letters, joined as A,C.
        option(page, "A").performClick();
        option(page, "C").performClick();
        assertEquals("A,C", quiz.sqt.getResult(questionId(page)));

        // Unchecking removes just that letter and its highlight, and leaves C as it was.
        option(page, "A").performClick();
        assertEquals("C", quiz.sqt.getResult(questionId(page)));
        assertEquals(color(R.color.grayColor), background(option(page, "A")));
        assertEquals(color(R.color.colorPrimary), background(option(page, "C")));
    }

    @Test
    public void timerCountsDownKeepsItsTimeOverPauseAndOpensTheResultAtZero() {
        // Five questions give a 300-second countdown, as the time sent when the clock runs out
        // shows.
        ActivityController<QuestionActivity> controller = startQuiz(5);
        QuestionActivity quiz = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("04:49", text(quiz, R.id.timeTextView));

        // Sixty seconds while paused must not count down.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.resume();
        settle();
        assertEquals("04:49", text(quiz, R.id.timeTextView));

        // The remaining 290 seconds run the clock to zero, which finishes the quiz and opens the
        // result with the full 300 seconds taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
        assertTrue(quiz.isFinishing());
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(300, result.getLongExtra("TimeTakenSeconds", 0));
    }

    /**
     * Answers one one-choice question right and one multi-choice question with a letter outside
     * its answer, leaves the other ten, and submits. Returns the two question ids.
     */
    private int[] answerAndSubmit(QuestionActivity quiz) {
        // A one-choice answer is a single letter, so clicking its button answers correctly.
        goToPage(quiz, QuestionActivityFragment2Radio.class);
        Fragment radio = shownPage(quiz);
        option(radio, quiz.qt.getResult(questionId(radio))).performClick();
        goToPage(quiz, QuestionActivityFragment2Check.class);
        Fragment check = shownPage(quiz);
        // Removes every answer letter from ABCDE with a regex: answer A,C gives the class [A,C]
        // and leaves BDE, so B is picked.
        String wrong = "ABCDE".replaceAll("[" + quiz.qt.getResult(questionId(check)) + "]", "");
        option(check, wrong.substring(0, 1)).performClick();
        quiz.findViewById(R.id.submitButton).performClick();
        return new int[]{questionId(radio), questionId(check)};
    }

    @Test
    public void submitScoresTheQuizAndTheResultDrawsItsChart() {
        QuestionActivity quiz = startQuiz(12).get();
        int[] answered = answerAndSubmit(quiz);
        assertTrue(quiz.isFinishing());
        Intent submitted = shadowOf(quiz).getNextStartedActivity();
        assertEquals(12, submitted.getIntExtra("availableQuestions", 0));
        // The intent carries the selected ids in their stored order.
        assertEquals(quiz.sqt.getAllSelectedQuestions(),
                submitted.getIntegerArrayListExtra("selectedQuestionsList"));
        long seconds = submitted.getLongExtra("TimeTakenSeconds", 0);
        // The time is real elapsed time, so only a range is checked.
        assertTrue(seconds > 0 && seconds < 300);

        ResultActivity result = start(ResultActivity.class, submitted).get();
        for (int id : quiz.sqt.getAllSelectedQuestions()) {
            // Once the result screen is open, each pick carries a status: the two answered ones
            // are correct and wrong, and the rest are unattempted.
            String status = id == answered[0] ? "correct" : id == answered[1] ? "wrong" : "unattempted";
            assertEquals(status, quiz.sqt.getStatus(id));
        }
        assertEquals(View.VISIBLE, result.findViewById(R.id.resultLayoutId).getVisibility());
        // Runs what the result screen posted in its first second before the chart is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PieChart chart = result.findViewById(R.id.chart);
        final ArrayList<String> drawn = new ArrayList<>();
        // A canvas that records each arc as its colour and rounded sweep, and every text in
        // drawing order, while drawing nothing.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                drawn.add(Integer.toHexString(paint.getColor()) + " " + Math.round(sweep));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // One, one and ten out of twelve give sweeps of 30, 30 and 300. The shares 1/12 = 8.3% and
        // 10/12 = 83.3% show as 8% and 83%. Each slice label is followed by its value, and the
        // remaining texts come after them in the chart's drawing order.
        assertEquals(Arrays.asList(hex(R.color.greenColor) + " 30", hex(R.color.orangeRed) + " 30",
                hex(R.color.amberColor) + " 300", "Correct (8%)", "1", "Wrong (8%)", "1",
                "Unattempted (83%)", "10", "Level 1", "", "Total: 12", "Attempted: 2",
                "Time: 0 mins, " + seconds + " secs"), drawn);

        // Back on the result screen does not leave it.
        result.onBackPressed();
        assertFalse(result.isFinishing());
    }

    @Test
    public void aLevelWithNoQuestionsShowsTheShortfallAndScoresNothing() {
        MainActivity main = launch();
        // A level that has no questions in the bank.
        FaqFwPrefUtils.setCurrentLevel("Level 3");
        main.findViewById(R.id.startButton).performClick();
        QuestionActivity quiz = follow(main, QuestionActivity.class).get();
        // With no count set, five questions are requested and none are available.
        assertEquals(main.getString(R.string.requestedQuestionsMsg) + 5
                + main.getString(R.string.availableQuestionsMsg) + 0, ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(quiz, R.id.questionNoTextView));

        // Submitting an empty quiz still opens the result.
        quiz.findViewById(R.id.submitButton).performClick();
        ResultActivity result = follow(quiz, ResultActivity.class).get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.resultLayoutId).getVisibility());
    }

    /** The quiz of four with one right, one wrong and two blank puts a wide label at the left. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultLabelsLieWholeBetweenTheHoleAndTheRim() {
        // Native graphics mode gives real text measurements, which the fit check needs.
        MainActivity main = launch();
        SQLiteDatabase database = new FAQFwDBHelper(main).getWritableDatabase();
        QuestionsTable questions = new QuestionsTable(database);
        SelectQATable picks = new SelectQATable(database);
        // Four Level 2 questions from all sections, stored as the picks, with the first one
        // answered correctly.
        ArrayList<Integer> ids = questions.getQuestionNosForLevel("Level 2", 4,
                new HashSet<>(questions.getAllSections()));
        picks.insertSelectedQuestions(ids);
        picks.updateResult(ids.get(0), questions.getResult(ids.get(0)));
        // Stores B when the answer holds A and stores A otherwise, so the pick never equals the
        // stored answer.
        picks.updateResult(ids.get(1), questions.getResult(ids.get(1)).contains("A") ? "B" : "A");
        // Builds the submit intent by hand, with the same extras the quiz sends.
        Intent submitted = new Intent(main, ResultActivity.class)
                .putExtra("availableQuestions", 4).putExtra("selectedQuestionsList", ids)
                .putExtra("TimeTakenSeconds", 10L);
        ResultActivity result = start(ResultActivity.class, submitted).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PieChart chart = result.findViewById(R.id.chart);
        // Record the pie's oval, the hole radius and the box of each white text.
        final RectF rim = new RectF();
        final float[] hole = new float[1];
        final ArrayList<String> labels = new ArrayList<>();
        final ArrayList<RectF> boxes = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                rim.set(oval);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                hole[0] = radius;
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only slice labels and values are drawn in white; the centre text and the
                // description use the dark colour.
                if (paint.getColor() == Color.WHITE) {
                    float half = paint.measureText(text) / 2f;
                    labels.add(text);
                    // The box is centred on x because the chart centres its text, and it runs from
                    // the ascent to the descent around the baseline.
                    boxes.add(new RectF(x - half, y + paint.ascent(), x + half, y + paint.descent()));
                }
            }
        });
        // Two of four left blank gives 50%, and that label with its value is drawn last.
        assertTrue(labels.toString(), String.join(" ", labels).endsWith("Unattempted (50%) 2"));
        for (RectF box : boxes) {
            // Moved so the pie's centre is the origin, then checked as labelDistance checks: the
            // nearest point must be outside the hole and the farthest corner inside the rim.
            box.offset(-rim.centerX(), -rim.centerY());
            // Zero on an axis the box spans, since the centre line crosses the box there.
            float nearX = Math.max(0f, Math.max(box.left, -box.right));
            float nearY = Math.max(0f, Math.max(box.top, -box.bottom));
            float farX = Math.max(Math.abs(box.left), Math.abs(box.right));
            float farY = Math.max(Math.abs(box.top), Math.abs(box.bottom));
            assertTrue(labels.toString(), Math.hypot(nearX, nearY) >= hole[0]);
            assertTrue(labels.toString(), Math.hypot(farX, farY) <= rim.width() / 2f);
        }
    }

    @Test
    public void reviewShowsPicksAndAnswersReadOnlyAndExitReturnsToTheResult() {
        QuestionActivity quiz = startQuiz(12).get();
        int[] answered = answerAndSubmit(quiz);
        ResultActivity result = follow(quiz, ResultActivity.class).get();
        // Review closes the result screen and opens the quiz in read-only mode.
        result.findViewById(R.id.reviewButton).performClick();
        assertTrue(result.isFinishing());
        QuestionActivity review = follow(result, QuestionActivity.class).get();

        for (int i = 0; i < 12; i++) {
            goTo(review, i);
            Fragment page = shownPage(review);
            int id = questionId(page);
            String answer = review.qt.getResult(id);
            String picked = review.sqt.getResult(id);
            TextView status = page.getView().findViewById(R.id.resultLabelTextView);
            // Each page shows its stored status.
            assertEquals(review.sqt.getStatus(id), status.getText().toString());
            for (String letter : new String[]{"A", "B", "C", "D", "E"}) {
                CompoundButton box = option(page, letter);
                // Options can't be changed during review.
                assertFalse(box.isEnabled());
                assertEquals(picked != null && picked.contains(letter), box.isChecked());
                // Right letters are highlighted in green whether they were picked or not, and
                // wrong picks in orange-red.
                if (answer.contains(letter)) {
                    assertEquals(color(R.color.greenColor), background(box));
                } else if (box.isChecked()) {
                    assertEquals(color(R.color.orangeRed), background(box));
                }
            }
        }

        // Exit goes back to a result screen built with the same counts, and the scoring stays
        // unchanged.
        review.findViewById(R.id.exitButton).performClick();
        assertTrue(review.isFinishing());
        ResultActivity again = follow(review, ResultActivity.class).get();
        assertEquals(12, again.getIntent().getIntExtra("availableQuestions", 0));
        assertEquals("correct", review.sqt.getStatus(answered[0]));
        assertEquals("wrong", review.sqt.getStatus(answered[1]));
    }

    @Test
    public void newReturnsToTheMainScreenAndRateOpensTheMarket() {
        QuestionActivity quiz = startQuiz(5).get();
        // Submits with no answers to reach the result quickly.
        quiz.findViewById(R.id.submitButton).performClick();
        ResultActivity result = follow(quiz, ResultActivity.class).get();

        // The first click launches a view intent for the app's store page.
        result.findViewById(R.id.ratingButton).performClick();
        Intent market = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.beldelin.schoolquiz"), market.getData());
        // From here on, Robolectric refuses intents that no activity can handle, so the next click
        // takes the failure path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        result.findViewById(R.id.ratingButton).performClick();
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());

        // New finishes the result screen and opens the main screen.
        result.findViewById(R.id.newButton).performClick();
        assertTrue(result.isFinishing());
        follow(result, MainActivity.class);
    }
}
