package com.cmcc.iot.barcode.data;

import java.io.Serializable;

/**
 * Result of a certificate download: request status and a Base64 string.
 */
public class CertDownData implements Serializable
{
	public Status status;
	public String Base64Result;
}
