/*
 * Robolectric tests for the slide menu's in-app browser. Clicking a menu row loads that row's page
 * link for the current language into the WebView, and the WebView's clients decide which URLs stay
 * in the page, which open another app, and when the progress bar shows. Each test builds the menu
 * with menu(R.id.btn_eng), clicks rows through pick, and then reads the WebView's shadow. The
 * second test fills the shared answers map before building the menu, so that stub is in place when
 * the menu is created.
 */
package com.evbelor.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evbelor.world.custom.Global;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebPageTest extends AppTestBase {

    /**
     * Clicks the row's text view from Global.menu_items and idles 100 ms before reading the
     * browser's shadow, so the caller sees the URL loaded by that click.
     */
    private static ShadowWebView pick(SlideMenuViewController menu, int row) {
        Global.menu_items.get(row).textview_autofit.performClick();
        idleFor(100);
        return shadowOf((WebView) menu.findViewById(R.id.webview_browser));
    }

    @Test
    public void rowsOneToSevenOpenThePageOfTheirKeyAtTheCurrentLanguagesLink() throws Exception {
        SlideMenuViewController menu = menu(R.id.btn_eng);
        // Covers rows 1 through 7, because the bound 8 is exclusive.
        for (int row = 1; row < 8; row++) {
            assertEquals(link("en", ROW_KEYS[row]), pick(menu, row).getLastLoadedUrl());
            assertEquals("en:" + ROW_KEYS[row], text(menu, R.id.txt_heading));
            assertEquals(R.drawable.btn_menu, drawable(menu, R.id.btn_nav_left));
        }
    }

    @Test
    public void aKeyMissingFromTheStaticPagesKeepsThePageLastMatched() throws Exception {
        // copyOfRange(PAGE_KEYS, 2, 7) keeps five keys, at indices 2 through 6. Row 4 loads
        // agenda, then row 6 changes the heading to gallery but the browser still shows agenda.
        answers.put("dictionary", new Object[] {200, dictionary(Arrays.copyOfRange(PAGE_KEYS, 2, 7))});
        SlideMenuViewController menu = menu(R.id.btn_eng);
        assertEquals(link("en", "agenda"), pick(menu, 4).getLastLoadedUrl());
        assertEquals(link("en", "agenda"), pick(menu, 6).getLastLoadedUrl());
        assertEquals("en:gallery", text(menu, R.id.txt_heading));
    }

    @Test
    public void mailAndPhoneLinksGoToAnotherAppAndLeaveThePageOthersLoadInPlaceAndTheBarHidesAtFullProgress() throws Exception {
        SlideMenuViewController menu = menu(R.id.btn_eng);
        ShadowWebView web = pick(menu, 7);
        WebView view = menu.findViewById(R.id.webview_browser);
        WebViewClient client = web.getWebViewClient();
        // An https URL returns true and is loaded into the same view, so no activity starts.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://pages.test/en/agenda"));
        assertEquals("https://pages.test/en/agenda", web.getLastLoadedUrl());
        assertNull(shadowOf(menu).getNextStartedActivity());
        // the host keeps no history of its own: the two pages read, as a device keeps them
        web.pushEntryToHistory(link("en", "contact_us"));
        web.pushEntryToHistory("https://pages.test/en/agenda");
        // Each scheme returns true and starts ACTION_VIEW with the exact URL as its data.
        for (String url : new String[] {"mailto:info@company.example", "tel:+10000000"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            Intent other = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, other.getAction());
            assertEquals(url, other.getDataString());
        }
        // the page being read stays, also when no app handles the scheme
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:info@company.example"));
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("https://pages.test/en/agenda", view.getUrl());

        WebChromeClient chrome = web.getWebChromeClient();
        ProgressBar bar = menu.findViewById(R.id.progressbar_Horizontal);
        // Progress below 100 keeps the bar visible with that value, and 100 sets it to GONE.
        chrome.onProgressChanged(view, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
