/*
 * Sorts each scroll into one of three listener calls by comparing the vertical offset with the
 * scaled content height. Nothing is reported while no listener is set.
 */
package com.belnonix.dispatch.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports whether a scroll left it at the top, at the end or in between.
 */
public class ScrollWebView extends WebView {
    private OnScrollChangeListener mListener;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        // getContentHeight is in CSS pixels, so it is multiplied by the scale to compare with view
        // pixels; for example, 1000 at scale 2.0 gives 2000.
        float contentHeight = getContentHeight() * getScale();
        // Top is checked before end, so content shorter than the view reports onPageTop at t = 0.
        if (t == 0) {
            mListener.onPageTop(l, t, oldl, oldt);
        } else if (getHeight() + t >= contentHeight - 1) {
            mListener.onPageEnd(l, t, oldl, oldt);
        } else {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
