/*
 * Shows the product list passed as the "prolist" extra through ProListAdapter and starts
 * background image loads for the visible rows. Both scroll callbacks end in onScrollStateChanged.
 * Its idle branch starts an ItemLoadThread for each visible ProItem that has no bitmap yet.
 */
package com.cmcc.iot.barcode;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.iot.barcode.adapter.ProListAdapter;
import com.cmcc.iot.barcode.data.ProItem;

import java.util.ArrayList;

public class ProList extends BaseActivity implements OnScrollListener{
	ListView listView;
	ArrayList items;
	ProListAdapter adapter;
	ImageButton backButton;
	TextView titleView;
	Handler handler = new ProListHandler(this);

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_list);
		this.adapter = new ProListAdapter(this);
		this.items = (ArrayList) getIntent().getSerializableExtra("prolist");
		listView=(ListView)findViewById(R.id.listview);
		listView.setAdapter(this.adapter);
		titleView = ((TextView) findViewById(R.id.title));
		titleView.setText(R.string.title_impro);
		backButton = (ImageButton) findViewById(R.id.leftBtn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
		this.adapter.insertArr(items);

		listView.setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Passes 0, the value of SCROLL_STATE_IDLE, so image loading also runs on every scroll
		// callback and not only once scrolling stops.
		onScrollStateChanged(view, 0);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch(scrollState){
		case OnScrollListener.SCROLL_STATE_IDLE: {
			// Visible rows run from the first visible adapter position for as many children as the
			// list currently holds; first position 4 with 6 children checks positions 4 to 9.
			int firstVisibleItem = view.getFirstVisiblePosition();
			int visibleItemCount = view.getChildCount();

			// load the images of visible items that have none yet
			for(int i = 0; i < visibleItemCount; i++){
				// Rows that are not ProItem are skipped. Each call starts one new thread for
				// every visible ProItem whose bitmap is still null.
				if(adapter.getItem(firstVisibleItem+i) instanceof ProItem){
					ProItem imgInfo = (ProItem)adapter.getItem(firstVisibleItem+i);
					if(imgInfo!=null){
						if(imgInfo.bitmap == null){
							new Thread(new ItemLoadThread(this,imgInfo)).start();
						}

					}
				}
			}
		}
			break;
		// Fling and every other state start nothing.
		case OnScrollListener.SCROLL_STATE_FLING: {
			break;
		}
		default:
			break;
		}

	}

}
