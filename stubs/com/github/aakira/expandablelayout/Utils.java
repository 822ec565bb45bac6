/*
 * Stand-in for the expandable-layout library (com.github.aakira), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Utils {
    private Utils() {
    }

    /**
     * An interpolator by number: 0 linear, 1 accelerate, 2 decelerate, 3 and up accelerate then
     * decelerate, with a stronger ease the higher the number.
     */
    public static TimeInterpolator createInterpolator(int type) {
        switch (type) {
            case 0:
                return new LinearInterpolator();
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new DecelerateInterpolator();
            default:
                return type == 3 ? new AccelerateDecelerateInterpolator()
                        : new DecelerateInterpolator(type / 2f);
        }
    }
}
