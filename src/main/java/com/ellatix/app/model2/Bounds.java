/*
 * Holds a rectangle as a position and a size. Left and top are doubles while width and height are
 * ints, so the origin can be fractional but the size cannot. All four start at zero and are never
 * range-checked.
 */
package com.ellatix.app.model2;

public final class Bounds {
    private double left;
    private double top;
    private int width;
    private int height;

    public void setLeft(double left) {
        this.left = left;
    }

    public double getLeft() {
        return left;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getTop() {
        return top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
