package com.ss.android.newmedia.activity.browser;

import java.util.List;

/**
 * What a page may change of the browser screen around it through the JS bridge.
 */
public interface BrowserJsCallback {
    void setBrowserOpBtnVisible(List<BrowserActivity.OperationButton> visibleButtons);

    void setBackBtnIconStyle(String iconStyle);

    void setBackBtnColorStyle(String colorStyle);

    void setBackBtnPositionStyle(String position);

    void setIsDisableHistory(boolean disableHistory);

    void setStatusBarFontColor(boolean isBlack);
}
