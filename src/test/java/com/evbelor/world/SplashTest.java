/*
 * Checks the splash screen. It asks for ACCESS_NETWORK_STATE with code 101 until the permission is
 * granted, then shows the language buttons after 3 s. A tap fetches the dictionary, caches it with
 * the chosen language and starts the intro. Other tests check that two requests in flight keep
 * their own callbacks, and that without connectivity the splash shows the network error and sends
 * nothing. They also check that a failed or page-less reply offers Retry and Cancel and leaves the
 * splash in place.
 */
package com.evbelor.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.evbelor.world.custom.Global;
import com.evbelor.world.custom.WebService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTestBase {

    @Test
    public void launchAsksForNetworkStateUntilGrantedThenShowsLanguagesAfterThreeSeconds() {
        SplashViewController splash = Robolectric.buildActivity(SplashViewController.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_NETWORK_STATE, asked.requestedPermissions[0]);

        answer(splash, PackageManager.PERMISSION_DENIED);
        // A denial makes the splash ask again, so the last request is a new object.
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());

        answer(splash, PackageManager.PERMISSION_GRANTED);
        // Once granted, the progress bar shows and the buttons stay hidden until the 3 s wait
        // ends.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btn_eng).getVisibility());
        idleFor(3000);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_eng).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_ar).getVisibility());
    }

    /** The user's answer, delivered as the system delivers it. */
    private static void answer(Activity activity, int result) {
        // The extras carry the permission names and their results in matching order, one entry
        // each.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.ACCESS_NETWORK_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        // Activity routes a result whose "who" starts with "@android:requestPermissions:" to
        // onRequestPermissionsResult, with 101 as the request code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 101, Activity.RESULT_OK, data);
    }

    @Test
    public void englishStoresTheLanguageCachesTheDictionaryAndOpensTheIntro() throws Exception {
        Intent next = pickLanguage(R.id.btn_eng);

        assertEquals(IntroViewController.class.getName(), next.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("en", Global.ReadFileFromAppCache(app, "app_language"));
        assertEquals("en", Global.ReadFileFromAppCache(app, "language_id"));
        // language_url is the language id followed by a slash.
        assertEquals("en/", Global.language_url);
        JSONObject sent = new JSONObject(dictionary(PAGE_KEYS));
        // Only the reply's alerts object is cached as language_data. static_pages holds the seven
        // page entries.
        assertEquals(sent.getJSONObject("alerts").toString(), Global.ReadFileFromAppCache(app, "language_data"));
        assertEquals(7, new JSONArray(Global.ReadFileFromAppCache(app, "static_pages")).length());
        assertEquals("en:home", Global.languageObj.getString("home"));
        // The tap sent exactly one dictionary request.
        assertEquals(1, requestCount("dictionary"));
        // the loader dialog shown meanwhile asks for no title, not for the theme's number as a feature
        Window loader = ShadowDialog.getLatestDialog().getWindow();
        assertTrue(loader.hasFeature(Window.FEATURE_NO_TITLE));
        assertFalse(loader.hasFeature(AlertDialog.THEME_HOLO_LIGHT));
    }

    @Test
    public void twoRequestsInFlightEachDeliverTheirOwnReply() throws Exception {
        SplashViewController splash = splash();
        ProgressBar bar = splash.findViewById(R.id.progressBar);
        String[] replies = new String[2];
        // Two requests go out back to back on the same splash and progress bar. Each callback
        // writes only its own slot.
        new WebService(splash, WebService.base_url + "dictionary", reply -> replies[0] = reply, true, bar, true);
        new WebService(splash, WebService.base_url + "home", reply -> replies[1] = reply, true, bar, true);
        // both replies are read before the main looper hands either on
        while (requestCount("dictionary") + requestCount("home") < 2) {
            Thread.sleep(10);
        }
        // The extra half second lets both replies be read on their threads, so both are waiting at
        // once when the looper runs.
        Thread.sleep(500);
        waitUntil(() -> replies[0] != null && replies[1] != null);
        assertEquals(dictionary(PAGE_KEYS), replies[0]);
        assertEquals("{\"time\":\"90062\"}", replies[1]);
    }

    @Test
    public void withoutConnectivityTheTapShowsTheNetworkErrorAndSendsNothing() {
        SplashViewController splash = splash();
        ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the host reports no connectivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        splash.findViewById(R.id.btn_eng).performClick();
        idleFor(500);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.network_error), shadowOf(dialog).getMessage());
        // The error dialog has an OK button.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The connectivity check comes before any request, so the site sees none.
        assertEquals(0, requestCount("dictionary"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aFailedResponseOffersRetryWhichSendsAgainAndCancelWhichStopsAndAReplyWithoutPagesShowsTheError() throws Exception {
        // The first answer is a 500 with an empty body.
        answers.put("dictionary", new Object[] {500, ""});
        SplashViewController splash = splash();
        splash.findViewById(R.id.btn_eng).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.alert_some_error_occur), shadowOf(dialog).getMessage());

        // The retry gets a 200 with an empty body, which still fails, so a new dialog replaces the
        // first.
        answers.put("dictionary", new Object[] {200, ""});
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        // Two requests were sent: the first one and the retry.
        assertEquals(2, requestCount("dictionary"));

        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel", again.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Cancel closes the dialog without sending. The count stays at 2 and the splash keeps its
        // buttons.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(500);
        assertFalse(again.isShowing());
        assertEquals(2, requestCount("dictionary"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.findViewById(R.id.btn_eng).isShown());

        // A reply with alerts but no staticpages succeeds over HTTP, yet it still shows the error
        // and starts nothing.
        answers.put("dictionary", new Object[] {200, "{\"alerts\":{}}"});
        splash.findViewById(R.id.btn_eng).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != again);
        assertEquals(splash.getString(R.string.alert_some_error_occur), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.findViewById(R.id.btn_eng).isShown());
    }
}
