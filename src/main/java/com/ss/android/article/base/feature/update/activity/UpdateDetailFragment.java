/*
 * Shows one update in detail: a list header bound to the update itself, and below it a sectioned
 * list of comments that loads page by page, with a bottom button that opens UpdateCommentDialog.
 * Lifecycle calls build the screen in order. init reads the fragment arguments, onCreateView
 * inflates the layout, and onActivityCreated builds the header, attaches listeners and, once an
 * item with a positive id is known, the footer, the adapter and the first forced page. Paging
 * keeps its state in mQuery (the one request in flight), mOffset and mHasMoreComment; getComments
 * fills a CommentQueryObj on the loader thread and onCommentLoaded applies it. Posting, digging
 * and deleting change mUpdateItem and the adapter, save through UpdateItemMgr, and broadcast
 * counts through CallbackCenter when mCommentId is positive.
 */
package com.ss.android.article.base.feature.update.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.feed.holder.CardViewPools;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.update.presenter.UpdateActionThread;
import com.ss.android.article.base.feature.update.presenter.UpdateDetailViewHolder;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.ui.view.PinnedHeaderListView;
import com.ss.android.common.ui.view.SectionListAdapter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the update detail screen. It receives header clicks through mHeaderClickListener,
 * clicks on user spans through UpdateSpan.SpanClickListener, the comment dialog's post and dismiss
 * events, block and follow results through SpipeUserMgr.ISpipeUserClient, and WeakHandler messages
 * in handleMsg. It needs a non-null arguments Bundle, because init reads it without a null check.
 */
public class UpdateDetailFragment extends AbsFragment implements WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient,
        UpdateCommentDialog.DismissListener, UpdateCommentDialog.PostCallback, UpdateSpan.SpanClickListener {

    /**
     * Passed to each PatchProxy.isSupport guard below. When a guard succeeds,
     * PatchProxy.accessDispatch runs in place of the method and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bottom write-comment entry. setmWriteCommentHintText sets its text and bindListener gives it
     * the click that opens the comment dialog.
     */
    TextView comment_btn;
    /**
     * Not used directly here; it is only handed to the header view holder in initHeaderView.
     */
    ImageView forward_btn;
    /**
     * Taken from the "view_comments" argument. When true, initCommentListFooter jumps the list to
     * the first row after the header views.
     */
    private boolean mViewComments;
    /**
     * One-shot request from the "show_comment_dialog" argument. It is cleared the first time the
     * dialog is actually shown, by onResume or onUpdateItemLoaded, whichever first finds a loaded
     * item.
     */
    private boolean mShowCommentDialog;
    /**
     * Id of the update on screen. It keys the comment loader and the UpdateItemMgr lookups in
     * refreshHeader, and it goes into every UpdateActionData built here.
     */
    long mUpdateItemId;
    /**
     * Id of a related comment from the "comment_id" argument. When positive, digg, post and delete
     * changes are broadcast with it through CallbackCenter, and report() includes it for source 5.
     */
    long mCommentId;
    /**
     * From "item_type" with default -1. It is passed through to the header holder, the detail
     * activity and the UpdateItemMgr delete calls.
     */
    int mUpdateItemType;
    /**
     * From "update_item_source" with default 4. Value 3 marks the header as video and lets comment
     * rows show a manager mark; value 5 makes report() send the comment id.
     */
    int mUpdateItemSource;
    AppData mAppData;
    SpipeData mSpipe;
    SpipeUserMgr mSpipeUserMgr;
    /**
     * View owned by the host activity, not by this fragment's layout. It is looked up there and
     * hidden as soon as the view is created.
     */
    private ImageView mask;
    ImageLoader mImageLoader;
    /**
     * Whether another comment page may exist. Seeded from the item's comment count, then replaced
     * by each successful page and forced to false when a page adds nothing new.
     */
    boolean mHasMoreComment = false;
    private long mArticleAdId;
    private String mExplictDesc;
    ViewGroup mRootView;
    private View mListHeader;
    private PinnedHeaderListView mListView;
    private CommentListFooter mFooter;
    private UpdateDetailViewHolder mHeaderHolder;
    private UpdateCommentAdapter mAdapter;
    private LayoutInflater mInflator;
    UpdateUser mUpdateUser;
    UpdateItem mUpdateItem;
    /**
     * Reference to the item as held by UpdateItemMgr. It is what the header holder binds to, and
     * refreshHeader and onUpdateItemLoaded re-fetch it.
     */
    UpdateItemRef<UpdateItem> mUpdateItemRef;
    UpdateItemMgr mUpdateMgr;
    /**
     * Background loader keyed by update id. The work is done by mCommentProxy, which calls
     * getComments off the main thread and hands results to onCommentLoaded.
     */
    private AsyncLoader<Long, CommentQueryObj, Void, Void, Boolean> mCommentLoader;
    /**
     * Created once in init with this fragment as its post callback and dismiss listener, and
     * reused for the bottom button, header comment clicks and row replies.
     */
    UpdateCommentDialog mCommentDialog;
    DiggAnimationView mDiggAnimationView;
    private PopupToast mPopupToast;
    private TaskInfo mTaskInfo;
    /**
     * Night-mode state last applied to the views. tryRefreshTheme compares it with AppData to
     * decide whether to restyle.
     */
    boolean mIsNightMode;
    /**
     * Font-size preference last applied. It is compared together with mIsNightMode in
     * tryRefreshTheme.
     */
    private int mFontSizePref;
    Activity mActivity;
    /**
     * Comment the screen was opened on, built in init from "update_comment_id" plus a JSON user.
     * It is used only while mHasCommentDialogShown is false, so only the first dialog replies to
     * it.
     */
    private UpdateComment mClickedUpdateComment;
    private BaseImageManager mImageManager;
    /**
     * Copied onto every UpdateActionData made here. onCommentPostSuccess logs a separate event
     * when it comes back set.
     */
    boolean mReplayZZComment;
    /**
     * Makes initUserAndCommentListView run only once, so the footer and adapter are not attached
     * twice and the first forced load is not repeated.
     */
    private boolean mHasInitListView;


    /**
     * Comment text sizes in sp, indexed by the app font-size preference. getCommentDiggFontSize
     * falls back to index 0 when the index is out of range.
     */
    private static int[] sCommentFontSize = {16, 14, 18, 20};

    /**
     * init runs here, before any view exists, so the fields that onCreateView and
     * onActivityCreated use (such as mActivity and mInflator) are already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Patch guard: when a patch is registered for this method it is run with the same
        // arguments and the body below is skipped. The same guard opens most methods in this file.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40141,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40141,
                    new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Inflates the layout and looks up the views that later steps use. It relies on mActivity,
     * which init sets in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false,
                40142, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, 40142, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                    View.class);
        }
        mRootView = (ViewGroup) inflater.inflate(R.layout.update_detail_fragment, container, false);
        mListView = (PinnedHeaderListView) mRootView.findViewById(R.id.listview);
        // Adds the shared digg animation overlay to the root. Both the header digg and every row's
        // DiggLayout are pointed at this one view.
        mDiggAnimationView = DiggAnimationView.addDiggAnimationView(mRootView);
        comment_btn = (TextView) mRootView.findViewById(R.id.comment_btn);
        forward_btn = (ImageView) mRootView.findViewById(R.id.forward_btn);
        mask = (ImageView) mActivity.findViewById(R.id.mask);
        UIUtils.setViewVisibility(mask, View.GONE);
        return mRootView;
    }

    /**
     * The order matters. The flag must be set before initUserAndCommentListView, which refuses to
     * run while it is false, and the header must be added before the adapter is set on the list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40143,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40143,
                    new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Checked by initUserAndCommentListView and refreshHeader so that neither touches list or
        // header views before this point.
        isActivityCreated = true;
        initHeaderView();
        bindListener();
        initUserAndCommentListView();
    }

    /**
     * Public so the host can test whether the views are ready before asking for a list or header
     * refresh.
     */
    public boolean isActivityCreated = false;

    /**
     * Builds the footer and adapter and starts the first forced page. It is public so the host can
     * call it again after the item arrives later. It does nothing unless the activity is created,
     * an item with a positive id is loaded, and it has not already succeeded.
     */
    public void initUserAndCommentListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40144, new Class[0], Void.TYPE);
            return;
        }
        if (mHasInitListView || !isActivityCreated || mUpdateItem == null || mUpdateItem.id <= 0) {
            return;
        }
        initCommentListFooter();
        // The forced first load starts at mOffset, which is still 0. Its result replaces the
        // adapter's list and brings in the hot comments.
        loadMoreComment(true);
        // Set only after both steps ran. An early return above leaves the flag false so a later
        // call can still try.
        mHasInitListView = true;
    }

    public boolean hasInitListView() {
        return mHasInitListView;
    }

    /**
     * Reads every argument into fields and creates the helpers that later steps depend on: loader,
     * dialog and image loader. getArguments() must not be null here.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40145, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40145, new Class[0], Void.TYPE);
            return;
        }
        mActivity = getActivity();
        mAppData = AppData.inst();
        mSpipe = SpipeData.instance();
        mInflator = LayoutInflater.from(mActivity);
        mSpipeUserMgr = SpipeUserMgr.getInstance(mActivity);
        Bundle args = getArguments();
        mUpdateItemId = args.getLong("id", 0);
        mCommentId = args.getLong("comment_id", 0);
        mReplayZZComment = args.getBoolean("replay_zz_comment");
        long updateCommentId = args.getLong("update_comment_id", 0);
        String updateCommentUserStr = args.getString("update_user_str");
        // The clicked comment is built only when both its id is positive and a user string is
        // present. If JSON parsing fails, updateCommentUser stays null and UpdateUser.extract
        // decides what that yields; no comment is made when it returns null.
        if (updateCommentId > 0 && !StringUtils.isEmpty(updateCommentUserStr)) {
            JSONObject updateCommentUser = null;
            try {
                updateCommentUser = new JSONObject(updateCommentUserStr);
            } catch (JSONException e) {
            }
            UpdateUser user = UpdateUser.extract(updateCommentUser, true);
            if (user != null) {
                mClickedUpdateComment = new UpdateComment(updateCommentId);
                mClickedUpdateComment.user = user;
            }
        }
        // Marks the fragment visible to the user whenever it was opened with either an update id
        // or a comment id.
        if (mUpdateItemId > 0 || mCommentId > 0) {
            setUserVisibleHint(true);
        }
        mViewComments = args.getBoolean("view_comments", false);
        mShowCommentDialog = args.getBoolean("show_comment_dialog", false);
        mUpdateItemType = args.getInt("item_type", -1);
        mUpdateItemSource = args.getInt("update_item_source", 4);
        mExplictDesc = args.getString("explict_desc");
        mArticleAdId = args.getLong("ad_id", 0);
        mTaskInfo = new TaskInfo();
        mUpdateMgr = UpdateItemMgr.getInstance(mActivity);
        // Results come back through mCommentProxy.onLoaded, so all adapter and footer changes
        // happen in onCommentLoaded.
        mCommentLoader = new AsyncLoader<Long, CommentQueryObj, Void, Void, Boolean>(4, 1, mCommentProxy);
        // The dialog reports back through onCommentPostSuccess and onDismiss on this fragment.
        mCommentDialog = new UpdateCommentDialog(mActivity);
        mCommentDialog.setPostCallback(this);
        mCommentDialog.setDismissListener(this);
        mImageManager = new BaseImageManager(mActivity);
        final DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // mTaskInfo is shared with the image loader, so cancelling it in onDestroy also reaches
        // image work. Screen width and height are passed in as image size bounds.
        mImageLoader = new ImageLoader(mActivity, mTaskInfo, 16, 20, 2, mImageManager, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Inflates the header into mListView and binds it to the manager's current item when one is
     * available. It needs onCreateView to have run, because mListView and forward_btn come from
     * there. Without mInflator or mUpdateMgr it returns before creating mHeaderHolder.
     */
    public void initHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40146, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40146, new Class[0], Void.TYPE);
            return;
        }
        if (mInflator == null || mUpdateMgr == null) {
            return;
        }
        mListHeader = mInflator.inflate(R.layout.update_detail_header, mListView, false);

        DiggLayout digg = ((DiggLayout) mListHeader.findViewById(R.id.user_digg));
        // Styled with mIsNightMode as it stands now. On a first creation that is the field's
        // default, because tryRefreshTheme only runs later in onResume.
        digg.setResource(R.drawable.comment_like_icon_press, R.drawable.comment_like_icon, mIsNightMode);
        digg.setTextColor(R.color.ssxinzi4, R.color.ssxinzi13);
        digg.setTextSize(UIUtils.sp2px(getActivity(), 14));
        digg.setDrawablePadding(0);
        digg.setDiggAnimationView(mDiggAnimationView);
        // Source 3 is treated as a video update by the header holder.
        boolean isVideo = mUpdateItemSource == 3;
        mHeaderHolder = new UpdateDetailViewHolder(mActivity, mListHeader, mHeaderClickListener, mDiggAnimationView,
                mUpdateItemType, false, "update_detail", new AtomicBoolean(false), true, null, isVideo, forward_btn);
        mHeaderHolder.setImageLoader(mImageLoader);
        mHeaderHolder.setExplictDesc(mExplictDesc);
        mHeaderHolder.setUpdateFrom(mUpdateItemSource);
        // The no-argument lookup returns whatever item the manager currently holds, not one looked
        // up by mUpdateItemId.
        mUpdateItemRef = mUpdateMgr.getUpdateItemRef();
        mListView.addHeaderView(mListHeader);
        // When the host activity says it came from this path, the cached reference is dropped. The
        // header then stays unbound until refreshHeader or onUpdateItemLoaded supplies the item.
        if (getActivity() instanceof UpdateDetailActivity && ((UpdateDetailActivity) getActivity()).isFromU11()) {
            mUpdateItemRef = null;
        }
        // Binding here also sets mUpdateItem, which initUserAndCommentListView needs before it
        // will build the comment list.
        if (mUpdateItemRef != null && mUpdateItemRef.item != null) {
            mUpdateItem = mUpdateItemRef.item;
            mHeaderHolder.bindItem(mUpdateItemRef);
        }
        // The header's report action goes to report(), which needs mUpdateUser to be set.
        mHeaderHolder.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40184,
                        new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40184,
                            new Class[]{View.class}, Void.TYPE);
                    return;
                }
                report();
            }
        });

    }

    /**
     * Needs a loaded mUpdateItem. The footer is inflated once and kept across calls, but a new
     * adapter is built each time from the item's stored comment list, so repeated calls restart
     * the list from that list.
     */
    public void initCommentListFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40147, new Class[0], Void.TYPE);
            return;
        }
        if (mInflator == null || mUpdateMgr == null || mListView == null || mUpdateItem == null) {
            return;
        }
        // The first guess at more pages comes from the item's count. With commentCount 0 the
        // footer stays hidden and onScroll never asks for another page.
        mHasMoreComment = mUpdateItem.commentCount > 0;
        if (mFooter == null) {
            View footerView = mInflator.inflate(R.layout.update_comment_footer, mListView, false);
            // Added as a non-selectable footer, so taps on it do not count as list item clicks.
            mListView.addFooterView(footerView, null, false);
            mFooter = new CommentListFooter(footerView.findViewById(R.id.ss_footer_content));
        }
        mFooter.hide();
        resetFooter();
        mAdapter = new UpdateCommentAdapter(mActivity, mUpdateItem);
        mListView.setAdapter(mAdapter);
        mListView.setRecyclerListener(mAdapter);
        // Registers the adapter for lifecycle callbacks; its lifecycle methods are empty, so this
        // has no visible effect on rows.
        registerLifeCycleMonitor(mAdapter);
        if (mViewComments) {
            // The first position after the header views is the first section or comment row, so
            // the list opens already scrolled past the update itself.
            int selIndex = mListView.getHeaderViewsCount();
            mListView.setSelection(selIndex);
        }
        setmWriteCommentHintText();
    }

    /**
     * Sets the bottom button's text. Before the first dialog dismissal, with a clicked comment
     * that has a user, it reads the reply_comment string followed by that user's name and a colon;
     * otherwise it uses the app-wide write-comment hint.
     */
    public void setmWriteCommentHintText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40148, new Class[0], Void.TYPE);
            return;
        }
        String replyCommentHintText = null;
        if (!mHasCommentDialogShown && mClickedUpdateComment != null && mClickedUpdateComment.user != null) {
            replyCommentHintText = getString(R.string.reply_comment) + mClickedUpdateComment.user.name + ":";
        } else {
            replyCommentHintText = mAppData.getWriteCommentHint();
        }
        comment_btn.setText(replyCommentHintText);
    }

    /**
     * Attaches the bottom button's click and the list's scroll-to-end paging. It runs after
     * onCreateView, and each part is skipped when its view is missing.
     */
    public void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40149, new Class[0], Void.TYPE);
            return;
        }
        if (comment_btn != null) {
            comment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40185,
                            new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40185,
                                new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Clicks that arrive after the view is gone are ignored.
                    if (!isViewValid()) {
                        return;
                    }
                    // A logged-in user with a block relation to the update's author gets a toast
                    // and no dialog. The string depends on which side blocked: blocking is checked
                    // before blocked, and 0 is passed when neither flag is set.
                    if (mSpipe != null && mSpipe.isLogin() && mUpdateItem != null && mUpdateItem.user != null
                            && mUpdateItem.user.hasBlockRelation()) {
                        int toastStringResId = mUpdateItem.user.isBlocking() ? R.string.user_toast_has_blocking
                                : mUpdateItem.user.isBlocked() ? R.string.user_toast_has_blocked : 0;
                        UIUtils.displayToastWithIcon(mActivity, R.drawable.close_popup_textpage, toastStringResId);
                        return;
                    }
                    // Built before the event is logged. While the first dialog has not been
                    // dismissed and a clicked comment exists, this targets that comment.
                    UpdateActionData actionData = getUpdateActionData();
                    onEvent("comment_box");
                    if (mCommentDialog != null) {
                        mCommentDialog.show(actionData, true);
                    }
                }
            });
        }
        if (mListView != null) {
            // Requests the next page when the list reaches its last row.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (PatchProxy.isSupport(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount},
                            this, changeQuickRedirect, false, 40186,
                            new Class[]{AbsListView.class, int.class, int.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(
                                new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this,
                                changeQuickRedirect, false, 40186,
                                new Class[]{AbsListView.class, int.class, int.class, int.class}, Void.TYPE);
                        return;
                    }
                    // Only the last row counts. For example, with first 10, visible 5 and total
                    // 20, 15 < 20 so nothing loads; with first 15 the check passes.
                    if (firstVisibleItem + visibleItemCount < totalItemCount) {
                        return;
                    }
                    if (view instanceof ListView) {
                        ListView listView = (ListView) view;
                        // When the list holds only the header and footer, no comment page has
                        // arrived yet, so scrolling must not start a second load.
                        if (totalItemCount <= listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
                            return;
                        }
                    }
                    // Scrolling offline does nothing; the failed-load footer handles that case
                    // instead.
                    if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                        return;
                    }
                    if (!mHasMoreComment) {
                        return;
                    }
                    // loadMoreComment itself drops the call while a request is running, so
                    // repeated scroll events cannot stack requests.
                    loadMoreComment(false);
                }

            });
        }

    }

    /**
     * Resumes the loader and the image loader, and reapplies the theme if it changed while paused.
     * It also shows the requested comment dialog if the item is already loaded; otherwise
     * onUpdateItemLoaded shows it later.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40150, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (mCommentLoader != null) {
            mCommentLoader.resume();
        }
        tryRefreshTheme();
        if (mShowCommentDialog && mCommentDialog != null && !mCommentDialog.isShowing() && mUpdateItem != null) {
            mCommentDialog.show(getUpdateActionData(), true);
            mShowCommentDialog = false;
        }
        if (mImageLoader != null) {
            mImageLoader.resume();
        }
    }

    /**
     * Pauses the comment loader before the superclass stops and the image loader after it.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40151, new Class[0], Void.TYPE);
            return;
        }
        if (mCommentLoader != null) {
            mCommentLoader.pause();
        }
        super.onStop();
        if (mImageLoader != null) {
            mImageLoader.pause();
        }
    }

    /**
     * Stops both loaders and cancels the shared task info before the superclass is destroyed.
     * mPopupToast is released and cleared.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40152, new Class[0], Void.TYPE);
            return;
        }
        if (mCommentLoader != null) {
            mCommentLoader.stop();
        }
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
        if (mPopupToast != null) {
            mPopupToast.onDestroy();
        }

        if (mImageLoader != null) {
            mImageLoader.stop();
        }
        mPopupToast = null;
        super.onDestroy();
    }

    /**
     * Restyles only when night mode or the font preference differs from the stored values, then
     * records the new values so the next resume is a no-op.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40153, new Class[0], Void.TYPE);
            return;
        }
        boolean isNightModeToggled = AppData.inst().isNightModeToggled();
        int fontSizePref = AppData.inst().getFontSizePref();
        if (mIsNightMode != isNightModeToggled || mFontSizePref != fontSizePref) {
            mIsNightMode = isNightModeToggled;
            mFontSizePref = fontSizePref;
            onDayNightThemeChanged();
        }
    }

    /**
     * Maps the font preference to an sp size. For example, pref 2 gives 18, while pref 4 or -1 is
     * out of range and gives the table's first entry, 16.
     */
    int getCommentDiggFontSize(int size) {
        if (size < 0 || size >= sCommentFontSize.length) {
            return sCommentFontSize[0];
        }
        return sCommentFontSize[size];
    }

    /**
     * Restyles the header, footer, comment rows and root background for the current mIsNightMode.
     * It needs mRootView, so it must run only after onCreateView.
     */
    public void onDayNightThemeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40154, new Class[0], Void.TYPE);
            return;
        }
        refreshHeader();
        if (mFooter != null) {
            mFooter.refresh();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        int listBgResId = ThemeR.getId(R.color.ssxinmian4, mIsNightMode);
        mRootView.setBackgroundResource(listBgResId);
    }

    /**
     * Only records the id. The header and loader pick it up on their next refreshHeader or
     * loadMoreComment.
     */
    public void setUpdateItemId(long id) {
        mUpdateItemId = id;
    }

    /**
     * Called once the item with this id is available in UpdateItemMgr. It copies the item and its
     * author into fields and shows a pending comment dialog. It does not bind the header, and it
     * needs mHeaderHolder, which initHeaderView creates.
     */
    public void onUpdateItemLoaded(long itemId) {
        if (PatchProxy.isSupport(new Object[]{itemId}, this, changeQuickRedirect, false, 40155, new Class[]{long.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemId}, this, changeQuickRedirect, false, 40155,
                    new Class[]{long.class}, Void.TYPE);
            return;
        }
        if (mUpdateMgr != null) {
            mUpdateItemId = itemId;
            // Looked up by id here, unlike the no-argument lookup in initHeaderView.
            mUpdateItemRef = mUpdateMgr.getUpdateItemRef(itemId);
            if (mUpdateItemRef != null) {
                mUpdateItem = mUpdateItemRef.item;
                if (mUpdateItem != null) {
                    mUpdateUser = mUpdateItem.user;
                }
                // Covers the case where onResume ran before the item existed and so could not show
                // the requested dialog.
                if (mShowCommentDialog && mCommentDialog != null && !mCommentDialog.isShowing()
                        && mUpdateItem != null) {
                    mCommentDialog.show(getUpdateActionData(), true);
                    mShowCommentDialog = false;
                }
            }
        }
        // Report visibility depends on mUpdateUser, which may have just changed.
        mHeaderHolder.setReportTextIsShow(isShowReportText());
    }

    /**
     * Re-reads the item and its reference from UpdateItemMgr by mUpdateItemId and rebinds the
     * header. This is how local count changes after a digg, post or delete reach the header. If
     * the item, its user or the reference is missing, the fields and header keep their previous
     * state.
     */
    public void refreshHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40156, new Class[0], Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if (mUpdateMgr == null || mHeaderHolder == null || !isActivityCreated) {
            return;
        }
        UpdateItem item = mUpdateMgr.getUpdateItem(mUpdateItemId);
        mUpdateItemRef = mUpdateMgr.getUpdateItemRef(mUpdateItemId);
        if (item == null || item.user == null || mUpdateItemRef == null) {
            return;
        }
        mUpdateItem = item;
        mUpdateUser = item.user;
        mHeaderHolder.bindItem(mUpdateItemRef);
        mHeaderHolder.setReportTextIsShow(isShowReportText());
    }

    /**
     * Shows the loading state while more pages are expected and hides the footer otherwise.
     * mFooter must already exist.
     */
    private void resetFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40157, new Class[0], Void.TYPE);
            return;
        }
        if (mHasMoreComment) {
            mFooter.showLoading();
        } else {
            mFooter.hide();
        }
    }

    /**
     * Starts one comment page request from mOffset. While mQuery is set the call is dropped, so at
     * most one request runs at a time. The "more_comment" event is logged only for unforced loads,
     * that is scrolling and the footer.
     */
    public void loadMoreComment(boolean forceReload) {
        if (PatchProxy.isSupport(new Object[]{forceReload ? (byte) 1 : 0}, this, changeQuickRedirect, false, 40158,
                new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{forceReload ? (byte) 1 : 0}, this, changeQuickRedirect, false, 40158,
                    new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mQuery != null) {
            return;
        }
        if (!forceReload) {
            onEvent("more_comment");
        }
        // forceReload becomes the query's first-page flag, which later tells the adapter to
        // replace its list instead of appending.
        mQuery = new CommentQueryObj(mUpdateItemId, mOffset, forceReload);
        mCommentLoader.loadData(mUpdateItemId, mQuery, null, null);
    }

    /**
     * The request in flight, or null when idle. onCommentLoaded clears it on success and on
     * failure, so a failed page can be retried.
     */
    private CommentQueryObj mQuery;
    /**
     * Offset of the next page. It changes only when a page succeeds, so a retry asks for the same
     * page again.
     */
    private int mOffset = 0;

    /**
     * Bridge between the loader and this fragment: doInBackground performs the network call and
     * onLoaded passes the filled query back.
     */
    private AsyncLoader.LoaderProxy<Long, CommentQueryObj, Void, Void, Boolean> mCommentProxy = new AsyncLoader.LoaderProxy<Long, CommentQueryObj, Void, Void, Boolean>() {

        @Override
        public Boolean doInBackground(Long itemId, CommentQueryObj query, Void resource) {
            if (PatchProxy.isSupport(new Object[]{itemId, query, resource}, this, changeQuickRedirect, false, 40182,
                    new Class[]{Long.class, CommentQueryObj.class, Void.class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{itemId, query, resource}, this,
                        changeQuickRedirect, false, 40182,
                        new Class[]{Long.class, CommentQueryObj.class, Void.class}, Boolean.class);
            }
            // Runs off the main thread. Every result is written into the query object rather than
            // returned, apart from the success flag.
            return getComments(mActivity, query);
        }

        @Override
        public void onLoaded(Long itemId, CommentQueryObj query, Void arg2, Void resource, Boolean result) {
            if (PatchProxy.isSupport(new Object[]{itemId, query, arg2, resource, result}, this, changeQuickRedirect,
                    false, 40183,
                    new Class[]{Long.class, CommentQueryObj.class, Void.class, Void.class, Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{itemId, query, arg2, resource, result}, this, changeQuickRedirect,
                        false, 40183,
                        new Class[]{Long.class, CommentQueryObj.class, Void.class, Void.class, Boolean.class},
                        Void.TYPE);
                return;
            }
            onCommentLoaded(query, result);
        }
    };

    /**
     * Applies one finished page. On success it adopts the next offset and the more-pages flag and
     * gives the lists to the adapter; if the adapter found nothing new, paging stops. On failure
     * the footer shows the no-connection state for error 12 and the network-error state for any
     * other code. mAdapter and mFooter must exist.
     */
    void onCommentLoaded(CommentQueryObj query, Boolean result) {
        if (PatchProxy.isSupport(new Object[]{query, result}, this, changeQuickRedirect, false, 40159,
                new Class[]{CommentQueryObj.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query, result}, this, changeQuickRedirect, false, 40159,
                    new Class[]{CommentQueryObj.class, Boolean.class}, Void.TYPE);
            return;
        }
        if (result) {
            // For example, a page requested at 0 with 20 comments returns 40 if the server's
            // offset is 40, and the next scroll asks from 40.
            mOffset = query.mOffset;
            mHasMoreComment = query.mHasMore;
            boolean loadData = mAdapter.loadMoreComment(query.mComments, query.mHotComments, query.mFirst);
            // An empty page, or one whose comments are all already shown, stops further scroll
            // loads even when the server said there are more.
            if (!loadData) {
                mHasMoreComment = false;
            }
            resetFooter();
        } else {
            // getComments sets 12 when the device has no network, so that case gets its own
            // footer.
            if (query.mError == 12) {
                mFooter.showNoConnection();
            } else {
                mFooter.showNetworkError();
            }
        }
        // Cleared only after the results are applied, so a scroll event in between cannot start an
        // overlapping request.
        mQuery = null;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Logs a click event under the "update_detail" category with the given label. Nothing is
     * logged once mActivity is null.
     */
    void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 40160, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 40160,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mActivity != null) {
            MobClickCombiner.onEvent(mActivity, "update_detail", label);
        }
    }

    //for dialog show/dismiss
    private boolean mHasCommentDialogShown = false;

    /**
     * Called by the comment dialog when it closes. On the first dismissal it hands the dialog
     * action data built while the flag is still false, so the data still targets
     * mClickedUpdateComment when there is one; the flag then flips, and the bottom hint and later
     * action data switch to plain comments. Later dismissals unregister the dialog from account
     * events.
     */
    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40161, new Class[0], Void.TYPE);
            return;
        }
        if (!mHasCommentDialogShown) {
            UpdateActionData actionData = getUpdateActionData();
            mCommentDialog.setCommentData(actionData);
            mHasCommentDialogShown = true;
            setmWriteCommentHintText();
        } else {
            if (mCommentDialog != null) {
                mSpipe.removeAccountListener(mCommentDialog);
            }
        }
    }

    /**
     * Builds the dialog payload. Before the first dismissal, with a clicked comment, it is a reply
     * to that comment and its user, and the forward text starts with that comment. Otherwise it is
     * a plain comment on the update with the update's own forward text. Both carry
     * mReplayZZComment.
     */
    UpdateActionData getUpdateActionData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40162, new Class[0],
                UpdateActionData.class)) {
            return (UpdateActionData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40162,
                    new Class[0], UpdateActionData.class);
        }
        UpdateActionData actionData = null;
        if (!mHasCommentDialogShown && mClickedUpdateComment != null) {
            actionData = new UpdateActionData(mUpdateItemId, mClickedUpdateComment.user, mClickedUpdateComment, "", 0);
            actionData.mCommentToArticle = getForwardArticleCommentContent(mClickedUpdateComment);
        } else {
            actionData = new UpdateActionData(mUpdateItemId, null, null, "", 0);
            actionData.mCommentToArticle = getForwardArticleCommentContent(null);
        }
        actionData.setReplayZZComment(mReplayZZComment);
        return actionData;
    }

    String getForwardArticleCommentContent(UpdateComment updateComment) {
        if (PatchProxy.isSupport(new Object[]{updateComment}, this, changeQuickRedirect, false, 40163,
                new Class[]{UpdateComment.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{updateComment}, this, changeQuickRedirect, false,
                    40163, new Class[]{UpdateComment.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        if (updateComment != null && updateComment.user != null) {
            sb = sb.append("//@").append(updateComment.user.name).append(": ").append(updateComment.content);
            // A comment that already replies to someone stops after its own part, without the
            // update's author and text.
            if (updateComment.replyUser != null) {
                return sb.toString();
            }
        }
        if (mUpdateItem != null && mUpdateItem.user != null) {
            sb.append("//@");
            sb.append(mUpdateItem.user.name);
            sb.append(": ");
            sb.append(mUpdateItem.content);
        }
        return sb.toString();
    }

    /**
     * Fetches one page for the query on the loader thread and writes comments, hot comments, the
     * more-pages flag, the next offset and an error code into the query. It returns true only
     * after a full parse.
     */
    static boolean getComments(Context context, CommentQueryObj query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, null, changeQuickRedirect, true, 40164,
                new Class[]{Context.class, CommentQueryObj.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, query}, null, changeQuickRedirect, true,
                    40164, new Class[]{Context.class, CommentQueryObj.class}, Boolean.TYPE);
        }
        // Default error code. It stays in place when the body is empty, the message is not
        // "success", or the "data" object is missing, so each of those cases reaches the
        // network-error footer.
        query.mError = 18;
        try {
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
            if (!isNetworkAvailable) {
                query.mError = 12;
                return false;
            }
            String url = Constants.UPDATE_COMMENT_LIST_URL;
            UrlBuilder builder = new UrlBuilder(url);
            // Request parameters are the update id, the page size from the query (20) and the
            // current offset.
            builder.addParam("id", query.mId);
            builder.addParam("count", query.mCount);
            builder.addParam("offset", query.mOffset);

            String content = NetworkUtils.executeGet(200 * 1024, builder.build());
            if (StringUtils.isEmpty(content)) {
                return false;
            }

            JSONObject obj = new JSONObject(content);
            String status = obj.optString("message");
            // The envelope counts as success only when its "message" field equals "success".
            if (!"success".equals(status)) {
                return false;
            }
            JSONObject data = obj.optJSONObject("data");
            if (data == null) {
                return false;
            }
            query.mHasMore = AbsApiThread.getHasMore(data, false);
            // The comment array sits under "data" inside the "data" object. Entries that
            // UpdateComment.extract rejects are skipped.
            JSONArray comments = data.optJSONArray("data");
            if (comments != null) {
                int N = comments.length();
                for (int i = 0; i < N; i++) {
                    JSONObject item = comments.optJSONObject(i);
                    UpdateComment comment = UpdateComment.extract(item);
                    if (comment != null) {
                        query.mComments.add(comment);
                    }
                }
            }

            JSONArray hotComments = null;
            // Hot comments are read only for the first page, offset 0. Later pages leave
            // mHotComments empty, so appending never touches the hot section.
            if (query.mOffset == 0) {
                hotComments = data.optJSONArray("hot_comments");
            }
            if (hotComments != null) {
                int N = hotComments.length();
                for (int i = 0; i < N; i++) {
                    JSONObject item = hotComments.optJSONObject(i);
                    UpdateComment comment = UpdateComment.extract(item);
                    if (comment != null) {
                        query.mHotComments.add(comment);
                    }
                }
            }

            // The next offset never goes backwards. With server offset 0, current offset 20 and
            // count 20 it becomes max(0, 40) = 40; a server value of 45 wins instead.
            query.mOffset = Math.max(data.optInt("offset"), query.mOffset + query.mCount);
            query.mError = 0;
            return true;
        } catch (Exception e) {
            // Any exception, including a JSON parse failure, is mapped to an error code by
            // TTUtils.checkApiException and counts as failure.
            query.mError = TTUtils.checkApiException(context, e);
            return false;
        }
    }

    /**
     * Handles clicks inside the update header: commenting, digging, opening another update and
     * opening a user profile.
     */
    private UpdateDetailViewHolder.UpdateClickListener mHeaderClickListener = new UpdateDetailViewHolder.UpdateClickListener() {

        @Override
        public void onCommentClick(UpdateActionData data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 40190,
                    new Class[]{UpdateActionData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 40190,
                        new Class[]{UpdateActionData.class}, Void.TYPE);
                return;
            }
            if (!isViewValid()) {
                return;
            }
            if (mSpipe != null && data != null) {
                if (!mSpipe.isLogin()) {
                    if (data.mReplyCommentId > 0) {
                        onEvent("logoff_reply");
                    } else {
                        onEvent("logoff_comment");
                    }
                    Bundle args = AccountExtraHelper.makeExtras("title_post", "post_comment");
                    SpipeData.instance().gotoLoginActivity(mActivity, args);
                    return;
                }
                // This dereferences mUpdateItem.user, so it relies on the item and its author
                // being loaded when the header was clicked.
                if (mSpipe.isLogin() && mUpdateItem.user.hasBlockRelation()) {
                    int toastStringResId = 0;
                    if (mUpdateItem.user.isBlocking()) {
                        toastStringResId = R.string.user_toast_has_blocking;
                    } else if (mUpdateItem.user.isBlocked()) {
                        toastStringResId = R.string.user_toast_has_blocked;
                    }
                    UIUtils.displayToastWithIcon(mActivity, R.drawable.close_popup_textpage, toastStringResId);
                    return;
                }
                if (data.mReplyCommentId > 0) {
                    onEvent("reply");
                } else {
                    onEvent("comment");
                }
                //转发
                data.mCommentToArticle = getForwardArticleCommentContent(null);
                data.setReplayZZComment(mReplayZZComment);
                mCommentDialog.show(data, false);
            }
        }

        // Digs the update itself. A repeat digg only shows a toast. Otherwise the request starts
        // in the background and the local item is changed at once: a logged-in user is added to
        // the digg users, while an anonymous digg only raises diggCount.
        @Override
        public void onDiggClick(UpdateActionData data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 40189,
                    new Class[]{UpdateActionData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 40189,
                        new Class[]{UpdateActionData.class}, Void.TYPE);
                return;
            }
            if (!isViewValid()) {
                return;
            }
            if (data == null || mUpdateItem == null || mActivity == null) {
                return;
            }
            if (data.mHasDigged) {
                showToast(R.drawable.close_popup_textpage, R.string.update_toast_digged);
                return;
            }
            // Started before the local change and not awaited, so the header shows the new count
            // whether or not the request succeeds.
            UpdateActionThread updateActionThread = new UpdateActionThread(mActivity, data);
            updateActionThread.start();
            SpipeData spipe = SpipeData.instance();
            if (spipe.isLogin()) {
                UpdateUser user = new UpdateUser(spipe.getUserId());
                user.name = spipe.getScreenName();
                user.avatarUrl = spipe.getAvatarUrl();
                user.userVerified = spipe.isUserVerified();
                mUpdateItem.addDiggUser(user);
            } else {
                mUpdateItem.diggCount++;
            }
            // Publishes the new digg and comment counts for the related comment so other screens
            // can update.
            if (mCommentId > 0) {
                CallbackCenter.notifyCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                        BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mCommentId, mUpdateItem.commentCount,
                        mUpdateItem.diggCount, true);
            }
            if (mActivity != null)
                UpdateItemMgr.getInstance(mActivity).trySaveItem(mUpdateItem);
            // Rebinding from the manager after trySaveItem makes the header show the saved counts.
            refreshHeader();
        }

        // Opens another update in a new detail screen, but only when the holder says an activity
        // should start and the id and reference are valid.
        @Override
        public void onUpdateItemClick(long itemId, UpdateItemRef<UpdateItem> itemRef, boolean startingActivity) {
            if (PatchProxy.isSupport(new Object[]{new Long(itemId), itemRef, new Byte(startingActivity ? (byte) 1 :
                            (byte) 0)}, this, changeQuickRedirect, false, 40188,
                            new Class[]{long.class, UpdateItemRef.class, boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(itemId), itemRef,
                        new Byte(startingActivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40188,
                        new Class[]{long.class, UpdateItemRef.class, boolean.class}, Void.TYPE);
                return;
            }
            if (!startingActivity) {
                return;
            }
            if (!isViewValid()) {
                return;
            }
            if (itemId <= 0 || itemRef == null) {
                return;
            }
            UpdateDetailActivity.startActivity(mActivity, itemId, itemRef, mUpdateItemType, false);
        }

        // Opens the clicked user's profile with source "det", logging eventTag first when it is
        // not empty.
        @Override
        public void onUpdateUserClick(UpdateUser user, String eventTag) {
            if (PatchProxy.isSupport(new Object[]{user, eventTag}, this, changeQuickRedirect, false, 40187,
                    new Class[]{UpdateUser.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{user, eventTag}, this, changeQuickRedirect, false, 40187,
                        new Class[]{UpdateUser.class, String.class}, Void.TYPE);
                return;
            }
            if (!isViewValid()) {
                return;
            }
            if (user == null) {
                return;
            }
            if (!TextUtils.isEmpty(eventTag)) {
                onEvent(eventTag);
            }
            mAppData.startProfileActivity(mActivity, user.userId, user.name, user.avatarUrl, "det", true);
        }
    };

    private WeakHandler mForwardArticleHandler;
    private WeakHandler.IHandler mForwardArticleInnerHandler = new WeakHandler.IHandler() {

        @Override
        public void handleMsg(Message msg) {
            int what = msg.what;
        }
    };

    public UpdateDetailFragment() {
        mForwardArticleHandler = new WeakHandler(mForwardArticleInnerHandler);
    }

    /**
     * Handles taps on user names inside comment text. Type 1 is a digger (label "detdig") and type
     * 2 a replier ("detcom"); makeComment creates type 2 spans. Any other type logs nothing and
     * passes an empty label. user must not be null.
     */
    @Override
    public void onSpanUserClick(UpdateUser user, int type) {
        if (PatchProxy.isSupport(new Object[]{user, new Integer(type)}, this, changeQuickRedirect, false, 40166,
                new Class[]{UpdateUser.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user, new Integer(type)}, this, changeQuickRedirect, false, 40166,
                    new Class[]{UpdateUser.class, int.class}, Void.TYPE);
            return;
        }

        String label = "";
        if (type == 1) {
            if (mSpipe.isLogin()) {
                onEvent("click_digger");
            } else {
                onEvent("logoff_click_digger");
            }
            label = "detdig";
        } else if (type == 2) {
            if (mSpipe.isLogin()) {
                onEvent("click_replier");
            } else {
                onEvent("logoff_click_replier");
            }
            label = "detcom";
        }
        mAppData.startProfileActivity(mActivity, user.userId, user.name, user.avatarUrl, label, true);
    }

    @Override
    public void onSpanCommentClick(long updateId, UpdateUser user, UpdateComment comment) {

    }

    @Override
    public void onSpanCommentMoreClick(long updateId) {

    }

    /**
     * Applies a comment the dialog posted. It updates the item, the status cache and the adapter,
     * saves, rebinds the header and broadcasts the new comment count with -1 as the digg count.
     * The list scrolls to the new row if it is not already strictly between the first and last
     * visible rows.
     */
    @Override
    public void onCommentPostSuccess(UpdateActionData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 40165,
                new Class[]{UpdateActionData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 40165,
                    new Class[]{UpdateActionData.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if (data == null || data.mResultComment == null) {
            return;
        }
        int insertPosition = 0;
        // The item's comment data changes first, so the cache check, the save and refreshHeader
        // below all see the new count.
        mUpdateItem.addComment(data.mResultComment);

        // 更新扩展信息
        if (AppData.inst().mCommentItemStatusCache.get(mUpdateItem.getId()) != null) {
            AppData.inst().checkIfUpdate(mUpdateItem.getId(), mUpdateItem.userDigg, mUpdateItem.diggCount,
                    mUpdateItem.commentCount);
        }

        // Returns the row index inside the adapter, including the section headers before it.
        insertPosition = mAdapter.addNewComment(data.mResultComment);
        mUpdateMgr.trySaveItem(mUpdateItem);
        refreshHeader();
        if (mCommentId > 0) {
            CallbackCenter.notifyCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                    BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mCommentId, mUpdateItem.commentCount, -1, true);
        }
        if (data.mReplayZZComment && mActivity != null) {
            MobClickCombiner.onEvent(mActivity, "update_detail", "reply_media_comment", mCommentId, 0);
        }
        // scroll to newly commented position if the original viewing position doesn't contain it
        int firstPos = mListView.getFirstVisiblePosition();
        int lastPost = mListView.getLastVisiblePosition();
        // For example, with one header view, no hot comments and an adapter index of 1, the list
        // position is 2. If rows 5 to 10 are visible, 5 >= 2 so it scrolls to 2 - 1 = 1. If rows 0
        // to 1 are visible, 1 <= 2 so it scrolls to 2. If rows 0 to 10 are visible it does not
        // scroll.
        insertPosition += mListView.getHeaderViewsCount();
        if (firstPos >= insertPosition || lastPost <= insertPosition) {
            insertPosition += (firstPos < insertPosition) ? 0 : -1;
            mListView.smoothScrollToPosition(insertPosition);
        }
        if (data.mForward == 0) {
            return;
        }
        UpdateItem item = data.mResultUpdateItem;
        if (item == null || item.id <= 0) {
            return;
        }
    }

    /**
     * Shows a toast with the given text and icon, using the fragment's context.
     */
    void showToast(int iconResId, int textResId) {
        if (PatchProxy.isSupport(new Object[]{iconResId, textResId}, this, changeQuickRedirect, false, 40167,
                new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iconResId, textResId}, this, changeQuickRedirect, false, 40167,
                    new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        ToastUtils.showToast(getContext(), textResId, iconResId);
    }

    /**
     * Handles WeakHandler messages. Only what == 1005 with an UpdateItem payload is used: its
     * fields are merged into mUpdateItem and the header redraws from it. Other messages are
     * ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 40168, new Class[]{Message.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 40168,
                    new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (msg == null) {
            return;
        }
        switch (msg.what) {
        case 1005:
            UpdateItem item = null;
            if (msg.obj instanceof UpdateItem) {
                item = (UpdateItem) msg.obj;
            }
            if (item != null) {
                mUpdateItem.updateFields(item);
                mHeaderHolder.refreshItem(mUpdateItem);
            }
            break;
        }
    }

    /**
     * Removes every adapter entry with this comment id, redraws, and rebinds the header from the
     * manager's copy of the item. It does nothing for a non-positive id or an empty list.
     */
    public void deleteUpdateComment(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 40169,
                new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 40169,
                    new Class[]{long.class}, Void.TYPE);
            return;
        }
        if (commentId <= 0) {
            return;
        }
        if (mAdapter == null || mAdapter.mCommentList == null || mAdapter.mCommentList.isEmpty()) {
            return;
        }
        // An iterator is used so entries can be removed while walking the list; duplicates with
        // the same id are all removed.
        Iterator<UpdateComment> iterator = mAdapter.mCommentList.iterator();
        while (iterator.hasNext()) {
            if (commentId == iterator.next().id) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        refreshHeader();
        if (mCommentId > 0) {
            // The broadcast uses mUpdateItem's count after refreshHeader has re-read it, with -1
            // as the digg count.
            CallbackCenter.notifyCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                    BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mCommentId, mUpdateItem.commentCount, -1, true);
        }
    }

    /**
     * Comment list adapter. mCommentList holds hot comments first and then normal ones, and the
     * size of mHotCommentList says where the first section ends. Sections are built from those two
     * sizes, and rows are drawn from mCommentList by position.
     */
    private class UpdateCommentAdapter extends SectionListAdapter<String> implements AbsListView.RecyclerListener,
            LifeCycleMonitor {

        public static ChangeQuickRedirect changeQuickRedirect;
        private DateTimeFormat mTimeFormat;
        Activity mActivity;
        /**
         * Single backing list for every row, hot comments first. Positions passed to
         * getCommentView index it directly.
         */
        private List<UpdateComment> mCommentList;
        /**
         * Set only on a forced reload, to the query's hot list. Its size marks the end of the hot
         * section, and new comments are inserted at that point.
         */
        private List<UpdateComment> mHotCommentList;
        /**
         * Avatar size in pixels, read once and reused as the width of the manager mark.
         */
        private int avatarSize;

        // number of section headers before the comments
        private int mSesstionCount = 1;

        /**
         * Starts from a copy of the item's stored comment list, so later adapter edits do not
         * touch the item's own list. The view pool holds at most six badge views for reuse.
         */
        public UpdateCommentAdapter(Activity activity, UpdateItem item) {
            super(activity);
            mActivity = activity;
            if (item == null) {
                mCommentList = new ArrayList<UpdateComment>();
            } else {
                mCommentList = new ArrayList<UpdateComment>(item.listFields.commentList);
            }
            mTimeFormat = new DateTimeFormat(mActivity);
            avatarSize = mActivity.getResources().getDimensionPixelSize(R.dimen.update_avatar_size);
            mViewPool = new CardViewPools<View>(6);// 复用池最多6条
        }

        /**
         * Inserts a newly posted comment right after the hot comments and returns its row index
         * counting section headers. For example, with 3 hot comments and 10 in total it goes to
         * index 3 and returns 3 + 2 = 5; with no hot comments it goes to 0 and returns 0 + 1 = 1.
         */
        public int addNewComment(UpdateComment comment) {
            if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 40195,
                    new Class[]{UpdateComment.class}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false,
                        40195, new Class[]{UpdateComment.class}, Integer.TYPE);
            }
            // when there're hot comments, new comment location will be affected by this fact
            int commentInsertPos = Math.min(mHotCommentList != null ? mHotCommentList.size() : 0, mCommentList.size());
            mCommentList.add(commentInsertPos, comment);
            notifyDataSetChanged();
            return commentInsertPos + mSesstionCount;
        }

        /**
         * Adds one page. A forced reload replaces every row with the hot list followed by the
         * normal list. Otherwise only normal comments whose ids are not already shown are
         * appended. It returns false when the page is empty or, when appending, every id is
         * already shown, and the caller then stops paging.
         */
        public boolean loadMoreComment(List<UpdateComment> normalList, List<UpdateComment> hotList, boolean forceReload) {
            if (PatchProxy.isSupport(new Object[]{normalList, hotList, new Byte(forceReload ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 40196,
                    new Class[]{List.class, List.class, boolean.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{normalList, hotList,
                                new Byte(forceReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40196,
                                new Class[]{List.class, List.class, boolean.class}, Boolean.TYPE);
            }
            if ((normalList == null || normalList.isEmpty()) && (hotList == null || hotList.isEmpty())) {
                // no more!
                return false;
            }

            // Both lists come from a CommentQueryObj, where they are never null, so addAll is safe
            // on this path.
            if (forceReload) {
                mCommentList.clear();
                mHotCommentList = hotList;
                mCommentList.addAll(hotList);
                mCommentList.addAll(normalList);
            } else {
                List<UpdateComment> modifiedList = new ArrayList<UpdateComment>();
                // For example, with ids {1, 2, 3} shown and a page of {3, 4, 4}, only one 4 is
                // appended, because each new id is added to the set as it is accepted.
                Set<Long> commentsIds = new HashSet<Long>();
                for (UpdateComment updateComment : mCommentList) {
                    commentsIds.add(updateComment.id);
                }
                for (UpdateComment updateComment : normalList) {
                    long id = updateComment.id;
                    if (!commentsIds.contains(id)) {
                        commentsIds.add(id);
                        modifiedList.add(updateComment);
                    }
                }
                if (modifiedList.isEmpty()) {
                    return false;
                }
                mCommentList.addAll(modifiedList);
            }
            notifyDataSetChanged();
            return true;
        }

        @Override
        public int getItemViewTypeCount() {
            // Reports two view types, matching the two kinds of rows: section headers and
            // comments.
            return 2;
        }

        /**
         * Pool of author-badge views shared by every row. Badges are returned to it when a row
         * scrolls off.
         */
        private CardViewPools<View> mViewPool;

        /**
         * Binds one comment row: avatar, name and verification, badges, theme colours, text with
         * reply spans, time, the reply-or-delete label and the digg control. The listeners are
         * rebuilt on each bind so they capture the row's current comment and holder.
         */
        private View getCommentView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this,
                    changeQuickRedirect, false, 40197,
                    new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this,
                        changeQuickRedirect, false, 40197,
                        new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }
            final CommentViewHolder holder;

            // A new row inflates the layout and stores its holder in the tag; a recycled row
            // reuses the stored holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_comment_item, parent,
                        false);
                holder = new CommentViewHolder();
                holder.initView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            // A recycled view without a tag goes back unchanged.
            if (holder == null) {
                return convertView;
            }
            holder.mMarginStub.setVisibility(View.GONE);
            if (position == 0) {
                holder.mIndicator.setVisibility(View.GONE);
                holder.mIndicator.setImageResource(
                        ThemeR.getId(R.drawable.comment_video, mIsNightMode));
            } else {
                holder.mIndicator.setVisibility(View.GONE);
            }

            // The list index is the row position, so the section adapter must hand over positions
            // within mCommentList.
            final UpdateComment comment = mCommentList.get(position);
            CharSequence avatarUrl = "";
            if (comment != null && comment.user != null) {
                avatarUrl = comment.user.avatarUrl;
            }
            holder.mAvatar.setUrl(avatarUrl.toString());
            // The manager mark is shown only for source 3 updates and a commenter whose role is 1.
            boolean isManager = mUpdateItemSource == 3 && comment != null && comment.user != null
                    && comment.user.role == 1;
            UIUtils.setViewVisibility(holder.mMark, isManager ? View.VISIBLE : View.GONE);
            if (isManager) {
                UIUtils.updateLayout(holder.mMark, avatarSize, -3);
                UIUtils.updateLayoutMargin(holder.mMark, -3, -3, 0, (int) UIUtils.dip2Px(mContext, -5.5f));
                holder.mMark.setImageResource(ThemeR.getId(R.drawable.topic_head_banzhu, mIsNightMode));
            }
            holder.mAvatar.setColorFilter(mIsNightMode ? TTUtils.getNightColorFilter() : null);
            holder.mAvatar.setBackgroundResource(ThemeR.getId(R.drawable.update_user_head_bg, mIsNightMode));
            holder.mAvatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40207,
                            new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40207,
                                new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    onEvent("click_replier_avatar");
                    if (comment != null && comment.user != null) {
                        UpdateUser user = comment.user;
                        mAppData.startProfileActivity(mContext, user.userId, user.name, user.avatarUrl, "detcom",
                                true);
                    }
                }
            });

            if (comment != null && comment.user != null) {
                holder.mName.setText(comment.user.name);
                if (comment.user.userVerified && !TextUtils.isEmpty(comment.user.verifiedReason)) {
                    holder.mVerifiedTxt.setVisibility(View.VISIBLE);
                    holder.mVerifiedImg.setVisibility(View.VISIBLE);
                    holder.mVerifiedTxt.setText(comment.user.verifiedReason);
                    // Posted so it runs after the text has been laid out. If there are no lines
                    // the label is hidden. If the last line is ellipsized with fewer than two
                    // characters before the ellipsis, the label is hidden as well. For example, an
                    // ellipsis starting at offset 1 hides it, while one starting at offset 6 keeps
                    // it.
                    holder.mVerifiedTxt.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40208,
                                    new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40208,
                                        new Class[0], Void.TYPE);
                                return;
                            }
                            if (holder.mVerifiedTxt != null) {
                                Layout layout = holder.mVerifiedTxt.getLayout();
                                if (layout != null) {
                                    int lines = layout.getLineCount();
                                    if (lines <= 0) {
                                        holder.mVerifiedTxt.setVisibility(View.GONE);
                                    } else {
                                        int end = layout.getEllipsisCount(--lines);
                                        if (end > 0) {
                                            lines = layout.getEllipsisStart(lines);
                                            if (lines < 2) {
                                                holder.mVerifiedTxt.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    holder.mVerifiedTxt.setVisibility(View.GONE);
                    holder.mVerifiedImg.setVisibility(View.GONE);
                }
                holder.mVerifiedImg.setImageResource(
                        ThemeR.getId(R.drawable.all_newv, mIsNightMode));
                holder.mVerifiedTxt.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi3, mIsNightMode));
                holder.mVerifiedTxt.setCompoundDrawablesWithIntrinsicBounds(
                        ThemeR.getId(R.drawable.verified_separate_shape, mIsNightMode),
                        0, 0, 0);
                holder.mName.setBackgroundResource(ThemeR.getId(R.drawable.bg_update_user_name,
                        mIsNightMode));
                holder.mName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40209,
                                new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40209,
                                    new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        onEvent("click_replier_name");
                        if (comment != null && comment.user != null) {
                            UpdateUser user = comment.user;
                            mAppData.startProfileActivity(mContext, user.userId, user.name, user.avatarUrl, "detcom",
                                    true);
                        }
                    }
                });
                // Draws the author's badges into the name row at 13 dp, taking views from the
                // shared pool.
                ViewUtils.bindAuthorBadges(mContext, mImageLoader, comment.user.authorBadges, (int) UIUtils.dip2Px(
                                mContext, 13), holder.mNameWrapper, mViewPool, mContext.getResources()
                                .getDimensionPixelSize(R.dimen.author_badge_icon_gap));
            } else {
                holder.mName.setText("");
            }

            holder.mContainer.setBackgroundResource(ThemeR.getId(R.color.update_user_list_item_bg_color,
                    mIsNightMode));

            holder.mDiggLayout.setResource(R.drawable.comment_like_icon_press, R.drawable.comment_like_icon,
                    mIsNightMode);
            holder.mDiggLayout.setTextColor(R.color.ssxinzi4, R.color.ssxinzi13);
            holder.mDiggLayout.setDrawablePadding(0);
            holder.mDiggLayout.setTextSize(UIUtils.sp2px(mContext, 14));
            holder.mDiggLayout.setDiggAnimationView(mDiggAnimationView);
            holder.mDiggLayout.tryRefreshTheme(mIsNightMode);

            holder.mComment.setTextColor(mContext.getResources().getColor(
                    ThemeR.getId(R.color.update_content_text, mIsNightMode)));
            // Text size follows the app font preference through the sp table above.
            holder.mComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, getCommentDiggFontSize(mAppData
                    .getFontSizePref()));
            // The comment is dereferenced here without a null check, so a null entry in
            // mCommentList would fail at this point.
            holder.mComment.setText(makeComment(comment.replyUser, comment.content));
            int currentPressColor = mContext.getResources().getColor(
                    ThemeR.getId(R.color.bg_update_user_name_pressed, mIsNightMode));
            // Lets UpdateSpan user names inside the text respond to taps, with the pressed colour
            // for the current theme.
            holder.mComment.setMovementMethod(new UpdateSpan.UpdateLinkMovementMethod<UpdateSpan>(currentPressColor,
                    UpdateSpan.class));
            // A long press offers copy and report in that order, so index 0 copies the text and
            // index 1 opens the report page.
            holder.mComment.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40210,
                            new Class[]{View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                                40210, new Class[]{View.class}, Boolean.TYPE);
                    }
                    AlertDialog.Builder builder = mAppData.getThemedAlertDlgBuilder(mContext);
                    builder.setTitle(R.string.comment_dlg_op_title);
                    builder.setItems(
                            new String[] { mContext.getString(R.string.comment_dlg_op_cppy),
                                    mContext.getString(R.string.action_report) }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false,
                                            40211, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect,
                                                false, 40211, new Class[]{DialogInterface.class, int.class},
                                                Void.TYPE);
                                        return;
                                    }
                                    switch (which) {
                                    case 0:
                                        if (comment != null) {
                                            ClipboardCompat.setText(mContext, "", comment.content);
                                        }
                                        break;
                                    case 1:
                                        reportReply(comment);
                                        break;
                                    }
                                }
                            });
                    builder.setCancelable(true);
                    builder.show();
                    // The long press is consumed, so the release does not also fire the click.
                    return true;
                }

            });

            holder.mTime.setTextColor(mContext.getResources().getColor(
                    ThemeR.getId(R.color.ssxinzi13, mIsNightMode)));
            // createTime is in seconds and the formatter takes milliseconds. For example, 1000
            // becomes 1000000.
            holder.mTime.setText(mTimeFormat.format(comment.createTime * 1000));
            // Assumes comment is non-null here, as the earlier lines of this method already
            // dereference comment. A comment without a user shows the reply label.
            if (mSpipe.isLogin() && comment.user != null && mSpipe.getUserId() == comment.user.mUserId) {
                // The viewer's own comments get a delete label; every other comment gets a reply
                // label.
                holder.mReplyOrDelete.setText(R.string.comment_delete);
            } else {
                holder.mReplyOrDelete.setText(R.string.comment_reply);
            }
            holder.mReplyIcon.setImageResource(ThemeR.getId(R.drawable.comment_arrow_icon1, mIsNightMode));
            // Shared by the row, the comment text and the reply-or-delete label. It checks login,
            // then a block relation with the commenter, then ownership, which deletes the comment;
            // anything else opens a reply dialog aimed at this comment.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40212,
                            new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40212,
                                new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (comment != null && comment.user != null) {
                        if (v instanceof TextView) {
                            TextView tv = ((TextView) v);
                            // When the tap fell on a user-name span, the movement method has
                            // already handled it, so the row must not also open a reply.
                            if (tv.getMovementMethod() instanceof UpdateSpan.UpdateLinkMovementMethod) {
                                UpdateSpan.UpdateLinkMovementMethod<?> methodInstance =
                                        (UpdateSpan.UpdateLinkMovementMethod<?>) tv.getMovementMethod();
                                if (methodInstance != null && methodInstance.isHandledByMovementMethod()) {
                                    return;
                                }
                            }
                        }
                        if (mSpipe != null) {
                            if (!mSpipe.isLogin()) {
                                Bundle args = AccountExtraHelper.makeExtras("title_post", "post_comment");
                                SpipeData.instance().gotoLoginActivity(mActivity, args);
                                return;
                            }
                            if (mSpipe.isLogin() && comment.user.hasBlockRelation()) {
                                int toastStringResId = 0;
                                if (comment.user.isBlocking()) {
                                    toastStringResId = R.string.user_toast_has_blocking;
                                } else if (comment.user.isBlocked()) {
                                    toastStringResId = R.string.user_toast_has_blocked;
                                }
                                UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage,
                                        toastStringResId);
                                return;
                            }
                            // Deletion goes through UpdateItemMgr. This listener does not remove
                            // the row itself; deleteUpdateComment does that.
                            if (mSpipe.isLogin() && mSpipe.getUserId() == comment.user.mUserId && mUpdateMgr != null) {
                                mUpdateMgr.deleteUpdateComment(mContext, mUpdateItem, comment, mUpdateItemType);
                                return;
                            }
                        }
                        onEvent("reply");
                        UpdateActionData actionData = new UpdateActionData(mUpdateItemId,
                                comment.user, comment, "", 0);
                        actionData.setReplayZZComment(mReplayZZComment);
                        // A reply's forward text starts with the replied comment, following
                        // getForwardArticleCommentContent.
                        actionData.mCommentToArticle = getForwardArticleCommentContent(comment);
                        if (mCommentDialog != null) {
                            mCommentDialog.show(actionData, true);
                        }
                    }
                }
            };
            holder.mContainer.setOnClickListener(listener);
            holder.mComment.setOnClickListener(listener);
            holder.mReplyOrDelete.setOnClickListener(listener);

            // The count text and selected state come from the comment, so a recycled view shows
            // the right digg state.
            holder.mDiggLayout.setText(UIUtils.getDisplayCount(comment.diggCount));
            holder.mDiggLayout.setSelected(comment.userDigg);
            holder.mDiggLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40213,
                            new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40213,
                                new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (comment == null || comment.user == null) {
                        return;
                    }
                    // handleCommentDigg refuses already-digged comments and offline taps. Only
                    // when it starts a request does the row animate and raise its local count.
                    if (!handleCommentDigg(comment)) {
                        return;
                    }
                    if (holder == null || holder.mDiggLayout == null || mRootView == null) {
                        return;
                    }
                    onEvent("replier_digg_click");
                    holder.mDiggLayout.onDiggClick();
                    comment.diggCount++;
                    comment.userDigg = true;
                    holder.mDiggLayout.setSelected(comment.userDigg);
                    holder.mDiggLayout.setText(UIUtils.getDisplayCount(comment.diggCount));
                }
            });

            return convertView;
        }

        /**
         * When a row goes to the scrap heap, its author badges are returned to the shared pool so
         * the next bind can reuse them.
         */
        @Override
        public void onMovedToScrapHeap(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40198,
                    new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40198,
                        new Class[]{View.class}, Void.TYPE);
                return;
            }
            final Object tag = view.getTag();
            if (!(tag instanceof CommentViewHolder)) {
                return;
            }
            final CommentViewHolder holder = (CommentViewHolder) tag;
            ViewUtils.recycleAuthorBadges(holder.mNameWrapper, 3, mImageLoader, mViewPool);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as id, so ids are not stable across inserts.
            return position;
        }

        @Override
        public Object getRawItem(int position) {
            // Items are never handed out through this method; rows read mCommentList directly.
            return null;
        }

        /**
         * The raw count is every comment including hot ones; section headers are added by the base
         * adapter.
         */
        @Override
        public int getRawCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40205, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40205,
                        new Class[0], Integer.TYPE);
            }
            return mCommentList.size();
        }

        /**
         * Starts a digg request for one comment. It returns false, with a toast, when the viewer
         * already digged it, and false silently when offline. The true result is returned as soon
         * as the thread starts, before the server answers.
         */
        public boolean handleCommentDigg(UpdateComment comment) {
            if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 40199,
                    new Class[]{UpdateComment.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false,
                        40199, new Class[]{UpdateComment.class}, Boolean.TYPE);
            }
            if (comment == null) {
                return false;
            }
            if (comment.userDigg) {
                showToast(R.drawable.close_popup_textpage, R.string.ss_hint_digg);
                return false;
            }
            boolean isNetConnected = NetworkUtils.isNetworkAvailable(mContext);
            if (!isNetConnected) {
                return false;
            }
            // The action code 4 given to UpdateActionData selects the kind of action; here it is
            // paired with the comment id.
            UpdateActionData data = new UpdateActionData(4);
            data.setCommentId(comment.id);
            UpdateActionThread actionThread = new UpdateActionThread(mContext, data);
            actionThread.start();
            return true;
        }

        /**
         * Prefixes a reply with a tappable user name. For example, reply user B and content "ok"
         * give the update_reply string, then "B", ": " and "ok", with an UpdateSpan of type 2 over
         * "B" that reports taps to onSpanUserClick. A missing or empty name gives just the
         * content.
         */
        private CharSequence makeComment(UpdateUser replyUser, String content) {
            if (PatchProxy.isSupport(new Object[]{replyUser, content}, this, changeQuickRedirect, false, 40200,
                    new Class[]{UpdateUser.class, String.class}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{replyUser, content}, this,
                        changeQuickRedirect, false, 40200, new Class[]{UpdateUser.class, String.class},
                        CharSequence.class);
            }
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (replyUser != null && !TextUtils.isEmpty(replyUser.name)) {
                sb.append(mContext.getResources().getString(R.string.update_reply));
                int startIndex = sb.length();
                sb.append(replyUser.name);
                int endIndex = sb.length();
                sb.setSpan(
                        new UpdateSpan(mContext, UpdateDetailFragment.this, replyUser, mIsNightMode, 2),
                        startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(": ");
            }
            sb.append(content);
            return sb;
        }

        /**
         * Adds a hot section sized to the hot list, and an all-comments section for the remaining
         * rows. For example, 3 hot of 13 total gives sections of 3 and 10; with no hot list there
         * is one section of 13.
         */
        @Override
        public void buildSections() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40201, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40201, new Class[0],
                        Void.TYPE);
                return;
            }
            super.buildSections();
            if (mHotCommentList != null && mHotCommentList.size() > 0) {
                addSection(mHotCommentList.size(),
                        UpdateDetailFragment.this.getString(R.string.update_hot_comments));
                mSesstionCount = 2;
            }
            if (mCommentList != null && mCommentList.size() > 0) {
                // Subtracting the hot count assumes the hot comments are still at the front of
                // mCommentList, which loadMoreComment and addNewComment keep true.
                int size = mCommentList.size() - (mHotCommentList != null ? mHotCommentList.size() : 0);
                if (size > 0) {
                    addSection(size,
                            UpdateDetailFragment.this.getString(R.string.update_all_comments));
                }
            }
        }

        /**
         * Section headers use their own layout, and bindHeaderView fills in the title.
         */
        @Override
        public View newHeaderView(Context context, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{context, parent}, this, changeQuickRedirect, false, 40202,
                    new Class[]{Context.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{context, parent}, this, changeQuickRedirect, false,
                        40202, new Class[]{Context.class, ViewGroup.class}, View.class);
            }
            return LayoutInflater.from(context).inflate(R.layout.update_comment_section_item, parent, false);
        }

        /**
         * Colours the section title, background and divider for the current theme, and sets the
         * title text.
         */
        @Override
        public void bindHeaderView(boolean previousHeader, int position, View headerView, String sessionTitle) {
            if (PatchProxy.isSupport(new Object[]{new Byte(previousHeader ? (byte) 1 : (byte) 0), new Integer(
                            position), headerView, sessionTitle}, this, changeQuickRedirect, false, 40203,
                            new Class[]{boolean.class, int.class, View.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(previousHeader ? (byte) 1 : (byte) 0),
                        new Integer(position), headerView, sessionTitle}, this, changeQuickRedirect, false, 40203,
                        new Class[]{boolean.class, int.class, View.class, String.class}, Void.TYPE);
                return;
            }
            TextView textView = ((TextView) headerView.findViewById(R.id.update_section_title));
            textView.setTextColor(mContext.getResources().getColor(
                    ThemeR.getId(R.color.ssxinzi1, mIsNightMode)));
            textView.setText(sessionTitle);
            headerView.setBackgroundResource(ThemeR.getId(R.color.update_user_list_item_bg_color,
                    mIsNightMode));
            View dividerLine = headerView.findViewById(R.id.update_section_line);
            dividerLine.setBackgroundColor(mContext.getResources().getColor(
                    ThemeR.getId(R.color.update_divider, mIsNightMode)));
        }

        /**
         * Every non-header row is a comment row, so this delegates to getCommentView.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, boolean sessionStart,
                boolean sessionEnd) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent, new Byte(sessionStart ?
                                (byte) 1 : (byte) 0), new Byte(sessionEnd ? (byte) 1 : (byte) 0)}, this,
                                changeQuickRedirect, false, 40204,
                                new Class[]{int.class, View.class, ViewGroup.class, boolean.class, boolean.class},
                                View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent,
                                new Byte(sessionStart ? (byte) 1 : (byte) 0), new Byte(sessionEnd ?
                                        (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40204,
                                        new Class[]{int.class, View.class, ViewGroup.class, boolean.class,
                                                boolean.class}, View.class);
            }
            return getCommentView(position, convertView, parent);
        }

        /**
         * The LifeCycleMonitor callbacks are empty, so registering the adapter in
         * initCommentListFooter has no effect on it.
         */
        @Override
        public void onDestroy() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }

        /**
         * Opens the report page for a reply with the commenter, update and reply ids and source 3.
         * It does nothing unless all three ids are positive.
         */
        void reportReply(final UpdateComment comment) {
            if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 40206,
                    new Class[]{UpdateComment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 40206,
                        new Class[]{UpdateComment.class}, Void.TYPE);
                return;
            }
            if (comment != null && comment.user != null && comment.user.userId > 0 && mUpdateItemId > 0
                    && comment.id > 0) {
                UrlBuilder builder = new UrlBuilder(Constants.REPORT_PERSON_WAP_URL);
                builder.addParam("user_id", comment.user.userId);
                builder.addParam("update_id", mUpdateItemId);
                builder.addParam("reply_id", comment.id);
                builder.addParam("source", 3);
                String reportUrl = builder.build();
                ReportActivity.startBrowserReportActivity(mContext, reportUrl);
            }
        }

    }

    /**
     * Footer at the end of the comment list. Its load-more hook starts an unforced page, and
     * refresh() applies the current theme.
     */
    private class CommentListFooter extends ListFooter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private View mRoot;

        public CommentListFooter(View itemView) {
            super(itemView);
            mRoot = itemView;
            // Styled at once, so a footer built after a theme change still matches the theme.
            refresh();
        }

        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40191, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40191, new Class[0],
                        Void.TYPE);
                return;
            }
            // Unforced, so it respects the single-request rule in loadMoreComment and logs the
            // "more_comment" event.
            loadMoreComment(false);
        }

        /**
         * Applies the themed background and divider colour. The bottom divider is coloured but
         * kept hidden.
         */
        public void refresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40192, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40192, new Class[0],
                        Void.TYPE);
                return;
            }
            UIUtils.setViewBackgroundWithPadding(mRoot,
                    ThemeR.getId(R.drawable.item_update_comment, mIsNightMode));
            int color = mActivity.getResources().getColor(
                    ThemeR.getId(R.color.update_divider, mIsNightMode));
            if (mTopDivider != null) {
                mTopDivider.setBackgroundColor(color);
            }
            if (mBottomDivider != null) {
                mBottomDivider.setBackgroundColor(color);
                mBottomDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancel button of the block dialog; it does nothing beyond closing.
     */
    private class NegativeListener implements DialogInterface.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Confirm button of the block dialog; it runs block().
     */
    private class PositiveListener implements DialogInterface.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 40194,
                    new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 40194,
                        new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                return;
            }
            block();
        }
    }

    /**
     * Toggles the block state of the update's author through SpipeUserMgr. A logged-out user goes
     * to login first, and nothing happens without an author. The result comes back through
     * onUserActionDone.
     */
    void block() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40170, new Class[0], Void.TYPE);
            return;
        }
        if (mSpipe != null && !mSpipe.isLogin()) {
            mSpipe.gotoLoginActivity(mActivity);
            return;
        }

        if (mUpdateUser == null) {
            return;
        }

        // The request asks for the opposite of the current state, so confirming on an already
        // blocked author unblocks them.
        boolean blocking = !mUpdateUser.isBlocking();
        mSpipeUserMgr.blockUser(mUpdateUser, blocking, null);
    }

    /**
     * Opens the report page for the update's author with source 2. For source 5 the related
     * comment id is added and must be positive. Both cases need positive update and author ids.
     */
    void report() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40171, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40171, new Class[0], Void.TYPE);
            return;
        }
        if (mUpdateUser == null) {
            return;
        }
        if (5 == mUpdateItemSource) {
            if (mCommentId > 0 && mUpdateItemId > 0 && mUpdateUser.mUserId > 0) {
                UrlBuilder builder = new UrlBuilder(Constants.REPORT_PERSON_WAP_URL);
                builder.addParam("user_id", mUpdateUser.mUserId);
                builder.addParam("comment_id", mCommentId);
                builder.addParam("update_id", mUpdateItemId);
                builder.addParam("source", 2);
                String reportUrl = builder.build();
                ReportActivity.startBrowserReportActivity(getContext(), reportUrl);
            }
        } else {
            if (mUpdateItemId > 0 && mUpdateUser.mUserId > 0) {
                UrlBuilder builder = new UrlBuilder(Constants.REPORT_PERSON_WAP_URL);
                builder.addParam("user_id", mUpdateUser.mUserId);
                builder.addParam("update_id", mUpdateItemId);
                builder.addParam("source", 2);
                String reportUrl = builder.build();
                ReportActivity.startBrowserReportActivity(getContext(), reportUrl);
            }
        }
    }

    /**
     * Asks UpdateItemMgr to delete the whole update; nothing happens when no item is loaded.
     */
    void delete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40172, new Class[0], Void.TYPE);
            return;
        }
        if (mUpdateItem == null) {
            return;
        }
        mUpdateMgr.deleteUpdate(mActivity, mUpdateItem, mUpdateItemType);
    }

    /**
     * Opens a management page for the loaded item in BrowserActivity, with the item id filled into
     * the link.
     */
    void manage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40173, new Class[0], Void.TYPE);
            return;
        }
        if (mUpdateItem == null) {
            return;
        }
        String url = String.format("http://admin.example/siteadmin/forum/talk/operate/?id=%s", mUpdateItem.id);// 广场动态管理
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.setData(Uri.parse(url));
        mActivity.startActivity(intent);
    }

    /**
     * Block or follow results for a user arrive here, and the update's author is refreshed from
     * them.
     */
    @Override
    public void onUserActionDone(int action, int err, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), new Integer(err), user}, this, changeQuickRedirect,
                false, 40174, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), new Integer(err), user}, this,
                    changeQuickRedirect, false, 40174, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        refreshUser(user);
    }

    /**
     * User data loaded elsewhere is applied through the same refreshUser path.
     */
    @Override
    public void onUserLoaded(int loadType, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{new Integer(loadType), user}, this, changeQuickRedirect, false, 40175,
                new Class[]{int.class, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(loadType), user}, this, changeQuickRedirect, false, 40175,
                    new Class[]{int.class, BaseUser.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        refreshUser(user);
    }

    /**
     * Replaces the update's author when the incoming user matches it by user id or by message user
     * id, then updates report visibility. The incoming user is cast to UpdateUser, so it must be
     * one.
     */
    private void refreshUser(BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 40176,
                new Class[]{BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 40176,
                    new Class[]{BaseUser.class}, Void.TYPE);
            return;
        }
        if (user != null && mUpdateUser != null
                && (user.mUserId == mUpdateUser.mUserId || user.mMessageUserId == mUpdateUser.mUserId)) {
            mUpdateItem.user = (UpdateUser) user;
            mUpdateUser = mUpdateItem.user;
            mHeaderHolder.setReportTextIsShow(isShowReportText());
        }
    }

    /**
     * Shows a block confirmation that only the buttons can close; a touch outside does not cancel
     * it. The confirm button runs block().
     */
    public void showBlockDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40177, new Class[0], Void.TYPE);
            return;
        }
        if (mActivity == null) {
            return;
        }

        DialogInterface.OnClickListener negetiveListener = new UpdateDetailFragment.NegativeListener();
        DialogInterface.OnClickListener positiveListener = new UpdateDetailFragment.PositiveListener();
        AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(mActivity);

        builder.setTitle(mActivity.getString(R.string.dlg_block_title));
        builder.setMessage(mActivity.getString(R.string.dlg_block_content));
        builder.setPositiveButton(mActivity.getString(R.string.label_ok), positiveListener);
        builder.setNegativeButton(mActivity.getString(R.string.label_cancel), negetiveListener);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returns true when logged out. When logged in, it is false for the viewer's own update, a
     * missing author or an author the viewer blocks.
     */
    private boolean showPopFollow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40178, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40178,
                    new Class[0], Boolean.TYPE);
        }
        if (mSpipe.isLogin()) {
            if (!mSpipe.isLogin()) {
                return false;
            }
            if (mUpdateUser == null || mUpdateUser.mUserId == mSpipe.getUserId()) {
                return false;
            }

            if (mUpdateUser.isBlocking()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when logged out. When logged in, it is false for a missing author or the
     * viewer's own update.
     */
    private boolean showPopBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40179, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40179,
                    new Class[0], Boolean.TYPE);
        }
        if (mSpipe.isLogin()) {
            if (!mSpipe.isLogin()) {
                return false;
            }
            if (mUpdateUser == null || mUpdateUser.mUserId == mSpipe.getUserId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for a loaded item whose isAdmin flag is set.
     */
    private boolean showPopManage() {
        return mUpdateItem != null && mUpdateItem.isAdmin;
    }

    /**
     * True only when logged in and the update's author is the viewer.
     */
    private boolean showPopDelete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40180, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40180,
                    new Class[0], Boolean.TYPE);
        }
        if (!mSpipe.isLogin()) {
            return false;
        }
        if (mUpdateUser == null || mUpdateUser.mUserId != mSpipe.getUserId()) {
            return false;
        }
        return true;
    }

    /**
     * Report is shown to logged-out users and for other people's updates, and hidden on the
     * viewer's own update or when the author is not loaded.
     */
    private boolean isShowReportText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40181, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40181,
                    new Class[0], Boolean.TYPE);
        }
        if (mSpipe.isLogin()) {
            if (!mSpipe.isLogin()) {
                return false;
            }
            if (mUpdateUser == null || mUpdateUser.mUserId == mSpipe.getUserId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds one comment row's child views, stored in the row's tag so recycled rows skip the
     * lookups.
     */
    private static class CommentViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        View mContainer;
        ImageView mIndicator;
        AsyncImageView mAvatar;
        View mAvatarLayout;
        ImageView mMark;
        TextView mName;
        TextView mVerifiedTxt;
        ImageView mVerifiedImg;
        TextView mTime;
        TextView mComment;
        View mMarginStub;
        DiggLayout mDiggLayout;
        PriorityLinearLayout mNameWrapper;
        TextView mReplyOrDelete;
        ImageView mReplyIcon;

        /**
         * Looks up every child view once, when the row is first inflated in getCommentView.
         */
        void initView(View root) {
            if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 40193,
                    new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 40193,
                        new Class[]{View.class}, Void.TYPE);
                return;
            }
            mContainer = root.findViewById(R.id.container);
            mIndicator = ((ImageView) root.findViewById(R.id.indicator));
            mAvatar = ((AsyncImageView) root.findViewById(R.id.avatar));
            mAvatarLayout = root.findViewById(R.id.avatar_layout);
            mMark = ((ImageView) root.findViewById(R.id.mark_v));
            mName = ((TextView) root.findViewById(R.id.name));
            mVerifiedTxt = ((TextView) root.findViewById(R.id.verified_text));
            mVerifiedImg = ((ImageView) root.findViewById(R.id.verified_img));
            mTime = ((TextView) root.findViewById(R.id.time));
            mComment = ((TextView) root.findViewById(R.id.comment));
            mMarginStub = root.findViewById(R.id.margin_stub);
            mDiggLayout = ((DiggLayout) root.findViewById(R.id.digg_layout));
            mNameWrapper = ((PriorityLinearLayout) root.findViewById(R.id.name_layout));
            mReplyOrDelete = (TextView) root.findViewById(R.id.reply_or_delete);
            mReplyIcon = (ImageView) root.findViewById(R.id.reply_icon);
        }
    }

    /**
     * Input and output of one page request. The id, offset and first-page flag go in; getComments
     * fills the lists, the flags and the error code, and replaces mOffset with the next page's
     * offset.
     */
    private static class CommentQueryObj {
        public long mId;
        public int mOffset;
        /**
         * Page size, fixed at 20 and sent as the "count" parameter. getComments also uses it as
         * the minimum step for the next offset.
         */
        public int mCount;
        /**
         * True only for the forced first load. It tells the adapter to replace its rows and adopt
         * the hot list.
         */
        public boolean mFirst;
        public List<UpdateComment> mComments;
        public List<UpdateComment> mHotComments;
        /**
         * Set by getComments: 0 on success, 12 when offline, otherwise a default or the code from
         * exception mapping. onCommentLoaded picks the footer from it.
         */
        public int mError;
        public boolean mHasMore;

        public CommentQueryObj(long id, int offset, boolean first) {
            mId = id;
            mOffset = offset;
            mCount = 20;
            mFirst = first;
            // Both lists start empty and never null, so the adapter can add them without checks.
            mComments = new ArrayList<UpdateComment>();
            mHotComments = new ArrayList<UpdateComment>();
        }
    }

}
