/*
 * Holds an ordered list of fragments that a state-saving pager adapter reads: getCount gives the
 * page count and getItem gives the fragment at each position. Callers change the list with the
 * add, remove, set and clear methods. Most methods first ask PatchProxy whether a replacement is
 * registered through changeQuickRedirect, and if one is they forward the call and skip their own
 * body.
 */
package com.bytedance.frameworks.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fragment's index in this list is its pager position. The list starts empty and is null
     * only if setFragments is given null.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        // addAll copies the references, so later edits to the caller's list do not reach the
        // adapter. A null list throws NullPointerException here.
        this.mFragments.addAll(list);
    }

    public void addFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 11262, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 11262, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        this.mFragments.add(fragment);
    }

    public void removeFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 11263, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 11263, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        // Removes only the first element equal to the argument, and does nothing if it is absent.
        this.mFragments.remove(fragment);
    }

    public void setFragments(List<Fragment> list) {
        // Unlike the constructor, this keeps the caller's list itself, so a change made through
        // either reference shows up in the other.
        this.mFragments = list;
    }

    public List<Fragment> getFragments() {
        return this.mFragments;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11264, new Class[0], Void.TYPE);
            return;
        }
        // Only fragments that are non-null and already added get onDestroy. The list is emptied
        // afterwards whatever their state.
        for (Fragment fragment : this.mFragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onDestroy();
            }
        }
        this.mFragments.clear();
    }

    @Override
    public Fragment getItem(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 11265, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 11265, new Class[]{Integer.TYPE}, Fragment.class);
        }
        // A position outside 0 to size minus one throws IndexOutOfBoundsException from the list.
        return this.mFragments.get(i);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11266, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11266, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mFragments.size();
    }
}
