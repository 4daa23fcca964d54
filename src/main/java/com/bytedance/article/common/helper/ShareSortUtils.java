/*
 * Keeps a saved history of which share channels the user picked and uses it to order share
 * targets, with the most recently used first. saveShare records each share by moving its integer
 * code to the end of a list. That list is written to SharedPreferences in its toString form and
 * parsed back in the constructor. videoCoverSort builds the final order: installed channels are
 * ranked by sort, and channels whose app is unavailable follow. The result is cached until
 * saveShare or updateRecordChange marks it stale. The two maps translate between ShareType values
 * and the integer codes stored in the history.
 */
package com.bytedance.article.common.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.article.common.ShareType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSortUtils {
    /**
     * Integer codes stored in the share history and used as keys in the maps below; the history is
     * saved, so changing a value changes the meaning of history saved earlier.
     */
    public static final int WEIXIN_TIMELINE = 1;
    public static final int WEIXIN = 2;
    public static final int QQ_SHARE = 3;
    public static final int QZONE_SHARE = 4;
    public static final int WEIBO_SHARE = 5;
    public static final int TOUTIAOQUAN_SHARE = 6;
    public static final int DINGDING_SHARE = 7;


    private static final String SP_NAME = "ShareSortUtils";
    /**
     * PatchProxy.isSupport checks this at the top of each guarded method; when it reports a
     * redirect, the method returns what PatchProxy.accessDispatch gives instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ShareSortUtils mInstance;
    private final String SP_KEY = "share_sort";

    /**
     * Created on the first saveShare call that passes the AbSettings check, then reused for every
     * later save.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Share codes ordered by last use, oldest first and newest last; saveShare keeps each code at
     * most once by moving an existing code to the end instead of adding it again. Null when the
     * stored string could not be parsed, and then nothing more is recorded.
     */
    private List<Integer> mRecordShares;
    private boolean mRecordChange = false; // 是否需要重新排序。默认为false，当有安装软件或卸载软件的情况下，需要改成true
    /**
     * Cached result of videoCoverSort; null until first computed, and rebuilt whenever
     * mRecordChange is set.
     */
    private List<ShareType> mSortResultTypes; // 排序好的结果
    private Map<ShareType, Integer> mShareTypeToInt;
    private SparseArray<ShareType> mIntToShareType;
    /**
     * Same mapping as mIntToShareType limited to codes 1 to 5, leaving out DINGDING_SHARE and
     * TOUTIAOQUAN_SHARE; read by getVideoControllerShareType.
     */
    private SparseArray<ShareType.Share> mVideoControllerShareMap;

    private ShareSortUtils() {
        this.mShareTypeToInt = new HashMap<>();
        this.mIntToShareType = new SparseArray<>();
        this.mVideoControllerShareMap = new SparseArray<>();

        this.mShareTypeToInt.put(ShareType.Share.WX_TIMELINE, WEIXIN_TIMELINE);
        this.mShareTypeToInt.put(ShareType.Share.WX, WEIXIN);
        this.mShareTypeToInt.put(ShareType.Share.QQ, QQ_SHARE);
        this.mShareTypeToInt.put(ShareType.Share.QZONE, QZONE_SHARE);
        this.mShareTypeToInt.put(ShareType.Share.WEIBO_XL, WEIBO_SHARE);
        this.mShareTypeToInt.put(ShareType.Share.DINGDING, DINGDING_SHARE);
        this.mShareTypeToInt.put(ShareType.Feature.TOUTIAOQUAN, TOUTIAOQUAN_SHARE);

        this.mIntToShareType.put(WEIXIN_TIMELINE, ShareType.Share.WX_TIMELINE);
        this.mIntToShareType.put(WEIXIN, ShareType.Share.WX);
        this.mIntToShareType.put(QQ_SHARE, ShareType.Share.QQ);
        this.mIntToShareType.put(QZONE_SHARE, ShareType.Share.QZONE);
        this.mIntToShareType.put(WEIBO_SHARE, ShareType.Share.WEIBO_XL);
        this.mIntToShareType.put(DINGDING_SHARE, ShareType.Share.DINGDING);
        this.mIntToShareType.put(TOUTIAOQUAN_SHARE, ShareType.Feature.TOUTIAOQUAN);

        this.mVideoControllerShareMap.put(WEIXIN_TIMELINE, ShareType.Share.WX_TIMELINE);
        this.mVideoControllerShareMap.put(WEIXIN, ShareType.Share.WX);
        this.mVideoControllerShareMap.put(QQ_SHARE, ShareType.Share.QQ);
        this.mVideoControllerShareMap.put(QZONE_SHARE, ShareType.Share.QZONE);
        this.mVideoControllerShareMap.put(WEIBO_SHARE, ShareType.Share.WEIBO_XL);

        // Restores history saved by saveShare; a missing or empty value starts an empty list,
        // while a value parseString cannot read leaves mRecordShares null.
        String listStr = SharedPrefHelper.getInstance().getSp(SP_NAME).getString(SP_KEY, "");
        if (!TextUtils.isEmpty(listStr)) {
            mRecordShares = parseString(listStr);
        } else {
            mRecordShares = new ArrayList<Integer>();
        }
    }

    public static ShareSortUtils getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 834, new Class[0], ShareSortUtils.class)) {
            return (ShareSortUtils) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 834, new Class[0], ShareSortUtils.class);
        }
        // Created on first call, which is also when the saved history is loaded from
        // SharedPreferences.
        if (null == mInstance)
            mInstance = new ShareSortUtils();
        return mInstance;
    }

    /**
     * 第一次安装应用，App没有分享的记录
     */
    private boolean isNoShareRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 835, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 835, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mRecordShares == null || mRecordShares.isEmpty();
    }

    /**
     * 获取每次分享的记录，存起来，用于分享排序
     */
    public void saveShare(ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{shareType}, this, changeQuickRedirect, false, 836, new Class[]{ShareType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType}, this, changeQuickRedirect, false, 836, new Class[]{ShareType.class}, Void.TYPE);
            return;
        }
        if (!AppData.inst().getAbSettings().isShareIndividuation()) { // AbSetting没有使能分享个性化，直接返回
            return;
        }
        if (mEditor == null) {
            mEditor = SharedPrefHelper.getInstance().getEditor(SP_NAME);
        }

        // Only types present in mShareTypeToInt are recorded; any other type, or null, gives no
        // code and is ignored.
        Integer pos = mShareTypeToInt.get(shareType);
        if (pos == null) {
            return;
        }
        //如果微信不支持 不保存微信和微信朋友圈
        if ((pos == WEIXIN || pos == WEIXIN_TIMELINE) && !ShareSupportUtils.isSupportWeixin()) {
            return;
        }

        //如果qq不支持 不保存qq和qzone
        if ((pos == QQ_SHARE || pos == QZONE_SHARE) && !ShareSupportUtils.isSupportQQ()) {
            return;
        }

        // Weibo shares are likewise dropped while Weibo is not available.
        if (pos == WEIBO_SHARE && !ShareSupportUtils.isSupportSinaWeibo())
            return;
        if (mRecordShares != null) {
            // Moving the code to the end keeps the list ordered by last use: with history [2, 1],
            // sharing WX (code 2) gives [1, 2].
            if (!mRecordShares.contains(pos)) {
                mRecordShares.add(pos);
            } else {
                // Passing an Integer object selects List.remove(Object), so the value pos is
                // removed rather than the element at index pos.
                mRecordShares.remove(new Integer(pos));
                mRecordShares.add(pos);
            }

            // Saves the list in toString form, such as "[1, 2]", which parseString reads back;
            // commit writes synchronously. Setting mRecordChange makes the next videoCoverSort
            // rebuild its order.
            mEditor.putString(SP_KEY, mRecordShares.toString()).commit();
            mRecordChange = true;
        }
    }

    /**
     * Puts codes from list that appear in the history first, newest share first, then the rest in
     * their original order; history codes missing from list are skipped. With history [2, 5, 1]
     * and list [1, 2, 3, 4, 5] the result is [1, 5, 2, 3, 4]. With no history the input list
     * itself is returned. Otherwise a new list is built, empty for a null or empty input, and null
     * entries are dropped.
     */
    public List<Integer> sort(List<Integer> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 837, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 837, new Class[]{List.class}, List.class);
        } else if (isNoShareRecord()) {
            return list;
        } else {
            List<Integer> result = new ArrayList();
            if (list == null || list.size() == 0) {
                return result;
            }
            if (mRecordShares != null) {
                Integer in;
                int i;
                // Walks the history backwards because the newest share is stored last.
                for (i = mRecordShares.size() - 1; i >= 0; i--) {
                    in = mRecordShares.get(i);
                    if (in != null && list.contains(in)) {
                        result.add(in);
                    }
                }
                int len = list.size();
                for (i = 0; i < len; i++) {
                    in = list.get(i);
                    // The contains check stops codes already placed from the history being added a
                    // second time.
                    if (in != null && !result.contains(in)) {
                        result.add(in);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Types whose app is usable right now, read from ShareSupportUtils at call time; WeChat and QQ
     * each add two entries, Weibo one.
     */
    public List<ShareType> getInstallShareType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 838, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 838, new Class[0], List.class);
        }
        List<ShareType> installShare = new ArrayList<>();
        if (ShareSupportUtils.isSupportWeixin()) {
            installShare.add(ShareType.Share.WX_TIMELINE);
            installShare.add(ShareType.Share.WX);
        }
        if (ShareSupportUtils.isSupportQQ()) {
            installShare.add(ShareType.Share.QQ);
            installShare.add(ShareType.Share.QZONE);
        }
        if (ShareSupportUtils.isSupportSinaWeibo()) {
            installShare.add(ShareType.Share.WEIBO_XL);
        }

        return installShare;
    }

    /**
     * Mirror of getInstallShareType: if the flags do not change between the two calls, each of the
     * three checks puts its types in exactly one of the two lists, so together they hold five
     * entries.
     */
    public List<ShareType> getUnInstallShareType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 839, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 839, new Class[0], List.class);
        }
        List<ShareType> UninstallShare = new ArrayList<>();
        if (!ShareSupportUtils.isSupportWeixin()) {
            UninstallShare.add(ShareType.Share.WX_TIMELINE);
            UninstallShare.add(ShareType.Share.WX);
        }
        if (!ShareSupportUtils.isSupportQQ()) {
            UninstallShare.add(ShareType.Share.QQ);
            UninstallShare.add(ShareType.Share.QZONE);
        }
        if (!ShareSupportUtils.isSupportSinaWeibo()) {
            UninstallShare.add(ShareType.Share.WEIBO_XL);
        }

        return UninstallShare;
    }

    // 对已经安装软件进行排序
    private List<ShareType> sortShareType(List<ShareType> installShare) {
        if (PatchProxy.isSupport(new Object[]{installShare}, this, changeQuickRedirect, false, 840, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{installShare}, this, changeQuickRedirect, false, 840, new Class[]{List.class}, List.class);
        }
        // Converts to codes so sort can apply the history, then maps the ordered codes back to
        // ShareType values.
        List<Integer> installIntegers = shareTypeToInt(installShare);
        List<Integer> installIntegersSorted = sort(installIntegers);
        return intToShareType(installIntegersSorted);
    }
    // 分享列表没有安装的排在后面
    private List<ShareType> mergeShareTypes(List<ShareType> installSort, List<ShareType> unInstallShare) {
        if (PatchProxy.isSupport(new Object[]{installSort, unInstallShare}, this, changeQuickRedirect, false, 841, new Class[]{List.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{installSort, unInstallShare}, this, changeQuickRedirect, false, 841, new Class[]{List.class, List.class}, List.class);
        }
        List<ShareType> result = new ArrayList<>();
        // Null or empty inputs are skipped, so the result is never null.
        if (installSort != null && installSort.size() > 0)
            result.addAll(installSort);
        if (unInstallShare != null && unInstallShare.size() > 0)
            result.addAll(unInstallShare);
        return result;
    }

    // 将SHareType转成int
    private List<Integer> shareTypeToInt(List<ShareType> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 842, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 842, new Class[]{List.class}, List.class);
        }
        List<Integer> ret = new ArrayList<>();
        if (list == null || list.size() == 0) return ret;

        for (ShareType item : list) {
            if (item == null) continue;
            // A type with no code adds a null entry, which sort and intToShareType later skip.
            ret.add(mShareTypeToInt.get(item));
        }
        return ret;
    }

    // 将int转成ShareType
    private List<ShareType> intToShareType(List<Integer> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 843, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 843, new Class[]{List.class}, List.class);
        }
        List<ShareType> ret = new ArrayList<>();
        if (list == null || list.size() == 0) return ret;

        for (Integer item : list) {
            if (item == null) continue;
            // SparseArray.get returns null for an unknown code, so such a code yields a null entry
            // here.
            ret.add(mIntToShareType.get(item));
        }
        return ret;
    }

    // 当收到安装软件或卸载软件时，需要进行排序
    public void updateRecordChange() {
        // Called by the ShareSupportUtils receiver when a tracked app is installed or removed, so
        // the next videoCoverSort rebuilds.
        mRecordChange = true;
    }

    // 当卸载或安装软件时，需要重新排序
    public List<ShareType> videoCoverSort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 844, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 844, new Class[0], List.class);
        }
        // Rebuilds only on first use or after a recorded share or package change; otherwise the
        // same cached list instance is returned on each call.
        if (mSortResultTypes == null || mRecordChange) {
            // getInstance() returns this same singleton, so these calls act on the current object.
            List<ShareType> installShare = getInstance().getInstallShareType();
            List<ShareType> UninstallShare = getInstance().getUnInstallShareType();
            List<ShareType> installShareSorted = getInstance().sortShareType(installShare);
            mSortResultTypes = getInstance().mergeShareTypes(installShareSorted, UninstallShare);
            // 只保留前四个分享项
            if (mSortResultTypes.size() == 5) {
                mSortResultTypes.remove(4);
            }
            mRecordChange = false; // 重新排序完成,变化标示清零
        }
        return mSortResultTypes;
    }


    /**
     * Returns the same cached order as videoCoverSort.
     */
    public List<ShareType> videoDetailSort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 845, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 845, new Class[0], List.class);
        }
        return videoCoverSort();
    }

    private List<Integer> parseString(String shareSort) {
        if (PatchProxy.isSupport(new Object[]{shareSort}, this, changeQuickRedirect, false, 846, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{shareSort}, this, changeQuickRedirect, false, 846, new Class[]{String.class}, List.class);
        }
        try {
            // Strips the brackets of List.toString output and splits on commas: "[3, 1]" becomes
            // "3, 1", and its trimmed parts give 3 and 1.
            String[] str = shareSort.substring(1, shareSort.length() - 1).split(",");
            List<Integer> list = new ArrayList<>();

            int len = str.length;
            for (int i = 0; i < len; i++) {
                list.add(Integer.valueOf(str[i].trim()));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public ShareType.Share getVideoControllerShareType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 847, new Class[]{Integer.TYPE}, ShareType.Share.class)) {
            return (ShareType.Share) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 847, new Class[]{Integer.TYPE}, ShareType.Share.class);
        } else {
            // Codes 1 to 5 map to the five channels; any other position returns null.
            return mVideoControllerShareMap.get(position);
        }
    }
}
