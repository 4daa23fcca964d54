/*
 * Supplies the pages of a swipeable media detail pager, with one TikTokDetailFragment for each
 * media id in a list of Long ids. Callers load or extend that list with setData, addData,
 * insertPre, replaceDataItem and the retry helpers, and when these change it they call
 * notifyDataSetChanged, after which the pager asks getItemPosition which live fragments to keep.
 * getItem builds each fragment from the DetailParams given to the constructor plus the id at its
 * position, and records it in a position map that getFragment reads. setPrimaryItem and
 * replaceDataItem leave state that getItemPosition reads, and finishUpdate clears the replace
 * state afterwards.
 */
package com.ss.android.ugc.detail.detail.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.TTDetailCallback;
import com.ss.android.ugc.detail.detail.model.DetailInitDataEntity;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TikTokDetailPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "DetailPagerAdapter";
    /**
     * Static hook passed to every PatchProxy guard below: each method first asks
     * PatchProxy.isSupport and, when it reports a replacement, returns accessDispatch's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ordered media ids, one page per entry; this is the caller's list object itself, so removals
     * and retry markers added here also show in the caller's list. It may end with
     * DetailHelper.INVALID_MEDIA_ID as a retry page.
     */
    private List<Long> mItems;
    /**
     * Id being swapped out by replaceDataItem; -1 when no replace refresh is running.
     */
    private long mOldItemId = -1;
    /**
     * True from replaceDataItem until the next finishUpdate, and switches getItemPosition to its
     * replace rule.
     */
    private boolean mIsReplaceRefreshing = false;
    private final DetailParams mDetailParams;
    /**
     * Fragments made by getItem, keyed by pager position and dropped in destroyItem; getFragment
     * reads it.
     */
    private HashMap<Integer, Fragment> mPageReferenceMap =
            new HashMap<Integer, Fragment>();


    public TikTokDetailPagerAdapter(FragmentManager fm,
                                    ViewPager viewPager,
                                    TikTokDetailActivity tikTokDetailActivity,
                                    final DetailParams detailParams) {
        super(fm);
        // Only the FragmentManager and these params are kept; the params are read again on each
        // getItem call.
        this.mDetailParams = detailParams;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 54040, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 54040, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else {
            // The base class returns the fragment it already holds for this position or calls
            // getItem to make one. The position is set on each call, so a reused fragment also
            // learns its new index after the list shifts.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof TikTokDetailFragment) {
                ((TikTokDetailFragment) fragment).setPosition(position);
            }
            return fragment;
        }
    }


    @Override
    public Fragment getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 54041, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 54041, new Class[]{Integer.TYPE}, Fragment.class);
        } else {
            // Each page gets its own bundle and entity: the shared DetailParams fields plus the
            // media id at this position, which must lie within mItems.
            Bundle bundle = new Bundle();
            DetailInitDataEntity entity = new DetailInitDataEntity();
            entity.setOpenUrl(mDetailParams.getOpenUrl());
            entity.setHotsoonSubTabName(mDetailParams.getSubTabName());
            entity.setShowCommentType(mDetailParams.getShowComment());
            entity.setOnHotsoonTab(mDetailParams.isOnHotsoonTab());
            entity.setMediaId(mItems.get(position));
            entity.setDetailType(mDetailParams.getDetailType());
            bundle.putSerializable(DetailInitDataEntity.Companion.getDETAIL_INIT_DATA(), entity);
            TikTokDetailFragment fragment = TikTokDetailFragment.newInstance(bundle);
            // Recorded so getFragment can find the page later; destroyItem removes it again.
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 54042, new Class[]{Object.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 54042, new Class[]{Object.class}, Integer.TYPE);
        } else {
            // In PagerAdapter, POSITION_UNCHANGED is -1 and POSITION_NONE is -2; NONE makes the
            // pager destroy that fragment and ask getItem for a new one.
            if (object != null && object instanceof TikTokDetailFragment) {
                if (mIsReplaceRefreshing) {
                    // Only the page showing the replaced id is rebuilt. Example: ids [10,20,30],
                    // replaceDataItem(25, 20) gives [10,25,30]; the fragment with media id 20 gets
                    // -2 and is rebuilt at index 1 with id 25, while the fragments for 10 and 30
                    // get -1 and stay.
                    return ((TikTokDetailFragment) object).getMediaId() == mOldItemId ? -2 : -1;
                } else {
                    TikTokDetailFragment detailFragment = (TikTokDetailFragment) object;
                    // Outside a replace, only the current primary fragment still showing the
                    // primary id is kept; every other object gets POSITION_NONE, so each
                    // notifyDataSetChanged rebuilds the neighbouring pages.
                    if (mCurrentItem == object
                            && detailFragment.getMediaId() == mPrimaryItemId) {
                        return POSITION_UNCHANGED;
                    }
                }

            }
            return POSITION_NONE;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 54043, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 54043, new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            // The pager runs its getItemPosition pass before finishUpdate, so clearing the flag
            // here, after super, ends replace mode only once that pass has used it.
            super.finishUpdate(container);
            if (mIsReplaceRefreshing) {
                mIsReplaceRefreshing = false;
                mOldItemId = -1;
            }
        }
    }

    /**
     * Fragment last passed to setPrimaryItem, compared by identity in getItemPosition.
     */
    private Fragment mCurrentItem = null;
    /**
     * Media id of the primary page, or -1.
     */
    private long mPrimaryItemId = -1;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 54044, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 54044, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            super.setPrimaryItem(container, position, object);
            Fragment fragment = (Fragment) object;
            if (fragment != mCurrentItem) {
                mCurrentItem = fragment;
            }
            // Non-detail pages and ids of zero or below are stored as -1.
            mPrimaryItemId = object instanceof TikTokDetailFragment ?
                    (((TikTokDetailFragment) object).getMediaId() > 0 ? ((TikTokDetailFragment) object).getMediaId() : -1) : -1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 54045, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 54045, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            super.destroyItem(container, position, object);
            // Keeps the map to positions that still have a live fragment.
            mPageReferenceMap.remove(position);
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54046, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54046, new Class[0], Integer.TYPE);
        } else {
            // Zero until a list has been set.
            return mItems != null ? mItems.size() : 0;
        }
    }

    /**
     * A null or empty list is ignored and the current pages stay.
     */
    public void setData(final List<Long> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 54047, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 54047, new Class[]{List.class}, Void.TYPE);
        } else if (ids != null && !ids.isEmpty()) {
            this.mItems = ids;
            notifyDataSetChanged();
        }
    }

    public void setData(final List<Long> ids, final boolean addRetry) {
        if (PatchProxy.isSupport(new Object[]{ids, new Byte(addRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54048, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids, new Byte(addRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54048, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        } else if (ids != null && !ids.isEmpty()) {
            mItems = ids;
            // Strips every retry marker, then adds a single one at the end when addRetry is set.
            // Example: [4, INVALID, 5] with addRetry gives [4, 5, INVALID]. The caller's list must
            // allow removal and adding for this.
            if (mItems.contains(DetailHelper.INVALID_MEDIA_ID)) {
                Iterator<Long> iterator = mItems.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() == DetailHelper.INVALID_MEDIA_ID) {
                        iterator.remove();
                    }
                }
            }
            if (addRetry) {
                mItems.add(Long.valueOf(DetailHelper.INVALID_MEDIA_ID));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54049, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54049, new Class[0], Void.TYPE);
        } else {
            if (Logger.debug()) {
                Logger.d(TAG, "notifyDataSetChanged");
            }
            super.notifyDataSetChanged();
        }
    }

    public void replaceDataItem(Long newId, Long oldId) {
        if (PatchProxy.isSupport(new Object[]{newId, oldId}, this, changeQuickRedirect, false, 54050, new Class[]{Long.class, Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newId, oldId}, this, changeQuickRedirect, false, 54050, new Class[]{Long.class, Long.class}, Void.TYPE);
        } else if (newId != null && newId >= 0 && oldId != null && oldId >= 0) {
            // Both ids must be non-null and at least zero; if the old id is not in the list,
            // nothing changes and no refresh happens.
            int oldIndex = mItems.indexOf(oldId);
            if (oldIndex < 0) {
                return;
            }
            mItems.set(oldIndex, newId);
            // Order matters: the old id and flag must be set before notifyDataSetChanged, because
            // getItemPosition reads them during that call.
            mOldItemId = oldId;
            mIsReplaceRefreshing = true;
            notifyDataSetChanged();
        }
    }

    public void removeInvalidId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54051, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54051, new Class[0], Void.TYPE);
        } else {
            // The remove(Object) overload removes only the first marker. The refresh runs even
            // when no marker was present. mItems must already be set.
            if (mItems.contains(DetailHelper.INVALID_MEDIA_ID)) {
                mItems.remove(Long.valueOf(DetailHelper.INVALID_MEDIA_ID));
            }
            notifyDataSetChanged();
        }
    }

    public synchronized void insertPre(List<Long> ids, int curPos, TTDetailCallback callback) {
        if (PatchProxy.isSupport(new Object[]{ids, curPos, callback}, this, changeQuickRedirect, false, 54052, new Class[]{List.class, Integer.TYPE, TTDetailCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids, curPos, callback}, this, changeQuickRedirect, false, 54052, new Class[]{List.class, Integer.TYPE, TTDetailCallback.class}, Void.TYPE);
        } else {
            // With no list yet, ids becomes the list as is, and the callback is not called.
            if (mItems == null) {
                mItems = ids;
            } else {
                // Ids already in the list are taken out first; remove(Long) uses the Object
                // overload, so it removes the first equal entry, not an index.
                Iterator<Long> idIterator = ids.iterator();

                while (idIterator.hasNext()) {
                    Long id = idIterator.next();
                    if (mItems.contains(id)) {
                        mItems.remove(id);
                    }
                }

                // fill the slots before curPos from the end of ids backwards
                for (int x = curPos - 1, index = ids.size() - 1; index >= 0 && x >= 0; --x, --index) {
                    mItems.set(x, ids.get(index));
                }

                // Example: list [5,6,7,8], ids [1,2], curPos 2: the loop writes 2 into slot 1 and
                // 1 into slot 0, giving [1,2,7,8], and the callback gets 2 − 2 = 0. When ids is
                // longer than curPos, only its last curPos entries are written and the index is
                // clamped to 0.
                int currentItem = curPos - ids.size() >= 0 ? curPos - ids.size() : 0;
                if (callback != null) {
                    callback.callback(currentItem);
                }
            }

            this.notifyDataSetChanged();
        }
    }

    public synchronized void addData(List<Long> ids, boolean addRetry) {
        if (PatchProxy.isSupport(new Object[]{ids, new Byte(addRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54053, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids, new Byte(addRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54053, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        } else if (ids != null && ids.size() > 0) {
            // Old retry markers go first so that the new ids are appended after the real items.
            if (mItems != null && mItems.contains(DetailHelper.INVALID_MEDIA_ID)) {
                Iterator<Long> iterator = mItems.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() == DetailHelper.INVALID_MEDIA_ID) {
                        iterator.remove();
                    }
                }
            }
            if (mItems == null) {
                mItems = ids;
            } else {
                // Ids already present are moved to the end. Example: [1,2,INVALID] plus [2,3] with
                // addRetry becomes [1,2], then [1], then [1,2,3], then [1,2,3,INVALID].
                for (Long id : ids) {
                    if (mItems.contains(id)) {
                        mItems.remove(id);
                    }
                }
                mItems.addAll(ids);
            }
            if (addRetry) {
                mItems.add(Long.valueOf(DetailHelper.INVALID_MEDIA_ID));
            }
            notifyDataSetChanged();
        }
    }

    public void addRetryData(boolean addRetry) {
        if (PatchProxy.isSupport(new Object[]{new Byte(addRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54054, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(addRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54054, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (addRetry) {
            // Ensures exactly one retry marker, at the end; mItems must already be set by setData,
            // addData or insertPre. When addRetry is false, nothing happens.
            if (mItems.contains(DetailHelper.INVALID_MEDIA_ID)) {
                Iterator<Long> iterator = mItems.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() == DetailHelper.INVALID_MEDIA_ID) {
                        iterator.remove();
                    }
                }
            }
            mItems.add(Long.valueOf(DetailHelper.INVALID_MEDIA_ID));
            notifyDataSetChanged();
        }
    }

    public long getMediaPos(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54055, new Class[]{Long.TYPE}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54055, new Class[]{Long.TYPE}, Long.TYPE);
        } else {
            // Returns -1 when there is no list, the list is empty, or the id is absent.
            return mItems != null && mItems.size() > 0 ? (long) mItems.indexOf(mediaId) : -1;
        }
    }

    public List<Long> getData() {
        // Returns the live list itself, so changes made by the caller change the pages without a
        // refresh.
        return mItems;
    }

    public long getMediaId(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54056, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54056, new Class[]{Integer.TYPE}, Long.TYPE);
        } else {
            // Returns -1 for an index outside the list or when no list is set.
            return position >= 0 && mItems != null && position < mItems.size() ? mItems.get(position) : -1;
        }
    }

    public Fragment getFragment(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 54057, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 54057, new Class[]{Integer.TYPE}, Fragment.class);
        } else {
            // Returns null for positions whose fragment was never made by getItem or has since
            // been destroyed.
            if (mPageReferenceMap.containsKey(pos)) {
                return mPageReferenceMap.get(pos);
            }
            return null;
        }
    }
}
