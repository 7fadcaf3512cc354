/*
 * Checks that clicking each of the five buttons in mLayTabs starts that tab's activity, makes it
 * the current one and marks the button selected, and that MainActivity.setSelect returns to the
 * first tab.
 */
package com.belnonix.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;

public class MainActivityTest extends DispatchHarness {

    @Test
    public void opensEachOfTheFiveTabsAndGoesBackToTheFirst() throws Exception {
        loginNewUser("13800000001", "abc123");
        MainActivity main = startMain();
        ViewGroup tabs = main.findViewById(R.id.mLayTabs);
        for (int i = 0; i < 5; i++) {
            tabs.getChildAt(i).performClick();
            // Button i belongs to the activity named tab(i + 1).
            Activity tab = main.getLocalActivityManager().getActivity("tab" + (i + 1));
            assertTrue(tab != null && !tab.isFinishing());
            assertEquals("tab" + (i + 1), main.getLocalActivityManager().getCurrentId());
            assertTrue(tabs.getChildAt(i).isSelected());
        }
        main.setSelect();
        assertEquals("tab1", main.getLocalActivityManager().getCurrentId());
    }
}
