/*
 * Names of storage directories, file extensions and the certificate config file. The directory
 * names begin with a slash, and CertLogic compares FILE_CERT_CONFIG_FILE against zip entry names
 * ignoring case.
 */
package com.cmcc.iot.barcode.common;

public class FileLib {
	
	public static final String FILE_ROOT_DIR = "/cmbarcode";
	public static final String FILE_LOG_DIR = "/log";
	public static final String FILE_UPDATE_FILE_DIR = "/update";
	public static final String FILE_DOWNLOAD_FILE_DIR = "/download";
	public static final String FILE_CARD_FILE_DIR = "/localcard";
	public static final String FILE_LOCAL_CODE_DIR = "/files";
	public static final String FILE_LOCAL_CODE_IMG_DIR = "/localimg";
	public static final String FILE_CERT_DIR = "/cert";
	public static final String FILE_LOCAL_CODE_FILE_EXT= ".mbc";
	public static final String FILE_LOCAL_CODE_IMG_FILE_EXT= ".jpg";
	public static final String FILE_CERT_CONFIG_FILE = "index.xml";
}
