package com.dalvelia.class9science.notes;

import android.content.Context;

/**
 * Finds the app's style resources by name.
 */
public class StyleResolver {

    /** Returns the id of the app's style called name, or 0 where there is none. */
    public int resolve(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
