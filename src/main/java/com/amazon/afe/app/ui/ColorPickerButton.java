/*
 * Mutable holder that pairs a color value with a page number, read and written through getters and
 * setters.
 */
package com.amazon.afe.app.ui;

import java.beans.ConstructorProperties;

/**
 * POJO class that holds information of ColorPicker's button, including color and page number
 */
public class ColorPickerButton  {

    private int color;
    private int pageNumber;

    /**
     * Names the constructor parameters so bean-aware tools can map the color and pageNumber
     * properties to constructor arguments.
     */
    @ConstructorProperties({"color", "pageNumber"})
    public ColorPickerButton(int color, int pageNumber) {
        this.color = color;
        this.pageNumber = pageNumber;
    }

    public int getColor() {
        return color;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
