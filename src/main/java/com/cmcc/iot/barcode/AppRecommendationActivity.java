/*
 * Screen that hosts the Umeng exchange recommendation list below a titled back button. onCreate
 * inflates the exchange layout, gives its container and list to an ExchangeViewManager backed by
 * an ExchangeDataService, then adds the inflated view to this screen's container.
 */
package com.cmcc.iot.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.common.Log;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

public class AppRecommendationActivity extends BaseActivity {

    ImageButton backButton;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_recommendation);
        backButton = (ImageButton) findViewById(R.id.action_back);
        backButton.setOnClickListener(new AppRecommendationBackListener(this));
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.label_app_recommendation);

        LinearLayout container = (LinearLayout) findViewById(R.id.contaner);
        // 开启广告日志输出
        Log.LOG = true;
        // ExchangeConstants fields and Log.LOG are static, so once this screen opens these flags
        // stay set for every later exchange view in the process.
        ExchangeConstants.DEBUG_MODE = true;
        // Inflated without attaching, so the manager can fill it before it joins the container on
        // the last line.
        View view = LayoutInflater.from(this).inflate(
                R.layout.umeng_xp_exchange_activity, null, false);
        ExchangeConstants.CONTAINER_AUTOEXPANDED = true;
        ViewGroup layout = (ViewGroup) view
                .findViewById(R.id.umeng_xp_container);
        ListView listView = (ListView) view.findViewById(R.id.umeng_xp_list);
        ExchangeDataService exchangeDataService = new ExchangeDataService("");
        ExchangeViewManager viewManager = new ExchangeViewManager(this,
                exchangeDataService);
        viewManager.addView(layout, listView);
        container.addView(view);
    }
}
