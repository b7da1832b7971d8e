/*
 * Decodes the default avatar file named by the account manager into a downscaled bitmap off the UI
 * thread. It then shows the bitmap in UserCenter's avatar view and makes the banner visible only
 * when decoding produced a bitmap.
 */
package com.cmcc.iot.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;

final class DecodeAvatarTask extends AsyncTask {
    
    final UserCenter userCenter;

    DecodeAvatarTask( final UserCenter userCenter ) {
       this.userCenter = userCenter;
    }

    protected final Object doInBackground( final Object... args ) {
       
        Bitmap avatar = null;
        
        final String avatarPath = this.userCenter.accountManager.getDefaultAvatar();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, which are needed to pick the sample
        // size before any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( avatarPath, options );

        int width = options.outWidth;
        int height = options.outHeight;
        
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        
        if ( 0 != width && 0 != height )
            options.inSampleSize = ( width / 100 + height / 100 ) / 2;

        options.inJustDecodeBounds = false;
        
        // A missing file yields null, which onPostExecute passes to setImageBitmap and answers by
        // hiding the banner.
        if ( new File( avatarPath ).exists() )
            avatar = BitmapFactory.decodeFile( avatarPath, options );
        
        return avatar;
    }

    protected final void onCancelled() {
       super.onCancelled();
    }

    protected final void onPostExecute( final Object object ) {
       final Bitmap avatar = ( Bitmap ) object;
       
       this.userCenter.avatarView.setImageBitmap( avatar );
       
       if ( null != avatar ) 
          this.userCenter.bannerView.setVisibility( View.VISIBLE );
       else 
          this.userCenter.bannerView.setVisibility( View.INVISIBLE );
    }

    protected final void onPreExecute() {
       super.onPreExecute();
    }
}
