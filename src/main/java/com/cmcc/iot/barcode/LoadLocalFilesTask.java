/*
 * Moves card files kept under the external storage directory into the collection database and
 * refreshes UserCenter's counters, behind a loading dialog that the back key can't dismiss. On the
 * worker thread it reloads the card type list into userCenter.pendingCards and records each card's
 * file count. It then inserts every matching file of each card folder as a row, deletes the whole
 * files folder, and stores the row counts of three tables in the account manager. onPostExecute
 * clears the first-save marker, writes the collection count again and calls refreshCounts.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.os.Environment;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.BarcodeTypeList;
import com.cmcc.iot.barcode.common.FileSorter;
import com.cmcc.iot.barcode.database.CollectionDao;
import com.cmcc.iot.barcode.database.DatabaseHelper;
import com.cmcc.iot.barcode.model.BankCard;
import com.cmcc.iot.barcode.model.OrderInfo;
import com.cmcc.iot.barcode.model.ShareRecord;
import com.cmcc.iot.barcode.widget.LoadingDialog;

import java.io.File;
import java.util.Date;
import java.util.List;

final class LoadLocalFilesTask extends AsyncTask {
    
    final UserCenter userCenter;
    ShareRecord cardList = new ShareRecord();

    LoadLocalFilesTask( final UserCenter userCenter ) {
        this.userCenter = userCenter;
    }

    protected final Object doInBackground( final Object... args ) {
        
        final CollectionDao collectDB = new CollectionDao( this.userCenter );

        final BarcodeTypeList pbDB = new BarcodeTypeList( this.userCenter );
        // pendingCards is replaced on the worker thread. The import loop below has no null check,
        // so getTypes() must return a list.
        this.userCenter.pendingCards = pbDB.getTypes();

        final String sdPath = Environment.getExternalStorageDirectory().getPath();

        if ( null != this.userCenter.pendingCards && 0 < this.userCenter.pendingCards.size() ) {
            for ( int k = 0; k <  this.userCenter.pendingCards.size(); k++ ) {
                BankCard card = (BankCard) this.userCenter.pendingCards.get( k );
                
                // Each card owns a folder named after its number, so number 12 maps to
                // <storage>/cmbarcode/files/12; flag receives countFiles of that folder.
                String path = sdPath + "/cmbarcode/files/" + card.number;
                card.flag = BarcodeUtils.countFiles( path );
                this.userCenter.pendingCards.set( k, card );
            }
        }

        // import the files stored on the SD card into the database
        for ( final BankCard card : (List<BankCard>) this.userCenter.pendingCards ) {
            
            final String path = sdPath + "/cmbarcode/files/" + card.number;
            
            final File file = new File( path );
            if ( file.exists() ) {
                
                File[] files = file.listFiles();
                // Sorting by modification time makes the rows go into the database in that order.
                FileSorter.sortByModifiedTime( files );
                
                for ( final File cacheFile : files ) {
                    
                    // Subfolders and names that isMbcFile rejects are skipped.
                    if ( cacheFile.isFile() && UserCenter.isMbcFile( cacheFile.getName() ) ) {
                        
                        final OrderInfo order = new OrderInfo();
                        // id and title are filled, but only date and status reach the insert
                        // below.
                        order.id = cacheFile.getAbsolutePath();
                        order.title = cacheFile.getName();
                        order.date = BarcodeUtils.formatDate( new Date( cacheFile.lastModified() ) );
                        // The file's whole text becomes the status. It is passed as both the
                        // second and third argument of insertTrimmed, with the card's index from
                        // typeCodeToIndex as the last.
                        order.status = BarcodeUtils.readFileText( cacheFile ).toString();
                        int cardNo = UserCenter.typeCodeToIndex( card.number );
                        collectDB.insertTrimmed( order.date, order.status, order.status, cardNo );
                    }
                }
            }
        }

        // Deletion comes after the import loop, because running it first would leave nothing to
        // import. Removing the folder also means a later run finds none of these files to insert
        // again.
        BarcodeUtils.deleteDirectory( sdPath + "/cmbarcode/files" );
        
        final DatabaseHelper dbHelper = new DatabaseHelper( this.userCenter );
        // Slot 0 takes the certlist row count, slot 1 the collection count and slot 2 the
        // personalCard count. The collection count is also the task's result.
        final int certCount = dbHelper.countRows( "certlist" );
        final int shareCount = dbHelper.countRows( "collection" );
        final int cardCount = dbHelper.countRows( "personalCard" );

        this.userCenter.accountManager.setUserNum( 0, certCount );
        this.userCenter.accountManager.setUserNum( 1, shareCount );
        this.userCenter.accountManager.setUserNum( 2, cardCount );

        return shareCount;
    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    protected final void onPostExecute( final Object object ) {
        // The result is the boxed collection count from doInBackground; onPostExecute does not run
        // if the task was cancelled.
        final Integer shareCount = ( Integer ) object;

        if ( null != this.userCenter.dialog && this.userCenter.dialog.isShowing() ) this.userCenter.dialog.dismiss();

        this.userCenter.accountManager.clearFirstSaveFile();
        // Slot 1 is written again with the same count, on the UI thread, after clearFirstSaveFile
        // and before refreshCounts.
        this.userCenter.accountManager.setUserNum( 1, shareCount.intValue() );

        this.userCenter.refreshCounts();
    }

    protected final void onPreExecute() {
        super.onPreExecute();

        if ( null != this.userCenter.dialog && this.userCenter.dialog.isShowing() ) this.userCenter.dialog.dismiss();

        this.userCenter.dialog = LoadingDialog.show( this.userCenter );
        LoadingDialog.setMessage( this.userCenter.getString( R.string.dialog_usercenter_refreshing ) );
        this.userCenter.dialog.show();
        // Non-cancelable means back presses and outside touches don't cancel the dialog, so the
        // listener set next fires only on an explicit cancel() of the dialog.
        this.userCenter.dialog.setCancelable( false );

        this.userCenter.dialog.setOnCancelListener( new CancelLoadFilesListener( this ) );
    }
}
