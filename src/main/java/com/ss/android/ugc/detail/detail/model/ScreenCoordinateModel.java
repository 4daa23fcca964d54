package com.ss.android.ugc.detail.detail.model;

/**
 * A point on screen, with the top and bottom of the view it belongs to.
 */
public class ScreenCoordinateModel {
    private int x;
    private int y;
    private int topY;
    private int bottomY;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }
}
