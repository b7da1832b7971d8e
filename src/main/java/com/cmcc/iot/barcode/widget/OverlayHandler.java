package com.cmcc.iot.barcode.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Drives FastScrollOverlay's fade. On each message in FADING, alpha moves 20% of the way to 1, and
 * in EXITING it drops by 20%. The list is then repainted and another step is posted 10 ms later.
 * IDLE and STATIC do nothing, so the loop stops there.
 */
final class OverlayHandler extends Handler {
    final FastScrollOverlay overlay;

    OverlayHandler(FastScrollOverlay overlay) {
    	this.overlay = overlay;
	}

	@Override
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1 and 3 are FADING and EXITING.
        switch (this.overlay.state)
        {
        case 1:
            // From 0 the values run 0.2, 0.36, 0.488 and so on, passing 0.9 on the 11th step,
            // where alpha snaps to 1 and the state becomes STATIC.
            overlay.alpha = (float)(overlay.alpha + 0.2D * (1.0F - overlay.alpha));
            if (overlay.alpha > 0.9D)
            {
                overlay.alpha = 1.0F;
                overlay.setState(FastScrollOverlay.STATIC);
            }
            overlay.listView.invalidate();
            overlay.scheduleFade(10L);
            break;
        case 3:
            // From 1, alpha falls below 0.1 after 11 steps, then snaps to 0 and the overlay goes
            // IDLE.
            overlay.alpha = (float)(overlay.alpha - 0.2D * overlay.alpha);
            if (overlay.alpha < 0.1D)
            {
                overlay.alpha = 0.0F;
                overlay.setState(FastScrollOverlay.IDLE);
            }
            overlay.listView.invalidate();
            overlay.scheduleFade(10L);
            break;
        case 0:
        case 2:
        }
    }
}
