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

/**
 * Feed list holder for an article cell. Every click listener here forwards to mListCtx with
 * mPosition, so mPosition must match the bound cell before any listener fires.
 */
public class ArticleViewHolder extends BaseItemViewHolder implements IArticleViewHolder, PendingLoadImageHolder {
    /**
     * The cover listener compares mLargeImageInfoStyle with the literals 4 and 5. Renumbering
     * these constants means updating those comparisons too.
     */
    private static final int LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG = 5;
    private static final int LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG = 4;
    private static final int LARGE_IMAGE_STYLE_INFO_MULTI_COMMENTS = 3;
    private static final int LARGE_IMAGE_STYLE_INFO_NORMAL = 0;
    private static final int LARGE_IMAGE_STYLE_INFO_VIDEO_DIG = 1;
    private static final int LARGE_IMAGE_STYLE_INFO_VIDEO_NO_DIG = 2;
    private static final int LARGE_IMAGE_STYLE_SWITCH_INFOS = 6;
    public static final int TYPE_BIG_IMAGE = 2;
    public static final int TYPE_GRID_IMAGE_LAYOUT = 4;
    public static final int TYPE_MULTI_IMAGE = 1;
    public static final int TYPE_NONE_IMAGE = 3;
    public static final int TYPE_RIGHT_IMAGE = 0;
    public static final int TYPE_UNKNOWN = -1;
    /**
     * Each anonymous listener below declares its own changeQuickRedirect, so a patch redirect set
     * here does not reach the listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean[] tempPolicy = new boolean[3];
    private int gallaryStyle;
    private boolean isAd;
    private boolean isListPlay;
    private boolean isNewVideoStyle;
    private boolean isShowTopSource;
    public Article item;
    ArticleShareHelper mArticleShareHelper;
    private AvatarLoader mAuthorVideoAvatarLoader;
    private AsyncLoader<Long, Article, Void, Void, Boolean> mDetailLoader;
    private int mDisplayType;
    private boolean mIsGallaryNormal;
    private boolean mIsNewInfoLayout;
    private boolean mIsRightInUgcCardStyle;
    private boolean mIsRightInVideoCardStyle;
    /**
     * Starts at 0 (LARGE_IMAGE_STYLE_INFO_NORMAL). It decides which share action
     * author_video_action triggers in mCoverCommentActionsListener.
     */
    int mLargeImageInfoStyle = 0;
    private AvatarLoader mPgcHeadLoader;
    private Integer mScreenHeight;
    private boolean mShowVideo;
    int videoStyle;

    final View.OnClickListener mPopIconListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // hotfix dispatch
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38355,
                    new Class[]{View.class}, void.class)) {
                // When a patch claims this method, the patched body runs and the rest is skipped.
                // The id and signature must be the same in both calls.
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38355,
                        new Class[]{View.class}, void.class);
                return;
            }
            Logger.d("BaseItemViewHolder", "mPopIconListener:" + ArticleViewHolder.this.mPosition);
            ArticleViewHolder.this.mListCtx.handlePopIconClick(ArticleViewHolder.this.mPosition, v, 0);
        }
    };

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
            // Any nonzero value toggles to 0, so 0 becomes 1 and 1, 2 or -1 all become 0. Followed
            // is then read as "> 0", which keeps the label, the selection and the event
            // consistent.
            boolean followed = ArticleViewHolder.this.item.mEntityFollowed > 0;
            ArticleViewHolder.this.mEntityLike.setSelected(followed);
            ArticleViewHolder.this.mEntityLike.setText(followed ? R.string.topic_followed : R.string.topic_follow);
            // The event label follows the new state: becoming followed logs list_like, and
            // becoming unfollowed logs list_unlike.
            MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "like", followed ? "list_like" : "list_unlike", ArticleViewHolder.this.item.mGroupId, 0L, ArticleViewHolder.this.getLikeExtraJson());
        }
    };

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
            // The click is logged before the scheme check, so it is recorded even when no scheme
            // is set and nothing opens.
            MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "like", "list_click", ArticleViewHolder.this.item.mGroupId, 0L, ArticleViewHolder.this.getLikeExtraJson());
            String entityScheme = ArticleViewHolder.this.item.mEntityScheme;
            if (!StringUtils.isEmpty(entityScheme)) {
                AppUtil.startAdsAppActivity(ArticleViewHolder.this.mContext, entityScheme);
            }
        }
    };

    boolean right_single = false;
    private boolean image_pending = false;
    private boolean mIsAutoPlay = false;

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
            // A null or empty sourceOpenUrl makes this click do nothing.
            if (!StringUtils.isEmpty(ArticleViewHolder.this.mCellRef.sourceOpenUrl)) {
                AppUtil.startAdsAppActivity(ArticleViewHolder.this.mContext, ArticleViewHolder.this.mCellRef.sourceOpenUrl);
            }
        }
    };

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
            // A video subject with an open url takes precedence over the PGC profile.
            if (ArticleViewHolder.this.item.mVideoSubjectId > 0 && !StringUtils.isEmpty(ArticleViewHolder.this.mCellRef.sourceOpenUrl)) {
                AppUtil.startAdsAppActivity(ArticleViewHolder.this.mContext, ArticleViewHolder.this.mCellRef.sourceOpenUrl);
            } else {
                PgcUser pgcUser = ArticleViewHolder.this.item.mPgcUser;
                // A missing PGC user, or an id of 0 or below, makes the click do nothing.
                if (pgcUser != null && pgcUser.id > 0) {
                    int z;
                    // z is 1 only for videoStyle 7. The "pgc" extra sends z ^ 1, so style 7 logs
                    // pgc 0 and styles 8 and 9 log pgc 1. Any other style logs no event.
                    if (ArticleViewHolder.this.mCellRef.videoStyle == 7) {
                        z = 1;
                    } else {
                        z = 0;
                    }
                    switch (ArticleViewHolder.this.mCellRef.videoStyle) {
                        case 7:
                        case 8:
                        case 9:
                            JSONObject extra = new JsonBuilder().put("pgc", z ^ 1).create();
                            MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "video", "feed_enter_pgc", ArticleViewHolder.this.item.mGroupId, pgcUser.id, extra);
                            break;
                    }
                    // The event above is logged even when profiles are disabled and nothing opens.
                    if (AppData.inst().getAppSettings().isEnableProfile()) {
                        ProfileManager.getInstance().goToProfileActivity(ArticleViewHolder.this.mContext, pgcUser.id, ArticleViewHolder.this.item.mItemId, "video_feed_author", 0);
                    }
                }
            }
        }
    };

    private SSCallback mArticleStateChnagedListener = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 38372,
                    new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 38372,
                        new Class[]{Object[].class}, Object.class);
            }
            // Callers must pass at least three params: params[1] a Long group id and params[2] a
            // UserActionState. Otherwise the cast or unboxing throws here.
            long groupId = (Long) params[1];
            SpipeItem.UserActionState newState = (SpipeItem.UserActionState) params[2];
            // Only the holder whose item has this group id reacts. The new state is written into
            // item before onArticleActionStateChanged runs, so that method sees the updated
            // fields.
            if (ArticleViewHolder.this.item != null && ArticleViewHolder.this.item.mGroupId == groupId) {
                newState.applyNewStateToSpipeItem(ArticleViewHolder.this.item);
                ArticleViewHolder.this.onArticleActionStateChanged(newState);
            }
            return null;
        }
    };

    private SSCallback mShareActionDoneListener = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 38356,
                    new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 38356,
                        new Class[]{Object[].class}, Object.class);
            }
            // Fewer than three params are ignored. A wrong type in any param is caught below and
            // printed only in debug builds.
            if (params != null && params.length >= 3) {
                try {
                    int fromType = ((Integer) params[0]).intValue();
                    Object target = params[1];
                    // Identity check: only events raised through this holder's own share helper
                    // are handled.
                    if (params[2] == ArticleViewHolder.this.mArticleShareHelper) {
                        // fromType 1 and 2 need the target to be item itself, and 3 needs it to be
                        // item's PGC user. abortDispatch is called only on such a match. Other
                        // fromType values are ignored.
                        switch (fromType) {
                            case 1:
                                if (target == ArticleViewHolder.this.item) {
                                    MobClickCombiner.onEvent(ArticleViewHolder.this.mContext, "xiangping", "video_list_favorite");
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
                // A count of 0 stays 0, while 12 becomes 13.
                if (ArticleViewHolder.this.mCellRef.mReadCount > 0) {
                    ArticleViewHolder.this.mCellRef.mReadCount = ArticleViewHolder.this.mCellRef.mReadCount + 1;
                }
                // The read state is saved and the category's last video play key is removed before
                // the click is handed to the list.
                BaseItemViewHolder.updateReadStatus(ArticleViewHolder.this.mContext, ArticleViewHolder.this.mCellRef);
                ArticleViewHolder.this.mAppData.removeLastVideoPlayKey(ArticleViewHolder.this.mCellRef.category);
                ArticleViewHolder.this.mListCtx.handleItemClick(ArticleViewHolder.this.mPosition, v);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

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
            // Both switch buttons share one call. The flag is true for digg and false for bury,
            // and the views are always passed bury first, then digg.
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
                // A null item is treated as having comments. Only a known count of 0 passes the
                // extra trailing true flag.
                if (ArticleViewHolder.this.item == null || ArticleViewHolder.this.item.mCommentCount != 0) {
                    ArticleViewHolder.this.mListCtx.handleItemClick(ArticleViewHolder.this.mPosition, v, true);
                } else {
                    ArticleViewHolder.this.mListCtx.handleItemClick(ArticleViewHolder.this.mPosition, v, true, true);
                }
                // Logged after the click is handed off, for every id in this branch.
                ArticleViewHolder.this.onEvent("video_list_enter_comment");
            } else if (R.id.video_repost_in_no_digg == id) {
                // Sharing needs the helper, the cell ref and its article to be non-null; otherwise
                // the click is ignored. adId comes from the cell ref.
                if (ArticleViewHolder.this.mArticleShareHelper != null && ArticleViewHolder.this.mCellRef != null && ArticleViewHolder.this.mCellRef.article != null) {
                    long adId = 0;
                    if (ArticleViewHolder.this.mCellRef != null) {
                        adId = ArticleViewHolder.this.mCellRef.adId;
                    }
                    ArticleViewHolder.this.mArticleShareHelper.shareArticle(ArticleViewHolder.this.item, adId, false);
                }
            } else if ((R.id.author_video_action == id && ArticleViewHolder.this.mLargeImageInfoStyle == 4) || R.id.switch_video_action == id) {
                if (ArticleViewHolder.this.mArticleShareHelper != null && ArticleViewHolder.this.mCellRef != null && ArticleViewHolder.this.mCellRef.article != null) {
                    long adId = 0;
                    if (ArticleViewHolder.this.mCellRef != null) {
                        adId = ArticleViewHolder.this.mCellRef.adId;
                    }
                    ArticleViewHolder.this.mArticleShareHelper.shareVideoMoreNoPgc(ArticleViewHolder.this.item, adId);
                }
            } else if (R.id.more == id || R.id.cover_action_repost == id) {
                if (ArticleViewHolder.this.mArticleShareHelper != null && ArticleViewHolder.this.mCellRef != null && ArticleViewHolder.this.mCellRef.article != null) {
                    long adId = 0;
                    if (ArticleViewHolder.this.mCellRef != null) {
                        adId = ArticleViewHolder.this.mCellRef.adId;
                    }
                    ArticleViewHolder.this.mArticleShareHelper.shareVideoMore(ArticleViewHolder.this.item, adId);
                }
            } else if (R.id.author_video_action == id && ArticleViewHolder.this.mLargeImageInfoStyle == 5 && ArticleViewHolder.this.mArticleShareHelper != null && ArticleViewHolder.this.mCellRef != null && ArticleViewHolder.this.mCellRef.article != null) {
                long adId = 0;
                if (ArticleViewHolder.this.mCellRef != null) {
                    adId = ArticleViewHolder.this.mCellRef.adId;
                }
                ArticleViewHolder.this.mArticleShareHelper.shareVideoMoreWithDigg(ArticleViewHolder.this.item, adId);
            }
        }
    };
}
