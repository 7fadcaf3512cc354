// Stand-in for the webxh common library's StringUtil: null-safe string for JSON values.
package com.webxh.common.tool;

public class StringUtil {

    public static String getString(String str) {
        return str == null || str.equals("null") ? "" : str;
    }
}
