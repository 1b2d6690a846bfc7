/*
 * Hosts the app's content area and its side drawer menu. onCreate reads the language settings from
 * the app cache and applies the locale, then wires the header, drawer and keyboard listener,
 * builds the menu rows and opens the page at Global.initIndex. A tap on a row goes through
 * SideMenuClickHandler, which checks connectivity and sets Global.clickedMenuIndex, and then
 * MenuClick marks that row with an arrow, sets the heading and swaps in a HomeFragment or a
 * WebviewFragment. The language button sets the new language in Global and starts a thread that
 * posts message 1 to ResponseHandler, which saves and reloads the settings and restarts the
 * activity. State is kept in static fields shared between this class and Global.
 */
package com.evbelor.world;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evbelor.world.custom.Global;
import com.evbelor.world.custom.arrays.MenuArray;
import com.evbelor.world.custom.views.AutofitLayout;
import com.evbelor.world.custom.views.AutofitTextViewWithFont;
import com.evbelor.world.fragments.HomeFragment;
import com.evbelor.world.fragments.WebviewFragment;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main activity hosting the content fragments and the side drawer menu.
 */

public class SlideMenuViewController extends FragmentActivity {
    /**
     * Container for the drawer rows; PrepareSideMenu empties it and adds one inflated row per menu
     * entry each time it runs.
     */
    public static LinearLayout layout_menu_items;
    /**
     * Set to the application context in onCreate, not to the activity.
     */
    public static Context mContext;
    public static Integer[] menuIcons = {
            R.drawable.img_transparent,
            R.drawable.img_transparent,
            R.drawable.img_transparent,
            R.drawable.img_transparent,
            R.drawable.img_transparent,
            R.drawable.img_transparent,
            R.drawable.img_transparent,
            R.drawable.img_transparent};

    //Controls
    public static DrawerLayout mDrawerLayout;
    /**
     * Header title; MenuClick sets it to the chosen entry's title, and SideMenuClickHandler passes
     * it to HideKeyBoard.
     */
    public static AutofitTextViewWithFont txt_heading;
    public static AutofitTextViewWithFont btn_right_text;
    public static ImageView btn_left;
    public static ImageView btn_right;
    public static ImageView img_bottom;
    public static ImageView img_language;
    /**
     * layout_menu is the drawer child sized in onCreate, layout_content is shifted sideways while
     * the drawer slides, and layout_content_data_keyboard gets a bottom margin when the keyboard
     * opens.
     */
    public static RelativeLayout
            layout_header_bg, layout_menu, layout_content, layout_header,
            layout_right, layout_content_data_keyboard, layout_parent;
    public static LinearLayout layout_right_buttons;
    public static AutofitLayout txt_heading_view;
    public static AutofitLayout abc;
    /**
     * Created anew each time setupDrawer runs and installed as the drawer listener.
     */
    public static ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set to the current time on each first back press.
     */
    private static long back_pressed;
    /**
     * Reused reference that PrepareSideMenu points at each new MenuArray before adding it to
     * Global.menu_items.
     */
    private MenuArray items;
    /**
     * Holds the static_pages entry last read by MenuClick's lookup.
     */
    private JSONObject linksObj = new JSONObject();
    /**
     * Null until onCreate fetches the inflater service, so PrepareSideMenu can only run after that
     * step in onCreate.
     */
    private LayoutInflater inflater = null;
    /**
     * A Handler built without a Looper binds to the thread that creates the activity (the main
     * thread), so handleMessage runs there even though LanguageButtonPress posts from a background
     * thread.
     */
    public Handler ResponseHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            /********************************** [START] Update Locale */
            if (message.what == 1) {
                // Writes the values that LanguageButtonPress placed in Global to the cache,
                // because the restarted activity's onCreate reads them from there.
                Global.StoreFileToAppCache(
                        SlideMenuViewController.this,
                        Global.language_id, "language_id");
                Global.StoreFileToAppCache(
                        SlideMenuViewController.this,
                        Global.default_language_id, "default_language_id");
                Global.StoreFileToAppCache(
                        SlideMenuViewController.this,
                        Global.app_language, "app_language");

                // [START] Update data
                Global.app_language = Global.ReadFileFromAppCache(
                        SlideMenuViewController.this, "app_language");
                // Reading the values back means the in-memory Global fields hold exactly what the
                // cache now holds.
                Global.language_id = Global.ReadFileFromAppCache(
                        SlideMenuViewController.this,
                        "language_id");
                Global.default_language_id = Global
                        .ReadFileFromAppCache(
                                SlideMenuViewController.this,
                                "default_language_id");
                // language_data is not touched by the button; it is reread so that languageObj can
                // be rebuilt from it.
                Global.language_data = Global.ReadFileFromAppCache(
                        SlideMenuViewController.this,
                        "language_data");

                // languageObj is derived from language_data, so it must be rebuilt after
                // language_data is reloaded.
                Global.languageObj = Global.getLanguage(Global.language_data);
                // [END] Update data

                // [START] Update Locale
                Locale locale = new Locale(Global.app_language);

                // Changes the font and locale at once; the new instance's onCreate applies the
                // same locale again from the cache.
                UpdateResources(locale);
                /* [END] */

                Global.initIndex = 0;
                // With initIndex at 0, the restarted onCreate calls SideMenuClickHandler(0) and
                // opens HomeFragment instead of the page that was showing.
                Global.clickedMenuIndex = 0;
                Global.isHomeClicked = true;

                // Restart this activity so the new language is applied
                Intent intent = new Intent();
                // CLEAR_TOP plus this same class brings up a fresh instance of this activity;
                // finish then drops the instance whose views were inflated in the old language.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(SlideMenuViewController.this, SlideMenuViewController.class);
                startActivity(intent);
                finish();
                // The fade transition is used only when Global.isAnimatedSwitching is true;
                // otherwise the system default applies.
                if (Global.isAnimatedSwitching) {
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
            /* [END] Update Locale */
                super.handleMessage(message);
            }
        }
    };
    private float lastTranslate = 0.0f;
    boolean isMenuOpen = false;

    /**
     * Handles the first press of Back (repeat count 0) and always returns true, so the system
     * never finishes the activity on Back. Fragment back handling runs only when
     * Global.isBackFunctionally is true, and the flag is cleared first so that one press triggers
     * it once. Repeated events from a held key go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (Global.isBackFunctionally) {
                    Global.isBackFunctionally = false;
                    Global.ShowLog("device_back_tag = "
                            + Global.device_back_tag);
                    Global.FragmentBackButtonClick(this);
                    Global.isButtonClicked = false;
                    Global.ReleaseMemoryOnBackButton();
                }
                // Set on every first press, whether or not the fragment back handling ran.
                back_pressed = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Screen metrics are read again because they can change while the activity is paused, for
     * example after rotation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Global.deviceHeight = metrics.heightPixels;
        Global.deviceWidth = metrics.widthPixels;
        // Keeps the soft keyboard hidden when the activity returns to the foreground.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Global.ShowLog("isUpdateMenu = " + Global.isUpdateMenu);
        // isUpdateMenu is a one-shot request: it is cleared, then the drawer toggle, the rows and
        // the arrow marker are rebuilt, for example after label texts change elsewhere.
        if (Global.isUpdateMenu) {
            Global.isUpdateMenu = false;
            setupDrawer();
            PrepareSideMenu();
            UpdateMenuShade(getApplicationContext());
        }
    }

    /**
     * Changes the app font first, then sets the JVM default locale and updates this activity's
     * Resources with a new Configuration that carries only the locale. For example, app_language
     * "ar" gives Locale("ar"), so strings resolved later come from the Arabic resources.
     */
    private void UpdateResources(Locale locale) {
        Global.ChangeAppFontFromLanguage();
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        Resources resources = getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Lets Global drop its references after the activity is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Global.ReleaseMemoryOnDestory();
    }

    /**
     * The language is loaded and applied before setContentView, so strings and drawables inflated
     * from the layout resolve in the chosen locale.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Global.app_language = Global.ReadFileFromAppCache(this, "app_language");
        Global.language_id = Global.ReadFileFromAppCache(this, "language_id");

        Global.default_language_id = Global.ReadFileFromAppCache(this,
                "default_language_id");
        Global.language_data = Global.ReadFileFromAppCache(this,
                "language_data");
        // languageObj depends on language_data, so it is built after language_data is read.
        Global.languageObj = Global.getLanguage(Global.language_data);
        Global.static_pages = Global.ReadFileFromAppCache(this, "static_pages");

        // The locale is built from the cached code, for example "en" or "ar".
        Locale locale = new Locale(Global.app_language);

        UpdateResources(locale);

        setContentView(R.layout.activity_slidemenu);
        // Global keeps a reference to this activity as its controller.
        Global.mController = this;
        mContext = getApplicationContext();

        //[START] Get controls
        txt_heading_view = findViewById(R.id.txt_heading_view);
        layout_parent = findViewById(R.id.layout_parent);
        layout_content_data_keyboard = findViewById(R.id.layout_content_data_keyboard);
        layout_header = findViewById(R.id.layout_header);
        layout_header_bg = findViewById(R.id.layout_header_bg);
        btn_left = findViewById(R.id.btn_nav_left);
        txt_heading = findViewById(R.id.txt_heading);
        layout_menu = findViewById(R.id.layout_menu);
        layout_content = findViewById(R.id.layout_content);
        layout_menu_items = findViewById(R.id.layout_menu_items);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        img_bottom = findViewById(R.id.img_bottom);
        img_language = findViewById(R.id.img_language);

        img_bottom.setImageResource(R.drawable.logos);
        // Stores a "first_time" marker in the app cache on every launch.
        Global.StoreFileToAppCache(this, "first_time", "first_time");
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //[START] Set views
        Global.SetView(this, txt_heading, true);
        txt_heading.setMinTextSize(Global.minTextSize);
        txt_heading.setMaxTextSize(Global.maxHeadingTextSize);

        // Only "en", compared without regard to case, gets the English button image; any other
        // code shows the Arabic one.
        if (Global.app_language.equalsIgnoreCase("en")) {
            img_language.setImageResource(R.drawable.btn_en);
        } else {
            img_language.setImageResource(R.drawable.btn_ar);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Global.deviceHeight = metrics.heightPixels;
        Global.deviceWidth = metrics.widthPixels;
        // The drawer leaves a strip of content visible beside it. If dpToPx(55) returns 165 on a
        // 1080 px wide screen, the drawer is 915 px wide.
        Global.slideMenuWidth = Global.deviceWidth - Global.dpToPx(55);

        int viewHeight = Global.deviceHeight;
        Global.ShowLog("viewHeight = " + viewHeight + " , deviceHeight = "
                + Global.deviceHeight);

        //[START] Setting the side menu width
        DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) layout_menu
                .getLayoutParams();
        // The drawer child gets that width and the full screen height in pixels.
        drawerParams.width = Global.slideMenuWidth;
        drawerParams.height = viewHeight;
        layout_menu.setLayoutParams(drawerParams);
        /* [END] */

        if (Global.isFingerGestureEnable) {
            // Swipe gestures open the drawer only when isFingerGestureEnable is set. LOCKED_CLOSED
            // blocks the user's swipe, but the menu button's openDrawer call still opens it.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        //[START] Language button change event
        img_language.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LanguageButtonPress();
            }
        });
        /* [END] */

        btn_left.setVisibility(View.VISIBLE);

        //[START] Event Handler of Left Button (menu button)
        btn_left.setImageResource(R.drawable.btn_menu);
        btn_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The menu button opens the drawer without checking the lock mode.
                mDrawerLayout.openDrawer(layout_menu);
            }
        });
        /* [END] */

        // [START] Event Handler when keyboard open
        layout_content_data_keyboard
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            // Runs on every layout pass of the tree; any exception inside is
                            // caught and ignored, so the margin stays as it was.
                            public void onGlobalLayout() {
                                try {
                                    Rect r = new Rect();
                                    layout_content_data_keyboard
                                            .getWindowVisibleDisplayFrame(r);

                                    int screenHeight = layout_content_data_keyboard
                                            .getRootView().getHeight();

                                    // Height of the root view not covered by the
                                    // visible display frame (keypad and bars).
                                    int keypadHeight = screenHeight - (r.bottom - r.top);

                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                    // For example, with a 1920 px root view and a visible frame
                                    // from 0 to 1100, keypadHeight is 820, and it is then reduced
                                    // by 23 dp and kept clear of as a bottom margin.
                                    params.bottomMargin = 0;
                                    // A gap of 23 dp or less counts as no keyboard and leaves the
                                    // bottom margin at 0.
                                    if (keypadHeight > Global.dpToPx(23)) {
                                        // keyboard is opened
                                        keypadHeight = keypadHeight
                                                - Global.dpToPx(23);
                                        params.bottomMargin = keypadHeight;
                                    }

                                    params.topMargin = 0;
                                    // New params ask for another layout pass, so they are set
                                    // only when the margin changes.
                                    RelativeLayout.LayoutParams current = (RelativeLayout.LayoutParams) layout_content_data_keyboard
                                            .getLayoutParams();
                                    if (current.bottomMargin != params.bottomMargin) {
                                        layout_content_data_keyboard
                                                .setLayoutParams(params);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
        /* [END] */

        /********************************* init drawer toggle */
        setupDrawer();

        // Builds Global.menu_items and the rows. SideMenuClickHandler below reads
        // menu_items.get(index), so this call has to come first.
        PrepareSideMenu();

        // Opens the page at initIndex: 0 on a first launch or after a language change, otherwise
        // the last page MenuClick opened.
        SideMenuClickHandler(Global.initIndex);
        // The drawer is closed at startup even when the connectivity check skipped the close
        // inside SideMenuClickHandler.
        mDrawerLayout.closeDrawer(layout_menu);
    }

    /**
     * The index must be within Global.menu_items, since the log line calls get(index). When
     * CheckInternetConnectivity returns false, the method stops after the log, leaving the drawer,
     * the heading and the page unchanged.
     */
    public void SideMenuClickHandler(int index) {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Global.deviceHeight = metrics.heightPixels;
        Global.deviceWidth = metrics.widthPixels;

        Global.ShowLog("menu_items = "
                + Global.menu_items.get(index).title + " , index = "
                + index);

        if (Global.CheckInternetConnectivity(SlideMenuViewController.this)) {
            // Saves ANDROID_ID as "device_token" on every navigation that passes the connectivity
            // check.
            UpdateDeviceToken();

            Global.HideKeyBoard(SlideMenuViewController.this, txt_heading);
            mDrawerLayout.closeDrawer(layout_menu);


            // clickedMenuIndex is set before MenuClick, which reads it for the arrow, the heading
            // and the page choice.
            Global.clickedMenuIndex = index;

            MenuClick();
        }
    }


    /**
     * Reads language_code and language_id from the resources of the current locale and makes them
     * the app language. Code "en" sets language_url to "en/", and any other code sets it to an
     * empty string. default_language_id is always "en".
     */
    public void LanguageButtonPress() {

        String language_code = SlideMenuViewController.this.getString(R.string.language_code);
        if (language_code.equalsIgnoreCase("en")) {
            Global.language_url = "en/";
        } else {
            Global.language_url = "";
        }
        Global.language_id = getString(R.string.language_id);

        Global.app_language = language_code;
        Global.default_language_id = "en";
        Global.ShowLog("app_language = " + Global.app_language);
        Global.ShowLog("default_language_id = " + Global.default_language_id);
        Global.ShowLog("language_id = " + Global.language_id);
        // The background thread waits 150 ms and then posts message 1. The save, reload and
        // restart all happen in ResponseHandler on the main thread.
        Runnable sleepTask = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 1;
                ResponseHandler.sendMessage(msg);
            }
        };

        Thread sleepThread = new Thread(null, sleepTask, "thread");
        sleepThread.start();
    }

    /**
     * Records clickedMenuIndex as initIndex so a restart reopens the same page. Index 0 and any
     * index outside 1..7 show HomeFragment. Indexes 1..7 show the static_pages link whose key
     * matches the menu row. Every page is pushed on the back stack under an empty name. Any
     * exception, such as static_pages not parsing as a JSON array, an entry without "key", or a
     * missing link field, shows the error alert. The heading has already changed by then, but no
     * fragment is replaced.
     */
    public void MenuClick() {
        // Clears the back tag so back handling starts fresh for the new page.
        Global.device_back_tag = "";
        Global.initIndex = Global.clickedMenuIndex;

        // Moves the arrow marker to the clicked row before the page is built.
        UpdateMenuShade(getApplicationContext());

        txt_heading.setText(Global.menu_items.get(Global.clickedMenuIndex).title);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        try {
            // static_pages is parsed again from the cached string on every click.
            Global.linksArray = new JSONArray(Global.static_pages);
            Global.ShowLog("Links Array: " + Global.linksArray.toString());

            if (Global.clickedMenuIndex == 0) {
                Global.isHomeClicked = true;
                fragmentTransaction.replace(R.id.content_frame, new HomeFragment());
                fragmentTransaction.addToBackStack("");
                fragmentTransaction.commit();
            } else {
                if (Global.clickedMenuIndex == 1) {
                    // Finds the first entry whose "key" equals "about_us", ignoring case, and
                    // keeps its position in Global.index. The lookup below always reads the entry
                    // at Global.index.
                    for (int i = 0; i < Global.linksArray.length(); i++) {
                        linksObj = Global.linksArray.getJSONObject(i);

                        if (linksObj.getString("key").equalsIgnoreCase("about_us")) {
                            Global.index = i;
                            break;
                        }
                    }

                    linksObj = Global.linksArray.getJSONObject(Global.index);

                    // The field name depends on the language: with app_language "en" the link
                    // comes from "link_en", and with "ar" from "link_ar".
                    Global.webviewLink = linksObj.getString("link_" + Global.app_language);

                    // WebviewFragment is given no arguments; the link reaches it only through
                    // Global.webviewLink.
                    fragmentTransaction.replace(R.id.content_frame, new WebviewFragment());
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();
                } else if (Global.clickedMenuIndex == 2) {
                    // Same lookup as row 1, with the key "visitors".
                    for (int i = 0; i < Global.linksArray.length(); i++) {
                        linksObj = Global.linksArray.getJSONObject(i);

                        if (linksObj.getString("key").equalsIgnoreCase("visitors")) {
                            Global.index = i;
                            break;
                        }
                    }

                    linksObj = Global.linksArray.getJSONObject(Global.index);

                    Global.webviewLink = linksObj.getString("link_" + Global.app_language);

                    fragmentTransaction.replace(R.id.content_frame, new WebviewFragment());
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();
                } else if (Global.clickedMenuIndex == 3) {
                    // Same lookup, with the key "exhibitors".
                    for (int i = 0; i < Global.linksArray.length(); i++) {
                        linksObj = Global.linksArray.getJSONObject(i);

                        if (linksObj.getString("key").equalsIgnoreCase("exhibitors")) {
                            Global.index = i;
                            break;
                        }
                    }

                    linksObj = Global.linksArray.getJSONObject(Global.index);

                    Global.webviewLink = linksObj.getString("link_" + Global.app_language);

                    fragmentTransaction.replace(R.id.content_frame, new WebviewFragment());
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();
                }

                else if (Global.clickedMenuIndex == 4) {
                    // Same lookup, with the key "agenda".
                    for (int i = 0; i < Global.linksArray.length(); i++) {
                        linksObj = Global.linksArray.getJSONObject(i);

                        if (linksObj.getString("key").equalsIgnoreCase("agenda")) {
                            Global.index = i;
                            break;
                        }
                    }

                    linksObj = Global.linksArray.getJSONObject(Global.index);

                    Global.webviewLink = linksObj.getString("link_" + Global.app_language);

                    fragmentTransaction.replace(R.id.content_frame, new WebviewFragment());
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();
                }
                else if (Global.clickedMenuIndex == 5) {
                    // Same lookup, with the key "sponsers". Keys are compared exactly, apart from
                    // case, with the static_pages data.
                    for (int i = 0; i < Global.linksArray.length(); i++) {
                        linksObj = Global.linksArray.getJSONObject(i);

                        if (linksObj.getString("key").equalsIgnoreCase("sponsers")) {
                            Global.index = i;
                            break;
                        }
                    }

                    linksObj = Global.linksArray.getJSONObject(Global.index);

                    Global.webviewLink = linksObj.getString("link_" + Global.app_language);

                    fragmentTransaction.replace(R.id.content_frame, new WebviewFragment());
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();
                }
                else if(Global.clickedMenuIndex == 6) {
                    // Same lookup, with the key "gallery".
                    for (int i = 0; i < Global.linksArray.length(); i++) {
                        linksObj = Global.linksArray.getJSONObject(i);

                        if (linksObj.getString("key").equalsIgnoreCase("gallery")) {
                            Global.index = i;
                            break;
                        }
                    }

                    linksObj = Global.linksArray.getJSONObject(Global.index);

                    Global.webviewLink = linksObj.getString("link_" + Global.app_language);

                    fragmentTransaction.replace(R.id.content_frame, new WebviewFragment());
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();
                }
                else if(Global.clickedMenuIndex == 7) {
                    // Same lookup, with the key "contact_us".
                    for (int i = 0; i < Global.linksArray.length(); i++) {
                        linksObj = Global.linksArray.getJSONObject(i);

                        if (linksObj.getString("key").equalsIgnoreCase("contact_us")) {
                            Global.index = i;
                            break;
                        }
                    }

                    linksObj = Global.linksArray.getJSONObject(Global.index);

                    Global.webviewLink = linksObj.getString("link_" + Global.app_language);

                    fragmentTransaction.replace(R.id.content_frame, new WebviewFragment());
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();
                }

                else {
                    // Any index above 7 falls back to the home page, the same as index 0.
                    Global.isHomeClicked = true;
                    fragmentTransaction.replace(R.id.content_frame, new HomeFragment());
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception e) {
            // The alert text is looked up through keyValue, so it appears in the current language.
            Global.ShowAlertMessage(this, Global.keyValue(this, "alert_some_error_occur"));
        }
    }

    /**
     * Syncs the toggle indicator once the activity has finished restoring state; an exception,
     * such as a null toggle, is ignored.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            mDrawerToggle.syncState();
        } catch (Exception e) {
        }
    }

    // [START] Setup of side slide menu
    private void PrepareSideMenu() {
        // Removes the old rows and replaces Global.menu_items with a new list, so views from a
        // previous build are no longer referenced. The order of the eight entries sets the indexes
        // that MenuClick handles: 0 home, 1 about_us, 2 visitors, 3 exhibitors, 4 agenda, 5
        // sponsers, 6 gallery, 7 contact_us.
        layout_menu_items.removeAllViews();
        Global.menu_items = new ArrayList<MenuArray>();

        items = new MenuArray();
        // The title goes to the header and the menuText goes to the row; both come from keyValue,
        // so both follow the current language.
        items.title = Global.keyValue(SlideMenuViewController.this, "home");
        items.menuText = Global.keyValue(SlideMenuViewController.this, "home");
        items.icon = R.drawable.img_transparent;
        items.layout_main = null;
        items.imageview_icon = null;
        items.textview_autofit = null;
        Global.menu_items.add(items);

        items = new MenuArray();
        items.title = Global.keyValue(SlideMenuViewController.this, "about_us");
        items.menuText = Global.keyValue(SlideMenuViewController.this, "about_us");
        items.icon = R.drawable.img_transparent;
        items.layout_main = null;
        items.imageview_icon = null;
        items.textview_autofit = null;
        Global.menu_items.add(items);

        items = new MenuArray();
        items.title = Global.keyValue(SlideMenuViewController.this, "visitors");
        items.menuText = Global.keyValue(SlideMenuViewController.this, "visitors");
        items.icon = R.drawable.img_transparent;
        items.layout_main = null;
        items.imageview_icon = null;
        items.textview_autofit = null;
        Global.menu_items.add(items);

        items = new MenuArray();
        items.title = Global.keyValue(SlideMenuViewController.this, "exhibitors");
        items.menuText = Global.keyValue(SlideMenuViewController.this, "exhibitors");
        items.icon = R.drawable.img_transparent;
        items.layout_main = null;
        items.imageview_icon = null;
        items.textview_autofit = null;
        Global.menu_items.add(items);

        items = new MenuArray();
        items.title = Global.keyValue(SlideMenuViewController.this, "agenda");
        items.menuText = Global.keyValue(SlideMenuViewController.this, "agenda");
        items.icon = R.drawable.img_transparent;
        items.layout_main = null;
        items.imageview_icon = null;
        items.textview_autofit = null;
        Global.menu_items.add(items);

        items = new MenuArray();
        items.title = Global.keyValue(SlideMenuViewController.this, "sponsers");
        items.menuText = Global.keyValue(SlideMenuViewController.this, "sponsers");
        items.icon = R.drawable.img_transparent;
        items.layout_main = null;
        items.imageview_icon = null;
        items.textview_autofit = null;
        Global.menu_items.add(items);

        items = new MenuArray();
        items.title = Global.keyValue(SlideMenuViewController.this, "gallery");
        items.menuText = Global.keyValue(SlideMenuViewController.this, "gallery");
        items.icon = R.drawable.img_transparent;
        items.layout_main = null;
        items.imageview_icon = null;
        items.textview_autofit = null;
        Global.menu_items.add(items);

        items = new MenuArray();
        items.title = Global.keyValue(SlideMenuViewController.this, "contact_us");
        items.menuText = Global.keyValue(SlideMenuViewController.this, "contact_us");
        items.icon = R.drawable.img_transparent;
        items.layout_main = null;
        items.imageview_icon = null;
        items.textview_autofit = null;
        Global.menu_items.add(items);

        // Inflates one row per entry and links each entry to its views.
        for (int i = 0; i < Global.menu_items.size(); i++) {
            // Inflated without a parent; the row is attached through addView at the end of the
            // loop.
            View v = inflater.inflate(R.layout.row_menu, null);
            ImageView icon = v.findViewById(R.id.img_icon);
            AutofitTextViewWithFont title = v.findViewById(R.id.txt);
            RelativeLayout layout = v.findViewById(R.id.layout_menu_row_bg);

            title.setMinTextSize(Global.minTextSize);
            title.setMaxTextSize(Global.maxTextSize);

            String titleMenu = Global.menu_items.get(i).menuText;
            Global.SetView(getApplicationContext(), title, false);

            // The tag keeps the row's index as a string; the click listener parses it back into
            // the index it passes to SideMenuClickHandler.
            title.setTag("" + i);
            title.setText("");

            // An entry whose menuText is "space", in any case, becomes a blank row with no icon,
            // no text and no click listener.
            if (!Global.menu_items.get(i).menuText
                    .equalsIgnoreCase("space")) {

                icon.setImageResource(Global.menu_items.get(i).icon);
                title.setText(titleMenu);
                title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = Integer.parseInt(v.getTag().toString());
                        SideMenuClickHandler(index);
                    }
                });
            }

            // The views are stored on the entry so that UpdateMenuShade can change this row's icon
            // later.
            Global.menu_items.get(i).layout_main = layout;
            Global.menu_items.get(i).imageview_icon = icon;
            Global.menu_items.get(i).textview_autofit = title;

            layout_menu_items.addView(v);
        }
    }

    // [END] Setup of side slide menu

    private void setupDrawer() {
        // [START] Setup Navigation Drawer
        /**
         * On open and close of side slide menu handle and also use for animate
         * the side menu and data according to side menu
         */
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.openDrawer, R.string.closeDrawer) {

            // Marks the menu open, syncs the indicator, refreshes the options menu, raises the
            // drawer above the content and hides the keyboard; failures in syncState or
            // HideKeyBoard are ignored.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                isMenuOpen = true;

                try {
                    mDrawerToggle.syncState();
                } catch (Exception e) {
                }

                SlideMenuViewController.this.invalidateOptionsMenu();
                layout_menu.bringToFront();

                try {
                    Global.HideKeyBoard(SlideMenuViewController.this,
                            layout_menu);
                } catch (Exception e) {
                }
            }

            // Mirror of onDrawerOpened, clearing isMenuOpen instead.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                isMenuOpen = false;

                try {
                    mDrawerToggle.syncState();
                } catch (Exception e) {
                }

                SlideMenuViewController.this.invalidateOptionsMenu();
                layout_menu.bringToFront();

                try {
                    Global.HideKeyBoard(SlideMenuViewController.this,
                            layout_menu);
                } catch (Exception e) {
                }
            }

            // Hides the keyboard and moves the content by the visible part of the menu. With a 915
            // px menu at slideOffset 0.5, the content moves 457.5 px. When the is_rtl string is
            // "yes" it moves left, otherwise right.
            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                try {
                    Global.HideKeyBoard(SlideMenuViewController.this,
                            mDrawerLayout);
                } catch (Exception e) {
                }

                try {
                    // Shift the content along with the sliding menu
                    float moveFactor = (layout_menu.getWidth() * slideOffset);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        String rtl = getString(R.string.is_rtl);

                        if (rtl.equalsIgnoreCase("yes")) {
                            layout_content.setTranslationX(moveFactor * -1);
                        } else {
                            layout_content.setTranslationX(moveFactor);

                        }
                    } else {
                        // Before Honeycomb there is no setTranslationX, so a zero-length
                        // TranslateAnimation from lastTranslate to the new offset, kept with
                        // fillAfter, does the shift.
                        TranslateAnimation anim = new TranslateAnimation(
                                lastTranslate, moveFactor, 0.0f, 0.0f);
                        anim.setDuration(0);
                        anim.setFillAfter(true);
                        layout_content.startAnimation(anim);

                        // Remembers the offset so that the next animation starts where this one
                        // left the content.
                        lastTranslate = moveFactor;
                    }
                } catch (Exception e) {
                }
            }
        };

        // Shows the drawer indicator on the toggle.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        try {
            // A transparent scrim keeps the content from being dimmed while the drawer is open.
            mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // [END] Setup Navigation Drawer
    }

    /**
     * Reads ANDROID_ID from the secure settings and stores it in the app cache under
     * "device_token"; the value is also logged.
     */
    public void UpdateDeviceToken() {
        String android_id = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);
        Global.ShowLog("android_id = " + android_id);
        Global.StoreFileToAppCache(SlideMenuViewController.this, android_id,
                "device_token");
    }

    /**
     * Shows the arrow on the row at clickedMenuIndex and clears the icon on every other row. The
     * rows must have been built by PrepareSideMenu first, because imageview_icon is null until
     * then.
     */
    public static void UpdateMenuShade(Context context) {

        for (int i = 0; i < Global.menu_items.size(); i++) {
            if (i == Global.clickedMenuIndex) {
                Global.menu_items.get(i).imageview_icon
                        .setImageResource(R.drawable.arrow);
            } else {
                Global.menu_items.get(i).imageview_icon
                        .setImageBitmap(null);
            }
        }
    }
}
