// Stand-in for Umeng Share (com.umeng.socialize): no social app is installed here, so share()
// logs what it was handed and reports onStart, then onError naming the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        Log.i("ShareAction", mActivity.getClass().getSimpleName() + " shares to " + mPlatform + ": " + mWeb);
        mListener.onStart(mPlatform);
        mListener.onError(mPlatform, new IllegalStateException("no " + mPlatform + " client installed"));
    }
}
