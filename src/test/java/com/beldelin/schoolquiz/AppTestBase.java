/*
 * Base for the Robolectric tests. AsyncTasks go to a paused executor, so background work runs only
 * when a test calls settle, which then drains the main looper to deliver the results. start builds
 * an activity through its full setup and settles it. follow checks which activity the previous one
 * launched, then starts a fresh instance with the same intent.
 */
package com.beldelin.schoolquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app's AsyncTasks when a test settles, and hands each started activity on as the system
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void pinAsyncTasks() {
        // Set before each test, so tasks queued while an activity is being created wait for settle
        // instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the waiting background work, then what it posted to the main thread. */
    protected void settle() {
        // Background work goes first, since finished tasks post their results to the main thread,
        // and the idle then runs those.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        settle();
        return controller;
    }

    /** Starts the main screen, which imports the question bank on the first launch. */
    protected MainActivity launch() {
        return start(MainActivity.class, new Intent()).get();
    }

    /** Asserts that from started the given activity, then starts it with that intent. */
    protected <T extends Activity> ActivityController<T> follow(Activity from, Class<T> activity) {
        // Takes the next queued intent off the list, so each launch can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return start(activity, intent);
    }
}
