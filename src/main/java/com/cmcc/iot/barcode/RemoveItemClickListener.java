/*
 * Loads the next page of the paged file list when clicked: advances the page index, turns on
 * append mode, clears any selection, starts the load and removes the given layout and label from
 * the list container.
 */
package com.cmcc.iot.barcode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RemoveItemClickListener
  implements View.OnClickListener
{
  final LocalFileList_noradio activity;
  private final LinearLayout layout;
  private final TextView label;

  RemoveItemClickListener(LocalFileList_noradio activity, LinearLayout layout, TextView label)
  {
    this.activity = activity;
    this.layout = layout;
    this.label = label;
  }

  public final void onClick(View view)
  {
    this.activity.loadedCount = (1 + this.activity.loadedCount);
    this.activity.appendMode = true;
    this.activity.resetSelectMode();
    this.activity.clearSelection();
    this.activity.loadCategory(this.activity.fileGroup.kind);
    this.activity.listContainer.removeView(this.layout);
    this.activity.listContainer.removeView(this.label);
  }
}
