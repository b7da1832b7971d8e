/*
 * Handles a tap on one scan-history row in HistoryList. While the edit button is visible, it
 * dispatches on action: 4 parses the code and opens WebActivity when a URL field exists, otherwise
 * LocalCodeResult. Actions 3 and 2 open WebActivity, 1 and 14 reset the shared Cache and open
 * LocalCodeResult, and 11 opens PlayerActivity. Any other value opens HistoryShow for a result. In
 * edit mode a tap only toggles the row's checkbox.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.model.BarcodeItem;
import com.cmcc.iot.barcode.player.PlayerActivity;

import java.util.LinkedHashMap;

/**
 * 历史记录的每条信息的监听
 */
final class HistoryItemClickListener implements View.OnClickListener
{
    /**
     * 持有启动该对象的列表类对象
     */
    final HistoryList historyList;
    
    /**
     * 每条信息
     */
    BarcodeItem item;
    
    /**
     * 类型
     */
    int action;
    
    /**
     * 构造方法
     * 
     * @param listener
     * @param item
     * @param action
     */
    public HistoryItemClickListener(final HistoryList listener, final BarcodeItem item,
            int action)
    {
        this.historyList = listener;
        this.item = item;
        this.action = action;
    }
    
    /**
     * 响应事件
     */
    @Override
    public final void onClick(final View v)
    {
        Intent intent;
        Bundle bundle;
        // A visible edit button means browse mode. When it is not visible, the tap is treated as
        // selection in edit mode.
        if (historyList.editButton.getVisibility() == View.VISIBLE)// 点击show页面
        {
            if (action == 4)
            {
                ScanResultParser parser = new ScanResultParser(historyList);
                
                // parseFields splits the raw code into named fields, and only the URL key is
                // examined here. The extras sent differ by branch: url plus code, or type false
                // plus code.
                LinkedHashMap<String, String> map = parser.parseFields(item.code);
                bundle = new Bundle();
                if (map.containsKey("URL"))
                {// 如果包含URL，则直接打开WebActivity
                    intent = new Intent(historyList, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    bundle = new Bundle();
                    bundle.putString("url", map.get("URL"));
                    bundle.putString("code", item.code);
                }
                else
                {
                    intent = new Intent(historyList, LocalCodeResult.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    bundle = new Bundle();
                    bundle.putBoolean("type", false);
                    bundle.putString("code", item.code);
                }
                // Both outcomes of action 4 are flagged as coming from history.
                bundle.putBoolean("isHistory", true);
                intent.putExtras(bundle);
                historyList.startActivity(intent);
            }
            else if (action == 3)
            {
                // Action 3 passes the stored code itself as the url to load, with isNotCmCCURL
                // false.
                intent = new Intent(historyList, WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bundle = new Bundle();
                bundle.putString("url", item.code);
                bundle.putBoolean("isScan", true);
                bundle.putBoolean("isNotCmCCURL", false);
                bundle.putBoolean("isHistory", true);
                intent.putExtras(bundle);
                historyList.startActivity(intent);
            }
            else if (action == 2)
            {
                // Action 2 sends the code under type true instead of a url key.
                intent = new Intent(historyList, WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bundle = new Bundle();
                bundle.putBoolean("type", true);
                bundle.putString("code", item.code);
                bundle.putBoolean("isScan", true);
                bundle.putBoolean("isHistory", true);
                intent.putExtras(bundle);
                historyList.startActivity(intent);
            }
            else if (action == 1)
            { // 产品码
                intent = new Intent(historyList, LocalCodeResult.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
                bundle = new Bundle();
                bundle.putInt("codetype", 1);
                bundle.putString("code", item.code);
                bundle.putBoolean("isScan", false);
                bundle.putBoolean("isHistory", true);
                // Clears the cached bitmap and sets the scan type so values from an earlier scan
                // do not carry over. Codetype 1 pairs with CodeType.PROCODE, as 14 pairs with
                // CodeType.QR below.
                historyList.Cache.bitmap = null;
                historyList.Cache.setScanType(CodeType.PROCODE);
                intent.putExtras(bundle);
                historyList.startActivity(intent);
            }
			else if (action == 11) { // 播放媒体
				// The player receives item.name rather than item.code as its code. No
				// FLAG_ACTIVITY_CLEAR_TOP or isHistory flag is set for it.
				intent = new Intent();
				intent.setClass(historyList, PlayerActivity.class);
				bundle = new Bundle();
				bundle.putString("code", item.name);
				bundle.putBoolean("isScan", false);
				intent.putExtras(bundle);
				historyList.startActivity(intent);
            }
            else if (action == 14)
            { // QR
                intent = new Intent(historyList, LocalCodeResult.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
                bundle = new Bundle();
                bundle.putInt("codetype", 14);
                bundle.putString("code", item.code);
                bundle.putBoolean("isScan", false);
                bundle.putBoolean("isHistory", true);
                historyList.Cache.bitmap = null;
                historyList.Cache.setScanType(CodeType.QR);
                intent.putExtras(bundle);
                historyList.startActivity(intent);
            }
            else
            {
                // Unmatched action values open the detail page with the whole item serialized
                // under obj, started with request code 0.
                intent = new Intent(historyList, HistoryShow.class);
                bundle = new Bundle();
                bundle.putSerializable("obj", item);
                intent.putExtras(bundle);
                historyList.startActivityForResult(intent, 0);
            }
        }
        else
        {// 编辑状态
            // The checkbox is looked up inside the tapped row view, and flipping it is the whole
            // edit-mode action.
            CheckBox box = (CheckBox) v.findViewById(R.id.card_record_checkbox);
            box.setChecked(!box.isChecked());
        }
    }
}
