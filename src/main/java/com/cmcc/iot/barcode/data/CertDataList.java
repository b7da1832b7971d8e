package com.cmcc.iot.barcode.data;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a list of certificate entries with two counters, sum and count, both starting at 0.
 */
public class CertDataList implements Serializable
{
	public List<CertData> list;
	public int sum = 0;
	public int count = 0;
}
