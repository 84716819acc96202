/*
 * Sends one of two implicit broadcasts, a hide action or a show action, to whatever receivers are
 * registered for them. Nothing is returned or awaited.
 */
package com.dorrivan.ucut;

import android.content.Context;
import android.content.Intent;

public class AppUtil {
    private static final String HIDE_UTIL_VIEW = "com.dazzle.umind.floatview.hide";
    private static final String SHOW_UTIL_VIEW = "com.dazzle.umind.floatview.show";

    public static void hideUtillView(Context context){
        Intent intent = new Intent(HIDE_UTIL_VIEW);
        context.sendBroadcast(intent);
    }

    public static void showUtillView(Context context){
        Intent intent = new Intent(SHOW_UTIL_VIEW);
        context.sendBroadcast(intent);
    }
}
