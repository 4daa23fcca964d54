package com.bytedance.sdk.dp;

import org.json.JSONObject;

/**
 * Makes the content widgets: news tabs, one news tab, the video grid, the full-screen videos and
 * the cards a host places in its own lists.
 */
public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createGrid(DPWidgetGridParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    void pushNews(DPWidgetNewsParams params);

    void loadVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback);

    void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback);

    void loadNativeNews(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener);

    void enterNewsDetail(DPWidgetNewsParams params, long groupId, String from);

    void uploadLog(String category, String tag, JSONObject extra);

    void notifyUserInfo(DPUser user);

    interface Callback {
        void onSuccess(IDPElement element);

        void onError(int code, String msg);
    }
}
