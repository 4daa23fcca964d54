/*
 * Shows one update item's detail page inside a single UpdateDetailFragment, loading the item
 * through the shared UpdateItemMgr and reacting to its load, refresh and delete callbacks. Callers
 * use the static startActivity overloads, which park the caller's UpdateItemRef on the manager and
 * encode ids and flags as Intent extras. init then reads the extras back, reuses the parked item
 * when its id matches, and otherwise starts a load. Results that arrive while the activity is not
 * active are recorded and replayed in onResume. For U11 entries, stay time between onResume and
 * onPause is reported as analytics events.
 */
package com.ss.android.article.base.feature.update.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.model.update.CommentDetailInfo;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTJSONUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.json.JSONObject;

/**
 * Registers itself with UpdateItemMgr as both item client and delete client in initData and
 * unregisters in onDestroy, so the callbacks below are tied to that span.
 */
public class UpdateDetailActivity extends BaseActivity implements UpdateItemMgr.IUpdateItemClient,
        UpdateItemMgr.UpdateItemDeleteClient {

    private static final String TAG = "UpdateDetailActivity";

    /**
     * Intent extra and fragment argument keys: buildIntent writes them, initData reads them back,
     * and addFragment forwards most of them in a Bundle under the same names.
     */
    public static final String UPDATE_ITEM_ID = "id";

    public static final String UPDATE_ITEM_TYPE = "item_type";

    /**
     * Source values this class acts on: 5 means the launch id is a comment id, 3 logs a
     * topic_detail enter event, and 4 is the default when the extra is absent.
     */
    public static final String UPDATE_ITEM_SOURCE = "update_item_source";

    /**
     * Read in initData as mItemId and used only as item_id in stay-page events; none of the launch
     * helpers here set it.
     */
    public static final String ARTICLE_ITEM_ID = "item_id";

    public static final String UPDATE_COMMENT_ID = "update_comment_id";

    public static final String UPDATE_USER_STR = "update_user_str";

    public static final String COMMENT_ID = "comment_id"; // 评论的Id

    public static final String UPDATE_VIEW_COMMENTS = "view_comments";

    public static final String UPDATE_COMMENT_DIALOG = "show_comment_dialog";

    public static final String EXPLICT_DESC = "explict_desc";

    public static final String UPDATE_ITEM_CREATE_TIME = "create_time";

    public static final String UPDATE_AD_ID = "ad_id";

    public static final String REPLAY_ZZ_COMMENT = "replay_zz_comment";
    /**
     * Read with getIntExtra and treated as true when greater than zero, so callers must put an
     * int, not a boolean.
     */
    public static final String IS_FROM_U11 = "is_from_u11";

    private UpdateItemMgr mUpdateMgr;

    private Context mContext;

    private WeakReference<UpdateDetailFragment> fragmentRef;// 该Ref用于fragment的刷新等操作

    private UpdateItemRef<UpdateItem> mUpdateItemRef;

    private View mProgress;

    private NoDataView mNoDataView;

    private long mItemId;

    /**
     * Id of the update being shown; with source 5 no UPDATE_ITEM_ID extra is sent, so it starts at
     * 0 and is filled in from the loaded item in onUpdateItemLoaded.
     */
    private long mUpdateItemId;

    /**
     * Comment id from the COMMENT_ID extra; with source 5 this is the id actually loaded, and
     * finish sends it back as the result.
     */
    private long mCommentId;

    private long mUpdateCommentId;

    private String mUpdateUserStr;

    private boolean mViewComments;

    private int mUpdateItemType;

    private int mEnterFromPage = 200; // 来源页

    private boolean mShowCommentDialog;

    private String mExplictDesc;

    private UpdateItem mUpdateItem;

    private CommentDetailInfo mCommentDetailInfo;

    private long mArticleAdId;

    private boolean mReplayZZComment;

    private String mLogPbStr;

    /**
     * Request code used when launched through a Fragment, so that fragment receives the result set
     * in finish.
     */
    public static final int TO_UPDATE_DETAIL_ACTIVITY = 100;

    /**
     * Set by recordRefreshStatus when a result arrives while the activity is not active; onResume
     * clears it and replays refreshView with mIsDelete.
     */
    private boolean mNeedRefresh = false;

    private View mRetryBtn;

    private boolean mIsDelete = false;

    /**
     * Raw JSON text from the gd_ext_json extra; parsed again for the enter events in init and by
     * getGdExtJson for stay events.
     */
    private String mGdExtJson;

    private boolean mIsFromU11;  // 是否是从U11过来。
    /**
     * Same default of 4 that initData falls back to when the extra is missing.
     */
    int mUpdateItemSource = 4;

    /**
     * Each short overload fills defaults and forwards: createTime 0, viewComments false, and
     * source -1 unless given, so buildIntent writes no source extra and initData falls back to 4.
     */
    public static void startActivity(Context context, long updateItemId,
                                     UpdateItemRef<UpdateItem> itemRef, int itemType, boolean showCommentDialog) {
        startActivity(context, updateItemId, 0L, false, itemRef, itemType, -1, showCommentDialog);
    }

    public static void startActivity(Context context, long updateItemId, boolean viewComments,
                                     UpdateItemRef<UpdateItem> itemRef, int itemType, boolean showCommentDialog) {
        startActivity(context, updateItemId, 0L, viewComments, itemRef, itemType, -1, showCommentDialog);
    }

    public static void startActivity(Context context, long updateItemId, long createTime,
                                     UpdateItemRef<UpdateItem> itemRef, int itemType, long commentId, String userStr,
                                     boolean showCommentDialog) {
        startActivity(context, updateItemId, createTime, false, itemRef, itemType, -1, null,
                commentId, userStr, showCommentDialog);
    }

    public static void startActivity(Context context, long updateItemId,
                                     UpdateItemRef<UpdateItem> itemRef, int itemType, int updateItemSource, boolean showCommentDialog) {
        startActivity(context, updateItemId, 0, false, itemRef, itemType, updateItemSource, showCommentDialog);
    }

    public static void startActivity(Context context, long updateItemId, long createTime,
                                     boolean viewComments, UpdateItemRef<UpdateItem> itemRef, int itemType,
                                     int updateItemSource, boolean showCommentDialog) {
        startActivity(context, updateItemId, createTime, viewComments, itemRef, itemType, updateItemSource, null, 0L,
                null, showCommentDialog);
    }

    /**
     * Same guard and item parking as the full overload, plus REPLAY_ZZ_COMMENT; createTime and
     * comment id are fixed at 0 and viewComments at false, and a non-null fragment starts for
     * result with TO_UPDATE_DETAIL_ACTIVITY.
     */
    public static void startActivity(Context context, Fragment fragment, long updateItemId,
                                     UpdateItemRef<UpdateItem> itemRef, int itemType, int updateItemSource, String explictDesc,
                                     boolean showCommentDialog, long adId, boolean replayZZComment) {
        // A non-positive id or null context launches nothing, and the item ref is then not parked
        // either.
        if (updateItemId <= 0 || context == null) {
            return;
        }
        // The item ref travels through the manager rather than the Intent; initData fetches it
        // with getUpdateItemRef and keeps it only if its item id equals the launched id.
        UpdateItemMgr.getInstance(context).setUpdateItemRef(itemRef);
        Intent intent = buildIntent(context, updateItemId, 0, false, itemType, updateItemSource, explictDesc, 0, null,
                showCommentDialog, adId);
        intent.putExtra(REPLAY_ZZ_COMMENT, replayZZComment);
        if (fragment != null) {
            fragment.startActivityForResult(intent, TO_UPDATE_DETAIL_ACTIVITY);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startActivity(Context context, long updateItemId, long createTime,
                                     boolean viewComments, UpdateItemRef<UpdateItem> itemRef, int itemType,
                                     int updateItemSource, String explictDesc, long commentId, String userStr, boolean showCommentDialog) {
        startActivity(context, updateItemId, createTime, viewComments, itemRef, itemType, updateItemSource, explictDesc,
                commentId, userStr, showCommentDialog, 0);
    }

    /**
     * Common end point of the non-fragment overloads; it starts from the given context with no
     * result requested.
     */
    public static void startActivity(Context context, long updateItemId, long createTime,
                                     boolean viewComments, UpdateItemRef<UpdateItem> itemRef, int itemType,
                                     int updateItemSource, String explictDesc, long commentId, String userStr, boolean showCommentDialog, long adId) {
        if (updateItemId <= 0 || context == null) {
            return;
        }
        UpdateItemMgr.getInstance(context).setUpdateItemRef(itemRef);
        context.startActivity(buildIntent(context, updateItemId, createTime, viewComments, itemType, updateItemSource,
                explictDesc, commentId, userStr, showCommentDialog, adId));
    }

    /**
     * Optional values are written only when meaningful (positive time, source and comment id,
     * non-empty strings), so absent ones take the defaults in initData; view flag, item type, ad
     * id and dialog flag are always written.
     */
    private static Intent buildIntent(Context context, long updateItemId, long createTime,
                                      boolean viewComments, int itemType, int updateItemSource, String explictDesc, long commentId,
                                      String userStr, boolean showCommentDialog, long adId) {
        Intent intent = new Intent(context, UpdateDetailActivity.class);
        if (createTime > 0) {
            intent.putExtra(UPDATE_ITEM_CREATE_TIME, createTime);
        }
        if (updateItemSource > 0) {
            intent.putExtra(UPDATE_ITEM_SOURCE, updateItemSource);
        }
        // 来源为 5 时传入的 id 是评论 id
        if (updateItemSource == 5) {
            // With source 5 UPDATE_ITEM_ID is absent, so initData reads mUpdateItemId as 0 and the
            // page loads by comment id instead.
            intent.putExtra(COMMENT_ID, updateItemId);
        } else {
            intent.putExtra(UPDATE_ITEM_ID, updateItemId);
        }
        if (!StringUtils.isEmpty(explictDesc)) {
            intent.putExtra(EXPLICT_DESC, explictDesc);
        }
        intent.putExtra(UPDATE_VIEW_COMMENTS, viewComments);
        intent.putExtra(UPDATE_ITEM_TYPE, itemType);
        if (commentId > 0) {
            intent.putExtra(UPDATE_COMMENT_ID, commentId);
        }
        if (!StringUtils.isEmpty(userStr)) {
            intent.putExtra(UPDATE_USER_STR, userStr);
        }
        intent.putExtra(UPDATE_AD_ID, adId);
        intent.putExtra(UPDATE_COMMENT_DIALOG, showCommentDialog);
        return intent;
    }

    @Override
    public int getLayout() {
        return R.layout.update_detail_activity;
    }

    @Override
    public void onBackPressed() {
        // Ignores presses while already finishing, which would otherwise repeat finish and the
        // relaunch.
        if (isFinishing()) {
            return;
        }
        Intent launchIntent = null;
        // When this page is the task's root, backing out would leave no screen, so the package's
        // launch intent is fetched first and started right after finish.
        if (isTaskRoot()) {
            launchIntent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        finish();
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
    }

    @Override
    public void init() {
        // Order matters: initData must run before initView, which reads the ids, the source and
        // the cached item that initData sets.
        super.init();
        initData();
        initView();
        JSONObject extJsonObj = null;
        if (!StringUtils.isEmpty(mGdExtJson)) {
            // Parse failures are ignored and the enter events are then sent with a null extra
            // object.
            try {
                extJsonObj = new JSONObject(mGdExtJson);
            } catch (Exception e) {
                // ignore
            }
        }
        // Source 5 gets an extra enter_detail event keyed by the comment id, in addition to the
        // update_detail enter event below, so it logs two events.
        if (mUpdateItemSource == 5) {
            MobClickCombiner.onEvent(this, "update_detail", "enter_detail", mCommentId, 0, extJsonObj);
        }

        if (mUpdateItemSource == 3) {
            MobClickCombiner.onEvent(this, "topic_detail", "enter", mUpdateItemId, 0, extJsonObj);
        } else {
            MobClickCombiner.onEvent(this, "update_detail", "enter", mUpdateItemId, 0, extJsonObj);
        }

    }

    private void initView() {
        // A launch with neither source 5 nor a positive update id has nothing to load and closes
        // at once.
        if (mUpdateItemSource != 5 && mUpdateItemId <= 0) {
            finish();
            return;
        }

        mProgress = findViewById(R.id.progress);
        mRetryBtn = findViewById(R.id.retry);
        // A cached item is shown immediately and then refreshed with source 4; source 5 always
        // goes through loadItem, which loads by comment id.
        if (mUpdateItem != null && mUpdateItemSource != 5) {
            // With no fragment yet, refreshView(false) calls addFragment itself, so the
            // addFragment call at the end of this method returns early.
            refreshView(false);
            UpdateItemMgr.UpdateParams params = new UpdateItemMgr.UpdateParams();
            params.enterFromPage = mEnterFromPage;
            params.source = 4;
            mUpdateMgr.tryRefreshUpdateItem(mUpdateItem, true, params);
        } else {
            loadItem(mUpdateItemSource);
        }

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });

        UIUtils.setViewVisibility(mRightBtn, View.GONE);
        mTitleView.setText(getResources().getString(R.string.detail_title));

        // In the load path this creates the fragment before the item arrives; onUpdateItemLoaded
        // later fills it through fragmentRef.
        addFragment();
    }

    private void initData() {
        mContext = this;
        mUpdateMgr = UpdateItemMgr.getInstance(this);
        mCommentDetailInfo = new CommentDetailInfo();
        // Registered before any load starts so the manager's callbacks can reach this activity.
        mUpdateMgr.addClient(this);
        mUpdateMgr.registerUpdateItemDeleteClient(this);
        // May hold an item parked by an earlier launch; it is dropped below unless the ids match.
        mUpdateItemRef = mUpdateMgr.getUpdateItemRef();

        Intent intent = getIntent();
        if (intent != null) {
            mUpdateItemId = intent.getLongExtra(UPDATE_ITEM_ID, 0);
            mUpdateCommentId = intent.getLongExtra(UPDATE_COMMENT_ID, 0);
            mUpdateUserStr = intent.getStringExtra(UPDATE_USER_STR);

            mCommentId = intent.getLongExtra(COMMENT_ID, 0);

            mViewComments = intent.getBooleanExtra(UPDATE_VIEW_COMMENTS, false);
            mUpdateItemType = intent.getIntExtra(UPDATE_ITEM_TYPE, -1);
            mUpdateItemSource = intent.getIntExtra(UPDATE_ITEM_SOURCE, 4);
            mGdExtJson = intent.getStringExtra("gd_ext_json");
            mExplictDesc = intent.getStringExtra(EXPLICT_DESC);
            mShowCommentDialog = intent.getBooleanExtra(UPDATE_COMMENT_DIALOG, false);
            mArticleAdId = intent.getLongExtra(UPDATE_AD_ID, 0);
            mReplayZZComment = intent.getBooleanExtra(REPLAY_ZZ_COMMENT, false);
            // Kept in the field, in CommentDetailInfo and on AppData for comment screens.
            mEnterFromPage = intent.getIntExtra("enter_from_page", 200);
            initCommentDetailInfo(mEnterFromPage, mUpdateItemId, mCommentId);
            AppData.inst().setCommentEnterFromPage(mEnterFromPage);
            mIsFromU11 = intent.getIntExtra(IS_FROM_U11, 0) > 0;
            mItemId = intent.getLongExtra(ARTICLE_ITEM_ID, 0);
            mLogPbStr = intent.getStringExtra("log_pb");
        }

        // Example: the caller parked item 42 but launched 43, so the ref is dropped and the item
        // is looked up from the manager; with source 5 mUpdateItemId is 0, so only an item with id
        // 0 would match.
        if (mUpdateItemRef != null && mUpdateItemRef.item != null
                && mUpdateItemRef.item.id == mUpdateItemId) {
            mUpdateItem = mUpdateItemRef.item;
        } else {
            mUpdateItemRef = null;
        }

        // Falls back to the manager's own copy; this can still leave mUpdateItem null, which sends
        // initView down the load path.
        if (mUpdateItemId > 0 && mUpdateItem == null) {
            mUpdateItem = mUpdateMgr.getUpdateItem(mUpdateItemId);
        }

        // U11 entries report the current digg and comment state to AppData as soon as an item is
        // known; onUpdateItemLoaded repeats this with the loaded data.
        if (mIsFromU11 && mUpdateItem != null) {
            AppData.inst().checkIfUpdate(mUpdateItemId, mUpdateItem.userDigg, mUpdateItem.diggCount,
                    mUpdateItem.commentCount);
        }
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.update_activity_bg;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.update_activity_bg_night;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timing restarts on every resume, so each pause reports only the time since the last
        // resume.
        mStartStayTime = System.currentTimeMillis();
        if (mNeedRefresh) {
            mNeedRefresh = false;
            refreshView(mIsDelete);
        }
    }

    /**
     * Zero until the first onResume; onPause skips the stay event while it is still zero.
     */
    private long mStartStayTime = 0;

    @Override
    public void onPause() {
        super.onPause();
        if (mStartStayTime > 0) {
            long duration = System.currentTimeMillis() - mStartStayTime;
            sendStayPageEvent(duration);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the two registrations made in initData.
        mUpdateMgr.removeClient(this);
        mUpdateMgr.unregisterUpdateItemDeleteClient(this);
        super.onDestroy();
    }

    private void addFragment() {
        // At most one live fragment is created; once the weak reference is cleared a new one can
        // be added.
        if (fragmentRef != null && fragmentRef.get() != null) {
            return;
        }
        UpdateDetailFragment fragment = new UpdateDetailFragment();
        Bundle bundle = new Bundle();
        // Arguments mirror the parsed fields, including the source-5 comment id, so the fragment
        // sees the same ids and flags as the activity.
        bundle.putLong(UpdateDetailActivity.UPDATE_ITEM_ID, mUpdateItemId);
        bundle.putLong(UpdateDetailActivity.UPDATE_COMMENT_ID, mUpdateCommentId);
        bundle.putString(UpdateDetailActivity.UPDATE_USER_STR, mUpdateUserStr);
        bundle.putLong(UpdateDetailActivity.COMMENT_ID, mCommentId);
        bundle.putBoolean(UpdateDetailActivity.UPDATE_VIEW_COMMENTS, mViewComments);
        bundle.putInt(UpdateDetailActivity.UPDATE_ITEM_TYPE, mUpdateItemType);
        bundle.putInt(UPDATE_ITEM_SOURCE, mUpdateItemSource);
        bundle.putString(EXPLICT_DESC, mExplictDesc);
        bundle.putBoolean(UPDATE_COMMENT_DIALOG, mShowCommentDialog);
        bundle.putLong(UPDATE_AD_ID, mArticleAdId);
        bundle.putBoolean(REPLAY_ZZ_COMMENT, mReplayZZComment);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that it may not be restored with that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_layout, fragment)
                .commitAllowingStateLoss();
        // Held weakly; every use below reads it through get() and skips the fragment work when it
        // is null.
        fragmentRef = new WeakReference<UpdateDetailFragment>(fragment);
    }

    @Override
    public void onUpdateItemLoaded(long itemId, UpdateItemRef<UpdateItem> itemRef) {
        if (!isViewValid()) {
            return;
        }

        // Example: source 5 with comment 900 loads an item with id 77; mUpdateItemId becomes 77,
        // so later refresh and delete callbacks for 77 match. Other sources ignore results for any
        // other id.
        if (mUpdateItemSource == 5) {
            if (itemRef != null && itemRef.item != null) {
                mUpdateItemId = itemRef.item.id;
            }
            mUpdateItemRef = itemRef;
        } else if (itemId != mUpdateItemId) {
            return;
        }

        if (mCommentDetailInfo != null) {
            mCommentDetailInfo.updateId = mUpdateItemId;
        }

        UIUtils.setViewVisibility(mProgress, View.GONE);

        if (itemRef != null) {
            // Parked on the manager again so getUpdateItemRef returns this latest copy.
            mUpdateMgr.setUpdateItemRef(itemRef);
            mUpdateItem = itemRef.item;
            if (mIsFromU11 && mUpdateItem != null) {
                AppData.inst().checkIfUpdate(mUpdateItemId, mUpdateItem.userDigg, mUpdateItem.diggCount,
                        mUpdateItem.commentCount);
            }
            mUpdateItemRef = itemRef;
            // Broadcasts the item's comment, digg and user-digg values under the comment id to
            // other listeners.
            if (mCommentId > 0) {
                CallbackCenter.notifyCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                        BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mCommentId, mUpdateItem.commentCount,
                        mUpdateItem.diggCount, mUpdateItem.userDigg);
            }
            // Refreshes now or defers to onResume; the fragment is then given the id and rebuilds
            // its header and lists.
            recordRefreshStatus(false);
            UpdateDetailFragment fragment = null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }
            if (fragment != null) {
                fragment.onUpdateItemLoaded(mUpdateItemId);
                fragment.refreshHeader();
                fragment.initUserAndCommentListView();
            }
        } else {
            // A null ref means no item came back; the retry button reruns loadItem with the same
            // source, and loadItem hides it again.
            mRetryBtn.setVisibility(View.VISIBLE);
            mRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadItem(mUpdateItemSource);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The no-data view exists only after showNoDataView has run once.
        if (mNoDataView != null) {
            mNoDataView.onActivityStop();
        }
    }

    public void hideNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    public void showNoDataView() {
        // Created lazily over mSwipeOverlay with the deleted-comment image and text, then reused;
        // the day/night call keeps a reused view in step with the current mode.
        if (mNoDataView == null) {
            mNoDataView = NoDataViewFactory.createView(this, mSwipeOverlay,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.DELETE_ARTICLE),
                    NoDataViewFactory.TextOption.build(getString(R.string.comment_deleted_tip)), null, true);
        }
        mNoDataView.onDayNightModeChanged();
        mNoDataView.setVisibility(View.VISIBLE);
        if (mIsFromU11) {
            // U11 entries broadcast the deletion with the update id so listeners can react.
            CallbackCenter.notifyCallback(BaseAppData.TYPE_U11_UPATE_DETAIL_DELETED, mUpdateItemId);
        }
    }

    @Override
    public void onUpdateItemRefreshed(long itemId) {
        if (!isViewValid()) {
            return;
        }
        // Only the shown item is handled; for source 5 this matches only after onUpdateItemLoaded
        // has set mUpdateItemId.
        if (itemId != mUpdateItemId) {
            return;
        }
        UpdateDetailFragment fragment = null;
        if (fragmentRef != null) {
            fragment = fragmentRef.get();
        }
        if (fragment != null) {
            fragment.refreshHeader();
            // Lists are built here only if the fragment has not built them already.
            if (!fragment.hasInitListView()) {
                fragment.initUserAndCommentListView();
            }
        }
        recordRefreshStatus(false);
    }

    @Override
    public void onUpdateCommentDeleted(long commentId, long updateItemId) {
        // Acts on the comment id alone; non-positive ids and a cleared fragment reference are
        // ignored.
        if (commentId > 0 && fragmentRef != null) {
            UpdateDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.deleteUpdateComment(commentId);
            fragment.refreshHeader();
        }
    }

    /*
     * 刷新页面，已删除时显示无数据视图
     */
    private void refreshView(boolean isDelete) {
        // Hidden first so a not-deleted refresh clears an earlier deletion screen. Deleted with a
        // fragment removes it and shows the no-data view; deleted without one only shows that
        // view; not deleted refreshes the header or adds the fragment.
        hideNoDataView();
        UpdateDetailFragment fragment = null;
        if (fragmentRef != null) {
            fragment = fragmentRef.get();
        }
        if (fragment != null) {
            if (isDelete) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                showNoDataView();
            } else {
                fragment.refreshHeader();
            }
        } else {
            if (isDelete) {
                showNoDataView();
            } else {
                addFragment();
            }
        }
    }

    void loadItem(int source) {
        // Source 5 loads by comment id and every other source by update id; a non-positive id
        // returns before the progress and retry views change.
        long itemId = source == 5 ? mCommentId : mUpdateItemId;
        if (itemId <= 0) {
            return;
        }

        if (Logger.debug()) {
            Logger.d(TAG, "load update item detail async " + mUpdateItemId);
        }

        if (null != mUpdateMgr) {
            UpdateItemMgr.UpdateParams params = new UpdateItemMgr.UpdateParams();
            params.source = source;
            params.enterFromPage = mEnterFromPage;
            mUpdateMgr.loadUpdateItemAsync(itemId, params);
        }
        // No spinner for source 5; the retry button is hidden at each attempt and shown again only
        // by a null load result.
        if (source != 5 && mProgress != null) {
            UIUtils.setViewVisibility(mProgress, View.VISIBLE);
        }
        if (mRetryBtn != null) {
            UIUtils.setViewVisibility(mRetryBtn, View.GONE);
        }
    }

    @Override
    public void onArticleDeleted(long groupId, Set<Long> deletedIds) {
        if (!isViewValid()) {
            return;
        }
    }

    @Override
    public void onUpdateItemDeleted(long updateItemId) {
        if (!isViewValid()) {
            return;
        }
        // Source 5 also matches on the comment id, since mUpdateItemId is still 0 before the item
        // loads; routing through recordRefreshStatus means a page in the background switches to
        // the no-data view on its next onResume.
        if (updateItemId == mUpdateItemId || (mUpdateItemSource == 5 && updateItemId == mCommentId)) {
            UIUtils.setViewVisibility(mProgress, View.GONE);
            recordRefreshStatus(true);
        }
    }

    /**
     * 记录刷新的状态
     */
    private void recordRefreshStatus(boolean isDelete) {
        // Fragment transactions and views are touched only while active; otherwise the latest
        // status overwrites any pending one, so a delete followed by a load leaves mIsDelete
        // false.
        if (isActive()) {
            refreshView(isDelete);
        } else {
            mNeedRefresh = true;
            mIsDelete = isDelete;
        }
    }

    @Override
    public void finish() {
        // Both finish calls in this class pass through here; a deleted item returns RESULT_OK with
        // the comment id, otherwise RESULT_CANCELED.
        if (mUpdateItem != null && mUpdateItem.delete) {
            Intent result = new Intent();
            result.putExtra(COMMENT_ID, mCommentId);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    public boolean isFromU11() {
        return mIsFromU11;
    }

    public void sendStayPageEvent(long stayTime) {
        // Only U11 entries are reported. With fix-app-log on, one V3 stay_page and one
        // stay_page_search event are sent and the method returns; otherwise the legacy
        // click_headline event is attempted, the V3 events follow when V3 sending is on, and
        // legacy stay_page events are sent unless V3-only mode is set.
        if (!isFromU11()) {
            return;
        }
        long groupId = 0L;
        if (mUpdateItem != null && mUpdateItem.group != null) {
            groupId = mUpdateItem.group.groupId;
        }

        JSONObject extJson = getGdExtJson();
        try {
            // These keys go into extJson before onStayPageEventV3 copies it, so item_id there
            // comes from here and that method's itemId parameter is not used.
            extJson.put("item_id", mItemId);
            extJson.put("update_item_id", mUpdateItem.getId());
            extJson.put("gtype", 49);
            if (AppData.inst().getAppSettings().isFixAppLog()) {
                String label = extJson.optString("enter_from");
                onStayPageEventV3(label, groupId, mItemId, stayTime, extJson);
            } else {
                MobClickCombiner.onEvent(this, "stay_page", "click_headline", groupId, stayTime, extJson);
                if (EventConfigHelper.getInstance().isSendEventV3()) {
                    onStayPageEventV3(extJson.optString("enter_from"), groupId, mItemId, stayTime, extJson);
                }
                if (!EventConfigHelper.getInstance().isOnlySendEventV3())
                    MobClickCombiner.onEvent(this, "stay_page", extJson.optString("enter_from"), groupId, stayTime, extJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* fix app log side */
        if (AppData.inst().getAppSettings().isFixAppLog()) {
            try {
                JSONObject object = new JSONObject();
                String label = extJson.optString("enter_from");
                // The V3 label and its category are derived from enter_from and combined with
                // extJson through TTJSONUtils.mergeJsonObject.
                String newLabel = EventConfigHelper.getLabelV3(label, false);
                object.put("enter_from", newLabel);
                object.put("category_name", EventConfigHelper.getCategoryNameV3(newLabel));
                object.put("stay_time", stayTime);
                AppLogNewUtils.onEventV3("stay_page_search", TTJSONUtils.mergeJsonObject(object, extJson));
            } catch (Exception e) {
                ExceptionMonitor.ensureNotReachHere(e);
            }
            return;
        }

        if (EventConfigHelper.getInstance().isSendEventV3()) {
            try {
                JSONObject object = new JSONObject();
                String label = extJson.optString("enter_from");
                String newLabel = EventConfigHelper.getLabelV3(label, false);
                object.put("enter_from", newLabel);
                object.put("category_name", EventConfigHelper.getCategoryNameV3(newLabel));
                object.put("stay_time", stayTime);
                if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                    // Added whenever legacy events are also sent, the same rule onStayPageEventV3
                    // applies when fix-app-log is off.
                    object.put("_staging_flag", 1);
                }
                AppLogNewUtils.onEventV3("stay_page_search", TTJSONUtils.mergeJsonObject(object, extJson));
            } catch (Exception e) {
                ExceptionMonitor.ensureNotReachHere(e);
            }
        }
        // This legacy event is sent whenever V3-only mode is off and extJson parsed, in addition
        // to the one in the first block.
        if (!EventConfigHelper.getInstance().isOnlySendEventV3() && extJson != null) {
            MobClickCombiner.onEvent(this, "stay_page", extJson.optString("enter_from"), groupId, stayTime, extJson);
        }
    }

    public void initCommentDetailInfo(int enterfrom, long updateId, long commentId) {
        // Publishes the shared CommentDetailInfo under comment_detail_info; onUpdateItemLoaded
        // later rewrites updateId on this same instance, which matters for source 5, where it
        // starts at 0.
        mCommentDetailInfo.enterFromPage = enterfrom;
        mCommentDetailInfo.updateId = updateId;
        mCommentDetailInfo.commentId = commentId;
        ParamsTransHelper.getInstance().putParams("comment_detail_info", mCommentDetailInfo);
    }

    public JSONObject getGdExtJson() {
        // Builds a new object on each call. Example: an empty or missing string gives
        // {"enter_from":"unknown"}; an existing non-empty enter_from is kept. If the text fails to
        // parse, the exception is swallowed and null is returned.
        JSONObject extJson = null;
        try {
            if (!StringUtils.isEmpty(mGdExtJson)) {
                extJson = new JSONObject(mGdExtJson);
            }
            if (extJson == null) {
                extJson = new JSONObject();
            }
            if (StringUtils.isEmpty(extJson.optString("enter_from"))) {
                extJson.put("enter_from", "unknown");
            }
        } catch (Exception e) {
            // ignore
        }
        return extJson;
    }

    public void onStayPageEventV3(String enterFrom, long groupId, long itemId, long stayTime, JSONObject extJson) {
        // Works on a copy made through toString, so the caller's extJson is left unchanged.
        try {
            JSONObject object;
            if (extJson == null) {
                object = new JSONObject();
            } else {
                object = new JSONObject(extJson.toString());
            }

            if (!TextUtils.isEmpty(mLogPbStr)) {
                // Attached as a parsed object; malformed text sends control to the catch, and no
                // event is sent.
                object.put("log_pb", new JSONObject(mLogPbStr));
            }

            // Keys already present win: if extJson has enter_from "feed" and the parameter is
            // "search", "feed" is kept and also drives category_name.
            if (!object.has("enter_from")) {
                object.put("enter_from", enterFrom);
            } else {
                enterFrom = object.getString("enter_from");
            }
            object.put("category_name", EventConfigHelper.getCategoryNameV3(enterFrom));

            // group_id, item_id and stay_time are filled from the parameters only when the copy
            // lacks them.
            if (!object.has("group_id")) {
                object.put("group_id", groupId);
            }
            if (!object.has("item_id")) {
                object.put("item_id", itemId);
            }

            if (!object.has("stay_time")) {
                object.put("stay_time", stayTime);
            }
            if (!AppData.inst().getAppSettings().isFixAppLog() && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                object.put("_staging_flag", 1);
            }
            AppLogNewUtils.onEventV3("stay_page", object);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }
    }
}
