/*
 * Drives the app through splash, intro and Next onto Home, using the local site API. It then
 * checks Home's dictionary labels, its looping video and the countdown built from the "home"
 * reply. It also checks how the registration buttons, the back button and the device back key swap
 * the fragment in content_frame. Each test starts from menu(R.id.btn_eng), so every dictionary
 * text reads as "en:key".
 */
package com.evbelor.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evbelor.world.custom.Global;
import com.evbelor.world.fragments.HomeFragment;
import com.evbelor.world.fragments.WebviewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class HomeTest extends AppTestBase {

    @Test
    public void dictionaryLabelsTheLoopingVideoAndTheCountdownFromTheEventTimeWhichStopsWhenHomeIsLeft() throws Exception {
        SlideMenuViewController menu = menu(R.id.btn_eng);
        assertEquals("en:home", text(menu, R.id.txt_heading));
        assertEquals("en:days", text(menu, R.id.txt_days_2));
        assertEquals("en:seconds", text(menu, R.id.txt_sec_2));
        assertEquals("en:event_address en:event_country", text(menu, R.id.txt_event_location));
        // The button shows its dictionary text upper-cased.
        assertEquals("EN:REGISTER_AS_VISITOR", text(menu, R.id.btn_visitor));

        ShadowVideoView video = shadowOf((VideoView) menu.findViewById(R.id.video_view));
        // The video is the raw resource exhibition, addressed inside the app's own package.
        assertEquals("android.resource://com.evbelor.world/" + R.raw.exhibition, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        MediaPlayer player = new MediaPlayer();
        // The prepared listener is called by hand with a fresh player, so the assert shows that
        // the listener itself turns looping on.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        // The first tick, a frame after the start, shows 90061 s left of 90062: 1 day, 1 hour, 1 minute, 1 second
        idleFor(100);
        // The event time has been fetched exactly once by the time the first tick shows.
        assertEquals(1, requestCount("home"));
        for (int digits : new int[] {R.id.txt_days_1, R.id.txt_hr_1, R.id.txt_min_1, R.id.txt_sec_1}) {
            assertEquals("1", text(menu, digits));
        }

        // another page replaces home, and home's countdown stops with its view
        TextView seconds = menu.findViewById(R.id.txt_sec_1);
        // Row 1 is about_us in ROW_KEYS, and clicking its text puts that page in place of Home.
        Global.menu_items.get(1).textview_autofit.performClick();
        idleFor(2000);
        // Two more ticks would have left 90059 s, which shows 59 in the seconds digit. The digit
        // staying at "1" shows that no tick reached the replaced view.
        assertEquals("1", seconds.getText().toString());
    }

    /**
     * Idles 100 ms so the fragment transaction runs, then checks which fragment class fills
     * content_frame.
     */
    private static void assertPage(SlideMenuViewController menu, Class<?> page) {
        idleFor(100);
        assertEquals(page, menu.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }

    @Test
    public void eachRegistrationOpensItsFormWithABackButtonAndBothBacksReturnHomeAndLeaveTheMenuPagesAsTheyAre() throws Exception {
        SlideMenuViewController menu = menu(R.id.btn_eng);
        menu.findViewById(R.id.btn_exhibitor).performClick();
        assertPage(menu, WebviewFragment.class);
        assertEquals("en:register_as_exhibitor", text(menu, R.id.txt_heading));
        // A form opened from Home replaces the menu button with the back button.
        assertEquals(R.drawable.btn_back, drawable(menu, R.id.btn_nav_left));
        // The exhibitor form is a Google Forms page, checked by its URL prefix only.
        assertTrue(shadowOf((WebView) menu.findViewById(R.id.webview_browser)).getLastLoadedUrl().startsWith("https://docs.google.com/forms/"));

        menu.findViewById(R.id.btn_nav_left).performClick();
        assertPage(menu, HomeFragment.class);
        assertEquals("en:home", text(menu, R.id.txt_heading));
        assertEquals(R.drawable.btn_menu, drawable(menu, R.id.btn_nav_left));

        menu.findViewById(R.id.btn_visitor).performClick();
        assertPage(menu, WebviewFragment.class);
        assertEquals("en:register_as_visitor", text(menu, R.id.txt_heading));
        // The visitor URL carries the app language as lang=en.
        assertEquals("https://registration.example/visitor?lang=en",
                shadowOf((WebView) menu.findViewById(R.id.webview_browser)).getLastLoadedUrl());

        // The device back key is consumed, since onKeyDown returns true, and it leads back to Home
        // just as the on-screen back did.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertPage(menu, HomeFragment.class);
        // Going back to Home twice sent no new "home" request, so the count is still the one from
        // the first Home.
        assertEquals(1, requestCount("home"));

        // a menu page opened after the device back shows its own title and the menu button
        Global.menu_items.get(1).textview_autofit.performClick();
        assertPage(menu, WebviewFragment.class);
        assertEquals("en:about_us", text(menu, R.id.txt_heading));
        // The back button set for the forms does not carry over to a page opened from the menu.
        assertEquals(R.drawable.btn_menu, drawable(menu, R.id.btn_nav_left));
    }
}
