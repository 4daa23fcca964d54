/*
 * Shows the replies to one comment or update in a draggable, closable panel over the video detail
 * page, hosting a reply-list child fragment whose class comes from the comment module.
 * createFragment packs the ids into arguments. onCreateView inflates the panel and posts a delayed
 * job that reads those arguments, adds the child and asks UpdateItemMgr to load or refresh the
 * update item. UpdateItemMgr answers through onUpdateItemLoaded, onUpdateItemRefreshed and the
 * delete callbacks, which forward to the child and route view changes through recordRefreshStatus
 * so they wait for resume while paused. Closing runs through the close button, and the time
 * between onResume and onPause is logged as a stay_page event.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.newmedia.app.ChargeLockScreenHelper;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.model.update.CommentDetailInfo;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.pinterface.other.ICommentDetailFragment;
import com.bytedance.article.common.pinterface.other.IUpdateDetailFragment;
import com.bytedance.article.common.pinterface.other.IToggleableUpdateDetailFragment;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.ui.DragableRelativeLayout;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.detail.R;
import com.ss.android.module.depend.ICommentDepend;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.night.NightModeManager;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.json.JSONObject;

/**
 * Becomes an UpdateItemMgr client in initData and leaves it in onDestroy. It is a night-mode
 * listener from onCreateView until onDestroyView, so theme callbacks arrive only while a view
 * exists.
 */
public class VideoDetailCommentFragment extends AbsFragment implements
        UpdateItemMgr.IUpdateItemClient, UpdateItemMgr.UpdateItemDeleteClient, NightModeManager.Listener {
    /**
     * Read once when the instance is constructed. The lock-screen state at that moment decides
     * whether the stay event's click_headline entry is reported as click_charge_lockscreen.
     */
    private boolean isFromChargeLock = ChargeLockScreenHelper.getInstance().isInLockScreenState();
    /**
     * Consulted by the PatchProxy guard that opens most methods here. When the guard reports a
     * replacement for the method with the given number, the call is dispatched to it and the rest
     * of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fired by the close button with mCommentId as payload, only when the loaded item is flagged
     * as deleted.
     */
    public static final CallbackCenter.TYPE ACTION_COMMENT_DELETED = new CallbackCenter.TYPE("action_video_comment_deleted");
    /**
     * Id of the shown update, 0 until known. For source 5 it starts at 0 and is taken from the
     * loaded item in onUpdateItemLoaded; later id filters compare against it.
     */
    private long mUpdateItemId;
    /**
     * createFragment sets this only for source 5; loadItem and onUpdateItemDeleted then use it in
     * place of the update id.
     */
    private long mCommentId;
    private int mEnterFromPage = 200;
    private View rootView;
    /**
     * Pending refresh stored by recordRefreshStatus while the fragment is not active; onResume
     * applies it once and clears it.
     */
    private boolean mNeedRefresh;
    private boolean mIsDelete;
    private UpdateItem mUpdateItem;
    private UpdateItemRef<UpdateItem> mUpdateItemRef;
    /**
     * Default 4. Value 5 means the item is loaded by comment id; value 3 only changes which enter
     * event tryLoadData logs.
     */
    private int mUpdateItemSource = 4;

    /**
     * Captured in onCreate, read by initData, and handed to the child unchanged by addFragment, so
     * parent and child see the same ids.
     */
    private Bundle args;
    private UpdateItemMgr mUpdateMgr;
    private long mItemId;
    private CommentDetailInfo commentDetailInfo;
    private long extValue;
    private String extJson;
    /**
     * Set on every onResume; onPause logs only when it is positive, so a pause that had no resume
     * sends nothing.
     */
    private long mStartStayTime = 0;
    /**
     * Optional log_pb argument, parsed as JSON into the stay event when that event does not
     * already carry one.
     */
    private String mLogPbStr;

    /**
     * Posted from onCreateView with a delay. The rootView check lets tryRemoveCallback cancel it
     * once the view is gone. initData must run first because it sets the ids and source that
     * tryLoadData and addFragment rely on. The child is added before the load starts, so an answer
     * that comes first still finds it to load its replies.
     */
    private final Runnable initCommand = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37199, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37199, new Class[0], Void.TYPE);
                return;
            }
            if (rootView != null) {
                initData();
                addFragment();
                tryLoadData();
            }
        }
    };
    /**
     * True when the is_from_u11 argument is above 0. It adds a checkIfUpdate call after loading
     * and a deleted notification in showNoDataView.
     */
    private boolean mIsFromU11;

    /**
     * Returns null when updateId is not positive or context is null. Example: itemSource 5 and
     * updateId 123 give update_id 0, comment_id 123 and item_source 5; itemSource 0 gives
     * update_id 123, comment_id 0 and item_source 4. The bundle carries no is_from_u11, item_id or
     * log_pb key, so initData reads their defaults.
     */
    public static VideoDetailCommentFragment createFragment(final Context context,
                                                            final long updateId, final UpdateItemRef<UpdateItem> ref, final int itemType, final int itemSource, final String explicitDesc,
                                                            final boolean showCommentDialog, final long adId, final String categoryName, final String fromPage, final String groupId,
                                                            boolean replayZzComment, final long extValue1, final String gdExtJson, final int message) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(updateId), ref, itemType, itemSource, explicitDesc, new Byte(showCommentDialog ? (byte) 1 : (byte) 0), new Long(adId), categoryName, fromPage, groupId, new Byte(replayZzComment ? (byte) 1 : (byte) 0), new Long(extValue1), gdExtJson, message}, null, changeQuickRedirect, true, 37171, new Class[]{Context.class, Long.TYPE, UpdateItemRef.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Long.TYPE, String.class, String.class, String.class, Boolean.TYPE, Long.TYPE, String.class, Integer.TYPE}, VideoDetailCommentFragment.class)) {
            return (VideoDetailCommentFragment) PatchProxy.accessDispatch(new Object[]{context, new Long(updateId), ref, itemType, itemSource, explicitDesc, new Byte(showCommentDialog ? (byte) 1 : (byte) 0), new Long(adId), categoryName, fromPage, groupId, new Byte(replayZzComment ? (byte) 1 : (byte) 0), new Long(extValue1), gdExtJson, message}, null, changeQuickRedirect, true, 37171, new Class[]{Context.class, Long.TYPE, UpdateItemRef.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Long.TYPE, String.class, String.class, String.class, Boolean.TYPE, Long.TYPE, String.class, Integer.TYPE}, VideoDetailCommentFragment.class);
        }
        if (updateId > 0 && context != null) {
            // Stores the caller's ref in the shared manager before the fragment exists, so the
            // loaded data is already available there when the panel starts.
            UpdateItemMgr.getInstance(context).setUpdateItemRef(ref);
            Bundle bundle = new Bundle();
            // source 5: the id passed in is a comment id rather than an update id
            bundle.putLong("update_id", itemSource == 5 ? 0 : updateId);
            bundle.putLong("update_comment_id", 0);
            bundle.putLong("comment_id", itemSource == 5 ? updateId : 0);
            bundle.putBoolean("view_comments", false);
            bundle.putInt("item_type", itemType);
            // A source of 0 or below falls back to 4, the same default that initData and the field
            // use.
            bundle.putInt("item_source", itemSource > 0 ? itemSource : 4);
            bundle.putString("explicit_desc", explicitDesc);
            bundle.putBoolean("show_comment_dialog", showCommentDialog);
            bundle.putLong("ad_id", adId);
            bundle.putBoolean("replay_zz_comment", replayZzComment);
            bundle.putInt("enter_from_page", 200);
            bundle.putLong("update_ext_value", extValue1);
            bundle.putString("gd_ext_json", gdExtJson);
            bundle.putInt("message", message);
            bundle.putString("from_page", fromPage);
            bundle.putString("category_name", categoryName);
            bundle.putString("group_id", groupId);
            VideoDetailCommentFragment fragment = new VideoDetailCommentFragment();
            fragment.setArguments(bundle);
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37172, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37172, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Both lookups are done here rather than in the constructor because getActivity and
        // getArguments are only reliable once attached; initData and onDestroy depend on
        // mUpdateMgr being set.
        super.onCreate(savedInstanceState);
        mUpdateMgr = UpdateItemMgr.getInstance(getActivity());
        args = getArguments();
    }

    private FrameLayout pageContainer;
    private NoDataView mNoDataView;
    private View mProgress;
    private View mRetryBtn;
    private TextView title;
    private TextView backBtn;
    private View shadow;
    private View titleBar;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37173, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37173, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The cast requires the layout's root to be a DragableRelativeLayout. attachToRoot is
        // false because the fragment manager adds the returned view itself.
        DragableRelativeLayout rootLayout = (DragableRelativeLayout) inflater.inflate(R.layout.video_detail_comment_page,
                container, false);
        // Dragging shows the shadow and a reset hides it again. A dismissing drag goes through
        // onBackPressed, so it closes exactly like the close button.
        rootLayout.setOnDragListener(new DragableRelativeLayout.OnDragListener() {

            @Override
            public void onDragStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37200, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37200, new Class[0], Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(shadow, View.VISIBLE);
            }

            @Override
            public void onDragging() {

            }

            @Override
            public void onDragReset() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37201, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37201, new Class[0], Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(shadow, View.GONE);
            }

            @Override
            public void onDragDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37202, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37202, new Class[0], Void.TYPE);
                } else {
                    onBackPressed();
                }
            }
        });
        // initView runs first so the close button exists before any drag or callback can reach it.
        // rootView is assigned before posting so the null check in initCommand passes.
        initView(rootLayout);
        rootView = rootLayout;
        // The 350 ms delay runs initData, addFragment and tryLoadData later on the UI thread.
        // tryRemoveCallback cancels the job if the panel is closed or destroyed before then.
        rootLayout.postDelayed(initCommand, 350);
        NightModeManager.registerListener(this);
        // This changes the soft-input mode of the host activity's whole window, not only this
        // panel.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return rootLayout;
    }

    /**
     * Cancels the pending initCommand and drops rootView. The null check makes a second call, for
     * example close followed by onDestroyView, do nothing. Closing within the first 350 ms
     * therefore means no child is added and nothing is loaded.
     */
    private void tryRemoveCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37174, new Class[0], Void.TYPE);
            return;
        }
        if (rootView != null) {
            rootView.removeCallbacks(initCommand);
            rootView = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37175, new Class[0], Void.TYPE);
            return;
        }
        // The callback is removed before the view is torn down, so initCommand cannot run against
        // a destroyed view.
        tryRemoveCallback();
        NightModeManager.unregisterListener(this);
        super.onDestroyView();
    }

    /**
     * Weak handle to the current child. Every reader null-checks both the reference and its target
     * because refreshView and the close button drop or remove the child.
     */
    private WeakReference<Fragment> fragmentRef;

    /**
     * Creates the child from the class given by the comment module and returns without a child
     * when that class is null, so later callbacks see no fragmentRef. The child gets the same args
     * bundle and is set up to hide its header, root comment, user list and pin title. Because
     * replace is used, a second call from refreshView swaps the child instead of stacking a second
     * one.
     */
    private void addFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37176, new Class[0], Void.TYPE);
            return;
        }
        final ICommentDepend depend = ModuleManager.getModule(ICommentDepend.class);
        final Class clazz = depend.getCommentDetailFragmentClass();
        if (clazz == null) {
            return;
        }
        Fragment fragment = null;
        if (args != null) {
            fragment = Fragment.instantiate(getContext(), clazz.getName(), args);
        } else {
            fragment = Fragment.instantiate(getContext(), clazz.getName());
        }
        if (fragment instanceof ICommentDetailFragment) {
            ((ICommentDetailFragment) fragment).setShowHeaderView(false);
        }
        if (fragment instanceof IToggleableUpdateDetailFragment) {
            IToggleableUpdateDetailFragment toggleableFragment = (IToggleableUpdateDetailFragment) fragment;
            toggleableFragment.setShowRootComment(false);
            toggleableFragment.setShowUserList(false);
            toggleableFragment.setShowPinTitle(false);
        }
        try {
            // commitAllowingStateLoss keeps a commit after the state is saved from throwing.
            // fragmentRef is set only when this call chain does not throw, so a failed add leaves
            // the previous reference untouched.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.video_detail_comment_container, fragment)
                    .commitAllowingStateLoss();
            fragmentRef = new WeakReference<>(fragment);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37177, new Class[0], Void.TYPE);
            return;
        }
        // Undoes the two registrations made in initData. This runs in onDestroy rather than
        // onDestroyView, so manager callbacks can still arrive without a view; the isViewValid
        // checks in those callbacks guard for that.
        super.onDestroy();
        if (mUpdateMgr != null) {
            mUpdateMgr.removeClient(this);
            mUpdateMgr.unregisterUpdateItemDeleteClient(this);
        }
    }

    /**
     * The layout's back view is hidden and its right-hand text view is turned into the close
     * button with a close icon. onBackPressed and drag-dismiss both click this button.
     */
    private void initView(final View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 37178, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 37178, new Class[]{View.class}, Void.TYPE);
            return;
        }
        View backV = rootView.findViewById(R.id.back);
        UIUtils.setViewVisibility(backV, View.GONE);
        backBtn = (TextView) rootView.findViewById(R.id.right_text);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.titlebar_close,
                0);
        UIUtils.setViewVisibility(backBtn, View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37203, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37203, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Cancelling first stops a pending initCommand from adding a child after the panel
                // has been closed.
                tryRemoveCallback();
                Fragment fragment = null;
                if (fragmentRef == null) {
                    fragment = null;
                } else {
                    fragment = fragmentRef.get();
                }
                // The child is removed explicitly so it does not stay attached when the parent
                // only hides this fragment.
                if (fragment != null) {
                    try {
                        getChildFragmentManager().beginTransaction().remove(fragment)
                                .commitAllowingStateLoss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                Fragment parent = getParentFragment();
                // Only a NewVideoDetailFragment parent is asked to hide the panel; with any other
                // parent the panel stays in place after the child is removed.
                if (parent != null && parent instanceof NewVideoDetailFragment) {
                    ((NewVideoDetailFragment) parent).hideCommentFragment(VideoDetailCommentFragment.this);
                }

                // The delete flag comes from the item last loaded. Listeners learn about the
                // removed comment only when the panel closes.
                if (mUpdateItem != null && mUpdateItem.delete) {
                    CallbackCenter.notifyCallback(ACTION_COMMENT_DELETED, mCommentId);
                }
            }
        });
        pageContainer = (FrameLayout) rootView.findViewById(R.id.page_container);
        mProgress = rootView.findViewById(R.id.progress);
        mRetryBtn = rootView.findViewById(R.id.retry);
        title = (TextView) rootView.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.reply));
        shadow = rootView.findViewById(R.id.shadow);
        titleBar = rootView.findViewById(R.id.title_bar);
    }

    /**
     * With a cached item and a source other than 5, it first shows what is cached:
     * refreshView(false) adds the child or refreshes its header. It then asks for a fresh copy
     * with source 4. Otherwise it loads by id. Example: source 5 with mCommentId 123 calls
     * loadItem(5), which requests item 123, and then logs update_detail/enter_detail with 123.
     */
    private void tryLoadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37179, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37179, new Class[0], Void.TYPE);
            return;
        }
        if (mUpdateItem != null && mUpdateItemSource != 5) {
            refreshView(false);
            UpdateItemMgr.UpdateParams params = new UpdateItemMgr.UpdateParams();
            params.enterFromPage = mEnterFromPage;
            // The refresh request always uses source 4, even when the panel was opened with source
            // 3.
            params.source = 4;
            mUpdateMgr.tryRefreshUpdateItem(mUpdateItem, true, params);
        } else {
            loadItem(mUpdateItemSource);
        }

        // Malformed extJson is ignored and the event is sent with null extra data instead of
        // failing.
        JSONObject extJsonObj = null;
        if (!TextUtils.isEmpty(extJson)) {
            try {
                extJsonObj = new JSONObject(extJson);
            } catch (Throwable t) {

            }
        }
        if (mUpdateItemSource == 5) {
            MobClickCombiner.onEvent(getActivity(), "update_detail", "enter_detail",
                    mCommentId, extValue, extJsonObj);
        } else if (mUpdateItemSource == 3) {
            MobClickCombiner.onEvent(getActivity(), "topic_detail", "enter",
                    mUpdateItemId, extValue, extJsonObj);
        }
    }

    /**
     * Registers with the manager before any load starts, so the answer to tryLoadData's request
     * reaches onUpdateItemLoaded. It then copies the arguments into fields and takes a cached item
     * when one exists.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37180, new Class[0], Void.TYPE);
            return;
        }
        mUpdateMgr.addClient(this);
        mUpdateMgr.registerUpdateItemDeleteClient(this);

        commentDetailInfo = new CommentDetailInfo();

        // Cleared here; onUpdateItemLoaded sets it again from the manager's answer.
        mUpdateItemRef = null;
        if (args != null) {
            mUpdateItemId = args.getLong("update_id", 0);
            mCommentId = args.getLong("comment_id", 0);
            mUpdateItemSource = args.getInt("item_source", 4);
            mEnterFromPage = args.getInt("enter_from_page", 200);
            mIsFromU11 = args.getInt("is_from_u11", 0) > 0;
            mItemId = args.getInt("item_id", 0);
            extValue = args.getLong("update_ext_value", 0);
            extJson = args.getString("gd_ext_json", "");
            mLogPbStr = args.getString("log_pb");
            // Runs before addFragment in initCommand, so the shared comment_detail_info is stored
            // before the child is created.
            initCommentDetailInfo(mEnterFromPage, mUpdateItemId, mCommentId);
            AppData.inst().setCommentEnterFromPage(mEnterFromPage);
        }
        if (mUpdateItemId > 0) {
            // Only a positive id looks up the cache, and an item already held is kept. For source
            // 5 the id is 0 here, so the item always comes from loadItem.
            if (mUpdateItem == null) {
                mUpdateItem = mUpdateMgr.getUpdateItem(mUpdateItemId);
            }
        }
        // Reports the cached digg and comment counts for this update id when the panel was opened
        // from a U11 entry.
        if (mIsFromU11) {
            if (null != mUpdateItem) {
                AppData.inst().checkIfUpdate(mUpdateItemId, mUpdateItem.userDigg, mUpdateItem.diggCount, mUpdateItem.commentCount);
            }
        }
    }

    /**
     * The mUpdateItemId parameter hides the field of the same name; the passed value is what gets
     * stored. onUpdateItemLoaded later writes updateId on this same object.
     */
    private void initCommentDetailInfo(int enterFromPage, long mUpdateItemId, long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(enterFromPage), new Long(mUpdateItemId), new Long(commentId)}, this, changeQuickRedirect, false, 37181, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(enterFromPage), new Long(mUpdateItemId), new Long(commentId)}, this, changeQuickRedirect, false, 37181, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (null != commentDetailInfo) {
            commentDetailInfo.enterFromPage = enterFromPage;
            commentDetailInfo.updateId = mUpdateItemId;
            commentDetailInfo.commentId = commentId;
            ParamsTransHelper.getInstance().putParams("comment_detail_info", commentDetailInfo);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37182, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        mStartStayTime = System.currentTimeMillis();
        // Applies a refresh or delete that arrived while paused. Clearing the flag first keeps it
        // from being applied twice.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            refreshView(mIsDelete);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37183, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Each pause logs the time since the latest resume. Example: resume at 1000 ms and pause
        // at 4500 ms send 3500.
        if (mStartStayTime > 0) {
            long stayTime = System.currentTimeMillis() - mStartStayTime;
            sendStayPageEvent(stayTime);
        }
    }

    /**
     * For source 5 any loaded callback is accepted and the update id is taken from the loaded
     * item; other sources ignore callbacks for other ids. A non-null ref replaces the item,
     * publishes it to the manager, refreshes the view and forwards to the child. A null ref shows
     * the retry button instead.
     */
    @Override
    public void onUpdateItemLoaded(
            final long updateId, final UpdateItemRef<UpdateItem> ref) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateId), ref}, this, changeQuickRedirect, false, 37184, new Class[]{Long.TYPE, UpdateItemRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateId), ref}, this, changeQuickRedirect, false, 37184, new Class[]{Long.TYPE, UpdateItemRef.class}, Void.TYPE);
            return;
        }
        // The manager client stays registered until onDestroy, so callbacks that arrive without a
        // view are dropped here.
        if (!isViewValid()) {
            return;
        }
        if (mUpdateItemSource == 5) {
            if (null != ref && null != ref.item) {
                mUpdateItemId = ref.item.id;
            }
            mUpdateItemRef = ref;
        } else if (updateId != mUpdateItemId) {
            return;
        }
        if (commentDetailInfo != null)
            commentDetailInfo.updateId = mUpdateItemId;

        // The old item is kept only to carry its digg state over to the replacement.
        UpdateItem oldItem = mUpdateItem;
        UIUtils.setViewVisibility(mProgress, View.GONE);
        if (ref != null) {
            mUpdateMgr.setUpdateItemRef(ref);
            mUpdateItem = ref.item;
            if (mIsFromU11 && mUpdateItem != null) {
                AppData.inst().checkIfUpdate(mUpdateItemId, mUpdateItem.userDigg, mUpdateItem.diggCount, mUpdateItem.commentCount);
            }
            mUpdateItemRef = ref;
            // keep the digg state of the previously shown item
            if (oldItem != null && mUpdateItem != null) {
                mUpdateItem.userDigg = oldItem.userDigg;
                mUpdateItem.diggCount = oldItem.diggCount;
            }
            if (mCommentId > 0 && mUpdateItem != null) {
                // The counts are read after the digg copy above, so listeners get the carried-over
                // digg state together with the new comment count.
                CallbackCenter.notifyCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mCommentId, mUpdateItem.commentCount, mUpdateItem.diggCount, mUpdateItem.userDigg);
            }
            // fragmentRef is read after this call. A child that refreshView has just added while
            // active therefore also receives the calls below.
            recordRefreshStatus(false);
            Fragment fragment = null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }
            if (fragment != null && fragment instanceof IUpdateDetailFragment) {
                IUpdateDetailFragment instance = (IUpdateDetailFragment) fragment;
                instance.onUpdateItemLoaded(mUpdateItemId);
                instance.refreshHeader();
                instance.initUserAndCommentListView();
            }
            // This is a separate check, so a child implementing both interfaces receives both sets
            // of calls.
            if (fragment instanceof ICommentDetailFragment) {
                ICommentDetailFragment detailFragment = (ICommentDetailFragment) fragment;
                detailFragment.loadCommentReplyList();
            }
        } else {
            // Retry reloads with the same source; loadItem hides the button again and shows
            // progress for sources other than 5.
            mRetryBtn.setVisibility(View.VISIBLE);
            mRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37204, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37204, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    loadItem(mUpdateItemSource);
                }
            });
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37185, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Passes the stop on to the no-data view when one was created.
        if (mNoDataView != null) {
            mNoDataView.onActivityStop();
        }
    }

    /**
     * Only hides the view; showNoDataView reuses the same instance later.
     */
    public void hideNoDataView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37186, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37186, new Class[0], Void.TYPE);
            return;
        }
        if (null != mNoDataView) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the no-data view once, centered in pageContainer with the deleted-comment tip, and
     * sets the image's top margin to 0 so it sits centered. Each call reapplies the current theme
     * and shows it. For a U11 entry every call also sends the deleted notification.
     */
    public void showNoDataView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37187, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37187, new Class[0], Void.TYPE);
            return;
        }
        if (mNoDataView == null) {
            mNoDataView = NoDataViewFactory.createView(getActivity(), null,
                    NoDataViewFactory.ImgOption.build(
                            NoDataViewFactory.ImgType.DELETE_ARTICLE),
                    NoDataViewFactory.TextOption.build(getString(R.string.comment_deleted_tip)), null,
                    true);
            pageContainer.addView(mNoDataView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER));

            View img = mNoDataView.findViewById(R.id.iv_no_data_img);
            if (img != null) {
                ViewGroup.LayoutParams lp = img.getLayoutParams();
                if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mlp.topMargin = 0;
                    img.setLayoutParams(mlp);
                }
            }
        }
        mNoDataView.onDayNightModeChanged();
        mNoDataView.setVisibility(View.VISIBLE);
        if (mIsFromU11) {
            CallbackCenter.notifyCallback(BaseAppData.TYPE_U11_UPATE_DETAIL_DELETED, mUpdateItemId);
        }
    }

    /**
     * Ignores other ids. For source 5 before the first load the id is still 0, so refreshes are
     * dropped until onUpdateItemLoaded has set it. The header is refreshed each time, while the
     * list views are set up only once through hasInitListView.
     */
    @Override
    public void onUpdateItemRefreshed(final long updateId) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateId)}, this, changeQuickRedirect, false, 37188, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateId)}, this, changeQuickRedirect, false, 37188, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if (updateId != mUpdateItemId) {
            return;
        }
        Fragment fragment = null;
        if (fragmentRef != null) {
            fragment = fragmentRef.get();
        }
        if (fragment != null && fragment instanceof IUpdateDetailFragment) {
            IUpdateDetailFragment instance = (IUpdateDetailFragment) fragment;
            instance.refreshHeader();
            if (!instance.hasInitListView()) {
                instance.initUserAndCommentListView();
            }
        }
        recordRefreshStatus(false);
    }

    /**
     * Closes the panel once the child reports no comments left. For an ICommentDetailFragment
     * child it also closes when the first argument equals the child's last comment id. There is no
     * isViewValid check here, and without a child of either type nothing happens.
     */
    @Override
    public void onUpdateCommentDeleted(final long updateId, final long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateId), new Long(commentId)}, this, changeQuickRedirect, false, 37189, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateId), new Long(commentId)}, this, changeQuickRedirect, false, 37189, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        if (updateId > 0 && null != fragmentRef && null != fragmentRef.get()
                && (fragmentRef.get() instanceof IUpdateDetailFragment || fragmentRef.get() instanceof ICommentDetailFragment)) {
            Fragment fragment = fragmentRef.get();
            if (fragment instanceof IUpdateDetailFragment) {
                IUpdateDetailFragment instance = (IUpdateDetailFragment) fragment;
                instance.deleteUpdateComment(updateId);
                instance.refreshHeader();
                if (instance.getCommentCount() <= 0) {
                    onBackPressed();
                }
            } else if (fragment instanceof ICommentDetailFragment) {
                ICommentDetailFragment detailF = (ICommentDetailFragment) fragment;
                if (detailF.getCommentCount() <= 0 || detailF.getLastCommentId() == updateId) {
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Four cases: delete with a child removes it and shows the no-data view; delete without a
     * child just shows the no-data view; refresh with a child only refreshes its header; refresh
     * without a child adds one. The no-data view is hidden first so a refresh after a delete
     * brings the content back.
     */
    private void refreshView(boolean isDelete) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37190, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37190, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        hideNoDataView();
        Fragment f = null;
        if (fragmentRef == null) {
            f = null;
        } else {
            f = fragmentRef.get();
        }
        if (f != null) {
            if (isDelete) {
                try {
                    // The reference is dropped before the remove is committed, so later callbacks
                    // treat the panel as having no child even if the commit throws.
                    fragmentRef = null;
                    getChildFragmentManager().beginTransaction().remove(f)
                            .commitAllowingStateLoss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                showNoDataView();
            } else if (f instanceof IUpdateDetailFragment) {
                ((IUpdateDetailFragment) f).refreshHeader();
            }
        } else {
            if (isDelete) {
                showNoDataView();
            } else {
                addFragment();
            }
        }
    }

    /**
     * Source 5 loads by comment id, every other source by update id. A non-positive id returns at
     * once and leaves progress and retry as they are. Example: source 4 with mUpdateItemId 0 does
     * nothing.
     */
    private void loadItem(int source) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 37191, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 37191, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        long itemId = source == 5 ? mCommentId : mUpdateItemId;
        if (itemId <= 0) {
            return;
        }
        if (null != mUpdateMgr) {
            UpdateItemMgr.UpdateParams params = new UpdateItemMgr.UpdateParams();
            params.source = source;
            params.enterFromPage = mEnterFromPage;
            mUpdateMgr.loadUpdateItemAsync(itemId, params);
        }
        // The spinner is skipped for source 5, and onUpdateItemLoaded hides it again.
        if (null != mProgress && source != 5) {
            UIUtils.setViewVisibility(mProgress, View.VISIBLE);
        }
        if (null != mRetryBtn) {
            UIUtils.setViewVisibility(mRetryBtn, View.GONE);
        }
    }

    /**
     * When the shown item's group matches, the deleted article is handled like a deleted update:
     * progress is hidden and the panel switches to the no-data view.
     */
    @Override
    public void onArticleDeleted(final long groupId, final Set<Long> deleteGroupIds) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), deleteGroupIds}, this, changeQuickRedirect, false, 37192, new Class[]{Long.TYPE, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), deleteGroupIds}, this, changeQuickRedirect, false, 37192, new Class[]{Long.TYPE, Set.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if (mUpdateItem != null && mUpdateItem.group != null &&
                mUpdateItem.group.groupId == groupId) {
            UIUtils.setViewVisibility(mProgress, View.GONE);
            recordRefreshStatus(true);
        }
    }

    @Override
    public void onUpdateItemDeleted(final long updateId) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateId)}, this, changeQuickRedirect, false, 37193, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateId)}, this, changeQuickRedirect, false, 37193, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        // With source 5 the deletion may be reported under the comment id the panel was opened
        // with, so both ids are accepted.
        if (updateId == mUpdateItemId || (mUpdateItemSource == 5 && updateId == mCommentId)) {
            UIUtils.setViewVisibility(mProgress, View.GONE);
            recordRefreshStatus(true);
        }
    }

    /**
     * Refreshes at once when active; otherwise the request is stored for onResume. Only the last
     * stored request survives. Example: a delete followed by a refresh while paused makes onResume
     * call refreshView(false).
     */
    private void recordRefreshStatus(boolean isDelete) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37194, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37194, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isActive()) {
            refreshView(isDelete);
        } else {
            // apply once the fragment is resumed again
            mNeedRefresh = true;
            mIsDelete = isDelete;
        }
    }

    /**
     * Logs v as stay time for the shown update's group. When mUpdateItem or its group is null, the
     * first line throws, the catch absorbs it and nothing is sent.
     */
    public void sendStayPageEvent(long v) {
        if (PatchProxy.isSupport(new Object[]{new Long(v)}, this, changeQuickRedirect, false, 37195, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(v)}, this, changeQuickRedirect, false, 37195, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        try {
            long groupId = mUpdateItem.group.groupId;
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("item_id", mItemId);
            jsonObj.put("update_item_id", mUpdateItem.getId());
            jsonObj.put("gtype", 49);
            // With the fix flag on, only the V3 event is sent. Otherwise the V3 and the older
            // event are each governed by their own flag, so both, one or neither may go out.
            if (AppData.inst().getAppSettings().isFixAppLog()) {
                onStayPageEventV3("click_headline", groupId, mItemId, v, jsonObj);
            } else {
                if (EventConfigHelper.getInstance().isSendEventV3()) {
                    onStayPageEventV3("click_headline", groupId, mItemId, v, jsonObj);
                }
                if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                    MobClickCombiner.onEvent(getActivity(), "stay_page", "click_headline", groupId, v, jsonObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies params through toString, so the caller's object is never changed. Values already in
     * params win over the arguments, including enter_from. The lock-screen and daily-remind checks
     * both test the local enterFrom, which the first override does not change, so when both apply
     * click_daily_remind wins. category_name is derived from the local enterFrom, not from any
     * override.
     */
    public void onStayPageEventV3(String enterFrom, long groupId, long itemId, long stayTime, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{enterFrom, new Long(groupId), new Long(itemId), new Long(stayTime), params}, this, changeQuickRedirect, false, 37196, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enterFrom, new Long(groupId), new Long(itemId), new Long(stayTime), params}, this, changeQuickRedirect, false, 37196, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject obj = params == null ? new JSONObject() : new JSONObject(params.toString());
            if (!TextUtils.isEmpty(mLogPbStr) && !obj.has("log_pb")) {
                obj.put("log_pb", new JSONObject(mLogPbStr));
            }
            if (!obj.has("enter_from")) {
                obj.put("enter_from", enterFrom);
            } else {
                enterFrom = obj.getString("enter_from");
            }
            if (StringUtils.equal(enterFrom, "click_headline") && isFromChargeLock) {
                obj.put("enter_from", "click_charge_lockscreen");
            }
            IDailyRemindDepend module = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
            if (StringUtils.equal(enterFrom, "click_headline") && module != null && module.isDailyRemindActive()) {
                obj.put("enter_from", "click_daily_remind");
            }
            obj.put("category_name", EventConfigHelper.getCategoryNameV3(enterFrom));
            if (!obj.has("group_id")) {
                obj.put("group_id", groupId);
            }
            if (!obj.has("item_id")) {
                obj.put("item_id", itemId);
            }
            if (!obj.has("stay_time")) {
                obj.put("stay_time", stayTime);
            }
            // The staging flag is added exactly when the older stay_page event may also be sent.
            if (!AppData.inst().getAppSettings().isFixAppLog() && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                obj.put("_staging_flag", 1);
            }
            AppLogNewUtils.onEventV3("stay_page", obj);
        } catch (Exception e) {
            // Failures such as a malformed log_pb are reported to ExceptionMonitor and the event
            // is dropped.
            ExceptionMonitor.ensureNotReachHere(e);
        }
    }

    /**
     * Re-themes each view by loading its resources again. The null checks cover calls made before
     * initView has run or before the no-data view exists.
     */
    @Override
    public void onNightModeChanged(final boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37197, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37197, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (null != mNoDataView) {
            mNoDataView.onDayNightModeChanged();
        }
        if (null != titleBar) {
            titleBar.setBackgroundDrawable(titleBar.getContext().getResources().getDrawable(R.drawable.bg_titlebar));
        }
        if (null != title) {
            title.setTextColor(title.getContext().getResources().getColor(R.color.ssxinzi1));
        }
        if (null != backBtn) {
            backBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.titlebar_close, 0);
        }
        if (null != shadow) {
            shadow.setBackgroundDrawable(shadow.getContext().getResources().getDrawable(R.drawable.video_float_comment_shadow));
        }
    }

    /**
     * Clicks the close button so that back, drag-dismiss and comment deletion share one closing
     * path. Before initView has run there is no button and nothing happens.
     */
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37198, new Class[0], Void.TYPE);
            return;
        }
        if (backBtn != null) {
            backBtn.performClick();
        }
    }
}
