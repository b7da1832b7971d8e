package com.cmcc.iot.barcode.common;

/**
 * Base-64 decoder for Base64Codec: writes into the given buffer, skips white space, stops at the
 * padding and fails on any other character outside the alphabet or on a dangling character.
 */
class Base64Decoder extends Base64Coder {

    Base64Decoder(byte[] output) {
        buffer = output;
    }

    public boolean process(byte[] in, int len) {
        int bits = 0;
        int count = 0;
        for (int i = 0; i < len; i++) {
            int c = in[i];
            if (c == '=') {
                break;
            }
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                continue;
            }
            int v = c >= 'A' && c <= 'Z' ? c - 'A' : c >= 'a' && c <= 'z' ? c - 'a' + 26
                    : c >= '0' && c <= '9' ? c - '0' + 52 : c == '+' ? 62 : c == '/' ? 63 : -1;
            if (v < 0) {
                return false;
            }
            bits = bits << 6 | v;
            if (++count % 4 == 0) {
                buffer[bytesWritten++] = (byte) (bits >> 16);
                buffer[bytesWritten++] = (byte) (bits >> 8);
                buffer[bytesWritten++] = (byte) bits;
                bits = 0;
            }
        }
        switch (count % 4) {
            case 1:
                return false;
            case 2:
                buffer[bytesWritten++] = (byte) (bits >> 4);
                break;
            case 3:
                buffer[bytesWritten++] = (byte) (bits >> 10);
                buffer[bytesWritten++] = (byte) (bits >> 2);
                break;
        }
        return true;
    }
}
