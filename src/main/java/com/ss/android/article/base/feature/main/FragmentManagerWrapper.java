package com.ss.android.article.base.feature.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bytedance.common.utility.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * The main tab host's fragment manager: everything goes to the activity's manager, except that
 * running pending transactions while the manager is already running them, or after the state was
 * saved, is logged instead of crashing the tab switch.
 */
public class FragmentManagerWrapper extends FragmentManager {
    private static final String TAG = "FragmentManagerWrapper";
    private final FragmentManager mManager;

    private FragmentManagerWrapper(FragmentManager manager) {
        mManager = manager;
    }

    public static FragmentManager wrap(FragmentManager manager) {
        if (manager == null || manager instanceof FragmentManagerWrapper) {
            return manager;
        }
        return new FragmentManagerWrapper(manager);
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return mManager.beginTransaction();
    }

    @Override
    public boolean executePendingTransactions() {
        try {
            return mManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger.w(TAG, "executePendingTransactions: " + e);
            return false;
        }
    }

    @Override
    public Fragment findFragmentById(int id) {
        return mManager.findFragmentById(id);
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        return mManager.findFragmentByTag(tag);
    }

    @Override
    public void popBackStack() {
        mManager.popBackStack();
    }

    @Override
    public boolean popBackStackImmediate() {
        return mManager.popBackStackImmediate();
    }

    @Override
    public void popBackStack(String name, int flags) {
        mManager.popBackStack(name, flags);
    }

    @Override
    public boolean popBackStackImmediate(String name, int flags) {
        return mManager.popBackStackImmediate(name, flags);
    }

    @Override
    public void popBackStack(int id, int flags) {
        mManager.popBackStack(id, flags);
    }

    @Override
    public boolean popBackStackImmediate(int id, int flags) {
        return mManager.popBackStackImmediate(id, flags);
    }

    @Override
    public int getBackStackEntryCount() {
        return mManager.getBackStackEntryCount();
    }

    @Override
    public BackStackEntry getBackStackEntryAt(int index) {
        return mManager.getBackStackEntryAt(index);
    }

    @Override
    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        mManager.addOnBackStackChangedListener(listener);
    }

    @Override
    public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) {
        mManager.removeOnBackStackChangedListener(listener);
    }

    @Override
    public void putFragment(Bundle bundle, String key, Fragment fragment) {
        mManager.putFragment(bundle, key, fragment);
    }

    @Override
    public Fragment getFragment(Bundle bundle, String key) {
        return mManager.getFragment(bundle, key);
    }

    @Override
    public List<Fragment> getFragments() {
        return mManager.getFragments();
    }

    @Override
    public Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        return mManager.saveFragmentInstanceState(fragment);
    }

    @Override
    public boolean isDestroyed() {
        return mManager.isDestroyed();
    }

    @Override
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb, boolean recursive) {
        mManager.registerFragmentLifecycleCallbacks(cb, recursive);
    }

    @Override
    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb) {
        mManager.unregisterFragmentLifecycleCallbacks(cb);
    }

    @Override
    public Fragment getPrimaryNavigationFragment() {
        return mManager.getPrimaryNavigationFragment();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        mManager.dump(prefix, fd, writer, args);
    }

    @Override
    public boolean isStateSaved() {
        return mManager.isStateSaved();
    }
}
