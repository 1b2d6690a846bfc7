package com.evbelor.world.custom.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Frame whose text views shrink their text to fit their width.
 */
public class AutofitLayout extends me.grantland.widget.AutofitLayout {

    public AutofitLayout(Context context) {
        super(context);
    }

    public AutofitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
