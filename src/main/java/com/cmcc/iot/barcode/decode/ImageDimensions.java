/*
 * Immutable width and height shared by image sources; subclasses set both once through the
 * constructor.
 */
package com.cmcc.iot.barcode.decode;

public abstract class ImageDimensions {
    private final int width;
    private final int height;

    protected ImageDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
