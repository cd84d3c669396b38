/*
 * Launches Html31298 with a page named in the NAVIGATION_PAGE extra and compares that name with
 * the URL its WebView last loaded.
 */
package com.dalvelia.class9science.notes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which named pages Html31298..Html31301 accept: a ".." segment sends them to their own page. */
@RunWith(RobolectricTestRunner.class)
public class NavigationPageTest {

    private static String open(String page) {
        Intent intent = Screens.launcherIntent(Html31298.class).putExtra(Screens.NAVIGATION_PAGE, page);
        return Screens.loadedUrl(Screens.launch(Html31298.class, intent).get());
    }

    @Test
    public void pathsLeavingTheAssetFolderFallBackToTheScreensPage() {
        String fallback = "file:///android_asset/Html31298/index.html";
        // The plain, the percent-encoded (%2E%2E) and the backslash forms of a parent segment each
        // count as leaving the folder.
        assertEquals(fallback, open("/../secret.html"));
        assertEquals(fallback, open("/a/%2E%2E/b.html"));
        assertEquals(fallback, open("/a\\..\\b.html"));
    }

    @Test
    public void onlyThePathBeforeTheEarlierOfQueryAndFragmentCounts() {
        String prefix = "file:///android_asset/Html31298";
        // The ../ follows a ? or a #, so the path itself stays inside and the URL is kept as
        // given. In p..html the dots sit inside a file name, not in a segment of their own.
        assertEquals(prefix + "/p.html?/../#x", open("/p.html?/../#x"));
        assertEquals(prefix + "/p.html#/../?x", open("/p.html#/../?x"));
        assertEquals(prefix + "/sub/p..html", open("/sub/p..html"));
    }
}
