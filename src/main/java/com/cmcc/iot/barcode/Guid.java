/*
 * Builds the three guide pages and their indicator dots once in onCreate, then hands the activity
 * itself to the adapter, the page listener and the start listener, which work through its
 * package-visible viewPager, pageViews and indicators fields.
 */
package com.cmcc.iot.barcode;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cmcc.iot.barcode.common.AppPreferences;

import java.util.ArrayList;

/**
 * Guide pages guid01 to guid03 in a ViewPager, one indicator dot per page; the last page's start
 * button opens the main menu.
 */
public class Guid extends BaseActivity {
	ViewPager viewPager;
	ArrayList<View> pageViews;
	ImageView[] indicators;
	AppPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid);
		settings = new AppPreferences(this);
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.guid01, null));
		pageViews.add(inflater.inflate(R.layout.guid02, null));
		pageViews.add(inflater.inflate(R.layout.guid03, null));
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// One dot per page, so the array length follows pageViews; dot 0 starts focused to match
		// the pager's first page.
		indicators = new ImageView[pageViews.size()];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(this);
			indicators[i].setBackgroundResource(i == 0 ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
			group.addView(indicators[i]);
		}
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		viewPager.setAdapter(new GuidPagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidPageChangeListener(this));
		// Index 2 is the last page only while three pages are added above, and guid03's layout has
		// to hold btn_start, since the lookup result is used at once.
		pageViews.get(2).findViewById(R.id.btn_start).setOnClickListener(new GuidStartListener(this));
	}
}
