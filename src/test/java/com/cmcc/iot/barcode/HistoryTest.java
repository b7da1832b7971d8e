package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cmcc.iot.barcode.database.EncodeDao;
import com.cmcc.iot.barcode.database.HistoryDao;
import com.cmcc.iot.barcode.model.BarcodeItem;
import com.cmcc.iot.barcode.model.CertDetail;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void historyIsPagedNewestFirstAndDeletedById() {
		HistoryDao dao = new HistoryDao(app);
		for (int i = 0; i < 25; i++) {
			dao.insertHistory("2024-01-01 00:00:" + i, "n" + i, "code" + i, 0);
		}
		assertEquals(25, dao.count());
		List<BarcodeItem> first = dao.getPage(0, 20);
		assertEquals(20, first.size());
		assertEquals("code24", first.get(0).code);
		assertEquals(5, dao.getPage(20, 20).size());
		assertNull(dao.getPage(40, 20));
		dao.deleteByIds(String.valueOf(first.get(0).id));
		assertEquals(24, dao.count());
	}

	@Test
	public void encodeRowsReachTheFieldsTheListReads() {
		EncodeDao dao = new EncodeDao(app);
		dao.insertEncode("2024-01-02", "Alice", "N:Alice", "card", "1,2;3;4");
		CertDetail item = (CertDetail) dao.getPage(0, 20).get(0);
		assertEquals("Alice", item.subject);
		assertEquals("2024-01-02", item.issuer);
		assertEquals("N:Alice", item.serial);
		assertEquals("card", item.validFrom);
		assertEquals("1,2;3;4", item.validTo);
		assertEquals(1, dao.count());
	}
}
