/*
 * Mutable pair of event ids that AdEventCorrelator keeps for each ad: the latest show event id and
 * the latest click event id, either of which may be null.
 */
package com.ss.android.ad.model;

public class AdColleratorInfo {
    private String mShowColleratorInfo;
    private String mClickColleratorInfo;

    public String getShowColleratorInfo() {
        return mShowColleratorInfo;
    }

    public void setShowColleratorInfo( String mShowColleratorInfo ) {
        this.mShowColleratorInfo = mShowColleratorInfo;
    }

    public String getClickColleratorInfo() {
        return mClickColleratorInfo;
    }

    public void setClickColleratorInfo( String mClickColleratorInfo ) {
        this.mClickColleratorInfo = mClickColleratorInfo;
    }
}
