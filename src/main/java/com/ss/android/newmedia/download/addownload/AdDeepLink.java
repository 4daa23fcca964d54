package com.ss.android.newmedia.download.addownload;

/**
 * The deep link of a download ad: the URL that opens the installed app, and the web page (with
 * its title) shown when the app can't be opened. id and log extra name the ad it belongs to.
 */
public class AdDeepLink {
    private long mId;
    private String mLogExtra;
    private String mOpenUrl;
    private String mWebUrl;
    private String mWebTitle;

    public AdDeepLink() {
    }

    public AdDeepLink(String openUrl, String webUrl, String webTitle) {
        mOpenUrl = openUrl;
        mWebUrl = webUrl;
        mWebTitle = webTitle;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setLogExtra(String logExtra) {
        mLogExtra = logExtra;
    }

    public String getOpenUrl() {
        return mOpenUrl;
    }

    public void setOpenUrl(String openUrl) {
        mOpenUrl = openUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public String getWebTitle() {
        return mWebTitle;
    }
}
