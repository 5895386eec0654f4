/*
 * Drives the settings screens through their views, using the launch, start, follow and settle
 * helpers of AppTestBase. One test opens SettingsActivity from the main screen, drags both seek
 * bars and checks the labels and the values FaqFwPrefUtils saves. The other opens SectionsActivity
 * from the settings screen and checks that ticking sections changes the saved sections and, after
 * the main screen resumes, the levels its spinner offers.
 */
package com.beldelin.schoolquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldelin.schoolquiz.dbutils.FAQFwDBHelper;
import com.beldelin.schoolquiz.dbutils.tables.QuestionsTable;
import com.beldelin.schoolquiz.utils.FaqFwPrefUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

public class SettingsActivityTest extends AppTestBase {

    private SettingsActivity openSettings(MainActivity main) {
        main.findViewById(R.id.settingsButton).performClick();
        return follow(main, SettingsActivity.class).get();
    }

    /** Drags the bar to progress and lets go, as a user would. */
    private static void drag(SeekBar bar, int progress) {
        // Calling the start and stop callbacks around setProgress mirrors a real drag, so
        // whichever SeekBar callback the activity uses is reached.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void seekBarsShowAndSaveCountAndMinutesNeverBelowOne() {
        SettingsActivity settings = openSettings(launch());
        SeekBar questions = settings.findViewById(R.id.seekBar);
        TextView questionsLabel = settings.findViewById(R.id.noOfQuestionsSelectedTextView);
        SeekBar minutes = settings.findViewById(R.id.seekBar2);
        TextView minutesLabel = settings.findViewById(R.id.timeInMinutesSelectedTextView);
        // Labels read value over maximum: 50 questions, 60 minutes.
        assertEquals("5/50", questionsLabel.getText().toString());
        assertEquals("5/60", minutesLabel.getText().toString());
        // Dragging to the current value 5 keeps labels and saved values at 5.
        drag(questions, 5);
        drag(minutes, 5);
        assertEquals("5/50", questionsLabel.getText().toString());
        assertEquals(5, FaqFwPrefUtils.getQNumbers());
        assertEquals(5, FaqFwPrefUtils.getQTimeMinutes());

        drag(questions, 12);
        // Zero minutes is pushed back to 1 on the bar itself, then shown and saved as 1.
        drag(minutes, 0);
        assertEquals("12/50", questionsLabel.getText().toString());
        assertEquals(1, minutes.getProgress());
        assertEquals("1/60", minutesLabel.getText().toString());
        assertEquals(12, FaqFwPrefUtils.getQNumbers());
        assertEquals(1, FaqFwPrefUtils.getQTimeMinutes());

        // Zero questions is shown and saved as 1; the bar's own progress is not checked.
        drag(questions, 0);
        assertEquals("1/50", questionsLabel.getText().toString());
        assertEquals(1, FaqFwPrefUtils.getQNumbers());

        settings.findViewById(R.id.backImageViewId).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void sectionsSaveEachClickFallBackToAllAndSteerTheLevels() {
        ActivityController<MainActivity> mainController = start(MainActivity.class, new android.content.Intent());
        MainActivity main = mainController.get();
        // Adds a Level 3 Music question straight to the database before the settings screens read
        // it.
        new QuestionsTable(new FAQFwDBHelper(main).getWritableDatabase())
                .insertQuestion("Music", "Q", "a", "b", "c", "d", "e", "A", "x", "Level 3");
        SettingsActivity settings = openSettings(main);
        // SettingsActivity reuses the settingsButton id for the button that opens the sections
        // list.
        settings.findViewById(R.id.settingsButton).performClick();
        SectionsActivity sections = follow(settings, SectionsActivity.class).get();

        ListView list = sections.findViewById(R.id.listView);
        // Makes the ListView create its rows so they can be inspected.
        shadowOf(list).populateItems();
        // Four sections, all ticked: Music from the row above plus Science, Geography and History
        // already in the data.
        assertEquals(4, list.getChildCount());
        CheckBox music = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.sectionCheckBoxId);
            assertTrue(box.isChecked());
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.sectionTextId)).getText().toString();
            if (name.equals("Music")) {
                music = box;
            }
        }

        // Position 2 is the third level; Music holds the only Level 3 question, so unticking it
        // leaves two levels and the current level is expected to become Level 2.
        FaqFwPrefUtils.setCurrentLevelPosition(2);
        music.performClick();
        assertFalse(music.isChecked());
        assertEquals(new HashSet<>(Arrays.asList("Science", "Geography", "History")),
                FaqFwPrefUtils.getSelectedSections());
        // Pausing and resuming the main screen lets its spinner reflect the new sections.
        mainController.pause().resume();
        settle();
        Spinner levels = main.findViewById(R.id.spinner);
        assertEquals(2, levels.getAdapter().getCount());
        assertEquals("Level 2", FaqFwPrefUtils.getCurrentLevel());

        // Unticking every remaining section shows sectionsMsg as a toast and falls back to all
        // four, bringing Level 3 back as the third item.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.sectionCheckBoxId);
            if (box.isChecked()) {
                box.performClick();
            }
        }
        assertEquals(sections.getString(R.string.sectionsMsg), ShadowToast.getTextOfLatestToast());
        assertEquals(4, FaqFwPrefUtils.getSelectedSections().size());
        mainController.pause().resume();
        settle();
        assertEquals(3, levels.getAdapter().getCount());
        assertEquals("Level 3", levels.getAdapter().getItem(2));

        sections.findViewById(R.id.backImageViewId).performClick();
        assertTrue(sections.isFinishing());
    }
}
