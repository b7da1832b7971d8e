/*
 * Lists the user's saved scan items, grouped by category tabs, and lets the user select and delete
 * them. onCreate wires the views and, when external storage is mounted, starts a LoadFileListTask
 * whose result goes to onFileListLoaded. Tab changes call loadCategory, which records the type,
 * leaves select mode and starts a ScanFilesTask; showFiles turns the resulting OrderInfo array
 * into rows tagged with their item. Select mode reveals a checkbox per tagged row; the delete
 * button shows confirmation dialog 1 or the "nothing selected" dialog 6. deleteSelected removes
 * the checked items' files and marks the list for reloading.
 */
package com.cmcc.iot.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.model.OrderInfo;

import java.util.List;

/**
 * Displays a list of user's local files.
 */
public class LocalFileList extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	LinearLayout listContainer;
	ScrollView listScroll;
	LinearLayout emptyLayout;
	TextView emptyText;
	ProgressBar progressBar;
	
	/**Formats item text and type labels.*/
	ScanResultParser textFormatter;
	
	/**Whether need to reload the list.*/
	boolean needsReload = false;
	
	/**
	 * Read by onFileListLoaded to decide whether to load the first category, so it must be
	 * non-null by then.
	 */
	List items;
	
	LinearLayout selectBar;
	
	/**The edit button that turns on select mode.*/
	ImageButton selectButton;
	
	/**The delete button.*/
	ImageButton deleteButton;
	
	/**The select-all button.*/ 
	LinearLayout selectAllButton;
	
	TextView titleText;
	
	/**The scroll view for the top-bar tabs.*/
	HorizontalScrollView tabScroll;
	
	RadioGroup tabGroup;
	RadioButton categoryTab0;
	RadioButton categoryTab1;
	RadioButton categoryTab2;
	RadioButton categoryTab3;
	RadioButton categoryTab4;
	RadioButton categoryTab5;
	RadioButton categoryTab6;
	/**
	 * categoryTab8 holds tab_accounts_favorite and categoryTab9 holds tab_8, matching category
	 * numbers 8 and 9 in onCheckedChanged.
	 */
	RadioButton categoryTab8;
	
	RadioButton categoryTab9;
	
	RadioButton categoryTab7;
	
	/**The left/right buttons for scrolling the horizontal scroll view.*/
	ImageButton scrollLeftButton;
	ImageButton scrollRightButton;

	ImageButton backButton;
	
	/**The type currently loaded.*/
	public int currentType = 0;

	/**
	 * Category number of the checked tab; tabs 0 to 7 map to their own number,
	 * tab_accounts_favorite to 8 and tab_8 to 9.
	 */
	public int selectedCategory = 0;

	/**
	 * Called with the loaded list; loads the first category when there are items.
	 * */
	static void onFileListLoaded(LocalFileList activity, List files){
		// Whether the list or the empty view shows depends on files, but whether category 0 loads
		// depends on the items field.
		if (files != null && files.size() > 0){
			activity.listScroll.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.listContainer.removeAllViews();
			// With storage unmounted the list is cleared and shown, yet nothing is loaded into it.
			if (BarcodeUtils.isExternalStorageMounted()){
				if (activity.items.size() > 0){
					// Always loads category 0, whatever tab is checked.
					activity.loadCategory(0);
				}
			}else{
				activity.setToast(activity.getString(R.string.storage_not_ready), 2);
			}
		}else{
			activity.progressBar.setVisibility(View.GONE);
			activity.emptyText.setVisibility(View.VISIBLE);
			activity.emptyText.setText(R.string.local_file_not_found);
		}
	}
	
	/**
	 * Leaves select mode: shows the edit button, hides the delete button and the select bar.
	 * */
	final void resetSelectMode(){
		selectButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		selectBar.setVisibility(View.GONE);
	}
	
	/**
	 * Load file list of one category.
	 * */
	public final void loadCategory(int type){
		// Set before the task starts so the back-key handler can reload the same type later.
		currentType = type;
		// Leaving select mode first keeps the buttons consistent with a list that is about to be
		// rebuilt.
		resetSelectMode();

		//load items of current type
		new ScanFilesTask(this).execute();
	}

	/**
	 * shows the files.
	 * */
	final void showFiles(OrderInfo[] files){
		
		// Null and an empty array are treated alike: the edit, select-all and delete buttons are
		// disabled so select mode cannot start on an empty list.
		if (files==null || files.length==0){
			//disable the edit buttons and show the empty view
			selectButton.setEnabled(false);
			selectAllButton.setEnabled(false);
			deleteButton.setEnabled(false);

			listScroll.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			
			progressBar.setVisibility(View.GONE);
			emptyText.setText(R.string.empty_my_local_file);
			return;
		}else{

			selectButton.setEnabled(true);
			selectAllButton.setEnabled(true);
			deleteButton.setEnabled(true);
		}
		
		listScroll.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);

		//clear old content
		listContainer.removeAllViews();

		for (final OrderInfo item : files){
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout itemLayout = (LinearLayout)inflater.inflate(R.layout.scanned_file_item, null, true);
			
			// The tag marks real item rows; dividers carry none, which is how the select, delete
			// and select-all loops tell them apart.
			itemLayout.setTag(item);
			
			TextView nameEditText = (TextView) itemLayout.findViewById(R.id.file_name);
			TextView typeEditText = (TextView) itemLayout.findViewById(R.id.item_type);
			TextView timeText = (TextView) itemLayout.findViewById(R.id.file_date);
			
			//links are shown as they are, other content is formatted
			if (item.detail.equals(BarcodeType.URL)){
				nameEditText.setText(item.status);
			}else{
				nameEditText.setText(textFormatter.rebuildText(item.status));
			}
			
			typeEditText.setText(textFormatter.getTypeLabel(item.detail));			
			timeText.setText(item.date);

			itemLayout.setBackgroundResource(R.drawable.shelf_list_item_selector);
			
			LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView divider = (TextView)inflater1.inflate(R.layout.normal_line_vertical, null, false);
			divider.setHeight(1);
			
			// Here the divider goes in before its row, so the list starts with a divider.
			listContainer.addView(divider);
			listContainer.addView(itemLayout);
			
			// Goods and book items get mode 1, links mode 2 and every other type mode 0 in their
			// ListItemClickListener.
			if (item.detail.equals(BarcodeType.GOODS) || item.detail.equals(BarcodeType.BOOK)){
				itemLayout.setOnClickListener(new ListItemClickListener(LocalFileList.this, item, 1));
			}else if (item.detail.equals(BarcodeType.URL)){
				itemLayout.setOnClickListener(new ListItemClickListener(LocalFileList.this, item, 2));
			} else{
				itemLayout.setOnClickListener(new ListItemClickListener(LocalFileList.this, item, 0));
			}
		}
	}

	final void deleteSelected(){
		// Walks every child, skips untagged ones and deletes the file of each checked row by its
		// id; it does not rebuild the list itself, it only sets needsReload.
		int count = listContainer.getChildCount();
		
		for (int i=0; i<count; i++){
			
			View itemLayout = listContainer.getChildAt(i);
			if (itemLayout.getTag() == null || !(itemLayout.getTag() instanceof OrderInfo))
				continue;
			
			// Every tagged row must contain a select_file checkbox, or the cast result is null and
			// isChecked fails.
			CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.select_file);
			if (checkBox.isChecked()){
				//Delete this file
				OrderInfo fileInfo = (OrderInfo) itemLayout.getTag();
				BarcodeUtils.deleteFile(fileInfo.id);
				needsReload = true;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == Activity.RESULT_OK){
			needsReload = true;
			// Reloads category 0 whatever tab was checked, without changing which tab is checked.
			loadCategory(0);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch stores the category number and loads it; an id not listed here changes
		// nothing.
		if (checkedId == R.id.tab_0){
			selectedCategory = 0;
			loadCategory(selectedCategory);
		}
		else if (checkedId == R.id.tab_1){
			selectedCategory = 1;
			loadCategory(selectedCategory);
		}
		else if (checkedId == R.id.tab_2){
			selectedCategory = 2;
			loadCategory(selectedCategory);
		}
		else if (checkedId == R.id.tab_3){
			selectedCategory = 3;
			loadCategory(selectedCategory);
		}
		else if (checkedId == R.id.tab_4){
			selectedCategory = 4;
			loadCategory(selectedCategory);
		}
		else if (checkedId == R.id.tab_5){
			selectedCategory = 5;
			loadCategory(selectedCategory);
		}
		else if (checkedId == R.id.tab_6){
			selectedCategory = 6;
			loadCategory(selectedCategory);
		}
		else if (checkedId == R.id.tab_accounts_favorite){
			selectedCategory = 8;
			loadCategory(selectedCategory);
		}
		
		else if (checkedId == R.id.tab_8){
			selectedCategory = 9;
			loadCategory(selectedCategory);
		}
		else if (checkedId == R.id.tab_7){
			selectedCategory = 7;
			loadCategory(selectedCategory);
		}
		
	}

	/** Click handler */
	@Override
	public void onClick(View v) {
		
		// Entering select mode swaps the edit button for the delete button and reveals the
		// checkbox on every item row.
		if (v.equals(this.selectButton)){
			selectButton.setVisibility(View.GONE);
			this.deleteButton.setVisibility(View.VISIBLE);
			selectBar.setVisibility(View.VISIBLE);
			
			int itemCount = listContainer.getChildCount();
			
			for (int i=0; i<itemCount; i++){
				
				View itemLayout = listContainer.getChildAt(i);
				if (itemLayout.getTag() == null || !(itemLayout.getTag() instanceof OrderInfo))
					continue;
				
				CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.select_file);
				checkBox.setVisibility(View.VISIBLE);
			}
			
		}else if (v.equals(deleteButton)){
			
			// The scan stops at the first checked box, since one is enough to offer deletion.
			boolean selected = false;
			
			int itemCount = listContainer.getChildCount();
			
			for (int i=0; i<itemCount; i++){
				
				View itemLayout = listContainer.getChildAt(i);
				if (itemLayout.getTag() == null || !(itemLayout.getTag() instanceof OrderInfo))
					continue;
				
				CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.select_file);
				if (checkBox.isChecked()){
					selected = true;
					break;
				}
			}
			
			// Storage is checked only when something is selected; with nothing selected dialog 6
			// appears even without storage.
			if (selected){
				//delete dialog
				if (BarcodeUtils.isExternalStorageMounted())
					showDialog(1);
				else
					setToast(getString(R.string.device_no_external_storage), 2);
			}else{
				//prompt a dialog of no selection. Have a single button "OK" to close it.
				showDialog(6);
			}
			
		}else if (v.equals(selectAllButton)){
			
			int itemCount = listContainer.getChildCount();
			
			for (int i=0; i<itemCount; i++){
				
				View itemLayout = listContainer.getChildAt(i);
				if (itemLayout.getTag() == null || !(itemLayout.getTag() instanceof OrderInfo))
					continue;
				
				CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.select_file);
				// Sets every box to checked, so a mixed selection becomes a full selection.
				checkBox.setChecked(true);
			}
			
		}else if (v.equals(scrollLeftButton)){
			
			// Moves the tab strip 100 pixels left of where it is now.
			tabScroll.smoothScrollTo(tabScroll.getScrollX()-100, 0);
			
		}else if (v.equals(scrollRightButton)){
			
			// Moves the tab strip 100 pixels right of where it is now.
			tabScroll.smoothScrollTo(tabScroll.getScrollX()+100, 0);
			
		}else if (v.equals(this.backButton)){
			//finish this activity.
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.local_file_list);
		
		listScroll = (ScrollView) findViewById(R.id.barcode_list_scroll);
		listContainer = (LinearLayout) findViewById(R.id.collect_page_list);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_file_list);
		emptyText = (TextView) findViewById(R.id.login_status);
		progressBar = (ProgressBar) findViewById(R.id.login_indicator);
		
		selectBar = (LinearLayout) findViewById(R.id.edit_ui);
		selectButton = (ImageButton) findViewById(R.id.btn_edit);
		deleteButton = (ImageButton) findViewById(R.id.btn_delete);
		selectAllButton = (LinearLayout) findViewById(R.id.edit_select_all);
		
		titleText = (TextView) findViewById(R.id.text_title);
		
		tabScroll = (HorizontalScrollView) findViewById(R.id.tab_scroll);
		tabGroup = (RadioGroup) findViewById(R.id.barcode_type_group);
		
		categoryTab0 = (RadioButton) findViewById(R.id.tab_0);
		categoryTab1 = (RadioButton) findViewById(R.id.tab_1);
		categoryTab2 = (RadioButton) findViewById(R.id.tab_2);
		categoryTab3 = (RadioButton) findViewById(R.id.tab_3);
		categoryTab4 = (RadioButton) findViewById(R.id.tab_4);
		categoryTab5 = (RadioButton) findViewById(R.id.tab_5);
		categoryTab6 = (RadioButton) findViewById(R.id.tab_6);
		categoryTab8 = (RadioButton) findViewById(R.id.tab_accounts_favorite);
		categoryTab9 = (RadioButton) findViewById(R.id.tab_8);
		
		categoryTab7 = (RadioButton) findViewById(R.id.tab_7);
		
		scrollLeftButton = (ImageButton) findViewById(R.id.tab_left_btn);
		scrollRightButton = (ImageButton) findViewById(R.id.tab_right_btn);
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		// Tab changes go through onCheckedChanged, which calls loadCategory.
		tabGroup.setOnCheckedChangeListener(this);
		
		titleText.setText(R.string.my_local_files);
		
		textFormatter = new ScanResultParser(LocalFileList.this);
		
		selectButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		
		scrollLeftButton.setOnClickListener(this);
		scrollRightButton.setOnClickListener(this);
		
		// Without mounted storage no list task starts; a toast is shown instead.
		if (BarcodeUtils.isExternalStorageMounted()){
			new LoadFileListTask(this).execute();
		} else{
			setToast(getString(R.string.device_no_external_storage), 2);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		AlertDialog dialog = null;
		
		switch (id) { 
		 	case 6:
		 		
		 		dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.delete_file_dialog_title)
					.setMessage(R.string.no_file_selected_in_list)
					.setPositiveButton(R.string.dialog_ok, new NeutralClickListener(this))
					.create();
		 		break;
		 	case 1:
		 		dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.delete_file_dialog_title)
					.setMessage(R.string.delete_confirmation_message)
					.setPositiveButton(R.string.dialog_ok, new DeleteConfirmListener(this))
					.setNegativeButton(R.string.dialog_cancel, new DismissClickListener(this))
					.create();
		 		break;
		 	default: 
		 		
		 	}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hidden edit button means select mode is on; back then leaves select mode and reloads
		// the current type instead of being passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && selectButton.getVisibility() != View.VISIBLE){
			if (BarcodeUtils.isExternalStorageMounted()){
				resetSelectMode();
				loadCategory(this.currentType);
			}else{
				setToast(getString(R.string.device_no_external_storage), 2);
			}
			// The superclass handler is skipped, so this back press does not close the activity.
			return false;
		}else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the first tab on every resume; the tab listener turns that into a load of
		// category 0 when the checked tab changes.
		categoryTab0.setChecked(true);
	}
	
}
