/*
 * Holds the app's shared mutable state as public static fields, along with helpers that read and
 * change it. User-facing text goes through keyValue, which looks a key up in languageObj and falls
 * back to a string resource of that name. getLanguage builds such an object for language_id from
 * downloaded language data. Small files in the app's files directory are stored URL-encoded and
 * read back decoded, and SMSVerificationAlert reads the cached profile this way. Other helpers
 * show alert dialogs, set asset fonts on views, convert pixels and dp, and fill the time strings
 * from a countdown.
 */
package com.evbelor.world.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evbelor.world.SlideMenuViewController;
import com.evbelor.world.custom.arrays.IntroArray;
import com.evbelor.world.custom.arrays.MenuArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class Global {


    //button click status
    public static boolean isButtonClicked = false;

    //for language file from server
    public static String default_language_id = "en";
    /**
     * Starts as the default, and is the key getLanguage uses to pick one language out of the
     * downloaded data.
     */
    public static String language_id = default_language_id;
    public static String app_language = "en";

    public static String appFontName = "Cairo-Regular.ttf";
    public static String appFontNameBold = "Cairo-Bold.ttf";
    public static boolean useFontFotViews = true;

    //for country code selected
    public static String country_code = "05";

    //for alert controller theme
    public static int dialog_theme = AlertDialog.THEME_HOLO_LIGHT;


    //for static pages links
    public static String static_pages = "";

    public static String language_url = "";

    //maximum length of phone text field
    public static int max_phone_length = 10;

    //Max and min size of text
    public static int maxTextSize = 20, minTextSize = 6, maxHeadingTextSize = 26;

    public static boolean isAnimatedSwitching = true, gotoHome = false, isLanguageChanged = false, isBackFunctionally = false;

    //for webview heading
    public static String webViewHeading = "", webviewLink = "";

    // user login state and other flags
    public static boolean isUserLogin = false, checktimer = false, isFingerGestureEnable = false, isUpdateMenu = false, isHomeClicked = false, isFromThankyou = false;

    public static int initIndex = 0, index = 0, clickedMenuIndex = 0;

    //for device height and width
    public static int deviceHeight = 1280, deviceWidth = 720;

    public static int slideMenuWidth = 100;

    public static String device_back_tag = "";
    public static String controllerName = "";

    public static SlideMenuViewController mController = null;

    //for guide steps
    public static ArrayList<IntroArray> intro = new ArrayList<>();
    //for slide menu items
    public static ArrayList<MenuArray> menu_items = new ArrayList<MenuArray>();

    public static JSONArray linksArray = new JSONArray();

    public static String verification_code = "";


    //for language file data store
    public static String language_data = "";

    //language key value
    public static JSONObject languageObj = new JSONObject();

    // Time Variables
    public static String days = "", number = "", sec = "", hrs = "", min = "";
    public static long seconds = 0;

    // Logging is disabled; the message is only walked in 2048-character chunks.
    public static void ShowLog(String value) {

        for (int index = 0; index < value.length(); index += 2048) {
        }

    }

    public static void HideKeyBoard(Context context, View tempview) {

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tempview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean CheckInternetConnectivity(Context context) {

        // A null active network means there is no connection at all, so it is tested first and the
        // later calls only run on a real network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            // A false result also puts up the error dialog, so the context passed in must be one
            // that can show a dialog.
            NetworkError(context);
            return false;
        }
    }

    private static void NetworkError(Context context) {

        // Not cancelable, so the dialog stays until OK is tapped. Its message and button text come
        // from keyValue and follow the loaded language.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, dialog_theme);
        builder.setCancelable(false);
        builder.setMessage(Global.keyValue(context, "network_error"));
        builder.setPositiveButton(keyValue(context, "ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Unlike the network error dialog, this one can be dismissed with back as well as with OK.
     */
    public static void ShowAlertMessage(Context context, String values) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, dialog_theme);
        builder.setCancelable(true);
        builder.setMessage(values);
        builder.setPositiveButton(keyValue(context, "ok"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }

    public static String ReadFileFromAppCache(Context context, String file_name) {
        String str = "";
        // The file sits directly in the app's private files directory under the given name, the
        // same place StoreFileToAppCache writes to.
        File file = new File(context.getFilesDir() + "/" + file_name);
        StringBuffer output = new StringBuffer("");
        try {
            FileInputStream stream = new FileInputStream(file);
            int ch;
            // The stored text is URL-encoded and therefore plain ASCII, so turning each byte
            // straight into a char loses nothing before decoding.
            while ((ch = stream.read()) != -1)
                output.append((char) ch);
            stream.close();
        } catch (FileNotFoundException e) {
            str = "null";
        } catch (IOException e) {

        }
        try {
            // Undoes the encoding applied when storing. For example, "%7B%22a%22%3A1%7D" becomes
            // {"a":1}, and a "+" turns back into a space.
            str = URLDecoder.decode(output.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        ShowLog("ReadFileFromAppCache-file_name = " + file_name);
        ShowLog("ReadFileFromAppCache-output = " + str);
        return str;
    }

    public static void StoreFileToAppCache(Context context, String jsonResult, String file_name) {
        ShowLog("StoreFileToAppCache = " + file_name);
        String encoded = "";
        try {

            try {
                // Encoding makes the stored text pure ASCII. For example, {"a":1} is written as
                // "%7B%22a%22%3A1%7D".
                encoded = URLEncoder.encode(jsonResult, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            File file = new File(context.getFilesDir() + "/" + file_name);
            // Opening with append set to false creates the file if needed and replaces any earlier
            // content.
            FileOutputStream stream = new FileOutputStream(file, false);
            if (file.exists()) {
                stream.write(encoded.getBytes());
                stream.flush();
                stream.close();
            } else {
                System.out.println("This file is not exist");
            }
        } catch (Exception e) {

            ShowLog("StoreFileToAppCache-error = " + e.getMessage());
        }
    }

    public static int PxToDp(int pixels) {
        // Truncates toward zero. At density 2.0, 100 px gives 50 dp, and 3 px gives 1 dp.
        return (int) (pixels / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        // At density 2.0, 50 dp gives 100 px, and 1.5 density turns 3 dp into 4 px after
        // truncating 4.5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void ReleaseMemoryOnDestory() {

        try {
            System.gc();
        } catch (Exception e) {
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
        }
    }

    public static void ReleaseMemoryOnBackButton() {

        try {
            System.gc();
        } catch (Exception e) {
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
        }
    }

    public static void RecycleBitmap(Bitmap bitmap) {

        // A null bitmap throws inside the try and is silently ignored, and an already recycled one
        // is left alone.
        try {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    public static void ChangeAppFontFromLanguage() {

        if (Global.app_language.equalsIgnoreCase("en")) {
            appFontName = "Cairo-Regular.ttf";
            appFontNameBold = "Cairo-Bold.ttf";
        } else {
            appFontName = "Cairo-Regular.ttf";
            appFontNameBold = "Cairo-Bold.ttf";

        }
    }

    /**
     * Every SetView overload works the same way. When useFontFotViews is on, it applies the
     * regular or bold font named in appFontName or appFontNameBold, loading a new Typeface from
     * assets on each call.
     */
    public static void SetView(Context context, Button btn, boolean is_bold) {
        if (useFontFotViews) {
            String fontToUse = appFontName;
            if (is_bold) {
                fontToUse = appFontNameBold;
            }
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontToUse);
            btn.setTypeface(font);

        }
    }

    public static void SetView(Context context, TextInputLayout text, boolean is_bold) {
        if (useFontFotViews) {
            String fontToUse = appFontName;
            if (is_bold) {
                fontToUse = appFontNameBold;
            }
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontToUse);
            text.setTypeface(font);

        }
    }

    public static void SetView(Context context, TextView text, boolean is_bold) {
        if (useFontFotViews) {
            String fontToUse = appFontName;
            if (is_bold) {
                fontToUse = appFontNameBold;
            }
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontToUse);
            text.setTypeface(font);

        }
    }

    public static void SetView(Context context, EditText edit, boolean is_bold) {
        if (useFontFotViews) {
            String fontToUse = appFontName;
            if (is_bold) {
                fontToUse = appFontNameBold;
            }
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontToUse);
            edit.setTypeface(font);
        }
    }

    public static boolean SMSVerificationAlert(Context context) {

        boolean is_sms_verify = false;
        // A missing or unparseable cache file makes the JSONObject constructor throw, which lands
        // in the catch and leaves the result false.
        String profile_data = ReadFileFromAppCache(context, "profile_data");
        ShowLog("SMSVerificationAlert-profile_data = " + profile_data);
        try {
            JSONObject jObj = new JSONObject(profile_data);
            if (jObj.toString().contains("number_verified")) {
                ShowLog("SMSVerificationAlert-contains = " + "number_verified");
                // Only the exact text "1", in any case, counts as verified. Any other value yields
                // false.
                is_sms_verify = jObj.getString("number_verified").equalsIgnoreCase("1");
                ShowLog("SMSVerificationAlert-is_sms_verify = " + is_sms_verify + " , key = number_verified");
            }

        } catch (Exception e) {
            ShowLog("SMSVerificationAlert-is_sms_verify-error = " + e.getMessage());
        }

        return is_sms_verify;
    }

    public static void FragmentBackButtonClick(Activity activity) {
        ShowLog("device_back_tag = " + device_back_tag);
        // Pops every fragment transaction above the entry tagged device_back_tag, and that entry
        // as well. If the tag matches no entry, nothing is popped.
        activity.getFragmentManager().popBackStack(device_back_tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    //for language json from server
    public static JSONObject getLanguage(String lang_data) {
        ShowLog("language_id = " + language_id + " . getLanguage = " + lang_data);
        JSONObject selectedLanguege = new JSONObject();
        // Empty data or the literal text "null" yields an empty object, so every later keyValue
        // lookup falls back to string resources.
        if (lang_data.equalsIgnoreCase("") || lang_data.equalsIgnoreCase("null")) {
            selectedLanguege = new JSONObject();
        } else {
            try {
                JSONObject jObj = new JSONObject(lang_data);
                // The entry under language_id is read as text and parsed again. For example, with
                // language_id "en", {"en":{"ok":"OK"}} yields {"ok":"OK"}. A missing language or
                // bad JSON leaves the empty object.
                selectedLanguege = new JSONObject(jObj.getString(language_id));
                ShowLog("Lang = " + jObj.getString(language_id));
            } catch (Exception e) {

            }
        }
        ShowLog("selectedLanguege = " + selectedLanguege.toString());
        return selectedLanguege;
    }

    public static String keyValue(Context context, String key) {
        String value;
        try {
            // A key absent from languageObj throws here. The fallback then returns the string
            // resource of the same name, "" if no such resource exists, or the key itself if the
            // resource lookup fails.
            value = languageObj.getString(key);
        } catch (Exception e) {
            value = getResponseMessage(context, key);
        }
        ShowLog("key = " + key + " , value = " + value);
        return value;
    }


    public static void ServiceResponseError(Context context) {

        // The raw message is kept so it can be shown as is when it has no translation.
        String rawMessage = WebService.message;
        // This overwrites the shared WebService.message with the translated text, so later readers
        // see the translated form.
        WebService.message = keyValue(context, WebService.message);
        // An empty result means neither languageObj nor the resources know the key, so the
        // original server text is restored.
        if (WebService.message.equalsIgnoreCase("")) {
            WebService.message = rawMessage;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, dialog_theme);
        builder.setCancelable(true);
        builder.setMessage(WebService.message);
        builder.setPositiveButton(keyValue(context, "ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static String getResponseMessage(Context context, String value) {

        try {
            // getIdentifier returns 0 when no string resource has this name. That case yields "",
            // and the key itself is returned only if a call throws.
            int resId = context.getResources().getIdentifier(value, "string", context.getPackageName());
            if (resId != 0) {
                return context.getResources().getString(resId);
            } else {
                return "";
            }

        } catch (Exception e) {
        }
        return value;
    }

    public static void setTimer(long seconds) {
        // Ticks once a second for the given number of seconds and writes the remaining time into
        // the shared days, hrs, min and sec strings on each tick.
        new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                // Integer division drops the partial second, so 90061500 ms left counts as 90061
                // s.
                long seconds = millisUntilFinished / 1000;
                int days = (int) TimeUnit.SECONDS.toDays(seconds);
                // Each unit is the total in that unit minus what the next larger unit already
                // covers. For 90061 s, days is 1, hours is 25 − 24 = 1, minutes is 1501 − 1500 =
                // 1, and seconds is 90061 − 90060 = 1.
                long hours = TimeUnit.SECONDS.toHours(seconds) - (days * 24);
                long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
                long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

                Global.days = "" + days;
                Global.hrs = Long.toString(hours);
                Global.min = Long.toString(minutes);
                Global.sec = Long.toString(second);

            }

            public void onFinish() {

            }
        }.start();
    }

}
