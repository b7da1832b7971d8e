/*
 * Static Base64 helpers that size an output buffer and leave the actual conversion to
 * Base64Decoder or Base64Encoder, which fill buffer and count bytesWritten. Decoding allocates an
 * upper bound and trims afterwards; encoding works out the exact output size in advance from the
 * encoder's padding and newline settings.
 */
package com.cmcc.iot.barcode.common;

import java.io.UnsupportedEncodingException;

public class Base64Codec {
    private Base64Codec() {
    }

    public static byte[] decode(String str) {
        return decode(str.getBytes());
    }

    public static byte[] decode(byte[] in) {
        byte[] result;
        int len = in.length;
        // len * 3 / 4 is an upper bound, for example 8 characters give 6 bytes; padding or skipped
        // characters make fewer bytes get written.
        Base64Decoder decoder = new Base64Decoder(new byte[len * 3 / 4]);
        if (!decoder.process(in, len)) {
            throw new IllegalArgumentException("bad base-64");
        }
        // A full buffer is returned as is; otherwise only the written prefix is copied out.
        if (decoder.bytesWritten == decoder.buffer.length) {
            result = decoder.buffer;
        } else {
            result = new byte[decoder.bytesWritten];
            System.arraycopy(decoder.buffer, 0, result, 0, decoder.bytesWritten);
        }
        return result;
    }

    public static String encodeToString(byte[] source) {
        try {
            return new String(encode(source), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static byte[] encode(byte[] in) {
        int len;
        Base64Encoder encoder= new Base64Encoder();
        len = in.length;
        // Worked example: len 10 gives 3 whole groups, or 12 bytes, plus 4 with padding (16) or
        // plus 2 without (14).
        int outSize = (len / 3) * 4;
        if (encoder.doPadding) {
            if (len % 3 > 0) {
                outSize += 4;
            }
        } else {
            switch (len % 3) {
                case 1: outSize += 2;
                break;
                case 2: outSize += 3;
                break;
            }
        }
        if (encoder.doNewline && len > 0) {
            // One line break is counted per started 57-byte input line, so len 58 gives 2 breaks
            // of 1 or 2 bytes each, depending on doCr.
            outSize += (encoder.doCr ? 2 : 1) * (((len - 1) / 57) + 1);
        }

        encoder.buffer = new byte[outSize];
        encoder.process(in, len);
        assert encoder.bytesWritten == outSize;
        return encoder.buffer;
    }
}
