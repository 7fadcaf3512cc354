/*
 * Starts activity class cls from the given context, with every entry of bundle copied into the
 * Intent's extras.
 */
package com.belnonix.dispatch.widget.photospicker.photoselector.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommonUtils {
    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(new Intent(context, cls).putExtras(bundle));
    }
}
