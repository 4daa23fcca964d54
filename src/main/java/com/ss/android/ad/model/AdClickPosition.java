/*
 * Mutable holder for an ad cell's displayed width and height and the x and y of a click inside it.
 * AdEventDispatcher copies the four values into the width, height, click_x and click_y keys of the
 * ad extra data.
 */
package com.ss.android.ad.model;

public class AdClickPosition {
    /**
     * All four values are plain ints with no range check, so a position that was never set reports
     * zeros.
     */
    private int adCellDisplayWidth = 0;
    private int adCellDisplayHeight = 0;
    private int adCellClickPositionX = 0;
    private int adCellClickPositionY = 0;

    public int getAdCellDisplayWidth() {
        return adCellDisplayWidth;
    }

    public void setAdCellDisplayWidth( int mAdCellDisplayWidth ) {
        this.adCellDisplayWidth = mAdCellDisplayWidth;
    }

    public int getAdCellDisplayHeight() {
        return adCellDisplayHeight;
    }

    public void setAdCellDisplayHeight( int mAdCellDisplayHeight ) {
        this.adCellDisplayHeight = mAdCellDisplayHeight;
    }

    public int getAdCellClickPositionX() {
        return adCellClickPositionX;
    }

    public void setAdCellClickPositionX( int mAdCellClickPositionX ) {
        this.adCellClickPositionX = mAdCellClickPositionX;
    }

    public int getAdCellClickPositionY() {
        return adCellClickPositionY;
    }

    public void setAdCellClickPositionY( int mAdCellClickPositionY ) {
        this.adCellClickPositionY = mAdCellClickPositionY;
    }
}
