package com.welrozo.signmodule.app.models.output;

/**
 * Source frame of a field's image in the output JSON: the image size and the field's left/top.
 */
public class Positions {
    private int height;
    private int width;
    private int left;
    private int top;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
