/*
 * Feeds a ViewPager from a list of media ids and binds each page's DetailFragment to the id at its
 * position when that page is instantiated. The setData, addData, insertPre, replaceDataItem,
 * removeInvalidId and addRetryData methods change the id list in place and then call
 * notifyDataSetChanged. getItemPosition then decides which live fragments are kept. It uses the
 * primary media id recorded in setPrimaryItem and, for the one pass started by replaceDataItem,
 * the replaced id, which finishUpdate clears again. Item ids cycle through four values, so
 * positions share fragment tags.
 */
package com.ss.android.ugc.detail.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.FragmentPagerAdapter;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.TTDetailCallback;
import com.ss.android.ugc.detail.detail.ui.DetailFragment;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;

import java.util.Iterator;
import java.util.List;

@Deprecated
public class DetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Static hook passed to every PatchProxy check below. Each method first asks
     * PatchProxy.isSupport about itself; when that returns true, the call goes to
     * PatchProxy.accessDispatch and its result is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "DetailPagerAdapter";
    private FragmentManager mFragmentManager;
    /**
     * Media ids in page order, possibly ending with DetailHelper.INVALID_MEDIA_ID. The list passed
     * to setData, addData or insertPre is kept by reference, not copied, so the caller's list is
     * edited by this adapter, and getData hands the same list back.
     */
    private List<Long> mItems;
    private ViewPager mViewPager;
    private TikTokDetailActivity mActivity;
    private final DetailParams mDetailParams;
    /**
     * Id that replaceDataItem swapped out; only meaningful while mIsReplaceRefreshing is true,
     * otherwise -1.
     */
    private long mOldItemId = -1;
    /**
     * Set by replaceDataItem and cleared in finishUpdate, so the replacement rule in
     * getItemPosition applies to a single update pass.
     */
    private boolean mIsReplaceRefreshing = false;
    /**
     * Media id of the fragment last passed to setPrimaryItem, or -1 when that fragment had no
     * positive id or was not a DetailFragment.
     */
    private long mPrimaryItemId = -1;

    public DetailPagerAdapter(FragmentManager fm, ViewPager viewPager, TikTokDetailActivity activity, DetailParams detailParams) {
        super(fm);
        this.mFragmentManager = fm;
        this.mViewPager = viewPager;
        this.mActivity = activity;
        this.mDetailParams = detailParams;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 53995, new Class[]{ViewGroup.class, int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 53995, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // The fragment returned by the superclass may already have shown another position, so it
        // is rebound to this position's media id, detail type, scale listener and position. mItems
        // must be non-null and hold this position here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof DetailFragment) {
            DetailFragment detailFragment = (DetailFragment) fragment;
            detailFragment.reuse(mItems.get(position), mDetailParams.getDetailType());
            mActivity.setScaleListener(detailFragment);
            detailFragment.setPosition(position);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 53996, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 53996, new Class[]{Integer.TYPE}, Fragment.class);
        }
        // Returns an unbound fragment; its media id is only set later by reuse in instantiateItem.
        return DetailFragment.newInstance();
    }

    @Override
    public int getItemPosition(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 53997, new Class[]{Object.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 53997, new Class[]{Object.class}, Integer.TYPE)).intValue();
        }
        // Anything that is not a DetailFragment is dropped and rebuilt on every refresh.
        if (object == null || !(object instanceof DetailFragment)) {
            return POSITION_NONE;
        }
        // During a replacement pass only the fragment still showing the replaced id is dropped.
        // For example, after replaceDataItem(12, 8), a fragment with media id 8 gets POSITION_NONE
        // and all others stay.
        if (mIsReplaceRefreshing) {
            if (((DetailFragment) object).getMediaId() == mOldItemId) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }
        // Only the current primary fragment that still shows the primary media stays in place.
        DetailFragment detailFragment = (DetailFragment) object;
        if (mCurrentPrimaryItem == object && detailFragment.getMediaId() == mPrimaryItemId) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 53998, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 53998, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        super.finishUpdate(container);
        // Runs after the superclass finishes the update, so every getItemPosition call of that
        // pass has already seen the replacement state.
        if (mIsReplaceRefreshing) {
            mIsReplaceRefreshing = false;
            mOldItemId = -1;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, final Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 53999, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 53999, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        super.setPrimaryItem(container, position, object);
        if (object instanceof DetailFragment) {
            DetailFragment detailFragment = (DetailFragment) object;
            // Ids of zero or below are stored as -1, so they never match in getItemPosition.
            mPrimaryItemId = detailFragment.getMediaId() > 0 ?
                    detailFragment.getMediaId() : -1;
        } else {
            mPrimaryItemId = -1;
        }
    }

    @Override
    public long getItemId(int position) {
        // Fragment tags are built from this id, so positions 1, 5 and 9 all map to id 1 and share
        // one tag; getFragment relies on the same mapping.
        return position % 4;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54000, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54000, new Class[0], Integer.TYPE)).intValue();
        }
        return mItems != null ? mItems.size() : 0;
    }

    public void setData(List<Long> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 54001, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 54001, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Null or empty input leaves the current list and pages untouched and sends no
        // notification.
        if (data == null || data.isEmpty()) {
            return;
        }
        mItems = data;
        notifyDataSetChanged();
    }

    public void setData(List<Long> data, boolean needHasMore) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(needHasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54002, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(needHasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54002, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }

        mItems = data;
        // Strips every existing marker first so that at most one is present, and only at the end.
        // Example: [5, INVALID, 7] with needHasMore true becomes [5, 7, INVALID].
        if (mItems.contains(DetailHelper.INVALID_MEDIA_ID)) {
            for (Iterator iterator = mItems.iterator(); iterator.hasNext(); ) {
                if (((Long) iterator.next()).longValue() == DetailHelper.INVALID_MEDIA_ID) {
                    iterator.remove();
                }
            }
        }
        if (needHasMore) {
            mItems.add(DetailHelper.INVALID_MEDIA_ID);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54003, new Class[0], Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "notifyDataSetChanged");
        }
        super.notifyDataSetChanged();
    }

    public void replaceDataItem(Long newMediaId, Long oldMediaId) {
        if (PatchProxy.isSupport(new Object[]{newMediaId, oldMediaId}, this, changeQuickRedirect, false, 54004, new Class[]{Long.class, Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newMediaId, oldMediaId}, this, changeQuickRedirect, false, 54004, new Class[]{Long.class, Long.class}, Void.TYPE);
            return;
        }
        // Null or negative ids are ignored, as is an old id that is not in the list; in those
        // cases no refresh happens.
        if (newMediaId == null || newMediaId < 0 || oldMediaId == null || oldMediaId < 0) {
            return;
        }
        int pos = mItems.indexOf(oldMediaId);
        if (pos < 0) {
            return;
        }
        // Only the first occurrence of the old id is replaced. Example: [3, 8, 9] with (12, 8)
        // becomes [3, 12, 9], and the id 8 is kept for getItemPosition.
        mItems.set(pos, newMediaId);
        mOldItemId = oldMediaId;
        mIsReplaceRefreshing = true;
        notifyDataSetChanged();
    }

    public void removeInvalidId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54005, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54005, new Class[0], Void.TYPE);
            return;
        }
        // List.remove(Object) drops only the first marker. notifyDataSetChanged runs even when
        // nothing was removed, and mItems must already be set.
        if (mItems.contains(DetailHelper.INVALID_MEDIA_ID)) {
            mItems.remove(Long.valueOf(DetailHelper.INVALID_MEDIA_ID));
        }
        notifyDataSetChanged();
    }

    /**
     * Synchronized together with addData, so the two cannot interleave on the same adapter.
     */
    public synchronized void insertPre(List<Long> items, int insertIdx, TTDetailCallback callback) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(insertIdx), callback}, this, changeQuickRedirect, false, 54006, new Class[]{List.class, Integer.TYPE, TTDetailCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Integer(insertIdx), callback}, this, changeQuickRedirect, false, 54006, new Class[]{List.class, Integer.TYPE, TTDetailCallback.class}, Void.TYPE);
            return;
        }

        // With no list yet the given list is adopted as is; the callback is not invoked on this
        // path.
        if (mItems == null) {

            mItems = items;
        } else {
            int finalIdx = 0;

            // Ids already present are removed first, which shifts later entries toward the front
            // before the writes below.
            for (Long item : items) {
                if (mItems.contains(item)) {
                    mItems.remove(item);
                }
            }

            int j = items.size() - 1;

            // Writes backward from insertIdx - 1 with set, overwriting entries instead of
            // inserting. Example: items [a, b] with insertIdx 3 puts b at 2 and a at 1; the loop
            // stops early when either index runs out.
            for (int i = insertIdx - 1; j >= 0 && i >= 0; i--, j--) {

                mItems.set(i, items.get(j));

            }

            // Index of the first written entry, clamped at 0. With two items and insertIdx 3 it is
            // 1; with insertIdx 1 it is 0.
            finalIdx = insertIdx - items.size() >= 0 ? insertIdx - items.size() : 0;

            if (callback != null) {

                callback.callback(finalIdx);
            }

        }
        notifyDataSetChanged();
    }

    public synchronized void addData(List<Long> data, boolean needHasMore) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(needHasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54007, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(needHasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54007, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (data == null || data.size() <= 0) {
            return;
        }

        // Markers are stripped before appending, so the new ids land after the real data and not
        // after the marker.
        if (mItems != null && mItems.contains(DetailHelper.INVALID_MEDIA_ID)) {
            for (Iterator iterator = mItems.iterator(); iterator.hasNext(); ) {
                if (((Long) iterator.next()).longValue() == DetailHelper.INVALID_MEDIA_ID) {
                    iterator.remove();
                }
            }
        }

        if (mItems == null) {
            mItems = data;
        } else {
            // Ids that arrive again are removed and re-added, so they move to the end in the order
            // of data. Example: [1, 2, 3] plus [3, 4] gives [1, 2, 3, 4].
            for (Long item : data) {
                if (mItems.contains(item)) {
                    mItems.remove(item);
                }
            }

            mItems.addAll(data);
        }
        // When the list was null, this marker is appended to the caller's own data list.
        if (needHasMore) {
            mItems.add(DetailHelper.INVALID_MEDIA_ID);
        }
        notifyDataSetChanged();
    }

    public void addRetryData(boolean needHasMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needHasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54008, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needHasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54008, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With needHasMore false nothing changes and no refresh is sent; otherwise it leaves
        // exactly one marker at the end.
        if (needHasMore) {
            if (mItems.contains(DetailHelper.INVALID_MEDIA_ID)) {
                for (Iterator iterator = mItems.iterator(); iterator.hasNext(); ) {
                    if (((Long) iterator.next()).longValue() == DetailHelper.INVALID_MEDIA_ID) {
                        iterator.remove();
                    }
                }
            }
            mItems.add(DetailHelper.INVALID_MEDIA_ID);
            notifyDataSetChanged();
        }
    }

    public long getMediaPos(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54009, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54009, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        }
        // Returns the index of the first match as a long, or -1 when the list is null, empty or
        // lacks the id.
        if (mItems != null && mItems.size() > 0) {
            return mItems.indexOf(mediaId);
        }
        return -1;
    }

    public List<Long> getData() {
        return mItems;
    }

    public long getMediaId(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54010, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54010, new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        }
        // Positions outside the list, or a null list, give -1. The trailing marker position
        // returns the marker value itself.
        if (position >= 0 && mItems != null && position < mItems.size()) {
            return mItems.get(position);
        }
        return -1;
    }

    public Fragment getFragment(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54011, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54011, new Class[]{Integer.TYPE}, Fragment.class);
        }
        // Looks up the fragment by the tag built from its item id. Returns null when no fragment
        // with that tag has been added.
        String tag = makeFragmentName(mViewPager.getId(), (int) getItemId(position));
        return mFragmentManager.findFragmentByTag(tag);
    }

}
