package com.dalvelia.class9science.notes;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action bar's theme, display options and global items, shared by every screen.
 */
public final class ActionBarHelper {

    private ActionBarHelper() {
    }

    /** Returns the action-bar style of the activity's theme, or -1 where the theme has none. */
    public static int getThemeId(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[] { R.attr.actionBarStyle });
        int style = a.getResourceId(0, -1);
        a.recycle();
        return style;
    }

    /** Applies the action-bar style themeId when the screen is created. */
    public static void setup(Activity activity, ActionBar actionBar, int themeId) {
        applyTheme(actionBar, themeId);
    }

    /** Gives the action bar the background of the action-bar style themeId; -1 leaves it. */
    public static void applyTheme(ActionBar actionBar, int themeId) {
        if (actionBar == null || themeId == -1) {
            return;
        }
        // The native bar's styles hold android:background, the compatible bar's ActionBarSherlock's.
        TypedArray a = actionBar.getThemedContext().obtainStyledAttributes(themeId,
                new int[] { android.R.attr.background, R.attr.background });
        Drawable background = a.getDrawable(0);
        if (background == null) {
            background = a.getDrawable(1);
        }
        a.recycle();
        if (background != null) {
            actionBar.setBackgroundDrawable(background);
        }
    }

    /** Sets the display options that the style styleId holds, and home-as-up from the flag. */
    public static void applyStyle(ActionBar actionBar, boolean homeAsUp, int styleId) {
        Context context = actionBar.getThemedContext();
        TypedArray a = context.obtainStyledAttributes(styleId, new int[] { R.attr.displayOptions });
        actionBar.setDisplayOptions(a.getInt(0, actionBar.getDisplayOptions()));
        a.recycle();
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    /** Adds the items that every screen's action bar carries. */
    public static void inflateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.global_options_menu, menu);
    }

    /** Handles a global item: About shows dialog 0. Returns false for any other item. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.about) {
            activity.showDialog(0);
            return true;
        }
        return false;
    }
}
