package com.tt.miniapp.game.more;

import appbrand.framework.core.context.MiniAppContext;
import appbrand.framework.core.service.suffixmeta.SuffixMetaService;
import appbrand.framework.log.AppBrandLogger;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapp.game.more.common.MGDataManager;
import com.tt.miniapp.game.more.v1.MGDialogHelper;
import com.tt.miniapp.game.more.v2.MGBoxHelper;
import com.tt.miniapp.service.suffixmeta.SuffixMetaEntity;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;

import java.lang.ref.WeakReference;
import java.util.TreeSet;

import org.json.JSONArray;

public class MoreGameManager extends AppbrandServiceManager.ServiceBase {
    public static final String TAG = "_MG_Mgr";
    /**
     * Created lazily by getBoxHelper. It is volatile so the unlocked read there sees a fully built
     * helper.
     */
    public volatile MGBoxHelper mBoxHelper;
    public volatile MGDialogHelper mDialogHelper;
    public WeakReference<ImageView> mImageViewRef;
    /**
     * Set only from the suffix meta result. Until then it is false, so isMGOnlyDialog reports the
     * dialog-only mode.
     */
    public volatile boolean mIsBoxMoreGame;//是否为游戏盒子更多游戏另一方案
    public Context mContext;

    public MoreGameManager(AppbrandApplicationImpl application) {
        super(application);
        MiniAppContext appContext = application.getMiniAppContext();
        if (appContext != null) {
            mContext = appContext.getContext();
        }
    }

    public static MoreGameManager inst() {
        return AppbrandApplicationImpl.getInst().getService(MoreGameManager.class);
    }


    private void subscribeSuffixMeta() {
        final SuffixMetaService service = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(SuffixMetaService.class);
        // One-shot listener. An error or a non-null result unsubscribes it; a null result keeps it
        // subscribed so a later callback can still decide.
        service.subscribe(new SuffixMetaService.SuffixMetaListener() {//订阅一次性
            @Override
            public void onError(String error) {
                AppBrandLogger.w(TAG, "subscribeSuffixMeta: failed.onError:" + error);
                service.unsubscribe(this);
            }

            @Override
            public void onSuccess(SuffixMetaEntity result) {
                if (result == null) {
                    AppBrandLogger.w(TAG, "subscribeSuffixMeta: failed.null");
                    return;
                }
                service.unsubscribe(this);
                mIsBoxMoreGame = 1 == result.isNew;

                //不支持动态方案
                if (isMGOnlyDialog()) {
                    AppBrandLogger.w(TAG, "subscribeSuffixMeta: failed.onlyDialog");
                    return;
                }
                AppBrandLogger.i(TAG, "subscribeSuffixMeta: preload boxMoreGame");
                // The view may be null if none was saved or it has already been collected.
                getBoxHelper().preload(mImageViewRef == null ? null : mImageViewRef.get());
            }
        });

    }

    @AnyThread
    @NonNull
    public MGBoxHelper getBoxHelper() {

        if (mBoxHelper != null) {
            return mBoxHelper;
        }

        // Double-checked creation. It locks on the TAG constant, which getDialogHelper also uses.
        synchronized (TAG) {
            if (mBoxHelper != null) {
                return mBoxHelper;
            }
            mBoxHelper = new MGBoxHelper();
            return mBoxHelper;
        }
    }

    public Context getContext() {
        if (mContext == null) {
            // Falls back to the application context when the constructor found no mini app
            // context.
            mContext = AppbrandContext.getInst().getApplicationContext();
        }
        return mContext;
    }

    @AnyThread
    @NonNull
    public MGDialogHelper getDialogHelper() {

        if (mDialogHelper != null) {
            return mDialogHelper;
        }

        synchronized (TAG) {
            if (mDialogHelper != null) {
                return mDialogHelper;
            }
            mDialogHelper = new MGDialogHelper();
            return mDialogHelper;
        }
    }

    @UiThread
    public void initFixedView(ImageView fixedIv) {
        // A null argument reuses the view saved earlier. With nothing saved, the call does
        // nothing.
        if (fixedIv == null) {
            ImageView imageView = mImageViewRef == null ? null : mImageViewRef.get();
            if (imageView == null) {
                return;
            }
            fixedIv = imageView;
        } else {
            // A weak reference, so the manager does not keep the view alive.
            mImageViewRef = new WeakReference<>(fixedIv);//保存弱引用
        }

        //不支持动态方案
        if (isMGOnlyDialog()) {
            return;
        }

        getBoxHelper().initFixedEntrance(fixedIv);
    }


    @AnyThread
    public void initOnGameRendered(@NonNull Context context) {
        AppBrandLogger.i(TAG, "initOnGameRendered: ");
        mContext = context;
        MGDataManager.inst().preload();
        subscribeSuffixMeta();
    }

    public boolean isMGOnlyDialog() {
        // Box mode needs both the suffix meta flag and the isSpecialCenter setting; otherwise only
        // the dialog is used.
        if (mIsBoxMoreGame) {
            if (!MGDataManager.inst().getSetting().isSpecialCenter) {
                AppBrandLogger.w(TAG, "initBoxHelper: not isSpecialCenter");
            } else {
                return false;
            }
        }
        return true;
    }

    @WorkerThread
    public void onPkgInstalled(@NonNull final JSONArray launchOptions) {

        TreeSet<String> appIds = new TreeSet<>();
        // Only the first jumpListMax entries are checked, and the current app is dropped
        // afterwards. With jumpListMax 3 and options [self, a, a, b], the result is {a}. The
        // TreeSet removes duplicates.
        int size = Math.min(launchOptions.length(), MGDataManager.inst().getSetting().jumpListMax);
        for (int i = 0; i < size; i++) {//剔除当前小游戏
            if (!TextUtils.equals(AppbrandApplicationImpl.getInst().getAppInfo().appId, launchOptions.optString(i))) {
                appIds.add(launchOptions.optString(i));
            }
        }

        AppBrandLogger.i(TAG, "onPkgInstalled: preload BatchMeta");
        MGDataManager.inst().initConfig(appIds);

    }

    @UiThread
    public String onV1EntranceTrigger(FragmentActivity activity, JSONArray launchOptions, boolean ignoreTimeLimit) {
        return getDialogHelper().showMoreGamesDialog(activity, launchOptions, ignoreTimeLimit);
    }

    @UiThread
    public void onV2EntranceTrigger(String iconPos) {
        // Falls back to the V1 dialog with its time limit ignored. If there is no current
        // activity, nothing is shown.
        if (isMGOnlyDialog()) {
            MiniappHostBase activity = AppbrandContext.getInst().getCurrentActivity();
            if (activity != null) {
                onV1EntranceTrigger(activity, MGDataManager.inst().getLaunchOptionsOrigin(), true);
            }
        } else {
            getBoxHelper().jump2Box(iconPos);
        }
    }


}
