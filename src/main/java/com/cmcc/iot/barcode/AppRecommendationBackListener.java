/*
 * Click listener that closes the AppRecommendationActivity it was built with by calling finish()
 * on any click.
 */
package com.cmcc.iot.barcode;

import android.view.View;

final class AppRecommendationBackListener implements View.OnClickListener {
    
    final AppRecommendationActivity activity;

    AppRecommendationBackListener( final AppRecommendationActivity activity ) {
       this.activity = activity;
    }

    public final void onClick( final View view ) {
       this.activity.finish();
    }
}
