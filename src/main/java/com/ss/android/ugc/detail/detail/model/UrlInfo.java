/*
 * Holds a flat set of context values: category names, entry sources, card id, position and size,
 * group, media and user ids, log data and display flags. The constructor gives most string fields
 * empty defaults and sets cardSize and enterDetailType to -1, while the rest start at Java
 * defaults. Plain getters and setters each read or write a single field, and clone copies every
 * field into a fresh instance.
 */
package com.ss.android.ugc.detail.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UrlInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int appDownloadFlag;
    private boolean canLoadmore;
    private long cardID;
    private long cardPosition;
    private int cardSize;
    private String categoryName;
    private String decouplingCategoryName;
    private String enterFrom;
    private int enterDetailType;
    private String fromNotification;
    private long groupID;
    private int groupSource;
    private String listEntrance;
    private String logPb;
    private boolean mShowVirtualNavBar;
    private long mediaID;
    private boolean networkAlert;
    private boolean notShowDislke;
    private String requestID;
    private String sourceFrom;
    private long userID;
    private String videoListEntrance;
    private String videoLoadMoreOption;

    public int getAppDownloadFlag() {
        return this.appDownloadFlag;
    }

    public void setAppDownloadFlag(int appDownloadFlag) {
        this.appDownloadFlag = appDownloadFlag;
    }

    public String getListEntrance() {
        return this.listEntrance;
    }

    public void setListEntrance(String listEntrance) {
        this.listEntrance = listEntrance;
    }

    public String getLogPb() {
        return this.logPb;
    }

    public void setLogPb(String logPb) {
        this.logPb = logPb;
    }

    public boolean isCanLoadmore() {
        return this.canLoadmore;
    }

    public void setCanLoadmore(boolean canLoadmore) {
        this.canLoadmore = canLoadmore;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getCardID() {
        return this.cardID;
    }

    public void setCardID(long cardID) {
        this.cardID = cardID;
    }

    public String getEnterFrom() {
        return this.enterFrom;
    }

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    public long getCardPosition() {
        return this.cardPosition;
    }

    public void setCardPosition(long cardPosition) {
        this.cardPosition = cardPosition;
    }

    public String getSourceFrom() {
        return this.sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public int getGroupSource() {
        return this.groupSource;
    }

    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }

    public long getUserID() {
        return this.userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getMediaID() {
        return this.mediaID;
    }

    public void setMediaID(long mediaID) {
        this.mediaID = mediaID;
    }

    public long getGroupID() {
        return this.groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public String getRequestID() {
        return this.requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public boolean isNetworkAlert() {
        return this.networkAlert;
    }

    public void setNetworkAlert(boolean networkAlert) {
        this.networkAlert = networkAlert;
    }

    public String getDecouplingCategoryName() {
        return this.decouplingCategoryName;
    }

    public void setDecouplingCategoryName(String decouplingCategoryName) {
        this.decouplingCategoryName = decouplingCategoryName;
    }

    public boolean isNotShowDislke() {
        return this.notShowDislke;
    }

    public void setNotShowDislke(boolean notShowDislke) {
        this.notShowDislke = notShowDislke;
    }

    public String getVideoLoadMoreOption() {
        return this.videoLoadMoreOption;
    }

    public void setVideoLoadMoreOption(String videoLoadMoreOption) {
        this.videoLoadMoreOption = videoLoadMoreOption;
    }

    public String getFromNotification() {
        return this.fromNotification;
    }

    public void setFromNotification(String fromNotification) {
        this.fromNotification = fromNotification;
    }

    public String getVideoListEntrance() {
        return this.videoListEntrance;
    }

    public void setVideoListEntrance(String videoListEntrance) {
        this.videoListEntrance = videoListEntrance;
    }

    public int getEnterDetailType() {
        return this.enterDetailType;
    }

    public void setEnterDetailType(int enterDetailType) {
        this.enterDetailType = enterDetailType;
    }

    public int getCardSize() {
        return this.cardSize;
    }

    public void setCardSize(int cardSize) {
        this.cardSize = cardSize;
    }

    /**
     * This getter for mShowVirtualNavBar drops the "is" prefix that the other boolean getters use.
     */
    public boolean showVirtualNavBar() {
        return this.mShowVirtualNavBar;
    }

    public void setShowVirtualNavBar(boolean showVirtualNavBar) {
        this.mShowVirtualNavBar = showVirtualNavBar;
    }

    /**
     * The two category names, enterFrom, sourceFrom, logPb and requestID start as empty strings
     * rather than null. listEntrance, videoListEntrance, videoLoadMoreOption and fromNotification
     * stay null. cardSize and enterDetailType start at -1 instead of 0.
     */
    public UrlInfo() {
        this.categoryName = "";
        this.decouplingCategoryName = "";
        this.enterFrom = "";
        this.sourceFrom = "";
        this.logPb = "";
        this.cardSize = -1;
        this.requestID = "";
        this.notShowDislke = false;
        this.enterDetailType = -1;
    }

    /**
     * Returns a separate instance with the same values. Strings are shared as references, and
     * reassigning the copy's fields leaves this instance untouched.
     */
    @Override
    public UrlInfo clone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54109, new Class[0], UrlInfo.class)) {
            return (UrlInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54109, new Class[0], UrlInfo.class);
        }
        // Builds the copy through the constructor rather than Object.clone, so the class needs no
        // Cloneable. All 23 fields are assigned below; a field added to the class must also be
        // added here, or the copy keeps the constructor's default.
        UrlInfo urlInfo = new UrlInfo();
        urlInfo.networkAlert = this.networkAlert;
        urlInfo.categoryName = this.categoryName;
        urlInfo.cardID = this.cardID;
        urlInfo.enterFrom = this.enterFrom;
        urlInfo.cardPosition = this.cardPosition;
        urlInfo.sourceFrom = this.sourceFrom;
        urlInfo.groupSource = this.groupSource;
        urlInfo.listEntrance = this.listEntrance;
        urlInfo.logPb = this.logPb;
        urlInfo.userID = this.userID;
        urlInfo.mediaID = this.mediaID;
        urlInfo.groupID = this.groupID;
        urlInfo.requestID = this.requestID;
        urlInfo.canLoadmore = this.canLoadmore;
        urlInfo.decouplingCategoryName = this.decouplingCategoryName;
        urlInfo.notShowDislke = this.notShowDislke;
        urlInfo.videoListEntrance = this.videoListEntrance;
        urlInfo.enterDetailType = this.enterDetailType;
        urlInfo.videoLoadMoreOption = this.videoLoadMoreOption;
        urlInfo.fromNotification = this.fromNotification;
        urlInfo.cardSize = this.cardSize;
        urlInfo.mShowVirtualNavBar = this.mShowVirtualNavBar;
        urlInfo.appDownloadFlag = this.appDownloadFlag;
        return urlInfo;
    }
}
