/*
 * Routes JavaScript bridge messages by name to annotated Java methods on registered objects.
 * register asks JsMethodAnnotationHelper for the subscriber class's method table, caches it per
 * class, files each JS method name into a privilege set and appends a (subscriber, Method) pair to
 * that name's subscription list. processJsMsg later looks up that list, builds each method's
 * argument array from the message JSON, the callback id and the result object, and invokes it
 * reflectively. unRegister removes an object's subscriptions and drops the cached class table once
 * no other instance of that class is still subscribed.
 */
package com.bytedance.article.common.jsbridge;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对于每个jsMethod,构造SubscriptionInfo以及其Invoker(反射)
 * 构造注册表
 * 管理自己
 * 分发方法参数值,指定methodInfo然后执行
 */
public class JsBridgeHelper {
    /**
     * Privilege strings matched in register; a method whose privilege is none of these three can
     * still be called but appears in no feature set.
     */
    public static final String PRIVILEGE_PUBLIC = "public";
    public static final String PRIVILEGE_PROTECTED = "protected";
    public static final String PRIVILEGE_LEGACY = "legacy";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * JS method name to every subscription for it, in registration order, which is the order
     * processJsMsg invokes them in. A name is removed once its list empties, so hasMethod reflects
     * live subscriptions only.
     */
    private Map<String, List<Subscription>> mSubscriptionMap;
    /**
     * Per-class method tables shared by all registered instances of a class; processJsMsg reads
     * parameter layouts from here rather than from the subscription.
     */
    private Map<Class<?>, SubscriberInfo> mSubscriberInfoMap;
    /**
     * Names are only ever added; unRegister does not touch these sets, so names stay listed after
     * their subscribers are gone.
     */
    private Set<String> mPublicFeatureList;
    private Set<String> mProtectedFeatureList;
    private Set<String> mLegacyFeatureList;

    public JsBridgeHelper() {
        mSubscriptionMap = new HashMap<>();
        mSubscriberInfoMap = new HashMap<>();
        mPublicFeatureList = new HashSet<>();
        mProtectedFeatureList = new HashSet<>();
        mLegacyFeatureList = new HashSet<>();
    }

    public void register(Object subscriber) {
        // When PatchProxy reports a replacement for this method, the replacement runs and the body
        // below is skipped; the same guard recurs in the methods that follow.
        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, 1051,
                new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, 1051,
                    new Class[]{Object.class}, void.class);
            return;
        }
        if (subscriber == null) {
            return;
        }

        long time1 = SystemClock.elapsedRealtime();

        Class<?> subscriberClass = subscriber.getClass();
        // Throws if an annotated method has an unannotated parameter, and then nothing is recorded
        // for this subscriber.
        SubscriberInfo subscriberInfo = JsMethodAnnotationHelper.getSubscriberInfo(subscriberClass);
        // Overwrites any earlier entry for the class, so every instance shares one table.
        mSubscriberInfoMap.put(subscriberClass, subscriberInfo);
        for (JsMethodInfo methodInfo : subscriberInfo.getMethodInfos()) {
            String privilege = methodInfo.getJsMethodPrivilege();
            String methodName = methodInfo.getJsMethodName();
            switch (privilege) {
                case PRIVILEGE_PUBLIC:
                    mPublicFeatureList.add(methodName);
                    break;
                case PRIVILEGE_PROTECTED:
                    mProtectedFeatureList.add(methodName);
                    break;
                case PRIVILEGE_LEGACY:
                    mLegacyFeatureList.add(methodName);
                    break;
                default:
                    break;
            }
            // Registering the same object twice adds a second subscription, so its method then
            // runs twice per message.
            if (!mSubscriptionMap.containsKey(methodName)) {
                mSubscriptionMap.put(methodName, new ArrayList<Subscription>());
            }
            mSubscriptionMap.get(methodName).add(new Subscription(subscriber, methodInfo.getMethod()));
        }

        long time2 = SystemClock.elapsedRealtime();
        Log.d("aptjsbridge", "register time:" + String.valueOf(time2 - time1));
    }

    public void unRegister(Object subscriber) {
        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, 1052,
                new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, 1052,
                    new Class[]{Object.class}, void.class);
            return;
        }
        if (subscriber == null) {
            return;
        }
        // Set when a subscription of another instance of the same class survives; only then is the
        // shared class table kept.
        boolean classInUse = false;

        Iterator<String> iterator = mSubscriptionMap.keySet().iterator();
        while (iterator.hasNext()) {
            String jsMsgName = iterator.next();
            Iterator<Subscription> subscriptionIterator = mSubscriptionMap.get(jsMsgName).iterator();
            while (subscriptionIterator.hasNext()) {
                Subscription subscription = subscriptionIterator.next();
                // Matching uses equals, so an object equal to a registered one removes that one's
                // subscriptions too.
                if (subscriber.equals(subscription.getSubscriber())) {
                    subscriptionIterator.remove();
                } else if (subscriber.getClass().equals(subscription.getSubscriberClass())) {
                    classInUse = true;
                }
            }

            // Dropping the emptied name keeps processJsMsg and hasMethod from treating it as
            // handled.
            if (mSubscriptionMap.get(jsMsgName).isEmpty()) {
                iterator.remove();
            }
        }
        if (!classInUse) {
            mSubscriberInfoMap.remove(subscriber.getClass());
        }
    }

    public boolean processJsMsg(final String jsMsgName, final JSONObject jsonObject, final String callbackId, final JSONObject result) {
        if (PatchProxy.isSupport(new Object[]{jsMsgName, jsonObject, callbackId, result}, this, changeQuickRedirect,
                false, 1053, new Class[]{String.class, JSONObject.class, String.class, JSONObject.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{jsMsgName, jsonObject, callbackId, result}, this,
                    changeQuickRedirect, false, 1053,
                    new Class[]{String.class, JSONObject.class, String.class, JSONObject.class}, boolean.class);
        }
        long time1 = SystemClock.elapsedRealtime();

        // An unknown name returns false without invoking anything, the same answer as a handled
        // asynchronous call.
        if (!mSubscriptionMap.containsKey(jsMsgName)) {
            return false;
        }

        // Overwritten by each invocation that returns normally, so with several subscribers the
        // answer is the last such method's; a throwing method leaves the previous value.
        boolean isSynchronous = false;
        for (Subscription subscription : mSubscriptionMap.get(jsMsgName)) {
            Object subscriber = subscription.getSubscriber();
            if (subscriber == null) {
                continue;
            }

            Method targetMethod = subscription.getTargetMethod();
            // The table is found by class and the method info by message name, so the argument
            // layout comes from the class table while the Method comes from the subscription.
            SubscriberInfo subscriberInfo = mSubscriberInfoMap.get(subscription.getSubscriberClass());
            JsMethodInfo methodInfo = subscriberInfo.getMethodInfo(jsMsgName);
            JsParamInfo[] jsParamInfos = methodInfo.getJsParamInfos();
            // Slots not filled below stay null, for example a JS parameter with an empty name or
            // of a type outside the listed ones.
            Object[] params = new Object[jsParamInfos.length];
            for (int i = 0; i < jsParamInfos.length; ++i) {
                JsParamInfo paramInfo = jsParamInfos[i];
                switch (paramInfo.getParamType()) {
                    case JsParamInfo.JSPARAM_TYPE:
                        String paramName = paramInfo.getParamName();
                        if (TextUtils.isEmpty(paramInfo.getParamName())) {
                            break;
                        }

                        Class<?> clazz = paramInfo.getParamClass();
                        Object defaultValue = paramInfo.getDefaultValue();
                        // Primitive defaults were boxed by type when the table was built, so each
                        // cast matches. With jsonObject {"count":3} and an int parameter named
                        // count with default 0, the slot gets 3; a missing key or a null
                        // jsonObject gives 0.
                        if (clazz == int.class) {
                            params[i] = jsonObject == null ? (int) defaultValue : jsonObject.optInt(paramName, (int) defaultValue);
                        } else if (clazz == long.class) {
                            params[i] = jsonObject == null ? (long) defaultValue : jsonObject.optLong(paramName, (long) defaultValue);
                        } else if (clazz == boolean.class) {
                            params[i] = jsonObject == null ? (boolean) defaultValue : jsonObject.optBoolean(paramName, (boolean) defaultValue);
                        } else if (clazz == double.class) {
                            params[i] = jsonObject == null ? (double) defaultValue : jsonObject.optDouble(paramName, (double) defaultValue);
                        } else if (clazz == float.class) {
                            // JSONObject has no float reader, so the value is read as a double
                            // with the widened default and narrowed back; a default of 1.5f yields
                            // 1.5f when the key is absent.
                            params[i] = jsonObject == null ? (float) defaultValue : (float) jsonObject.optDouble(paramName, (float) defaultValue);
                        } else if (clazz == String.class) {
                            params[i] = jsonObject == null ? (String) defaultValue : jsonObject.optString(paramName, (String) defaultValue);
                        } else if (clazz == JSONObject.class) {
                            // JSONObject and JSONArray slots have no default and become null when
                            // the key is missing or holds another type.
                            params[i] = jsonObject == null ? null : jsonObject.optJSONObject(paramName);
                        } else if (clazz == JSONArray.class) {
                            params[i] = jsonObject == null ? null : jsonObject.optJSONArray(paramName);
                        }

                        break;
                    case JsParamInfo.JSCALLBACKID_TYPE:
                        params[i] = callbackId;
                        break;
                    case JsParamInfo.JSCALLBACKRES_TYPE:
                        params[i] = result;
                        break;
                    default:
                        break;
                }
            }
            try {
                // Any exception from invoke, including one thrown inside the target, is printed
                // and the loop moves on to the next subscriber.
                Object o = targetMethod.invoke(subscription.getSubscriber(), params);
                // Only a returned Boolean true marks the call as synchronous; a void method
                // returns null and counts as false.
                if (o instanceof Boolean && (boolean) o) {
                    isSynchronous = true;
                } else {
                    isSynchronous = false;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        long time2 = SystemClock.elapsedRealtime();
        Log.d("aptjsbridge", "invoke time:" + String.valueOf(time2 - time1));

        return isSynchronous;
    }

    public void addPublicFeature(List<String> url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 1054, new Class[]{List.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 1054,
                    new Class[]{List.class}, void.class);
            return;
        }
        url.addAll(mPublicFeatureList);
    }

    public void addProtectedFeature(List<String> url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 1055, new Class[]{List.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 1055,
                    new Class[]{List.class}, void.class);
            return;
        }
        url.addAll(mProtectedFeatureList);
    }

    public void addLegacyFeature(List<String> url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 1056, new Class[]{List.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 1056,
                    new Class[]{List.class}, void.class);
            return;
        }
        url.addAll(mLegacyFeatureList);
    }

    public boolean hasMethod(String jsMsgName) {
        if (PatchProxy.isSupport(new Object[]{jsMsgName}, this, changeQuickRedirect, false, 1057,
                new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{jsMsgName}, this, changeQuickRedirect, false, 1057,
                    new Class[]{String.class}, boolean.class);
        }
        return mSubscriptionMap.containsKey(jsMsgName);
    }
}
