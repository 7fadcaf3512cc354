// Stand-in for Umeng Share (com.umeng.socialize): image given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String imageUrl) {
        mUrl = imageUrl;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
