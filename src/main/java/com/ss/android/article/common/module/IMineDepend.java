package com.ss.android.article.common.module;

/**
 * What the app asks of the mine (profile tab) module: its fragment class, and the network
 * consent the user gave.
 */
public interface IMineDepend {
    void setConfirmNetWork(boolean confirmed);

    Class<?> getMineFragmentClass();
}
