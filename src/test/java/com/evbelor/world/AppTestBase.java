package com.evbelor.world;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelor.world.custom.Global;
import com.evbelor.world.custom.WebService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Runs the app against a local site API on 127.0.0.1 that answers "dictionary" and "home" with
 * data made here, and walks the screens as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The menu rows' texts, which rows 1 to 7 share with their pages' keys. */
    static final String[] ROW_KEYS = {"home", "about_us", "visitors", "exhibitors", "agenda", "sponsers", "gallery", "contact_us"};
    static final String[] PAGE_KEYS = {"contact_us", "gallery", "sponsers", "agenda", "exhibitors", "visitors", "about_us"};
    static final String[] TEXT_KEYS = {"next", "applications_world", "exhibition", "event_year", "event_date",
            "event_address", "event_country", "register_your_project", "to_participate_in", "intro_desc_1",
            "intro_desc_2", "intro_desc_3", "home", "about_us", "visitors", "exhibitors", "agenda", "sponsers",
            "gallery", "contact_us", "days", "hours", "minutes", "seconds", "register_as_exhibitor",
            "register_as_visitor"};

    HttpServer server;
    final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    /** Path name to the status and body it answers. */
    final Map<String, Object[]> answers = new ConcurrentHashMap<>();

    /** The dictionary text: each text is its language and key, as "en:home". */
    static String dictionary(String... pageKeys) throws Exception {
        JSONObject alerts = new JSONObject();
        for (String language : new String[] {"en", "ar"}) {
            JSONObject texts = new JSONObject();
            for (String key : TEXT_KEYS) {
                texts.put(key, language + ":" + key);
            }
            alerts.put(language, texts);
        }
        JSONArray pages = new JSONArray();
        for (String key : pageKeys) {
            pages.put(new JSONObject().put("key", key).put("link_en", link("en", key)).put("link_ar", link("ar", key)));
        }
        return new JSONObject().put("alerts", alerts).put("staticpages", pages).toString();
    }

    static String link(String language, String key) {
        return "https://pages.test/" + language + "/" + key;
    }

    @Before
    public void startSite() throws Exception {
        // Frames come at vsync as the clock advances, as on a device, so a layout pass that asks
        // for another one shows as a pass a frame rather than as a loop that never ends.
        ShadowChoreographer.setPaused(true);
        answers.put("dictionary", new Object[] {200, dictionary(PAGE_KEYS)});
        answers.put("home", new Object[] {200, "{\"time\":\"90062\"}"});
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().replaceAll(".*/", "");
            requests.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
            Object[] answer = answers.getOrDefault(name, new Object[] {404, ""});
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        WebService.base_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wp-json/wp/v2/";

        // Global's fields outlive an activity, as in one process; each test starts a new process.
        Global.app_language = Global.language_id = Global.default_language_id = "en";
        Global.language_data = Global.static_pages = Global.sec = Global.device_back_tag = "";
        Global.languageObj = new JSONObject();
        Global.seconds = 0;
        Global.isButtonClicked = Global.isHomeClicked = Global.isBackFunctionally = false;
        Global.initIndex = Global.clickedMenuIndex = Global.index = 0;
    }

    @After
    public void stopSite() {
        server.stop(0);
    }

    int requestCount(String name) {
        return requests.getOrDefault(name, new AtomicInteger()).get();
    }

    /** Runs the main looper a frame at a time until done holds, while the app's request threads answer. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idleFor(16);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    static int drawable(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The splash with ACCESS_NETWORK_STATE granted as at install, its language buttons shown. */
    static SplashViewController splash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        SplashViewController splash = Robolectric.buildActivity(SplashViewController.class).setup().get();
        idleFor(3000);
        return splash;
    }

    /** Picks a language on the splash and returns the intent it starts the intro with. */
    static Intent pickLanguage(int button) throws InterruptedException {
        SplashViewController splash = splash();
        splash.findViewById(button).performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    static IntroViewController intro(int button) throws InterruptedException {
        return Robolectric.buildActivity(IntroViewController.class, pickLanguage(button)).setup().get();
    }

    /** Splash, intro, Next: the menu activity on Home, once the event time has arrived. */
    static SlideMenuViewController menu(int button) throws InterruptedException {
        IntroViewController intro = intro(button);
        intro.findViewById(R.id.btn_next).performClick();
        SlideMenuViewController menu = Robolectric.buildActivity(SlideMenuViewController.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        waitUntil(() -> Global.seconds > 0);
        return menu;
    }
}
