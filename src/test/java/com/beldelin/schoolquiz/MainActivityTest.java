/*
 * Checks the main screen. The first launch shows a progress bar while the question bank is
 * imported, then the main panel; the level spinner lists the levels and saves the pick; back must
 * be pressed twice within the window to leave.
 */
package com.beldelin.schoolquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldelin.schoolquiz.dbutils.FAQFwDBHelper;
import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchImportsTheBankOnceThenShowsTheMainPanel() {
        // Built without settle, so the import task is still waiting and only the progress bar
        // shows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar_cyclic).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.topPanel).getVisibility());

        settle();
        assertEquals(View.GONE, main.findViewById(R.id.progressBar_cyclic).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.topPanel).getVisibility());
        Spanned info = (Spanned) ((TextView) main.findViewById(R.id.infoLabelId)).getText();
        // The info label is styled text that carries three coloured spans.
        assertEquals(3, info.getSpans(0, info.length(), ForegroundColorSpan.class).length);
        QuestionsTable questions = new QuestionsTable(new FAQFwDBHelper(main).getWritableDatabase());
        // The bundled bank holds 24 questions.
        assertEquals(24, questions.getAllQuestionsCount());

        // A second launch over the same database must not import again, so the count stays at 24.
        start(MainActivity.class, new Intent());
        assertEquals(24, questions.getAllQuestionsCount());
    }

    @Test
    public void levelSpinnerListsTheLevelsSortedAndSavesThePick() {
        MainActivity main = launch();
        Spinner spinner = main.findViewById(R.id.spinner);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Level 1", spinner.getAdapter().getItem(0));
        assertEquals("Level 2", spinner.getAdapter().getItem(1));

        // The pick is saved by the selection listener, which runs once the main looper is drained.
        spinner.setSelection(1);
        settle();
        // The prefs helper is bound to a context before it is read.
        FaqFwPrefUtils.setContext(main);
        assertEquals("Level 2", FaqFwPrefUtils.getCurrentLevel());
        assertEquals(1, FaqFwPrefUtils.getCurrentLevelPosition());

        // Clicking the surrounding layout opens the spinner's dropdown, which shows up as a popup
        // window that is showing.
        main.findViewById(R.id.spinnerLayoutId).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws InterruptedException {
        MainActivity main = launch();
        String pressAgain = main.getString(R.string.pressAgainMsg);

        // The first press only shows the toast.
        main.onBackPressed();
        assertEquals(pressAgain, ShadowToast.getTextOfLatestToast());
        // The window is read off the wall clock, which the test can't move.
        Thread.sleep(3100);
        ShadowToast.reset();
        // Once the window has passed, this press counts as a first press again, so it shows the
        // toast and does not leave.
        main.onBackPressed();
        assertEquals(pressAgain, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Straight after, a second press within the window finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
