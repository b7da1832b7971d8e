package com.cmcc.iot.barcode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Advances to the next page in append mode and reloads the group. It then removes the given layout
 * and label from the list container.
 */
final class RemoveItemClickListener
  implements View.OnClickListener
{
  final LocalFileList_noradio activity;
  private final LinearLayout layout;
  private final TextView label;

  RemoveItemClickListener(LocalFileList_noradio paramLocalFileList_noradio, LinearLayout paramLinearLayout, TextView paramTextView)
  {
    this.activity = paramLocalFileList_noradio;
    this.layout = paramLinearLayout;
    this.label = paramTextView;
  }

  public final void onClick(View paramView)
  {
    // loadedCount is the zero-based page index that PageLoadTask multiplies by pageSize.
    this.activity.loadedCount = (1 + this.activity.loadedCount);
    this.activity.appendMode = true;
    this.activity.resetSelectMode();
    this.activity.clearSelection();
    this.activity.loadCategory(this.activity.fileGroup.kind);
    this.activity.listContainer.removeView(this.layout);
    this.activity.listContainer.removeView(this.label);
  }
}
