/*
 * Stand-in for the ad network's banner set-up. There is no ad network here, so it sets up nothing.
 */
package com.dalvelia.class9science.notes;

import android.app.Activity;

public final class BannerHelper {

    private BannerHelper() {
    }

    public static void setup(Activity activity) {
    }
}
