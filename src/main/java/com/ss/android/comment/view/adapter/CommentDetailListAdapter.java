/*
 * Backs the reply list on a comment detail screen, showing pinned ("stick"), hot and ordinary
 * replies as up to three list sections. Incoming pages go through loadMoreComment, which drops ids
 * already seen, appends to the per-section lists and rebuilds one flattened list in stick, hot,
 * common order. buildSections turns the section sizes into headers, and getItemView binds each row
 * of the flattened list by position. Row taps, deletes and reports go to an
 * OnCommentReplyClickListener; likes are sent straight to the server. The image loader follows the
 * host lifecycle through onResume, onStop and onDestroy.
 */
package com.ss.android.comment.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.slideback.ActivityStack;
import com.bytedance.article.common.comment.CommentUtils;
import com.bytedance.article.common.digg.DiggUtils;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionManager;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.model.authentication.UserAuthInfoHelper;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.ui.CardViewPools;
import com.bytedance.article.common.ui.CenterVerticalSSImageSpan;
import com.bytedance.article.common.ui.richtext.TTRichTextView;
import com.bytedance.article.common.ui.richtext.model.Image;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.spandealer.SpanDealerFactory;
import com.bytedance.article.common.ui.richtext.textwatcher.TTRichTextViewConfig;
import com.bytedance.article.common.utils.ViewUtils;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.comment.model.CommentReferenceItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.update.activity.UpdateSpan;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.update.presenter.UpdateActionV2Thread;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.R;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.ui.view.SectionListAdapter;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.util.AppUtil;

import im.quar.autolayout.utils.AutoUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Section adapter whose items are reply comments and whose section headers are plain title
 * strings. It keeps three per-section lists plus one flattened list of them all. Positions in the
 * flattened list are what getItemView, getTypeOfComment and addNewComment work with.
 */
public class CommentDetailListAdapter extends SectionListAdapter<String> implements ICommentDetailAdapter, LifeCycleMonitor {
    /**
     * Shared by every guarded method below: when PatchProxy.isSupport reports a handler for the
     * method, the call goes to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CommentDetailListAdapte";
    private Activity mActivity;

    private boolean mIsNightMode;

    final TaskInfo mTaskInfo;
    private ListView mListView;
    private OnCommentReplyClickListener mCommentReplyClickListener;
    /**
     * Flattened view of the sections, always rebuilt as stick, then hot, then common by
     * loadMoreComment. getItemView reads rows from it by position, so it must stay in step with
     * the section sizes given to buildSections.
     */
    private CopyOnWriteArrayList<UpdateComment> mCommentList = new CopyOnWriteArrayList<>();
    /**
     * Replies shown under the hot-comments header; their positions follow the stick block.
     */
    private CopyOnWriteArrayList<UpdateComment> mHotCommentList = new CopyOnWriteArrayList<>();
    /**
     * Pinned replies that head the list under an empty-title header. addNewComment puts new
     * replies at its front when it is non-empty.
     */
    private CopyOnWriteArrayList<UpdateComment> mStickCommentList = new CopyOnWriteArrayList<>();

    /**
     * Replies shown under the all-comments header, after the stick and hot blocks. addNewComment
     * inserts new replies at its front when there are no stick replies.
     */
    private CopyOnWriteArrayList<UpdateComment> mCommonCommntList = new CopyOnWriteArrayList<>();


    /**
     * Id of the comment whose replies are listed. handleCommentDigg sends it with every like
     * request and does nothing while it is 0 or below. getItemView uses it to look up the parent
     * item when deciding delete rights.
     */
    private long mCommentId;

    /**
     * Reply to scroll to once the list is drawn; a value of 0 or below turns the scroll off.
     * getItemView looks for it only among the first 20 rows.
     */
    long mAnchorReplyCommentId;

    private String mGroupId;

    private DiggAnimationView mDiggAnimationView;
    /**
     * Ids of every reply currently held in any section. loadMoreComment checks it to drop repeats
     * across pages and sections, addNewComment adds to it, and deleteComment removes from it.
     */
    private Set<Long> mExistedCommentIds = new HashSet<Long>();

    /**
     * Number of headers placed before a new common reply, used by addNewComment to turn a list
     * position into an adapter position. buildSections raises it to 2 when stick replies exist and
     * to 3 when hot ones do; it is never lowered.
     */
    private int mSesstionCount = 1;

    private String mFromPage;
    private String mCategory;
    /**
     * One-shot flag set by addNewComment. The next getItemView call for the insertion position
     * clears it and plays the new-comment highlight.
     */
    private boolean mNewCommentAdded = false;
    /**
     * Ids of replies that have played the insert animation, created on first use by
     * newInsertCommentId.
     */
    private List<Long> mInsertCommentIds;
    final BaseImageManager mImageManager;
    private ImageLoader mImageLoader;
    /**
     * Pool of up to 6 recycled views that ViewUtils uses for author badge icons, so rows can hand
     * badges back when rebound.
     */
    private CardViewPools<View> mViewPool;
    private DateTimeFormat mTimeFormat;
    private SpipeData mSpipe;
    private AppData mAppData;
    /**
     * shouldHigh and hasHight are set together when the anchor reply is found. hasHight keeps the
     * scroll to the anchor from running more than once.
     */
    private boolean shouldHigh;
    private boolean hasHight;
    private ImpressionGroup mImpressionGroup;
    private ImpressionManager mImpressionManager;

    /**
     * Reads the night-mode flag, the time formatter and the account and app singletons once. It
     * builds an image loader sized to the screen and sharing mTaskInfo, so cancelling that task in
     * onDestroy affects this loader's work. The impression manager and group are handed to each
     * ViewHolder so rows can report impressions.
     */
    public CommentDetailListAdapter(Activity activity, ImpressionManager impressionManager, ImpressionGroup impressionGroup) {
        super(activity);
        mActivity = activity;
        mTimeFormat = new DateTimeFormat(activity);
        mAppData = AppData.inst();
        mSpipe = SpipeData.instance();

        mIsNightMode = mAppData.isNightModeToggled();
        mTaskInfo = new TaskInfo();
        mImageManager = new BaseImageManager(activity);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The loader gets the screen width and height from the display metrics, and shares
        // mTaskInfo so its work can be cancelled later.
        mImageLoader = new ImageLoader(mContext, mTaskInfo, 16, 20, 2, mImageManager, metrics.widthPixels, metrics.heightPixels);
        mViewPool = new CardViewPools<View>(6);

        mImpressionManager = impressionManager;
        mImpressionGroup = impressionGroup;
    }

    @Override
    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    public void setAnchorReplyCommentId(long commentId) {
        mAnchorReplyCommentId = commentId;
    }

    /**
     * Removes one reply from whichever section holds it, forgets its id, then rebuilds the
     * flattened list and refreshes the view.
     */
    @Override
    public void deleteComment(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 44328, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 44328, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Ids of 0 or below are ignored, so no list is touched and no refresh happens.
        if (commentId <= 0)
            return;

        deleteCommentInList(commentId, mStickCommentList);
        deleteCommentInList(commentId, mHotCommentList);
        deleteCommentInList(commentId, mCommonCommntList);
        // Dropping the id lets the same reply be accepted again if a later page brings it back.
        mExistedCommentIds.remove(commentId);
        // Passing the adapter's own lists back in changes no section: every id they hold is still
        // in mExistedCommentIds, so each one is logged as a duplicate and skipped. The call is
        // kept for its rebuild of mCommentList from the three sections and its
        // notifyDataSetChanged.
        loadMoreComment(mCommonCommntList, mHotCommentList, mStickCommentList, false);
    }

    /**
     * Removes the first reply in the list whose id matches, then stops. Replies listed twice with
     * one id would lose only the first copy. Null or empty lists are left alone.
     */
    private void deleteCommentInList(long commentId, CopyOnWriteArrayList<UpdateComment> list) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId), list}, this, changeQuickRedirect, false, 44329, new Class[]{Long.TYPE, CopyOnWriteArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId), list}, this, changeQuickRedirect, false, 44329, new Class[]{Long.TYPE, CopyOnWriteArrayList.class}, Void.TYPE);
            return;
        }
        if (list == null || list.size() == 0) return;
        Iterator<UpdateComment> iterator = list.iterator();
        while (iterator.hasNext()) {
            UpdateComment comment = iterator.next();
            if (comment != null && comment.id == commentId) {
                // Removing while iterating works because a CopyOnWriteArrayList iterator walks a
                // snapshot. The break means at most one entry is removed.
                list.remove(comment);
                break;
            }
        }
    }

    @Override
    public void setDiggAnimationView(DiggAnimationView diggAnimationView) {
        mDiggAnimationView = diggAnimationView;
    }

    @Override
    public void setOnReplyCommentClickListener(OnCommentReplyClickListener commentReplyClickListener) {
        mCommentReplyClickListener = commentReplyClickListener;
    }

    @Override
    public void setCommentId(long mCommentId) {
        this.mCommentId = mCommentId;
    }

    @Override
    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    @Override
    public void setFromPage(String mFromPage) {
        this.mFromPage = mFromPage;
    }

    @Override
    public void setGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    @Override
    public View newHeaderView(Context context, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, parent}, this, changeQuickRedirect, false, 44330, new Class[]{Context.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, parent}, this, changeQuickRedirect, false, 44330, new Class[]{Context.class, ViewGroup.class}, View.class);
        }
        return LayoutInflater.from(context).inflate(R.layout.update_comment_section_item2, parent, false);
    }

    @Override
    public void bindHeaderView(boolean firstInSection, int section,
                               View view, String title) {
        if (PatchProxy.isSupport(new Object[]{new Byte(firstInSection ? (byte) 1 : (byte) 0), new Integer(section), view, title}, this, changeQuickRedirect, false, 44331, new Class[]{Boolean.TYPE, Integer.TYPE, View.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(firstInSection ? (byte) 1 : (byte) 0), new Integer(section), view, title}, this, changeQuickRedirect, false, 44331, new Class[]{Boolean.TYPE, Integer.TYPE, View.class, String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(title) && null != mStickCommentList && mStickCommentList.size() > 0) {
            ViewGroup.LayoutParams paramsWrapper = view.getLayoutParams();
            paramsWrapper.width = ViewGroup.LayoutParams.MATCH_PARENT;
            paramsWrapper.height = (int) UIUtils.dip2Px(view.getContext(), 18.5f);
            view.setLayoutParams(paramsWrapper);
        } else {

            ViewGroup.LayoutParams paramsWrapper = view.getLayoutParams();
            paramsWrapper.width = ViewGroup.LayoutParams.MATCH_PARENT;
            paramsWrapper.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(paramsWrapper);

            TextView headerTitleTv = (TextView) view.findViewById(R.id.update_section_title);
            headerTitleTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1));
            headerTitleTv.setText(title);
            headerTitleTv.setGravity(Gravity.CENTER_VERTICAL);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
            view.findViewById(R.id.update_section_line).setBackgroundColor(mContext.getResources().getColor(R.color.update_divider));
        }
        // Runs after both branches, so spacer and titled headers share the same background colour.
        view.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
    }

    /**
     * Positions are indexes into mCommentList. The stick block covers 0 up to the stick count.
     * With 2 stick, 3 hot and 5 common replies, positions 0–1 are stick, 2–4 hot and 5–9 common.
     */
    private boolean isStickComment(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 44332, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 44332, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (mStickCommentList == null || id < 0 || id >= mStickCommentList.size()) {
            return false;
        }
        return true;
    }

    /**
     * The hot block starts after the stick count; in the 2/3/5 example only positions 2, 3 and 4
     * pass.
     */
    private boolean isHotComment(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 44333, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 44333, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int stickCount = CollectionUtils.isEmpty(mStickCommentList) ? 0 : mStickCommentList.size();
        if (mHotCommentList == null || id < stickCount || id >= (stickCount + mHotCommentList.size())) {
            return false;
        }
        return true;
    }

    /**
     * The common block starts after the stick and hot counts; in the 2/3/5 example that is
     * positions 5 through 9.
     */
    private boolean isCommonComment(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 44334, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 44334, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int startIdx = 0;
        startIdx += CollectionUtils.isEmpty(mStickCommentList) ? 0 : mStickCommentList.size();
        startIdx += CollectionUtils.isEmpty(mHotCommentList) ? 0 : mHotCommentList.size();
        if (mCommonCommntList == null || id < startIdx || id >= (startIdx + mCommonCommntList.size())) {
            return false;
        }
        return true;
    }

    /**
     * Maps a position to 1 for stick, 2 for hot and 3 for common, checked in that order. A
     * position outside all three blocks is reported to ExceptionMonitor and gets 4. The value is
     * passed to the reply listener with each tap.
     */
    private int getTypeOfComment(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 44335, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 44335, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (isStickComment(id)) {
            return 1;
        }
        if (isHotComment(id)) {
            return 2;
        }
        if (isCommonComment(id)) {
            return 3;
        }
        ExceptionMonitor.ensureNotReachHere();
        return 4;
    }

    @Override
    public View getItemView(final int id, View contentView, ViewGroup parent, boolean hasChanged, boolean resumed) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), contentView, parent, new Byte(hasChanged ? (byte) 1 : (byte) 0), new Byte(resumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44336, new Class[]{Integer.TYPE, View.class, ViewGroup.class, Boolean.TYPE, Boolean.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(id), contentView, parent, new Byte(hasChanged ? (byte) 1 : (byte) 0), new Byte(resumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44336, new Class[]{Integer.TYPE, View.class, ViewGroup.class, Boolean.TYPE, Boolean.TYPE}, View.class);
        }
        View v;
        ViewHolder holder;
        // A new row gets a ViewHolder stored as its tag. A recycled row reads the holder back from
        // its tag.
        if (contentView == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.comment_detail_list_item, parent, false);
            holder = new ViewHolder();
            holder.initView(v, mIsNightMode, mImpressionGroup, mImpressionManager);
            v.setTag(holder);
        } else {
            v = contentView;
            holder = (ViewHolder) v.getTag();
        }

        // A recycled view without a holder tag is returned unbound.
        if (holder == null) {
            return v;
        }

        final UpdateComment comment = mCommentList.get(id);
        // Theme colours are reapplied on every bind, so a recycled row picks up a night-mode
        // change made since it was created.
        checkAndRefreshTheme(holder);
        holder.mRootView.setBackgroundResource(R.color.ssxinmian4);

        // Opens the author's profile only when profiles are enabled in app settings. Source page,
        // group id and category are taken from the adapter fields at click time, not at bind time.
        holder.mAvatar.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 44352, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 44352, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (comment == null || comment.user == null || mAppData == null) {
                    return;
                }
                onEvent("click_replier_avatar");
                UpdateUser user = comment.user;
                if (AppData.inst().getAppSettings().isEnableProfile())
                    ProfileManager.getInstance().goToProfileActivity(mContext, user.userId, mFromPage, "", null, mGroupId, mCategory);
            }
        });

        if (comment != null && comment.user != null) {
            holder.mName.setText(comment.user.name);
            if (comment.user.mUserInfoModel == null) {
                // The user info model is created on first bind and then updated in place, so the
                // avatar view reads the current URL and verification state.
                comment.user.mUserInfoModel = new UserInfoModel();
            }
            comment.user.mUserInfoModel.setAvatarUrl(comment.user.avatarUrl);
            // A non-empty auth type turns on the verified mark and passes the type to the avatar.
            // Otherwise the avatar gets an empty type and the mark is hidden.
            if (comment.user.mUserAuthModel != null && !TextUtils.isEmpty(comment.user.mUserAuthModel.authType)) {
                comment.user.mUserInfoModel.setVerifiedImageType(2);
                comment.user.mUserInfoModel.setUserAuthType(comment.user.mUserAuthModel.authType);
                comment.user.mUserInfoModel.setVerifiedViewVisible(true);
                holder.mAvatar.bindData(comment.user.avatarUrl, comment.user.mUserAuthModel.authType, comment.user.userId, comment.user.ornamentUrl, false);
            } else {
                comment.user.mUserInfoModel.setVerifiedViewVisible(false);
                holder.mAvatar.bindData(comment.user.avatarUrl, "", comment.user.userId, comment.user.ornamentUrl, false);
            }
            // The verification text line shows only when authInfo is non-empty; otherwise it is
            // removed from layout with GONE.
            if (comment.user.mUserAuthModel != null && !TextUtils.isEmpty(comment.user.mUserAuthModel.authInfo)) {
                holder.mVerifiedTxt.setVisibility(View.VISIBLE);
                holder.mVerifiedTxt.setText(comment.user.mUserAuthModel.authInfo);
            } else {
                holder.mVerifiedTxt.setVisibility(View.GONE);
            }
            holder.mVerifiedTxt.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi13));
            holder.mName.setTextColor(mContext.getResources().getColorStateList(
                    R.color.ssxinzi5_selector));
            // Badges from the row's previous use are returned to the pool first, so a recycled row
            // does not keep another author's badges. New ones are drawn 13dp tall, spaced by the
            // author_badge_icon_gap dimension.
            ViewUtils.recycleAuthorBadges(holder.mNameWrapper, 1, mImageLoader, mViewPool);
            ViewUtils.bindAuthorBadges(mContext, mImageLoader, comment.user.authorBadges, (int) UIUtils.dip2Px(mContext, 13), holder.mNameWrapper, mViewPool, mContext.getResources()
                    .getDimensionPixelSize(R.dimen.author_badge_icon_gap));
        }

        holder.mName.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 44353, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 44353, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (comment == null || comment.user == null) {
                    return;
                }
                onEvent("click_replier_name");
                UpdateUser user = comment.user;
                if (AppData.inst().getAppSettings().isEnableProfile())
                    ProfileManager.getInstance().goToProfileActivity(mContext, user.userId, mFromPage, "", null, mGroupId, mCategory);
            }
        });

        // The original-poster label follows mIsOwner: any value above 0 shows it.
        if (comment != null) {
            if (comment.mIsOwner > 0) {
                holder.mUpdateOwner.setVisibility(View.VISIBLE);
            } else {
                holder.mUpdateOwner.setVisibility(View.GONE);
            }
        }

        // createTime is scaled by 1000 before formatting, so a stored value of 1,700 becomes
        // 1,700,000 milliseconds.
        holder.mTime.setText(mTimeFormat.format(comment.createTime * 1000L));
        // Padding and background are cleared on each bind so the reply button looks the same on
        // new and recycled rows.
        holder.mCommentCount.setPadding(0, 0, 0, 0);
        holder.mCommentCount.setBackgroundDrawable(null);
        holder.mCommentCount.setText(mActivity.getResources().getString(R.string.comment_item_reply));
        final ViewHolder holderFinal = holder;
        // One listener serves both the reply button and the whole row. It tells them apart by the
        // view passed in, both for logging and for the reply callback.
        View.OnClickListener listener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 44354, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 44354, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (comment == null || comment.user == null)
                    return;
                // If the tap landed on rich text whose link handler owns the touch, the row click
                // is dropped so opening a link does not also start a reply.
                if (v instanceof TextView) {
                    TextView txtContent = (TextView) v;
                    if (txtContent.getMovementMethod() instanceof TouchLinkMovementMehtod) {
                        return;
                    }
                    if (txtContent.getMovementMethod() instanceof UpdateSpan.UpdateLinkMovementMethod) {
                        UpdateSpan.UpdateLinkMovementMethod method = (UpdateSpan.UpdateLinkMovementMethod) ((TextView) v).getMovementMethod();
                        if (method != null && method.isHandledByMovementMethod())
                            return;
                    }
                }
                // Replying needs a signed-in account. Signed-out users are sent to login and the
                // reply callback is not fired.
                if (null != mSpipe && !mSpipe.isLogin()) {
                    Bundle extras = AccountExtraHelper.makeExtras("title_post", "post_comment");
                    SpipeData.instance().gotoLoginActivity(mActivity, extras);
                    return;
                }
                if (v == holderFinal.mCommentCount)
                    onEvent("reply_replier_button");
                else
                    onEvent("reply_replier_content");
                if (mCommentReplyClickListener != null) {
                    mCommentReplyClickListener.onClick(v, comment, getTypeOfComment(id));
                }
            }
        };

        holder.mCommentCount.setOnClickListener(listener);
        holder.mRootView.setOnClickListener(listener);
        holder.mDelete.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1_selector));
        // The parent item is looked up by mCommentId so the owner of the whole thread can delete
        // replies too.
        UpdateItemMgr itemMgr = UpdateItemMgr.getInstance(mContext);
        UpdateItem updateItem = null;
        if (itemMgr != null) {
            updateItem = itemMgr.getUpdateItem(mCommentId);
        }
        // deleteType is reset on each bind, then set to 1 when the signed-in user wrote this
        // reply, or 2 when the signed-in user owns the parent item. In either case the delete
        // button is shown. The own-reply check comes first, so a user who is both gets 1.
        comment.deleteType = 0;
        if (mSpipe.isLogin() && mSpipe.getUserId() == comment.user.mUserId) {
            comment.deleteType = 1;
            holder.mDelete.setVisibility(View.VISIBLE);
        } else if (mSpipe.isLogin() && updateItem != null && updateItem.user != null && updateItem.user.userId == mSpipe.getUserId()) {
            comment.deleteType = 2;
            holder.mDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mDelete.setVisibility(View.GONE);
        }
        // Delete taps go to the same listener callback as replies. The listener tells them apart
        // by the view and by comment.deleteType.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 44355, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 44355, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mSpipe == null || comment == null || comment.user == null)
                    return;

                if (null != mCommentReplyClickListener) {
                    mCommentReplyClickListener.onClick(v, comment, getTypeOfComment(id));
                }
            }
        });
        // These resources and padding replace the ones set in ViewHolder.initView on every bind.
        holder.mDiggLayout.setTextColor(R.color.ssxinzi4, R.color.ssxinzi13);
        holder.mDiggLayout.setResource(R.drawable.comment_item_digg_press_svg, R.drawable.comment_item_digg_normal_svg, mIsNightMode);
        holder.mDiggLayout.setDrawablePadding(AutoUtils.scaleValue(3));

        // The shared animation view is attached only when setDiggAnimationView supplied one.
        if (mDiggAnimationView != null)
            holder.mDiggLayout.setDiggAnimationView(mDiggAnimationView);

        holder.mDiggLayout.tryRefreshTheme(mIsNightMode);

        // Count and selected state come from the model, so a recycled row shows this reply's
        // likes, not the previous one's.
        holder.mDiggLayout.setText(ViewUtils.getDiggText(comment.diggCount));

        holder.mDiggLayout.setSelected(comment.userDigg);


        // handleCommentDigg runs first and reads userDigg before it is flipped, choosing "digg" or
        // "cancel_digg". If it returns false, the model and UI stay unchanged. Otherwise the flag
        // flips, DiggUtils.getSafeCount adjusts the count for the new state, and onDiggClick runs
        // only when the layout's selected state differs from the model.
        holder.mDiggLayout.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 44356, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 44356, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (comment == null || comment.user == null)
                    return;
                if (!handleCommentDigg(comment)) {
                    return;
                }
                if (holderFinal != null && holderFinal.mDiggLayout != null) {
                    onEvent("replier_digg_click");
                    comment.userDigg = !comment.userDigg;
                    comment.diggCount = DiggUtils.getSafeCount(comment.userDigg, comment.diggCount);
                    if (holderFinal.mDiggLayout.isDiggSelect() != comment.userDigg) {
                        holderFinal.mDiggLayout.onDiggClick();
                    }
                    holderFinal.mDiggLayout.setText(ViewUtils.getDiggText(comment.diggCount));
                }
            }
        });

        // A reply that quotes another is shown as one text: its own content, " //", "@" plus the
        // quoted author's name, an optional verified icon and follow label, then ": " and the
        // quoted text. All spans are applied to this builder before it reaches the view.
        if (comment.mHasRef && comment.mReferenceInfo != null) {
            CommentReferenceItem referenceInfo = comment.mReferenceInfo;
            SpannableStringBuilder mContentSpannableString = new SpannableStringBuilder();
            mContentSpannableString.append(comment.content).append(" //");
            //1、内容部分
            ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.ssxinzi1);
            // The reply's own part, up to and including " //", gets the main text colour at the
            // preferred comment font size.
            mContentSpannableString.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2px(mContext, getCommentFontSize(mAppData.getFontSizePref())), colorStateList, null),
                    0, mContentSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Marks where the "@name" mention starts so only that range becomes clickable.
            int userStartIndex = mContentSpannableString.length();
            mContentSpannableString.append("@");
            mContentSpannableString.append(referenceInfo.mUserName);
            int colorNormal = mContext.getResources().getColor(
                    R.color.ssxinzi5);
            // The mention opens a profile URL built from the quoted user's id. TouchableSpan
            // reports the click to the holder, whose onSpanClick opens it from the top activity.
            String schema = "sslocal://profile?uid=" + referenceInfo.mUserId + "&source=detcom";
            mContentSpannableString.setSpan(new TouchableSpan(schema, holder, colorNormal, colorNormal,
                            false),
                    userStartIndex, mContentSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //2、加V认证部分
            if (!TextUtils.isEmpty(referenceInfo.mAuthType)) {
                // The verified icon is added only when its image is already cached on disk.
                // Nothing is downloaded here, so an icon that was never fetched is simply left out
                // of this bind.
                String webIconUrl = UserAuthInfoHelper.getVerifiedWebIconUrl(referenceInfo.mAuthType, 2);
                if (!TextUtils.isEmpty(webIconUrl)) {
                    Uri iconUri = Uri.parse(webIconUrl);
                    if (FrescoUtils.isImageDownloaded(iconUri)) {
                        File iconFile = FrescoUtils.getCachedImageOnDisk(iconUri);
                        if (iconFile != null && iconFile.exists()) {
                            Drawable iconDrawable = BitmapDrawable.createFromPath(iconFile.getPath());
                            if (iconDrawable != null) {
                                int startIndex = mContentSpannableString.length();
                                String verifiedStr = "[verified]";
                                mContentSpannableString.append(verifiedStr);
                                // The icon is drawn square, one unit smaller than the comment font
                                // size and converted with dip2Px. For a 16 font size it is 15dp on
                                // each side.
                                int verifiedSize = (int) UIUtils.dip2Px(mContext, getCommentFontSize(mAppData.getFontSizePref()) - 1);
                                iconDrawable.setBounds(0, 0, verifiedSize, verifiedSize);
                                CenterVerticalSSImageSpan imageSpan = new CenterVerticalSSImageSpan(iconDrawable);
                                imageSpan.mMarginLeft = (int) UIUtils.dip2Px(mContext, 1);
                                imageSpan.mMarginRight = (int) UIUtils.dip2Px(mContext, 1);
                                // The image span covers the "[verified]" placeholder text, so the
                                // icon shows in its place.
                                mContentSpannableString.setSpan(imageSpan,
                                        startIndex,
                                        startIndex + verifiedStr.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }

            //3、关注/粉丝部分
            if (referenceInfo.mIsFollowing) {
                // The parenthesised label shows only when mIsFollowing is set. It reads as friend
                // when mIsFollowed is also set, otherwise as followed, and is drawn in a grey
                // colour.
                String followingStr = referenceInfo.mIsFollowed ? mContext.getString(R.string.friend_in_parenthese) : mContext.getString(R.string.concerned_in_parenthese);
                int startIndex = mContentSpannableString.length();
                int endIndex = startIndex + followingStr.length();
                mContentSpannableString.append(followingStr);
                ColorStateList gray = mContext.getResources().getColorStateList(R.color.ssxinzi3);
                mContentSpannableString.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2px(mContext, getCommentFontSize(mAppData.getFontSizePref())), gray, null),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The colour span starts at the colon, so ": " and the quoted text share the main
            // colour and size.
            int colonStarIndex = mContentSpannableString.length();
            mContentSpannableString.append(": ");
            int refReplyStartIndex = mContentSpannableString.length();
            mContentSpannableString.append(referenceInfo.mText);

            colorStateList = mContext.getResources().getColorStateList(R.color.ssxinzi1);
            mContentSpannableString.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2px(mContext, getCommentFontSize(mAppData.getFontSizePref())), colorStateList, null),
                    colonStarIndex, mContentSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The reply's rich spans are read from JSON, or an empty RichContent is used. Their
            // offsets are used unshifted because the reply's content starts the builder at index
            // 0.
            RichContent richContent;
            if (StringUtils.isEmpty(comment.mContentRichSpan)) {
                richContent = new RichContent();
            } else {
                richContent = GsonDependManager.inst().fromJson(comment.mContentRichSpan, RichContent.class);
            }
            SpanDealerFactory.inst().dealSpans(mContentSpannableString, richContent); //回复内容链接解析

            // The quoted text's span offsets are relative to that text, so each link and image
            // start is moved by refReplyStartIndex. With content "hi" and author "bob" and no icon
            // or label, the builder reads "hi //@bob: " before the quote, so the shift is 11 and a
            // link at 0 moves to 11.
            if (!StringUtils.isEmpty(referenceInfo.mContentRichSpan)) {
                RichContent referenceRichContent = GsonDependManager.inst().fromJson(referenceInfo.mContentRichSpan, RichContent.class);
                if (referenceRichContent.links != null && referenceRichContent.links.size() > 0) {
                    for (Link link : referenceRichContent.links) {
                        link.start += refReplyStartIndex;
                    }
                }

                if (referenceRichContent.images != null && referenceRichContent.images.size() > 0) {
                    for (Image image : referenceRichContent.images) {
                        image.start += refReplyStartIndex;
                    }
                }
                //处理被回复文案
                SpanDealerFactory.inst().dealSpans(mContentSpannableString, referenceRichContent);
            }

            // All spans are already in the builder, so an empty RichContent is passed and nothing
            // is applied twice.
            TTRichTextViewConfig cfg = new TTRichTextViewConfig().setProcessRichContent(true).setExternalLinkType(2);
            holder.mContent.setText(mContentSpannableString, new RichContent(), cfg);
            holder.mContent.setLineSpacing(UIUtils.dip2Px(mContext, 3.0f), 1.0f);
            holder.mContent.setMovementMethod(TouchLinkMovementMehtod.getInstance());
        } else {
            // Without a quote, the view applies the reply's own rich spans directly to its plain
            // content.
            TTRichTextViewConfig cfg = new TTRichTextViewConfig().setProcessRichContent(true).setExternalLinkType(2);
            if (StringUtils.isEmpty(comment.mContentRichSpan)) {
                holder.mContent.setText(comment.content, new RichContent(), cfg);
            } else {
                RichContent richContent = GsonDependManager.inst().fromJson(comment.mContentRichSpan, RichContent.class);
                holder.mContent.setText(comment.content, richContent, cfg);
            }
            holder.mContent.setMovementMethod(TouchLinkMovementMehtod.getInstance());
        }

        // The font size follows the user's font preference, read from the shared size table by
        // getCommentFontSize.
        holder.mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, getCommentFontSize(mAppData.getFontSizePref()));
        // A long press opens a two-item dialog: copy puts the reply text on the clipboard, and
        // report goes to the listener's reportReplyComment.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View arg0) {
                if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 44357, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 44357, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                onEvent("replier_longpress");
                String itemText[];
                AlertDialog.Builder themedAlertBuilder = mAppData.getThemedAlertDlgBuilder(mContext);
                themedAlertBuilder.setTitle(R.string.comment_dlg_op_title);
                itemText = new String[2];
                itemText[0] = mContext.getString(R.string.comment_dlg_op_cppy);
                itemText[1] = mContext.getString(R.string.action_report);
                themedAlertBuilder.setItems(itemText, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 44358, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 44358, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // 0:拷贝,1:举报
                        if (which == 0) {
                            if (comment != null) {
                                onEvent("replier_longpress_copy");
                                ClipboardCompat.setText(mContext, "", comment.content);
                            }
                        } else if (which == 1) {
                            onEvent("replier_longpress_report");
                            if (mCommentReplyClickListener != null)
                                mCommentReplyClickListener.reportReplyComment(comment);
                        }
                    }
                });
                themedAlertBuilder.setCancelable(true);

                themedAlertBuilder.show();
                // The long press is consumed, so the release does not also fire the reply click.
                return true;
            }
        };

        holder.mRootView.setOnLongClickListener(onLongClickListener);
        // Clears any animation left on the recycled row before deciding whether to start a new
        // one.
        v.clearAnimation();
        final View animatedView = holder.mRootView;
        // startIdx repeats addNewComment's insertion position. With stick replies a new reply goes
        // to index 0. Otherwise it goes after the hot replies, capped at the list size: 3 hot
        // replies in a list of 10 give 3.
        int stickCount = mStickCommentList != null ? mStickCommentList.size() : 0;
        int hotCount = mHotCommentList != null ? mHotCommentList.size() : 0;
        int startIdx = 0;
        if (stickCount <= 0) {
            startIdx = Math.min(stickCount + hotCount, mCommentList.size());
        }
        boolean newCommentAnimation = false;
        // The insert highlight plays only once, on the first bind of the row where the new reply
        // was placed.
        if (mNewCommentAdded && startIdx == id) {
            mNewCommentAdded = false;
            newCommentAnimation = true;
        }
        // Each stick reply records in its own item state that its highlight has played, so it
        // animates on its first bind only, even after the row is recycled.
        if (isStickComment(id)) {
            if (!comment.getCommentItemState().isStickCommentAnimationPlayed()) {
                comment.getCommentItemState().markStickAnimation();
                newCommentAnimation = true;
            }
        }
        boolean hasAnimatioin = false;
        // On platforms where shouldShowAnimation is false, no animation starts and the id is not
        // recorded. The anchor scroll below also waits until a later bind with no animation.
        if (newCommentAnimation && shouldShowAnimation()) {
            Animator a = CommentUtils.getNewCommentAnimation(mContext, animatedView);
            newInsertCommentId(comment.id);
            if (a != null) {
                a.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator anim) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 44359, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 44359, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        animatedView.setBackgroundResource(R.color.ssxinmian4);
                    }
                });
                a.start();
            }
            hasAnimatioin = true;
        }
        // Scrolls once to the anchor reply when it sits within the first 20 rows at or after this
        // position. setListView must have been called before an anchor id above 0 is set.
        if (!hasAnimatioin && !hasHight) {
            if (mAnchorReplyCommentId > 0) {
                for (int idx = 0; idx < mCommentList.size() && idx < 20; idx++) {
                    if (mCommentList.get(idx).id == mAnchorReplyCommentId && idx >= id) {
                        shouldHigh = true;
                        hasHight = true;
                        mListView.setSelection(idx);
                    }
                }
            }

        }
        // Impressions are bound last, after the row shows this reply.
        holder.bind(comment);
        return v;
    }

    /**
     * Logs a "comment_undigg" event with the reply id, plus the author id when there is an author.
     */
    private void onCancelDiggEvent(UpdateComment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 44337, new Class[]{UpdateComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 44337, new Class[]{UpdateComment.class}, Void.TYPE);
            return;
        }
        if (comment == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putLong("comment_id", comment.id);
        if (comment.user != null)
            bundle.putLong("user_id", comment.user.userId);
        AppLogNewUtils.onEventV3Bundle("comment_undigg", bundle);
    }

    /**
     * handle digg action
     */
    private boolean handleCommentDigg(UpdateComment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 44338, new Class[]{UpdateComment.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 44338, new Class[]{UpdateComment.class}, Boolean.TYPE)).booleanValue();
        }
        // Requires a reply, a context and a parent comment id above 0; otherwise it returns false
        // and no request is sent.
        if (null != comment && mContext != null && mCommentId > 0) {
            String action = null;
            if (comment.userDigg) {
                action = "cancel_digg";
                // The undo event is logged before the network check, so it is recorded even when
                // the request is later skipped for being offline.
                onCancelDiggEvent(comment);
            } else {
                action = "digg";
            }

            //先检查网络
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return false;
            } else {
                // The request carries the parent comment id, the reply id and the chosen action,
                // and runs on a new UpdateActionV2Thread. True is returned at once, without
                // waiting for the server, so the UI changes before any reply.
                UpdateActionData data = new UpdateActionData(4);
                data.setCommentId(mCommentId);
                data.setReplyCommentId(comment.id);
                data.setAction(action);
                new UpdateActionV2Thread(mContext, data).start();
                return true;
            }

        }
        return false;
    }

    @Override
    public int getRawCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44339, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44339, new Class[0], Integer.TYPE)).intValue();
        }
        return mCommentList != null ? mCommentList.size() : 0;
    }


    @Override
    public int getAllCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44340, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44340, new Class[0], Integer.TYPE)).intValue();
        }
        return getRawCount();
    }

    @Override
    public int getItemViewTypeCount() {
        return 2;
    }

    @Override
    public long getLastCommentId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44341, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44341, new Class[0], Long.TYPE)).longValue();
        }
        if (mCommentList != null && mCommentList.size() == 1) {
            return mCommentList.get(0).id;
        }
        return 0;
    }

    @Override
    public Object getRawItem(int id) {
        return null;
    }

    @Override
    public void buildSections() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44342, new Class[0], Void.TYPE);
        } else if (mContext != null) {
            super.buildSections();
            if (null != mStickCommentList && mStickCommentList.size() > 0) {
                // The empty title makes bindHeaderView draw this header as a thin spacer instead
                // of a titled row.
                addSection(mStickCommentList.size(), "");
                mSesstionCount = 2;
            }
            if (null != mHotCommentList && mHotCommentList.size() > 0) {
                addSection(mHotCommentList.size(), mContext.getResources().getString(R.string.update_hot_comments));
                mSesstionCount = 3;
            }
            if (null != mCommonCommntList && mCommonCommntList.size() > 0) {
                addSection(mCommonCommntList.size(), mContext.getResources().getString(R.string.update_all_comments));
            }
        }
    }

    @Override
    public List<UpdateComment> getCommentList() {
        return mCommentList;
    }

    @Override
    public int addNewComment(UpdateComment newComment) {
        if (PatchProxy.isSupport(new Object[]{newComment}, this, changeQuickRedirect, false, 44343, new Class[]{UpdateComment.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{newComment}, this, changeQuickRedirect, false, 44343, new Class[]{UpdateComment.class}, Integer.TYPE)).intValue();
        }
        int startIdx = 0;
        // Tells the next bind of the insertion row to play the highlight.
        mNewCommentAdded = true;
        int stickCount = mStickCommentList != null ? mStickCommentList.size() : 0;
        int hotCount = mHotCommentList != null ? mHotCommentList.size() : 0;
        if (stickCount > 0) {
            mStickCommentList.add(0, newComment);
            mCommentList.add(0, newComment);
        } else {
            startIdx = Math.min(stickCount + hotCount, mCommentList.size());
            mCommonCommntList.add(0, newComment);
            mCommentList.add(startIdx, newComment);
        }
        // Recording the id keeps a later page that contains this reply from adding it a second
        // time.
        mExistedCommentIds.add(newComment.id);
        notifyDataSetChanged();
        return startIdx + mSesstionCount;
    }

    /**
     * Keeps the ids of replies that have played the insert animation, creating the list on first
     * use.
     */
    private void newInsertCommentId(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 44344, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 44344, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (mInsertCommentIds == null) {
            mInsertCommentIds = new ArrayList<>();
        }
        mInsertCommentIds.add(commentId);
    }

    /**
     * Clickable span that opens the quoted user's profile through AppData with source "detcom".
     * The context is held weakly and checked at click time, so the span does not keep a screen
     * alive. updateDrawState is empty, so the span text keeps the paint it already has.
     */
    private static class CommentUserSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CommentReferenceItem mRefComment;
        private WeakReference<Context> mContextRef;

        public CommentUserSpan(CommentReferenceItem mRefComment, Context context) {
            this.mRefComment = mRefComment;
            this.mContextRef = new WeakReference<Context>(context);
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 44360, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 44360, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (mRefComment != null && mContextRef != null && mContextRef.get() != null)
                AppData.inst().startProfileActivity(mContextRef.get(), mRefComment.mUserId, mRefComment.mUserName, mRefComment.mAvatar, "detcom", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * onClick receives reply and delete taps together with the tapped view, the reply and its
     * section type from getTypeOfComment. reportReplyComment receives report choices from the
     * long-press dialog.
     */
    public interface OnCommentReplyClickListener {
        public void onClick(View v, UpdateComment comment, int type);

        public void reportReplyComment(UpdateComment comment);
    }

    @Override
    public boolean loadMoreComment(List<UpdateComment> commentsList, List<UpdateComment> hotCommentsList, List<UpdateComment> stickCommentsList, boolean headerInsert) {
        if (PatchProxy.isSupport(new Object[]{commentsList, hotCommentsList, stickCommentsList, new Byte(headerInsert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44346, new Class[]{List.class, List.class, List.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{commentsList, hotCommentsList, stickCommentsList, new Byte(headerInsert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44346, new Class[]{List.class, List.class, List.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }

        //粘性评论
        Iterator stickCommentsIterator = stickCommentsList.iterator();
        while (stickCommentsIterator.hasNext()) {
            UpdateComment comment = (UpdateComment) stickCommentsIterator.next();
            if (!mExistedCommentIds.contains(comment.id)) {
                mExistedCommentIds.add(comment.id);
                mStickCommentList.add(comment);
            } else
                Logger.d(TAG, "duplicate id --> " + comment.id + ",content --> " + comment.content);
        }

        Iterator hotCommentsIterator = hotCommentsList.iterator();
        while (hotCommentsIterator.hasNext()) {
            UpdateComment comment = (UpdateComment) hotCommentsIterator.next();
            if (!mExistedCommentIds.contains(comment.id)) {
                mExistedCommentIds.add(comment.id);
                mHotCommentList.add(comment);
            } else
                Logger.d(TAG, "duplicate id --> " + comment.id + ",content --> " + comment.content);
        }

        Iterator commentsIterator = commentsList.iterator();
        while (commentsIterator.hasNext()) {
            UpdateComment comment = (UpdateComment) commentsIterator.next();
            if (!mExistedCommentIds.contains(comment.id)) {
                mExistedCommentIds.add(comment.id);
                mCommonCommntList.add(comment);
            } else
                Logger.d(TAG, "duplicate id --> " + comment.id + ",content --> " + comment.content);
        }
        // Rebuilt from scratch each time, so the flattened list always matches the stick, hot,
        // common order that buildSections and the position checks rely on.
        mCommentList.clear();
        mCommentList.addAll(mStickCommentList);
        mCommentList.addAll(mHotCommentList);
        mCommentList.addAll(mCommonCommntList);
        notifyDataSetChanged();
        return (!commentsList.isEmpty() || !hotCommentsList.isEmpty() || !stickCommentsList.isEmpty());
    }

    /**
     * Caches a row's child views and impression hooks. It also receives span clicks from
     * TouchableSpan mentions, such as the quoted author's profile link.
     */
    private static class ViewHolder implements TouchableSpan.ITouchableSpanClick {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View mRootView;
        public UserAvatarView mAvatar;
        public TextView mName;
        public PriorityLinearLayout mNameWrapper;
        public TextView mVerifiedTxt;
        public TextView mTime;
        public DiggLayout mDiggLayout;
        public TextView mCommentDotTxt;
        public TextView mCommentCount;
        public TTRichTextView mContent;
        public TextView mDelete;
        public ImageView mUpdateOwner;
        public ImpressionView mImpressionView;
        public ImpressionGroup mImpressionGroup;
        public ImpressionManager mImpressionManager;

        public ViewHolder() {

        }

        /**
         * Looks up every child view once per inflated row. It sets the initial like resources and
         * padding, which getItemView replaces on each bind, and allows the like control to be
         * clicked again.
         */
        public void initView(View view, boolean isNightMode, ImpressionGroup impressionGroup, ImpressionManager manager) {
            if (PatchProxy.isSupport(new Object[]{view, new Byte(isNightMode ? (byte) 1 : (byte) 0), impressionGroup, manager}, this, changeQuickRedirect, false, 44361, new Class[]{View.class, Boolean.TYPE, ImpressionGroup.class, ImpressionManager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Byte(isNightMode ? (byte) 1 : (byte) 0), impressionGroup, manager}, this, changeQuickRedirect, false, 44361, new Class[]{View.class, Boolean.TYPE, ImpressionGroup.class, ImpressionManager.class}, Void.TYPE);
                return;
            }
            mRootView = view.findViewById(R.id.layout_comment_detail_list_item);
            mAvatar = (UserAvatarView) view.findViewById(R.id.ss_avatar);
            mName = (TextView) view.findViewById(R.id.ss_user);
            mNameWrapper = (PriorityLinearLayout) view.findViewById(R.id.name_wrapper_container);
            mTime = (TextView) view.findViewById(R.id.description);
            mDiggLayout = (DiggLayout) view.findViewById(R.id.digg_layout);
            mCommentDotTxt = (TextView) view.findViewById(R.id.txt_comment_dot);
            mCommentCount = (TextView) view.findViewById(R.id.comment_count);
            mContent = (TTRichTextView) view.findViewById(R.id.content);
            mDelete = (TextView) view.findViewById(R.id.delete);
            mVerifiedTxt = (TextView) view.findViewById(R.id.toutiaohao_tag_and_verified_text);
            mUpdateOwner = (ImageView) view.findViewById(R.id.update_owner);
            mDiggLayout.setTextColor(R.color.ssxinzi4, R.color.ssxinzi13);
            mDiggLayout.setResource(R.drawable.comment_like_icon_press, R.drawable.comment_like_icon, isNightMode);
            mDiggLayout.setDrawablePadding(0);
            mDiggLayout.enableReclick(true);
            // Widens the delete button's touch area inside the row by 12.5, so the small label is
            // easier to hit.
            TouchDelegateHelper.getInstance(mDelete, mRootView).delegate(12.5f);
            mImpressionManager = manager;
            mImpressionGroup = impressionGroup;

            // Impressions are tracked only when the row root is an ImpressionView; otherwise bind
            // does nothing.
            if (mRootView != null && mRootView instanceof ImpressionView) {
                mImpressionView = (ImpressionView) mRootView;
            }
        }

        /**
         * Reports this reply to the impression manager under the shared group, when the manager,
         * group and impression view are all present.
         */
        public void bind(UpdateComment comment) {
            if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 44362, new Class[]{UpdateComment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 44362, new Class[]{UpdateComment.class}, Void.TYPE);
                return;
            }
            if (mImpressionManager != null && mImpressionGroup != null && mImpressionView != null) {
                mImpressionManager.bindImpression(mImpressionGroup, comment, mImpressionView);
            }
        }

        /**
         * Opens the clicked span's URL from the activity at the top of the stack, not from the
         * adapter's own activity.
         */
        @Override
        public void onSpanClick(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 44363, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 44363, new Class[]{String.class}, Void.TYPE);
                return;
            }
            AppUtil.startAdsAppActivity(ActivityStack.getTopActivity(), url);
        }
    }

    /**
     * Re-reads night mode on every bind and updates mIsNightMode, which later like-icon setup in
     * getItemView uses. It then resets text colours, the original-poster label image and the row
     * background.
     */
    private void checkAndRefreshTheme(ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 44345, new Class[]{ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 44345, new Class[]{ViewHolder.class}, Void.TYPE);
            return;
        }
        mIsNightMode = mAppData.isNightModeToggled();

        holder.mName.setTextColor(mContext.getResources().getColorStateList(
                R.color.ssxinzi5_selector));
        holder.mVerifiedTxt.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi13));
        holder.mUpdateOwner.setImageResource(R.drawable.details_original_poster_label);
        holder.mDiggLayout
                .tryRefreshTheme(mIsNightMode);
        holder.mContent.setTextColor(mContext.getResources().getColor(
                R.color.ssxinzi1));
        holder.mTime.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1));
        holder.mCommentDotTxt.setTextColor(mContext.getResources().getColor(
                R.color.ssxinzi1));
        holder.mCommentCount.setTextColor(mContext
                .getResources().getColor(
                        R.color.ssxinzi1));
        holder.mDelete.setTextColor(mContext
                .getResources().getColorStateList(
                        R.color.ssxinzi1_selector));
        holder.mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
    }

    /**
     * Animations always run on API 19 and above. Below that, they are turned off on MIUI devices
     * and left on for all others.
     */
    private boolean shouldShowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44348, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44348, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 19) {
            return true;
        }
        if (DeviceUtils.isMiui()) {
            return false;
        }
        return true;
    }

    /**
     * Maps a font-size preference index to a size from the shared table. Any index outside the
     * table falls back to entry 0, so a stored preference of -1 or one past the end gives the
     * first size.
     */
    private int getCommentFontSize(int id) {
        if (id < 0 || id >= Constants.NEW_DETAIL_COMMENT_FONT_SIZE.length) {
            return Constants.NEW_DETAIL_COMMENT_FONT_SIZE[0];
        }
        return Constants.NEW_DETAIL_COMMENT_FONT_SIZE[id];
    }

    /**
     * Sends a named "update_detail" analytics event, only while an activity is held.
     */
    private void onEvent(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, false, 44347, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, false, 44347, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mActivity != null) {
            MobClickCombiner.onEvent(mActivity, "update_detail", eventName);
        }
    }


    /**
     * Lets the image loader continue work paused by onStop.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44349, new Class[0], Void.TYPE);
            return;
        }
        if (mImageLoader != null) {
            mImageLoader.resume();
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * Pauses image loading while the screen is not visible.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44350, new Class[0], Void.TYPE);
            return;
        }
        if (mImageLoader != null) {
            mImageLoader.pause();
        }
    }

    /**
     * Marks the shared task as cancelled and then stops the loader, ending image work started
     * through this adapter.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44351, new Class[0], Void.TYPE);
            return;
        }
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
        if (mImageLoader != null)
            mImageLoader.stop();
    }
}
