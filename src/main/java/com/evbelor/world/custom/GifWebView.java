/*
 * A WebView that loads the given string as a URL when it is constructed.
 */
package com.evbelor.world.custom;

import android.content.Context;
import android.webkit.WebView;

public class GifWebView extends WebView {

    public GifWebView(Context context, String html) {
        super(context);
        loadUrl(html);
    }
}
