/*
 * Robolectric tests for the personal card and certificate screens, run against the @Rule server
 * with external storage reported as mounted before each test. The card test follows one card from
 * CardInfo through CardPreView into PersonalCardDao, onto the CardCenter gallery and out again;
 * the certificate test logs in when CertList asks, syncs three certificates, runs DownLoadService
 * by hand and opens each saved one in ShowMMS. Waiting is done by polling the main looper with
 * short sleeps, each loop bounded near five seconds.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cmcc.iot.barcode.database.CertDao;
import com.cmcc.iot.barcode.database.PersonalCardDao;
import com.cmcc.iot.barcode.model.CertEntry;
import com.cmcc.iot.barcode.service.DownLoadService;
import com.cmcc.iot.barcode.model.ExtendedItem;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Waits (bounded) for a background task to hand the activity on to the next screen. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 100 rounds of 50 ms; null after that, leaving the caller's check to fail.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void cardMadeSubmittedListedAndDeleted() throws Exception {
        CardInfo info = Robolectric.buildActivity(CardInfo.class, new Intent().putExtra("lable", 1)).setup().get();
        info.nameEdit.setText("Li Lei");
        info.phoneEdit.setText("13800138000");
        info.corpEdit.setText("ACME");
        info.saveButton.performClick();
        // Saving goes through a step that finishes later, so the preview intent is polled for
        // rather than read at once.
        Intent preview = nextStarted(info);
        assertEquals(CardPreView.class.getName(), preview.getComponent().getClassName());

        CardPreView pv = Robolectric.buildActivity(CardPreView.class, preview).setup().get();
        assertEquals("ACME", pv.company.getText().toString());
        pv.saveButton.performClick();
        List<ExtendedItem> cards = new PersonalCardDao(pv).findAll();
        assertEquals(1, cards.size());
        // The stored card's category carries the typed name.
        assertTrue(cards.get(0).getCategory().contains("Li Lei"));

        CardCenter center = Robolectric.buildActivity(CardCenter.class).setup().get();
        assertEquals(1, center.gallery.getAdapter().getCount());
        // Delete is confirmed in a dialog; the looper is then run for a second so the removal
        // completes, and findAll gives null for an empty table.
        center.findViewById(R.id.confirm_card_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(new PersonalCardDao(center).findAll());
    }

    @Test
    public void cardWithoutNameIsRefused() {
        // Built without the lable extra and with only a phone number, so saving must stop at a
        // toast.
        CardInfo info = Robolectric.buildActivity(CardInfo.class).setup().get();
        info.phoneEdit.setText("13800138000");
        info.saveButton.performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void certListStopsListeningForDownloadsWhenDestroyed() {
        // Destroyed straight after setup: no receiver may be left for the down_success_tag
        // broadcast.
        CertList certs = Robolectric.buildActivity(CertList.class).setup().destroy().get();
        assertTrue(shadowOf(certs.getApplication()).getReceiversForIntent(new Intent("down_success_tag")).isEmpty());
    }

    @Test
    public void certificatesFetchedAfterLoginSyncedAndDownloaded() throws Exception {
        CertList certs = Robolectric.buildActivity(CertList.class).setup().get();
        // Without a session CertList first sends the user to Login.
        Intent loginIntent = shadowOf(certs).getNextStartedActivity();
        assertEquals(Login.class.getName(), loginIntent.getComponent().getClassName());

        Login login = Robolectric.buildActivity(Login.class, loginIntent).setup().get();
        login.phoneInput.setText("13800138000");
        login.passwordInput.setText("123456");
        login.loginButton.performClick();
        // Login finishes only after the server answers, so its result is polled for up to about
        // five seconds.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Handing Login's result back makes CertList start itself again.
        shadowOf(certs).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals(CertList.class.getName(), shadowOf(certs).getNextStartedActivity().getComponent().getClassName());
        certs.findViewById(R.id.sync_now_button).performClick();
        Intent sync = nextStarted(certs);
        assertEquals(CertSyncList.class.getName(), sync.getComponent().getClassName());
        // The sync fetched three certificates into the shared cache.
        List<CertEntry> fetched = certs.Cache.getRecords();
        assertEquals(3, fetched.size());

        CertSyncList syncList = Robolectric.buildActivity(CertSyncList.class, sync).setup().get();
        // CertSyncList starts the download through the application; Robolectric does not run
        // started services, so it is created and given the command here.
        Intent download = shadowOf(certs.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        List<CertEntry> saved = null;
        // Polls CertDao for the logged-in number until all three rows are saved or about five
        // seconds pass.
        for (int i = 0; i < 100 && (saved == null || saved.size() < 3); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            saved = new CertDao(certs).queryByUid(certs.Cache.getMobile());
        }
        assertEquals(3, saved.size());
        // One more idle lets the list redraw its statuses.
        ShadowLooper.idleMainLooper();
        for (int row = 0; row < 3; row++) { // each row, past its divider, shows its own final status
            TextView status = syncList.listContainer.getChildAt(2 * row).findViewById(R.id.cert_sync_item_status);
            assertEquals("[" + syncList.getString(R.string.down_succ) + "]", status.getText().toString());
        }

        CertList list = Robolectric.buildActivity(CertList.class).setup().get();
        // Six children are three rows and their dividers.
        AccountTest.waitFor(() -> list.listContainer.getChildCount() >= 6);
        for (int row = 0; row < 3; row++) { // each downloaded certificate opens with its title and parts
            list.listContainer.getChildAt(2 * row).performClick();
            ShowMMS mms = Robolectric.buildActivity(ShowMMS.class, shadowOf(list).getNextStartedActivity()).setup().get();
            AccountTest.waitFor(() -> mms.contentLayout.getChildCount() > 0 || mms.isFinishing());
            // Each row's tag is its CertEntry, whose title ShowMMS must show.
            assertEquals(((CertEntry) list.listContainer.getChildAt(2 * row).getTag()).title, mms.titleText.getText().toString());
            assertEquals(5, mms.contentLayout.getChildCount()); // text, details and their spacers
        }
    }
}
