/*
 * Declares no attribute resource IDs, because the class body is empty.
 */
package com.cmcc.iot.barcode;

public final class R$attr {
}
