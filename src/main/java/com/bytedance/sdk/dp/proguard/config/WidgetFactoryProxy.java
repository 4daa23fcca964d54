/*
 * Implements the public widget factory by forwarding every call, with its arguments unchanged, to
 * the shared WidgetFactoryHelper instance and returning its result. It holds no state of its own.
 * The private constructor leaves the eagerly built instance field as the only way to get one. Any
 * change in behaviour belongs in the helper, because this class adds none.
 */
package com.bytedance.sdk.dp.proguard.config;

import com.bytedance.sdk.dp.DPUser;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.bridge.WidgetFactoryHelper;

import org.json.JSONObject;

public final class WidgetFactoryProxy implements IDPWidgetFactory {
    /**
     * Built when the class loads, before any caller can read it; volatile makes any later
     * reassignment visible across threads.
     */
    public static volatile WidgetFactoryProxy instance = new WidgetFactoryProxy();

    private WidgetFactoryProxy() {
    }

    @Override
    public IDPWidget createDraw(final DPWidgetDrawParams params) {
        return WidgetFactoryHelper.instance.createDraw(params);
    }

    @Override
    public IDPWidget createGrid(DPWidgetGridParams params) {
        return WidgetFactoryHelper.instance.createGrid(params);
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return WidgetFactoryHelper.instance.createNewsTabs(params);
    }

    @Override
    public IDPWidget createNewsOneTab(final DPWidgetNewsParams params) {
        return WidgetFactoryHelper.instance.createNewsOneTab(params);
    }

    @Override
    public void pushNews(final DPWidgetNewsParams params) {
        WidgetFactoryHelper.instance.pushNews(params);
    }

    @Override
    public void loadVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        WidgetFactoryHelper.instance.loadVideoCard(params, callback);
    }

    @Override
    public void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        WidgetFactoryHelper.instance.loadSmallVideoCard(params, callback);
    }

    @Override
    public void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback) {
        WidgetFactoryHelper.instance.loadVideoSingleCard(params, callback);
    }

    @Override
    public void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params,
                                         IDPWidgetFactory.Callback callback) {
        WidgetFactoryHelper.instance.loadVideoSingleCard4News(params, callback);
    }

    @Override
    public void loadNativeNews(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener) {
        WidgetFactoryHelper.instance.loadNativeNews(params, listener);
    }

    @Override
    public void enterNewsDetail(DPWidgetNewsParams params, long groupId, String from) {
        WidgetFactoryHelper.instance.enterNewsDetail(params, groupId, from);
    }

    @Override
    public void uploadLog(String category, String tag, JSONObject extra) {
        WidgetFactoryHelper.instance.uploadLog(category, tag, extra);
    }

    @Override
    public void notifyUserInfo(DPUser user) {
        WidgetFactoryHelper.instance.notifyUserInfo(user);
    }

}
