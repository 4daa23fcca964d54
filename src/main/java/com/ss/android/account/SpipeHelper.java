/*
 * Holds the host Context, an inflater, an optional IComponent and a SpipeHelperContext callback.
 * After init() it also holds the SpipeData singleton and the array of shareable PlatformItems
 * taken from it. init drops a "qzone_sns" entry if setSkipQzone(true) was called first, and
 * getSpipe and getPlatforms return null until init has run. The static isRepeatBindAccountError
 * reads only an activity result and uses no instance state.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.common.app.IComponent;

import java.util.ArrayList;
import java.util.Arrays;

public class SpipeHelper {

    public static final int PLATFORM_ITEM_VIEW_STYLE_ICON_ONLY = 1;
    public static final int PLATFORM_ITEM_VIEW_TYLE_ICON_INDICATOR = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int sPlatformItemViewStyle;
    static final String KEY_PLATFORM = "platform";
    static final String KEY_CALLBACK_URL = "callback";
    protected SpipeData mSpipe;
    protected Context mContext;
    protected IComponent mComponent;
    protected SpipeHelperContext mHelperContext;
    LayoutInflater mInflater;
    protected PlatformItem[] mPlatforms;
    protected ArrayList<View> mItemViews = new ArrayList<>();
    protected String mLastPlatform;
    /**
     * Only init reads this flag, so changing it takes effect the next time init is called.
     */
    protected boolean mSkipQzone = false;
    boolean mApplyFilter = true;
    ColorMatrixColorFilter mGrayFilter;
    private boolean mIsPublish = false;

    public SpipeHelper(Context context, SpipeHelperContext helperContext,
                       LayoutInflater inflater) {
        // Both shorter constructors lead into the five-argument one, filling in a null component
        // and isPublish false where they are not given.
        this(context, null, helperContext, inflater);
    }

    public SpipeHelper(Context context, IComponent component, SpipeHelperContext helperContext,
                       LayoutInflater inflater) {
        this(context, component, helperContext, inflater, false);
    }

    public SpipeHelper(Context context, IComponent component, SpipeHelperContext helperContext,
                       LayoutInflater inflater, boolean isPublish) {
        mContext = context;
        mComponent = component;
        mHelperContext = helperContext;
        mInflater = inflater;

        // Saturation 0.1 keeps a tenth of the original color, so anything drawn with mGrayFilter
        // looks almost gray. A value of 0 would be fully gray and 1 unchanged.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.1f);
        mGrayFilter = new ColorMatrixColorFilter(cm);
        mIsPublish = isPublish;
    }

    public void setApplyFilter(boolean applyFilter) {
        mApplyFilter = applyFilter;
    }

    public void setSkipQzone(boolean skipQzone) {
        mSkipQzone = skipQzone;
    }

    public boolean init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32235, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32235, new Class[0], Boolean.TYPE);
        }
        mSpipe = SpipeData.instance();
        PlatformItem[] items = mSpipe.getShareablePlatforms(false);

        if (mSkipQzone) {
            ArrayList<PlatformItem> list = new ArrayList<>(Arrays.asList(items));
            // Scans from the end and stops at the first match, so only the last "qzone_sns" entry
            // is removed: [a, qzone_sns, b] becomes [a, b]. The array from SpipeData is first
            // copied into a new list, so it is not changed.
            for (int i = list.size() - 1; i >= 0; --i) {
                if ("qzone_sns".equals(list.get(i).mName)) {
                    list.remove(i);
                    break;
                }
            }
            int size = list.size();
            mPlatforms = new PlatformItem[size];
            // The remaining items keep their original order in the new array.
            mPlatforms = list.toArray(mPlatforms);
            return true;
        }

        mPlatforms = items;
        return true;
    }

    public SpipeData getSpipe() {
        return mSpipe;
    }


    public PlatformItem[] getPlatforms() {
        return mPlatforms;
    }

    public static boolean isRepeatBindAccountError(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, null, changeQuickRedirect, true, 32236, new Class[]{int.class, int.class, Intent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, null, changeQuickRedirect, true, 32236, new Class[]{int.class, int.class, Intent.class}, Boolean.TYPE);
        }
        // Returns true only for request code 1001 with a result other than OK and a data intent
        // whose "repeat_bind_error" extra is true. A cancelled result with that extra set gives
        // true, while RESULT_OK gives false whatever the extra says.
        if (requestCode != 1001) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            return false;
        }
        if (data == null) {
            return false;
        }
        return data.getBooleanExtra("repeat_bind_error", false);
    }

    /**
     * Callback supplied by the owner, extending OnAccountRefreshListener. This class only stores
     * it in mHelperContext and does not call it here.
     */
    public interface SpipeHelperContext extends OnAccountRefreshListener {
        int getPlatformItemView();

        void onItemSelectedChange();
    }
}
