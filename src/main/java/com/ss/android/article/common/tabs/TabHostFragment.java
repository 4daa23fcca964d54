package com.ss.android.article.common.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.common.impl.Refreshable;
import com.ss.android.article.common.view.PagerSlidingTabStrip;
import com.ss.android.common.app.AbsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of pages under a row of tabs: the subclass names its layout, the ids of the tab strip
 * and the pager in it, and the pages (each a TabFragmentDelegate). Pages are created when first
 * shown; the tabs follow the pager and a tapped tab turns to its page. Refreshing reloads the
 * page shown.
 */
public abstract class TabHostFragment extends AbsFragment implements Refreshable {
    protected PagerSlidingTabStrip mTabStrip;
    protected TabFragmentPagerAdapter mPagerAdapter;
    private ViewPager mTabViewPager;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mNotifyPageChange = true;

    public abstract List<TabFragmentDelegate> getTabFragmentDelegates();

    public abstract int getLayoutResId();

    public abstract int getTagStripId();

    public abstract int getViewPagerId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        mTabStrip = (PagerSlidingTabStrip) root.findViewById(getTagStripId());
        mTabViewPager = (ViewPager) root.findViewById(getViewPagerId());
        mPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
        mTabViewPager.setAdapter(mPagerAdapter);
        mTabStrip.setViewPager(mTabViewPager);
        mTabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null && mNotifyPageChange) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mTabStrip.setSelected(position);
                if (mOnPageChangeListener != null && mNotifyPageChange) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null && mNotifyPageChange) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        setFragments(getTabFragmentDelegates());
        return root;
    }

    public void setFragments(List<TabFragmentDelegate> delegates) {
        mPagerAdapter.setDelegates(delegates);
        List<PagerSlidingTabStrip.Tab> tabs = new ArrayList<>();
        for (TabFragmentDelegate delegate : delegates) {
            tabs.add(delegate.getTab());
        }
        mTabStrip.setTabs(tabs, mTabViewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** Turns to the page without telling the page-change listener. */
    public void selectTabWithoutNotify(int position) {
        mNotifyPageChange = false;
        try {
            mTabViewPager.setCurrentItem(position, false);
            mTabStrip.setSelected(position);
        } finally {
            mNotifyPageChange = true;
        }
    }

    public Fragment getFragment(int position) {
        return mPagerAdapter == null ? null : mPagerAdapter.getFragment(position);
    }

    /** The pages created so far. */
    public List<Fragment> getAliveFragments() {
        List<Fragment> fragments = new ArrayList<>();
        if (mPagerAdapter != null) {
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                Fragment fragment = mPagerAdapter.getFragment(i);
                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
        }
        return fragments;
    }

    public ViewPager getTabViewPager() {
        return mTabViewPager;
    }

    /** Reloads the page shown, if it can reload. */
    @Override
    public void refresh() {
        Fragment current = mTabViewPager == null ? null : getFragment(mTabViewPager.getCurrentItem());
        if (current instanceof Refreshable) {
            ((Refreshable) current).refresh();
        }
    }

    /** Builds each page from its delegate and remembers the pages it made. */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private final List<TabFragmentDelegate> mDelegates = new ArrayList<>();
        private final SparseArray<Fragment> mFragments = new SparseArray<>();

        TabFragmentPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        void setDelegates(List<TabFragmentDelegate> delegates) {
            mDelegates.clear();
            mDelegates.addAll(delegates);
            notifyDataSetChanged();
        }

        public Fragment getFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            TabFragmentDelegate delegate = mDelegates.get(position);
            if (delegate.getFragment() != null) {
                return delegate.getFragment();
            }
            return Fragment.instantiate(getContext(), delegate.getFragmentClass().getName(), delegate.getArgs());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            mFragments.remove(position);
        }

        @Override
        public int getCount() {
            return mDelegates.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDelegates.get(position).getTab().text;
        }
    }
}
