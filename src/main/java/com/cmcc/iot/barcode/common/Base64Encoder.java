package com.cmcc.iot.barcode.common;

/**
 * Base-64 encoder for Base64Codec: the standard alphabet, with padding, on one line unless
 * doNewline is set (a break after every 76 characters and at the end, CRLF when doCr is set).
 */
class Base64Encoder extends Base64Coder {
    static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    public boolean doPadding = true;
    public boolean doNewline = false;
    public boolean doCr = false;

    public boolean process(byte[] in, int len) {
        int line = 0;
        for (int i = 0; i < len; i += 3) {
            int n = Math.min(3, len - i);
            int v = (in[i] & 0xff) << 16 | (n > 1 ? (in[i + 1] & 0xff) << 8 : 0) | (n > 2 ? in[i + 2] & 0xff : 0);
            for (int k = 0; k < 4; k++) {
                if (k <= n) {
                    buffer[bytesWritten++] = ALPHABET[(v >> (18 - 6 * k)) & 0x3f];
                } else if (doPadding) {
                    buffer[bytesWritten++] = '=';
                }
            }
            line += 3;
            if (doNewline && (line == 57 || i + 3 >= len)) {
                if (doCr) {
                    buffer[bytesWritten++] = '\r';
                }
                buffer[bytesWritten++] = '\n';
                line = 0;
            }
        }
        return true;
    }
}
