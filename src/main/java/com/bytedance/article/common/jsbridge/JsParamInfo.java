/*
 * Describes how one argument slot is filled on each JS call: from a named JSON field with a typed
 * default, or from the callback id or the result object. The one-argument constructor serves the
 * two callback kinds and leaves class, name and default null.
 */
package com.bytedance.article.common.jsbridge;

import com.meituan.robust.ChangeQuickRedirect;

public class JsParamInfo {
    public static final int JSPARAM_TYPE = 0;
    public static final int JSCALLBACKID_TYPE = 1;
    public static final int JSCALLBACKRES_TYPE = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    private int mType;
    private Class<?> mClazz;
    private String mParamName;
    /**
     * Boxed to match mClazz for primitives and String; null for other types.
     */
    private Object mDefaultValue;

    public JsParamInfo(int type) {
        mType = type;
    }

    public JsParamInfo(int type, Class<?> clazz, String paramName, Object defaultValue) {
        mType = type;
        mClazz = clazz;
        mParamName = paramName;
        mDefaultValue = defaultValue;
    }

    public int getParamType() {
        return mType;
    }

    public Class<?> getParamClass() {
        return mClazz;
    }

    public String getParamName() {
        return mParamName;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
