/*
 * Luminance view of a camera frame limited to a crop rectangle, optionally mirrored left to right
 * in place. Bytes are read as one luminance value per pixel, in rows of dataWidth bytes. Decoders
 * get the cropped rows packed tightly from getCroppedData, and renderCroppedBitmap draws the same
 * region as a grayscale bitmap.
 */
package com.cmcc.iot.barcode.decode;

import android.graphics.Bitmap;

public final class PlanarYUVSource extends ImageDimensions {

    private final byte[] data;
    private final int dataWidth;
    private final int top;
    private final int dataHeight;
    private final int left;

    public PlanarYUVSource(byte[] data, int dataWidth, int dataHeight, int left, int top,
                           int width, int height, boolean flipHorizontal) {
        super(width, height);
        // The crop must fit inside the frame; for example, left 100 plus width 600 on a 640-wide
        // frame throws. Negative offsets are not checked.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        // Mirroring writes into the array passed in, so the caller's frame buffer is changed.
        if (flipHorizontal) {
            flipRows(width, height);
        }
    }

    /**
     * Reverses each cropped row in place by swapping bytes from both ends toward the middle: for
     * width 5, bytes 0 and 4 swap, bytes 1 and 3 swap, and byte 2 stays.
     */
    private void flipRows(int width, int height) {
        byte[] data = this.data;
        int length = top * dataWidth;
        int index = left + length;
        for (int i = 0; i < height; i++) {
            int j = index + width / 2;
            int k = index + width - 1;
            int count = index;
            while (count < j) {
                byte b = data[count];
                data[count] = data[k];
                data[k] = b;
                count++;
                k--;
            }
            // Moves to the same starting column in the next row of the full frame.
            index += dataWidth;
        }
    }

    public final byte[] getCroppedData() {
        int width = getWidth();
        int height = getHeight();
        byte[] result;
        // A crop that covers the whole frame returns the original array, not a copy, so writes to
        // the result reach the source.
        if (width == dataWidth && height == dataHeight) {
            result = data;
        } else {
            byte[] copy = new byte[width * height];
            int offset = top * dataWidth + left;
            // A full-width crop is one contiguous block, so a single copy is enough; otherwise
            // each row is copied from its own offset in the frame.
            if (width == dataWidth) {
                System.arraycopy(data, offset, copy, 0, copy.length);
            } else {
                byte[] source = data;
                for (int i = 0; i < height; i++) {
                    System.arraycopy(source, offset, copy, i * width, width);
                    offset += dataWidth;
                }
            }
            result = copy;
        }
        return result;
    }

    public final Bitmap renderCroppedBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        byte[] source = data;
        int rowOffset = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                int gray = source[rowOffset + x] & 0xFF;
                // 65793 is 0x010101, which copies the gray byte into red, green and blue, and
                // -16777216 is 0xFF000000, which makes the pixel opaque: gray 128 becomes
                // 0xFF808080.
                pixels[outputOffset + x] = -16777216 | gray * 65793;
            }
            rowOffset += dataWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
