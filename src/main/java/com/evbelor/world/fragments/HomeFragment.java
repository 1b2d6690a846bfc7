/*
 * Shows the home screen: a looping bundled video, a countdown split into days, hours, minutes and
 * seconds, the event date and place, and two registration buttons. On creation it reloads the
 * language settings from the app cache, applies the locale, then sets up the shared header, menu
 * button and drawer owned by SlideMenuViewController. The countdown comes from one of two paths
 * chosen by Global state. When Global.isHomeClicked is set, the remaining seconds are requested
 * from the server's "home" endpoint, and the reply starts a live timer if Global.checktimer is
 * true. When Global.sec already holds a value, a timer instead copies the cached Global.days, hrs,
 * min and sec every second. Each button sets Global fields that WebviewFragment reads, then swaps
 * that fragment into the content frame.
 */
package com.evbelor.world.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evbelor.world.R;
import com.evbelor.world.SlideMenuViewController;
import com.evbelor.world.custom.Global;
import com.evbelor.world.custom.WebService;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /*********************** MEMBER VARIABLES AND UI DECLARATION STARTS *************************/

    private VideoView video_view;
    /**
     * The *_1 views receive the countdown numbers from the timers, while the *_2 views hold the
     * localized unit labels set in onCreateView.
     */
    private TextView txt_days_1;
    private TextView txt_days_2;
    private TextView txt_hr_1;
    private TextView txt_hr_2;
    private TextView txt_min_1;
    private TextView txt_min_2;
    private TextView txt_sec_1;
    private TextView txt_sec_2;
    private TextView txt_event_date;
    private TextView txt_event_location;
    private Button btn_exhibitor;
    private Button btn_visitor;

    /**
     * Handed to WebService together with the callback when the server time is requested.
     */
    private ProgressBar progressBar;
    /** The countdown shown on this view, cancelled with the view. */
    private CountDownTimer countDownTimer;

    /************************* MEMBER VARIABLES AND UI DECLARATION ENDS *********************/


    /*************************** NETWORK CALL MEMBERS STARTS *******************************/

    private WebService mWebService;
    /**
     * Assigned in onCreateView before getTime is called, because getTime passes this field to the
     * WebService constructor; calling getTime earlier would pass null.
     */
    private WebService.myCallback mCallback;

    /***************************** NETWORK CALL MEMBERS ENDS *******************************/

   /*************************** Methods Starts *******************************************/

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is only created on one of the two countdown paths, so the field can still be
        // null here. Cancelling it stops onTick from writing into the views of a destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Global.ReleaseMemoryOnDestory();
    }

    /**
     * METHOD TO UPDATE RESOURCES AFTER CHANGING APP-LANGUAGE
     * @param locale
     */
    private void UpdateResources(Locale locale){
        Global.ChangeAppFontFromLanguage();
        // Sets both the JVM default locale and the resource configuration; only the locale is set
        // on the fresh Configuration passed to updateConfiguration.
        Locale.setDefault(locale);
        Configuration  config = new Configuration();
        config.locale = locale;
        Resources resources = this.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /*************************** Methods Ends *********************************************/

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /******** BASIC SETUP FOR REQUIRED ANDROID STUDIO ***********/
        Global.app_language = Global.ReadFileFromAppCache(getActivity(), "app_language");
        Global.language_id  = Global.ReadFileFromAppCache(getActivity(), "language_id");
        Global.default_language_id  = Global.ReadFileFromAppCache(getActivity(), "default_language_id");
        // The language data is read from the cache only when the in-memory copy is empty.
        // languageObj is rebuilt when its string form is shorter than 10 characters, which is
        // treated as not loaded.
        if(Global.language_data.equalsIgnoreCase("")){
            Global.language_data = Global.ReadFileFromAppCache(getActivity(), "language_data");
        }
        if(Global.languageObj.toString().length() < 10){
            Global.languageObj = Global.getLanguage(Global.language_data);
        }
        // Runs before inflate so the layout and the keyValue lookups below use the newly applied
        // locale.
        UpdateResources(new Locale(Global.app_language));

        View rootView = inflater.inflate(R.layout.fragment_home, container, false); // will show design of fragment

        // ASSIGN CONTROLLER NAME FOR BACK EVENT FROM DEVICE
        // VIEW FOR HEADER
        // DEFINE FOR BACK BUTTON FUNCTIONALLY
        Global.controllerName="HomeFragment"; /////// REPLACE YOUR CONTROLLER NAME
        // The home screen registers no back tag, so the device back button gets no custom handling
        // here.
        Global.isBackFunctionally = false; // PASS TRUE WHEN YOU SET FUNCTIONALLY OF  BACK BUTTON OTHERWISE FALSE
        Global.device_back_tag = ""; // WHEN WANT TO SET FUNCTIONALLY OF BACK BUTTON THEN PASS THE SAME TAG PASS IN REPLACE METHOD

        SlideMenuViewController.txt_heading.setVisibility(View.VISIBLE);
        SlideMenuViewController.txt_heading.setText(Global.keyValue(getActivity(),"home"));

        SlideMenuViewController.layout_header_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.header_bg));
        SlideMenuViewController.layout_header.setVisibility(View.VISIBLE);

        if(Global.isFingerGestureEnable){
            // unlocked: drawer can also be opened with a swipe gesture
            SlideMenuViewController.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else{
            // locked closed: drawer opens only through the menu button
            SlideMenuViewController.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        SlideMenuViewController.btn_left.setVisibility(View.VISIBLE);
        SlideMenuViewController.btn_left.setImageResource(R.drawable.btn_menu);
        // The header button is shared across fragments and each one replaces its listener, so here
        // it only opens the drawer.
        SlideMenuViewController.btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlideMenuViewController.mDrawerLayout.openDrawer(SlideMenuViewController.layout_menu);
            }
        });

        video_view = rootView.findViewById(R.id.video_view);
        txt_days_1 = rootView.findViewById(R.id.txt_days_1);
        txt_days_2 = rootView.findViewById(R.id.txt_days_2);
        txt_hr_1 = rootView.findViewById(R.id.txt_hr_1);
        txt_hr_2 = rootView.findViewById(R.id.txt_hr_2);
        txt_min_1 = rootView.findViewById(R.id.txt_min_1);
        txt_min_2 = rootView.findViewById(R.id.txt_min_2);
        txt_sec_1 = rootView.findViewById(R.id.txt_sec_1);
        txt_sec_2 = rootView.findViewById(R.id.txt_sec_2);
        txt_event_date = rootView.findViewById(R.id.txt_event_date);
        txt_event_location = rootView.findViewById(R.id.txt_event_location);

        btn_exhibitor = rootView.findViewById(R.id.btn_exhibitor);
        btn_visitor = rootView.findViewById(R.id.btn_visitor);

        progressBar = rootView.findViewById(R.id.progressBar);

        Global.SetView(getActivity(),txt_days_1,true);
        Global.SetView(getActivity(),txt_days_2,false);
        Global.SetView(getActivity(),txt_hr_1,true);
        Global.SetView(getActivity(),txt_hr_2,false);
        Global.SetView(getActivity(),txt_min_1,true);
        Global.SetView(getActivity(),txt_min_2,false);
        Global.SetView(getActivity(),txt_sec_1,true);
        Global.SetView(getActivity(),txt_sec_2,false);

        Global.SetView(getActivity(),txt_event_date,true);
        Global.SetView(getActivity(),txt_event_location,false);

        Global.SetView(getActivity(),btn_exhibitor,false);
        Global.SetView(getActivity(),btn_visitor,false);
        // Only the unit labels are filled in here; the digit views are filled by whichever timer
        // runs.
        txt_days_2.setText(Global.keyValue(getActivity(),"days"));
        txt_hr_2.setText(Global.keyValue(getActivity(),"hours"));
        txt_min_2.setText(Global.keyValue(getActivity(),"minutes"));
        txt_sec_2.setText(Global.keyValue(getActivity(),"seconds"));

        txt_event_date.setText(Global.keyValue(getActivity(),"event_date"));
        // The location line joins the address and the country with a single space.
        txt_event_location.setText(Global.keyValue(getActivity(),"event_address")+" "+Global.keyValue(getActivity(),"event_country"));

        btn_exhibitor.setText(Global.keyValue(getActivity(),"register_as_exhibitor").toUpperCase());
        btn_visitor.setText(Global.keyValue(getActivity(),"register_as_visitor").toUpperCase());

        // The resource URI is built from the package name and the raw resource id of the bundled
        // video.
        Uri video =  Uri.parse("android.resource://" +
                getActivity().getPackageName() + "/" + R.raw.exhibition);
        video_view.setVideoURI(video);
        video_view.start();

        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The MediaPlayer is only reachable once preparation finishes, so looping is
                // switched on in this callback.
                mp.setLooping(true);
            }
        });

        // Handles the server reply. "time" is read as a string holding the remaining seconds. If
        // the key is missing, the JSON is invalid or the value is not numeric, the catch shows the
        // error alert and the digits stay unchanged.
        mCallback = new WebService.myCallback() {
            @Override
            public void onServiceResponse(String response) {
                try {
                    Global.ShowLog("Response: " + response);
                    JSONObject jsonObj = new JSONObject(response);
                    long time = Long.parseLong(jsonObj.getString("time"));
                    // The value is also kept globally. The timer started from the cached values
                    // below relies on Global.seconds.
                    Global.seconds = time;
                    Global.setTimer(time);
                    // Global.checktimer is set further down, before any reply is handled. It is
                    // true only when no cached Global.sec exists, so a cached timer and a live
                    // timer are not both started by this fragment.
                    if (Global.checktimer) {
                        // Global.seconds is converted to milliseconds, and the timer ticks once
                        // per second.
                        countDownTimer = new CountDownTimer(1000*Global.seconds, 1000) {

                            public void onTick(long millisUntilFinished) {

                                // Worked example: 90061000 ms left gives sec 90061, days 1, hours
                                // 25 - 24 = 1, minute 1501 - 25*60 = 1, second 90061 - 1501*60 =
                                // 1.
                                long sec = millisUntilFinished / 1000;
                                int days = (int) TimeUnit.SECONDS.toDays(sec);
                                long hours = TimeUnit.SECONDS.toHours(sec) - (days * 24);
                                long minute = TimeUnit.SECONDS.toMinutes(sec)
                                        - (TimeUnit.SECONDS.toHours(sec) * 60);
                                long second = TimeUnit.SECONDS.toSeconds(sec)
                                        - (TimeUnit.SECONDS.toMinutes(sec) * 60);
                                // The numbers are written without zero padding, so 5 seconds is
                                // shown as "5" and not as "05".
                                txt_days_1.setText(""+days);
                                txt_hr_1.setText(Long.toString(hours));
                                txt_min_1.setText(Long.toString(minute));
                                txt_sec_1.setText(Long.toString(second));
                            }
                            public void onFinish() {}
                        }.start();
                    }
                } catch (Exception e) {
                    Global.ShowAlertMessage(getActivity(), Global.keyValue(getActivity(), "alert_some_error_occur"));
                }
            }
        };

        // The server is only asked when Global.isHomeClicked is set; both buttons clear it before
        // leaving this screen.
        if(Global.isHomeClicked) {
            getTime();
        }
        // An empty Global.sec means no cached countdown exists, so the server reply has to start
        // the live timer.
        if (Global.sec.equalsIgnoreCase("")) {
            Global.checktimer = true;
        } else {
            Global.checktimer = false;
            // Cached path: the timer runs for Global.seconds*1000 ms and rewrites the Global day,
            // hour, minute and second strings on each tick. The shown digits change only if those
            // fields change elsewhere.
            countDownTimer = new CountDownTimer(Global.seconds*1000,1000){
                public void onTick(long millisUntilFinished) {
                    txt_days_1.setText(Global.days);
                    txt_hr_1.setText(Global.hrs);
                    txt_min_1.setText(Global.min);
                    txt_sec_1.setText(Global.sec);
                }
                public void onFinish() {
                }
            }.start();
        }


        btn_exhibitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // isButtonClicked makes WebviewFragment show a back arrow and set device_back_tag
                // to "web_view_tag", the same name as the back stack entry added below.
                Global.isButtonClicked = true;
                // Clearing isHomeClicked means a later rebuild of this fragment skips getTime
                // unless the flag is set again elsewhere.
                Global.isHomeClicked = false;
                Global.webViewHeading = Global.keyValue(getActivity(),"register_as_exhibitor");
                Global.webviewLink = "https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform";
                fragmentTransaction.replace(R.id.content_frame, new WebviewFragment());
                fragmentTransaction.addToBackStack("web_view_tag");
                fragmentTransaction.commit();
            }
        });

        btn_visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Global.isButtonClicked = true;
                Global.isHomeClicked = false;
                Global.webViewHeading = Global.keyValue(getActivity(),"register_as_visitor");
                // The visitor link passes the current app language as a query parameter.
                Global.webviewLink = "https://registration.example/visitor?lang="+Global.app_language;
                fragmentTransaction.replace(R.id.content_frame, new WebviewFragment());
                fragmentTransaction.addToBackStack("web_view_tag");
                fragmentTransaction.commit();
            }
        });

        return rootView;
    }

    /**
     * BELOW METHOD IS USE TO GET OR POST DATA FROM NETWORK
     * SPECIALLY BELOW METHOD IS USE TO GET EVENT TIME FROM SERVER
     * HERE YOU CAN CHECK THAT NETWORK IS AVAILABLE OR NOT
     */
    public void getTime() {
        // Without connectivity nothing is requested and no alert is shown, so the digits keep
        // whatever the cached timer or the layout gave them.
        if (Global.CheckInternetConnectivity(getActivity())) {
            String app_link = WebService.base_url + "home";
            Global.ShowLog("Link: " + app_link);
            Global.ShowLog("isHome: " + Global.isHomeClicked);
            // The reply is delivered to mCallback, which parses the remaining seconds and may
            // start the countdown.
            mWebService = new WebService(getActivity(), app_link, mCallback, false, progressBar, true);
        }
    }



}
