/*
 * Binds one feed cell (a CellRef wrapping an Article) into a reusable list row and undoes that
 * binding when the row is recycled. onBindCellRef picks a display type with
 * getCellRefArticleDisplayType: right image 0, three images 1, large image or video 2, no image 3,
 * grid 4, or -1 for cells it does not handle. It then runs the title/info, image, abstract, like
 * and comment binders in a fixed order, and onMovedToRecycle reverses them by the same display
 * type and style fields. Digg and bury clicks change the Article in place and broadcast the new
 * state through CallbackCenter, and the listener this holder registers refreshes any visible row
 * showing that group. Video play, resume, auto-play and dismissal all go through the
 * IVideoController obtained from mFeedVideoContext. Most methods open with a PatchProxy check
 * that, when it reports support, hands the call to PatchProxy.accessDispatch and skips the body.
 */
package com.ss.android.article.base.feature.feed.holder;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.feed.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.util.AppUtil;
import org.json.JSONObject;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.theme.ThemeR;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import android.view.ViewStub;
import android.widget.TextView;
import com.ss.android.article.base.feature.feed.LabelUtils;
import com.ss.android.article.base.feature.feed.activity.NewInfoLayout;
import android.widget.RelativeLayout;
import android.os.Build;
import android.view.ViewGroup.MarginLayoutParams;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.ui.GridImageLayout;
import com.ss.android.image.model.ImageInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.module.VideoDependManager;
import android.widget.LinearLayout;
import com.ss.android.article.base.feature.feed.IFavoriteActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import com.ss.android.article.base.ui.CenterVerticalSSImageSpan;
import com.ss.android.article.base.ui.ForeGroundImageView;
import org.json.JSONException;
import android.content.DialogInterface;
import android.graphics.Paint;
import com.ss.android.article.base.feature.feed.presenter.FeedPlayCompleteListener;
import com.ss.android.common.dialog.AlertDialog;

/**
 * Implements PendingLoadImageHolder so a list that was flinging can later ask isImagePending and
 * call tryLoadImage for rows whose image loading bindImage deferred.
 */
public class ArticleViewHolder extends BaseItemViewHolder implements IArticleViewHolder, PendingLoadImageHolder {
    /**
     * The LARGE_IMAGE_STYLE_* values name the numbers stored in mLargeImageInfoStyle;
     * bindTitleAndInfo assigns the matching literals from the cell's videoStyle (for example
     * videoStyle 7 gives 4, with author info and digg, and videoStyle 8 gives 5, without digg).
     */
    private static final int LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG = 5;
    private static final int LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG = 4;
    private static final int LARGE_IMAGE_STYLE_INFO_MULTI_COMMENTS = 3;
    private static final int LARGE_IMAGE_STYLE_INFO_NORMAL = 0;
    private static final int LARGE_IMAGE_STYLE_INFO_VIDEO_DIG = 1;
    private static final int LARGE_IMAGE_STYLE_INFO_VIDEO_NO_DIG = 2;
    private static final int LARGE_IMAGE_STYLE_SWITCH_INFOS = 6;
    /**
     * The TYPE_* values are the codes getCellRefArticleDisplayType returns and mDisplayType holds;
     * every bind and recycle branch in this class switches on these numbers.
     */
    public static final int TYPE_BIG_IMAGE = 2;
    public static final int TYPE_GRID_IMAGE_LAYOUT = 4;
    public static final int TYPE_MULTI_IMAGE = 1;
    public static final int TYPE_NONE_IMAGE = 3;
    public static final int TYPE_RIGHT_IMAGE = 0;
    public static final int TYPE_UNKNOWN = -1;
    /**
     * Static field that each PatchProxy check in the outer class's own methods passes along with
     * its numeric method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared scratch flags that getCellRefArticleDisplayType clears and passes to getImagePolicy:
     * index 0 large image, 1 image list, 2 middle image.
     */
    private static boolean[] tempPolicy = new boolean[3];
    /**
     * Copied from mCellRef at bind time; 0 and 1 select the two grid layouts for display type 4,
     * and recycleInfoLayout and recycleDivider read it again to undo the matching layout.
     */
    private int gallaryStyle;
    /**
     * True when the bound cell carries a positive ad id; it suppresses the top source row and adds
     * the spread icon on video covers.
     */
    private boolean isAd;
    /**
     * Captured at bind so recycleInfoLayout can tell whether the list-play large image of video
     * style 2 set up the duration label.
     */
    private boolean isListPlay;
    /**
     * Captured at bind so recycleInfoLayout and recycleImage undo the new video style changes even
     * if the cell's flags change before recycling.
     */
    private boolean isNewVideoStyle;
    /**
     * Top source row shown above the title only when the cell asks for it and the cell is not an
     * ad.
     */
    private boolean isShowTopSource;
    /**
     * The Article bound from mCellRef.article; it is null for cells without an article, and most
     * binders read counts and flags from it directly.
     */
    public Article item;
    /**
     * Share helper injected by the list; the share callback is registered and removed only while
     * it is non-null, and the cover action buttons share through it.
     */
    ArticleShareHelper mArticleShareHelper;
    /**
     * Loader for top source avatars, author video heads and switch heads; binding and recycling
     * those rows call it without a null check, so it must be set before such cells are bound.
     */
    private AvatarLoader mAuthorVideoAvatarLoader;
    /**
     * Loader injected through setDetailLoader; onMovedToRecycle cancels the pending detail load
     * for the item's group id when the row leaves the screen.
     */
    private AsyncLoader<Long, Article, Void, Void, Boolean> mDetailLoader;
    /**
     * Holds -1 until an article is bound; onMovedToRecycle skips all per-type recycling while it
     * is -1.
     */
    private int mDisplayType;
    private boolean mIsGallaryNormal;
    /**
     * Chosen per cell by mCellRef.isNewInfoLayout(); when true the lazily inflated
     * newInfoViewGroup replaces the older info rows.
     */
    private boolean mIsNewInfoLayout;
    private boolean mIsRightInUgcCardStyle;
    private boolean mIsRightInVideoCardStyle;
    /**
     * Starts at 0 and is recomputed only for display type 2 in bindTitleAndInfo; bindImage,
     * bindLike, bindComment and recycleInfoLayout read it, so bindTitleAndInfo must run before
     * them.
     */
    int mLargeImageInfoStyle = 0;
    private AvatarLoader mPgcHeadLoader;
    /**
     * Screen height in pixels, read lazily the first time shouldDismiss needs it and then reused.
     */
    private Integer mScreenHeight;
    /**
     * Set by bindImage when the large image is a list-play video cover; it gates the resume
     * attempt at the end of that branch.
     */
    private boolean mShowVideo;
    /**
     * The cell's video style copied at bind; values 2 to 9 choose the cover layout, and 5 and 9
     * also change how comments and dividers behave.
     */
    int videoStyle;

    /**
     * Dislike button handler shared by every info row variant; it forwards the current list
     * position and the tapped view to the list context.
     */
    final View.OnClickListener mPopIconListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // hotfix dispatch
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38355,
                    new Class[]{View.class}, void.class)) {
                // When isSupport accepts the call, the same arguments go to accessDispatch and the
                // rest of the listener body is skipped; the same guard opens almost every method
                // below.
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38355,
                        new Class[]{View.class}, void.class);
                return;
            }
            Logger.d("BaseItemViewHolder", "mPopIconListener:" + ArticleViewHolder.this.mPosition);
            // The trailing 0 is passed unchanged to handlePopIconClick; mPosition is the adapter
            // position set on this holder by the base class.
            ArticleViewHolder.this.mListCtx.handlePopIconClick(ArticleViewHolder.this.mPosition, v, 0);
        }
    };

    /**
     * More-action button handler attached to each info row; the list context decides what the menu
     * shows for this position.
     */
    final View.OnClickListener mMoreActionIconListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38365,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38365,
                        new Class[]{View.class}, void.class);
                return;
            }
            ArticleViewHolder.this.mListCtx.handleMoreActionClick(ArticleViewHolder.this.mPosition, v);
        }
    };

    /**
     * Attached to comment_content or right_comment_content by bindComment, so tapping the quoted
     * comment is handled by the list context's comment handler.
     */
    private final View.OnClickListener mCommentListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38366,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38366,
                        new Class[]{View.class}, void.class);
                return;
            }
            ArticleViewHolder.this.mListCtx.handleCommentClick(ArticleViewHolder.this.mPosition, v);
        }
    };

    /**
     * Bound to the delete button by onBindCellRef; it removes the item from the favorites list
     * through unfavoriteItem.
     */
    private final View.OnClickListener mDeleteListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38367,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38367,
                        new Class[]{View.class}, void.class);
                return;
            }
            ArticleViewHolder.this.unfavoriteItem();
        }
    };

    /**
     * Follow toggle for the entity row shown when mEntityStyle is 2; it changes only local state
     * and logs the change, with no request sent here.
     */
    private final View.OnClickListener mLikeOnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38368,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38368,
                        new Class[]{View.class}, void.class);
                return;
            }
            // toggle the followed state
            ArticleViewHolder.this.item.mEntityFollowed = ArticleViewHolder.this.item.mEntityFollowed == 0 ? 1 : 0;
            // Any non-zero value counts as followed, so the toggle above maps 0 to 1 and every
            // other value, such as 2, to 0.
            boolean followed = ArticleViewHolder.this.item.mEntityFollowed > 0;
            ArticleViewHolder.this.mEntityLike.setSelected(followed);
            ArticleViewHolder.this.mEntityLike.setText(followed ? R.string.topic_followed : R.string.topic_follow);
            // The logged label follows the new state: list_like after following, list_unlike after
            // unfollowing, with the same extra JSON the show and click events use.
            MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "like", followed ? "list_like" : "list_unlike", ArticleViewHolder.this.item.mGroupId, 0L, ArticleViewHolder.this.getLikeExtraJson());
        }
    };

    /**
     * Whole entity row handler: always logs list_click, then opens the entity scheme only when it
     * is non-empty.
     */
    private final View.OnClickListener mEntityLayoutOnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38369,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38369,
                        new Class[]{View.class}, void.class);
                return;
            }
            MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "like", "list_click", ArticleViewHolder.this.item.mGroupId, 0L, ArticleViewHolder.this.getLikeExtraJson());
            String entityScheme = ArticleViewHolder.this.item.mEntityScheme;
            if (!StringUtils.isEmpty(entityScheme)) {
                // The scheme string is handed to AppUtil.startAdsAppActivity as is; an empty
                // scheme leaves the tap as a logged event only.
                AppUtil.startAdsAppActivity(ArticleViewHolder.this.mContext, entityScheme);
            }
        }
    };

    /**
     * True once mRightTitleSinglelineListener has measured the right title as a single line;
     * bindComment then puts the comment beside the image instead of below it. onBindCellRef clears
     * it before each bind.
     */
    boolean right_single = false;
    /**
     * True when binding happened during a fling and image loading was deferred; tryLoadImage from
     * the list, or setImagePending, settles it.
     */
    private boolean image_pending = false;
    /**
     * Set by checkVideoAutoPlay: true after an auto-play request, false after a stop request.
     */
    private boolean mIsAutoPlay = false;

    /**
     * Opens the cell's sourceOpenUrl; bindTopSourceLayout attaches it only when that url is
     * non-empty, but showNewInfoLayout always attaches it, so the url is checked again here.
     */
    private View.OnClickListener mTopSourceClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38370,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38370,
                        new Class[]{View.class}, void.class);
                return;
            }
            if (!StringUtils.isEmpty(ArticleViewHolder.this.mCellRef.sourceOpenUrl)) {
                AppUtil.startAdsAppActivity(ArticleViewHolder.this.mContext, ArticleViewHolder.this.mCellRef.sourceOpenUrl);
            }
        }
    };

    /**
     * Author head and name handler for author and switch video layouts; video subject cells open
     * the source url, others open the PGC profile.
     */
    private View.OnClickListener mPgcUserClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38371,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38371,
                        new Class[]{View.class}, void.class);
                return;
            }
            // A positive video subject id with a usable url takes priority; otherwise the PGC user
            // branch runs even if a subject id is set.
            if (ArticleViewHolder.this.item.mVideoSubjectId > 0 && !StringUtils.isEmpty(ArticleViewHolder.this.mCellRef.sourceOpenUrl)) {
                AppUtil.startAdsAppActivity(ArticleViewHolder.this.mContext, ArticleViewHolder.this.mCellRef.sourceOpenUrl);
            } else {
                PgcUser pgcUser = ArticleViewHolder.this.item.mPgcUser;
                // Users without a positive id get no event and no navigation.
                if (pgcUser != null && pgcUser.id > 0) {
                    int z;
                    // z is 1 only for video style 7, so the logged pgc value z ^ 1 is 0 for style
                    // 7 and 1 for styles 8 and 9.
                    if (ArticleViewHolder.this.mCellRef.videoStyle == 7) {
                        z = 1;
                    } else {
                        z = 0;
                    }
                    // Only video styles 7, 8 and 9 log feed_enter_pgc; other styles go straight to
                    // the profile check.
                    switch (ArticleViewHolder.this.mCellRef.videoStyle) {
                        case 7:
                        case 8:
                        case 9:
                            JSONObject extra = new JsonBuilder().put("pgc", z ^ 1).create();
                            MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "video", "feed_enter_pgc", ArticleViewHolder.this.item.mGroupId, pgcUser.id, extra);
                            break;
                    }
                    // The profile screen opens only when the app settings enable profiles;
                    // otherwise the tap is only logged.
                    if (AppData.inst().getAppSettings().isEnableProfile()) {
                        ProfileManager.getInstance().goToProfileActivity(ArticleViewHolder.this.mContext, pgcUser.id, ArticleViewHolder.this.item.mItemId, "video_feed_author", 0);
                    }
                }
            }
        }
    };

    /**
     * Registered for TYPE_SPIPE_ITEM_STATE_CHANGED while a cell is bound; lets every visible row
     * showing the same group pick up digg and bury changes made from any row or screen.
     */
    private SSCallback mArticleStateChnagedListener = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 38372,
                    new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 38372,
                        new Class[]{Object[].class}, Object.class);
            }
            // params[1] is the group id and params[2] the new state, the order applyItemAction
            // uses after the type when it notifies this callback type.
            long groupId = (Long) params[1];
            SpipeItem.UserActionState newState = (SpipeItem.UserActionState) params[2];
            // Rows bound to other groups ignore the event, so every bound holder can stay
            // registered at once.
            if (ArticleViewHolder.this.item != null && ArticleViewHolder.this.item.mGroupId == groupId) {
                newState.applyNewStateToSpipeItem(ArticleViewHolder.this.item);
                // The state is written into the Article first, so the views refreshed next read
                // the updated counts and flags.
                ArticleViewHolder.this.onArticleActionStateChanged(newState);
            }
            return null;
        }
    };

    /**
     * Registered only while a share helper is set; it logs list-specific favorite, unfavorite and
     * PGC-button events for shares started from this row.
     */
    private SSCallback mShareActionDoneListener = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 38356,
                    new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 38356,
                        new Class[]{Object[].class}, Object.class);
            }
            // Calls with fewer than three parameters are ignored; a failed cast below is caught
            // and printed only when debug logging is on.
            if (params != null && params.length >= 3) {
                try {
                    int fromType = ((Integer) params[0]).intValue();
                    Object target = params[1];
                    // Reference comparison: only actions started by this holder's own share helper
                    // are handled here.
                    if (params[2] == ArticleViewHolder.this.mArticleShareHelper) {
                        // fromType 1 logs video_list_favorite and 2 video_list_unfavorite, both
                        // only when the target is this row's Article; 3 logs video_list_pgc_button
                        // when the target is this item's PgcUser.
                        switch (fromType) {
                            case 1:
                                if (target == ArticleViewHolder.this.item) {
                                    MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "xiangping", "video_list_favorite");
                                    // Called only after a matching event has been logged for this
                                    // row.
                                    CallbackCenter.abortDispatch();
                                    break;
                                }
                                break;
                            case 2:
                                if (target == ArticleViewHolder.this.item) {
                                    MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "xiangping", "video_list_unfavorite");
                                    CallbackCenter.abortDispatch();
                                    break;
                                }
                                break;
                            case 3:
                                if (ArticleViewHolder.this.item.mPgcUser == target) {
                                    MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "xiangping", "video_list_pgc_button");
                                    CallbackCenter.abortDispatch();
                                    break;
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    if (Logger.debug()) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    };

    /**
     * Default whole-row click handler; setItemListener can replace it, and onBindCellRef
     * reattaches whichever listener the field holds.
     */
    private View.OnClickListener mItemListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38357,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38357,
                        new Class[]{View.class}, void.class);
                return;
            }
            try {
                // Only counts that are already positive are incremented, so a cell with read count
                // 0 still shows no read count after the click.
                if (ArticleViewHolder.this.mCellRef.mReadCount > 0) {
                    ArticleViewHolder.this.mCellRef.mReadCount = ArticleViewHolder.this.mCellRef.mReadCount + 1;
                }
                BaseItemViewHolder.updateReadStatus(ArticleViewHolder.this.mContext, ArticleViewHolder.this.mCellRef);
                // Clearing the last played key for the category stops bindImage from restoring the
                // switch info layout for this cell after returning from detail.
                ArticleViewHolder.this.mAppData.removeLastVideoPlayKey(ArticleViewHolder.this.mCellRef.category);
                // The Throwable catch covers all three steps, so a failure in marking the item
                // read still prints and the click is simply lost.
                ArticleViewHolder.this.mListCtx.handleItemClick(ArticleViewHolder.this.mPosition, v);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    /**
     * Shared handler for all cover and author video action buttons; it dispatches by view id to
     * digg or bury, comment entry, or one of four share variants.
     */
    private View.OnClickListener mCoverCommentActionsListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38358,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38358,
                        new Class[]{View.class}, void.class);
                return;
            }
            if (v == null) {
                return;
            }
            int id = v.getId();
            // For the switch layout the bury and digg views are passed for both ids, and isDigg is
            // true only when the digg view was tapped.
            if (R.id.switch_video_digg == id || R.id.switch_video_bury == id) {
                ArticleViewHolder.this.onDiggOrBuryClick(R.id.switch_video_digg == id, ArticleViewHolder.this.mSwitchBury, ArticleViewHolder.this.mSwitchDigg);
            } else if (R.id.bury_layout == id) {
                ArticleViewHolder.this.onDiggOrBuryClick(false, ArticleViewHolder.this.mBury, ArticleViewHolder.this.mDigg);
            } else if (R.id.multi_video_bury_layout == id) {
                ArticleViewHolder.this.onDiggOrBuryClick(false, ArticleViewHolder.this.mVideoMultiCommentsDiggInfoHolder.bury, ArticleViewHolder.this.mVideoMultiCommentsDiggInfoHolder.digg);
            } else if (R.id.digg_layout == id) {
                ArticleViewHolder.this.onDiggOrBuryClick(true, ArticleViewHolder.this.mBury, ArticleViewHolder.this.mDigg);
            } else if (R.id.multi_video_digg_layout == id) {
                ArticleViewHolder.this.onDiggOrBuryClick(true, ArticleViewHolder.this.mVideoMultiCommentsDiggInfoHolder.bury, ArticleViewHolder.this.mVideoMultiCommentsDiggInfoHolder.digg);
            } else if (R.id.author_video_digg_layout == id) {
                ArticleViewHolder.this.onDiggOrBuryClick(true, ArticleViewHolder.this.mAuthorVideoBury, ArticleViewHolder.this.mAuthorVideoDigg);
            } else if (R.id.author_video_bury_layout == id) {
                ArticleViewHolder.this.onDiggOrBuryClick(false, ArticleViewHolder.this.mAuthorVideoBury, ArticleViewHolder.this.mAuthorVideoDigg);
            } else if (R.id.cover_action_comment_count == id || R.id.video_comment_in_no_digg == id || R.id.comment_wrapper == id || R.id.comments_wrapper == id || R.id.author_video_comment_count == id || R.id.switch_video_comment_count == id) {
                BaseItemViewHolder.updateReadStatus(ArticleViewHolder.this.mContext, ArticleViewHolder.this.mCellRef);
                ArticleViewHolder.this.mAppData.removeLastVideoPlayKey(ArticleViewHolder.this.mCellRef.category);
                // An item with zero comments uses the four-argument handleItemClick with a final
                // true; a null item or any comment count uses the three-argument form.
                if (ArticleViewHolder.this.item == null || ArticleViewHolder.this.item.mCommentCount != 0) {
                    ArticleViewHolder.this.mListCtx.handleItemClick(ArticleViewHolder.this.mPosition, v, true);
                } else {
                    ArticleViewHolder.this.mListCtx.handleItemClick(ArticleViewHolder.this.mPosition, v, true, true);
                }
                ArticleViewHolder.this.onEvent("video_list_enter_comment");
            } else if (R.id.video_repost_in_no_digg == id) {
                // Shares happen only when a helper is set and the bound cell still carries an
                // article; adId falls back to 0 when the cell is missing.
                if (ArticleViewHolder.this.mArticleShareHelper != null && ArticleViewHolder.this.mCellRef != null && ArticleViewHolder.this.mCellRef.article != null) {
                    long adId = 0;
                    if (ArticleViewHolder.this.mCellRef != null) {
                        adId = ArticleViewHolder.this.mCellRef.adId;
                    }
                    ArticleViewHolder.this.mArticleShareHelper.shareArticle(ArticleViewHolder.this.item, adId, false);
                }
            } else if ((R.id.author_video_action == id && ArticleViewHolder.this.mLargeImageInfoStyle == 4) || R.id.switch_video_action == id) {
                // The author video action button shares without the PGC entry in info style 4, and
                // the switch layout's action button always does.
                if (ArticleViewHolder.this.mArticleShareHelper != null && ArticleViewHolder.this.mCellRef != null && ArticleViewHolder.this.mCellRef.article != null) {
                    long adId = 0;
                    if (ArticleViewHolder.this.mCellRef != null) {
                        adId = ArticleViewHolder.this.mCellRef.adId;
                    }
                    ArticleViewHolder.this.mArticleShareHelper.shareVideoMoreNoPgc(ArticleViewHolder.this.item, adId);
                }
            } else if (R.id.more == id || R.id.cover_action_repost == id) {
                // The generic more button and cover repost button use the standard video share
                // sheet.
                if (ArticleViewHolder.this.mArticleShareHelper != null && ArticleViewHolder.this.mCellRef != null && ArticleViewHolder.this.mCellRef.article != null) {
                    long adId = 0;
                    if (ArticleViewHolder.this.mCellRef != null) {
                        adId = ArticleViewHolder.this.mCellRef.adId;
                    }
                    ArticleViewHolder.this.mArticleShareHelper.shareVideoMore(ArticleViewHolder.this.item, adId);
                }
            } else if (R.id.author_video_action == id && ArticleViewHolder.this.mLargeImageInfoStyle == 5 && ArticleViewHolder.this.mArticleShareHelper != null && ArticleViewHolder.this.mCellRef != null && ArticleViewHolder.this.mCellRef.article != null) {
                // The author video action button in info style 5 opens the share sheet that
                // includes digg; this branch is tested last, after the style 4 case.
                long adId = 0;
                if (ArticleViewHolder.this.mCellRef != null) {
                    adId = ArticleViewHolder.this.mCellRef.adId;
                }
                ArticleViewHolder.this.mArticleShareHelper.shareVideoMoreWithDigg(ArticleViewHolder.this.item, adId);
            }
        }
    };
    /**
     * Read once in the constructor; for videoStyle 3 and 6 it chooses between info style 1 with
     * digg buttons and style 2 without them.
     */
    private boolean mShowListDigg;

    /**
     * Horizontal inset in pixels used to restore divider and layout margins after the full-width
     * card styles zero them.
     */
    private int feedItemHorizontalMargin;


    public boolean getIsAutoPlay() {
        return mIsAutoPlay;
    }

    public void setIsAutoPlay(boolean isAutoPlay) {
        this.mIsAutoPlay = isAutoPlay;
    }

    /**
     * onBindCellRef registers the share callback only when this is non-null, and onMovedToRecycle
     * removes it under the same test, so set it before binding a cell.
     */
    public void setArticleShareHelper(
            ArticleShareHelper articleShareHelper) {
        this.mArticleShareHelper = articleShareHelper;
    }

    /**
     * Passes the shared settings to the base class, then stores the list-wide fling flag, toast
     * and digg animation view that every holder of the list uses.
     */
    public ArticleViewHolder(Context mContext, NetworkStatusMonitor mNetworkMonitor, FeedListContext mListCtx,
                             ItemActionHelper mActionHelper, ShareHelper mShareHelper, int mItemViewType, DateTimeFormat mDateTimeFormat, int mStyle, int mShowComment,
                             int mShowPopIcon, int mShowSourceRightDeleteSize, AtomicBoolean mFlingFlag, PopupToast mPopupToast, int mFeedAlignStyle,
                             DiggAnimationView mDiggAnimationView) {
        super(mContext, mNetworkMonitor, mListCtx, mActionHelper, mItemViewType, mDateTimeFormat, mStyle, mShowComment,
                mShowPopIcon, mShowSourceRightDeleteSize, mFeedAlignStyle);
        this.mFlingFlag = mFlingFlag;
        this.mPopupToast = mPopupToast;
        this.mDiggAnimationView = mDiggAnimationView;
        // mAppData comes from the base class; when it is null mShowListDigg stays false and new
        // video styles 3 and 6 fall back to the no-digg info style.
        if (mAppData != null) {
            mShowListDigg = mAppData.showListDigg();
        }
        feedItemHorizontalMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_horizontal_margin);
    }

    /**
     * Same as the main constructor with feed align style 0.
     */
    public ArticleViewHolder(Context mContext, NetworkStatusMonitor mNetworkMonitor, FeedListContext mListCtx,
                             ItemActionHelper mActionHelper, ShareHelper mShareHelper, int mItemViewType, DateTimeFormat mDateTimeFormat, int mStyle, int mShowComment,
                             int mShowPopIcon, int mShowSourceRightDeleteSize, AtomicBoolean mFlingFlag, PopupToast mPopupToast,
                             DiggAnimationView mDiggAnimationView) {
        this(mContext, mNetworkMonitor, mListCtx, mActionHelper, mShareHelper, mItemViewType, mDateTimeFormat, mStyle,
                mShowComment, mShowPopIcon, mShowSourceRightDeleteSize, mFlingFlag, mPopupToast, 0, mDiggAnimationView);
    }

    /**
     * One-shot pre-draw hook on the right title: if the title wraps beyond two lines, the info row
     * beside the image is swapped for the full-width info row below it.
     */
    private ViewTreeObserver.OnPreDrawListener mRightTitleOnPreDrawableListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38359, new Class[0],
                    boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38359,
                        new Class[0], boolean.class);
            }
            // Removes itself first, so it runs once per addition and never again for this bind.
            right_title.getViewTreeObserver().removeOnPreDrawListener(this);
            // Example: a right title laid out in 3 lines hides rightInfoViewGroup and binds the
            // same fields into infoViewGroup; a 2-line title keeps the info row beside the image.
            if (right_title.getLineCount() > 2) {
                // onMovedToRecycle is called on the right info group so its state is released
                // before it is hidden.
                rightInfoViewGroup.setVisibility(View.GONE);
                rightInfoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.VISIBLE);
                infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                // The model is rebuilt from scratch here because the earlier model was consumed by
                // rightInfoViewGroup.bindView.
                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                bindPopicon(model);
                bindTime(model);
                bindLabelOrSourceIcon(model);
                bindCommentCount(model);
                bindSource(model);
                bindRecommendReason(model);
                bindDiggCount(model);
                infoViewGroup.bindView(model);
                // Called again because the visible block above the entity row has changed from the
                // image row to infoViewGroup.
                adjustLikeParams();
                // The image row's bottom margin drops to 0 since the info row now sits directly
                // under it.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image_right_layout.getLayoutParams();
                params.bottomMargin = 0;
                params = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                // Info top margin follows the cell spacing settings: 5dp with max spacing change,
                // 6dp with normal change, otherwise the image gap dimension.
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        params.topMargin = (int) UIUtils.dip2Px(mContext, 5f);
                    } else {
                        params.topMargin = (int) UIUtils.dip2Px(mContext, 6f);
                    }
                } else {
                    params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
                }
                // Returning false cancels this frame's draw so the changed layout is drawn on the
                // next pass.
                return false;
            } else {
                // A one-line title next to a visible top source row is given two lines minimum;
                // recycleInfoLayout resets the minimum to 0.
                if (right_title.getLineCount() <= 1 && UIUtils.isViewVisible(mTopSourceLayout)) {
                    right_title.setMinLines(2);
                }
                return true;
            }
        }
    };

    /**
     * One-shot pre-draw hook used with the new info layout: if the right title fits on one line,
     * the comment is rebound into the slot beside the image.
     */
    private ViewTreeObserver.OnPreDrawListener mRightTitleSinglelineListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38360, new Class[0],
                    boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38360,
                        new Class[0], boolean.class);
            }
            right_title.getViewTreeObserver().removeOnPreDrawListener(this);
            // Exactly one line sets right_single; two or more lines clear it and let the frame
            // draw unchanged.
            if (right_title.getLineCount() == 1) {
                right_single = true;
                // bindComment reads right_single, so it must be set before this call; the frame is
                // then skipped so the moved comment appears together with the title.
                bindComment();
                return false;
            } else {
                right_single = false;
                return true;
            }
        }
    };

    /**
     * Play button and cover handler for list-play videos; it either opens detail or plays in
     * place.
     */
    private final View.OnClickListener mPlayVideoListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38361,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38361,
                        new Class[]{View.class}, void.class);
                return;
            }
            // Cells that must play in detail behave like an item click: last play key cleared,
            // item marked read, detail opened.
            if (mCellRef.shouldPlayVideoInDetail()) {
                mAppData.removeLastVideoPlayKey(mCellRef.category);
                BaseItemViewHolder.updateReadStatus(mContext, mCellRef);
                mListCtx.handleItemClick(mPosition, view);
                return;
            }
            // Switch style 9 reveals its info row on play; the layout is made visible before
            // bindComment, because bindComment hides the comment for style 9 while that layout is
            // gone.
            if (videoStyle == 9) {
                UIUtils.setViewVisibility(mSwitchInfoLayout, View.VISIBLE);
                divider.setVisibility(View.GONE);
                bindComment();
                // Only one row in the list shows the switch info layout at a time.
                closeOtherSwithInfo(root);
            }
            // Recording the key before playing lets bindImage restore the switch info row when
            // this cell is rebound while still the last played.
            mAppData.setLastVideoPlayKey(mCellRef.category, mCellRef.key);
            tryPlayVideo();
        }
    };


    /**
     * Collapses the switch info row of every other attached list row, restoring each row's thin
     * divider.
     */
    static void closeOtherSwithInfo(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, 38298, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, 38298,
                    new Class[]{View.class}, void.class);
            return;
        }
        // Works only when the row is a direct child of a ListView; any other parent, or a null
        // view, leaves all rows unchanged.
        if (v == null || !(v.getParent() instanceof ListView)) {
            return;
        }
        final ListView lv = (ListView) v.getParent();
        // With one child there is no other row to collapse.
        if (lv.getChildCount() <= 1) {
            return;
        }
        int count = lv.getChildCount();
        // ListView children are only the attached rows, so off-screen rows are reset when they are
        // rebound instead.
        for (int i = 0; i < count; i++) {
            View item = lv.getChildAt(i);
            if (item == v || item == null) {
                continue;
            }
            // Rows whose tag is not an ArticleViewHolder are skipped.
            if (item.getTag() instanceof ArticleViewHolder) {
                ArticleViewHolder holder = (ArticleViewHolder) item.getTag();
                // Only rows whose switch info layout is currently visible are changed; their
                // divider returns to 2dp with the ssxinmian4 color and zero horizontal margins.
                if (holder.mSwitchInfoLayout != null && holder.mSwitchInfoLayout.getVisibility() == View.VISIBLE) {
                    holder.mSwitchInfoLayout.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                    UIUtils.updateLayoutMargin(holder.divider,0,-3,0,-3);
                    UIUtils.updateLayout(holder.divider,-3, (int) UIUtils.dip2Px(holder.mContext, 2f));
                    holder.divider.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, holder.mIsNightMode));
                }
            }
        }
    }

    /**
     * Returns a TYPE_* code for a cell: -1 when it is not an article cell, 4 for gallery images,
     * otherwise the first image kind chosen by getImagePolicy, in the order large, list, middle,
     * none.
     */
    public static int getCellRefArticleDisplayType(CellRef article, int requestWidth, int maxImageHeight, NetworkStatusMonitor networkMonitor) {
        if (PatchProxy.isSupport(new Object[]{article, new Integer(requestWidth), new Integer(maxImageHeight), networkMonitor},
                null, changeQuickRedirect, true, 38299,
                new Class[]{CellRef.class, int.class, int.class, NetworkStatusMonitor.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{article, new Integer(requestWidth),
                            new Integer(maxImageHeight), networkMonitor}, null, changeQuickRedirect, true, 38299,
                    new Class[]{CellRef.class, int.class, int.class, NetworkStatusMonitor.class}, int.class);
        }
        // Null cells, cells without an article and any cellType other than 0 are not handled by
        // this holder.
        if (article == null || article.article == null || article.cellType != 0)
            return -1;
        // Ads with an ad type other than 0 use another holder, but ads with adType 0 are laid out
        // here like normal articles.
        if (article.adId > 0 && article.adType != 0) {
            return -1;
        }

        if (article.isGallaryImage()) {
            return 4;
        }

        // Cleared before each use so flags from the previous cell never carry over, including when
        // getImagePolicy returns without writing them.
        Arrays.fill(tempPolicy, false);
        getImagePolicy(requestWidth, maxImageHeight, networkMonitor, article, tempPolicy);

        // Example: on Wi-Fi with a large image whose computed height is 300, flag 0 is set and the
        // result is 2; on a weak mobile network with only an image list, flag 2 is set and the
        // result is 0.
        if (tempPolicy[0]) {
            return 2;
        } else if (tempPolicy[1]) {
            return 1;
        } else if (tempPolicy[2]) {
            return 0;
        } else {
            return 3;
        }
    }


    /***
     *
     * @param useImageInfo   空，或者 useImageInfo[0] : useLargeImage;  useImageInfo[1] : useImageList;   useImageInfo[2] : useMiddleImage
     */
    private static int getImagePolicy(int requestWidth, int maxImageHeight, NetworkStatusMonitor networkMonitor, CellRef article, boolean[] useImageInfo) {
        // Decides which image kind to show from what the article has and the network state, writes
        // the three flags, and returns the computed large image height. The flags array must have
        // at least 3 entries.
        if (PatchProxy.isSupport(new Object[]{new Integer(requestWidth), new Integer(maxImageHeight), networkMonitor,
                        article, useImageInfo}, null, changeQuickRedirect, true, 38300,
                new Class[]{int.class, int.class, NetworkStatusMonitor.class, CellRef.class, boolean[].class},
                int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(requestWidth),
                            new Integer(maxImageHeight), networkMonitor, article, useImageInfo}, null,
                    changeQuickRedirect, true, 38300,
                    new Class[]{int.class, int.class, NetworkStatusMonitor.class, CellRef.class, boolean[].class},
                    int.class);
        }
        // Invalid input returns 0 and leaves the flags untouched.
        if (article == null || article.article == null || useImageInfo == null || useImageInfo.length < 3) {
            return 0;
        }
        boolean isAd = article.adId > 0;
        Article a = article.article;

        // The image preference and the 4G setting feed the network rule below; value 1 allows rich
        // images on any network and value 2 withholds the ad exemption.
        int imagePref = AppData.inst().getLoadImagePref();

        boolean loadPic = AppData.inst().getAbSettings().isLoadImage4G();
        NetworkUtils.NetworkType networkType = networkMonitor.getNetworkType();
        boolean isWifiOn = networkMonitor.isWifiOn();
        boolean isNetworkOn = networkMonitor.isNetworkOn();

        boolean useLargeImage = false;
        boolean useImageList = false;
        boolean useMiddleImage = false;
        // A positive computed height is the only test for a usable large image.
        int imageHeight = FeedHelper.getArticleHeight(a.mLargeImage, requestWidth, isAd, maxImageHeight);
        if (imageHeight > 0) {
            useLargeImage = true;
        }
        if (a.mImageInfoList != null && !a.mImageInfoList.isEmpty()) {
            useImageList = true;
        }
        if (a.mMiddleImage != null) {
            useMiddleImage = true;
        }
        // A cell whose videoStyle is 0 never uses the large image for a video article.
        if (article != null && article.videoStyle == 0 && a.hasVideo()) {
            useLargeImage = false;
        }

        // Rich mode: Wi-Fi, any network with preference 1, ads unless preference 2, 4G when the 4G
        // setting is on, or list-play cells.
        if (isWifiOn || (isNetworkOn && imagePref == 1) || (isAd && imagePref != 2) || (loadPic && networkType == NetworkUtils.NetworkType.MOBILE_4G) || article.isListPlay()) {
            // In rich mode only the best available kind survives: large beats list, and list beats
            // middle.
            if (useLargeImage) {
                // use large image
                useImageList = false;
                useMiddleImage = false;
            } else if (useImageList) {
                useMiddleImage = false;
            }
        } else {
            // Offline: the large image is always dropped, and a list beats the middle image.
            if (!isNetworkOn) {
                if (useImageList) {
                    useLargeImage = false;
                    useMiddleImage = false;
                } else {
                    useLargeImage = false;
                }
            } else {
                // Online but not rich: only the middle image may show, so large and list are
                // dropped.
                if (useMiddleImage) {
                    useLargeImage = false;
                    useImageList = false;
                    // use middle image
                } else if (useImageList) {
                    // A list without a middle image is downgraded to the middle flag; bindImage
                    // for display type 0 then falls back to the first list image.
                    useLargeImage = false;
                    useImageList = false;
                    useMiddleImage = true;
                } else {
                    // Only a large image was available, and it is dropped, so the cell shows no
                    // image.
                    useLargeImage = false;
                    // no image
                }
            }
        }

        // Written last so callers see the final choice for all three flags together.
        useImageInfo[0] = useLargeImage;
        useImageInfo[1] = useImageList;
        useImageInfo[2] = useMiddleImage;

        // The height is returned whatever the chosen kind is.
        return imageHeight;
    }

    /**
     * May arrive null from the list; showToast then creates one on first use.
     */
    private PopupToast mPopupToast;
    /**
     * Shared with the list; true while the list is flinging, which makes bindImage defer image
     * loading.
     */
    private AtomicBoolean mFlingFlag;
    /**
     * Shared animation view handed to every digg and bury layout by setDiggAnimationView.
     */
    public DiggAnimationView mDiggAnimationView;


    /**
     * Handles a digg or bury tap from any video info layout; each item accepts one vote, and a
     * second tap only shows a hint toast.
     */
    void onDiggOrBuryClick(boolean isDigg, DiggLayout buryLayout, DiggLayout digglayout) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), buryLayout, digglayout}, this,
                changeQuickRedirect, false, 38301, new Class[]{boolean.class, DiggLayout.class, DiggLayout.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), buryLayout, digglayout},
                    this, changeQuickRedirect, false, 38301,
                    new Class[]{boolean.class, DiggLayout.class, DiggLayout.class}, void.class);
            return;
        }
        // The hint is anchored at the tapped control.
        View locationView = isDigg ? digglayout:buryLayout;
        // An existing digg blocks both new diggs and buries, and an existing bury blocks both as
        // well.
        if (item.mUserDigg) {
            showToast(locationView, R.drawable.close_popup_textpage, R.string.ss_hint_digg);
            return;
        }
        if (item.mUserBury) {
            showToast(locationView, R.drawable.close_popup_textpage, R.string.ss_hint_bury);
            return;
        }

        onEvent(isDigg ? "video_list_digg" : "video_list_bury");
        // The ad id is sent only when the bound cell still wraps this exact Article; otherwise 0
        // is used.
        long adID = (mCellRef != null && mCellRef.article == item) ? mCellRef.adId : 0;
        // applyItemAction changes the counts first, so refreshDiggBury shows the new numbers.
        applyItemAction(item, adID, isDigg);
        refreshDiggBury(isDigg, buryLayout,digglayout);
    }

    /**
     * Shows a popup hint anchored at a view; nothing happens without an anchor view or a context.
     */
    private void showToast(View locationView, int iconId, int msgResId) {
        if (PatchProxy.isSupport(new Object[]{locationView, new Integer(iconId), new Integer(msgResId)}, this,
                changeQuickRedirect, false, 38302, new Class[]{View.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{locationView, new Integer(iconId), new Integer(msgResId)}, this,
                    changeQuickRedirect, false, 38302, new Class[]{View.class, int.class, int.class}, void.class);
            return;
        }
        if (locationView != null && mContext != null) {
            // Created lazily because the constructor accepts a null toast.
            if (mPopupToast == null) {
                mPopupToast = new PopupToast(mContext);
            }
            mPopupToast.showToast(locationView, iconId, msgResId);
        }
    }

    /**
     * Logs a tag under the xiangping event group; null context or an empty tag logs nothing.
     */
    void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 38303,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 38303,
                    new Class[]{String.class}, void.class);
            return;
        }
        if (mContext == null || StringUtils.isEmpty(tag)) {
            return;
        }
        MobClickCombiner.onEvent(mContext, "xiangping", tag);
    }

    /**
     * Redraws a digg and bury pair after a vote: texts from the Article, then the tapped control's
     * click animation, then both selected states.
     */
    private void refreshDiggBury(boolean isDigg, DiggLayout buryLayout, DiggLayout digglayout) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), buryLayout, digglayout}, this,
                changeQuickRedirect, false, 38304, new Class[]{boolean.class, DiggLayout.class, DiggLayout.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), buryLayout, digglayout},
                    this, changeQuickRedirect, false, 38304,
                    new Class[]{boolean.class, DiggLayout.class, DiggLayout.class}, void.class);
            return;
        }
        // The target is the control that was voted, so the same method serves both digg and bury.
        DiggLayout targetLayout = isDigg ? digglayout : buryLayout;

        if (item != null && buryLayout != null && digglayout != null && targetLayout != null) {
            // Author video layouts skip the count texts, matching bindLargeImageInfoLayout, which
            // never sets their texts.
            if (buryLayout == mAuthorVideoBury || digglayout == mAuthorVideoDigg) {
                targetLayout.onDiggClick();
            }
            else {
                // Example: a digg on a count of 41 has already become 42 in applyItemAction, so
                // the digg text is refreshed from 42 before its animation runs.
                digglayout.setText(ViewUtils.getDisplayCount(item.mDiggCount));
                buryLayout.setText(ViewUtils.getDisplayCount(item.mBuryCount));
                targetLayout.onDiggClick();
            }
            // Selection always mirrors the Article flags, so a vote leaves exactly one of the two
            // selected.
            digglayout.setSelected(item.mUserDigg);
            buryLayout.setSelected(item.mUserBury);
        }
    }

    /**
     * Applies a digg (action 1) or bury (action 2) locally, broadcasts the new state, then sends
     * the action through the action helper.
     */
    private void applyItemAction(final Article info, long adId, final boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{info, new Long(adId), new Byte(isDigg ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 38305, new Class[]{Article.class, long.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{info, new Long(adId), new Byte(isDigg ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 38305,
                    new Class[]{Article.class, long.class, boolean.class}, void.class);
            return;
        }
        // Without an action helper, app data or an Article nothing changes, and refreshDiggBury
        // then redraws the old counts.
        if (mActionHelper != null && mAppData != null && info != null) {
            int action = 1;
            if (isDigg) {
                // The flag and count are changed together, so the broadcast state is consistent:
                // for example 10 diggs become 11 with userDigg 1.
                info.mUserDigg = true;
                info.mDiggCount = info.mDiggCount + 1;
                action = 1;
            } else {
                info.mUserBury = true;
                info.mBuryCount = info.mBuryCount + 1;
                action = 2;
            }

            SpipeItem.UserActionState userActionState = new SpipeItem.UserActionState();
            userActionState.userDigg = info.mUserDigg ? 1 : 0;
            userActionState.diggCount = info.mDiggCount;
            userActionState.userBury = info.mUserBury ? 1 : 0;
            userActionState.buryCount = info.mBuryCount;
            // The broadcast reaches mArticleStateChnagedListener in every bound row, including
            // this one, as well as other listeners of that type.
            CallbackCenter.notifyCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED,
                    BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, info.mGroupId, userActionState);

            // The server action is sent after the local state, so the views do not wait on the
            // request.
            mActionHelper.sendItemAction(action, info, adId);
        }
    }


    public void setAuthorVideoAvatarLoader(AvatarLoader authorVideoAvatarLoader) {
        this.mAuthorVideoAvatarLoader = authorVideoAvatarLoader;
    }

    public void setPgcHeadLoader(AvatarLoader pgcHeadLoader) {
        this.mPgcHeadLoader = pgcHeadLoader;
    }

    /**
     * Replaces the whole-row click listener and attaches it at once; null is ignored and the
     * current listener stays.
     */
    public void setItemListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 38306, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 38306, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (listener == null) {
            return;
        }
        mItemListener = listener;
        root.setOnClickListener(mItemListener);
    }

    /**
     * Removes the item from favorites: clears the repin flag, lowers the repin count with a floor
     * of 0, sends action 5, then asks the list to drop the cell.
     */
    void unfavoriteItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38307, new Class[0], Void.TYPE);
            return;
        }
        if (mCellRef != null && item != null) {
            item.mUserRepin = false;
            // Example: a repin count of 0 becomes -1 here and is clamped back to 0 on the next
            // lines.
            item.mRepinCount -= 1;
            if (item.mRepinCount < 0) {
                item.mRepinCount = 0;
            }
            mActionHelper.sendItemAction(5, item, mCellRef.adId);
            mListCtx.onDeleteFavorClick(mCellRef);
        }
    }

    /**
     * Binds the current mCellRef into this row. The order matters: bindTitleAndInfo sets
     * mLargeImageInfoStyle, which bindImage and bindLike read, and the abstract, like and comment
     * steps share abstract_comment_layout, so their margins are adjusted only after all three have
     * run.
     */
    @Override
    public void onBindCellRef() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38308, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38308, new Class[0], Void.TYPE);
            return;
        }
        super.onBindCellRef();

        // item is assigned before the null test, so a cell without an article leaves item null and
        // mDisplayType -1, and onMovedToRecycle then skips the per-type recycling.
        Article article = item = mCellRef.article;
        mDisplayType = -1;
        if (article == null) return;
        // Callbacks are registered per bind and removed in onMovedToRecycle; the share callback
        // only while a share helper exists.
        if (mArticleShareHelper != null) {
            CallbackCenter.addCallback(BaseAppData.TYPE_FEED_ARTICLE_UMENG, mShareActionDoneListener);
        }
        CallbackCenter.addCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED,
                mArticleStateChnagedListener);

        // Computed with the same width, height cap and network monitor used later to size the
        // large image.
        mDisplayType = getCellRefArticleDisplayType(mCellRef, mLargeWidth,
                mMaxLargeHeight, mNetworkMonitor);
        delete.setOnClickListener(mDeleteListener);
        // Reattaches whichever listener mItemListener holds, since onMovedToRecycle clears the
        // row's click listener.
        root.setOnClickListener(mItemListener);

        isNewVideoStyle = mCellRef.isNewVideoStyle();
        videoStyle = mCellRef.videoStyle;
        gallaryStyle = mCellRef.gallaryStyle;
        isListPlay = item.isListPlay();
        // Any positive ad id marks the cell as an ad, whatever its ad type.
        isAd = mCellRef.adId > 0;
        isShowTopSource = shouldShowTopSource() && !isAd;

        // Assigned here but not read by the code in this class.
        mIsGallaryNormal = mDisplayType == 4 && gallaryStyle == 0;
        // Video card style applies only when the cell asks for it and the right-image type was
        // chosen.
        mIsRightInVideoCardStyle = mCellRef.isRightInVideoCardStyle() && mDisplayType == 0;

        // Container 3 with the right-image type selects the UGC card layout, whose centering rules
        // bindTitleAndInfo and recycleInfoLayout toggle.
        mIsRightInUgcCardStyle = mDisplayType == 0 && (viewHolderContainer == 3);


        // Container 3 rows drop the divider's horizontal margins; onMovedToRecycle restores them
        // with the horizontal margin dimension.
        if (viewHolderContainer == 3) {
            // 清除间距
            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
        }

        // Shares the PGC head loader with the info row the first time; later binds keep the loader
        // already set.
        if (infoViewGroup.mSourcePgcHeadLoader == null) {
            infoViewGroup.mSourcePgcHeadLoader = mPgcHeadLoader;
        }

        if (mCellRef.isNewInfoLayout()) {
            mIsNewInfoLayout = true;
            // The stub is looked up on every bind, but inflated only while newInfoViewGroup is
            // null, so each row inflates the new info layout at most once.
            newInfoViewGroupStub = (ViewStub) root.findViewById(R.id.new_info_layout_stub);
            if (newInfoViewGroup == null) {
                newInfoViewGroupStub.inflate();
                newInfoViewGroup = (NewInfoLayout) root.findViewById(R.id.new_info_layout_group);
                // The spacing margins are applied only at inflation time and stay for the row's
                // lifetime.
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(newInfoViewGroup, -3,
                                (int) UIUtils.dip2Px(mContext, 5f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(newInfoViewGroup, -3,
                                (int) UIUtils.dip2Px(mContext, 6f), -3, -3);
                    }

                }
            }
        } else {
            mIsNewInfoLayout = false;
        }

        // Cleared so bindComment starts in the below-image position until the single-line listener
        // measures the title.
        right_single = false;
        bindTitleAndInfo();
        bindImage();
        bindAbstract();
        bindLike();
        adjustLikeParams();
        bindComment();
        // Runs last so it sees the final visibility of the abstract, comment and info rows.
        adjustAbstractCommentLayoutMargins();
    }

    /**
     * Refreshes counters in the large-image info layouts after a state broadcast; other display
     * types and info styles keep their views as they are.
     */
    public void onArticleActionStateChanged(SpipeItem.UserActionState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 38309, new Class[]{SpipeItem.UserActionState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 38309, new Class[]{SpipeItem.UserActionState.class}, Void.TYPE);
            return;
        }
        if (mDisplayType == 2) {
            switch (mLargeImageInfoStyle) {
                // Style 1 refreshes its digg and bury only while its digg row is inflated and not
                // gone.
                case 1:
                    if (digg_info_layout!=null && digg_info_layout.getVisibility() != View.GONE) {
                        bindUserAction(mDigg, mBury, null);
                    }
                    break;
                case 3:
                    // Style 3 returns early when its digg info row is missing or hidden.
                    if (mVideoMultiCommentsDiggInfoHolder.root == null || mVideoMultiCommentsDiggInfoHolder.root.getVisibility() == View.GONE) {
                        return;
                    }

                    bindUserAction(mVideoMultiCommentsDiggInfoHolder.digg, mVideoMultiCommentsDiggInfoHolder.bury, null);
                    break;
                case 4:
                    // Style 4 updates only the selected states, since its digg and bury layouts
                    // show no count text.
                    if (mAuthorVideoInfoLayout == null || mAuthorVideoInfoLayout.getVisibility() == View.GONE) {
                        return;
                    }
                    mAuthorVideoDigg.setSelected(item.mUserDigg);
                    mAuthorVideoBury.setSelected(item.mUserBury);
                    break;
                case 6:
                    // Style 6 refreshes its digg and bury whenever the switch layout is inflated,
                    // even while it is hidden.
                    if (mSwitchInfoLayout == null ) {
                        return;
                    }

                    bindUserAction(mSwitchDigg, mSwitchBury, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes digg and bury counts and states and the comment count from the bound item; any null
     * view is skipped.
     */
    public void bindUserAction(DiggLayout digg, DiggLayout bury, TextView comment) {
        if (PatchProxy.isSupport(new Object[]{digg, bury, comment}, this, changeQuickRedirect, false, 38310, new Class[]{DiggLayout.class, DiggLayout.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{digg, bury, comment}, this, changeQuickRedirect, false, 38310, new Class[]{DiggLayout.class, DiggLayout.class, TextView.class}, Void.TYPE);
            return;
        }
        if (digg != null) {
            digg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            digg.setSelected(item.mUserDigg);
        }
        if (bury != null) {
            bury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            bury.setSelected(item.mUserBury);
        }
        if (comment != null) {
            LabelUtils.setCount(comment, item.mCommentCount);
        }
    }

    /**
     * Binds the title and the info row for the current display type, including the top source row,
     * divider shape and spacing; for display type 2 it also chooses mLargeImageInfoStyle.
     */
    private void bindTitleAndInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38311, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38311, new Class[0], void.class);
            return;
        }

        // Display type 4 is the gallery: style 0 keeps the shared title with a two-line limit,
        // style 1 hides it and uses the grid layout's own title.
        if (mDisplayType == 4) {//组图
            // The 13dp top margin is computed for both gallery styles but applied only by style 0.
            int titleTopMargin = (int) UIUtils.dip2Px(mContext, 13f);
            if (gallaryStyle == 0) {
                // 修改标题的顶部 Margin
                UIUtils.updateLayoutMargin(title, -3, titleTopMargin, -3, -3);

                // recycleInfoLayout restores the three-line limit.
                title.setMaxLines(2);
                bindTitle(title);
                // InfoModel.obtain returns a model that the bind* helpers fill by setting
                // displayFlag bits and fields before bindView reads it.
                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                bindPopicon(model);
                bindSource(model);
                bindCommentCount(model);
                bindDiggCount(model);
                infoViewGroup.setVisibility(View.VISIBLE);
                infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                // The info row sits below the image grid, so it gets the image gap as its top
                // margin.
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                marginParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
                infoViewGroup.bindView(model);

                // 修改分割线的高度和边距
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 11f));
                // Gallery style 0 uses a thick 11dp divider with a 14dp top margin; the 0.5dp
                // padding below insets its image, and recycleInfoLayout puts back the thin
                // divider.
                UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14f), 0, -3);
                divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
                divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
                // 图片居中
                int padding = (int) UIUtils.dip2Px(mContext, 0.5f);
                divider.setPadding(0, padding, 0, padding);
            } else if (gallaryStyle == 1) {
                // The shared title is hidden; onMovedToRecycle makes it visible again.
                title.setVisibility(View.GONE);
                inflateGridImageLayout();
                mGridImageViewGroup.setVisibility(View.VISIBLE);
                mGridImageTitle.setVisibility(View.VISIBLE);
                bindTitle(mGridImageTitle);
                if (isShowTopSource) {
                    inflateTopSourceLayout();
                    // When the top source row is shown the grid title's top margin drops to 0 so
                    // it sits right under that row.
                    if (bindTopSourceLayout(mTopSourceLayout, mTopSourceIv, mTopSourceIvTv, mTopSourceText)) {
                        UIUtils.updateLayoutMargin(mGridImageTitle, -3, 0, -3, -3);
                    }
                }

                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                bindPopicon(model);
                bindCommentCount(model);
                bindSource(model);
                bindDiggCount(model);

                // The new info layout also shows time and label and gets a 14dp divider top
                // margin; the old layout shows the standard info row with horizontal divider
                // margins.
                if (mIsNewInfoLayout) {
                    bindTime(model);
                    bindLabel(model);
                    showNewInfoLayout(model);
                    UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14f), 0, -3);
                } else {
                    infoViewGroup.setVisibility(View.VISIBLE);
                    infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                    infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                    infoViewGroup.bindView(model);
                    UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, (int) UIUtils.dip2Px(mContext, 0), feedItemHorizontalMargin, -3);
                }
            }
        } else if (mDisplayType == 2) {
            // New video styles and style 5 show the title on the video cover, so the row title is
            // hidden.
            if (mCellRef.isNewVideoStyle() || videoStyle == 5) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                bindTitle(title);
                if (isShowTopSource) {
                    inflateTopSourceLayout();
                    if (bindTopSourceLayout(mTopSourceLayout, mTopSourceIv, mTopSourceIvTv, mTopSourceText)) {
                        UIUtils.updateLayoutMargin(title, -3, 0, -3, -3);
                    }
                }
            }

            // Mapping from video style to info style: 5 gives 3; new styles 3 and 6 give 1 with
            // list digg enabled and 2 without; new style 4 gives 2; 7, 8 and 9 give 4, 5 and 6.
            // Anything else keeps 0.
            mLargeImageInfoStyle = 0;
            if (videoStyle == 5) {
                mLargeImageInfoStyle = 3;
            } else if (mCellRef.isNewVideoStyle()) {
                // Example: a new-style cell with videoStyle 6 and list digg turned off gets info
                // style 2, the layout without digg buttons.
                if ((mCellRef.videoStyle == 3
                        || mCellRef.videoStyle == 6) && mShowListDigg) {
                    mLargeImageInfoStyle = 1;
                } else if (((mCellRef.videoStyle == 3
                        || mCellRef.videoStyle == 6)
                        && !mShowListDigg) || mCellRef.videoStyle == 4) {
                    mLargeImageInfoStyle = 2;
                } else if (mCellRef.videoStyle == 7) {
                    mLargeImageInfoStyle = 4;
                } else if (mCellRef.videoStyle == 8) {
                    mLargeImageInfoStyle = 5;
                } else if (mCellRef.videoStyle == 9) {
                    mLargeImageInfoStyle = 6;
                }
            }
            // Must run after the style is chosen, because it inflates and fills the layout of that
            // style.
            bindLargeImageInfoLayout();

            // The divider is hidden for new video styles and style 5, unless the info style is 4,
            // 5 or 6, whose layouts restyle the divider themselves; the cell's own hide flag
            // always wins.
            boolean hideDivider = mCellRef.hideBottomDivider || mCellRef.isNewVideoStyle() || videoStyle == 5;
            if (!mCellRef.hideBottomDivider && (mLargeImageInfoStyle == 4 || mLargeImageInfoStyle == 5 || mLargeImageInfoStyle == 6))
                hideDivider = false;
            divider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);

            // 组图广告需要大分割线
            if (!hideDivider) {
                CellRef cellRef = getCellRef();
                // Ads in the category named by this literal get the same thick divider as the
                // gallery style 0 layout.
                if (cellRef != null && "组图".equals(cellRef.category)
                        && cellRef.adId > 0L) {
                    // 修改分割线的高度和边距
                    UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 11f));
                    UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14f), 0, -3);
                    divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
                    divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
                    // 图片居中
                    int padding = (int) UIUtils.dip2Px(mContext, 0.5f);
                    divider.setPadding(0, padding, 0, padding);
                }
            }
        } else if (mDisplayType == 0) {
            // Right-image layout: the shared title is hidden and the title next to the picture is
            // used instead.
            title.setVisibility(View.GONE);
            // Inflation also hands the PGC head loader to the right info row; see
            // inflateRightTitleLayout.
            inflateRightTitleLayout();
            image_right_layout.setVisibility(View.VISIBLE);
            InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
            bindTitle(right_title);
            // A visible top source row takes over the top spacing, so the image row's top margin
            // is set to 0.
            if (isShowTopSource) {
                inflateTopSourceLayout();
                if (bindTopSourceLayout(mTopSourceLayout, mTopSourceIv, mTopSourceIvTv, mTopSourceText)) {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, 0, -3, -3);
                }
            }

            bindPopicon(model);
            bindLabelOrSourceIcon(model);
            bindCommentCount(model);
            bindDiggCount(model);

            bindSource(model);
            // In the old layout, the pre-draw hook may later move the info row below when the
            // title wraps beyond two lines.
            if (!mIsNewInfoLayout) {
                right_title.getViewTreeObserver().addOnPreDrawListener(mRightTitleOnPreDrawableListener);
            }

            // Video card rows hide the divider, show the time and limit the title to two lines;
            // recycleInfoLayout restores three lines.
            if (mIsRightInVideoCardStyle) {
                divider.setVisibility(View.GONE);
                bindTime(model);
                right_title.setMaxLines(2);

                // Spacing inside a container 2 card: the first row gets 20dp on top and the last
                // row 20dp at the bottom, all other edges 10dp. Example: position 2 of 3 gets 10dp
                // top and 20dp bottom.
                boolean is_container_two = viewHolderContainer == 2;
                boolean is_postion_first = mPositionInCard == 0;
                boolean is_postion_end = mPositionInCard == mTotalInCard - 1;
                if (is_container_two && is_postion_first) {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 20), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 10), -3, -3);
                }
                if (is_container_two && is_postion_end) {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 20));
                } else {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 10));
                }
            } else {
                // For UGC cards addRule with 0 clears vertical centering on the title and picture;
                // recycleInfoLayout sets it back with -1.
                if (mIsRightInUgcCardStyle && !mIsNewInfoLayout) {
                    ((RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    ((RelativeLayout.LayoutParams) right_pic_wrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);

                }
                // Outside the video card style the same one-shot hook is added for the old layout.
                if (!mIsNewInfoLayout) {
                    right_title.getViewTreeObserver().addOnPreDrawListener(mRightTitleOnPreDrawableListener);
                }

            }
            // With the new layout, the single-line hook decides whether the comment moves beside
            // the image.
            if (mIsNewInfoLayout) {
                // 新样式限制单行文字高度
                right_title.getViewTreeObserver().addOnPreDrawListener(mRightTitleSinglelineListener);
            }

            bindRecommendReason(model);
            // The new layout aligns the title to the top of the row and uses the new info row with
            // a zero divider top margin.
            if (mIsNewInfoLayout) {
                bindTime(model);
                showNewInfoLayout(model);
                UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 0), 0, -3);
                RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams();
                titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                right_title_wrapper.setLayoutParams(titleParam);
            } else {
                // 修改右侧标题的垂直居中
                RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams();
                // The old layout centers the title vertically beside the picture;
                // recycleInfoLayout removes that rule again on API 17 and later.
                titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
                right_title_wrapper.setLayoutParams(titleParam);
                rightInfoViewGroup.setVisibility(View.VISIBLE);
                rightInfoViewGroup.setDislikeOnClickListener(mPopIconListener);
                rightInfoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                rightInfoViewGroup.bindView(model);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, (int) UIUtils.dip2Px(mContext, 0), feedItemHorizontalMargin, -3);

            }

            // Spacing settings move the info row margins to 5dp top and 6dp bottom with max
            // spacing change, or 6dp and 7dp with normal change.
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5f), -3, (int) UIUtils.dip2Px(mContext, 6f));
                } else {
                    UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6f), -3, (int) UIUtils.dip2Px(mContext, 7f));
                }

            }

        } else {
            // Remaining types: 1 for three images and 3 for no image, both using the shared title
            // above the info row.
            InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
            bindTitle(title);
            if (isShowTopSource) {
                inflateTopSourceLayout();
                if (bindTopSourceLayout(mTopSourceLayout, mTopSourceIv, mTopSourceIvTv, mTopSourceText)) {
                    UIUtils.updateLayoutMargin(title, -3, 0, -3, -3);
                }
            }
            bindPopicon(model);
            bindTime(model);
            bindLabelOrSourceIcon(model);
            bindCommentCount(model);
            bindSource(model);
            bindRecommendReason(model);
            bindDiggCount(model);
            // With the new info layout the divider gets a 14dp top margin; with the old one it
            // gets the horizontal insets.
            if (mIsNewInfoLayout) {
                showNewInfoLayout(model);
                UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14f), 0, -3);
            } else {
                infoViewGroup.setVisibility(View.VISIBLE);
                infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                infoViewGroup.bindView(model);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, (int) UIUtils.dip2Px(mContext, 0), feedItemHorizontalMargin, -3);

            }

            // The no-image type limits the title to two lines and sets the info row's bottom
            // margin: 6dp, 7dp or 16dp depending on the spacing settings.
            if (mDisplayType == 3) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    // Spacing changes also give the contents a 30dp minimum height.
                    contents_wrapper.setMinimumHeight((int) UIUtils.dip2Px(mContext, 30));
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        marginParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 6f);
                    } else {
                        marginParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 7f);
                    }

                } else {
                    marginParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 16f);
                }
                title.setMaxLines(2);
            } else if (mDisplayType == 1) {
                // The three-image type sets the info row's top gap under the images: 5dp, 6dp or
                // the image gap dimension.
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        marginParams.topMargin = (int) UIUtils.dip2Px(mContext, 5f);
                    } else {
                        marginParams.topMargin = (int) UIUtils.dip2Px(mContext, 6f);
                    }

                } else {
                    marginParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
                }

            }
        }

        // 设置digg动画
        setDiggAnimationView();
    }

    /**
     * Adds the verified flags to the new info model: bit 0x800 when the cell's user verified value
     * is 1, and bit 0x1000 with the text when the verified content is non-empty.
     */
    private void bindVerified(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect,
                false, 38312, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model},
                    this, changeQuickRedirect, false, 38312, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        if (mCellRef.mUserVerified == 1) {
            model.displayFlag |= 0x800;
        }
        String verified_content = mCellRef.mVerifiedContent;
        if (!StringUtils.isEmpty(verified_content)) {
            model.verified_content = verified_content;
            model.displayFlag |= 0x1000;
        }
    }

    /**
     * Sets bit 0x2000 and the entity word only when the item has one; an empty word leaves the
     * model unchanged.
     */
    private void bindEntityWord(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect,
                false, 38313, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model},
                    this, changeQuickRedirect, false, 38313, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        if (!StringUtils.isEmpty(item.mEntityWord)) {
            //实体词信息
            model.displayFlag |= 0x2000;
            model.entity_word = item.mEntityWord;
        }
    }

    /**
     * Adds a read count with bit 0x4000 only when the cell's read count is positive.
     */
    private void bindReadCount(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect,
                false, 38314, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model},
                    this, changeQuickRedirect, false, 38314, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        //阅读量
        if (mCellRef.mReadCount > 0) {
            int readCount = mCellRef.mReadCount;
            // The suffix depends on the content: video articles use the video count string, others
            // the PGC count prefix string, appended after the formatted number.
            String tipsCount = item.hasVideo() ? mContext.getString(R.string.feed_video_count): mContext.getString(R.string.pgc_detail_count_prefix);
            model.readCount = ViewUtils.getDisplayCount(readCount) + tipsCount;
            model.displayFlag |= 0x4000;
        }
    }

    /**
     * Adds the recommend reason text and bit 4 when the cell asks to show it.
     */
    void bindRecommendReason(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false,
                38315, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect,
                    false, 38315, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        if (mCellRef.showRecommendReason()) {
            model.displayFlag |= 4;
            model.recommendReason = item.mRecommendReason;
        }
    }

    /**
     * Inflates the right-title layout through the base class, then shares the PGC head loader with
     * the right info row if that row has none yet.
     */
    @Override
    public void inflateRightTitleLayout() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 38316, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38316, new Class[0], void.class);
            return;
        }
        super.inflateRightTitleLayout();
        if (rightInfoViewGroup != null && rightInfoViewGroup.mSourcePgcHeadLoader == null) {
            rightInfoViewGroup.mSourcePgcHeadLoader = mPgcHeadLoader;
        }
    }



    /**
     * Label or source icon for the info row; skipped in video cards and in any container other
     * than 0.
     */
    @Override
    public void bindLabelOrSourceIcon(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect,
                false, 38317, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38317, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        if (mIsRightInVideoCardStyle || viewHolderContainer != 0) {
            return;
        }
        // When a recommend reason is shown, the source icon with bit 0x10 replaces the label from
        // the base class.
        if(mCellRef.showRecommendReason()) {
            model.displayFlag |= 0x10;
            model.sourceIcon = mCellRef.sourceIcon;
        } else {
            super.bindLabelOrSourceIcon(model);
        }
    }

    // Resets the views of an article item's info, title, divider and video layouts
    // according to the display type and style fields.
    private void recycleInfoLayout() {
        // Like the other methods this starts with a PatchProxy check, but it uses an else-if chain
        // on mDisplayType instead of an early return, so a dispatched call skips every branch.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38318, new Class[0], Void.TYPE);
        } else if (mDisplayType == 4) {
            // Gallery style 0: undoes bindTitleAndInfo's title margin, two-line limit, info row
            // and thick divider, then recycles and hides the grid.
            if (gallaryStyle == 0) {
                UIUtils.updateLayoutMargin(title, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                title.setMaxLines(3);
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                ((MarginLayoutParams) infoViewGroup.getLayoutParams()).topMargin = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                // The divider returns to 0.5dp with no padding or image and the theme divider
                // color.
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 0.5f));
                divider.setPadding(0, 0, 0, 0);
                divider.setImageDrawable(null);
                divider.setBackgroundResource(ThemeR.getId(R.color.divider, mIsNightMode));
                recycleDivider();
                if (mGridImageLayout != null) {
                    mGridImageLayout.onMovedToRecycle();
                }
                mGridImageViewGroup.setVisibility(View.GONE);
            } else if (gallaryStyle == 1) {
                // A top source row is hidden, its click listener cleared and its avatar unbound;
                // then the grid title's top margin goes back to 10dp, 12dp or the title margin
                // dimension.
                if (UIUtils.isViewVisible(mTopSourceLayout)) {
                    UIUtils.setViewVisibility(mTopSourceLayout, View.GONE);
                    mTopSourceLayout.setOnClickListener(null);
                    mAuthorVideoAvatarLoader.unbindAvatar(mTopSourceIv);
                    if (mAppData.getAppSettings()
                            .isFeedCellSpacingChange()) {
                        if (mAppData.getAppSettings()
                                .isMaxCellSpacingChange()) {
                            UIUtils.updateLayoutMargin(mGridImageTitle, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                        } else {
                            UIUtils.updateLayoutMargin(mGridImageTitle, -3, (int) UIUtils.dip2Px(mContext, 12.0f), -3, -3);
                        }
                    } else {
                        UIUtils.updateLayoutMargin(mGridImageTitle, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                    }
                }
                mGridImageTitle.setVisibility(View.GONE);
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                // Gallery style 1 clears the grid's horizontal margins that bindImage set for this
                // style.
                UIUtils.updateLayoutMargin(mGridImageLayout, 0, -3, 0, -3);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
                recycleDivider();
                mGridImageLayout.onMovedToRecycle();
                mGridImageViewGroup.setVisibility(View.GONE);
            }
        } else if (mDisplayType == 2) {
            // Large image: the same top source reset as above, applied to the shared title.
            if (UIUtils.isViewVisible(mTopSourceLayout)) {
                UIUtils.setViewVisibility(mTopSourceLayout, View.GONE);
                mTopSourceLayout.setOnClickListener(null);
                mAuthorVideoAvatarLoader.unbindAvatar(mTopSourceIv);
                if (mAppData.getAppSettings()
                        .isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings()
                            .isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 12.0f), -3, -3);
                    }
                } else {
                    UIUtils.updateLayoutMargin(title, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                }
            }
            if (mVideoCoverLayout != null && mVideoCoverLayout.getVisibility() == View.VISIBLE) {
                mVideoCoverLayout.setVisibility(View.GONE);
                // The cover background color is put back because bindImage makes it transparent in
                // most list contexts.
                mVideoCoverLayout.setBackgroundColor(ThemeR.getColor(mContext, R.color.video_cover_layout_background, mIsNightMode));
            }
            // Clears the spread icon that ad covers put on the source label.
            if (mCoverSource != null) {
                mCoverSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (videoStyle == 5) {
                mVideoMultiCommentsDiggInfoHolder.root.setVisibility(View.GONE);
                mCoverTitle.setVisibility(View.VISIBLE);
                // Style 5 also recycles the multi-comment holder, which clears the comment views
                // it added.
                mVideoMultiCommentsDiggInfoHolder.onMoveToRecycle();
            }
            // A video controller playing this item is dismissed only when shouldDismiss reports
            // that the large image is no longer in the visible band.
            if (mFeedVideoContext != null) {
                IVideoController videoController = mFeedVideoContext.tryGetVideoController();
                if (!(videoController == null || StringUtils.isEmpty(this.item.mVid) || !this.item.mVid.equals(videoController.getVideoId()) || !shouldDismiss())) {
                    videoController.dismiss(true);
                }
            }
            // New video styles and style 5 get the horizontal and top margins back that bindImage
            // set to 0.
            if (large_image_layout != null) {
                if (isNewVideoStyle || videoStyle == 5) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) large_image_layout.getLayoutParams();
                    marginLayoutParams.leftMargin = feedItemHorizontalMargin;
                    marginLayoutParams.rightMargin = feedItemHorizontalMargin;
                    marginLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_large_image_margin_top);
                }
                large_image_layout.setVisibility(View.GONE);
                large_image_layout.setOnClickListener(null);
                large_image_layout.setClickable(false);
                related_video_container.setVisibility(View.GONE);
            }
            // Each info style undoes what bindLargeImageInfoLayout set for it: style 0 resets the
            // info row and its top margin, styles 1 and 2 hide their rows and drop listeners.
            if (mLargeImageInfoStyle == 0) {
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                MarginLayoutParams layoutParams = (MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 5.0f);
                    } else {
                        layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 6.0f);
                    }
                } else {
                    layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                }
            } else if (mLargeImageInfoStyle == 1) {
                if (digg_info_layout != null) {
                    digg_info_layout.setVisibility(View.GONE);
                    mDigg.setOnClickListener(null);
                    mBury.setOnClickListener(null);
                    mCoverCommentsCount.setOnClickListener(null);
                    mCoverCommentsRepost.setOnClickListener(null);
                }
            } else if (mLargeImageInfoStyle == 2) {
                no_digg_info_layout.setVisibility(View.GONE);
                video_comment_in_no_digg.setOnClickListener(null);
                video_repost_in_no_digg.setOnClickListener(null);
            } else if (mLargeImageInfoStyle == 5 || mLargeImageInfoStyle == 4) {
                // Author styles 4 and 5 also reset the cover title to 17sp with its normal color,
                // and put the thin divider back.
                mAuthorVideoInfoLayout.setVisibility(View.GONE);
                mAuthorVideoAction.setOnClickListener(null);
                mAuthorVideoComment.setOnClickListener(null);
                mAuthorVideoBury.setOnClickListener(null);
                mAuthorVideoDigg.setOnClickListener(null);
                mAuthorAvatarWrapper.setOnClickListener(null);
                mAuthorVideoName.setOnClickListener(null);
                mAuthorVideoWatchCount.setOnClickListener(null);
                mCoverTitle.setTextSize(17.0f);
                mCoverTitle.setTextColor(ThemeR.getColorStateList(mContext, R.color.article_video_cover_txt_color, mIsNightMode));
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
                recycleDivider();
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 0.5f));
                divider.setPadding(0, 0, 0, 0);
                divider.setImageDrawable(null);
                divider.setBackgroundResource(ThemeR.getId(R.color.divider, mIsNightMode));
            } else if (mLargeImageInfoStyle == 6) {
                // Style 6 hides the switch row, unbinds its head avatar, restores the visible thin
                // divider and resets the cover title text size and line spacing.
                mSwitchInfoLayout.setVisibility(View.GONE);
                mAuthorVideoAvatarLoader.unbindAvatar(mSwitchHead);
                divider.setVisibility(View.VISIBLE);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
                recycleDivider();
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 0.5f));
                divider.setBackgroundResource(ThemeR.getId(R.color.divider, mIsNightMode));

                mSwitchSourceCoverLayout.setVisibility(View.GONE);
                mCoverTitle.setTextSize(17.0f);
                mCoverTitle.setLineSpacing(0, 1.0f);
                mSwitchSourceCoverSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            recycleDivider();
            UIUtils.setViewVisibility(large_image_video_play, View.GONE);
            // For video style 2 list play, the time label is hidden and its play-icon drawable
            // restored.
            if (isListPlay && videoStyle == 2) {
                if (large_video_time != null && large_video_time.getVisibility() == View.VISIBLE) {
                    UIUtils.setViewVisibility(large_video_time, View.GONE);
                    large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.palyicon_video_textpage, mAppData.isNightModeToggled()), false);
                }
            } else if (large_video_time != null && large_video_time.getVisibility() == View.VISIBLE) {
                // In other styles a visible time label with no text gets back its normal minimum
                // width before it is hidden, undoing the short width set when the duration was 0.
                CharSequence text = large_video_time.getText();
                if (text == null || text.length() == 0) {
                    large_video_time.setMinWidth(DimensionContant.video_time_width_normal, false);
                }
                UIUtils.setViewVisibility(large_video_time, View.GONE);
            }
            // Button ads are hidden only while visible.
            if (large_button_ad != null && large_button_ad.getVisibility() == View.VISIBLE) {
                large_button_ad.hideLayout();
            }
            if (!(mCoverButtonAd == null || mCoverButtonAd.getVisibility() != View.VISIBLE)) {
                mCoverButtonAd.hideLayout();
            }
            // New video style rows get the normal digg padding and the standard comment background
            // and padding back, undoing bindComment's video-style changes.
            if (isNewVideoStyle) {
                setDiggPadding(mLargeImageInfoStyle, false);
                if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() == View.VISIBLE) {
                    ((MarginLayoutParams) abstract_comment_layout.getLayoutParams()).bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                }
                if (comment_content != null && comment_content.getVisibility() == View.VISIBLE) {
                    int padding = mContext.getResources().getDimensionPixelSize(R.dimen.feed_comment_padding);
                    int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.feed_comment_padding_bottom);
                    comment_content.setPadding(padding, padding, padding, paddingBottom);
                    comment_content.setBackgroundResource(
                            ThemeR.getId(R.drawable.comment_content_bg,
                                    mAppData.isNightModeToggled()));
                }
            }
        } else if (mDisplayType == 0) {
            // Right image: top source reset, then image row top margin back to 8dp, 10dp or the
            // item margin, and the title's minimum lines back to 0.
            if (UIUtils.isViewVisible(mTopSourceLayout)) {
                UIUtils.setViewVisibility(mTopSourceLayout, View.GONE);
                mTopSourceLayout.setOnClickListener(null);
                mAuthorVideoAvatarLoader.unbindAvatar(mTopSourceIv);
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 8.0f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                    }
                } else {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin), -3, -3);
                }
                if (right_title != null) {
                    right_title.setMinLines(0);
                }
            }
            // Without an inflated right layout there is nothing else to reset.
            if (image_right_layout == null) {
                return;
            }
            if (rightInfoViewGroup != null && rightInfoViewGroup.getVisibility() == View.VISIBLE) {
                rightInfoViewGroup.onMovedToRecycle();
                rightInfoViewGroup.setVisibility(View.GONE);
            }
            if (infoViewGroup != null) {
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
            }
            // A visible duration label with no text gets back its normal minimum width.
            if (right_video_duration.getVisibility() == View.VISIBLE) {
                CharSequence text = right_video_duration.getText();
                if (text == null || text.length() == 0) {
                    right_video_duration.setMinWidth(DimensionContant.video_time_width_normal, false);
                }
            }
            // Video card rows get back the three-line title and their spacing margins.
            if (mIsRightInVideoCardStyle) {
                right_title.setMaxLines(3);
                int marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 12.0f), -3, -3);
                    }
                } else {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, marginBottom, -3, marginBottom);
                }
            }
            if (mIsRightInUgcCardStyle && !mIsNewInfoLayout) {
                ((RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
                ((RelativeLayout.LayoutParams) right_pic_wrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
            }
            // The right layout is hidden and the pending title hook removed, in case it has not
            // yet run for this bind.
            image_right_layout.setVisibility(View.GONE);
            right_title.setVisibility(View.VISIBLE);
            right_title.getViewTreeObserver().removeOnPreDrawListener(mRightTitleOnPreDrawableListener);
            recycleDivider();
            // A title still measuring over two lines means the hook moved the info row below; the
            // image bottom margin and info top margin are restored to 8dp/5dp, 10dp/6dp or the
            // dimension values.
            if (right_title.getLineCount() > 2 && infoViewGroup != null) {
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                MarginLayoutParams rightImageMarginLp = (MarginLayoutParams) image_right_layout.getLayoutParams();
                MarginLayoutParams infoMarginLp = (MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        rightImageMarginLp.bottomMargin = (int) UIUtils.dip2Px(mContext, 8.0f);
                        infoMarginLp.topMargin = (int) UIUtils.dip2Px(mContext, 5.0f);
                    } else {
                        rightImageMarginLp.bottomMargin = (int) UIUtils.dip2Px(mContext, 10.0f);
                        infoMarginLp.topMargin = (int) UIUtils.dip2Px(mContext, 6.0f);
                    }
                } else {
                    rightImageMarginLp.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                    infoMarginLp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                }

            }
            if (right_title_wrapper != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams();
                // RelativeLayout.LayoutParams.removeRule exists only from API 17, so older devices
                // keep the centering rule; any error it throws is ignored.
                if (Build.VERSION.SDK_INT >= 17) {
                    try {
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    } catch (Throwable e) {
                    }
                }
                right_title_wrapper.setLayoutParams(layoutParams);
            }
        } else {
            // Types 1 and 3: top source reset, info row hidden, divider insets restored, and the
            // type-specific margins and title lines put back.
            if (UIUtils.isViewVisible(mTopSourceLayout)) {
                UIUtils.setViewVisibility(mTopSourceLayout, View.GONE);
                mTopSourceLayout.setOnClickListener(null);
                mAuthorVideoAvatarLoader.unbindAvatar(mTopSourceIv);
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 12.0f), -3, -3);
                    }
                } else {
                    UIUtils.updateLayoutMargin(title, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                }
            }
            infoViewGroup.onMovedToRecycle();
            infoViewGroup.setVisibility(View.GONE);
            recycleDivider();
            if (mDisplayType == 3) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5.0f), -3, (int) UIUtils.dip2Px(mContext, 6.0f));
                    } else {
                        UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6.0f), -3, (int) UIUtils.dip2Px(mContext, 7.0f));
                    }
                } else {
                    layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                }
                if (title != null) {
                    title.setMaxLines(3);
                }
            } else if (mDisplayType == 1) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5.0f), -3, (int) UIUtils.dip2Px(mContext, 6.0f));
                    } else {
                        UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6.0f), -3, (int) UIUtils.dip2Px(mContext, 7.0f));
                    }
                } else {
                    layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                }
            }
        }
    }

    /**
     * True for cells that auto-play in the feed as list-play video style 2; tryResumeVideo does
     * not resume those.
     */
    private boolean isDirectPlayInFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38319, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38319, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mCellRef != null && mCellRef.shouldAutoPlayVideoInFeed() && mCellRef.isListPlay()
                && mCellRef.videoStyle == 2;
    }

    /**
     * Binds images for the current display type and either loads them now or marks them pending
     * while the list is flinging.
     */
    private void bindImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38320, new Class[0], Void.TYPE);
            return;
        }

        // Cleared on every bind; only the list-play large image branch sets it again.
        mShowVideo = false;

        if (mDisplayType == 4) {
            inflateGridImageLayout();
            mGridImageViewGroup.setVisibility(View.VISIBLE);
            // The grid is sized for the larger of the stated image count and the list size; for
            // example 2 stated with 4 in the list gives 4.
            int imageCount = item.mGallaryImageCount;
            if (imageCount < item.mImageInfoList.size()) {
                imageCount = item.mImageInfoList.size();
            }

            // Grid style 1 gets horizontal insets; recycleInfoLayout clears them.
            if (mCellRef.gallaryStyle == 1) {
                UIUtils.updateLayoutMargin(mGridImageLayout, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
            }
            mGridImageLayout.update(item.mImageInfoList, imageCount,
                    item.mGallaryFlag, gallaryStyle);

            // While flinging, image_pending is set instead of loading, and the list is expected to
            // call tryLoadImage once scrolling settles.
            if (!mFlingFlag.get()) {
                tryLoadImage();
                image_pending = false;
            } else {
                image_pending = true;
            }
        } else if (mDisplayType == 1) {
            // Three-image layout: an empty or null list hides the layout instead of showing empty
            // slots.
            if (item.mImageInfoList != null && !item.mImageInfoList.isEmpty()) {
                inflateMultiImageLayout();
                UIUtils.setViewVisibility(image_layout, View.VISIBLE);
                int imageCount = item.mImageInfoList.size();
                ImageInfo imageInfo0 = item.mImageInfoList.get(0);
                ImageInfo imageInfo1 = null;
                // Each next image is taken only when the previous one is present; for example a
                // list of 2 binds two images and passes null for the third slot.
                if (imageInfo0 != null && imageCount > 1) {
                    imageInfo1 = item.mImageInfoList.get(1);
                }

                ImageInfo imageInfo2 = null;
                if (imageInfo1 != null && imageCount > 2) {
                    imageInfo2 = item.mImageInfoList.get(2);
                }

                FeedHelper.bindItemImage(image0, imageInfo0);
                FeedHelper.bindItemImage(image1, imageInfo1);
                FeedHelper.bindItemImage(image2, imageInfo2);

                if (!mFlingFlag.get()) {
                    tryLoadImage();
                    image_pending = false;
                } else {
                    image_pending = true;
                }
            } else {
                UIUtils.setViewVisibility(image_layout, View.GONE);
            }
        } else if (mDisplayType == 0) {
            // Right image: the fling flag is read once before any binding work.
            boolean isFling = mFlingFlag.get();
            ViewGroup.LayoutParams ivParam = right_image.getLayoutParams();
            boolean loadImage4G = AppData.inst().getAbSettings().isLoadImage4G();
            NetworkUtils.NetworkType networkType = mNetworkMonitor.getNetworkType();
            // The image count label is skipped on 4G when the 4G image setting is on, the same
            // exemption getImagePolicy gives.
            boolean loadImage4GFlag = loadImage4G && networkType == NetworkUtils.NetworkType.MOBILE_4G;
            // Pads use fixed item dimensions; phones use the holder's computed image size.
            if (ViewUtils.isPad(mContext)) {
                ivParam.width = DimensionContant.item_image_width;
                ivParam.height = DimensionContant.item_image_height;
            } else {
                ivParam.width = mImageWidth;
                ivParam.height = mImageHeight;
            }
            FeedCellStyleConfig.updateRightImage(mContext, right_image);
            right_image.setLayoutParams(ivParam);
            ImageInfo image = item.mMiddleImage;
            // A null middle image falls back to the first list image, which covers the case where
            // getImagePolicy downgraded a list to the middle flag.
            if (image == null && item.mImageInfoList != null && !item.mImageInfoList.isEmpty()) {
                image = item.mImageInfoList.get(0);
            }
            // Videos always show the duration label: live videos show the live tip, zero-length
            // videos an empty label with the short minimum width.
            if (item.hasVideo()) {
                UIUtils.setViewVisibility(right_video_duration, View.VISIBLE);
                if (!item.isLiveVideo()) {
                    right_video_duration.setmDrawableLeft(mRes.getDrawable(R.drawable.palyicon_video_textpage), false);
                    if (item.mVideoDuration > 0) {
                        right_video_duration.setText(FeedHelper.secondsToTimer(item.mVideoDuration), true);
                    } else {
                        right_video_duration.setText("", false);
                        right_video_duration.setMinWidth(DimensionContant.video_time_width_short, true);
                    }
                } else {
                    right_video_duration.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                    right_video_duration.setText(mContext.getString(R.string.live_video_tip), true);
                }
            } else if (item.mGallaryImageCount > 1
                    && mNetworkMonitor != null && !mNetworkMonitor.isWifiOn() && !loadImage4GFlag) {
                // Non-video galleries with more than one image show an image count on mobile
                // networks, using the image_count_str format.
                UIUtils.setViewVisibility(right_video_duration, View.VISIBLE);
                right_video_duration.setmDrawableLeft(null, false);
                String picStr = mRes.getString(R.string.image_count_str, item.mGallaryImageCount);
                right_video_duration.setText(picStr, true);
            } else {
                UIUtils.setViewVisibility(right_video_duration, View.GONE);
            }

            // A missing image hides the view, but the load below still runs and finds nothing to
            // load for it.
            if (image != null) {
                FeedHelper.bindItemImage(right_image, image);
                UIUtils.setViewVisibility(right_image, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(right_image, View.GONE);
            }
            if (!isFling) {
                tryLoadImage();
                image_pending = false;
            } else {
                image_pending = true;
            }
        } else if (mDisplayType == 2) {
            // Large image: the fling flag and the ad test are read once for the sizing and loading
            // below.
            boolean isFling = mFlingFlag.get();
            boolean hasAdId = mCellRef.adId > 0;
            inflateLargeImageLayout();
            large_image_layout.setVisibility(View.VISIBLE);
            large_image_layout.setClickable(false);
            // -1 means no cover height was computed; it is replaced after the switch by the height
            // for mLargeWidth.
            int realCoverHeight = -1;
            if (mCellRef.isListPlay()) {
                // Card items do not attach the play handler, so taps inside cards go through the
                // card.
                if (!mCellRef.isCardItem) {
                    large_image_layout.setOnClickListener(mPlayVideoListener);
                }
                // Video style 2 is the plain play-button layout, styles 3, 4 and 6 to 9 the cover
                // layout, and 5 the multi-comment cover; other styles only mark the video shown.
                switch (mCellRef.videoStyle) {
                    case 2:
                        UIUtils.setViewVisibility(large_image_video_play, View.VISIBLE);
                        if (mCellRef.article != null && mCellRef.article.mBaseBtnAd != null && mCellRef.article.mBaseBtnAd instanceof ButtonAd) {
                            // A button ad with ui type 0 binds the large button ad; other ui types
                            // show the gray area and hide the button ad.
                            if (((ButtonAd) mCellRef.article.mBaseBtnAd).mUiType == 0) {
                                large_button_ad.bindData(mCellRef);
                            } else {
                                UIUtils.setViewVisibility(large_image_video_gray_area, View.VISIBLE);
                                UIUtils.setViewVisibility(large_button_ad, View.GONE);
                            }
                        }
                        large_image_video_gray_area.bindData(mCellRef);
                        if (!mCellRef.isCardItem) {
                            large_image_video_play.setOnClickListener(mPlayVideoListener);
                        }
                        // A zero duration leaves the time label as it was.
                        if (item.mVideoDuration > 0) {
                            UIUtils.setViewVisibility(large_video_time, View.VISIBLE);
                            large_video_time.setText(FeedHelper.secondsToTimer(item.mVideoDuration), false);
                            large_video_time.setmDrawableLeft(null, true);
                        }
                        if (item.isLiveVideo()) {
                            large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                            large_video_time.setText(mContext.getString(R.string.live_video_tip), true);
                            large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                        } else {
                            if (UIUtils.isViewVisible(large_video_time)) {
                                large_video_time.setmDrawableLeft(null, true);
                            }
                            large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                        }
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        inflateVideoCoverLayout();
                        UIUtils.setViewVisibility(mVideoCoverLayout, View.VISIBLE);
                        // setTxtAndAdjustVisible hides the cover title when the text is empty.
                        UIUtils.setTxtAndAdjustVisible(mCoverTitle, item.mTitle);
                        // 设置标题字体大小以及颜色
                        if (mLargeImageInfoStyle == 5 ||
                                mLargeImageInfoStyle == 4) {
                            mCoverTitle.setTextSize(16f);
                            mCoverTitle.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi10, mIsNightMode));
                        } else if (mLargeImageInfoStyle == 6) {
                            mCoverTitle.setTextSize(15f);
                            mCoverTitle.setLineSpacing(UIUtils.dip2Px(mContext, 6f), 1f);
                        }

                        //时长与广告信息
                        if (mLargeImageInfoStyle == 1 || mLargeImageInfoStyle == 4
                                || mLargeImageInfoStyle == 5) {
                            // Info styles 1, 4 and 5 show the duration, hidden for 0, and bind the
                            // cover button ad; other styles hide both the cover source and
                            // duration.
                            String durationStr = FeedHelper.secondsToTimer(item.mVideoDuration);

                            if (item.mVideoDuration == 0) {
                                mCoverDuration.setVisibility(View.GONE);
                            } else {
                                mCoverDuration.setVisibility(View.VISIBLE);
                                mCoverDuration.setText(durationStr, true);
                            }
                            mCoverButtonAd.bindData(mCellRef);
                        } else {
                            UIUtils.setViewVisibility(mCoverSource, View.GONE);
                            UIUtils.setViewVisibility(mCoverDuration, View.GONE);
                        }

                        if (mLargeImageInfoStyle == 6) {
                            // Style 6 adds its own source row on the cover with duration, play and
                            // comment counts, and the source name.
                            inflateSwitchCoverSourceLayout();
                            mSwitchSourceCoverLayout.setVisibility(View.VISIBLE);

                            String durationStr = FeedHelper.secondsToTimer(item.mVideoDuration);

                            if (item.mVideoDuration == 0) {
                                mSwitchSourceCoverVideoDuration.setVisibility(View.GONE);
                            } else {
                                mSwitchSourceCoverVideoDuration.setVisibility(View.VISIBLE);
                                mSwitchSourceCoverVideoDuration.setText(durationStr);
                            }
                            //播放数和评论的优化显示
                            String watchCountStr = ViewUtils.getDisplayCount(item.mVideoWatchCount);
                            String watchCountPrefixStr = mContext.getString(R.string.video_play_prefix);
                            String commentCountStr = ViewUtils.getDisplayCount(item.mCommentCount);
                            String commentCountPrefixStr = mContext.getString(R.string.comment_prefix);
                            // The counts are joined as watch count plus prefix, two spaces,
                            // comment count plus prefix.
                            mSwitchSourceCoverCommentCount.setText(watchCountStr + watchCountPrefixStr + "  " + commentCountStr + commentCountPrefixStr);
                            UIUtils.setTxtAndAdjustVisible(mSwitchSourceCoverSource, item.mSource);
                        }
                        // 设置背景为透明
                        if (mListCtx.contextType() != 1) {
                            // Outside list context type 1 the cover is made transparent;
                            // recycleInfoLayout puts back the theme color.
                            mVideoCoverLayout.setBackgroundColor(0);
                        }
                        if (item.isLiveVideo()) {
                            //显示时长的地方显示直播中,播放按钮显示为直播样式
                            UIUtils.setViewVisibility(mCoverDuration, View.VISIBLE);
                            // Live videos show the live tip in the duration slot and the live play
                            // icon, overriding the duration set above.
                            mCoverDuration.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                            mCoverDuration.setText(mContext.getString(R.string.live_video_tip), true);
                            mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                        } else {
                            if (UIUtils.isViewVisible(mCoverDuration)) {
                                mCoverDuration.setmDrawableLeft(null, true);
                            }
                            mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                        }
                        if (!mCellRef.isCardItem) {
                            mCoverPlayIcon.setOnClickListener(mPlayVideoListener);
                        }
                        // Cover styles size the image from the full screen width instead of
                        // mLargeWidth.
                        realCoverHeight = FeedHelper.getArticleHeight(item.mLargeImage, UIUtils.getScreenWidth(mContext), hasAdId, mMaxLargeHeight);
                        // Ads show the spread icon on the source label; an empty label is made
                        // visible with empty text so the icon can show.
                        if (isAd) {
                            if (mLargeImageInfoStyle == 6) {
                                if (mSwitchSourceCoverSource.getVisibility() == View.GONE) {
                                    mSwitchSourceCoverSource.setVisibility(View.VISIBLE);
                                    mSwitchSourceCoverSource.setText("");
                                }
                                mSwitchSourceCoverSource.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.spread_video, mIsNightMode), 0, 0, 0);
                            } else {
                                if (mCoverSource.getVisibility() == View.GONE) {
                                    mCoverSource.setVisibility(View.VISIBLE);
                                    mCoverSource.setText("");
                                }
                                mCoverSource.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.spread_video, mIsNightMode), 0, 0, 0);
                            }
                        }
                        break;
                    // Style 5: the cover title is hidden because the multi-comment layout shows
                    // it, and the source label is visible only for ads.
                    case 5:
                        inflateVideoCoverLayout();
                        UIUtils.setViewVisibility(mVideoCoverLayout, View.VISIBLE);
                        // 设置背景为透明
                        if (mListCtx.contextType() != 1) {
                            mVideoCoverLayout.setBackgroundColor(0);
                        }
                        mCoverTitle.setVisibility(View.GONE);

                        String durationStr = FeedHelper.secondsToTimer(item.mVideoDuration);

                        if (item.mVideoDuration == 0) {
                            mCoverDuration.setVisibility(View.GONE);
                        } else {
                            mCoverDuration.setVisibility(View.VISIBLE);
                            mCoverDuration.setText(durationStr, true);
                        }
                        mCoverButtonAd.bindData(mCellRef);
                        if (item.isLiveVideo()) {
                            //显示时长的地方显示直播中,播放按钮显示为直播样式
                            UIUtils.setViewVisibility(mCoverDuration, View.VISIBLE);
                            mCoverDuration.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                            mCoverDuration.setText(mContext.getString(R.string.live_video_tip), true);
                            mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                        } else {
                            if (UIUtils.isViewVisible(mCoverDuration)) {
                                mCoverDuration.setmDrawableLeft(null, true);
                            }
                            mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                        }
                        realCoverHeight = FeedHelper.getArticleHeight(item.mLargeImage, UIUtils.getScreenWidth(mContext), hasAdId, mMaxLargeHeight);
                        if (isAd) {
                            mCoverSource.setVisibility(View.VISIBLE);
                            mCoverSource.setText("");
                            mCoverSource.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.spread_video, mIsNightMode), 0, 0, 0);
                        } else {
                            mCoverSource.setVisibility(View.GONE);
                        }
                        break;
                }
                // Set for every list-play cell, including video styles that match no case above.
                mShowVideo = true;
            } else {
                // Non-list-play cells show duration and play icon only when the article has video.
                if (item.hasVideo()) {
                    UIUtils.setViewVisibility(large_video_time, View.VISIBLE);
                    if (item.mVideoDuration > 0) {
                        large_video_time.setText(FeedHelper.secondsToTimer(item.mVideoDuration), true);
                    } else {
                        large_video_time.setText("", false);
                        large_video_time.setMinWidth(DimensionContant.video_time_width_short, true);
                    }
                    large_button_ad.bindData(mCellRef);
                    if (item.isLiveVideo()) {
                        large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                        large_video_time.setText(mContext.getString(R.string.live_video_tip), true);
                        large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                    } else {
                        if (UIUtils.isViewVisible(large_video_time)) {
                            large_video_time.setmDrawableLeft(null, true);
                        }
                        large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                    }

                }

            }
            // Example: a non-list-play cell keeps -1 here and gets its height from mLargeWidth,
            // the same width used when the display type was chosen.
            if (realCoverHeight < 0) {
                realCoverHeight = FeedHelper.getArticleHeight(item.mLargeImage, mLargeWidth, hasAdId, mMaxLargeHeight);
            }
            // The image, the video container and a visible cover all get the same height, so a
            // video played into the container lines up with the image.
            UIUtils.updateLayout(large_image, -3, realCoverHeight);
            UIUtils.updateLayout(related_video_container, -3, realCoverHeight);
            if (mVideoCoverLayout != null && mVideoCoverLayout.getVisibility() == View.VISIBLE) {
                UIUtils.updateLayout(mVideoCoverLayout, -3, realCoverHeight);
            }

            if (mShowVideo) {
                // A video already playing this item is reattached to the rebound row.
                tryResumeVideo();
                // When this cell was the last played in its category, style 9 shows its switch
                // info row again and collapses the others.
                if (StringUtils.equal(mAppData.getLastVideoPlayKey(mCellRef.category), mCellRef.key)
                        && videoStyle == 9) {
                    UIUtils.setViewVisibility(mSwitchInfoLayout, View.VISIBLE);
                    bindComment();
                    divider.setVisibility(View.GONE);
                    closeOtherSwithInfo(root);
                }
            }
            ImageInfo coverInfo = item.mLargeImage;
            FeedHelper.bindItemImage(large_image, coverInfo);

            // New video styles and style 5 run edge to edge; recycleInfoLayout restores the
            // margins.
            if (mCellRef.isNewVideoStyle() || videoStyle == 5) {
                @SuppressWarnings("ConstantConditions")
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) large_image_layout.getLayoutParams();
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                lp.topMargin = 0;
            }
            if (!isFling) {
                tryLoadImage();
                image_pending = false;
            } else {
                image_pending = true;
            }
        }
    }

    /**
     * Loads the images prepared by bindImage for the current type, then posts a video preload
     * request for the cell. Display type 3 loads no images.
     */
    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38321, new Class[0], Void.TYPE);
            return;
        }
        // display types: 4 grid, 1 three images, 0 right image, 2 large image
        if (mDisplayType == 4) {
            // The grid loads its own images.
            mGridImageLayout.loadImage();
        } else if (mDisplayType == 1) {
            // Only a visible three-image layout is loaded.
            if (image_layout != null && image_layout.getVisibility() == View.VISIBLE && image_list != null) {
                for (int i = 0; i < 3; i++) {
                    // FeedHelper.getInfo returns the ImageInfo waiting on the view; after binding,
                    // the tag is cleared so a second call does not reload the image.
                    ImageInfo info = FeedHelper.getInfo(image_list[i]);
                    if (info != null) {
                        ImageUtils.bindImage(image_list[i], info);
                        image_list[i].setTag(R.id.tag_image_info, null);
                    }
                }
            }
        } else if (mDisplayType == 0) {
            ImageInfo info = FeedHelper.getInfo(right_image);
            if (info != null) {
                ImageUtils.bindImage(right_image, info);
                right_image.setTag(R.id.tag_image_info, null);
            }
        } else if (mDisplayType == 2) {
            ImageInfo info = FeedHelper.getInfo(large_image);
            if (info != null) {
                // New video styles show the top shadow only once a cover image is actually loaded;
                // recycleImage hides it.
                if (mCellRef.isNewVideoStyle()) {
                    UIUtils.setViewVisibility(mCoverTopShadow, View.VISIBLE);
                }

                ImageUtils.bindImage(large_image, info);
                large_image.setTag(R.id.tag_image_info, null);
            }
        }

        if (root != null) {
            // Posted to the row so the preload runs after the current frame instead of during
            // binding.
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38362, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38362, new Class[0], Void.TYPE);
                        return;
                    }
                    VideoDependManager.getInstance().tryPreLoadVideoInCell(mCellRef);
                }
            });
        }
    }

    /**
     * Resets the image views of the current type; the grid of type 4 is recycled in
     * recycleInfoLayout instead.
     */
    private void recycleImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38322, new Class[0], Void.TYPE);
            return;
        }
        if (mDisplayType == 1) {
            // Style 1 resets its images, then hides the three-image layout.
            if (image_layout != null && image_layout.getVisibility() == View.VISIBLE && image_list != null) {
                for (int i = 0; i < 3; i++) {
                    FeedHelper.resetImageView(image_list[i]);
                }
            }
            UIUtils.setViewVisibility(image_layout, View.GONE);
        } else if (mDisplayType == 0) {
            // Only the picture is reset; the right layout itself is hidden by recycleInfoLayout.
            FeedHelper.resetImageView(right_image);
        } else if (mDisplayType == 2) {
            if (isNewVideoStyle) {
                UIUtils.setViewVisibility(mCoverTopShadow, View.GONE);
                UIUtils.setViewVisibility(mCoverBottomShadow, View.GONE);
            }
            FeedHelper.resetImageView(large_image);
            // The gray area shown for some button ads is hidden whatever style bound it.
            UIUtils.setViewVisibility(large_image_video_gray_area, View.GONE);
        }
    }

    /**
     * Fills the info layout chosen by mLargeImageInfoStyle under the large image: 0 standard info
     * row, 1 digg row, 2 row without digg, 3 multi comments, 4 and 5 author rows, 6 switch row.
     */
    private void bindLargeImageInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38323, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38323, new Class[0], Void.TYPE);
            return;
        }
        InfoLayout.InfoModel infoModel;
        // Style 0 binds the same fields as the other types into the standard or new info row.
        if (mLargeImageInfoStyle == 0) {
            infoModel = InfoLayout.InfoModel.obtain();

            bindPopicon(infoModel);
            bindTime(infoModel);
            bindLabelOrSourceIcon(infoModel);
            bindCommentCount(infoModel);
            bindSource(infoModel);
            bindRecommendReason(infoModel);
            bindDiggCount(infoModel);

            if (mIsNewInfoLayout) {
                showNewInfoLayout(infoModel);
                UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14.0f), 0, -3);
            } else {
                infoViewGroup.setVisibility(View.VISIBLE);
                infoViewGroup.bindView(infoModel);
                infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
            }

            // The top margin is set on infoViewGroup even when the new info row replaced it.
            ViewGroup.MarginLayoutParams relativeParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    relativeParams.topMargin = (int) UIUtils.dip2Px(mContext, 5.0f);
                } else {
                    relativeParams.topMargin = (int) UIUtils.dip2Px(mContext, 6.0f);
                }

            } else {
                relativeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
            }
        } else if (mLargeImageInfoStyle == 1) {
            // Style 1: counts, selection and click handling come straight from the item, and all
            // four controls share mCoverCommentActionsListener.
            inflateDiggInfoLayout();
            digg_info_layout.setVisibility(View.VISIBLE);
            mDigg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            mBury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            LabelUtils.setCount(this.mCoverCommentsCount, item.mCommentCount);
            mDigg.setSelected(item.mUserDigg);
            mBury.setSelected(item.mUserBury);
            mDigg.setOnClickListener(mCoverCommentActionsListener);
            mBury.setOnClickListener(mCoverCommentActionsListener);
            mCoverCommentsCount.setOnClickListener(mCoverCommentActionsListener);
            mCoverCommentsRepost.setOnClickListener(mCoverCommentActionsListener);
        } else if (mLargeImageInfoStyle == 4) {
            // Style 4: author name without a head image, with digg and bury visible, the watch
            // count hidden and the repost icon on the action button.
            inflateAuthorVideoInfoLayout();
            mAuthorVideoInfoLayout.setVisibility(View.VISIBLE);
            PgcUser pgcUser = item.mPgcUser;
            if (pgcUser != null) {
                // The head image stays hidden in this style even when the PGC user has an avatar.
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, pgcUser.name);
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(
                            ThemeR.getColorStateList(mContext, R.color.ssxinzi2_selector,
                                    mIsNightMode));
                }
            } else {
                // Without a PGC user the item source stands in for the author name.
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, item.mSource);
            }

            //隐藏播放数
            UIUtils.setViewVisibility(mAuthorVideoDigg, View.VISIBLE);
            UIUtils.setViewVisibility(mAuthorVideoBury, View.VISIBLE);
            UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.GONE);
            mAuthorVideoDigg.setSelected(item.mUserDigg);
            mAuthorVideoBury.setSelected(item.mUserBury);
            LabelUtils.setCount(mAuthorVideoComment, item.mCommentCount);

            UIUtils.setViewVisibility(this.mAuthorVideoDivider, View.VISIBLE);
            mAuthorVideoAction.setImageResource(ThemeR.getId(R.drawable.video_cover_comm_repost, mIsNightMode));

            // Action padding is a fraction of the screen so it scales with the device.
            int padding = UIUtils.getRatioOfScreen(mContext, 0.0375f);
            mAuthorVideoAction.setPadding(padding, 0, padding, 0);
            UIUtils.updateLayoutMargin(mAuthorVideoAction, 0, -3, -3, -3);
            // Digg, bury, comment and action share the cover handler, which tells style 4 from
            // style 5 by mLargeImageInfoStyle.
            mAuthorVideoDigg.setOnClickListener(mCoverCommentActionsListener);
            mAuthorVideoBury.setOnClickListener(mCoverCommentActionsListener);
            mAuthorVideoComment.setOnClickListener(mCoverCommentActionsListener);
            mAuthorVideoAction.setOnClickListener(mCoverCommentActionsListener);

            // Head and name open the author through mPgcUserClickListener.
            mAuthorAvatarWrapper.setOnClickListener(mPgcUserClickListener);
            mAuthorVideoName.setOnClickListener(mPgcUserClickListener);

            // Style 4 uses the thick 11dp divider without horizontal margins; recycleInfoLayout
            // restores the thin one.
            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 11));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
            divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
            int padingTopBottom = (int) UIUtils.dip2Px(mContext, 0.5f);
            divider.setPadding(0, padingTopBottom, 0, padingTopBottom);

        } else if (mLargeImageInfoStyle == 5) {
            // Style 5: author head when an avatar url exists, optional watch count, no digg or
            // bury, and the more icon on the action button.
            inflateAuthorVideoInfoLayout();
            mAuthorVideoInfoLayout.setVisibility(View.VISIBLE);
            PgcUser pgcUser = item.mPgcUser;
            if (pgcUser != null) {
                String avatarUrl = pgcUser.avatarUrl;
                if (!StringUtils.isEmpty(avatarUrl)) {
                    UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.VISIBLE);
                    mAuthorVideoAvatarLoader.bindAvatar(mAuthorVideoHeadImage, avatarUrl);
                } else {
                    UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                }
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, pgcUser.name);
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(
                            ThemeR.getColorStateList(mContext, R.color.ssxinzi1_selector,
                                    mIsNightMode));
                }
            } else {
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, item.mSource);
            }
            // A negative watch count or the setting turned off hides the count.
            boolean supportShowVideoWatchCount = item.mVideoWatchCount >= 0
                    && mAppData.isVideoCellShowPlayCountEnabled();
            if (supportShowVideoWatchCount) {
                UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.VISIBLE);
                // Counts above 9999 are shown in units of ten thousand with the *_wan strings; for
                // example 123456 gives 12, while 9999 is shown as 9999. Live videos use the live
                // variants.
                boolean wan = item.mVideoWatchCount > 9999;
                String watchCount = mContext.getString(
                        wan ? (item.isLiveVideo() ? R.string.video_live_watch_count_wan : R.string.video_watch_count_wan) : (item.isLiveVideo() ? R.string.video_live_watch_count : R.string.video_watch_count),
                        wan ? item.mVideoWatchCount / 10000 : item.mVideoWatchCount);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoWatchCount,
                        watchCount);
            } else {
                UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.GONE);

            }

            // Digg and bury are hidden in this style, so they get no listeners.
            UIUtils.setViewVisibility(mAuthorVideoDigg, View.GONE);
            UIUtils.setViewVisibility(mAuthorVideoBury, View.GONE);
            LabelUtils.setCount(mAuthorVideoComment, item.mCommentCount);
            UIUtils.setViewVisibility(this.mAuthorVideoDivider, View.GONE);
            mAuthorVideoAction.setImageResource(ThemeR.getId(R.drawable.more_video_selector, mIsNightMode));

            int paddingLeft = UIUtils.getRatioOfScreen(mContext, 0.015625f);
            int paddingRight = UIUtils.getRatioOfScreen(mContext, 0.046875f);
            mAuthorVideoAction.setPadding(paddingLeft, 0, paddingRight, 0);
            UIUtils.updateLayoutMargin(mAuthorVideoAction, (int) UIUtils.dip2Px(mContext, 3.0f), -3, -3, -3);
            mAuthorVideoComment.setOnClickListener(mCoverCommentActionsListener);
            mAuthorVideoAction.setOnClickListener(mCoverCommentActionsListener);

            mAuthorAvatarWrapper.setOnClickListener(mPgcUserClickListener);
            mAuthorVideoName.setOnClickListener(mPgcUserClickListener);
            // The watch count opens the item like a row tap.
            mAuthorVideoWatchCount.setOnClickListener(mItemListener);

            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 11));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
            divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
            int padingTopBottom = (int) UIUtils.dip2Px(mContext, 0.5f);
            divider.setPadding(0, padingTopBottom, 0, padingTopBottom);
        } else if (mLargeImageInfoStyle == 3) {
            // Style 3: title, counts and up to all listed comments under the video; the title is
            // disabled once the item has been read.
            inflateMultiCommentsVideoDiggInfoLayout();
            mVideoMultiCommentsDiggInfoHolder.root.setVisibility(View.VISIBLE);
            UIUtils.setTxtAndAdjustVisible(mVideoMultiCommentsDiggInfoHolder.title, item.mTitle);
            mVideoMultiCommentsDiggInfoHolder.title.setEnabled(item.mReadTimestamp <= 0);
            mVideoMultiCommentsDiggInfoHolder.digg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            mVideoMultiCommentsDiggInfoHolder.bury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            LabelUtils.setCount(mVideoMultiCommentsDiggInfoHolder.commentCount, item.mCommentCount);
            mVideoMultiCommentsDiggInfoHolder.digg.setSelected(item.mUserDigg);
            mVideoMultiCommentsDiggInfoHolder.bury.setSelected(item.mUserBury);
            mVideoMultiCommentsDiggInfoHolder.digg.setOnClickListener(mCoverCommentActionsListener);
            mVideoMultiCommentsDiggInfoHolder.bury.setOnClickListener(mCoverCommentActionsListener);
            mVideoMultiCommentsDiggInfoHolder.commentCountWrapper.setOnClickListener(mCoverCommentActionsListener);
            mVideoMultiCommentsDiggInfoHolder.more.setOnClickListener(mCoverCommentActionsListener);

            // The comment area shows only when the item has comments; comments with empty content
            // are skipped.
            if (item.mCommentList != null && item.mCommentList.size() > 0) {
                mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.setVisibility(View.VISIBLE);
                mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.setOnClickListener(mCoverCommentActionsListener);
                TextView textView;
                for (CommentItem commentItem : item.mCommentList) {
                    if (commentItem != null && !StringUtils.isEmpty(commentItem.mContent)) {
                        // Each comment gets a fresh text view from
                        // VideoMultiCommentsDiggInfoHolder and is tracked in videoCommentItems so
                        // recycling can remove it.
                        textView = VideoMultiCommentsDiggInfoHolder.obtianVideoCommentLayout(mContext);
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        // A non-empty user name is prefixed as name, colon and two spaces, and
                        // colored by a span.
                        if (!StringUtils.isEmpty(commentItem.mUserName)) {
                            String userName = commentItem.mUserName + ":  ";
                            sb.append(userName);
                            // The name span is created on first use and reused for all later
                            // comments.
                            if (sVideoCommentNameSpan == null) {
                                sVideoCommentNameSpan = new ForegroundColorSpan(
                                        ThemeR.getColor(mContext, R.color.ssxinzi5, mIsNightMode));
                            }
                            sb.setSpan(sVideoCommentNameSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        sb.append(commentItem.mContent);
                        textView.setText(sb);
                        mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.addView(textView);
                        mVideoMultiCommentsDiggInfoHolder.videoCommentItems.add(textView);
                    }
                }
            } else {
                mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.setVisibility(View.GONE);
            }
            // Cells that hide their bottom divider also hide this layout's divider space and line.
            if (mCellRef.hideBottomDivider) {
                mVideoMultiCommentsDiggInfoHolder.dividerSpace.setVisibility(View.GONE);
                mVideoMultiCommentsDiggInfoHolder.dividerLine.setVisibility(View.GONE);
            }
        } else if (mLargeImageInfoStyle == 2) {
            // Style 2: source, duration and comment count with comment and repost buttons; the
            // cover's own source and duration labels are hidden to avoid showing them twice.
            inflateNoDiggInfoLayout();
            no_digg_info_layout.setVisibility(View.VISIBLE);
            video_source_in_no_digg.setText(item.mSource);
            video_duration_in_no_digg.setText(FeedHelper.secondsToTimer(item.mVideoDuration));
            UIUtils.setViewVisibility(mCoverSource, View.GONE);
            UIUtils.setViewVisibility(mCoverDuration, View.GONE);
            LabelUtils.setCount(video_comment_in_no_digg, item.mCommentCount);
            video_comment_in_no_digg.setOnClickListener(mCoverCommentActionsListener);
            video_repost_in_no_digg.setOnClickListener(mCoverCommentActionsListener);

        } else if (mLargeImageInfoStyle == 6) {
            // Style 6: author head and name, digg, bury, comment and repost, all prepared while
            // the switch row itself stays hidden until play.
            inflateSwitchInfos();
            PgcUser pgcUser = item.mPgcUser;
            // A PGC user makes the head area clickable; without one the source name is shown and
            // the head area has no click handler.
            if (pgcUser != null) {
                String avatarUrl = pgcUser.avatarUrl;
                if (!StringUtils.isEmpty(avatarUrl)) {
                    UIUtils.setViewVisibility(mSwitchHead, View.VISIBLE);
                    mAuthorVideoAvatarLoader.bindAvatar(mSwitchHead, avatarUrl);
                } else {
                    UIUtils.setViewVisibility(mSwitchHead, View.GONE);
                }
                UIUtils.setTxtAndAdjustVisible(mSwitchName, pgcUser.name);
                mSwitchHeadLayout.setOnClickListener(mPgcUserClickListener);
            } else {
                UIUtils.setViewVisibility(mSwitchHead, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mSwitchName, item.mSource);
                mSwitchHeadLayout.setOnClickListener(null);
            }

            mSwitchDigg.setSelected(item.mUserDigg);
            mSwitchBury.setSelected(item.mUserBury);

            mSwitchDigg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            mSwitchBury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            mSwitchCommentCount.setText(ViewUtils.getDisplayCount(item.mCommentCount), true);

            mSwitchDigg.setOnClickListener(mCoverCommentActionsListener);
            mSwitchBury.setOnClickListener(mCoverCommentActionsListener);
            mSwitchCommentCount.setOnClickListener(mCoverCommentActionsListener);
            mSwitchRepost.setOnClickListener(mCoverCommentActionsListener);

            // Hidden here; mPlayVideoListener or bindImage reveals it once this cell is playing or
            // was the last played.
            mSwitchInfoLayout.setVisibility(View.GONE);
            // Collapsed rows use a 2dp divider without horizontal margins, the same one
            // closeOtherSwithInfo restores.
            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 2));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, mIsNightMode));
        }
    }

    /**
     * Gives every inflated digg and bury layout the shared animation view; bury layouts also get
     * the down-vote drawables for the current night mode.
     */
    private void setDiggAnimationView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38324, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38324, new Class[0], void.class);
            return;
        }
        // Each layout is optional, so only those already inflated are updated; bindTitleAndInfo
        // calls this again after binding because binding may inflate more.
        if (mVideoMultiCommentsDiggInfoHolder != null && mVideoMultiCommentsDiggInfoHolder.digg != null) {
            mVideoMultiCommentsDiggInfoHolder.digg.setDiggAnimationView(mDiggAnimationView);
        }
        if (mVideoMultiCommentsDiggInfoHolder != null && mVideoMultiCommentsDiggInfoHolder.bury != null) {
            mVideoMultiCommentsDiggInfoHolder.bury.setDiggAnimationView(mDiggAnimationView);
            mVideoMultiCommentsDiggInfoHolder.bury.setResource(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, mAppData.isNightModeToggled());
        }
        if (mDigg != null) {
            mDigg.setDiggAnimationView(mDiggAnimationView);
        }
        if (mBury != null) {
            mBury.setDiggAnimationView(mDiggAnimationView);
            mBury.setResource(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, mAppData.isNightModeToggled());
        }
        if (mAuthorVideoDigg != null) {
            mAuthorVideoDigg.setDiggAnimationView(mDiggAnimationView);
        }
        if (mAuthorVideoBury != null) {
            mAuthorVideoBury.setDiggAnimationView(mDiggAnimationView);
            mAuthorVideoBury.setResource(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, mAppData.isNightModeToggled());
        }
        if (mSwitchDigg != null) {
            mSwitchDigg.setDiggAnimationView(mDiggAnimationView);
        }
        if (mSwitchBury != null) {
            mSwitchBury.setDiggAnimationView(mDiggAnimationView);
            mSwitchBury.setResource(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, mAppData.isNightModeToggled());
        }
    }

    /**
     * Finds the row's views through the base class, then wires the animation view into any digg
     * layouts already present.
     */
    @Override
    public void findViews(BaseItemViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 38325,
                new Class[]{BaseItemViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 38325,
                    new Class[]{BaseItemViewHolder.class}, void.class);
            return;
        }
        super.findViews(holder);
        setDiggAnimationView();
    }

    /**
     * When the abstract block shows only a comment, the bottom margins of the image row and of a
     * visible info row are set to 0 so the comment sits right under them.
     */
    private void adjustAbstractCommentLayoutMargins() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38326, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38326, new Class[0], void.class);
            return;
        }
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() != View.GONE) {
            if (item_abstract.getVisibility() == View.GONE && comment_content.getVisibility() == View.VISIBLE) {
                if (image_right_layout != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image_right_layout.getLayoutParams();
                    params.bottomMargin = 0;
                    image_right_layout.setLayoutParams(params);
                }
                if (infoViewGroup.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                    params.bottomMargin = 0;
                    infoViewGroup.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Restores those margins with the spacing settings before hiding the abstract block, then
     * hides the single-line comment slot.
     */
    private void recycleAbstractCommentLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38327, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38327, new Class[0], void.class);
            return;
        }
        // The margin test must run before hiding, since it depends on abstract_comment_layout
        // still being visible.
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() != View.GONE) {
            if (item_abstract.getVisibility() == View.GONE && comment_content.getVisibility() == View.VISIBLE) {
                if (image_right_layout != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image_right_layout.getLayoutParams();
                    // Image row bottom margin returns to 8dp, 10dp or the item margin, and the
                    // info row's to 6dp, 7dp or the info margin dimension.
                    if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                        if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                            params.bottomMargin = (int) UIUtils.dip2Px(mContext, 8);
                        } else {
                            params.bottomMargin = (int) UIUtils.dip2Px(mContext, 10);
                        }
                    } else {
                        params.bottomMargin = mRes.getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                    }
                    image_right_layout.setLayoutParams(params);
                }
                if (infoViewGroup.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                    if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                        if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                            params.bottomMargin = (int) UIUtils.dip2Px(mContext, 6);
                        } else {
                            params.bottomMargin = (int) UIUtils.dip2Px(mContext, 7);
                        }
                    } else {
                        params.bottomMargin = mRes.getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                    }
                    infoViewGroup.setLayoutParams(params);
                }
            }
            abstract_comment_layout.setVisibility(View.GONE);
            comment_content.setOnClickListener(null);
        }
        if (right_comment_content != null && right_comment_content.getVisibility() == View.VISIBLE) {
            right_comment_content.setVisibility(View.GONE);
        }
    }

    // ----------------like----------------------

    private void bindLike() {
        // Shows the entity row for entity styles 1 and 2; galleries and large images with a
        // special info style never show it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38328, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38328, new Class[0], void.class);
            return;
        }
        if (item.mEntityStyle <= 0 || item.mEntityStyle > 2
                || mDisplayType == 4
                || (mDisplayType == 2 && mLargeImageInfoStyle != 0)) {
            return;
        }
        inflateEntityLayout();
        mEntityLayout.setVisibility(View.VISIBLE);
        // Style 1 shows only an arrow; style 2 shows a follow button with its state.
        switch (item.mEntityStyle) {
            case 1:
                mEntityDivider.setVisibility(View.GONE);
                mEntityLike.setVisibility(View.GONE);
                mEntityArrow.setVisibility(View.VISIBLE);
                break;
            case 2:
                mEntityDivider.setVisibility(View.VISIBLE);
                mEntityLike.setVisibility(View.VISIBLE);
                mEntityArrow.setVisibility(View.GONE);
                boolean followed = item.mEntityFollowed > 0;
                mEntityLike.setSelected(followed);
                mEntityLike.setText(followed ? R.string.label_entry_followed : R.string.label_entry_follow);
                mEntityLike.setOnClickListener(mLikeOnClickListener);
                break;
        }
        // The show event is sent once per cell, tracked through the list context's action state 1.
        if (!mListCtx.hasSendAction(1, mCellRef)) {
            MobClickCombiner.onEvent(mContext, "like", "list_show", item.mGroupId, 0L, getLikeExtraJson());
            mListCtx.setSendActionState(1, mCellRef, true);
        }
        // The entity text is built with its highlight marks colored ssxinzi5.
        CharSequence ss = getSpanedString4Marks(mContext, item.mEntityText, item.mEntityMarks, R.color.ssxinzi5, mAppData.isNightModeToggled());
        mEntityDesc.setText(ss);
        mEntityLayout.setOnClickListener(mEntityLayoutOnClickListener);
    }

    /**
     * The entity row sits below the row's last block, so the bottom margin of the first visible
     * block in the order abstract or comment, info row, right image with its info row is set to 0.
     */
    void adjustLikeParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38329, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38329, new Class[0], void.class);
            return;
        }
        if (mEntityLayout == null || mEntityLayout.getVisibility() == View.GONE) {
            return;
        }
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(abstract_comment_layout, -3, -3, -3, 0);
        } else if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(infoViewGroup, -3, -3, -3, 0);
        } else if (image_right_layout != null && image_right_layout.getVisibility() == View.VISIBLE
                && rightInfoViewGroup != null && rightInfoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(image_right_layout, -3, -3, -3, 0);
        }
    }

    /**
     * Restores the bottom margin removed by adjustLikeParams, checking the blocks in the same
     * order.
     */
    private void recycleLikeParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38330, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38330, new Class[0], void.class);
            return;
        }
        // Must run while the entity row is still visible, which is why onMovedToRecycle calls it
        // before recycleLike hides the row.
        if (mEntityLayout == null || mEntityLayout.getVisibility() == View.GONE) {
            return;
        }
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(abstract_comment_layout, -3, -3, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin));
        } else if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(infoViewGroup, -3, -3, -3, mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
        } else if (image_right_layout != null && image_right_layout.getVisibility() == View.VISIBLE
                && rightInfoViewGroup != null && rightInfoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(image_right_layout, -3, -3, -3, mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
        }
    }

    /**
     * Drops the entity listeners and hides the row, only when it is currently shown.
     */
    private void recycleLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38331, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38331, new Class[0], void.class);
            return;
        }
        if (mEntityLayout == null || mEntityLayout.getVisibility() == View.GONE) {
            return;
        }
        mEntityLayout.setOnClickListener(null);
        mEntityLike.setOnClickListener(null);
        mEntityLayout.setVisibility(View.GONE);
    }
    // ----------------like----------------------

    @Override
    public void bindLabel(InfoLayout.InfoModel infoModel) {
        // Adds a label to the info model: a collected label for repinned items, otherwise the base
        // label, then recommend or hot.
        if (PatchProxy.isSupport(new Object[]{infoModel}, this, changeQuickRedirect, false, 38332,
                new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{infoModel}, this, changeQuickRedirect, false, 38332,
                    new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }

        // Favorites screens show no label at all.
        if (mContext instanceof IFavoriteActivity) return;
        String label = null;
        int style = 0;
        // A repinned item shows the collected label with style 12 and skips the base label.
        if (item != null && item.mUserRepin) {
            label = mContext.getResources().getString(R.string.collected_article);// 显示"已收藏"
            style = 12;
        } else {
            super.bindLabel(infoModel);
            // If the base class already set a label with bit 0x20, it is kept as is.
            if ((infoModel.displayFlag & 0x20) > 0) {
                return;
            }
            if (!showAltMark())
                return;

            // Recommend wins over hot, using label styles 11 and 10.
            if (mCellRef.isRecommend()) {
                label = mContext.getResources().getString(R.string.recommend_article);//显示"推荐"
                style = 11;
            } else if (mCellRef.isHot()) {
                label = mContext.getResources().getString(R.string.hot_article);//显示"热"
                style = 10;
            }
        }
        // An empty label string leaves the model unchanged.
        if (!StringUtils.isEmpty(label)) {
            infoModel.displayFlag |= 0x20;
            infoModel.labelStr = label;
            infoModel.labelStyle = style;
        }

    }

    /**
     * Shows the abstract under the title when settings or the cell allow it; galleries, new video
     * styles and style 5 never show it.
     */
    private void bindAbstract() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38333, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38333, new Class[0], void.class);
            return;
        }

        if (item == null || !showAbstract() || mDisplayType == 4
                || mCellRef.isNewVideoStyle() || mCellRef.videoStyle == 5) {
            UIUtils.setViewVisibility(item_abstract, View.GONE);
            return;
        }

        // abstract marks without title marks force the abstract to show
        boolean noNightAbstract = (mCellRef.titleMarks == null || mCellRef.titleMarks.length == 0)
                && (mCellRef.abstractMarks != null && mCellRef.abstractMarks.length > 0);

        String abs;
        // The text is shown when the global setting is on, when only abstract marks exist, or when
        // the cell's flag asks for it; otherwise the abstract view is hidden.
        if (mAppData.getShowAbstract() || noNightAbstract || mCellRef.showAbstractFlag()
                ) {
            abs = item.mAbstract;
        } else {
            abs = null;
        }

        if (!StringUtils.isEmpty(abs)) {
            inflateAbstractComments();
            abstract_comment_layout.setVisibility(View.VISIBLE);
            item_abstract.setText(getSpanedString4Marks(mContext, abs, mCellRef.abstractMarks, mAppData.isNightModeToggled()));
            // Disabled once read, as the title is.
            item_abstract.setEnabled(item.mReadTimestamp <= 0);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) abstract_comment_layout.getLayoutParams();
            // With the new info layout and any type except right image, the block gets a 14dp top
            // margin and no bottom margin; otherwise 14dp at the bottom only.
            if(mIsNewInfoLayout){
                if(mDisplayType != 0) {
                    params.setMargins(params.leftMargin, (int) UIUtils.dip2Px(mContext, 14), params.rightMargin, 0);
                }else {
                    params.setMargins(params.leftMargin, 0, params.rightMargin, (int) UIUtils.dip2Px(mContext, 14));
                }
            }else {
                params.setMargins(params.leftMargin, 0, params.rightMargin, (int) UIUtils.dip2Px(mContext, 14));
            }


            UIUtils.setViewVisibility(item_abstract, View.VISIBLE);
        } else

        {
            UIUtils.setViewVisibility(item_abstract, View.GONE);
        }
    }

    /**
     * Shows a quoted comment under the row, or beside the picture when right_single is set.
     */
    void bindComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38334, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38334, new Class[0], void.class);
            return;
        }
        // Hidden when comments are off, in video style 5 or galleries, in style 9 while its switch
        // row is hidden, or while the entity row is visible.
        if (!showComment() ||
                videoStyle == 5 ||
                mDisplayType == 4 ||
                (videoStyle == 9
                        && (mSwitchInfoLayout == null || mSwitchInfoLayout.getVisibility() == View.GONE))
                || (mEntityLayout != null && mEntityLayout.getVisibility() == View.VISIBLE)) {
            UIUtils.setViewVisibility(comment_content, View.GONE);
            return;
        }

        boolean isNightMode = mAppData.isNightModeToggled();

        // The first zz comment takes priority over the single comment; with neither, the comment
        // view is hidden.
        boolean zz = item.mZZCommentList != null && !item.mZZCommentList.isEmpty();
        boolean comment = item.mComment != null;
        CommentItem commentItem;
        if (!zz && !comment) {
            UIUtils.setViewVisibility(comment_content, View.GONE);
            return;
        }

        // The single-line slot beside the picture is used and the below-image comment is hidden if
        // it was showing.
        if (right_single) {
            right_comment_content.setVisibility(View.VISIBLE);
            right_comment_content.setOnClickListener(mCommentListener);

            if (comment_content.getVisibility() == View.VISIBLE) {
                UIUtils.setViewVisibility(comment_content, View.GONE);
            }
        } else {
            // Below-image mode inflates the shared block and shows it, even when the abstract is
            // absent.
            inflateAbstractComments();
            UIUtils.setViewVisibility(right_comment_content, View.GONE);
            comment_content.setOnClickListener(mCommentListener);
            abstract_comment_layout.setVisibility(View.VISIBLE);
            UIUtils.setViewVisibility(comment_content, View.VISIBLE);
        }

        // The same margin rule as bindAbstract, except that with the new layout and non-right
        // types the existing top margin is kept.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) abstract_comment_layout.getLayoutParams();
        if (mIsNewInfoLayout) {
            if (mDisplayType != 0) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        layoutParams.rightMargin, 0);
            } else {
                layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin,
                        (int) UIUtils.dip2Px(mContext, 14));
            }
        } else {
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin,
                    (int) UIUtils.dip2Px(mContext, 14));
        }

        if (zz) {
            commentItem = item.mZZCommentList.get(0);
        } else if (comment) {
            commentItem = item.mComment;
        } else {
            return;
        }

        // Builds prefix and content as plain text first: for zz comments the media name and
        // forward tag, otherwise the user name and ": ".
        StringBuilder sb = new StringBuilder();
        // nameLength is where the optional "v" placeholder starts; rightAtalyLength is where the
        // content starts.
        int nameLength = 0; //名称长度
        int rightAtalyLength = 0;
        // Example: user name abc, verified, content ok gives "abcv: ok" with nameLength 3 and
        // rightAtalyLength 6.
        if (zz && !TextUtils.isEmpty(commentItem.mMediaName)) {
            sb.append(commentItem.mMediaName);
            nameLength = sb.length();
            if (commentItem.mVerified) {
                sb.append("v");
            }
            sb.append(mContext.getString(R.string.list_comment_foward_tag));
            rightAtalyLength = sb.length();
        } else if (!StringUtils.isEmpty(commentItem.mUserName)) {
            sb.append(commentItem.mUserName);
            nameLength = sb.length();
            if (commentItem.mVerified) {
                sb.append("v");
            }
            sb.append(": ");
            rightAtalyLength = sb.length();
        }

        if (commentItem.mContent != null) {
            sb.append(commentItem.mContent);
        }
        // Without any name, plain text is set in the ssxinzi2 color.
        if (nameLength > 0) {
            SpannableString buffer = new SpannableString(sb.toString());
            // The new layout colors the prefix ssxinzi1 and the content ssxinzi3; the old layout
            // colors the whole text ssxinzi2.
            if (mIsNewInfoLayout) {
                buffer.setSpan(new ForegroundColorSpan(mRes.getColor(
                                ThemeR.getId(R.color.ssxinzi1, mIsNightMode))), 0,
                        rightAtalyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                buffer.setSpan(new ForegroundColorSpan(mRes.getColor(
                                ThemeR.getId(R.color.ssxinzi3, mIsNightMode))), rightAtalyLength,
                        sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                comment_content.setTextColor(mRes.getColor(R.color.ssxinzi2));
            }

            if (commentItem.mVerified) {
                // the "v" placeholder after the name is replaced by the verified icon
                buffer.setSpan(new CenterVerticalSSImageSpan(mContext,
                                ThemeR.getId(R.drawable.vicon_review_textpage, isNightMode),
                                1),
                        nameLength, nameLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            }
            // The slot beside the picture is chosen only for new-layout right-image rows whose
            // title currently measures one line; other rows use comment_content.
            if (mIsNewInfoLayout && mDisplayType == 0 && right_title != null
                    && right_title.getLineCount() == 1) {
                if (right_comment_content != null) {
                    right_comment_content.setText(buffer);
                }
            } else {
                comment_content.setText(buffer);
            }
        } else {
            if (mIsNewInfoLayout && mDisplayType == 0 && right_title != null
                    && right_title.getLineCount() == 1) {
                if (right_comment_content != null) {
                    right_comment_content.setTextColor(mRes.getColor(R.color.ssxinzi2));
                    right_comment_content.setText(sb.toString());
                }
            } else {
                comment_content.setTextColor(mRes.getColor(R.color.ssxinzi2));
                comment_content.setText(sb.toString());
            }
        }

        // New video style large images reshape the comment: digg padding for a comment, video
        // bottom padding, no background and no bottom margin; recycleInfoLayout restores them.
        if (mDisplayType == 2 && mCellRef.isNewVideoStyle()) {
            setDiggPadding(mLargeImageInfoStyle, true);
            int padding_bottom = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.feed_comment_video_padding_bottom);
            comment_content.setPadding(0, 0, 0, padding_bottom);
            comment_content.setBackgroundResource(0);
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) abstract_comment_layout.getLayoutParams();
            params.bottomMargin = 0;
        }


    }

    /**
     * Extra JSON for the like events: category name, like 1 for entity style 2 or 0 otherwise,
     * item id and entity word.
     */
    JSONObject getLikeExtraJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38335, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38335,
                    new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", mListCtx.getCategoryName());
            jsonObject.put("like", item.mEntityStyle == 2 ? 1 : 0);
            jsonObject.put("item_id", item.mItemId);
            jsonObject.put("keyword", item.mEntityWord);
        } catch (JSONException e) {
            // A JSON error is reported through Logger and the partly filled object is still
            // returned.
            Logger.throwException(e);
        }
        return jsonObject;
    }

    /**
     * Sets the bottom padding of the controls of info style 1 or 2, keeping their other paddings;
     * other styles have no controls to adjust.
     */
    private void setDiggPadding(int style, boolean hasComment) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style), new Byte(hasComment ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 38336, new Class[]{int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style), new Byte(hasComment ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 38336, new Class[]{int.class, boolean.class}, void.class);
            return;
        }
        View[] views = null;
        if (style == 1) {
            views = new View[] {
                    mDigg, mBury
            };
        } else if (style == 2) {
            views = new View[] {
                    video_source_in_no_digg, video_duration_in_no_digg, video_comment_in_no_digg,
                    video_repost_in_no_digg
            };
        }
        if (null == views || views.length == 0) {
            return;
        }
        // One dimension is used when a comment follows the controls and another otherwise.
        int padding_bottom = hasComment ?
                mContext.getResources().getDimensionPixelSize(R.dimen.video_digg_padding_bottom_with_comment) :
                mContext.getResources().getDimensionPixelSize(R.dimen.video_digg_padding_bottom_normal);
        for (View view : views) {
            if (null != view) {
                int padding_left = view.getPaddingLeft();
                int padding_right = view.getPaddingRight();
                int padding_top = view.getPaddingTop();
                view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
            }
        }
    }


    /**
     * Adds the source name and optional PGC head to the info model, unless the cell is a new video
     * style, hides its source, or the top source row already shows it.
     */
    void bindSource(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38337,
                new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38337,
                    new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        if (!mCellRef.isNewVideoStyle()
                && mCellRef.showSource()) {

            // A visible top source row means the name is already shown above the title.
            if (!UIUtils.isViewVisible(mTopSourceLayout)) {
                String sourceText = "";
                //源头pgc最高优先级，其它为普通来源
                if (mCellRef.showSourcePgcHead()) {
                    // The PGC avatar is used for non-ads; otherwise the cell's source avatar, if
                    // any.
                    if ((item.mPgcUser != null) && !StringUtils.isEmpty(item.mPgcUser.avatarUrl) && (mCellRef.adId <= 0)) {
                        model.pgcHeadUrl = StringUtils.trimString(item.mPgcUser.avatarUrl);
                    } else if (!StringUtils.isEmpty(mCellRef.sourceAvatar)) {
                        model.pgcHeadUrl = StringUtils.trimString(mCellRef.sourceAvatar);
                    }
                    // Bit 0x80 and the head background style are set whenever the cell asks for
                    // the PGC head, even when no avatar url was found.
                    model.displayFlag |= 0x80;
                    model.pgcHeadBgStyle = mCellRef.mSourceIconStyle;

                    if (item.mPgcUser != null) {
                        sourceText = item.mPgcUser.name;
                    }
                }
                // A non-empty PGC name is the source for non-ads, and nothing below runs.
                if (!StringUtils.isEmpty(sourceText) && mCellRef.adId <= 0) {
                    model.displayFlag |= 1;
                    model.source = sourceText;
                    return;
                }
                sourceText = StringUtils.trimString(item.mSource);
                // Button ads with a ui type other than 0 show no source in the old layout when the
                // cell has no subtitle.
                if ((mCellRef.article != null && mCellRef.article.mBaseBtnAd != null && mCellRef.article.mBaseBtnAd instanceof
                        ButtonAd) && ((ButtonAd) mCellRef.article.mBaseBtnAd).mUiType != 0) {
                    if (!mIsNewInfoLayout && TextUtils.isEmpty(mCellRef.mSubTitle)) {
                        sourceText = "";
                    }
                }
                // List type 4 always replaces the source with the count prefix string followed by
                // the detail count.
                if (mListType == 4) {
                    sourceText = mContext.getString(R.string.pgc_detail_count_prefix) +
                            String.valueOf(mCellRef.detailCount);
                }
                // A source that is empty or only whitespace is not shown.
                if (null != sourceText && !StringUtils.isEmpty(sourceText.trim())) {
                    model.displayFlag |= 1;
                    model.source = sourceText;
                }
            }

        }
    }

    /**
     * Fills the top source row with an avatar, or a one-letter text avatar, and the source name;
     * returns true only when the row is shown, so callers can then drop the title's top margin.
     */
    private boolean bindTopSourceLayout(ViewGroup topSourceLayout,
                                        ForeGroundImageView authorVideoAvatarImgView,
                                        TextView authorVideoAvatarTxtView,
                                        TextView authorVideoNameTxtView) {
        if (PatchProxy.isSupport(new Object[]{topSourceLayout, authorVideoAvatarImgView, authorVideoAvatarTxtView,
                        authorVideoNameTxtView}, this, changeQuickRedirect, false, 38338,
                new Class[]{ViewGroup.class, ForeGroundImageView.class, TextView.class, TextView.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{topSourceLayout, authorVideoAvatarImgView,
                            authorVideoAvatarTxtView, authorVideoNameTxtView}, this,
                    changeQuickRedirect, false, 38338,
                    new Class[]{ViewGroup.class, ForeGroundImageView.class, TextView.class, TextView.class},
                    boolean.class);
        }
        // Missing views leave the row untouched and return false.
        if (null != authorVideoAvatarImgView && null != authorVideoAvatarTxtView &&
                null != authorVideoNameTxtView && null != topSourceLayout) {
            String sourceText = StringUtils.trimString(item.mSource);
            String sourceIcon = null;

            // The PGC user supplies the avatar, and its name stands in when the item source is
            // empty.
            if (item.mPgcUser != null) {
                sourceIcon = StringUtils.trimString(item.mPgcUser.avatarUrl);
                if (StringUtils.isEmpty(sourceText)) {
                    sourceText = StringUtils.trimString(item.mPgcUser.name);
                }
            }

            // Without any source name the row is hidden and false is returned.
            if (StringUtils.isEmpty(sourceText)) {
                //没有来源名称不显示

                topSourceLayout.setVisibility(View.GONE);

            } else {
                // Without a PGC avatar the cell's source avatar is used.
                if (StringUtils.isEmpty(sourceIcon)) {
                    sourceIcon = StringUtils.trimString(mCellRef.sourceAvatar);
                }

                topSourceLayout.setVisibility(View.VISIBLE);

                // The row is clickable only when the cell has an open url.
                boolean isTopSourceClickable = !StringUtils.isEmpty(mCellRef.sourceOpenUrl);

                topSourceLayout.setOnClickListener(isTopSourceClickable ? mTopSourceClickListener : null);
                topSourceLayout.setClickable(isTopSourceClickable);

                if (!StringUtils.isEmpty(sourceIcon)) {
                    authorVideoAvatarImgView.setVisibility(View.VISIBLE);
                    authorVideoAvatarTxtView.setVisibility(View.GONE);
                    mAuthorVideoAvatarLoader.bindAvatar(authorVideoAvatarImgView, sourceIcon);
                } else {
                    authorVideoAvatarImgView.setVisibility(View.GONE);
                    authorVideoAvatarTxtView.setVisibility(View.VISIBLE);
                    // Example: a source named News shows the letter N in place of the avatar.
                    authorVideoAvatarTxtView.setText(sourceText.substring(0, 1));
                }

                authorVideoNameTxtView.setText(sourceText);
                return true;
            }

        }

        return false;
    }


    /**
     * Adds the digg count with bit 0x200 when the cell shows it and the count is positive; list
     * type 4 never shows it.
     */
    void bindDiggCount(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38339,
                new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38339,
                    new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        if (!mCellRef.showDiggCount()) {
            return;
        }
        final int DiggCount = item.mDiggCount;
        if (DiggCount <= 0) {
            return;
        }

        if (mListType == 4) {
            return;
        }

        String suffix = mContext.getString(R.string.update_digg);
        model.diggCount = ViewUtils.getDisplayCount(DiggCount) + suffix;
        model.displayFlag |= 0x200;
    }

    /**
     * Adds a count text with bit 2: the cell's desc info, or, for a positive comment count, the
     * repin count in list type 4, the watch count for live videos, or the comment count.
     */
    void bindCommentCount(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38340,
                new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38340,
                    new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        if (!mCellRef.showCommentCount()) {
            return;
        }

        // A non-empty desc info is shown even when the comment count is 0.
        String descInfo = mCellRef.descInfo;
        if (!StringUtils.isEmpty(descInfo)) {
            model.commentCount = descInfo;
            model.displayFlag |= 2;
            return;
        }

        final int CommentCount = item.mCommentCount;
        if (CommentCount <= 0) {
            return;
        }

        // List type 4 shows the repin count, which this path reaches only when the comment count
        // is positive.
        if (mListType == 4) {
            int repinCount = item.mRepinCount;
            model.commentCount = mContext.getString(R.string.pgc_repin) + ViewUtils.getDisplayCount(repinCount);
            model.displayFlag |= 2;
        } else if (item.isLiveVideo()) {
            model.commentCount = String.format(mContext.getString(R.string.video_live_watch_count),
                    ViewUtils.getDisplayCount(item.mVideoWatchCount));
            model.displayFlag |= 2;
        } else {
            String suffix = mContext.getString(R.string.comment_prefix);
            model.commentCount = ViewUtils.getDisplayCount(CommentCount) + suffix;
            model.displayFlag |= 2;
        }
    }




    /**
     * Binds the title text with its highlight marks; an empty title hides the view.
     */
    private void bindTitle(TextView titleView) {
        if (PatchProxy.isSupport(new Object[]{titleView}, this, changeQuickRedirect, false, 38341,
                new Class[]{TextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{titleView}, this, changeQuickRedirect, false, 38341,
                    new Class[]{TextView.class}, void.class);
            return;
        }
        // set title view's content
        String title = item.mTitle;
        if (StringUtils.isEmpty(title)) {
            UIUtils.setViewVisibility(titleView, View.GONE);
            return;
        }
        // The new layout enlarges the title to 18sp with 2dp line spacing and bold per the AB
        // setting, except for gallery style 0.
        if (mIsNewInfoLayout) {
            if (!(mDisplayType == 4 &&
                    gallaryStyle == 0)) {
                titleView.setTextSize(18);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                // The right-image title gets no top margin because the image row sets the spacing.
                if (mDisplayType != 0) {
                    params.setMargins(params.leftMargin, (int) UIUtils.dip2Px(mContext, 10),
                            params.rightMargin, params.bottomMargin);
                } else {
                    params.setMargins(params.leftMargin, (int) UIUtils.dip2Px(mContext, 0),
                            params.rightMargin, params.bottomMargin);
                }
                TextPaint tp = titleView.getPaint();
                if (mAppData.getAbSettings().isTitleBold()) {
                    tp.setFakeBoldText(true);
                } else {
                    tp.setFakeBoldText(false);
                }
                titleView.setLineSpacing(UIUtils.dip2Px(mContext, 2), 1.0f);
            }
        } else {
            // The old layout always turns fake bold off, undoing a bold that an earlier bind of
            // this view may have set.
            TextPaint tp = titleView.getPaint();
            tp.setFakeBoldText(false);
        }
        CharSequence spanedTitle = getSpanedString4Marks(mContext,
                title,
                mCellRef.titleMarks,
                mAppData.isNightModeToggled());

        titleView.setText(spanedTitle);
        // The view is enabled only while unread, so a read title can use its disabled color state.
        titleView.setEnabled(item.mReadTimestamp <= 0);
        titleView.requestLayout();
    }



    /**
     * Adds the tinyTT url with bit 0x10000 when the item has one.
     */
    private void bindTinyTT(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38342,
                new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38342,
                    new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(item.mTinyTTUrl)) {
            return;
        }
        model.tinyTTurl = item.mTinyTTUrl;
        model.displayFlag |= 0x10000;
    }

    /**
     * Releases the row before reuse: unregisters callbacks, cancels detail loading, clears
     * temporary paint flags, then runs the per-type recycle steps in reverse order of binding.
     */
    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38343, new Class[0], Void.TYPE);
            return;
        }
        super.onMovedToRecycle();
        root.setOnClickListener(null);
        // Removal uses the same tests as registration in onBindCellRef.
        if (mArticleShareHelper != null) {
            CallbackCenter.removeCallback(BaseAppData.TYPE_FEED_ARTICLE_UMENG, mShareActionDoneListener);
        }
        CallbackCenter.removeCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, mArticleStateChnagedListener);
        // The detail load is cancelled only for items that preload content and only while the
        // network is on.
        if (item != null && item.needPreloadContent() && mNetworkMonitor.isNetworkOn()) {
            if (mDetailLoader != null) {
                mDetailLoader.cancelTask(item.mGroupId, null);
            }
        }
        image_pending = false;
        // The strike-through for disliked items is removed from the title used by the current
        // type.
        if (item != null && item.mUserDislike) {
            TextView titleView = mDisplayType == 0 ? right_title : title;
            int flags = titleView.getPaintFlags();
            titleView.setPaintFlags(flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Container 3 rows get the horizontal divider margins back that onBindCellRef removed.
        if (this.viewHolderContainer == 3) {
            int h = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_horizontal_margin);
            UIUtils.updateLayoutMargin(divider, h, -3, h, -3);
        }

        // The shared title is made visible for all types, since several bind paths hide it.
        UIUtils.setViewVisibility(title, View.VISIBLE);

        // Nothing else was bound for non-article cells.
        if (mDisplayType == -1) {
            return;
        }

        // Runs before the abstract and like rows are hidden, because it decides by their
        // visibility.
        recycleLikeParams();
        recycleAbstractCommentLayout();
        recycleInfoLayout();
        recycleLike();
        // Image reset comes after the layout reset because recycleInfoLayout may still read the
        // large image's position when deciding to dismiss the video.
        recycleImage();
        recycleDivider();
    }

    @Override
    public boolean isImagePending() {
        return image_pending;
    }

    @Override
    public void setImagePending(boolean image_pending) {
        this.image_pending = image_pending;
    }

    /**
     * Loader whose pending task onMovedToRecycle cancels; it may stay null.
     */
    public void setDetailLoader(AsyncLoader<Long, Article, Void, Void, Boolean> detailLoader) {
        mDetailLoader = detailLoader;
    }

    /**
     * Plays this row's video: offline shows a toast, a mobile network without permission shows a
     * notice dialog, otherwise playVideo runs.
     */
    public void tryPlayVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38344, new Class[0], Void.TYPE);
            return;
        } else if (this.mFeedVideoContext == null) {
            return;
        }
        // Nothing happens while no video controller exists yet or no item is bound.
        if (this.mFeedVideoContext.tryGetVideoController() != null && item != null) {
            if (!com.ss.android.common.util.NetworkUtils.isNetworkAvailable(mContext)) {
                UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage,
                        R.string.network_unavailable);
            } else if (!com.ss.android.common.util.NetworkUtils.isWifi(mContext) &&
                    !mAppData.getAllowPlay()) {
                showNoWifiNoticeDialog();
            } else {
                playVideo();
            }
        }
    }

    /**
     * Asks before playing on a mobile network; confirming stores permission in app data so later
     * plays skip the dialog.
     */
    private void showNoWifiNoticeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38345, new Class[0], Void.TYPE);
        } else {
            AlertDialog.Builder builder = mAppData
                    .getThemedAlertDlgBuilder(mContext);
            // Both ids stay -1 when no cell is bound, and -1 is what the events then log.
            long gid = -1;
            long aid = -1;
            if (mCellRef != null) {
                aid = mCellRef.getAdId();
                Article article = mCellRef.article;
                gid = article == null ? -1 : article.mGroupId;
            }
            // Captured as finals so the button callbacks log the ids of this bind even if the row
            // is rebound while the dialog is open.
            final Context contextFinal = mContext;
            final long gidFinal = gid;
            final long aidFinal = aid;
            builder.setMessage(R.string.video_mobile_play_dlg_content);
            builder.setPositiveButton(R.string.video_mobile_play,
                    new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 38363,
                                    new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 38363,
                                        new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                return;
                            }
                            // Permission is stored before playing, so tryPlayVideo later goes
                            // straight to playVideo.
                            mAppData.setAllowPlay(true);
                            playVideo();
                            MobClickCombiner.onEvent(
                                    contextFinal,
                                    "video",
                                    "net_alert_confirm",
                                    gidFinal,
                                    aidFinal
                            );
                        }
                    });
            // Declining only logs the cancel event.
            builder.setNegativeButton(R.string.video_mobile_stop,
                    new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 38364,
                                    new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 38364,
                                        new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                return;
                            }
                            MobClickCombiner.onEvent(
                                    contextFinal,
                                    "video",
                                    "net_alert_cancel",
                                    gidFinal,
                                    aidFinal
                            );
                        }
                    });
            // The show event is logged before the dialog is displayed.
            MobClickCombiner.onEvent(
                    contextFinal,
                    "video",
                    "net_alert_show",
                    gid,
                    aid
            );
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public CellRef getCellRef() {
        return mCellRef;
    }

    @Override
    public View getLargeImageLayout() {
        return large_image_layout;
    }

    /**
     * Starts or stops auto-play for this row and records the request in mIsAutoPlay.
     */
    @Override
    public void checkVideoAutoPlay(boolean isStop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38346, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38346, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mIsAutoPlay = !isStop;
        if (isStop) {
            dismissVideo();
        } else {
            autoPlayVideo();
        }
    }

    /**
     * Reports whether a playing video should be dismissed: it keeps playing only when the large
     * image's top is on screen and at least 600px above the screen's bottom edge.
     */
    private boolean shouldDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38347, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38347, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean shouldDismiss = true;
        if (large_image_layout != null) {
            int location[] = new int[2];
            large_image_layout.getLocationOnScreen(location);
            int locationY = location[1];
            if (mScreenHeight == null) {
                mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            }
            // Example: on a 1920px screen, a top at 500 leaves 1420px, so the video keeps playing;
            // a top at 1400 leaves 520px, so it is dismissed.
            if (mScreenHeight - locationY >= 600 && locationY >= -250 && locationY > 0) {
                shouldDismiss = false;
            }
        }
        return shouldDismiss;
    }

    /**
     * Stops the stream tab player when it is playing this item's video; other videos are left
     * running.
     */
    private void dismissVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38348, new Class[0], Void.TYPE);
            return;
        } else if (this.mFeedVideoContext == null) {
            return;
        }

        IVideoController videoController = mFeedVideoContext.tryGetVideoController();
        if (videoController != null) {
            if (item != null && !StringUtils.isEmpty(item.mVid) && this.mFeedVideoContext.isStreamTab()) {
                if (item.mVid.equals(videoController.getVideoId())) {
                    videoController.releaseMedia();
                }
            }
        }
    }

    /**
     * Auto-plays this row's video in the stream tab, subject to network and settings.
     */
    private void autoPlayVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38349, new Class[0], Void.TYPE);
            return;
        } else if (this.mFeedVideoContext == null) {
            return;
        } else if (!mNetworkMonitor.isNetworkOn() ||
                this.mAppData.getVideoAutoPlayMode() == 2 ||
                !this.mAppData.isVideoAutoPlayFlag()) {
            return;
        }

        IVideoController videoController = this.mFeedVideoContext.getVideoController();
        if (videoController != null) {
            if (item != null && !StringUtils.isEmpty(item.mVid) && this.mFeedVideoContext.isStreamTab()) {
                // A video already playing, from any row, is left alone.
                if (videoController.isVideoPlaying()) {
                    return;
                }
                // Off Wi-Fi, auto-play needs both the play permission and mode 0.
                if ((!mAppData.getAllowPlay() || mAppData.getVideoAutoPlayMode() != 0) &&
                        !com.ss.android.common.util.NetworkUtils.isWifi(mContext)) {
                    return;
                }
                this.mAppData.setVideoItem(item);

                int width = mLargeWidth;
                int height = large_image.getHeight();
                // For the same video, the player is released when continued play is off, or
                // resumed into this row when it was paused from the list.
                if (item.mVid.equals(videoController.getVideoId())) {
                    if (!this.mAppData.isVideoPlayContinueFlag()) {
                        videoController.releaseMedia();
                    } else if (videoController.isPauseFromList()) {
                        this.mAppData.setVideoItem(item);
                        videoController.resumeMedia(large_image, related_video_container);
                        videoController.continuePlay(true);
                    }
                } else {
                    // A different video starts here; the last argument is true in this auto-play
                    // path and false in playVideo.
                    videoController.play(mCellRef, width, height, large_image, related_video_container, true);
                }
            }
        }
    }

    /**
     * Plays this row's video in the stream tab: resumes it if it is already the current video,
     * otherwise starts it with a play-complete listener.
     */
    void playVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38350, new Class[0], Void.TYPE);
            return;
        } else if (this.mFeedVideoContext == null) {
            return;
        }

        IVideoController videoController = this.mFeedVideoContext.getVideoController();
        if (videoController != null) {
            if (item != null && !StringUtils.isEmpty(item.mVid) && this.mFeedVideoContext.isStreamTab()) {
                this.mAppData.setVideoItem(item);
                int width = mLargeWidth;
                int height = large_image.getHeight();
                if (item.mVid.equals(videoController.getVideoId())) {
                    tryResumeVideo();
                } else {
                    videoController.play(mCellRef, width, height, large_image, related_video_container, false);
                    // The completion listener gets the share helper at completion time through
                    // getArticleShareHelper.
                    videoController.setPlayCompleteListener(new FeedPlayCompleteListener(mCellRef.article, mCellRef.getAdId()) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public ArticleShareHelper getArticleShareHelper() {
                            return mArticleShareHelper;
                        }
                    });
                }
            }
        }
    }

    /**
     * Shares the article with the third argument true, but only when not called for the top-right
     * video button.
     */
    void shareArticle(boolean isVideoTopRight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVideoTopRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38351, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVideoTopRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38351, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        final Article item = this.item;
        if (mArticleShareHelper == null || item == null) {
            return;
        }
        if (!isVideoTopRight) {
            long adId = mCellRef.adId;
            mArticleShareHelper.shareArticle(item, adId, true);
        }
    }

    /**
     * Reattaches the current video into this row when it is this item's video; returns true only
     * then, and never for direct-play feed cells.
     */
    private boolean tryResumeVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38352, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38352, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mFeedVideoContext == null || isDirectPlayInFeed()) {
            return false;
        }
        IVideoController videoController = this.mFeedVideoContext.tryGetVideoController();
        if (videoController != null) {
            if (item != null && !StringUtils.isEmpty(item.mVid) && item.mVid.equals(videoController.getVideoId())) {
                this.mAppData.setVideoItem(item);
                videoController.resumeMedia(large_image, related_video_container);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the new info row with the extra read count, verified, entity word and tinyTT fields,
     * hiding both older info rows.
     */
    private void showNewInfoLayout(InfoLayout.InfoModel infoModel) {
        if (PatchProxy.isSupport(new Object[]{infoModel}, this, changeQuickRedirect, false, 38353, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infoModel}, this, changeQuickRedirect, false, 38353, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        // The extra fields are added to the model even when newInfoViewGroup was never inflated,
        // in which case the method stops after them.
        bindReadCount(infoModel);
        bindVerified(infoModel);
        bindEntityWord(infoModel);
        bindTinyTT(infoModel);

        if (newInfoViewGroup == null) {
            return;
        }
        newInfoViewGroup.setVisibility(View.VISIBLE);
        if (infoViewGroup != null) {
            infoViewGroup.setVisibility(View.GONE);
        }
        if (rightInfoViewGroup != null) {
            rightInfoViewGroup.setVisibility(View.GONE);
        }
        newInfoViewGroup.setDislikeOnClickListener(mPopIconListener);
        // The source opens through the same handler as the top source row, which checks the url
        // itself.
        newInfoViewGroup.setSourceOnClickListener(this.mTopSourceClickListener);
        newInfoViewGroup.bindView(infoModel);
    }

    /**
     * Restores the divider's horizontal margins and clears its top margin: none for gallery style
     * 0, the horizontal inset for all other layouts.
     */
    private void recycleDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38354, new Class[0], Void.TYPE);
            return;
        }
        if (mDisplayType == 4 && gallaryStyle == 0) {
            UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 0), 0,
                    -3);
        } else {
            UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, (int) UIUtils.dip2Px(mContext, 0), feedItemHorizontalMargin,
                    -3);
        }

    }
}
