package com.evbelor.world.custom.arrays;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evbelor.world.custom.views.AutofitTextViewWithFont;

/**
 * One side menu row: its texts, its icon and the views it is shown in.
 */
public class MenuArray {

    public String title, menuText;
    public int icon;
    public RelativeLayout layout_main;
    public ImageView imageview_icon;
    public AutofitTextViewWithFont textview_autofit;
}
