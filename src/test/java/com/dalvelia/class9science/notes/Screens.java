package com.dalvelia.class9science.notes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts screens as the launcher does and reads back what they show. */
final class Screens {

    static final String NAVIGATION_PAGE = "com.dalvelia.class9science.notes.NAVIGATION_PAGE";

    private Screens() {
    }

    static Intent launcherIntent(Class<? extends Activity> screen) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dalvelia.class9science.notes", screen.getName());
    }

    /** Creates, starts, resumes and shows the screen, then lets its action bar build the menu. */
    static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static WebView webView(Activity screen) {
        return (WebView) screen.findViewById(R.id.webView1);
    }

    static String loadedUrl(Activity screen) {
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    /** Whether the Refresh item in the action bar shows the indeterminate progress view. */
    static boolean refreshShowsProgress(Activity screen) {
        return screen.findViewById(R.id.refresh) instanceof ProgressBar;
    }
}
