package com.ss.android.ugc.detail.detail.model;

/**
 * Where a cover image sits on screen and its size, so the detail page can grow out of it and
 * shrink back into it.
 */
public class DesImgInfo {
    private int width;
    private int height;
    private int locationX;
    private int locationY;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }
}
