package com.bytedance.sdk.dp.proguard.fragment;

/**
 * The SDK's view / presenter pair: a presenter is bound to its view (a DPModel) when the widget's
 * data starts and let go when the widget releases it.
 */
public interface BaseContract {
    interface DPModel {
    }

    interface BasePresenter<T extends DPModel> {
        void attachView(T view);

        void detachView();
    }
}
