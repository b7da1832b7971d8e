package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.iot.barcode.database.CollectionDao;
import com.cmcc.iot.barcode.database.EncodeDao;
import com.cmcc.iot.barcode.database.HistoryDao;
import com.cmcc.iot.barcode.model.CertDetail;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/** Runs the main looper until the loader threads and tasks have handed back their results. */
	private static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void historyListsPagesOpensDeletesOneAndClearsAll() throws Exception {
		HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 25; i++) {
			dao.insertHistory("2024-01-01 10:00:" + i, "n" + i, "text" + i, 0);
		}
		HistoryList list = Robolectric.buildActivity(HistoryList.class).setup().get();
		LinearLayout rows = list.onlineContainer;
		// 20 rows and the "more" row, each followed by a split line
		settle(() -> rows.getChildCount() == 42);
		assertEquals("History(25/25)", list.titleView.getText().toString());
		rows.getChildAt(40).performClick();
		settle(() -> rows.getChildCount() == 50);

		rows.getChildAt(0).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(HistoryShow.class.getName(), open.getComponent().getClassName());
		HistoryShow show = Robolectric.buildActivity(HistoryShow.class, open).setup().get();
		assertEquals("text24", show.item.code);
		show.deleteButton.performClick();
		confirm();
		assertEquals(24, dao.count());
		assertTrue(show.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());

		list.editButton.performClick();
		list.selectAllButton.performClick();
		list.deleteButton.performClick();
		confirm();
		settle(() -> dao.count() == 0 && list.onlineStatus.getText().toString().equals(list.getString(R.string.empty)));
	}

	@Test
	public void encodeRowsReachTheFieldsTheListReads() {
		EncodeDao dao = new EncodeDao(RuntimeEnvironment.getApplication());
		dao.insertEncode("2024-01-02", "Alice", "N:Alice", "card", "1,2;3;4");
		CertDetail item = (CertDetail) dao.getPage(0, 20).get(0);
		assertEquals("Alice", item.subject);
		assertEquals("2024-01-02", item.issuer);
		assertEquals("N:Alice", item.serial);
		assertEquals("card", item.validFrom);
		assertEquals("1,2;3;4", item.validTo);
	}

	@Test
	public void savedFoldersListedWithCountsFilesShownAndDeleted() throws Exception {
		CollectionDao dao = new CollectionDao(RuntimeEnvironment.getApplication());
		dao.insertTrimmed("2024-01-03", "A", "TEL:10086", 5);
		dao.insertTrimmed("2024-01-03", "B", "TEL:10010", 5);
		dao.insertTrimmed("2024-01-03", "C", "hello", 4);
		LocalFileDirList dirs = Robolectric.buildActivity(LocalFileDirList.class).setup().get();
		settle(() -> dirs.listContainer.getChildCount() == 4);
		TextView name = (TextView) dirs.listContainer.getChildAt(2).findViewById(R.id.dir_name);
		assertTrue(name.getText().toString().endsWith("(2)"));

		dirs.listContainer.getChildAt(2).performClick();
		Intent folder = shadowOf(dirs).getNextStartedActivity();
		LocalFileList_noradio files = Robolectric.buildActivity(LocalFileList_noradio.class, folder).setup().get();
		settle(() -> files.listContainer.getChildCount() == 4);
		// nothing checked: delete only says so
		files.selectButton.performClick();
		files.deleteButton.performClick();
		assertEquals(files.getString(R.string.no_file_selected_in_list), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		files.resetSelectMode();
		files.listContainer.getChildAt(0).performClick();
		Intent shown = shadowOf(files).getNextStartedActivity();
		LocalFileShow show = Robolectric.buildActivity(LocalFileShow.class, shown).setup().get();
		assertEquals("2/2", show.pageCounter.getText().toString());

		files.selectButton.performClick();
		files.listContainer.getChildAt(0).performClick();
		files.deleteButton.performClick();
		confirm();
		settle(() -> dao.countByType(5) == 1 && files.listContainer.getChildCount() == 2);
	}
}
