/*
 * Runs every job test once for each parameter (Html31298, Html31302 and Html31306), and most tests
 * start their screen with a launcher intent through Screens. Tests reach the WebView and its
 * clients through Robolectric shadows and call the client callbacks directly. They then read the
 * effect from the Refresh view, the title, dialogs, toasts, history or reload counts. base is the
 * screen's asset folder URL, and the tests use it to build page URLs.
 */
package com.dalvelia.class9science.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens' jobs, run on one screen of each family, as the launcher or a caller starts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenJobsTest {

    /**
     * The {0} pattern labels each run with its screen class. Each array row becomes one
     * constructor argument.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                { Html31298.class }, { Html31302.class }, { Html31306.class } });
    }

    private final Class<? extends SherlockActivity> screenClass;
    private final String base;

    public ScreenJobsTest(Class<? extends SherlockActivity> screenClass) {
        this.screenClass = screenClass;
        this.base = "file:///android_asset/" + screenClass.getSimpleName() + "/";
    }

    /**
     * Screens.launch also idles the main looper, so the action bar's menu, Refresh included,
     * exists before a test looks for it.
     */
    private ActivityController<? extends SherlockActivity> launch() {
        return Screens.launch(screenClass, Screens.launcherIntent(screenClass));
    }

    /**
     * Read back from the WebView's shadow, so the tests call the same client object the screen
     * installed.
     */
    private WebChromeClient chromeClient(Activity screen) {
        return shadowOf(Screens.webView(screen)).getWebChromeClient();
    }

    @Test
    public void namedPageLoadsFromTheScreensAssetFolder() {
        // The named page /p.html ends up at base + p.html, so the leading slash joins the folder
        // without doubling.
        Intent intent = Screens.launcherIntent(screenClass).putExtra(Screens.NAVIGATION_PAGE, "/p.html");
        assertEquals(base + "p.html", Screens.loadedUrl(Screens.launch(screenClass, intent).get()));
    }

    @Test
    public void savedStateIsRestoredWhenNoPageIsNamed() {
        // No extra and an empty extra both count as no named page, so each run must restore
        // history rather than load a page.
        for (Intent intent : new Intent[] { Screens.launcherIntent(screenClass),
                Screens.launcherIntent(screenClass).putExtra(Screens.NAVIGATION_PAGE, "") }) {
            ActivityController<? extends SherlockActivity> controller = Screens.launch(screenClass, intent);
            WebView webView = Screens.webView(controller.get());
            // Two entries make b.html current with a.html behind it, which is what canGoBack
            // checks after recreation.
            shadowOf(webView).pushEntryToHistory(base + "a.html");
            shadowOf(webView).pushEntryToHistory(base + "b.html");
            Bundle saved = new Bundle();
            controller.saveInstanceState(saved);
            // The saved bundle must hold the view hierarchy state; recreate then rebuilds the
            // screen from what was saved.
            assertNotNull(saved.getBundle("android:viewHierarchyState"));

            controller.recreate();
            WebView restored = Screens.webView(controller.get());
            assertEquals(base + "b.html", restored.getUrl());
            assertTrue(restored.canGoBack());
        }
    }

    @Test
    public void linksStayAndRefreshShowsProgressWhileLoading() {
        Activity screen = launch().get();
        WebView webView = Screens.webView(screen);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // False means the WebView loads the link itself rather than handing it elsewhere.
        assertFalse(client.shouldOverrideUrlLoading(webView, base + "b.html"));

        // Progress is read through the Refresh view, which is a ProgressBar only while a page is
        // loading.
        client.onPageStarted(webView, base + "b.html", null);
        assertTrue(Screens.refreshShowsProgress(screen));
        client.onPageFinished(webView, base + "b.html");
        assertFalse(Screens.refreshShowsProgress(screen));

        // The chrome client drives the same view: 40 is under 100 and shows progress, while 100
        // hides it.
        chromeClient(screen).onProgressChanged(webView, 40);
        assertTrue(Screens.refreshShowsProgress(screen));
        chromeClient(screen).onProgressChanged(webView, 100);
        assertFalse(Screens.refreshShowsProgress(screen));
    }

    @Test
    public void pageStillLoadingWhenTheMenuAppearsShowsProgress() {
        // Built by hand so that onPageStarted fires after create but before the menu is built. The
        // test then checks that the menu, once built, still shows progress.
        ActivityController<? extends SherlockActivity> controller =
                Robolectric.buildActivity(screenClass, Screens.launcherIntent(screenClass)).create();
        WebView webView = Screens.webView(controller.get());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, base + "index.html", null);

        controller.start().postCreate(null).resume().visible();
        // Idling lets the action bar build its menu before Refresh is read.
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.refreshShowsProgress(controller.get()));
    }

    @Test
    public void pageTitleBecomesTheScreensTitle() {
        SherlockActivity screen = launch().get();
        // The page title must reach both the activity's title and the ActionBarSherlock bar's
        // title.
        chromeClient(screen).onReceivedTitle(Screens.webView(screen), "Atoms and Molecules");
        assertEquals("Atoms and Molecules", screen.getTitle().toString());
        assertEquals("Atoms and Molecules", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void scriptDialogsAnswerTheScript() {
        Activity screen = launch().get();
        WebView webView = Screens.webView(screen);
        // confirmed records the result of each confirm. The cancel cases check wasCancelled, and
        // they also check that the list did not grow.
        final List<Boolean> confirmed = new ArrayList<Boolean>();
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
                confirmed.add(result.getResult());
            }
        };

        // True means the client shows its own dialog and the script waits for the answer.
        assertTrue(chromeClient(screen).onJsAlert(webView, base, "Hello", new JsResult(receiver)));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hello", shadowOf(alert).getMessage().toString());
        // The alert cannot be cancelled and its negative button is gone, so only the positive
        // button answers it.
        assertFalse(shadowOf(alert).isCancelable());
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog deliver the click before the list is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(true), confirmed);

        assertTrue(chromeClient(screen).onJsConfirm(webView, base, "Sure?", new JsResult(receiver)));
        assertEquals("Sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(true, true), confirmed);

        // Pressing Cancel must cancel this result and leave the list at two confirms.
        JsResult declined = new JsResult(receiver);
        chromeClient(screen).onJsConfirm(webView, base, "Sure?", declined);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(declined).wasCancelled());
        assertEquals(Arrays.asList(true, true), confirmed);

        JsResult dismissed = new JsResult(receiver);
        chromeClient(screen).onJsConfirm(webView, base, "Sure?", dismissed);
        // Back cancels the confirm dialog, and the client's cancel listener turns that into
        // result.cancel.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(dismissed).wasCancelled());
    }

    @Test
    public void locationIsGrantedWithoutBeingRemembered() {
        Activity screen = launch().get();
        final List<Object> answer = new ArrayList<Object>();
        // The callback records exactly what the client passes: the origin, the allow flag and the
        // retain flag.
        chromeClient(screen).onGeolocationPermissionsShowPrompt("file://",
                (origin, allow, retain) -> answer.addAll(Arrays.asList(origin, allow, retain)));
        assertEquals(Arrays.<Object>asList("file://", true, false), answer);
    }

    @Test
    public void downloadShowsTheScreensNotice() {
        Activity screen = launch().get();
        // The toast text must be the screen's own string, named after its simple class name plus
        // _downloadstart_content.
        shadowOf(Screens.webView(screen)).getDownloadListener()
                .onDownloadStart(base + "notes.pdf", "agent", "", "application/pdf", 10);
        int notice = screen.getResources().getIdentifier(
                screenClass.getSimpleName() + "_downloadstart_content", "string", screen.getPackageName());
        assertEquals(screen.getString(notice), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends a key down and then a key up, as a real press of back does.
     */
    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backStepsThroughHistoryThenLeaves() {
        Activity screen = launch().get();
        WebView webView = Screens.webView(screen);
        shadowOf(webView).pushEntryToHistory(base + "a.html");
        shadowOf(webView).pushEntryToHistory(base + "b.html");

        // The first back steps the WebView from b.html to a.html, and the screen stays open.
        pressBack(screen);
        assertEquals(base + "a.html", webView.getUrl());
        assertFalse(screen.isFinishing());

        // With no history left, the second back finishes the screen and the URL stays at a.html.
        pressBack(screen);
        assertEquals(base + "a.html", webView.getUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refreshReloadsThePage() {
        Activity screen = launch().get();
        // A single click on the Refresh view must reload exactly once.
        screen.findViewById(R.id.refresh).performClick();
        assertEquals(1, shadowOf(Screens.webView(screen)).getReloadInvocations());
    }

    @Test
    public void aboutShowsTheAboutDialogAndOtherItemsFallThrough() {
        Activity screen = launch().get();
        // Home is not handled, so clickMenuItem returns false and no dialog opens; items other
        // than About fall through.
        assertFalse(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertNull(ShadowDialog.getLatestDialog());

        assertTrue(screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.about, 0));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(screen.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        // The message is about_version formatted with the package's version name, and it must read
        // Version 1.0.
        assertEquals("Version 1.0", shadowOf(about).getMessage().toString());
    }

    @Test
    public void pauseAndResumeReachTheWebView() {
        ActivityController<? extends SherlockActivity> controller = launch();
        WebView webView = Screens.webView(controller.get());
        // The WebView is resumed by launch, and it is paused only once controller.pause runs.
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        assertFalse(shadowOf(webView).wasOnPauseCalled());
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
    }

    @Test
    public void actionBarTakesTheClassicOptionsAndItsThemeAgainAtStart() {
        ActivityController<? extends SherlockActivity> controller = launch();
        ActionBar actionBar = controller.get().getSupportActionBar();
        // Only the home and title flags may be set, so home-as-up and the other options stay off.
        assertEquals(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE, actionBar.getDisplayOptions());

        // A red background set from outside must be replaced after the restart, which shows that
        // the theme is applied again on start.
        ColorDrawable elsewhere = new ColorDrawable(Color.RED);
        actionBar.setBackgroundDrawable(elsewhere);
        controller.pause().stop().restart().start();
        // The bar's background is read by reflection from the platform's action_bar_container
        // view, and it must no longer be the red drawable.
        View container = controller.get().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        assertNotSame(elsewhere, ReflectionHelpers.getField(container, "mBackground"));
    }
}
