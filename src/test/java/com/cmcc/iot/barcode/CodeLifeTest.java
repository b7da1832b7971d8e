package com.cmcc.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cmcc.iot.barcode.codelife.net.CodeLifeClient;
import com.cmcc.iot.barcode.common.HttpUtils;
import com.cmcc.iot.barcode.model.InvoiceInfo;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodeLifeTest {
	private static final String WAP = "/GroupBuy/action/wap/";
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("barcode.server", base);
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty("barcode.server");
		server.stop(0);
	}

	private static InvoiceInfo check(String code) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("code", code);
		String answer = HttpUtils.postMultipart(base + WAP + "invoice!check.action?actype=callcamara&code=" + code, form);
		return new CodeLifeClient().getTaxData(answer);
	}

	/** The invoice check answers a status with the result page, or a message; no answer gives null. */
	@Test
	public void invoiceCheckAnswerRead() {
		InvoiceInfo found = check("3100122650");
		assertEquals(0, found.result.status);
		assertEquals(WAP + "invoice!show.action", found.result.path);
		InvoiceInfo unknown = check("999");
		assertEquals(1, unknown.result.status);
		assertEquals("No invoice with this code", unknown.result.message);
		assertNull(new CodeLifeClient().getTaxData(""));
	}
}
