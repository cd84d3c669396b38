/*
 * Stand-in for the ad network's banner positions: the screens only ask for none.
 */
package com.dalvelia.class9science.notes;

public enum BannerPosition {
    NONE
}
