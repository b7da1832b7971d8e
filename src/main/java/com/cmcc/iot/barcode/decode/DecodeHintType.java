/*
 * A fixed set of eight key objects for hint tables. The private constructor means no other
 * instances can exist, so keys are compared by identity.
 */
package com.cmcc.iot.barcode.decode;

public final class DecodeHintType {

    public static final DecodeHintType FIRST_HINT;
    public static final DecodeHintType SECOND_HINT;
    public static final DecodeHintType THIRD_HINT;
    public static final DecodeHintType FOURTH_HINT;
    public static final DecodeHintType CHARACTER_SET;
    public static final DecodeHintType SIXTH_HINT;
    public static final DecodeHintType SEVENTH_HINT;
    public static final DecodeHintType RESULT_POINT_CALLBACK;

    static {
        FIRST_HINT = new DecodeHintType();
        SECOND_HINT = new DecodeHintType();
        THIRD_HINT = new DecodeHintType();
        FOURTH_HINT = new DecodeHintType();
        CHARACTER_SET = new DecodeHintType();
        SIXTH_HINT = new DecodeHintType();
        SEVENTH_HINT = new DecodeHintType();
        RESULT_POINT_CALLBACK = new DecodeHintType();
    }

    private DecodeHintType() {
    }
}
