/*
 * Turns a list of CategoryItem entries into ViewPager pages, one fragment per category. getItem
 * picks the fragment class from the item's articleType and categoryName and puts the category's
 * details in its arguments bundle. getItemId, makeFragmentTag and getItemPosition all key on
 * categoryName, so a category keeps the same id, tag and fragment when the list is reordered.
 * setPrimaryItem records the visible page in a weak reference, tells the old and new pages and the
 * Callback when it changes, and sets the new page's enter context. isPrimaryPage and
 * getPrimaryPage read that record.
 */
package com.ss.android.article.base.feature.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.category.activity.CategoryBrowserFragment;
import com.ss.android.article.base.feature.category.activity.CategoryTabStrip;
import com.ss.android.article.base.feature.feed.IArticleRecentFragment;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.subscribe.activity.EntrySubscribeFragment;
import com.ss.android.common.app.FragmentPagerAdapter;
import com.ss.android.common.app.UIScreenContext;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.lite.huoshan.page.ArticleHuoshanFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateAdapter extends FragmentPagerAdapter implements
        CategoryTabStrip.CategoryTabAdapter {

    public static final String TAG = "CateAdapter";

    private ViewPager mPager;
    private Callback mCallback;
    private List<CategoryItem> mList;
    private AppData mAppData;
    private boolean mOnVideoTab;
    private Field mCurTransactionField = null;

    public CateAdapter(FragmentManager fm, List<CategoryItem> list, ViewPager pager,
            Callback callback, boolean onVideoTab) {
        super(fm);
        mList = list;
        mAppData = AppData.inst();
        mPager = pager;
        mCallback = callback;
        mOnVideoTab = onVideoTab;

        // If the lookup fails, it is only logged and mCurTransactionField stays null, so
        // construction never fails here.
        try {
            // look up the base adapter's pending transaction field by reflection
            mCurTransactionField = FragmentPagerAdapter.class.getDeclaredField("mCurTransaction");
            mCurTransactionField.setAccessible(true);
        } catch (Exception e) {
            Logger.w(TAG, "get mCurTransaction Field exception: " + e);
        }
    }

    @Override
    public int getCount() {
        // The count reads the shared list directly, so any change to that list changes the page
        // count at once.
        return mList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when no branch matches, for example a type 5 item with an empty web_url or
        // an articleType not handled below.
        CategoryItem categoryItem = mList.get(position);
        Bundle bundle = new Bundle();

        Fragment fragment = null;
        Logger.v(TAG, "getItem " + categoryItem.categoryName);

        bundle.putString("category", categoryItem.categoryName);
        bundle.putInt("category_article_type", categoryItem.articleType);
        bundle.putString("category_id", categoryItem.categoryId);
        try {
            // A concernId that is not a number throws NumberFormatException, which is swallowed,
            // so concern_id is simply left out of the bundle.
            bundle.putLong("concern_id", Long.valueOf(categoryItem.concernId));
        } catch (NumberFormatException e) {
        }

        if (mOnVideoTab) {
            bundle.putBoolean("on_video_tab", true);
        }

        // Within type 4, the three exact names are tested before the contains check.
        // "ugc_video_fake" contains "ugc_video" and would otherwise be sent to the hotsoon-tab
        // branch.
        if (categoryItem.articleType == 4) {
            if ("question_and_answer".equals(categoryItem.categoryName)) {
                bundle.putInt("wenda_refer_type", 0);
            }
            if("got_talent".equals(categoryItem.categoryName)||
                    "hotsoon_video".equals(categoryItem.categoryName)||
                        "ugc_video_fake".equals(categoryItem.categoryName)){
                fragment = new ArticleHuoshanFragment();
                bundle.putBoolean("on_hotsoon_video_tab", false);
            }else if(categoryItem.categoryName.contains("ugc_video")){
                if(Logger.debug()) Logger.v(TAG, "item.categoryName = " + categoryItem.categoryName);
                fragment = new ArticleHuoshanFragment();
                bundle.putString("category", categoryItem.categoryName);
                bundle.putBoolean("on_hotsoon_video_tab", true);
                bundle.putString("hotsoon_sub_tab", categoryItem.screenName);
                // Writes concern_id again through MiscUtils.parseLong, with 0 passed as the
                // default.
                bundle.putLong("concern_id", MiscUtils.parseLong(categoryItem.concernId, 0));
            }else {
                fragment = new ArticleRecentFragment();
            }

        } else if (categoryItem.articleType == 3) {
            fragment = new ArticleRecentFragment();

        } else if (categoryItem.articleType == 1) {
            fragment = new ArticleRecentFragment();
        } else if (categoryItem.categoryName.equals("subscription")) {
            fragment = new EntrySubscribeFragment();

        } else if (categoryItem.articleType == 5) {
            // A web page is created only when web_url is non-empty; otherwise fragment stays null.
            if (!StringUtils.isEmpty(categoryItem.web_url)) {
                // The value is 0 when night mode is toggled and 1 otherwise. For "page?a=1" by day
                // the result is "page?a=1&tt_daymode=1", and for "page" at night it is
                // "page?tt_daymode=0".
                int mode = mAppData.isNightModeToggled() ? 0 : 1;
                String webUrl = categoryItem.web_url;
                StringBuilder sb = new StringBuilder(webUrl);
                // The test is indexOf > 0, so a '?' at index 0 is treated as no query, and "?" is
                // appended again.
                if (webUrl != null && webUrl.indexOf('?') > 0) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                sb.append("tt_daymode=");
                sb.append(mode);
                webUrl = sb.toString();

                boolean supportJs = categoryItem.supportJs();
                // Force enable js in World-Cup's website
                if ("worldcup_subject".equals(categoryItem.categoryName)) {
                    supportJs = true;
                    // Force enable js in Video's website
                } else if ("video".equals(categoryItem.categoryName)) {
                    supportJs = true;
                }

                bundle.putBoolean("support_js", supportJs);
                bundle.putString("bundle_url", webUrl);
                // Default allow pull refresh
                bundle.putBoolean("enable_pull_refresh", true);
                // Disable hardware acceleration on MIUI with SDK 16 or lower.
                if (ToolUtils.isMiui() && Build.VERSION.SDK_INT <= 16) {
                    bundle.putBoolean("bundle_no_hw_acceleration", true);
                } else {
                    bundle.putBoolean("bundle_no_hw_acceleration", false);
                }
                // Day/night styling is requested only for pages without JS, so the two forced
                // names above never get it.
                bundle.putBoolean("bundle_use_day_night", !supportJs);
                fragment = new CategoryBrowserFragment();
            }
        } else if (categoryItem.articleType == 8) {
            if(Logger.debug()) Logger.v(TAG, "item.articleType == CategoryItem.TYPE_SHORT_VIDEO" );
            // Type 8 items always go to the hotsoon tab, with the same arguments as the ugc_video
            // case of type 4.
            fragment = new ArticleHuoshanFragment();
            bundle.putString("category", categoryItem.categoryName);
            bundle.putBoolean("on_hotsoon_video_tab", true);
            bundle.putString("hotsoon_sub_tab", categoryItem.screenName);
            bundle.putLong("concern_id", MiscUtils.parseLong(categoryItem.concernId, 0));
        }

        // Arguments are attached only when a fragment was created; otherwise null is returned with
        // the bundle discarded.
        if (fragment != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * Also removes the destroyed fragment in the pending transaction.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After the base class destroys the item, the fragment is also removed from the pending
        // transaction if there is one. Exceptions are logged so that destroying a page cannot
        // abort paging.
        super.destroyItem(container, position, object);
        if (object instanceof Fragment) {
            try {
                final Fragment f = (Fragment) object;
                if (mCurTransaction != null) {
                    mCurTransaction.remove(f);
                }
            } catch (Exception e) {
                Logger.w(TAG, "destroyItem remove fragment exception: " + e);
            }
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // The fragment is looked up by category name, so it moves with its category when the list
        // is reordered, and the first match wins. POSITION_NONE is returned for a
        // non-IMainTabFragment, an empty category, or a category no longer in the list.
        if (object instanceof IMainTabFragment) {
            String category = ((IMainTabFragment) object).getCategory();
            if (!StringUtils.isEmpty(category)) {
                int i = 0;
                for (CategoryItem item : mList) {
                    if (category.equals(item.categoryName)) {
                        return i;
                    }
                    i++;
                }
            }
        }
        return POSITION_NONE;
    }

    /**
     * Starts at 1 because id 0 is reserved for "__all__".
     */
    private int mLastId = 1;

    /**
     * Maps each category name to the id it was first given. Entries are never removed, so a name
     * keeps its id for the adapter's lifetime.
     */
    private HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

    @Override
    public long getItemId(int position) {
        // Ids are handed out in the order positions are first asked for. For [__all__, news, tech]
        // queried in order they are 0, 1, 2, and after reordering to [tech, __all__, news] they
        // are 2, 0, 1. An out-of-range position returns the position itself.
        if (position >= 0 && position < mList.size()) {
            CategoryItem item = mList.get(position);
            if ("__all__".equals(item.categoryName)) {
                return 0;
            }
            Integer id = mIdMap.get(item.categoryName);
            if (id != null) {
                return id;
            }
            id = mLastId;
            mIdMap.put(item.categoryName, id);
            mLastId++;
            return id;
        }
        return position;
    }

    /**
     * Builds a readable fragment tag from the category name.
     */
    @Override
    public String makeFragmentTag(int position) {
        // A category named "news" gets the tag "cate_news" wherever it sits; out-of-range
        // positions fall back to the base tag.
        if (position >= 0 && position < mList.size()) {
            return "cate_" + mList.get(position).categoryName;
        }
        return super.makeFragmentTag(position);
    }

    public Fragment getFragment(int position) {
        // The tag comes from makeFragmentName with the pager id and position; findFragmentByTag
        // returns null when no fragment carries it.
        final String tag = makeFragmentName(mPager.getId(), position);
        return mFragmentManager.findFragmentByTag(tag);
    }

    /**
     * Holds the last position passed to setPrimaryItem and is -1 before the first call.
     * mPrimaryItemRef is weak, so this record does not keep a removed page alive.
     */
    int mPrimaryPosition = -1;
    WeakReference<Object> mPrimaryItemRef;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this repeatedly for the same page, so a change is detected by comparing
        // identity with the weakly held page. If that page has been collected, primary is null and
        // no unset call is made.
        if (mPrimaryPosition != position) {
            Logger.v(TAG, "setPrimaryItem " + position);
        }
        mPrimaryPosition = position;
        Object primary = null;
        if (object != null) {
            if (mPrimaryItemRef != null) {
                primary = mPrimaryItemRef.get();
            }
            if (primary != object) {
                if (primary instanceof IMainTabFragment) {
                    ((IMainTabFragment) primary).onUnsetAsPrimaryPage(2);
                }
            }
            // On a change the old page is unset before the Callback hears of it, and the new page
            // is recorded before it is told it is primary.
            if (primary != object) {
                if (mCallback != null) {
                    mCallback.onSwitchCategory(position);
                }
                mPrimaryItemRef = new WeakReference<Object>(object);
                if (object instanceof IMainTabFragment) {
                    ((IMainTabFragment) object).onSetAsPrimaryPage(2);
                }
            }
        } else {
            mPrimaryItemRef = null;
        }
        // The cast needs the object to be a Fragment or null. Comparing against
        // mCurrentPrimaryItem works only because super.setPrimaryItem, which updates that field,
        // runs after this block, so the enter context is set once per change.
        final Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem && fragment != null &&
                (fragment instanceof UIScreenContext) && mCallback != null) {
            final Map<String, String> enterMap = new HashMap<>();
            final int switchStyle = mCallback.getCurSwitchStyle();
            // Style 1 records a click and style 2 a flip; style 0 or any other value leaves the
            // map empty.
            if (switchStyle == 1) {
                enterMap.put("enter_type", "click");
            } else if (switchStyle == 0) {
                enterMap.clear();
            } else if (switchStyle == 2) {
                enterMap.put("enter_type", "flip");
            }
            ((UIScreenContext) fragment).setEnterContext(enterMap);
        }
        super.setPrimaryItem(container, position, object);
    }

    public boolean isPrimaryPage(IMainTabFragment fragment) {
        // The first check is identity with the recorded page. Failing that, a fragment also counts
        // as primary when it is an IArticleRecentFragment whose category equals that of the
        // pager's current item.
        boolean b = false;
        if (fragment != null) {
            if (mPrimaryItemRef != null) {
                if (fragment == mPrimaryItemRef.get()) {
                    b = true;
                }
            }
        }
        if (!b) {
            if (mPager != null) {
                if (fragment instanceof IArticleRecentFragment) {
                    String fragmentCategory = ((IArticleRecentFragment) fragment).getCategory();
                    int primaryPosition = mPager.getCurrentItem();
                    if (primaryPosition >= 0 && primaryPosition < mList.size() &&
                            fragmentCategory != null) {
                        CategoryItem item = mList.get(primaryPosition);
                        if (fragmentCategory.equals(item.categoryName)) {
                            b = true;
                        }
                    }
                }
            }
        }
        return b;
    }

    public IMainTabFragment getPrimaryPage() {
        // Returns null when nothing is recorded, the page has been collected, or it is not an
        // IMainTabFragment.
        if (mPrimaryItemRef != null) {
            Object obj = mPrimaryItemRef.get();
            if (obj instanceof IMainTabFragment) {
                return (IMainTabFragment) obj;
            }
        }
        return null;
    }

    @Override
    public String getPageTitle(int position) {
        // An out-of-range position yields an empty title.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position).getDisplayName();
        }
        return "";
    }

    @Override
    public CategoryItem getCategory(int position) {
        // An out-of-range position yields null.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * getCurSwitchStyle is read in setPrimaryItem, where 1 means click and 2 means flip.
     * onSwitchCategory is called there once per change of primary page.
     */
    public interface Callback {
        boolean switchByClick();

        int getCurSwitchStyle();

        void onSwitchCategory(int position);
    }

}
