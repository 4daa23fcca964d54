/*
 * Implements the widget factory interface by forwarding every call, through reflection, to a
 * single DPWidgetFactoryProxy object. The one instance is built in the static field initializer,
 * and its private constructor stores the proxy object in the static factoryProxy field. Every
 * method then passes factoryProxy as the receiver of the reflective invoke. Each method first
 * hands off to PatchProxy when a replacement is registered, and otherwise looks up the target
 * method by name and exact parameter types on every call. Failures are caught and logged at debug
 * level, so the create methods return null and the void methods do nothing.
 */
package com.bytedance.sdk.dp.proguard.bridge;

import com.bytedance.sdk.dp.DPUser;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class WidgetFactoryHelper implements IDPWidgetFactory {

    /**
     * The instance methods below pass this and false to PatchProxy, where the static helpers in
     * this package pass null and true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created during class initialization, so the proxy construction in the constructor runs the
     * first time this class is touched, before any caller can use instance.
     */
    public static volatile WidgetFactoryHelper instance = new WidgetFactoryHelper();

    /**
     * Static even though the constructor assigns it; it stays null if building the proxy fails,
     * and the forwarding calls below then pass that null receiver along.
     */
    private static Object factoryProxy;

    private WidgetFactoryHelper() {
        try {
            // A missing DPWidgetFactoryProxy class or a throwing no-arg constructor is swallowed
            // without a log, leaving factoryProxy null.
            factoryProxy = ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getConstructor().newInstance();
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams dpWidgetDrawParams) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetDrawParams}, this, changeQuickRedirect, false, 23946,
                new Class[]{DPWidgetDrawParams.class}, IDPWidget.class)) {
            return (IDPWidget) PatchProxy.accessDispatch(new Object[]{dpWidgetDrawParams}, this, changeQuickRedirect, false, 23946,
                    new Class[]{DPWidgetDrawParams.class}, IDPWidget.class);
        }
        try {
            // The result is cast to IDPWidget inside the try, so a lookup failure, a failed invoke
            // or a wrong return type is logged and turns into the null returned below.
            return (IDPWidget) ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("createDraw", DPWidgetDrawParams.class).invoke(factoryProxy, dpWidgetDrawParams);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "createDraw reflect error: ", e);
        }

        return null;
    }

    @Override
    public IDPWidget createGrid(DPWidgetGridParams dpWidgetGridParams) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetGridParams}, this, changeQuickRedirect, false, 23947,
                new Class[]{DPWidgetGridParams.class}, IDPWidget.class)) {
            return (IDPWidget) PatchProxy.accessDispatch(new Object[]{dpWidgetGridParams}, this, changeQuickRedirect, false, 23947,
                    new Class[]{DPWidgetGridParams.class}, IDPWidget.class);
        }
        try {
            // Same forwarding as createDraw but keyed by DPWidgetGridParams; getMethod must find
            // that exact parameter type on the proxy class.
            return (IDPWidget) ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("createGrid", DPWidgetGridParams.class).invoke(factoryProxy, dpWidgetGridParams);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "createGrid reflect error: ", e);
        }

        return null;
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams dpWidgetNewsParams) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetNewsParams}, this, changeQuickRedirect, false, 23948,
                new Class[]{DPWidgetNewsParams.class}, IDPWidget.class)) {
            return (IDPWidget) PatchProxy.accessDispatch(new Object[]{dpWidgetNewsParams}, this, changeQuickRedirect, false, 23948,
                    new Class[]{DPWidgetNewsParams.class}, IDPWidget.class);
        }
        try {
            // createNewsTabs and createNewsOneTab take the same DPWidgetNewsParams type, so only
            // the method name string tells the two proxy targets apart.
            return (IDPWidget) ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("createNewsTabs", DPWidgetNewsParams.class).invoke(factoryProxy, dpWidgetNewsParams);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "createNewsTabs reflect error: ", e);
        }

        return null;
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams dpWidgetNewsParams) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetNewsParams}, this, changeQuickRedirect, false, 23949,
                new Class[]{DPWidgetNewsParams.class}, IDPWidget.class)) {
            return (IDPWidget) PatchProxy.accessDispatch(new Object[]{dpWidgetNewsParams}, this, changeQuickRedirect, false, 23949,
                    new Class[]{DPWidgetNewsParams.class}, IDPWidget.class);
        }
        try {
            // A null from the proxy is returned as is, so callers must handle null both from
            // caught errors and from the proxy itself.
            return (IDPWidget) ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("createNewsOneTab", DPWidgetNewsParams.class).invoke(factoryProxy, dpWidgetNewsParams);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "createNewsOneTab reflect error: ", e);
        }

        return null;
    }

    @Override
    public void pushNews(DPWidgetNewsParams dpWidgetNewsParams) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetNewsParams}, this, changeQuickRedirect, false, 23950,
                new Class[]{DPWidgetNewsParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dpWidgetNewsParams}, this, changeQuickRedirect, false, 23950,
                    new Class[]{DPWidgetNewsParams.class}, void.class);
            return;
        }
        try {
            // pushNews returns nothing, so a failure here is visible only in the debug log.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("pushNews", DPWidgetNewsParams.class).invoke(factoryProxy, dpWidgetNewsParams);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "pushNews reflect error: ", e);
        }
    }

    @Override
    public void loadVideoCard(DPWidgetVideoCardParams dpWidgetVideoCardParams, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetVideoCardParams, callback}, this, changeQuickRedirect, false, 23951,
                new Class[]{DPWidgetVideoCardParams.class, IDPWidgetFactory.Callback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dpWidgetVideoCardParams, callback}, this, changeQuickRedirect, false, 23951,
                    new Class[]{DPWidgetVideoCardParams.class, IDPWidgetFactory.Callback.class}, void.class);
            return;
        }
        try {
            // The callback is handed to the proxy unchanged; if the reflective call fails, this
            // class never invokes the callback, so a caller waiting on it gets no result.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("loadVideoCard", DPWidgetVideoCardParams.class, Callback.class)
                    .invoke(factoryProxy, dpWidgetVideoCardParams, callback);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "loadVideoCard reflect error: ", e);
        }
    }

    @Override
    public void loadSmallVideoCard(DPWidgetVideoCardParams dpWidgetVideoCardParams, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetVideoCardParams, callback}, this, changeQuickRedirect, false, 23952,
                new Class[]{DPWidgetVideoCardParams.class, IDPWidgetFactory.Callback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dpWidgetVideoCardParams, callback}, this, changeQuickRedirect, false, 23952,
                    new Class[]{DPWidgetVideoCardParams.class, IDPWidgetFactory.Callback.class}, void.class);
            return;
        }
        try {
            // Has the same parameter types as loadVideoCard; only the name string selects the
            // small-card target.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("loadSmallVideoCard", DPWidgetVideoCardParams.class, Callback.class)
                    .invoke(factoryProxy, dpWidgetVideoCardParams, callback);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "loadSmallVideoCard reflect error: ", e);
        }
    }

    @Override
    public void loadVideoSingleCard(DPWidgetVideoSingleCardParams dpWidgetVideoSingleCardParams, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetVideoSingleCardParams, callback}, this, changeQuickRedirect, false, 23953,
                new Class[]{DPWidgetVideoSingleCardParams.class, IDPWidgetFactory.Callback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dpWidgetVideoSingleCardParams, callback}, this, changeQuickRedirect, false, 23953,
                    new Class[]{DPWidgetVideoSingleCardParams.class, IDPWidgetFactory.Callback.class}, void.class);
            return;
        }
        try {
            // Callback here resolves to the nested type inherited from IDPWidgetFactory, the same
            // class listed for PatchProxy above, so the lookup matches the interface signature.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("loadVideoSingleCard", DPWidgetVideoSingleCardParams.class, Callback.class)
                    .invoke(factoryProxy, dpWidgetVideoSingleCardParams, callback);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "loadVideoSingleCard reflect error: ", e);
        }
    }

    @Override
    public void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams dpWidgetVideoSingleCardParams, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetVideoSingleCardParams, callback}, this, changeQuickRedirect, false, 23954,
                new Class[]{DPWidgetVideoSingleCardParams.class, IDPWidgetFactory.Callback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dpWidgetVideoSingleCardParams, callback}, this, changeQuickRedirect, false, 23954,
                    new Class[]{DPWidgetVideoSingleCardParams.class, IDPWidgetFactory.Callback.class}, void.class);
            return;
        }
        try {
            // Same signature as loadVideoSingleCard, sent to a separate proxy method chosen by
            // name.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("loadVideoSingleCard4News", DPWidgetVideoSingleCardParams.class, Callback.class)
                    .invoke(factoryProxy, dpWidgetVideoSingleCardParams, callback);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "loadVideoSingleCard4News reflect error: ", e);
        }
    }

    @Override
    public void loadNativeNews(DPWidgetNewsParams dpWidgetNewsParams, IDPNativeData.DPNativeDataListener listener) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetNewsParams, listener}, this, changeQuickRedirect, false, 23955,
                new Class[]{DPWidgetNewsParams.class, IDPNativeData.DPNativeDataListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dpWidgetNewsParams, listener}, this, changeQuickRedirect, false, 23955,
                    new Class[]{DPWidgetNewsParams.class, IDPNativeData.DPNativeDataListener.class}, void.class);
            return;
        }
        try {
            // The listener goes to the proxy unchanged; as with the card loaders, a failed call
            // leaves it uninvoked by this class.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("loadNativeNews", DPWidgetNewsParams.class, IDPNativeData.DPNativeDataListener.class)
                    .invoke(factoryProxy, dpWidgetNewsParams, listener);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "loadNativeNews reflect error: ", e);
        }
    }

    @Override
    public void enterNewsDetail(DPWidgetNewsParams dpWidgetNewsParams, long itemId, String portrait) {
        // The long itemId is boxed into a Long for the PatchProxy argument array, while the class
        // array still lists long.class.
        if (PatchProxy.isSupport(new Object[]{dpWidgetNewsParams, new Long(itemId), portrait}, this, changeQuickRedirect, false, 23956,
                new Class[]{DPWidgetNewsParams.class, long.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dpWidgetNewsParams, new Long(itemId), portrait}, this, changeQuickRedirect, false, 23956,
                    new Class[]{DPWidgetNewsParams.class, long.class, String.class}, void.class);
            return;
        }
        try {
            // itemId is autoboxed for the reflective call while the lookup names long.class, so
            // the proxy method must declare a primitive long parameter.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("enterNewsDetail", DPWidgetNewsParams.class, long.class, String.class)
                    .invoke(factoryProxy, dpWidgetNewsParams, itemId, portrait);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "enterNewsDetail reflect error: ", e);
        }
    }

    @Override
    public void uploadLog(String category, String requestUrl, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{category, requestUrl, jsonObject}, this, changeQuickRedirect, false, 23957,
                new Class[]{String.class, String.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category, requestUrl, jsonObject}, this, changeQuickRedirect, false, 23957,
                    new Class[]{String.class, String.class, JSONObject.class}, void.class);
            return;
        }
        try {
            // The three values reach the proxy in the same order as the lookup types: category,
            // request URL, then the JSON object. None of them is checked for null here.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("uploadLog", String.class, String.class, JSONObject.class)
                    .invoke(factoryProxy, category, requestUrl, jsonObject);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "uploadLog reflect error: ", e);
        }
    }

    @Override
    public void notifyUserInfo(DPUser dpUser) {
        if (PatchProxy.isSupport(new Object[]{dpUser}, this, changeQuickRedirect, false, 23958, new Class[]{DPUser.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{dpUser}, this, changeQuickRedirect, false, 23958,
                    new Class[]{DPUser.class}, void.class);
            return;
        }
        try {
            // Unlike RedHelper.notifyUserInfo, which takes no argument and calls a static bridge
            // method, this forwards the given DPUser to the proxy instance.
            ReflectUtils.reflect("com.bytedance.sdk.dp.DPWidgetFactoryProxy").getMethod("notifyUserInfo", DPUser.class)
                    .invoke(factoryProxy, dpUser);
        } catch (Throwable e) {
            DPLog.debug("RWidgetFactoryHelper", "notifyUserInfo reflect error: ", e);
        }
    }
}
