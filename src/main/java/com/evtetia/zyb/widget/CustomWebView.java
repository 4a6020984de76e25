package com.evtetia.zyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that the agreement pages load in.
 */
public class CustomWebView extends WebView {

    /**
     * Layout inflation calls this two-argument constructor, so a layout that names this view
     * cannot be inflated without it.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
