/*
 * Builds the More menu from the items MenuRepository returns: one inflated row per Notice, with
 * its icon resource and text, and a click listener bound to that notice. The progress bar is
 * hidden from the start. When there are items, the scroll area shows and the empty-state view
 * hides. With none or a null list the container stays empty and the visibilities stay as the
 * layout sets them.
 */
package com.cmcc.iot.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.MenuRepository;
import com.cmcc.iot.barcode.model.Notice;

import java.util.Iterator;
import java.util.List;

public class MenuMore extends BaseActivity {
    ScrollView scrollView;
    LinearLayout itemContainer;
    LinearLayout emptyView;
    ProgressBar progressBar;
    TextView titleView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.menu_more);
        this.itemContainer = ((LinearLayout) findViewById(R.id.viewfinder_content));
        this.scrollView = ((ScrollView) findViewById(R.id.scroll_area));
        this.emptyView = ((LinearLayout) findViewById(R.id.nothingtips));
        this.progressBar = ((ProgressBar) findViewById(R.id.progress));
        this.progressBar.setVisibility(View.GONE);
        this.titleView = ((TextView) findViewById(R.id.title));
        this.titleView.setText(R.string.menu_more_title);
        List notices = new MenuRepository(this).getItems();
        this.itemContainer.removeAllViews();
        if ((notices != null) && (notices.size() > 0)) {
            this.scrollView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);

            int i = 0;
            for (Iterator it = notices.iterator(); it.hasNext();) {
                Notice notice = (Notice) it.next();
                LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.menu_more_row, null, true);
                ImageView iconView = (ImageView) linearLayout.findViewById(R.id.icon);
                TextView textView = (TextView) linearLayout.findViewById(R.id.text_main);
                iconView.setImageResource(notice.code);
                textView.setText(notice.text);

                // The background depends on position. A single item uses the selector background;
                // otherwise the first row gets the head, the last the foot and the rest the body.
                // With 3 items the rows get head, body, foot.
                if (notices.size() == 1)
                    linearLayout.setBackgroundResource(R.drawable.list_selector_background);
                else if (i == 0)
                    linearLayout.setBackgroundResource(R.drawable.list_head);
                else if (i == notices.size() - 1)
                    linearLayout.setBackgroundResource(R.drawable.list_foot);
                else {
                    linearLayout.setBackgroundResource(R.drawable.list_body);
                }

                // i counts the rows built so far and is advanced only after the background choice,
                // which reads the current index.
                i++;

                this.itemContainer.addView(linearLayout);

                linearLayout.setOnClickListener(new MenuItemClickListener(this, notice));
            }
        }
    }
}
