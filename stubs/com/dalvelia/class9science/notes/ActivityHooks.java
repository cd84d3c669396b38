/*
 * Stand-in for the ad network's activity hooks. There is no ad network here: the lifecycle hooks
 * do nothing and no banner is attached.
 */
package com.dalvelia.class9science.notes;

import android.app.Activity;
import android.widget.LinearLayout;

public final class ActivityHooks {

    private ActivityHooks() {
    }

    public static void onBackPressed(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    /** A banner at BannerPosition.NONE, or with no ad network, attaches nothing to layout. */
    public static void attachBanner(Activity activity, LinearLayout layout, BannerPosition position) {
    }
}
