/*
 * Lifecycle callbacks a presenter receives from AbsMvpFragment, bracketed by attachView and
 * detachView around its view.
 */
package com.ss.android.account.mvp;

import android.content.Intent;
import android.os.Bundle;

public interface MvpPresenter<V extends MvpView> {
    void attachView(V view);

    void onCreate(Bundle arguments, Bundle savedInstanceState);

    void onSaveInstance(Bundle outState);

    void onResume();

    void onPause();

    void onDestroy();

    void detachView();

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
