/*
 * Reports the device's screen size class, density bucket and pixel dimensions as strings or ints.
 * Each method reads the given Context on its own, and no state is shared between them. The
 * resolution, width and height methods all take their numbers from Display.getMetrics on the
 * default display of the context's window service.
 */
package com.beldelin.schoolquiz.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class DeviceInfo {

    public static String getScreenSize (Context context)
    {
        String screenSize = "";

        // Masking leaves only the size bits of screenLayout, so other layout flags don't affect
        // the switch.
        int screen = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screen)
        {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = "normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = "large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = "small";
                break;
            // Extra-large and undefined sizes both land here as "notsupported".
            default:
                screenSize = "notsupported";
        }

        return screenSize;
    }

    public static String getDensity (Context context)
    {
        // Stays "hdpi" when the context is not an AppCompatActivity, because the metrics are only
        // read through an activity's window manager.
        String density= "hdpi";

        DisplayMetrics metrics = new DisplayMetrics();

        if (context instanceof AppCompatActivity)
        {
            AppCompatActivity activity = (AppCompatActivity) context;

            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Each branch takes the first standard bucket whose upper bound the dpi doesn't
            // exceed: 120, 160, 240 or 320. For example, 213 gives "hdpi", 320 gives "xdpi" and
            // 480 gives "xxdpi".
            if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {
                density = "ldpi";
            } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
                density = "mdpi";
            } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                density = "hdpi";
            } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
                density = "xdpi";
            } else {
                density = "xxdpi";
            }
        }

        return density;
    }


    public static String getScreenResolution (Context context)
    {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);



        // For a 1080 by 1920 display this returns "{1080,1920}", width first.
        return "{"+outMetrics.widthPixels+","+outMetrics.heightPixels+"}";

    }

    public static int getScreenWidth(Context context)
    {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

}
