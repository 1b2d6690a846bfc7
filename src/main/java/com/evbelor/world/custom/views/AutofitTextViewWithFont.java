package com.evbelor.world.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

/**
 * Text view whose text shrinks to fit its width, between its minimum and maximum text size.
 */
public class AutofitTextViewWithFont extends AutofitTextView {

    public AutofitTextViewWithFont(Context context) {
        super(context);
    }

    public AutofitTextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitTextViewWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
