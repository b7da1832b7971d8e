package com.cmcc.iot.barcode.widget;

/**
 * Accepts only the value 1 as a valid mode.
 */
public final class ModeUtil {

    public static boolean isValidMode(final int value) {
        return (value >= 0) && (value == 1);
    }
}
