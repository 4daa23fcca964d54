/*
 * Builds and caches, per class, the table of JS-callable methods and argument layouts that
 * JsBridgeHelper routes by. Tables come from a static index filled by setSubscriberInfoIndex or,
 * failing that, from scanning JsBridgeMethod annotations up the class hierarchy, and each scan
 * stores every class that declared such methods back into the index. Both paths merge from
 * subclass to superclass with the subclass winning on a shared JS name, and both stop at the first
 * java., javax. or android. class.
 */
package com.bytedance.article.common.jsbridge;

import android.text.TextUtils;

import com.bytedance.article.common.jsbridge.annotations.JsBridgeMethod;
import com.bytedance.article.common.jsbridge.annotations.JsCallBackId;
import com.bytedance.article.common.jsbridge.annotations.JsCallBackRes;
import com.bytedance.article.common.jsbridge.annotations.JsParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过索引或反射获取订阅者的js方法信息
 */
public class JsMethodAnnotationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reflection stores only each class's own methods here; merged hierarchy tables are rebuilt on
     * each lookup and never stored.
     */
    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoIndex;

    static {
        sSubscriberInfoIndex = new HashMap<>();
    }

    JsMethodAnnotationHelper() {
    }

    public static void setSubscriberInfoIndex(Map<Class<?>, SubscriberInfo> newSubscriberInfoIndex) {
        if (PatchProxy.isSupport(new Object[]{newSubscriberInfoIndex}, null, changeQuickRedirect, true, 1063,
                new Class[]{Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{newSubscriberInfoIndex}, null, changeQuickRedirect, true, 1063,
                    new Class[]{Map.class}, void.class);
            return;
        }
        // A null map is ignored; otherwise entries are added or replaced, never cleared.
        if (newSubscriberInfoIndex != null) {
            sSubscriberInfoIndex.putAll(newSubscriberInfoIndex);
        }
    }

    /**
     * Returns null for a null class. The index is used when the class itself has an index entry,
     * and reflection scans the hierarchy otherwise. A class with no JS methods anywhere is never
     * cached, so every lookup rescans it.
     */
    static SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        if (PatchProxy.isSupport(new Object[]{subscriberClass}, null, changeQuickRedirect, true, 1064,
                new Class[]{Class.class}, SubscriberInfo.class)) {
            return (SubscriberInfo) PatchProxy.accessDispatch(new Object[]{subscriberClass}, null,
                    changeQuickRedirect, true, 1064, new Class[]{Class.class}, SubscriberInfo.class);
        }
        if (subscriberClass == null) {
            return null;
        }

        // Only an entry for this exact class selects the index path; a null result from it,
        // possible when that entry lists no methods, still falls back to reflection.
        SubscriberInfo subscriberInfo = sSubscriberInfoIndex.containsKey(subscriberClass)
                ? getInfoByIndex(subscriberClass) : null;
        if (subscriberInfo == null) {
            subscriberInfo = getInfoByReflect(subscriberClass);
        }

        return subscriberInfo;
    }

    /**
     * 通过反射获取类及其父类的所有js方法
     */
    private static SubscriberInfo getInfoByReflect(Class<?> subscriberClass) {
        if (PatchProxy.isSupport(new Object[]{subscriberClass}, null, changeQuickRedirect, true, 1065,
                new Class[]{Class.class}, SubscriberInfo.class)) {
            return (SubscriberInfo) PatchProxy.accessDispatch(new Object[]{subscriberClass}, null,
                    changeQuickRedirect, true, 1065, new Class[]{Class.class}, SubscriberInfo.class);
        }
        SubscriberInfo subscriberInfo = new SubscriberInfo();
        // Subclass first, so for a JS name declared at two levels the deeper class's method enters
        // the merged table and the superclass's is skipped by the hasJsMethod check below.
        while (subscriberClass != null && !isSystemClass(subscriberClass.getName())) {
            SubscriberInfo classSubscriberInfo = new SubscriberInfo();
            for (Method method : subscriberClass.getDeclaredMethods()) {
                JsBridgeMethod jsBridgeMethod = method.getAnnotation(JsBridgeMethod.class);
                // 没有被JsBridgeMethod注解或者合法性不通过
                if (jsBridgeMethod == null) {
                    continue;
                }
                String methodName = jsBridgeMethod.value();
                // Within one class a repeated JS name keeps whichever method getDeclaredMethods
                // lists first; empty names are ignored.
                if (TextUtils.isEmpty(methodName) || classSubscriberInfo.hasJsMethod(methodName)) {
                    // 两个Js方法的名字可能相同,此种情况认为是子类重写了父类方法,且不同时存在
                    continue;
                }

                // Lets Method.invoke later reach private and package-private methods.
                method.setAccessible(true);
                String privilege = jsBridgeMethod.privilege();

                Annotation[][] paramsAnnotations = method.getParameterAnnotations();
                Class<?>[] paramsTypes = method.getParameterTypes();
                JsParamInfo[] jsParamInfos = new JsParamInfo[paramsAnnotations.length];
                // Every parameter must carry JsParam, JsCallBackId or JsCallBackRes; the first of
                // these in its annotation list decides the slot kind.
                for (int i = 0; i < paramsAnnotations.length; ++i) {
                    for (int j = 0; j < paramsAnnotations[i].length; ++j) {
                        if (paramsAnnotations[i][j] instanceof JsParam) {
                            JsParam jsParam = (JsParam) paramsAnnotations[i][j];
                            Class<?> type = paramsTypes[i];
                            String paramName = jsParam.value();
                            Object defaultValue = null;
                            // Defaults are boxed by the parameter's own type so processJsMsg can
                            // cast them back; other types, such as JSONObject, keep null.
                            if (type == int.class) {
                                defaultValue = jsParam.defaultInt();
                            } else if (type == long.class) {
                                defaultValue = jsParam.defaultLong();
                            } else if (type == boolean.class) {
                                defaultValue = jsParam.defaultBoolean();
                            } else if (type == double.class) {
                                defaultValue = jsParam.defaultDouble();
                            } else if (type == float.class) {
                                defaultValue = jsParam.defaultFloat();
                            } else if (type == String.class) {
                                defaultValue = jsParam.defaultString();
                            }
                            jsParamInfos[i] = new JsParamInfo(JsParamInfo.JSPARAM_TYPE, type, paramName, defaultValue);
                            break;
                        } else if (paramsAnnotations[i][j] instanceof JsCallBackId) {
                            jsParamInfos[i] = new JsParamInfo(JsParamInfo.JSCALLBACKID_TYPE);
                            break;
                        } else if (paramsAnnotations[i][j] instanceof JsCallBackRes) {
                            jsParamInfos[i] = new JsParamInfo(JsParamInfo.JSCALLBACKRES_TYPE);
                            break;
                        }
                    }
                    if (jsParamInfos[i] == null) {
                        // Aborts the whole scan; classes stored in the index by earlier passes of
                        // the loop stay stored.
                        throw new IllegalArgumentException("param must be Annotated!");
                    }
                }
                JsMethodInfo jsMethodInfo = new JsMethodInfo(method, methodName, privilege, jsParamInfos);
                if (!subscriberInfo.hasJsMethod(methodName)) {
                    subscriberInfo.putMethodInfo(methodName, jsMethodInfo);
                }
                classSubscriberInfo.putMethodInfo(methodName, jsMethodInfo);
            }
            // Classes without JS methods are not stored, so a later lookup of such a class never
            // takes the index path.
            if (!classSubscriberInfo.getMethodInfos().isEmpty()) {
                sSubscriberInfoIndex.put(subscriberClass, classSubscriberInfo);
            }

            subscriberClass = subscriberClass.getSuperclass();
        }
        return subscriberInfo;
    }

    private static SubscriberInfo getInfoByIndex(Class<?> subscriberClass) {
        if (PatchProxy.isSupport(new Object[]{subscriberClass}, null, changeQuickRedirect, true, 1066,
                new Class[]{Class.class}, SubscriberInfo.class)) {
            return (SubscriberInfo) PatchProxy.accessDispatch(new Object[]{subscriberClass}, null,
                    changeQuickRedirect, true, 1066, new Class[]{Class.class}, SubscriberInfo.class);
        }
        SubscriberInfo subscriberInfo = null;
        // Example: B extends A, both indexed with "share" and only A with "open"; the result holds
        // B's share and A's open. Returns null when no class in the chain has an entry.
        while (subscriberClass != null && !isSystemClass(subscriberClass.getName())) {
            if (sSubscriberInfoIndex.containsKey(subscriberClass)) {
                for (JsMethodInfo index : sSubscriberInfoIndex.get(subscriberClass).getMethodInfos()) {
                    if (subscriberInfo == null) {
                        subscriberInfo = new SubscriberInfo();
                    }
                    if (!subscriberInfo.hasJsMethod(index.getJsMethodName())) {
                        subscriberInfo.putMethodInfo(index.getJsMethodName(), index);
                    }
                }
            }

            subscriberClass = subscriberClass.getSuperclass();
        }
        return subscriberInfo;
    }

    private static boolean isSystemClass(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, 1067,
                new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, 1067,
                    new Class[]{String.class}, boolean.class);
        }
        // A prefix test on the class name; java.lang.Object matches too, so every hierarchy walk
        // ends there at the latest.
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }
}
