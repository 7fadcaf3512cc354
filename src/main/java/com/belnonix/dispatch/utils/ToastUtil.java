/*
 * Shows a short toast through the application context from App, which must already be set.
 */
package com.belnonix.dispatch.utils;

import android.widget.Toast;

import com.belnonix.dispatch.app.App;

public class ToastUtil {
    public static void showShortToast(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
