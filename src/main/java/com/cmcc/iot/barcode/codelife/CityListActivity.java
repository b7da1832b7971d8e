/*
 * Shows a city picker. An AsyncTask fetches the city list as JSON, sortData arranges it into
 * header rows, hot cities and a sorted full list, and ContentAdapter renders it with letter
 * fast-scroll. Once the list is bound, LocateHandler checks every two seconds, up to three times,
 * for an address that MyLocationService leaves in GlobalData.extraParams, and fills the
 * current-city row when that address matches a listed city. Tapping a city stores it in
 * AppPreferences and returns it to the caller with RESULT_OK under EXTRA_CITY.
 */
package com.cmcc.iot.barcode.codelife;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.BaseActivity;
import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.common.HttpUtils;
import com.cmcc.iot.barcode.model.SortableItem;
import com.cmcc.iot.barcode.service.MyLocationService;
import com.cmcc.iot.barcode.widget.IndexableListView;
import com.cmcc.iot.barcode.widget.ModeUtil;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity {

	public static final String EXTRA_CITY = "extra_city";

	ContentAdapter adapter;

	/** 城市列表地址 */
	private static final String CITYLIST_URL = "http://203.0.113.10:80/GroupBuy/action/wap/city!getCities.action";

	/**
	 * Set when the user taps a city; LocateHandler then skips its failure toast.
	 */
	boolean isCitySelected;

	/** 当前地点所属城市 */
	SortableItem cityGPS;

	Button btnReload;
	ImageButton btn_back;
	IndexableListView list;
	AppPreferences preference;
	LinearLayout loadingbar;
	LinearLayout reloadBlock;
	TextView title;
	Map map;
	LocateHandler handler = null;

	/**
	 * Number of location checks made in the current round; reset to 0 on a match or after the
	 * third failed check.
	 */
	int locationCount;

	// 初始化城市列表
	final void bindData() {
		// Each call creates a new task because an AsyncTask instance can run only once; the reload
		// button depends on this.
		innerTask task = new innerTask(this);
		task.execute("");
	}

	final void bindListView(ArrayList cityList) {
		// Location polling starts here, not in onCreate, because cityGPS only exists after
		// sortData has built the rows from a successful fetch.
		adapter = new ContentAdapter(this, this, R.layout.list_item_row_city, sortData(cityList));
		list.setAdapter(adapter);
		list.setFastScrollEnabled(true);
		// 获取当前城市
		getGPSCity();
	}

	// 获取当前城市
	private void getGPSCity() {
		// The first check comes 2000 ms later, giving the service started in onCreate time to
		// report an address.
		handler = new LocateHandler(this);
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private void initControl() {
		list = (IndexableListView) this.findViewById(R.id.list_city);
		// 底层界面标题
		title = (TextView) this.findViewById(R.id.tool_title);
		loadingbar = (LinearLayout) findViewById(R.id.loading_data);
		btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btnReload = (Button) this.findViewById(R.id.btnReload);
		reloadBlock = (LinearLayout) this.findViewById(R.id.reloadBlock);
		title.setText("城市列表");
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnReload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化城市列表
				bindData();
				reloadBlock.setVisibility(View.GONE);
			}
		});
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int index, long id) {
				SortableItem sortableItem = (SortableItem) adapter.getData().get(index);
				// Selected rows are the section headers, and the name "0" marks the GPS row while
				// it shows placeholder text; once LocateHandler copies a real city into that row,
				// it becomes tappable.
				if (sortableItem.isSelected() || sortableItem.getName().equals("0")) {
					return;
				}
				isCitySelected = true;
				// 保存用户当前选择的城市
				String cityName = sortableItem.getPath();
				// path holds the display name and order holds the server id, so "city" gets the
				// name and "cityid" gets the numeric id.
				if (cityName != null) {
					preference.putString("city", cityName); // 保存城市名
				}
				preference.putInt("cityid", sortableItem.getOrder()); // 保存城市ID
				Intent intent = new Intent();
				intent.putExtra(EXTRA_CITY, sortableItem);
				setResult(RESULT_OK, intent);
				finish();

			}

		});
	}

	// 初始化索引
	private ArrayList sortData(ArrayList<SortableItem> list) {
		// Null or empty input yields an empty list with no header rows; onPostExecute sends empty
		// results to the reload block instead, so this never reaches the adapter from there.
		if (null == list || list.size() == 0) return new ArrayList();

		// For two fetched cities where only the first is hot, the result has seven rows: three
		// headers, that hot city, the all-cities header, then both cities sorted.
		ArrayList result = new ArrayList();
		// 自动定位
		SortableItem auto = new SortableItem();
		// Headers are marked with select() so the click handler ignores them and getView draws
		// them in the header style; the name "0" never equals a letter, so no letter section lands
		// on them.
		auto.setIndex(1);
		auto.setPath("自动定位当前城市");
		auto.setName("0");
		auto.select();
		result.add(auto);

		// 获取当前城市
		cityGPS = new SortableItem();
		// Kept in a field so LocateHandler can overwrite it in place and refresh the adapter; it
		// is not selected, but its name "0" still blocks clicks.
		cityGPS.setIndex(1);
		cityGPS.setPath("正在定位城市...");
		cityGPS.setName("0");
		result.add(cityGPS);

		// 热门城市
		SortableItem hot = new SortableItem();
		hot.setIndex(1);
		hot.setPath("热门城市");
		hot.setName("0");
		hot.select();
		result.add(hot);

		// Cities with index 1 are copied into the hot section; they also stay in the full list
		// below, so each hot city appears twice.
		for (SortableItem item : list) {
			if (item.getIndex() == 1) {
				result.add(item);
			}
		}
		// result already holds three header rows here, so this check always passes and the
		// all-cities header is always added.
		if (result.size() != 0) {
			// 全部城市
			SortableItem all = new SortableItem();
			all.setIndex(0);
			all.setPath("全部城市");
			all.setName("aa");
			all.select();
			result.add(all);
		}
		// Sorts the fetched list in place by SortableItem's natural ordering before it is appended
		// as the full list.
		Collections.sort(list);
		result.addAll(list);
		return result;
	}

	/**
	 * The location service is started before the fetch, so an address may already be stored by the
	 * time the first LocateHandler check runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		preference = new AppPreferences(this);
		initControl();
		Intent intent = new Intent(CityListActivity.this, MyLocationService.class);
		startService(intent);
		// 初始化城市列表
		bindData();
	}

	@Override
	protected void onDestroy() {
		// Drops pending location checks so none runs against a destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	// 获取城市列表任务
	static class innerTask extends AsyncTask<String, Void, ArrayList> {

		final CityListActivity activity;

		innerTask(CityListActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.loadingbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			boolean is_cmwap = BarcodeUtils.isCmwapNetwork(activity);
			String result = HttpUtils.getWithParams(BarcodeUtils.serverUrl(CITYLIST_URL), new HashMap(), is_cmwap);
			if (result != null) {
				ArrayList list = null;
				try {
					list = new ArrayList();
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						int index = object.getInt("hot");
						int order = object.getInt("id");
						String city = object.getString("name");
						String shorthand = object.getString("pinyin");
						SortableItem item = new SortableItem();
						item.setIndex(index);
						item.setOrder(order);
						item.setPath(city);
						item.setName(shorthand);
						list.add(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				return list;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList list) {
			activity.loadingbar.setVisibility(View.GONE);
			// Failed or empty results show a toast and the reload block, whose button calls
			// bindData again.
			if (list == null || list.size() <= 0) {
				activity.setToast("城市列表获取失败,请重试", Toast.LENGTH_SHORT);
				activity.reloadBlock.setVisibility(View.VISIBLE);
			} else {
				// 初始化索引
				activity.bindListView(list);
			}
		}
	}

	// 为列表提供内容数据
	static class ContentAdapter extends BaseAdapter implements SectionIndexer {

		/**
		 * 27 section labels: position 0 is "#" and positions 1 to 26 are A to Z, so a section
		 * number is also a character index into this string.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		Context context;
		ArrayList data;
		int layoutId;
		LayoutInflater inflater;

		public ContentAdapter(final CityListActivity cityfilterlist, Context context, int layoutId, ArrayList data) {
			this.layoutId = layoutId;
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Null data becomes an empty list, so getCount and getData never deal with null.
			if (data == null) {
				this.data = new ArrayList();
			} else {
				this.data = data;
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		public ArrayList getData() {
			return data;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns the first row for the section, or failing that for the nearest earlier section
		 * down to 0, and finally position 0. Section 0 takes the first row whose index passes
		 * ModeUtil.isValidMode; a letter section takes the first row whose name starts with that
		 * letter, ignoring case, and whose index fails isValidMode. For example, section 3 ('C')
		 * with no C names tries 'B', then 'A', then '#'.
		 */
		@SuppressLint("DefaultLocale")
		@Override
		public int getPositionForSection(int section) {
			// If there is no item for current section, previous section will be selected
			// 往前遍历
			for (int i = section; i >= 0; i--) {
				// 在data里面循环
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// For numeric section
						if (ModeUtil.isValidMode(((SortableItem) getItem(j)).getIndex())) {
							return j;
						}
					} else {
						// For other sections
						SortableItem country = (SortableItem) getItem(j);
						String name = String.valueOf(country.getName().charAt(0));
						// 根据用户选择的 A-Z的哪个
						String selectedchar = String.valueOf(mSections.charAt(i));
						boolean isBeginWithChar = false;
						// 开始比对
						if (name != null && selectedchar != null) {
							// Both strings are one character long, so the loop below ends after
							// one step with index 1 exactly when the two lowercase characters are
							// equal.
							if (selectedchar.length() <= name.length()) {
								String lowerBegin = name.toLowerCase();
								String lowerSelected = selectedchar.toLowerCase();
								int index = 0;
								for (int indexName = 0, indexSelected = 0; indexName < lowerBegin.length() && indexSelected < lowerSelected.length(); ) {
									if (lowerSelected.charAt(indexSelected) == lowerBegin.charAt(indexName)) {
										indexSelected++;
										indexName++;
										index++;
									} else {
										if (index > 0) {
											break;
										} else {
											indexName++;
										}
									}
								}
								if (index == lowerSelected.length()) {
									isBeginWithChar = true;
								}
							}
						}
						if (isBeginWithChar) {
							// A row that matches the letter but passes isValidMode is skipped, and
							// the scan goes on to later rows.
							if (!ModeUtil.isValidMode(country.getIndex())) {
								return j;
							} else {
								continue;
							}
						}
					}

				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			return sections;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list offers one and inflates only when none exists.
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, null);
			}
			SortableItem sortableItem = (SortableItem) data.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.city_item);
			name.setText(sortableItem.getPath());
			// Selected rows are the headers built in sortData and get the white header style;
			// cities get the gray style.
			if (sortableItem.isSelected()) {
				name.setTextAppearance(context, R.style.titleText);
				name.setBackgroundResource(R.drawable.btn_around_white);
			} else {
				name.setTextAppearance(context, R.style.titleText2);
				name.setBackgroundResource(R.drawable.btn_around_gray);
			}
			return convertView;
		}

	}

	// 轮询定位结果，失败时重试，最多3次
	static class LocateHandler extends Handler {

		/**
		 * Shares state with the activity: each run updates locationCount and may rewrite cityGPS
		 * and refresh the adapter.
		 */
		final CityListActivity activity;

		LocateHandler(CityListActivity activity) {
			this.activity = activity;
		}

		/**
		 * Each message counts one check and reads the "addr" entry. When an address is present,
		 * every row whose path's first two characters occur in it is copied into the GPS row, so
		 * the last matching row wins; for example, an address beginning "北京市" matches a row with
		 * path "北京". If no row matches, the placeholder stays and no further check is scheduled.
		 */
		@Override
		public void handleMessage(Message msg) {
			activity.locationCount++;
			GlobalData g = (GlobalData) activity.getApplication();
			Map m = g.extraParams;
			if (m != null && !TextUtils.isEmpty((CharSequence) m.get("addr"))) {
				ArrayList<SortableItem> list = activity.adapter.getData();
				for (SortableItem item : list) {
					if (((String) m.get("addr")).contains(item.getPath().subSequence(0, 2))) {
						activity.locationCount = 0;
						activity.cityGPS.setIndex(item.getIndex());
						activity.cityGPS.setOrder(item.getOrder());
						activity.cityGPS.setPath(item.getPath());
						activity.cityGPS.setName(item.getName());
						activity.adapter.notifyDataSetChanged();
					}
				}

			} else {
				// With no address, checks 1 and 2 restart the location service and schedule
				// another check 2000 ms later; check 3 gives up, resets the counter and shows the
				// failure text in the GPS row.
				if (activity.locationCount < 3) {
					Intent intent = new Intent(activity, MyLocationService.class);
					activity.startService(intent);
					activity.handler.sendEmptyMessageDelayed(0, 2000);
				} else {
					activity.locationCount = 0;
					if (activity.cityGPS != null) {
						activity.cityGPS.setPath("无法获取当前所在城市");
						activity.adapter.notifyDataSetChanged();
					}
					// The toast is skipped once the user has already picked a city.
					if (!activity.isCitySelected) activity.setToast("定位失败,请手动选择城市", Toast.LENGTH_SHORT);
				}
			}
		}
	}

}
