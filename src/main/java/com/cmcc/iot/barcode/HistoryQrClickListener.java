/*
 * Handles a tap on one encoded-QR history row. In browse mode it resets the shared Cache to the QR
 * type and opens LocalCodeResult with the item's serial as code and its validTo as imgstyle. The
 * flags mark the entry as an encoded history item that is not saved to a file. In edit mode the
 * tap only toggles the row's checkbox.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.model.CertDetail;

/**
 * 编码生成的二维码历史记录的每条信息的监听
 */
final class HistoryQrClickListener implements View.OnClickListener
{
    /**
     * 持有启动该对象的列表类对象
     */
    final HistoryList historyList;
    
    /**
     * 每条信息
     */
    CertDetail item;
    
    /**
     * 构造方法
     * 
     * @param listener
     * @param item
     */
    public HistoryQrClickListener(final HistoryList listener,
            final CertDetail item)    
    {
        this.historyList = listener;
        this.item = item;
    }
    
    /**
     * 响应事件
     */
    @Override
    public final void onClick(final View v)
    {
        
        if (historyList.editButton.getVisibility() == View.VISIBLE)
        {
            // 清除缓存中的数据
            historyList.Cache.bitmap = null;
            // Unlike HistoryItemClickListener's QR branch, the bundle carries codetype 0 even
            // though the cache type is QR.
            historyList.Cache.setScanType(CodeType.QR);
            Intent intent =
                    new Intent(historyList, LocalCodeResult.class);
            Bundle bundle = new Bundle();
            bundle.putInt("codetype", 0);
            bundle.putBoolean("isScan", true);
            bundle.putBoolean("isEncode", true);
            bundle.putBoolean("isHistory", true);
            bundle.putBoolean("isSaveFile", false);
            bundle.putString("code", item.serial);
            bundle.putString("imgstyle", item.validTo);
            intent.putExtras(bundle);
            historyList.startActivity(intent);
        }
        else
        {// 编辑状态
            CheckBox box = (CheckBox) v.findViewById(R.id.card_record_checkbox);
            // The conditional is a plain negation, so a checked box becomes unchecked and an
            // unchecked one becomes checked.
            box.setChecked(!box.isChecked() ? true : false);
        }
    }
}
