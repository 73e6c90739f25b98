package com.welrozo.signmodule.app.documentdata;

/**
 * A page's size, the units its fields' ScreenPos are given in.
 */
public class PagePosition {
    private double width;
    private double height;

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
