/*
 * Lists the saved BarcodeItem records of one group, passed in the intent as a ViewConfig under the
 * key "obj", and lets the user select and delete them. On every resume loadCategory uses the
 * group's kind: it leaves select mode and starts a PageLoadTask. showFiles then builds one tagged
 * row and one divider per item, keeping earlier rows when appendMode is set. It adds a "more" row
 * while pages remain. A select-all toggle checks or unchecks all tagged rows, and deleteSelected
 * sends the checked ids to CollectionDao in a single deleteByIds call.
 */
package com.cmcc.iot.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.database.CollectionDao;
import com.cmcc.iot.barcode.model.BarcodeItem;
import com.cmcc.iot.barcode.model.ViewConfig;

import java.util.List;

/**
 * Displays a list of user's local files.
 */
public class LocalFileList_noradio extends BaseActivity implements View.OnClickListener {

	LinearLayout listContainer;
	ScrollView listScroll;
	LinearLayout emptyLayout;
	TextView emptyText;
	ProgressBar progressBar;
	
	/**Formats item text and type labels.*/
	ScanResultParser textFormatter;
	
	/**Whether need to reload the list.*/
	boolean needsReload = false;
	
	LinearLayout selectBar;
	
	/**The edit button that turns on select mode.*/
	ImageButton selectButton;
	
	/**The delete button.*/
	ImageButton deleteButton;
	
	/**The select-all button.*/ 
	LinearLayout selectAllButton;
	
	TextView titleText;
	
	ImageButton backButton;
	
	/**The type currently loaded.*/
	public int currentType = 0;

	public int pageIndex = 0;
	
	/**
	 * Read from the intent in onCreate; onResume, onActivityResult and the back key all use its
	 * kind, so the "obj" extra must be present.
	 */
	ViewConfig fileGroup;
	
	CollectionDao fileOperator;

	/**
	 * When true, showFiles adds the new rows below the existing ones instead of clearing the list
	 * first.
	 */
	boolean appendMode = false;
	
	int totalCount = 0;
	int loadedCount = 0;
	int pageSize = 20;
	/**
	 * Shared state of the select-all toggle: the next press sets every box to the opposite of this
	 * value.
	 */
	boolean allSelected = false;
	/**
	 * Leaves select mode: shows the edit button, hides the delete button and the select bar.
	 * */
	final void resetSelectMode(){
		selectButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		selectBar.setVisibility(View.GONE);
		// Resetting the flag makes the next select-all press check every box.
		allSelected = false;
	}
	
	/**
	 * Load file list of one category.
	 * */
	public final void loadCategory(int type){
		currentType = type;
		resetSelectMode();

		//load items of current type
		new PageLoadTask(this).execute();
	}

	/**
	 * shows the files.
	 * */
	final void showFiles(List files){
		
		// Null and an empty list both go to the empty view, which also disables the edit buttons.
		if (files==null || files.size()<=0){
			//disable the edit buttons and show the empty view
			showEmptyView();
			return;
		}else{
			selectButton.setEnabled(true);
			selectAllButton.setEnabled(true);
			deleteButton.setEnabled(true);
		}
		
		listScroll.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);

		//clear old content
		if(!appendMode){
			listContainer.removeAllViews();
			appendMode = false;
		}

		for (Object object : files){
			BarcodeItem item = (BarcodeItem) object;

			// Maps the stored type code to a BarcodeType; every equals call below uses it, so it
			// must be non-null.
			BarcodeType barcodeType = BarcodeUtils.typeFromCode(item.type);  
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout itemLayout = (LinearLayout)inflater.inflate(R.layout.scanned_file_item, null, true);
			
			itemLayout.setTag(item);
			
			TextView nameEditText = (TextView) itemLayout.findViewById(R.id.file_name);
			TextView typeEditText = (TextView) itemLayout.findViewById(R.id.item_type);
			TextView timeText = (TextView) itemLayout.findViewById(R.id.file_date);
			
			//these types show their name, falling back to the code
			if (barcodeType.equals(BarcodeType.URL)  || barcodeType.equals(BarcodeType.GROUPBUY) 
					|| barcodeType.equals(BarcodeType.VIDEO) || barcodeType.equals(BarcodeType.TAX)){
				nameEditText.setText(item.name);			
				
				if(TextUtils.isEmpty(item.name))
					nameEditText.setText(item.code);
			}else{
				// Types not listed above show their code after rebuildText formatting.
				nameEditText.setText(textFormatter.rebuildText(item.code));
			}
			
			typeEditText.setText(textFormatter.getTypeLabel(barcodeType));			
			timeText.setText(item.time);

			itemLayout.setBackgroundResource(R.drawable.shelf_list_item_selector);
			
			LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView divider = (TextView)inflater1.inflate(R.layout.normal_line_vertical, null, false);
			divider.setHeight(1);
			
			// Here each row comes before its divider.
			listContainer.addView(itemLayout);
			listContainer.addView(divider);
			
			// Goods and book items get mode 1, links mode 2 and every other type mode 0 in their
			// ListItemClickListener2.
			if (barcodeType.equals(BarcodeType.GOODS) || barcodeType.equals(BarcodeType.BOOK)){
				itemLayout.setOnClickListener(new ListItemClickListener2(LocalFileList_noradio.this, item, 1));
			}else if (barcodeType.equals(BarcodeType.URL)){
				itemLayout.setOnClickListener(new ListItemClickListener2(LocalFileList_noradio.this, item, 2));
			} else{
				itemLayout.setOnClickListener(new ListItemClickListener2(LocalFileList_noradio.this, item, 0));
			}
		}
		// A "more" row is added only while totalCount (pages) is greater than loadedCount (the
		// zero-based page shown) + 1; for example, 3 pages with page 0 shown add it. That row has no
		// BarcodeItem tag, so the select loops skip it.
		if(totalCount>loadedCount+1){
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout itemLayout = (LinearLayout)inflater.inflate(R.layout.more_item, null, true);
			listContainer.addView(itemLayout);
			
			LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView divider = (TextView)inflater1.inflate(R.layout.normal_line_vertical, null, false);
			divider.setHeight(1);
			listContainer.addView(divider);
			// Tapping the "more" row gives the row and its divider to RemoveItemClickListener.
			itemLayout.setOnClickListener(new RemoveItemClickListener(LocalFileList_noradio.this,itemLayout,divider));
		}
		
	}

	/**
	 * Disables the edit, select-all and delete buttons, hides the list and shows the empty-list
	 * message without the spinner.
	 */
	private void showEmptyView(){
		selectButton.setEnabled(false);
		selectAllButton.setEnabled(false);
		deleteButton.setEnabled(false);
		listScroll.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		
		progressBar.setVisibility(View.GONE);
		emptyText.setText(R.string.empty_my_local_file);
	}
	final void deleteSelected(){
		int count = listContainer.getChildCount();
		// Collects checked ids as "id, " pairs; checked ids 4 and 9 give "4, 9, ", and the
		// trailing two characters are cut to leave "4, 9".
		StringBuilder buf = new StringBuilder();
		for (int i=0; i<count; i++){
			
			View itemLayout = listContainer.getChildAt(i);
			if (itemLayout.getTag() == null || !(itemLayout.getTag() instanceof BarcodeItem))
				continue;
			
			CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.select_file);
			if (checkBox.isChecked()){
				//Delete this file
				BarcodeItem fileInfo = (BarcodeItem) itemLayout.getTag();
				
				needsReload = true;
				buf.append(fileInfo.id).append(", ");
			}
		}
		// With nothing checked the buffer is empty and no delete call is made.
		if (buf.toString().length() > 0){
			//drop the trailing ", "
			try {
				fileOperator.deleteByIds(buf.toString().substring(0, buf.toString().length()-2));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**Unchecks and hides all the checkboxes.*/
	final void clearSelection(){
		int count = listContainer.getChildCount();
		for (int i=0; i<count; i++){
			View itemLayout = listContainer.getChildAt(i);
			if (itemLayout.getTag() == null || !(itemLayout.getTag() instanceof BarcodeItem))
				continue;
			
			CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.select_file);
			checkBox.setChecked(false);
			checkBox.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == Activity.RESULT_OK){
			needsReload = true;
			// Reloads the same group this screen was opened for.
			loadCategory(fileGroup.kind);
		}
	}

	/** Click handler */
	@Override
	public void onClick(View v) {
		
		if (v.equals(this.selectButton)){
			selectButton.setVisibility(View.GONE);
			this.deleteButton.setVisibility(View.VISIBLE);
			selectBar.setVisibility(View.VISIBLE);
			
			int itemCount = listContainer.getChildCount();
			
			for (int i=0; i<itemCount; i++){
				
				View itemLayout = listContainer.getChildAt(i);
				if (itemLayout.getTag() == null || !(itemLayout.getTag() instanceof BarcodeItem))
					continue;
				
				CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.select_file);
				checkBox.setVisibility(View.VISIBLE);
			}
			
		}else if (v.equals(deleteButton)){
			boolean selected = false;
			
			int itemCount = listContainer.getChildCount();
			
			for (int i=0; i<itemCount; i++){
				
				View itemLayout = listContainer.getChildAt(i);
				if (itemLayout.getTag() == null || !(itemLayout.getTag() instanceof BarcodeItem))
					continue;
				
				CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.select_file);
				if (checkBox.isChecked()){
					selected = true;
					break;
				}
			}
			
			if (selected){
				//delete dialog
				showDialog(1);
			}else{
				//prompt a dialog of no selection. Have a single button "OK" to close it.
				showDialog(6);
			}
			
		}else if (v.equals(selectAllButton)){
			// One shared flag drives every box. The first press checks all and the next unchecks
			// all, whatever the boxes showed. Leaving select mode resets the flag.
			allSelected = !allSelected;
			int itemCount = listContainer.getChildCount();
			
			for (int i=0; i<itemCount; i++){
				
				View itemLayout = listContainer.getChildAt(i);
				if (itemLayout.getTag() == null || !(itemLayout.getTag() instanceof BarcodeItem))
					continue;
				
				CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.select_file);
				checkBox.setChecked(allSelected);
			}
			
		}
		else if (v.equals(this.backButton)){
			//finish this activity.
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.favourite_account_list);
		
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
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		titleText.setText(R.string.my_local_files);
		
		textFormatter = new ScanResultParser(LocalFileList_noradio.this);
		
		selectButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		
		fileOperator = new CollectionDao(this);

		fileGroup = (ViewConfig)getIntent().getSerializableExtra("obj");
		try{
			// Replaces the title set above with the group's type label; if the lookup throws, a
			// fixed title string is used instead.
			titleText.setText(BarcodeUtils.typeLabel(fileGroup.kind));
		}catch(Exception ex){
			titleText.setText("收藏");
		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		AlertDialog dialog = null;
		
		// Dialog 6 is the single-button "nothing selected" notice and dialog 1 the delete
		// confirmation; any other id yields null.
		switch (id) { 
		 	case 6:
		 		
		 		dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.delete_file_dialog_title)
					.setMessage(R.string.no_file_selected_in_list)
					.setPositiveButton(R.string.dialog_ok, new NoradioNeutralListener(this))
					.create();
		 		break;
		 	case 1:
		 		dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.delete_file_dialog_title)
					.setMessage(R.string.delete_confirmation_message)
					.setPositiveButton(R.string.dialog_ok, new NoradioDeleteConfirmListener(this))
					.setNegativeButton(R.string.dialog_cancel, new NoradioDismissListener(this))
					.create();
		 		break;
		 	default: 
		 		
		 	}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hidden edit button means select mode is on; back then leaves select mode and reloads
		// the group instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && selectButton.getVisibility() != View.VISIBLE){
			resetSelectMode();
			loadCategory(fileGroup.kind);
			return false;
		}else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground reloads the group from its first state, so changes made
		// elsewhere show up.
		loadCategory(fileGroup.kind);
	}
	
}
