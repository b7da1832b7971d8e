/*
 * Value object for a point with float coordinates, whose equality and hash use both coordinates.
 * The fields are never assigned in this class, so they keep their default of 0.
 */
package com.cmcc.iot.barcode.decode;

public final class ResultPoint {
    private float pointX;
    private float pointY;

    public final float getPointX() {
        return pointX;
    }

    public final float getPointY() {
        return pointY;
    }

    @Override
    public final boolean equals(Object result) {
        boolean flag;
        if (result instanceof ResultPoint) {
            ResultPoint resultPoint = (ResultPoint) result;
            if (pointX == resultPoint.pointX && pointY == resultPoint.pointY) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        // Combines the bit patterns of both coordinates as 31 times x plus y.
        return 31 * Float.floatToIntBits(pointX) + Float.floatToIntBits(pointY);
    }

    @Override
    public final String toString() {
        // Formats the point as "(x,y)", for example "(0.0,0.0)".
        return new StringBuffer(25).append('(').append(pointX).append(',').append(pointY).append(')').toString();
    }
}
