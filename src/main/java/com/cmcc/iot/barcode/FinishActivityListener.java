package com.cmcc.iot.barcode;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
    
    final AppRecommendationActivity activity;

    FinishActivityListener( final AppRecommendationActivity activity ) {
       this.activity = activity;
    }

    /**
     * Closes the screen on click and passes no result back.
     */
    public final void onClick( final View view ) {
       this.activity.finish();
    }
}
