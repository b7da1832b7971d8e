/*
 * Tests the user centre's history list and saved-files screens against rows put in through the
 * DAOs and files written to external storage. Each test opens UserCenter, follows each queued
 * start by building that activity with its intent, and waits with settle because the lists load
 * off the main thread and post back to the main looper. confirm presses the positive button of the
 * newest dialog. The first test pages, opens, deletes one history row and clears the rest, then
 * checks the tab of encoded codes. The second checks that .mbc files are taken into CollectionDao,
 * shown per folder with counts, opened, and deleted only when checked.
 */
package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.iot.barcode.database.CollectionDao;
import com.cmcc.iot.barcode.database.EncodeDao;
import com.cmcc.iot.barcode.database.HistoryDao;

import java.io.File;
import java.nio.file.Files;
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
		// Runs at most 500 rounds of a looper idle followed by a 10 ms sleep (about 5 s), which
		// lets other threads finish their work. The last idle and the assert make a timeout fail
		// the test instead of passing quietly.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void write(File file, String text) throws Exception {
		// Makes the parent folders first, for nested paths such as 05/a.mbc.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void historyListsPagesOpensDeletesOneAndClearsAll() throws Exception {
		HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
		// Adds 25 history rows; row i has code "text" + i, so the newest one is text24.
		for (int i = 0; i < 25; i++) {
			dao.insertHistory("2024-01-01 10:00:" + i, "n" + i, "text" + i, 0);
		}
		// One encoded code, which only the local tab lists.
		new EncodeDao(RuntimeEnvironment.getApplication()).insertEncode("2024-01-02", "Alice", "N:Alice", "card", "1,2;3;4");
		UserCenter center = Robolectric.buildActivity(UserCenter.class).setup().get();
		center.historyLayout.performClick();
		Intent history = shadowOf(center).getNextStartedActivity();
		HistoryList list = Robolectric.buildActivity(HistoryList.class, history).setup().get();
		LinearLayout rows = list.onlineContainer;
		// 20 rows and the "more" row, each followed by a split line
		settle(() -> rows.getChildCount() == 42);
		// 25 history rows out of 26 rows in all, counting the single encoded code.
		assertEquals("History(25/26)", list.titleView.getText().toString());
		// Child 40 is the "more" row (children 0 to 39 are the first 20 rows and their lines).
		// After it loads, all 25 rows and their lines give 50 children, and the "more" row is
		// gone.
		rows.getChildAt(40).performClick();
		settle(() -> rows.getChildCount() == 50);

		// The first row opens text24, so the list shows the newest entry first.
		rows.getChildAt(0).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(HistoryShow.class.getName(), open.getComponent().getClassName());
		HistoryShow show = Robolectric.buildActivity(HistoryShow.class, open).setup().get();
		assertEquals("text24", show.item.code);
		// Deleting from the detail screen removes one row (25 to 24), then finishes that screen
		// with RESULT_OK.
		show.deleteButton.performClick();
		confirm();
		assertEquals(24, dao.count());
		assertTrue(show.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());

		// Select all and delete, then wait until the DAO is empty and the list shows the empty
		// message.
		list.editButton.performClick();
		list.selectAllButton.performClick();
		list.deleteButton.performClick();
		confirm();
		settle(() -> dao.count() == 0 && list.onlineStatus.getText().toString().equals(list.getString(R.string.empty)));

		// the codes made here are on the other tab
		list.localTab.performClick();
		// One row plus its split line; the title now counts 1 of 1.
		settle(() -> list.localContainer.getChildCount() == 2);
		assertEquals("Alice;", ((TextView) list.localContainer.getChildAt(0).findViewById(R.id.record_title)).getText().toString());
		assertEquals("2024-01-02", ((TextView) list.localContainer.getChildAt(0).findViewById(R.id.record_date)).getText().toString());
		assertEquals("History(1/1)", list.titleView.getText().toString());
	}

	@Test
	public void savedFoldersListedWithCountsFilesShownAndDeleted() throws Exception {
		// files saved by the app on the card: the user centre takes them into the database on first open
		File saved = new File(Environment.getExternalStorageDirectory(), "cmbarcode/files");
		// Two files in folder 05 and one in 04.
		write(new File(saved, "05/a.mbc"), "TEL:10086");
		write(new File(saved, "05/b.mbc"), "TEL:10010");
		write(new File(saved, "04/c.mbc"), "hello");
		CollectionDao dao = new CollectionDao(RuntimeEnvironment.getApplication());
		UserCenter center = Robolectric.buildActivity(UserCenter.class).setup().get();
		// Waits until the two files from 05 are counted under type 5 and the files folder is
		// empty, so the import removes the files it reads.
		settle(() -> dao.countByType(5) == 2 && saved.list().length == 0);
		center.localFileLayout.performClick();
		Intent folders = shadowOf(center).getNextStartedActivity();
		LocalFileDirList dirs = Robolectric.buildActivity(LocalFileDirList.class, folders).setup().get();
		// Two folders and their lines give 4 children; child 2 is the second folder, whose name
		// ends with its file count, "(2)".
		settle(() -> dirs.listContainer.getChildCount() == 4);
		TextView name = (TextView) dirs.listContainer.getChildAt(2).findViewById(R.id.dir_name);
		assertTrue(name.getText().toString().endsWith("(2)"));

		dirs.listContainer.getChildAt(2).performClick();
		Intent folder = shadowOf(dirs).getNextStartedActivity();
		LocalFileList_noradio files = Robolectric.buildActivity(LocalFileList_noradio.class, folder).setup().get();
		// Two files and their lines.
		settle(() -> files.listContainer.getChildCount() == 4);
		// nothing checked: delete only says so
		files.selectButton.performClick();
		files.deleteButton.performClick();
		assertEquals(files.getString(R.string.no_file_selected_in_list), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// Leaves select mode, so a click opens the file instead of checking it.
		files.resetSelectMode();
		files.listContainer.getChildAt(0).performClick();
		Intent shown = shadowOf(files).getNextStartedActivity();
		LocalFileShow show = Robolectric.buildActivity(LocalFileShow.class, shown).setup().get();
		// The first row opens as page 2 of 2.
		assertEquals("2/2", show.pageCounter.getText().toString());

		// Checks only the first file; after confirming, the count under type 5 drops from 2 to 1
		// and the list keeps one row and its line.
		files.selectButton.performClick();
		files.listContainer.getChildAt(0).performClick();
		files.deleteButton.performClick();
		confirm();
		settle(() -> dao.countByType(5) == 1 && files.listContainer.getChildCount() == 2);
	}
}
