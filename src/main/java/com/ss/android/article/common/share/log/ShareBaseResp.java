/*
 * Holds one share result for logging: the entry to log against, the error code, the event label,
 * and the JSON key under which ShareRespLogInteractor.onResponse stores the error code. Unset
 * fields stay 0 or null.
 */
package com.ss.android.article.common.share.log;

public class ShareBaseResp {
    private ShareRespEntry entry;
    private int errCode;
    private String label;
    private String errCodeLabel;

    public ShareBaseResp(ShareRespEntry entry) {
        this.entry = entry;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public ShareRespEntry getEntry() {
        return entry;
    }

    public void setEntry(ShareRespEntry entry) {
        this.entry = entry;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getErrCodeLabel() {
        return errCodeLabel;
    }

    public void setErrCodeLabel(String errCodeLabel) {
        this.errCodeLabel = errCodeLabel;
    }
}
