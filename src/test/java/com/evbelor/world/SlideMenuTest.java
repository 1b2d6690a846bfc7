/*
 * Checks the slide menu activity. It covers the eight rows filled from the dictionary, the drawer
 * that the menu button opens and a picked row closes, and the arrow that marks the picked row. It
 * also covers the content's bottom margin that keeps it clear of the keyboard, with no idle layout
 * passes, and the language button that saves the other language and restarts the activity in it.
 * The drawer, the menu list and the content view are read from static fields of
 * SlideMenuViewController.
 */
package com.evbelor.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evbelor.world.custom.Global;
import com.evbelor.world.fragments.HomeFragment;
import com.evbelor.world.fragments.WebviewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

public class SlideMenuTest extends AppTestBase {

    /** Frames for a second; the host draws nothing, so the drawer's scroll is computed here as a draw would. */
    static void settle() {
        // 60 frames of 16 ms add up to 960 ms of animation time.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            // computeScroll is what advances the drawer on each drawn frame. Without this call the
            // drawer would never move here.
            SlideMenuViewController.mDrawerLayout.computeScroll();
        }
    }

    @Test
    public void eightRowsTheMenuButtonOpensTheDrawerWithEachRowLaidOutAndAPickedRowIsMarkedAndShown() throws Exception {
        SlideMenuViewController menu = menu(R.id.btn_eng);
        // The eight rows are Home plus the seven pages, in ROW_KEYS order.
        assertEquals(8, Global.menu_items.size());
        for (int i = 0; i < 8; i++) {
            assertEquals("en:" + ROW_KEYS[i], Global.menu_items.get(i).textview_autofit.getText().toString());
        }
        assertTrue(menu.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        // At the start Home, row 0, carries the arrow.
        assertEquals(R.drawable.arrow, shadowOf(Global.menu_items.get(0).imageview_icon.getDrawable()).getCreatedFromResId());

        menu.findViewById(R.id.btn_nav_left).performClick();
        settle();
        assertTrue(SlideMenuViewController.mDrawerLayout.isDrawerOpen(SlideMenuViewController.layout_menu));
        // each row is laid out 48dp high within the list, and the list fits its parent or scrolls in it
        LinearLayout list = SlideMenuViewController.layout_menu_items;
        View parent = (View) list.getParent();
        for (int i = 0; i < 8; i++) {
            View row = list.getChildAt(i);
            // dpToPx(48) converts the 48 dp row height at the host's density, so the check holds
            // whatever the density.
            assertEquals(Global.dpToPx(48), row.getHeight());
            assertTrue(row.getBottom() <= list.getHeight());
        }
        // The list either fits inside its parent, or the parent can still scroll down to the rows
        // below.
        assertTrue(list.getHeight() <= parent.getHeight() || parent.canScrollVertically(1));

        // Row 7 is contact_us.
        Global.menu_items.get(7).textview_autofit.performClick();
        settle();
        assertFalse(SlideMenuViewController.mDrawerLayout.isDrawerOpen(SlideMenuViewController.layout_menu));
        assertEquals("en:contact_us", text(menu, R.id.txt_heading));
        assertEquals(R.drawable.arrow, shadowOf(Global.menu_items.get(7).imageview_icon.getDrawable()).getCreatedFromResId());
        for (int i = 0; i < 7; i++) {
            // Every other row's icon is a BitmapDrawable with no bitmap, so only row 7 shows the
            // arrow.
            assertNull(((BitmapDrawable) Global.menu_items.get(i).imageview_icon.getDrawable()).getBitmap());
        }
        assertTrue(menu.getFragmentManager().findFragmentById(R.id.content_frame) instanceof WebviewFragment);
    }

    @Test
    public void thePageKeepsClearOfTheKeyboardAndASettledPageIsNotLaidOutAgain() throws Exception {
        SlideMenuViewController menu = menu(R.id.btn_eng);
        Global.menu_items.get(1).textview_autofit.performClick();
        settle();
        View content = SlideMenuViewController.layout_content_data_keyboard;
        // A one-element array lets the lambda count the passes.
        int[] passes = {0};
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> passes[0]++);
        // A full second of frames after settling triggers no layout pass, so the layout does not
        // keep asking for another one.
        settle();
        assertEquals(0, passes[0]);

        // the keyboard covers the window's lowest 300 px; of that, 23 dp are taken for the bars
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = content.getRootView().getHeight();
        // Making the display 300 px shorter than the window is how the keyboard is made to cover
        // its lowest 300 px.
        display.setHeight(height - 300);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // The margin is 300 minus dpToPx(23). If 23 dp were 23 px, it would be 277.
        assertEquals(300 - Global.dpToPx(23), ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).bottomMargin);
        display.setHeight(height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // With the full height back, the margin returns to 0.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).bottomMargin);
    }

    @Test
    public void theLanguageButtonReopensTheMenuInTheOtherLanguage() throws Exception {
        SlideMenuViewController menu = menu(R.id.btn_eng);
        // While English is active the language button shows btn_en.
        assertEquals(R.drawable.btn_en, drawable(menu, R.id.img_language));

        menu.findViewById(R.id.img_language).performClick();
        waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent restart = shadowOf(menu).getNextStartedActivity();
        assertEquals(SlideMenuViewController.class.getName(), restart.getComponent().getClassName());
        // The new language is written to the app cache before the restart, so the restarted
        // activity reads "ar".
        assertEquals("ar", Global.ReadFileFromAppCache(RuntimeEnvironment.getApplication(), "app_language"));

        // The restart intent is built into a fresh activity, as the system would do when starting
        // it.
        SlideMenuViewController arabic = Robolectric.buildActivity(SlideMenuViewController.class, restart).setup().get();
        assertEquals("ar:home", text(arabic, R.id.txt_heading));
        assertEquals("ar:contact_us", Global.menu_items.get(7).textview_autofit.getText().toString());
        assertEquals(R.drawable.btn_ar, drawable(arabic, R.id.img_language));

        Global.menu_items.get(1).textview_autofit.performClick();
        idleFor(100);
        // A page loads the link_ar of its staticpages entry from the dictionary.
        assertEquals(link("ar", "about_us"), shadowOf((WebView) arabic.findViewById(R.id.webview_browser)).getLastLoadedUrl());

        arabic.findViewById(R.id.img_language).performClick();
        waitUntil(() -> shadowOf(arabic).peekNextStartedActivity() != null);
        // Pressing the button a second time switches back to "en".
        assertEquals("en", Global.ReadFileFromAppCache(RuntimeEnvironment.getApplication(), "app_language"));
    }
}
