/*
 * Shows the user's local folders, each with its item count, and keeps a running total of those
 * counts in AppPreferences. loadDirectories switches the screen to its loading state and starts a
 * DirListLoadThread. That thread gets a Handler wrapping a DirListHandlerCallback for this
 * activity. showDirectories is static and takes the activity as a parameter, so code outside the
 * instance can fill the list from a List of ViewConfig. Loading runs again on every onResume and
 * whenever a started activity returns RESULT_OK.
 */
package com.cmcc.iot.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.model.ViewConfig;

import java.util.List;

/**
 * Displays a list of local folders.
 */
public class LocalFileDirList extends BaseActivity implements View.OnClickListener {

	LinearLayout listContainer;
	ScrollView listScroll;
	LinearLayout emptyLayout;
	ProgressBar progressBar;
	TextView statusText;
	TextView titleText;
	ImageButton backButton;
	/**
	 * Receives the running item total through setUserNum(1, total) while showDirectories walks the
	 * folders.
	 */
	AppPreferences countHelper;
	/**
	 * Sum of every folder's count from the last showDirectories call, including folders with a
	 * count of zero; it is reset to 0 before each sum.
	 */
	int totalCount = 0;
	

	private void loadDirectories(){
		
		// The list is hidden and the empty layout shown until showDirectories switches them back,
		// so the spinner and loading text sit inside the empty layout.
		listScroll.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		
		progressBar.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.loading_my_local_files_info);
		
		// A Handler built without a Looper binds to the calling thread, here the UI thread from
		// onResume or onActivityResult, so its callback may touch the views.
		Handler handler = new Handler(new DirListHandlerCallback(LocalFileDirList.this));
		
		Thread thread = new DirListLoadThread(LocalFileDirList.this, handler); 
		thread.start();
	}

	/**
	 * Shows the loaded folders; only folders that contain items get a row.
	 * */
	static void showDirectories(LocalFileDirList activity, List dirs){
		// A null or empty list skips to the end, which hides the spinner and shows the not-found
		// text in the still visible empty layout.
		if (dirs != null && dirs.size() > 0){
			activity.listScroll.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.listContainer.removeAllViews();
			// Resetting here stops a reload from adding onto the previous total.
			activity.totalCount = 0;
			int row = 1;
			for (ViewConfig dir : (List<ViewConfig>) dirs){
				activity.totalCount += dir.count;
				// Called once per folder with the total so far, so the last call stores the full
				// sum; counts 3, 0, 5 store 3, then 3, then 8.
				activity.countHelper.setUserNum(1, activity.totalCount);
				// Folders with a count of zero still add to the total above but get no row.
				if (dir.count > 0){
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.local_dir_item, null, true);
					
					ImageView iconView = (ImageView) itemLayout.findViewById(R.id.dir_icon);
					TextView nameText = (TextView) itemLayout.findViewById(R.id.dir_name);
					iconView.setImageResource(dir.iconRes);
					nameText.setText(String.valueOf(dir.label) + "(" + dir.count + ")");
					
					//alternate the row backgrounds
					if (row % 2 != 0){
						itemLayout.setBackgroundResource(R.drawable.shelf_list_item_selector);
					}else{
						itemLayout.setBackgroundResource(R.drawable.shelf_list_item_selector_alt);
					}
					
					LayoutInflater inflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					TextView divider = (TextView) inflater1.inflate(R.layout.normal_line_vertical, null, false);
					divider.setHeight(1);
					
					// Each shown folder adds two children, its row and a 1-pixel divider.
					activity.listContainer.addView(itemLayout);
					activity.listContainer.addView(divider);
					itemLayout.setOnClickListener(new DirItemClickListener(activity, dir));
					row++;
				}
			}
			// Every folder had a count of zero, so no row was added and the not-found message is
			// shown instead.
			if (activity.listContainer.getChildCount() == 0){
				activity.progressBar.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.statusText.setText(R.string.local_file_not_found);
			}
			return;
		}
		activity.progressBar.setVisibility(View.GONE);
		activity.statusText.setVisibility(View.VISIBLE);
		activity.statusText.setText(R.string.local_file_not_found);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK){
			//reload the files to show correct information.
			loadDirectories();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so other views never reach this method.
		if (v.equals(this.backButton)){
			//finish this activity.
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_dir_list);
		
		listContainer = (LinearLayout) findViewById(R.id.collect_page_list);
		listScroll = (ScrollView) findViewById(R.id.barcode_list_scroll);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_file_list);
		progressBar = (ProgressBar) findViewById(R.id.login_indicator);
		statusText = (TextView) findViewById(R.id.login_status);
		
		titleText = (TextView) findViewById(R.id.dir_list_title);
		titleText.setText(R.string.my_local_files);
		
		backButton = (ImageButton) findViewById(R.id.dir_list_back);
		backButton.setOnClickListener(this);
		
		countHelper = new AppPreferences(this);
		
	}

	@Override
	public void onResume(){
		super.onResume();
		// Runs on every return to the foreground, so counts changed elsewhere show up without a
		// restart.
		loadDirectories();
	}

}
