package com.bytedance.frameworks.base.mvp;

/**
 * Marker for a view that a presenter drives; it joins the account screens' MvpView of the same role.
 */
public interface MvpView extends com.ss.android.account.mvp.MvpView {
}
