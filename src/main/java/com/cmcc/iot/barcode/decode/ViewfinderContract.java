/*
 * Empty interface; it declares no methods, so implementations share only the type.
 */
package com.cmcc.iot.barcode.decode;

public interface ViewfinderContract {
}
