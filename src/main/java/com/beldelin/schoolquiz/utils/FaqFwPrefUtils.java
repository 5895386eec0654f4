/*
 * Reads and writes quiz settings and progress in one private shared preferences file, through
 * static getters and setters over a single static SharedPreferences handle. setContext must run
 * before any other method, since it is the only place where that handle and the Context are
 * assigned. Each setter writes one key with apply(). When the handle is absent, each getter logs a
 * warning through the stored Context and returns a fixed default instead of reading.
 */
package com.beldelin.schoolquiz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.beldelin.schoolquiz.R;

import java.util.Set;

public class FaqFwPrefUtils {

    /**
     * Set only by setContext and reused by every accessor; calling setContext again replaces both
     * static fields.
     */
    private static SharedPreferences sharedPreferences;
    private static Context context;

    public static void setContext (Context cntx)
    {
        context = cntx;
        sharedPreferences = context.getSharedPreferences(FaqFwConsts.FAQFW_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Fallback for both the question count and the minutes when the key is absent or the handle is
     * unset, so a fresh install reads 5 questions and 5 minutes.
     */
    public static final int DEFAULT_VALUE = 5;

    public static void setQNumbers(int value)
    {
        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a getter called right after sees the new value.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(FaqFwConsts.Q_NUMBERS, value);
            editor.apply();
        }
    }

    public static void setQTimeMinutes(int value)
    {
        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(FaqFwConsts.QTIME_MINUTES, value);
            editor.apply();
        }
    }

    public static int getQNumbers()
    {
        int result = DEFAULT_VALUE;

        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            result = sharedPreferences.getInt(FaqFwConsts.Q_NUMBERS, DEFAULT_VALUE);
        }
        return result;
    }

    public static int getQTimeMinutes()
    {
        int result = DEFAULT_VALUE;

        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            result = sharedPreferences.getInt(FaqFwConsts.QTIME_MINUTES, DEFAULT_VALUE);
        }

        return result;
    }

    /**
     * Unlike the minutes getter, the default here is 0, not DEFAULT_VALUE.
     */
    public static long getQTimeSeconds()
    {
        long result = 0;

        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            // The seconds key is kept as a long, unlike the int keys; reading it with getInt would
            // throw ClassCastException, so the setter and getter must keep the same type.
            result = sharedPreferences.getLong(FaqFwConsts.QTIME_SECONDS, 0);
        }

        return result;
    }

    public static void setQTimeSeconds(long value)
    {
        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(FaqFwConsts.QTIME_SECONDS, value);
            editor.apply();
        }
    }

    public static void setSelectedSections(Set<String> value)
    {
        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // An empty set is stored as an empty set, which the getter then returns instead of
            // null.
            editor.putStringSet(FaqFwConsts.SELECTED_SECTIONS, value);
            editor.apply();
        }
    }

    public static Set<String> getSelectedSections()
    {
        Set<String> result = null;

        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            // Returns null both when the handle is unset and when no sections were saved, so
            // callers must handle null.
            result = sharedPreferences.getStringSet(FaqFwConsts.SELECTED_SECTIONS, null);
        }

        return result;
    }


    public static void setCurrentSection(String value)
    {
        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(FaqFwConsts.CURRENT_SECTION, value);
            editor.apply();
        }
    }

    public static String getCurrentSection()
    {
        String result = null;

        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            // Null means no current section was saved or the handle is unset; the level getter
            // below follows the same rule.
            result = sharedPreferences.getString(FaqFwConsts.CURRENT_SECTION, null);
        }

        return result;
    }


    public static void setCurrentLevel(String value)
    {
        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(FaqFwConsts.CURRENT_LEVEL, value);
            editor.apply();
        }
    }

    public static String getCurrentLevel()
    {
        String result = null;

        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            result = sharedPreferences.getString(FaqFwConsts.CURRENT_LEVEL, null);
        }

        return result;
    }


    public static void setCurrentLevelPosition(int value)
    {
        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(FaqFwConsts.CURRENT_LEVEL_POSITION, value);
            editor.apply();
        }
    }

    public static int getCurrentLevelPosition()
    {
        int result = 0;

        if (sharedPreferences == null)
        {
            Log.w(context.getString(R.string.FAQFW_CODE),context.getString(R.string.prefContextMsg));
        }
        else {
            // Position 0 is both the default and a possible stored value, so a caller can't tell
            // an unsaved position from a saved first position.
            result = sharedPreferences.getInt(FaqFwConsts.CURRENT_LEVEL_POSITION, 0);
        }

        return result;
    }
}
