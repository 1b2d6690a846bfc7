package com.evbelor.world.fragments;

import android.app.Fragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbelor.world.R;
import com.evbelor.world.SlideMenuViewController;
import com.evbelor.world.custom.Global;

import java.util.Locale;

/**
 * Placeholder screen that only resets the shared header and drawer in SlideMenuViewController.
 * Language state is reloaded from the app cache each time its view is created.
 */
public class BlankFragment extends Fragment {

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
        // Sets the default locale and the resource configuration so that later resource lookups,
        // including the inflated layout, use the chosen language.
        Global.ChangeAppFontFromLanguage();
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
        // The cached copy is read only while the in-memory language data is empty, so a value
        // already loaded in this session takes precedence.
        if(Global.language_data.equalsIgnoreCase("")){
            Global.language_data = Global.ReadFileFromAppCache(getActivity(), "language_data");
        }
        // A string form shorter than 10 characters is treated as an unloaded language object, and
        // it is rebuilt from language_data.
        if(Global.languageObj.toString().length() < 10){
            Global.languageObj = Global.getLanguage(Global.language_data);
        }
        // This must run before inflate so the layout resolves its resources with the selected
        // locale.
        UpdateResources(new Locale(Global.app_language));

        View rootView = inflater.inflate(R.layout.fragment_blank, container, false); // will show design of fragment

        // ASSIGN CONTROLLER NAME FOR BACK EVENT FROM DEVICE
        // VIEW FOR HEADER
        // DEFINE FOR BACK BUTTON FUNCTIONALLY
        Global.controllerName="BlankFragment"; /////// REPLACE YOUR CONTROLLER NAME
        Global.isBackFunctionally = false; // PASS TRUE WHEN YOU SET FUNCTIONALLY OF  BACK BUTTON OTHERWISE FALSE
        Global.device_back_tag = ""; // WHEN WANT TO SET FUNCTIONALLY OF BACK BUTTON THEN PASS THE SAME TAG PASS IN REPLACE METHOD

        // The header views are shared by all fragments. Each fragment resets visibility, colour
        // and the left button because the previous fragment may have changed them.
        SlideMenuViewController.txt_heading.setVisibility(View.VISIBLE);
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
        // Restores the menu icon and listener, replacing any back-button listener that
        // WebviewFragment may have installed.
        SlideMenuViewController.btn_left.setImageResource(R.drawable.btn_menu);
        SlideMenuViewController.btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlideMenuViewController.mDrawerLayout.openDrawer(SlideMenuViewController.layout_menu);
            }
        });
        return rootView;
    }
}
