/*
 * Keeps the object passed to attachView in the protected value field for subclasses to use, and
 * clears it again in detachView so the reference is dropped.
 */
package com.bytedance.sdk.dp.proguard.fragment;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseValueHolder<T extends BaseContract.DPModel> implements BaseContract.BasePresenter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T value;

    /**
     * 设置数据模型
     *
     * @param value 数据模型
     */
    @Override
    public void attachView(T value) {
        this.value = value;
    }

    /**
     * 销毁数据模型
     */
    @Override
    public void detachView() {
        value = null;
    }
}
