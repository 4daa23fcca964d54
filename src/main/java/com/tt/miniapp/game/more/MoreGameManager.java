/*
 * Runs the more-games feature of a mini game through two lazily built helpers: a box helper for
 * the title-bar entry, its guide bubble and box jumps, and a dialog helper for the more-games
 * dialog. isMGOnlyDialog chooses between them. initOnGameRendered loads config and subscribes to
 * suffix meta, whose isNew flag sets mIsBoxMoreGame and may preload the box. Until then every call
 * takes the dialog path. The game's jump list is capped, filtered and passed to the config manager
 * as preload names. The entry views are held weakly so they can be set up again later.
 */
package com.tt.miniapp.game.more;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.bytedance.bdp.AppApiRuntime;
import com.bytedance.bdp.BaseAppContext;
import com.bytedance.bdp.MiniAppConfigManager;
import com.bytedance.bdp.MoreGameHelper;
import com.bytedance.bdp.MoreGamesEventReporter;
import com.bytedance.bdp.MoreGamesHelper;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapp.jsbridge.JsBridge;
import com.tt.miniapp.service.suffixmeta.SuffixMetaEntity;
import com.tt.miniapp.service.suffixmeta.SuffixMetaServiceBase;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONArray;

public class MoreGameManager extends AppbrandServiceManager.ServiceBase {
    public static final String TAG = "_MG_Mgr";
    /**
     * Volatile so double-checked creation in the getters publishes a fully built helper.
     */
    public volatile MoreGameHelper mBoxHelper;
    public volatile MoreGamesHelper mDialogHelper;
    /**
     * Weak, so the manager does not keep the view alive; a null argument to initFixedView reuses
     * it.
     */
    public WeakReference<ImageView> mImageViewRef;
    /** The title bar's game-center entry and the container its guide bubble shows in (initFixedView). */
    public WeakReference<FrameLayout> mGuideContainerRef;
    public WeakReference<View> mGuideAnchorRef;
    /**
     * The runtime the more-games events go to when a reporter is built without one
     * (MoreGamesEventReporter): the game's JS core.
     */
    public volatile AppApiRuntime callbackApiRuntime = JsBridge.getInstance().getJSCoreApiRuntime();
    /**
     * False until suffix meta arrives, so isMGOnlyDialog reports dialog-only before then.
     */
    public volatile boolean mIsBoxMoreGame;//是否为游戏盒子更多游戏另一方案
    /**
     * Null if the app context was missing at construction; getContext then falls back to the
     * application context.
     */
    public Context mContext;

    public MoreGameManager(AppbrandApplicationImpl application) {
        super(application);
        BaseAppContext appContext = application.getMiniAppContext();
        if (appContext != null) {
            mContext = appContext.getContext();
        }
    }

    public static MoreGameManager inst() {
        return AppbrandApplicationImpl.getInst().getService(MoreGameManager.class);
    }


    private void subscribeSuffixMeta() {
        final SuffixMetaServiceBase service = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(SuffixMetaServiceBase.class);
        service.subscribe(new SuffixMetaServiceBase.SuffixMetaListener() {//订阅一次性
            @Override
            public void onError(String error) {
                AppBrandLogger.w(TAG, "subscribeSuffixMeta: failed.onError:" + error);
                service.unsubscribe(this);
            }

            @Override
            public void onSuccess(SuffixMetaEntity result) {
                // A null result returns before unsubscribing, so a later callback can still set
                // the mode.
                if (result == null) {
                    AppBrandLogger.w(TAG, "subscribeSuffixMeta: failed.null");
                    return;
                }
                service.unsubscribe(this);
                // An isNew of 1 selects the box flow; any other value leaves it dialog-only.
                mIsBoxMoreGame = 1 == result.isNew;

                //不支持动态方案
                if (isMGOnlyDialog()) {
                    AppBrandLogger.w(TAG, "subscribeSuffixMeta: failed.onlyDialog");
                    return;
                }
                AppBrandLogger.i(TAG, "subscribeSuffixMeta: preload boxMoreGame");
                // The box is preloaded only when the box flow is actually allowed.
                getBoxHelper().prepareMoreGame();
            }
        });

    }

    @AnyThread
    @NonNull
    public MoreGameHelper getBoxHelper() {

        if (mBoxHelper != null) {
            return mBoxHelper;
        }

        // Rechecked under the lock so concurrent first callers share a single helper.
        synchronized (TAG) {
            if (mBoxHelper != null) {
                return mBoxHelper;
            }
            mBoxHelper = new MoreGameHelper();
            return mBoxHelper;
        }
    }

    public Context getContext() {
        if (mContext == null) {
            // Cached until initOnGameRendered replaces it with the rendered game's context.
            mContext = AppbrandContext.getInst().getApplicationContext();
        }
        return mContext;
    }

    @AnyThread
    @NonNull
    public MoreGamesHelper getDialogHelper() {

        if (mDialogHelper != null) {
            return mDialogHelper;
        }

        synchronized (TAG) {
            if (mDialogHelper != null) {
                return mDialogHelper;
            }
            mDialogHelper = new MoreGamesHelper();
            return mDialogHelper;
        }
    }

    /** The game's activity: the mini app's activity in front. */
    public FragmentActivity getGameActivity() {
        return AppbrandContext.getInst().getCurrentActivity();
    }

    /**
     * The title bar's game-center entry (GameTitleBar): its container for the guide bubble, the
     * entry's layout (the bubble's anchor) and its image.
     */
    @UiThread
    public void initFixedView(FrameLayout container, View entryLayout, ImageView fixedIv) {
        mGuideContainerRef = new WeakReference<>(container);
        mGuideAnchorRef = new WeakReference<>(entryLayout);
        initFixedView(fixedIv);
    }

    /** Shows or hides the guide bubble under the game-center entry, from the latest guide info. */
    @UiThread
    public void refreshBoxGuide(boolean gameShown) {
        if (isMGOnlyDialog()) {
            return;
        }
        // Either may be null if never set or already collected, and is passed to setupGuide as it
        // is.
        FrameLayout container = mGuideContainerRef == null ? null : mGuideContainerRef.get();
        View anchor = mGuideAnchorRef == null ? null : mGuideAnchorRef.get();
        getBoxHelper().setupGuide(container, anchor);
    }

    @UiThread
    public void initFixedView(ImageView fixedIv) {
        // A null argument repeats setup with the saved image view and does nothing if that view is
        // gone.
        if (fixedIv == null) {
            ImageView imageView = mImageViewRef == null ? null : mImageViewRef.get();
            if (imageView == null) {
                return;
            }
            fixedIv = imageView;
        } else {
            // Saved before the dialog-only check, so a later null-argument call can still set the
            // view up once the mode allows it.
            mImageViewRef = new WeakReference<>(fixedIv);//保存弱引用
        }

        //不支持动态方案
        if (isMGOnlyDialog()) {
            return;
        }

        getBoxHelper().setupFixedView(fixedIv);
    }


    @AnyThread
    public void initOnGameRendered(@NonNull Context context) {
        AppBrandLogger.i(TAG, "initOnGameRendered: ");
        mContext = context;
        // Config is initialised before subscribing, because onSuccess reads the current config
        // through isMGOnlyDialog.
        MiniAppConfigManager.getInstance().initialize();
        subscribeSuffixMeta();
    }

    /**
     * False only when mIsBoxMoreGame is set and the config has isSpecialCenter; box mode without
     * isSpecialCenter logs a warning and counts as dialog-only.
     */
    public boolean isMGOnlyDialog() {
        if (mIsBoxMoreGame) {
            if (!MiniAppConfigManager.getInstance().getCurrentConfig().isSpecialCenter) {
                AppBrandLogger.w(TAG, "initBoxHelper: not isSpecialCenter");
            } else {
                return false;
            }
        }
        return true;
    }

    /** The game's meta is in: its game.json jump list (navigateToMiniProgramAppIdList) becomes the more-games list. */
    public void initOnMetaReady() {
        com.tt.miniapp.AppConfig config = AppbrandApplicationImpl.getInst().getAppConfig();
        if (config != null) {
            // The configured app id list is wrapped as a JSONArray so both entry points share
            // onPkgInstalled.
            onPkgInstalled(new JSONArray(config.navigateAppIdList));
        }
    }

    /** The game has painted its first frame: the saved game-center entry is set up again. */
    @UiThread
    public void initOnGameFirstPaint() {
        initFixedView((ImageView) null);
    }

    @WorkerThread
    public void onPkgInstalled(@NonNull final JSONArray launchOptions) {

        TreeSet<String> appIds = new TreeSet<>();
        // With 12 ids and a jump list max of 10, only the first 10 are examined; dropping the
        // current app may leave 9.
        int size = Math.min(launchOptions.length(), MiniAppConfigManager.getInstance().getCurrentConfig().getJumpListMax());
        for (int i = 0; i < size; i++) {//剔除当前小游戏
            if (!TextUtils.equals(AppbrandApplicationImpl.getInst().getAppInfo().appId, launchOptions.optString(i))) {
                // The TreeSet drops duplicates and sorts the ids, so preload names are set in
                // lexical order.
                appIds.add(launchOptions.optString(i));
            }
        }

        AppBrandLogger.i(TAG, "onPkgInstalled: preload BatchMeta");
        MiniAppConfigManager.getInstance().setPreloadNames(new ArrayList<>(appIds));

    }

    @UiThread
    public String onV1EntranceTrigger(FragmentActivity activity, JSONArray launchOptions, boolean ignoreTimeLimit, MoreGamesEventReporter reporter) {
        // Passes the dialog helper's return value through unchanged.
        return getDialogHelper().showMoreGamesDialog(activity, launchOptions, ignoreTimeLimit, reporter);
    }

    @UiThread
    public void onV2EntranceTrigger(String iconPos, MoreGamesEventReporter reporter) {
        if (isMGOnlyDialog()) {
            // The dialog path uses the config's own list and ignores the time limit; with no
            // current activity nothing is shown.
            MiniappHostBase activity = AppbrandContext.getInst().getCurrentActivity();
            if (activity != null) {
                onV1EntranceTrigger(activity, MiniAppConfigManager.getInstance().getJsonArray(), true, reporter);
            }
        } else {
            getBoxHelper().jumpToBox(iconPos, reporter);
        }
    }


}
