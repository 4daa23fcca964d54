/*
 * Holds one module's registration as four values fixed at construction: the declaring Class, a
 * name, an action string and an integer type, each read back through a getter.
 */
package com.ss.android.article.common.module.config;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 对模块的注册配置。如果是Service的话，module声明为interface，action为对应的实现类
 */
public class ModuleConfig {
    /**
     * Intended values for the type argument; the constructor stores whatever int it is given
     * without checking it against these three.
     */
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_RECEIVER = 3;

    public static ChangeQuickRedirect changeQuickRedirect;

    private String mName;
    private String mAction;
    private int mType;
    private Class mModuleClass;

    /**
     * @param moduleClass 模块声明对象的类
     * @param name 模块名称
     * @param action 模块实现类，或者是模块Activity的Action
     * @param type 模块类型
     */
    public ModuleConfig(Class moduleClass, String name, String action, int type) {
        mModuleClass = moduleClass;
        mName = name;
        mAction = action;
        mType = type;
    }

    public Class getModuleClass() {
        return mModuleClass;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public String getAction() {
        return mAction;
    }
}
