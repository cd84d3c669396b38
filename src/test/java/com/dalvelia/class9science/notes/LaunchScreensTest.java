/*
 * Asks the package manager for this package's launcher entries and starts each one by reflection
 * through Screens.launch. For each screen it then checks the loaded URL against the screen's
 * string resource and asset folder, finds the Refresh view and opens the About dialog.
 */
package com.dalvelia.class9science.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.List;

/**
 * The app's start: opens every screen that the manifest offers the launcher, as the launcher
 * does, and checks that it shows its bundled page with Refresh and About in its action bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {

    @Test
    public void eachScreenOpensItsBundledPageFromTheLauncher() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName);
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(query, 0);
        // Exactly 11 launcher entries are expected, so adding or removing a launcher activity in
        // the manifest means changing this count.
        assertEquals(11, entries.size());

        for (ResolveInfo entry : entries) {
            String name = entry.activityInfo.name;
            // Copying the query keeps ACTION_MAIN, the launcher category and the package, and only
            // the target class is added.
            Intent launch = new Intent(query).setClassName(packageName, name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(name);
            Activity screen = Screens.launch(screenClass, launch).get();
            String simpleName = screenClass.getSimpleName();

            // The resource name is built from the simple class name; for example, Html31302 looks
            // up Html31302_webview_content.
            int page = screen.getResources().getIdentifier(
                    simpleName + "_webview_content", "string", packageName);
            String url = Screens.loadedUrl(screen);
            assertEquals(screen.getString(page), url);
            String prefix = "file:///android_asset/" + simpleName + "/";
            assertTrue(url, url.startsWith(prefix));
            InputStream asset = screen.getAssets().open(simpleName + "/" + url.substring(prefix.length()));
            assertTrue(asset.read() >= 0);
            asset.close();

            assertNotNull(name, screen.findViewById(R.id.refresh));
            // Fires the About item through the options panel; true means the screen handled it.
            assertTrue(name, screen.getWindow().performPanelIdentifierAction(
                    Window.FEATURE_OPTIONS_PANEL, R.id.about, 0));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Dismissed before the next screen starts, so no About dialog stays open across
            // iterations.
            ShadowDialog.getLatestDialog().dismiss();
            System.out.println(simpleName + " shows " + url + " with Refresh and About");
        }
    }
}
