/*
 * Splash screen that asks the user for a language and loads that language's text before opening
 * the intro. onCreate applies the locale already held in Global and checks the network-state
 * permission on API 23 and above. After 3 seconds, ActivityCode shows the English and Arabic
 * buttons. A tap stores the language choice in the app cache and, when online, calls the
 * "dictionary" web service. The callback caches the alerts and staticpages strings, parses the
 * alerts into Global.languageObj, and posts message 1 to ResponseHandler, which opens the intro
 * screen and finishes this one.
 */
package com.evbelor.world;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbelor.world.custom.Global;
import com.evbelor.world.custom.WebService;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 
 * Splash screen
 */

public class SplashViewController extends Activity {

	private WebService.myCallback mCallbackFile;
	private WebService mWebService;
	private TextView btn_eng, btn_ar;
	private ProgressBar progressBar;

	//Handle back key press
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//Method call on activity destroy
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Global.ReleaseMemoryOnDestory();
	}

	//Method call on activity resume
	@Override
	protected void onResume() {
		super.onResume();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    Global.deviceHeight = metrics.heightPixels;
		Global.deviceWidth = metrics.widthPixels;
	}
	
	/**
     * Convert to passed locale language
     */
	private void UpdateResources(Locale selectedLocale) {
		Global.ChangeAppFontFromLanguage();
		Locale.setDefault(selectedLocale);
		Configuration config = new Configuration();
		config.locale = selectedLocale;
		Resources res = getResources();
		res.updateConfiguration(config, res.getDisplayMetrics());
    }
	
	//Activity create method 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses Global.app_language as currently held in memory; this screen does not read it from
		// the cache.
		UpdateResources(new Locale(Global.app_language));
		this.setContentView(R.layout.activity_splash);
		Global.controllerName = "SplashViewController";
		
		Global.isBackFunctionally = false;
		Global.device_back_tag = "";
		
		progressBar = findViewById(R.id.progressBar);
		btn_eng = findViewById(R.id.btn_eng);
		btn_ar = findViewById(R.id.btn_ar);
		Global.SetView(SplashViewController.this, btn_eng, false);
		Global.SetView(SplashViewController.this, btn_ar, false);
		
		// Any path through CheckPermission only schedules the buttons, so mCallbackFile is
		// assigned before any button can be tapped.
		CheckPermission();
		mCallbackFile = new WebService.myCallback() {
			@Override
			public void onServiceResponse(String returnString) {
				try {
					Global.ShowLog("lang Response: " + returnString);
					JSONObject jObj= new JSONObject(returnString);
					// The intro screen reads "language_data" from this cache in its onCreate. A
					// missing key throws, and the catch shows the error alert; the language buttons
					// stay for another try.
					Global.StoreFileToAppCache(SplashViewController.this, jObj.getString("alerts"), "language_data");
					Global.StoreFileToAppCache(SplashViewController.this, jObj.getString("staticpages"), "static_pages");
					Global.language_data = jObj.getString("alerts");
					Global.languageObj = Global.getLanguage(Global.language_data);
					
					// Navigation is handed to ResponseHandler rather than done inside the
					// callback. The handler was created during activity construction, so it runs
					// on that thread's looper.
					Message msg = new Message();
					msg.what = 1;
					ResponseHandler.sendMessage(msg);					

				} catch (Exception err) {
					Global.ShowAlertMessage(SplashViewController.this, Global.keyValue(SplashViewController.this, "alert_some_error_occur"));
				}
			}
		};
	}
	
	public void CheckPermission()
	{
		try {
			// Runtime permission checks apply only from API 23. Below that, or if the check
			// throws, the flow goes straight to ActivityCode.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!checkIfAlreadyhavePermission()) {
					requestForSpecificPermission();
				}
				else{
					ActivityCode();
				}
			} else {
				ActivityCode();
			}
		} catch (Exception ex) {
			ActivityCode();
		}
	}

	private boolean checkIfAlreadyhavePermission() //Permissions Updates
	{
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
		return (result == PackageManager.PERMISSION_GRANTED);
	}

	private void requestForSpecificPermission() //Permissions Updates
	{
		// Request code 101 is the value matched in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_NETWORK_STATE }, 101);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) //Permissions Updates
	{
		switch (requestCode) {
			case 101:
				// A denial or an empty result, as from a cancelled request, calls CheckPermission
				// again. That call asks again for as long as the permission is missing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					ActivityCode();
				} else {
					CheckPermission();
				}
				break;
	
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Only message 1 is handled. Any other what value is ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler ResponseHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:

				//Navigate to intro
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setClass(SplashViewController.this, IntroViewController.class);
				startActivity(i);
				finish();
				if (Global.isAnimatedSwitching) {
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * The progress bar is shown for 3000 ms. The runnable then hides it, shows both language
	 * buttons and attaches their listeners. Taps are possible only after this delay.
	 */
	public void ActivityCode(){
		
		progressBar.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
		 @Override
		  public void run()
		 {
			 progressBar.setVisibility(View.INVISIBLE);
			 btn_eng.setVisibility(View.VISIBLE);
			btn_ar.setVisibility(View.VISIBLE);	
			btn_eng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both buttons store the same language id under language_id and
					// default_language_id. IntroViewController reads these keys back in its
					// onCreate.
					Global.language_url = "en/";
					Global.language_id = "en";
					Global.app_language = "en";
					Global.StoreFileToAppCache(SplashViewController.this, Global.app_language, "app_language");
					Global.StoreFileToAppCache(SplashViewController.this, Global.language_id, "language_id");
					Global.StoreFileToAppCache(SplashViewController.this, Global.language_id, "default_language_id");
					SplashViewController.this.selectLanguage();
				}});
		btn_ar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Global.language_url = "";
					Global.language_id = "ar";
					Global.app_language = "ar";
					Global.StoreFileToAppCache(SplashViewController.this, Global.app_language, "app_language");
					Global.StoreFileToAppCache(SplashViewController.this, Global.language_id, "language_id");
					Global.StoreFileToAppCache(SplashViewController.this, Global.language_id, "default_language_id");
					SplashViewController.this.selectLanguage();
				}});
		 }
	    }, 3000);
		
	}
	
 public void selectLanguage() 
 {
		// With no connectivity the tap starts no request and nothing further happens. The response
		// arrives through mCallbackFile.
		if (Global.CheckInternetConnectivity(SplashViewController.this)) {
			String link = WebService.base_url+ "dictionary";
			Global.ShowLog("Link: " + link);

			// Calling required web service for getting language details.
			if (Global.CheckInternetConnectivity(SplashViewController.this)) {
				mWebService = new WebService(SplashViewController.this, link,mCallbackFile, false, progressBar, true);
			}
		}
	}
}
