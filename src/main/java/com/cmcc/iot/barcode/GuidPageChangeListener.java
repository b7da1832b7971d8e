/*
 * Updates the guide's page indicators when the pager settles on a new page, so only the selected
 * indicator shows the focused drawable; the scroll callbacks do nothing.
 */
package com.cmcc.iot.barcode;

import android.support.v4.view.ViewPager;

/**
 * view pager sliding event listener
 */
final class GuidPageChangeListener implements ViewPager.OnPageChangeListener { // guided mode internal class listeners

    final Guid guid;

    GuidPageChangeListener(Guid instance) {
        super();
        guid = instance;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int arg0) {

        // With three indicators and page 1 selected, indicator 1 becomes focused and 0 and 2
        // become plain. The page index must be within the indicator array.
        for (int i = 0; i < guid.indicators.length; i++) {
            guid.indicators[arg0].setBackgroundResource(R.drawable.page_indicator_focused);
            if (arg0 != i) {
                guid.indicators[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }
    }
}
