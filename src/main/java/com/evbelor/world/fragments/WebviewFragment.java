package com.evbelor.world.fragments;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evbelor.world.R;
import com.evbelor.world.SlideMenuViewController;
import com.evbelor.world.custom.Global;

import java.util.Locale;

/**
 * Shows Global.webviewLink in a WebView. The header shows either a back button or the menu button,
 * depending on Global.isButtonClicked.
 */
public class WebviewFragment extends Fragment {

    /*********************** MEMBER VARIABLES AND UI DECLARATION STARTS *************************/

    private WebView my_webview;
    private ProgressBar loadingProgressBar;

    /************************* MEMBER VARIABLES AND UI DECLARATION ENDS *********************/

    /*************************** Methods Starts *******************************************/

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Global.ReleaseMemoryOnDestory();
    }

    /**
     * METHOD TO UPDATE RESOURCES AFTER CHANGING APP-LANGUAGE
     * @param locale
     */
    private void UpdateResources(Locale locale){
        // Same locale update as the other fragments, except that it does not change the app font.
        Locale.setDefault(locale);
        Configuration  config = new Configuration();
        config.locale = locale;
        Resources resources = this.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /*************************** Methods Ends *********************************************/

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /******** BASIC SETUP FOR REQUIRED ANDROID STUDIO ***********/
        Global.app_language = Global.ReadFileFromAppCache(getActivity(), "app_language");
        Global.language_id  = Global.ReadFileFromAppCache(getActivity(), "language_id");
        Global.default_language_id  = Global.ReadFileFromAppCache(getActivity(), "default_language_id");
        if(Global.language_data.equalsIgnoreCase("")){
            Global.language_data = Global.ReadFileFromAppCache(getActivity(), "language_data");
        }
        if(Global.languageObj.toString().length() < 10){
            Global.languageObj = Global.getLanguage(Global.language_data);
        }
        UpdateResources(new Locale(Global.app_language));

        View rootView = inflater.inflate(R.layout.fragment_webview, container, false); // will show design of fragment

        // ASSIGN CONTROLLER NAME FOR BACK EVENT FROM DEVICE
        // VIEW FOR HEADER
        // DEFINE FOR BACK BUTTON FUNCTIONALLY
        Global.controllerName="WebviewFragment"; /////// REPLACE YOUR CONTROLLER NAME


        my_webview = rootView.findViewById(R.id.webview_browser);
        loadingProgressBar = rootView.findViewById(R.id.progressbar_Horizontal);

        SlideMenuViewController.btn_left.setVisibility(View.VISIBLE);

        // Set by the HomeFragment registration buttons. In that case, back navigation returns to
        // the fragment that opened this page.
        if(Global.isButtonClicked) {
            // ASSIGN CONTROLLER NAME FOR BACK EVENT FROM DEVICE
            // VIEW FOR HEADER
            // DEFINE FOR BACK BUTTON FUNCTIONALLY
            Global.isBackFunctionally = true; // PASS TRUE WHEN YOU SET FUNCTIONALLY OF  BACK BUTTON OTHERWISE FALSE
            // Must equal the name given to addToBackStack in HomeFragment so that device back pops
            // this entry.
            Global.device_back_tag = "web_view_tag"; // WHEN WANT TO SET FUNCTIONALLY OF BACK BUTTON THEN PASS THE SAME TAG PASS IN REPLACE METHOD

            SlideMenuViewController.txt_heading.setText(Global.webViewHeading);
            SlideMenuViewController.btn_left.setImageResource(R.drawable.btn_back);

            SlideMenuViewController.btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.FragmentBackButtonClick(getActivity());
                    // Cleared after going back, so a later visit that does not come from a
                    // registration button shows the menu button.
                    Global.isButtonClicked = false;
                }
            });
        } else{

            // ASSIGN CONTROLLER NAME FOR BACK EVENT FROM DEVICE
            // VIEW FOR HEADER
            // DEFINE FOR BACK BUTTON FUNCTIONALLY
            Global.isBackFunctionally = false; // PASS TRUE WHEN YOU SET FUNCTIONALLY OF  BACK BUTTON OTHERWISE FALSE
            Global.device_back_tag = ""; // WHEN WANT TO SET FUNCTIONALLY OF BACK BUTTON THEN PASS THE SAME TAG PASS IN REPLACE METHOD


            SlideMenuViewController.btn_left.setImageResource(R.drawable.btn_menu);
            SlideMenuViewController.btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.HideKeyBoard(getActivity(),v);
                    Global.ReleaseMemoryOnBackButton();
                    SlideMenuViewController.mDrawerLayout.openDrawer(SlideMenuViewController.layout_menu);
                }
            });
        }

        SlideMenuViewController.txt_heading.setVisibility(View.VISIBLE);

        SlideMenuViewController.layout_header_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.header_bg));
        SlideMenuViewController.layout_header.setVisibility(View.VISIBLE);
        // locked closed: drawer opens only through the menu button
        SlideMenuViewController.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        my_webview.getSettings().setJavaScriptEnabled(true); // Enable Javascript
        my_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        my_webview.getSettings().setAllowContentAccess(true);
        my_webview.getSettings().setDomStorageEnabled(true);

        my_webview.getSettings().setAppCacheEnabled(false);
        // The client is installed before loadUrl so that every navigation from the first page goes
        // through myWebViewClient.
        my_webview.setWebViewClient(new myWebViewClient());
        // File access is on, but pages loaded from file URLs are not given access to other files
        // or other origins.
        my_webview.getSettings().setAllowFileAccess(true);
        my_webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        my_webview.getSettings().setAllowFileAccessFromFileURLs(false);
        my_webview.getSettings().setEnableSmoothTransition(true);
        my_webview.getSettings().setGeolocationEnabled(true);
        my_webview.getSettings().setLoadsImagesAutomatically(true);
        my_webview.getSettings().setLoadWithOverviewMode(true);
        my_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        my_webview.getSettings().setDefaultTextEncodingName("utf-8");

        my_webview.requestFocus(View.FOCUS_DOWN);
        my_webview.getSettings().setBuiltInZoomControls(false);
        my_webview.getSettings().setDisplayZoomControls(false);
        my_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // Allowing the page to open window
        my_webview.getSettings().setSupportZoom(false); // Disable zooming of the webpage
        my_webview.getSettings().setUseWideViewPort(false);
        my_webview.requestFocusFromTouch();
        Global.ShowLog("webviewLink = "+Global.webviewLink);
        my_webview.loadUrl(Global.webviewLink);
        my_webview.setWebChromeClient(new WebChromeClient() {
            // progress runs from 0 to 100. The bar is hidden at 100 and shown again as soon as a
            // new load reports less than 100.
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                loadingProgressBar.setProgress(progress);
                if (progress == 100) {
                    loadingProgressBar.setVisibility(View.GONE);
                } else {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        return rootView;
    }

    /**
     * Decides how links clicked inside the page are opened.
     */
    private class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto: and tel: links are handed to another app with ACTION_VIEW, and the page
            // stays as it is. If no installed app handles the scheme, nothing opens.
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true after loading the URL in place keeps all other links inside this
            // WebView instead of an external browser.
            return true;
        }
    }
}
