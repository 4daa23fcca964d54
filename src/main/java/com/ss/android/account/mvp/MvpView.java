/*
 * Empty marker interface that bounds the view type MvpPresenter accepts.
 */
package com.ss.android.account.mvp;

public interface MvpView {
}
