package com.welrozo.signmodule.app.documentdata;

/**
 * A field's place and size on its page, in the page's own units (see PagePosition).
 */
public class ScreenPos {
    private int left;
    private int top;
    private int width;
    private int height;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
