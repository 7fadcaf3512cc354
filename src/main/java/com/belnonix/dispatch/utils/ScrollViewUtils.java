/*
 * Jumps the given ScrollView to its top-left corner without animation.
 */
package com.belnonix.dispatch.utils;

import android.widget.ScrollView;

public class ScrollViewUtils {
    public static void scrollToTop(ScrollView scrollView) {
        scrollView.scrollTo(0, 0);
    }
}
