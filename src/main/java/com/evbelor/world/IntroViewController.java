/*
 * Shows a three-page intro carousel and then opens the slide menu. onCreate reads the saved
 * language settings from the app cache into Global and applies that locale before inflating the
 * layout. It then wires the next button and calls loadIntroData, which fills Global.intro,
 * inflates one page per entry into the ViewPager, and keeps the description text and the dot
 * indicator in step with the selected page. When the is_rtl string is "yes", the list is reversed
 * and the pager starts on its last page. Indicator positions are mirrored back, so the first dot
 * still marks the first logical page.
 */
package com.evbelor.world;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelor.world.custom.Global;
import com.evbelor.world.custom.adapters.PagerAdapter;
import com.evbelor.world.custom.arrays.IntroArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 
 * Display intro view
 */

public class IntroViewController extends Activity 
{

	private TextView txt_intro_1, txt_intro_2, txt_intro_3, txt_intro_description;
	private Button btn_next;
	private LayoutInflater mInflater;
	private ViewPager pager;
	private LinearLayout layout_page_ind;
	
	public static int imageHeight = 150;
	public static int imagewigth = 150;

	//Swallow the first back key press
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held back key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Global.ReleaseMemoryOnDestory();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Runs on every resume, so Global holds the display size in pixels for the current
		// rotation.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Global.deviceHeight = metrics.heightPixels;
		Global.deviceWidth = metrics.widthPixels;

	}

	/**
	 * Sets both the JVM default locale and the resource configuration. It must run before
	 * setContentView so that inflated layouts and getString pick the localized resources. The new
	 * Configuration carries only the locale.
	 */
	private void UpdateResources(Locale selectedLocale) {
		Global.ChangeAppFontFromLanguage();
		Locale.setDefault(selectedLocale);
		Configuration config = new Configuration();
		config.locale = selectedLocale;
		Resources res = getResources();
		res.updateConfiguration(config, res.getDisplayMetrics());
    }
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the values the splash screen stored after a language was chosen. languageObj is
		// then parsed from the cached language data.
		Global.app_language = Global.ReadFileFromAppCache(this, "app_language");
		Global.language_id = Global.ReadFileFromAppCache(this, "language_id");
		Global.default_language_id = Global.ReadFileFromAppCache(this, "default_language_id");
		Global.language_data = Global.ReadFileFromAppCache(this, "language_data");
		Global.languageObj = Global.getLanguage(Global.language_data);
		
		// The locale is applied before setContentView. Otherwise the layout and the is_rtl string
		// would resolve in the previous locale.
		UpdateResources(new Locale(Global.app_language));
		this.setContentView(R.layout.activity_intro);
		 Global.controllerName = "IntroViewController";
		 
		txt_intro_description = findViewById(R.id.txt_intro_description);
		btn_next = findViewById(R.id.btn_next);
		layout_page_ind = findViewById(R.id.layout_page_ind);
		pager = findViewById(R.id.pager);
		
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Global.SetView(IntroViewController.this, btn_next,false);
		Global.SetView(IntroViewController.this, txt_intro_description,false);	
		btn_next.setText(Global.keyValue(IntroViewController.this, "next"));
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Resets the shared menu index values to 0 and flags home before the slide menu
				// starts. finish() removes this screen from the back stack.
				Global.initIndex = 0;
				Global.clickedMenuIndex = 0;
				Global.isHomeClicked =true;
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setClass(IntroViewController.this, SlideMenuViewController.class);
				startActivity(i);
				finish();
				// Called after startActivity and finish so the fade replaces the default
				// transition.
				if (Global.isAnimatedSwitching) {
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
		loadIntroData();
		
	}
	
	//Fill up list object
	public void loadIntroData()
	{
		// This runs from onCreate, before this activity's onResume, so it uses the device size
		// last written to Global. For example, with deviceHeight 1920, dpToPx(90) returning 270
		// and a button_height of 144 px, imageHeight is 1920 - 270 - 144 = 1506.
		imagewigth = Global.deviceWidth ;
		imageHeight = Global.deviceHeight - Global.dpToPx(90) - (int) getResources().getDimension(R.dimen.button_height);
		
		IntroArray introArray;
		// Global.intro is replaced on each call, so pages never accumulate across calls.
		Global.intro = new ArrayList<IntroArray>();
		
		//Set Text, Desc, Font Size, Object
		introArray = new IntroArray();
		introArray.intro_1 = Global.keyValue(IntroViewController.this, "applications_world");
		introArray.intro_2 = Global.keyValue(IntroViewController.this, "exhibition");
		introArray.intro_3 = Global.keyValue(IntroViewController.this, "event_year");
		introArray.description = Global.keyValue(IntroViewController.this, "intro_desc_1");
		// These sizes reach TextView.setTextSize(float), which reads them as scaled pixels (sp).
		introArray.font_size_1 = 12;
		introArray.font_size_2 = 30;
		introArray.font_size_3 = 19;
		introArray.font_size_1_bold = false;
		introArray.font_size_2_bold = true;
		introArray.font_size_3_bold = true;
		introArray.obj = new JSONObject();
		Global.intro.add(introArray);
		
		//Set Text, Desc, Font Size, Object
		introArray = new IntroArray();
		introArray.intro_1 = Global.keyValue(IntroViewController.this, "event_date");
		introArray.intro_2 = Global.keyValue(IntroViewController.this, "event_address");
		introArray.intro_3 = Global.keyValue(IntroViewController.this, "event_country");
		introArray.description = Global.keyValue(IntroViewController.this, "intro_desc_2");
		introArray.font_size_1 = 30;
		introArray.font_size_2 = 12;
		introArray.font_size_3 = 19;
		introArray.font_size_1_bold = true;
		introArray.font_size_2_bold = false;
		introArray.font_size_3_bold = true;
		introArray.obj = new JSONObject();
		Global.intro.add(introArray);
		
		//Set Text, Desc, Font Size, Object
		introArray = new IntroArray();
		introArray.intro_1 = Global.keyValue(IntroViewController.this, "register_your_project");
		introArray.intro_2 = Global.keyValue(IntroViewController.this, "to_participate_in");
		introArray.intro_3 = Global.keyValue(IntroViewController.this, "applications_world");
		introArray.description = Global.keyValue(IntroViewController.this, "intro_desc_3");
		introArray.font_size_1 = 12;
		introArray.font_size_2 = 19;
		introArray.font_size_3 = 12;
		introArray.font_size_1_bold = false;
		introArray.font_size_2_bold = true;
		introArray.font_size_3_bold = false;
		introArray.obj = new JSONObject();
		Global.intro.add(introArray);
		
		// is_rtl is a resource string, so its value follows the locale applied in onCreate.
		// Reversing the list puts the first logical page at the last index, where an RTL user
		// starts swiping.
		String isRtl = getString(R.string.is_rtl);
		if (isRtl.equalsIgnoreCase("yes")) {
			Collections.reverse(Global.intro);
		}
		
		//Drawn page indicator
		layout_page_ind.removeAllViews();
		
		//Drawn pager details
		ArrayList<View> arr = new ArrayList<View>();
		
		// Each page is inflated with no parent. The txt_intro_* fields are reassigned on each
		// pass, so after the loop they point at the last page's views only.
		for (int i = 0; i < Global.intro.size(); i++) 
		{
			View view = mInflater.inflate(R.layout.intro_pages, null);
			
			txt_intro_1 = view.findViewById(R.id.txt_intro_1);
			txt_intro_2 = view.findViewById(R.id.txt_intro_2);
			txt_intro_3 = view.findViewById(R.id.txt_intro_3);
			
			// The bold flag of each line is passed to SetView for that line's text view.
			if (Global.intro.get(i).font_size_1_bold) {
				Global.SetView(IntroViewController.this, txt_intro_1,true);
			} else {
				Global.SetView(IntroViewController.this, txt_intro_1,false);
			}
			if (Global.intro.get(i).font_size_2_bold) {
				Global.SetView(IntroViewController.this, txt_intro_2,true);
			} else {
				Global.SetView(IntroViewController.this, txt_intro_2,false);
			}
			if (Global.intro.get(i).font_size_3_bold) {
				Global.SetView(IntroViewController.this, txt_intro_3,true);
			} else {
				Global.SetView(IntroViewController.this, txt_intro_3,false);
			}
			
			// toUpperCase() uses the default locale, which UpdateResources set earlier.
			txt_intro_1.setText(Global.intro.get(i).intro_1.toUpperCase());
			txt_intro_2.setText(Global.intro.get(i).intro_2.toUpperCase());
			txt_intro_3.setText(Global.intro.get(i).intro_3.toUpperCase());
			
			txt_intro_1.setTextSize(Global.intro.get(i).font_size_1);
			txt_intro_2.setTextSize(Global.intro.get(i).font_size_2);
			txt_intro_3.setTextSize(Global.intro.get(i).font_size_3);
			
			arr.add(view);
		}
		//Set data to pagerAdapter
		PagerAdapter pagerAdapter = new PagerAdapter(arr);
		pager.setAdapter(pagerAdapter);
		
		// The starting page and its description come from the same list index. In RTL this is the
		// last index, which holds the first logical page after the reversal.
		if (isRtl.equalsIgnoreCase("yes")) {
			pager.setCurrentItem(Global.intro.size() - 1);
			txt_intro_description.setText(Global.intro.get(Global.intro.size() - 1).description.toUpperCase());
		}else{
			pager.setCurrentItem(0);
			txt_intro_description.setText(Global.intro.get(0).description.toUpperCase());
		}
		
		// The listener is attached after setCurrentItem, so the initial selection does not trigger
		// it. The first indicator is drawn explicitly below.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) 
			{
				String isRtl = getString(R.string.is_rtl);
				// The description uses the raw index because Global.intro is already reversed.
				// Only the indicator position is mirrored: with 3 pages in RTL, position 2 becomes
				// 0.
				txt_intro_description.setText(Global.intro.get(position).description.toUpperCase());
				if (isRtl.equalsIgnoreCase("yes")) {
					position = (Global.intro.size() -1) - position;
				}
				Global.ShowLog("position = "+position);
				UpdatePageIndicator(position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		//set first page indicator
		if (Global.intro.size() > 0)
			UpdatePageIndicator(0);
	}
	
	/**
	 * Rebuilds every dot on each call, one 20dp-wide ImageView per page. Only the dot at c_pos
	 * uses p_on, so an out-of-range c_pos leaves every dot off.
	 */
	public void UpdatePageIndicator(int c_pos)
	{
		layout_page_ind.removeAllViews();
		for (int i = 0; i < Global.intro.size(); i++) 
		{
			ImageView img = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Global.dpToPx(20), LinearLayout.LayoutParams.MATCH_PARENT);
			int p = Global.dpToPx(3);
			img.setPadding(p, p, p, p);
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			if(c_pos == i)
				img.setImageResource(R.drawable.p_on);
			else
				img.setImageResource(R.drawable.p_off);
			img.setLayoutParams(lp);
			layout_page_ind.addView(img);
		}
		
		// With zero or one dot the row becomes INVISIBLE rather than GONE, so it keeps its layout
		// space.
		if(layout_page_ind.getChildCount() > 1)
			layout_page_ind.setVisibility(View.VISIBLE);
		else
			layout_page_ind.setVisibility(View.INVISIBLE);
	}

}
