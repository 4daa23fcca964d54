/*
 * Immutable record tying a reflected Method to its JS name, privilege string and per-parameter
 * layout; JsBridgeHelper reads the name and privilege at registration and the layout on each
 * message. The parameter array is stored as passed, not copied.
 */
package com.bytedance.article.common.jsbridge;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.reflect.Method;

public class JsMethodInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Method mMethod;
    private final String mJsMethodName;
    private final String mJsMethodPrivilege;
    /**
     * One entry per Java parameter, in declaration order.
     */
    private final JsParamInfo[] mJsParamInfos;

    public JsMethodInfo(Method method, String jsMethodName, String jsMethodPrivilege, JsParamInfo[] jsParamInfos) {
        mMethod = method;
        mJsMethodName = jsMethodName;
        mJsMethodPrivilege = jsMethodPrivilege;
        mJsParamInfos = jsParamInfos;
    }

    public Method getMethod() {
        return mMethod;
    }

    public String getJsMethodName() {
        return mJsMethodName;
    }

    public String getJsMethodPrivilege() {
        return mJsMethodPrivilege;
    }

    public JsParamInfo[] getJsParamInfos() {
        return mJsParamInfos;
    }
}
