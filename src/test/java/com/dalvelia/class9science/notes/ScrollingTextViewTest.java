/*
 * Checks under Robolectric that ScrollingTextView starts its marquee without real focus, and keeps
 * it running after losing view and window focus. The test builds a single-line marquee view in a
 * small layout and makes the window visible. It then idles the main looper and reads TextView's
 * private marquee state through reflection.
 */
package com.dalvelia.class9science.notes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** ScrollingTextView keeps a marquee scrolling without real focus. */
@RunWith(RobolectricTestRunner.class)
public class ScrollingTextViewTest {

    private static boolean marqueeRunning(View view) {
        // A null mMarquee means no marquee was ever created, so it counts as not running.
        Object marquee = ReflectionHelpers.getField(view, "mMarquee");
        return marquee != null && (Boolean) ReflectionHelpers.callInstanceMethod(marquee, "isRunning");
    }

    @Test
    public void marqueeScrollsWithoutFocusAndKeepsScrollingWhenFocusIsLost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.singleLine, "true")
                .addAttribute(android.R.attr.ellipsize, "marquee")
                .addAttribute(android.R.attr.text, "Matter in our surroundings is made of tiny particles that move")
                .build();
        ScrollingTextView view = new ScrollingTextView(activity, attributes);
        // A 40-pixel width is far narrower than the text, so the line overflows and the marquee
        // has something to scroll.
        activity.setContentView(view, new ViewGroup.LayoutParams(40, 30));
        View window = activity.getWindow().getDecorView();
        // Robolectric leaves the app's window hidden, and a hidden TextView starts no marquee.
        window.getViewRootImpl().dispatchAppVisibility(true);
        // Idling lets queued layout and marquee start messages run before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // False hasFocus with true isFocused shows the view reports focus that the focus system
        // never gave it.
        assertFalse(view.hasFocus());
        assertTrue(view.isFocused());
        assertTrue(marqueeRunning(view));

        // Simulates losing both view focus and window focus, each of which could stop an ordinary
        // marquee.
        view.onFocusChanged(false, View.FOCUS_DOWN, null);
        window.dispatchWindowFocusChanged(false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(marqueeRunning(view));
    }
}
