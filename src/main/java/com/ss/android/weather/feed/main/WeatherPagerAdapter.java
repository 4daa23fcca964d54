/*
 * Feeds a ViewPager with one WeatherItemView page per city entry and routes refresh requests to
 * the page the caller marks as current. setData copies the city list and calls
 * notifyDataSetChanged. instantiateItem and destroyItem build and discard pages and keep
 * mViewCache, a map from position to view, in step with them. The refresh and status methods find
 * their target page in mViewCache by the position given to setCurrentPosition, so the caller must
 * keep that position in sync with the pager. Separately, setPrimaryItem records the pager's own
 * primary page for getPrimaryItem.
 */
package com.ss.android.weather.feed.main;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.city.model.PickCityInfo;

import java.util.ArrayList;
import java.util.List;

public class WeatherPagerAdapter extends PagerAdapter {
    private static final String TAG = "WeatherPagerAdapter";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the pager through setPrimaryItem. It can differ from the page found through
     * mCurrentPos when setCurrentPosition lags behind.
     */
    private WeatherItemView mCurrentView;
    private Context mContext;
    /**
     * Starts at 0, so before any setCurrentPosition call the refresh methods target the first
     * page.
     */
    private int mCurrentPos = 0;
    private LayoutInflater mInflater;
    /**
     * Null until the first non-null setData. getData returns this same list object, so callers see
     * later changes to it.
     */
    private List<PickCityInfo> mList;
    /**
     * Holds only the pages the pager currently has instantiated, so a lookup for any other
     * position returns null.
     */
    private SparseArrayCompat<WeatherItemView> mViewCache = new SparseArrayCompat<>();
    private ViewPager mViewPager;

    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged makes the pager destroy and recreate all pages, so a new
        // setData always rebinds every visible page.
        return POSITION_NONE;
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view it added, so each page serves as its own key object.
        return view == object;
    }

    public WeatherPagerAdapter(Context context, ViewPager viewPager) {
        this.mContext = context;
        this.mViewPager = viewPager;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // Falls back to 0 when setData has never supplied a list, so the pager then creates no
        // pages.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57650, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57650, new Class[0], Integer.TYPE)).intValue() : this.mList != null ? this.mList.size() : 0;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 57651, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 57651, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // A new view is built on every call, and it replaces any cache entry already stored for
        // that position.
        WeatherItemView weatherItemView = new WeatherItemView(this.mContext);
        weatherItemView.bindPage(getPickCityInfo(position));
        container.addView(weatherItemView);
        // Caching by position is what lets getSelectedItemView, inValidWeatherView and
        // refreshLocationView reach this page later.
        this.mViewCache.put(position, weatherItemView);
        return weatherItemView;
    }

    public PickCityInfo getPickCityInfo(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 57652, new Class[]{Integer.TYPE}, PickCityInfo.class)) {
            return (PickCityInfo) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 57652, new Class[]{Integer.TYPE}, PickCityInfo.class);
        }
        // Unlike getCurrentData, this has no range check; it relies on the pager passing positions
        // below getCount.
        return this.mList != null ? this.mList.get(i) : null;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, 57653, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, 57653, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        viewGroup.removeView((View) obj);
        // Dropping the entry means later refreshes aimed at this position do nothing until the
        // page is instantiated again.
        this.mViewCache.remove(i);
    }

    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, 57654, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, 57654, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        super.setPrimaryItem(viewGroup, i, obj);
        // The pager passes the object returned by instantiateItem, so the cast to WeatherItemView
        // holds.
        this.mCurrentView = (WeatherItemView) obj;
    }

    public WeatherItemView getPrimaryItem() {
        return this.mCurrentView;
    }

    public void setCurrentPosition(int position) {
        // Only records the index; nothing is refreshed until one of the refresh methods runs.
        this.mCurrentPos = position;
    }

    public void setData(List<PickCityInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 57655, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 57655, new Class[]{List.class}, Void.TYPE);
        } else if (list != null) {
            // The copy is taken before mList is cleared, so passing the list returned by getData()
            // keeps its items. Without the copy, clear would also empty the source, and the pager
            // would end up with no pages.
            List<PickCityInfo> items = new ArrayList<>(list);
            if (this.mList == null) {
                this.mList = new ArrayList<>();
            } else {
                this.mList.clear();
            }
            this.mList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public PickCityInfo getCurrentData(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 57656, new Class[]{Integer.TYPE}, PickCityInfo.class)) {
            return (PickCityInfo) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 57656, new Class[]{Integer.TYPE}, PickCityInfo.class);
        } else if (this.mList == null || i >= this.mList.size()) {
            return null;
        } else {
            return this.mList.get(i);
        }
    }

    public List<PickCityInfo> getData() {
        return this.mList;
    }

    public void checkPageStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57657, new Class[0], Void.TYPE);
            return;
        }
        WeatherItemView selectedItemView = getSelectedItemView();
        // Nothing happens when no page is cached at mCurrentPos.
        if (selectedItemView != null) {
            selectedItemView.checkWeatherDataEmpty(selectedItemView.mCityInfo);
        }
    }

    public void refreshWeatherAndAirNow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57658, new Class[0], Void.TYPE);
            return;
        }
        WeatherItemView selectedItemView = getSelectedItemView();
        if (selectedItemView != null) {
            // The page refreshes with the city it was bound to, not with mList at mCurrentPos, so
            // its data always matches its own binding.
            selectedItemView.refreshWeatherAndAirNow(selectedItemView.mCityInfo);
        }
    }

    public void refreshTodayAndTomorrow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57659, new Class[0], Void.TYPE);
            return;
        }
        WeatherItemView selectedItemView = getSelectedItemView();
        if (selectedItemView != null) {
            selectedItemView.refreshTodayAndTomorrow(selectedItemView.mCityInfo);
        }
    }

    public void refreshWeatherMinutely() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57660, new Class[0], Void.TYPE);
            return;
        }
        WeatherItemView selectedItemView = getSelectedItemView();
        if (selectedItemView != null) {
            selectedItemView.refreshWeatherMinutely(selectedItemView.mCityInfo);
        }
    }

    public void refreshWeatherAlarm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57661, new Class[0], Void.TYPE);
            return;
        }
        WeatherItemView selectedItemView = getSelectedItemView();
        if (selectedItemView != null) {
            selectedItemView.refreshWeatherAlarm(selectedItemView.mCityInfo);
        }
    }

    public void refresh15Days() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57662, new Class[0], Void.TYPE);
            return;
        }
        WeatherItemView selectedItemView = getSelectedItemView();
        if (selectedItemView != null) {
            selectedItemView.refresh15Days(selectedItemView.mCityInfo);
        }
    }

    public void refresh24Hours() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57663, new Class[0], Void.TYPE);
            return;
        }
        WeatherItemView selectedItemView = getSelectedItemView();
        if (selectedItemView != null) {
            // This method drives the page's hourly refresh.
            selectedItemView.refreshWeatherHourly(selectedItemView.mCityInfo);
        }
    }

    public void inValidWeatherView(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 57664, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 57664, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mViewCache.get(i) != null) {
            WeatherItemView weatherItemView = this.mViewCache.get(i);
            if (weatherItemView.weatherView != null) {
                weatherItemView.weatherView.invalidate();
            }
        }
    }

    public void refreshLocationView(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57665, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57665, new Class[]{PickCityInfo.class}, Void.TYPE);
        } else if (pickCityInfo != null && pickCityInfo.isLocation > 0) {
            PickCityInfo pickCityInfo2 = getCurrentData(0);
            // Three checks must all hold: the argument, the first list entry and the city bound to
            // page 0 each have isLocation above 0. Only then is page 0 rebound in place, without
            // notifyDataSetChanged, so mList itself still holds the old first entry.
            if (pickCityInfo2 != null && pickCityInfo2.isLocation > 0 && this.mViewCache.get(0) != null) {
                WeatherItemView weatherItemView = this.mViewCache.get(0);
                if (weatherItemView.getCity() != null && weatherItemView.getCity().isLocation > 0) {
                    weatherItemView.bindPage(pickCityInfo);
                }
            }
        }
    }

    private WeatherItemView getSelectedItemView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57666, new Class[0], WeatherItemView.class)) {
            return (WeatherItemView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57666, new Class[0], WeatherItemView.class);
        }
        // The lookup goes by mCurrentPos, not mCurrentView. It returns null when the page at that
        // position is not instantiated.
        return this.mViewCache != null ? this.mViewCache.get(this.mCurrentPos) : null;
    }
}
