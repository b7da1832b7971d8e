/*
 * Holds one key and value pair, tied to a ScanResultParser.
 */
package com.cmcc.iot.barcode.common;

/** 键值对形式的字段 */
final class ParsedField
{
	String key;

	String value;

	final ScanResultParser parser;

	ParsedField(ScanResultParser parser)
	{
		this.parser = parser;
	}
}
