/*
 * Holds the output buffer and filled-byte count shared by both coders.
 */
package com.cmcc.iot.barcode.common;

abstract class Base64Coder {
    public byte[] buffer;
    public int bytesWritten;
}
