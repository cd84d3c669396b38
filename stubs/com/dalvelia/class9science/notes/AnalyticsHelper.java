/*
 * Stand-in for the analytics service. There is no analytics service here: it logs the screen and
 * the name that it tracks, at start and at stop.
 */
package com.dalvelia.class9science.notes;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    /** The name each screen is tracked as, from start to stop. */
    private static final Map<String, String> tracked = new HashMap<String, String>();

    private AnalyticsHelper() {
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity.getLocalClassName());
    }

    public static void startTracking(Activity activity, String name) {
        tracked.put(activity.getLocalClassName(), name);
        Log.i(TAG, "start " + activity.getLocalClassName() + " as " + name);
    }

    public static void stopTracking(Activity activity) {
        String name = tracked.remove(activity.getLocalClassName());
        Log.i(TAG, "stop " + activity.getLocalClassName() + " as " + name);
    }
}
