/*
 * Shows one saved barcode record at a time, with paging, deletion and actions that depend on the
 * content type. onCreate reads the record from the "data" extra, binds the views and listeners,
 * then hands the record to bindRecord. bindRecord asks the parser for a PageState and redraws the
 * counter, rows, paging arrows and action buttons from it. The page's leftButton and rightButton
 * records drive prev, next and the move after a delete. Back, a failed load and deleting the last
 * record all leave through finishWithResult.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.database.CollectionDao;
import com.cmcc.iot.barcode.model.BarcodeItem;
import com.cmcc.iot.barcode.model.MessageInfo;
import com.cmcc.iot.barcode.model.Option;
import com.cmcc.iot.barcode.model.PageState;

public class LocalFileShow extends BaseActivity implements OnClickListener {
	TextView pageCounter;
	TextView dateView;
	TextView titleView;
	LinearLayout contentLayout;
	/**
	 * Current page from the parser; bindRecord replaces it, and every click handler reads its
	 * title and neighbour records from it.
	 */
	PageState page;
	ScanResultParser loader;
	ImageButton prevButton;
	ImageButton nextButton;
	LinearLayout deleteButton;
	LinearLayout shareButton;
	LinearLayout cardButton;
	LinearLayout openButton;
	LinearLayout smsButton;
	LinearLayout mailButton;
	LinearLayout telButton;
	BarcodeItem historyItem;
	BarcodeItem record;
	BarcodeType contentType;
	private ViewGroup.LayoutParams itemLayoutParams;
	/**
	 * When true, finishWithResult hands a result back to the caller before finishing.
	 */
	boolean resultSet = false;

	/**
	 * Sets result -1, Android's RESULT_OK, with an intent naming LocalFileList, but only when
	 * resultSet is true; otherwise the activity finishes with no result set.
	 */
	private void finishWithResult() {
		if (this.resultSet) {
			setResult(
					-1,
					new Intent(this, LocalFileList.class));
		}
		finish();
	}

	/**
	 * Replaces record and page, then rebuilds all the UI that depends on the record. It is called
	 * from onCreate, from the prev and next clicks and from deleteRecord, so it must redraw
	 * everything for whatever record it is given.
	 */
	private void bindRecord(BarcodeItem tmpRecord) {
		this.record = tmpRecord;
		this.page = this.loader.buildResult(tmpRecord);
		final View[] contents;
		// A null page, a count of zero or less, or a negative position counts as a load failure:
		// the user gets a toast and the screen closes instead of showing partial data.
		if ((page == null) || (page.count <= 0) || (page.position < 0)) {
			setToast(getString(R.string.item_show_item_load_failed), 2);
			finishWithResult();
			return;
		} else {
			// The counter is one-based: position 2 of count 5 reads "3/5".
			pageCounter.setText(new StringBuilder(String.valueOf(page.position + 1))
			.append("/").append(String.valueOf(page.count)).toString());
			// dateView receives the record's type label, and titleView the page footer.
			dateView.setText(BarcodeUtils.typeLabel(tmpRecord.type));

			titleView.setText(page.footer);

			contents = page.views;

			// Clearing first stops rows from the previous record piling up when paging or after a
			// delete.
			contentLayout.removeAllViews();

			if (contents != null) {
				// Runs exactly twice, j = 0 then 1. It adds two fixed header rows, the scan-date
				// label with the type label and then the scan-content label with the footer, each
				// followed by a 1-pixel divider. These rows are added only when the page has
				// content views.
				for (int j = 0; j <= 1; j++) {
					LinearLayout mBlockView = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.item_link, null, true);

					TextView mTextView = (TextView) mBlockView.findViewById(R.id.snippet);
					mBlockView.setLayoutParams(itemLayoutParams);
					mBlockView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.resultrow_height));
					if (j == 0) {
						mBlockView.setBackgroundResource(R.drawable.resultlistbg);
						mTextView.setText(new StringBuilder(String.valueOf(getString(R.string.item_show_head_scandate))).append("  ")
								.append(BarcodeUtils.typeLabel(tmpRecord.type)).toString());
					} else {
						mBlockView.setBackgroundResource(R.drawable.resultlistbg);
						mTextView.setText(new StringBuilder(String.valueOf(getString(R.string.item_show_head_scancontent))).append("  ").append(page.footer).toString());
					}
					contentLayout.addView(mBlockView);

					TextView mSplitLine = (TextView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.item_list_div, null, false);
					mSplitLine.setHeight(1);
					contentLayout.addView(mSplitLine);
				}

				// Each parser-built view gets the shared full-width layout params, the row minimum
				// height and the row background, then its own divider. A page with 3 views
				// therefore adds 3 rows and 3 dividers after the header rows.
				for (int i = 0; i < contents.length; i++) {
					View contentView = contents[i];

					contentView.setLayoutParams(itemLayoutParams);
					contentView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.resultrow_height));

					contentView.setBackgroundResource(R.drawable.resultlistbg);

					contentLayout.addView(contentView);

					TextView mSplitLine = (TextView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.item_list_div, null, false);
					mSplitLine.setHeight(1);
					contentLayout.addView(mSplitLine);
				}
			}

			// The type is taken from tmpRecord, the record being displayed.
			contentType = BarcodeUtils.typeFromCode(tmpRecord.type);
			// With one page both arrows are hidden. Otherwise both are enabled and shown, then the
			// first page hides prev and the last page hides next. With count 3, position 0 shows
			// only next, position 1 shows both and position 2 shows only prev.
			if (page.count <= 1) {
				nextButton.setVisibility(View.INVISIBLE);
				prevButton.setVisibility(View.INVISIBLE);
			} else {
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.VISIBLE);
				if (page.position == 0) {
					prevButton.setEnabled(false);
					prevButton.setVisibility(View.INVISIBLE);
					nextButton.setVisibility(View.VISIBLE);
				}
				if (page.position + 1 == page.count) {
					nextButton.setEnabled(false);
					nextButton.setVisibility(View.INVISIBLE);
					prevButton.setVisibility(View.VISIBLE);
				}
			}

			// Only the button matching the content type is made visible. URL and WEBSITE both show
			// the open button, but enable it only if extractUrl on the page title yields something
			// isUrl accepts.
			if (this.contentType.equals(BarcodeType.CARD)) {
				cardButton.setVisibility(View.VISIBLE);
			} else if (this.contentType.equals(BarcodeType.URL)) {
				String url = BarcodeUtils.extractUrl(page.title);
				if(BarcodeUtils.isUrl(url)){
					openButton.setEnabled(true);
				}else{
					openButton.setEnabled(false);
				}
				openButton.setVisibility(View.VISIBLE);
			}else if (this.contentType.equals(BarcodeType.WEBSITE)) {
				String url = BarcodeUtils.extractUrl(page.title);
				if(BarcodeUtils.isUrl(url)){
					openButton.setEnabled(true);
				}else{
					openButton.setEnabled(false);
				}
				openButton.setVisibility(View.VISIBLE);
			} else if (this.contentType.equals(BarcodeType.SMS)) {
				smsButton.setVisibility(View.VISIBLE);
			} else if (this.contentType.equals(BarcodeType.MAIL)) {
				mailButton.setVisibility(View.VISIBLE);
			} else if (this.contentType.equals(BarcodeType.TEL)) {
				telButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Deletes the row by id through CollectionDao, then rebinds a neighbour. Any exception from
	 * the delete or from the rebinding is printed and reported with the failure toast. If the
	 * delete worked but the rebinding throws, both the success and the failure toast show.
	 */
	final void deleteRecord(int id) {
		try {
			CollectionDao mc = new CollectionDao(this);
			mc.deleteById(id);
			setToast(R.string.base_msg_op_success, Toast.LENGTH_SHORT);
			// after deleting, show the next record, else the previous one, else close
			if (this.page.rightButton != null) {
				bindRecord(this.page.rightButton);
				return;
			} else if (this.page.leftButton != null) {
				bindRecord(this.page.leftButton);
				return;
			} else {
				finishWithResult();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			setToast(R.string.base_msg_op_fail, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		// Delete opens dialog 1, built in onCreateDialog; prev and next rebind to the page's left
		// or right neighbour record. The other buttons act on page.title, parsed by the loader for
		// the content type.
		if (v.equals(this.deleteButton))
			showDialog(1);
		else if (v.equals(this.prevButton))
			bindRecord(this.page.leftButton);
		else if (v.equals(this.nextButton))
			bindRecord(this.page.rightButton);
		else if (v.equals(this.shareButton)) {
			// URL content is shared as the raw title, and every other type goes through
			// rebuildText first. The text is then sent through sendMail under the share label.
			String content = this.contentType.equals(BarcodeType.URL) ? this.page.title
					: this.loader.rebuildText(this.page.title);
			BarcodeUtils.sendMail(getString(R.string.btn_common_share), content, this);
		} else if (v.equals(this.cardButton)) {
			BarcodeUtils.addContact(this, this.loader.parseContact(this.page.title));
		} else if (v.equals(this.openButton)) {
			// The URL is extracted and checked again on click; nothing opens when the check fails.
			String url = BarcodeUtils.extractUrl(page.title);
			if(BarcodeUtils.isUrl(url)){
				BarcodeUtils.openWebUrl(this, url);
			}

		} else if (v.equals(this.smsButton)) {
			MessageInfo sms = this.loader.parseSms(this.page.title);
			BarcodeUtils.sendSms(this, sms.body, sms.number);
		} else if (v.equals(this.mailButton)) {
			Option opt = this.loader.parseEmail(this.page.title);
			BarcodeUtils.sendEmail(this, new String[] { opt.address },
					opt.subject, opt.body);
		} else if (v.equals(this.telButton)) {
			BarcodeUtils.dial(this, this.loader.parseTel(this.page.title).number);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_show);
		// The record arrives as a Serializable under "data"; a missing extra is handled at the end
		// of onCreate with a toast and a plain finish.
		this.historyItem = (BarcodeItem) getIntent().getSerializableExtra("data");
		this.pageCounter = ((TextView) findViewById(R.id.title));
		this.dateView = ((TextView) findViewById(R.id.result_time));
		this.titleView = ((TextView) findViewById(R.id.result_content));
		this.contentLayout = ((LinearLayout) findViewById(R.id.viewfinder_content));
		this.nextButton = ((ImageButton) findViewById(R.id.btnNext));
		this.prevButton = ((ImageButton) findViewById(R.id.btnPrev));
		this.deleteButton = ((LinearLayout) findViewById(R.id.menu_del));
		this.shareButton = ((LinearLayout) findViewById(R.id.menu_share));
		this.cardButton = ((LinearLayout) findViewById(R.id.layoutAdd));
		this.openButton = ((LinearLayout) findViewById(R.id.layoutOpen));
		this.smsButton = ((LinearLayout) findViewById(R.id.layoutSMS));
		this.mailButton = ((LinearLayout) findViewById(R.id.layoutMail));
		this.telButton = ((LinearLayout) findViewById(R.id.layoutTel));

		this.prevButton.setVisibility(View.VISIBLE);
		this.nextButton.setVisibility(View.VISIBLE);
		this.prevButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.cardButton.setOnClickListener(this);
		this.openButton.setOnClickListener(this);
		this.smsButton.setOnClickListener(this);
		this.mailButton.setOnClickListener(this);
		this.telButton.setOnClickListener(this);

		// loader and itemLayoutParams must exist before bindRecord runs below, because it uses
		// both.
		this.loader = new ScanResultParser(this);
		this.itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (this.historyItem != null)
			bindRecord(this.historyItem);
		else {
			setToast(getString(R.string.item_show_head_load_failed), 2);
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case 1:
			// Id 1 matches showDialog(1) from the delete button; confirm and cancel go to
			// DeleteClickListener and DeleteCancelListener.
			dlg = new AlertDialog.Builder(this)
		.setTitle(R.string.titile_common_remove).setMessage(R.string.dialog_msg_delete_barcode)
		.setPositiveButton(R.string.btn_common_confirm, new DeleteClickListener(this))
		.setNegativeButton(R.string.btn_common_cancel, new DeleteCancelListener(this)).create();
			break;
		default: dlg = null;
		}
		return dlg;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes through finishWithResult, so any result is set before closing, and the method
		// then returns false; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
