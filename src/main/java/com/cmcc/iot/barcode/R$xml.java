/*
 * Holds one compile-time constant: the integer identifier of the preferences XML resource.
 */
package com.cmcc.iot.barcode;

public final class R$xml {
    public static final int preferences = 2131034112; // 0x7f050000

    public R$xml() {
    }
}
