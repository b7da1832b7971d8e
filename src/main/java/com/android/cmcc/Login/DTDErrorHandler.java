package com.android.cmcc.Login;

import android.util.Log;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Logs warnings and validation errors of the XML builder; only a fatal error stops the parse.
 */
class DTDErrorHandler implements ErrorHandler {
	public void warning(SAXParseException e) {
		Log.w("DTDErrorHandler", e.toString());
	}

	public void error(SAXParseException e) {
		Log.e("DTDErrorHandler", e.toString());
	}

	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}
}
