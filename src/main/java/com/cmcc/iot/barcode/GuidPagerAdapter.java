/*
 * Supplies the guide's pre-built page views to the pager, using each view as its own page key. The
 * pager adds a view when its page is instantiated and removes it when the page is destroyed, and
 * it checks keys by identity. No state is saved or restored.
 */
package com.cmcc.iot.barcode;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * view pager content adapter
 */
final class GuidPagerAdapter extends PagerAdapter { // guide mode internal class guidance adapter

    final Guid guid;

    GuidPagerAdapter(Guid instance) {
        super();
        guid = instance;
    }

    @Override
    public final int getCount() {
        // The page count follows the size of guid.pageViews, so that list must not change without
        // the pager being told.
        return guid.pageViews.size();
    }

    @Override
    public final Object instantiateItem(View arg0, int arg1) { // this method is used to instantiate the current page
        ((ViewPager) arg0).addView(guid.pageViews.get(arg1));
        // The view itself is returned as the key, which makes the identity test in
        // isViewFromObject match.
        return guid.pageViews.get(arg1);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public final void startUpdate(View arg0) {
    }

    /*
     * Delete an item
     */
    @Override
    public final void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(guid.pageViews.get(arg1));
    }

    @Override
    public final void finishUpdate(View arg0) {
    }

    @Override
    public final int getItemPosition(Object object) {
        // Defers to PagerAdapter, which by default reports every page as unchanged, so no pages
        // are recreated on data changes.
        return super.getItemPosition(object);
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public final Parcelable saveState() {
        // Returns null, so the pager keeps no adapter state across recreation.
        return null;
    }

}
