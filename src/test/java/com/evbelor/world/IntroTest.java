/*
 * Checks the intro pager. It has three pages whose first text is the dictionary text upper-cased,
 * and a description and three page dots that follow the current item. Next starts the menu
 * activity at index 0 and finishes the intro. In Arabic the pages are reversed, and the pager
 * opens on its last item.
 */
package com.evbelor.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelor.world.custom.Global;
import com.evbelor.world.custom.adapters.PagerAdapter;

import org.junit.Test;

public class IntroTest extends AppTestBase {

    /** The index of the page dot that shows p_on, after checking that all three dots are there. */
    private static int currentDot(IntroViewController intro) {
        // Returns -1 if no dot shows p_on. If several dots show it, the last one wins.
        LinearLayout dots = intro.findViewById(R.id.layout_page_ind);
        assertEquals(3, dots.getChildCount());
        int on = -1;
        for (int i = 0; i < 3; i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            // Dots are told apart only by the drawable resource they were created from.
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.p_on) {
                on = i;
            }
        }
        return on;
    }

    @Test
    public void threeUpperCasedPagesWhoseDescriptionAndDotsFollowThePagerAndNextOpensHome() throws Exception {
        IntroViewController intro = intro(R.id.btn_eng);
        ViewPager pager = intro.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The first text of page 0 is applications_world, upper-cased.
        assertEquals("EN:APPLICATIONS_WORLD", ((TextView) ((PagerAdapter) pager.getAdapter()).getView(0).findViewById(R.id.txt_intro_1)).getText().toString());
        assertEquals("EN:INTRO_DESC_1", text(intro, R.id.txt_intro_description));
        assertEquals(0, currentDot(intro));
        assertEquals("en:next", text(intro, R.id.btn_next));

        pager.setCurrentItem(1);
        assertEquals("EN:INTRO_DESC_2", text(intro, R.id.txt_intro_description));
        assertEquals(1, currentDot(intro));

        intro.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(SlideMenuViewController.class.getName(), next.getComponent().getClassName());
        // Index 0 is the Home row, the first entry in ROW_KEYS.
        assertEquals(0, Global.clickedMenuIndex);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void arabicReversesThePagesAndStartsAtTheLast() throws Exception {
        IntroViewController intro = intro(R.id.btn_ar);
        ViewPager pager = intro.findViewById(R.id.pager);
        // Arabic opens on item 2, yet it shows intro 1's description and the first dot. So item i
        // shows page 2 - i.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("AR:INTRO_DESC_1", text(intro, R.id.txt_intro_description));
        assertEquals(0, currentDot(intro));

        pager.setCurrentItem(0);
        // Item 0 is therefore page 3: description 3 and dot 2.
        assertEquals("AR:INTRO_DESC_3", text(intro, R.id.txt_intro_description));
        assertEquals(2, currentDot(intro));
    }
}
