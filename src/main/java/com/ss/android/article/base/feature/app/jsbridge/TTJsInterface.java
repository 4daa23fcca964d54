/*
 * Declares operations on shares, pages, pictures, refresh tips, panel height and user blocking
 * that callers reach through one type, plus a Stub that implements every one as a no-op.
 */
package com.ss.android.article.base.feature.app.jsbridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.share.entity.BaseShareContent;

import org.json.JSONObject;

public interface TTJsInterface {

    /**
     * The only method with a result; Stub always returns false.
     */
    public boolean showSharePanel(BaseShareContent shareContent);

    public void shareInfo(BaseShareContent shareContent);

    public void setSlideableDivWidget();

    public void panelHeigh(int height);

    public void displayRefreshTip(String text);

    public void closePage(JSONObject params);

    public void uploadPicture(String callback, JSONObject params);

    public void takePicture(String callback, JSONObject params);

    public void sharePanel(long groupId, String platform);

    public void sharePgc(long groupId);

    public void blockUser(long userId, boolean isBlock);

    /**
     * Every method here does nothing and showSharePanel returns false, so a class can extend Stub
     * and override only the operations it supports, leaving the rest as no-ops.
     */
    public static class Stub implements TTJsInterface {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean showSharePanel(BaseShareContent shareContent) {
            return false;
        }

        @Override
        public void shareInfo(BaseShareContent shareContent) {

        }

        @Override
        public void setSlideableDivWidget() {

        }

        @Override
        public void panelHeigh(int height) {

        }

        @Override
        public void displayRefreshTip(String text) {

        }

        @Override
        public void closePage(JSONObject params) {

        }

        @Override
        public void uploadPicture(String callback, JSONObject params) {

        }

        @Override
        public void takePicture(String callback, JSONObject params) {

        }

        @Override
        public void sharePanel(long groupId, String platform) {

        }

        @Override
        public void sharePgc(long userId) {

        }

        @Override
        public void blockUser(long userId, boolean isBlock) {

        }
    }
}
