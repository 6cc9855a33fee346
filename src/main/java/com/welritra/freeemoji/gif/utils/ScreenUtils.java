/*
 * Reaches an activity's default display through its window manager to measure the screen's width.
 */
package com.welritra.freeemoji.gif.utils;

import android.app.Activity;

public class ScreenUtils {
    /**
     * The width of the activity's display in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }
}
