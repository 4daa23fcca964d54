/*
 * Binds one feed cell that holds a video article into a list row, and undoes that binding when the
 * row is recycled. onBindCellRef runs the bind steps in a fixed order. bindTitleAndInfo picks one
 * of eight info-style codes into mLargeImageInfoStyle, and the image, like and comment steps read
 * it afterwards; onMovedToRecycle later uses the same code and mDisplayType to reverse each step.
 * Digg and bury presses change the Article in place, broadcast the new state through
 * CallbackCenter under TYPE_SPIPE_ITEM_STATE_CHANGED and send the action through the item action
 * helper, and bound holders listen for that broadcast to refresh their counts. Taps on play or the
 * cover go through the feed video controller, after a network check and a mobile-data confirmation
 * dialog. A holder registers its state and share callbacks while bound and removes them on
 * recycle, so the two lifecycle calls must stay paired.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.favorite.FavoriteActivity;
import com.ss.android.article.base.feature.feed.LabelUtils;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.VideoPopIconListener;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.presenter.FeedPlayCompleteListener;
import com.ss.android.article.base.feature.feed.presenter.DiggLayoutItemActionHelper;
import com.ss.android.article.base.feature.feed.view.ShareView;
import com.ss.android.article.base.feature.feedcontainer.FeedListAdapter;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.VideoHolderPlayContext;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.CenterVerticalSSImageSpan;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.feed.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeR;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PendingLoadImageHolder through isImagePending and setImagePending, which expose
 * image_pending so that a caller can find rows whose thumbnail load was skipped during a fling and
 * call tryLoadImage for them later.
 */
public class FeedVideoHolder extends BaseFeedVideoHolder implements PendingLoadImageHolder {
    /**
     * Info-layout style codes stored in mLargeImageInfoStyle. bindTitleAndInfo picks one per bind,
     * bindLargeImageInfoLayout inflates and fills the matching layout, onArticleActionStateChanged
     * refreshes its digg state and recycleInfoLayout tears it down, so a new code needs a branch
     * in each of these places.
     */
    private static final int LARGE_IMAGE_STYLE_INFO_NORMAL = 0;
    private static final int LARGE_IMAGE_STYLE_INFO_VIDEO_DIG = 1;
    private static final int LARGE_IMAGE_STYLE_INFO_VIDEO_NO_DIG = 2;
    private static final int LARGE_IMAGE_STYLE_INFO_MULTI_COMMENTS = 3;
    private static final int LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG = 4;
    private static final int LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG = 5;
    private static final int LARGE_IMAGE_STYLE_SWITCH_INFOS = 6;
    private static final int LARGE_IMAGE_STYLE_WITH_SHARE = 7;
    /**
     * True when bindImage ran while the list was flinging and therefore skipped tryLoadImage; set
     * back to false when bindImage loads the image directly and again in onMovedToRecycle.
     */
    private boolean image_pending = false;

    /**
     * mDisplayType values. TYPE_UNKNOWN marks a bind that found no article, which makes
     * onMovedToRecycle skip the recycle steps; TYPE_BIG_IMAGE is set for every bound article and
     * gates tryLoadImage, recycleImage, the comment styling and the state refreshes.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_BIG_IMAGE = 2;

    /**
     * Opens the cell's source URL from the top source header. bindTopSourceLayout attaches it only
     * when that URL is non-empty, and mCellRef is read again at click time, so the empty check
     * repeats that condition for the cell bound at that moment.
     */
    private View.OnClickListener mTopSourceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (StringUtils.isEmpty(mCellRef.sourceOpenUrl)) {
                return;
            }
            AppUtil.startAdsAppActivity(mContext, mCellRef.sourceOpenUrl);
        }
    };

    /**
     * Handles taps on author avatars and names. A video subject with an open URL comes first: it
     * logs feed_enter_pgc with pgc 0 and an author id of 0, opens the URL and stops. Otherwise it
     * needs a PGC user with a positive id; it logs only for styles 7, 8, 9 and 12 and then opens
     * the profile when the profile setting is on.
     */
    private View.OnClickListener mPgcUserClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (item.mVideoSubjectId > 0 && !StringUtils.isEmpty(mCellRef.sourceOpenUrl)) {
                JSONObject extraJson = new JsonBuilder()
                        .put("pgc", 0)
                        .put("video_subject_id", item.mVideoSubjectId)
                        .create();
                MobClickCombiner.onEvent(mContext, "video", "feed_enter_pgc", item.mGroupId, 0, extraJson);
                AppUtil.startAdsAppActivity(mContext, mCellRef.sourceOpenUrl);
                return;
            }
            // Reached when there is no video subject or no open URL; a null user or a non-positive
            // id makes the tap do nothing at all.
            PgcUser user = item.mPgcUser;
            if (user != null && user.id > 0) {
                // Example: style 7 keeps isMedia true and logs pgc 0; style 8 sets it false and
                // falls into case 7, logging pgc 1; style 3 matches no case, so nothing is logged
                // but the profile may still open.
                boolean isMedia = mCellRef.videoStyle == 7;
                switch (mCellRef.videoStyle) {
                case 8:
                case 9:
                case 12:
                    isMedia = false;
                    //intentional pass through
                case 7:
                    JSONObject extraJson = new JsonBuilder()
                            .put("pgc", isMedia ? 0 : 1)
                            .put("video_subject_id", item.mVideoSubjectId)
                            .create();
                    MobClickCombiner.onEvent(mContext, "video", "feed_enter_pgc", item.mGroupId, user.id, extraJson);
                    break;
                }

                // The profile opens for any video style, including styles that logged nothing
                // above, as long as the app setting allows profiles.
                if (AppData.inst().getAppSettings().isEnableProfile()) {
                    ProfileManager.getInstance().goToProfileActivity(mContext, user.id, item.mItemId,"video_feed_author",0);
                }
            }
        }
    };

    /**
     * Gives avatars and names pressed feedback by dimming the touched view to 60 percent alpha on
     * down and restoring full alpha on up or cancel.
     */
    private View.OnTouchListener  mPgcUserTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
            }

            // Returning false leaves the event unconsumed, so the click listener attached to the
            // same view still receives the tap.
            return false;
        }
    };

    /**
     * Receives item state changes broadcast under TYPE_SPIPE_ITEM_STATE_CHANGED, including the
     * ones this class sends from applyItemAction; it is registered in onBindCellRef and removed in
     * onMovedToRecycle, so only bound rows react.
     */
    private SSCallback mArticleStateChnagedListener = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {
            // Index 1 holds the group id and index 2 the UserActionState, the same order
            // applyItemAction passes after the type argument.
            long groupId = (Long)params[1];
            SpipeItem.UserActionState state = (SpipeItem.UserActionState) params[2];

            // Only a matching group id is applied, so a row showing another article ignores the
            // event; item is null for a cell bound without an article, which also ignores it.
            if (item != null && item.mGroupId == groupId) {
                state.applyNewStateToSpipeItem(item);
                onArticleActionStateChanged(state);
            }
            return null;
        }
    };

    /**
     * Reacts to share-panel results under TYPE_FEED_ARTICLE_UMENG. It logs a favorite, unfavorite
     * or PGC-button event only when the result came from this holder's own ArticleShareHelper and
     * targets this row's article or its PGC user.
     */
    private SSCallback mShareActionDoneListener = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {
            // Fewer than three params leave no helper to compare against, so the event is ignored.
            if (params == null || params.length < 3) {
                return null;
            }

            try {
                int respCode = (Integer)params[0];
                Object targetObj = params[1];
                // Identity check against this holder's helper: results produced by another
                // holder's helper are left for that holder.
                if(params[2] != mArticleShareHelper) {
                    return null;
                }

                // Codes 1 and 2 compare the target with item, code 3 compares it with
                // item.mPgcUser, and any other code is ignored.
                switch (respCode) {
                case 1:
                    if (item == targetObj) {
                        MobClickCombiner.onEvent(mContext, "xiangping", "video_list_favorite");
                        // abortDispatch is called only after the target matched this row, never
                        // for another row's article.
                        CallbackCenter.abortDispatch();
                        IMarketFeedbackDialogDepend feedbackDialogDepend = ServiceManager.getService(IMarketFeedbackDialogDepend.class);
                        // The market feedback dialog needs an Activity, so a non-Activity context
                        // skips it; a missing service skips it too.
                        if(feedbackDialogDepend != null && mContext != null && mContext instanceof Activity){
                            feedbackDialogDepend.tryShowMarketFeedbackDialog((Activity)mContext,0);
                        }
                    }
                    break;

                case 2:
                    if (item == targetObj) {
                        MobClickCombiner.onEvent(mContext, "xiangping", "video_list_unfavorite");
                        CallbackCenter.abortDispatch();
                    }
                    break;
                    case 3:
                        if (item.mPgcUser == targetObj) {
                            MobClickCombiner.onEvent(mContext, "xiangping", "video_list_pgc_button");
                            CallbackCenter.abortDispatch();
                        }
                        break;
                }
            } catch (Exception ex) {
                if (Logger.debug()) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

    };

    /**
     * The helper set here decides whether onBindCellRef registers mShareActionDoneListener, and it
     * is compared by identity inside that listener, so it has to be set before the cell is bound.
     */
    public void setArticleShareHelper(ArticleShareHelper mArticleShareHelper) {
        this.mArticleShareHelper = mArticleShareHelper;
    }

    /**
     * Handles a click on a digg or bury button.
     *
     * @param isDigg true - digg, false - bury
     * @param buttonLayout the bury layout
     * @param actionLayout the digg layout
     */
    void onDiggOrBuryClick(boolean isDigg, DiggLayout buttonLayout, DiggLayout actionLayout) {
        // The layout of the pressed button receives any refusal toast. Digg and bury exclude each
        // other: pressing bury while the item is digged, or digg while it is buried, only shows a
        // hint and changes nothing.
        DiggLayout popDiggLayout = null;
        if (isDigg) {
            popDiggLayout = actionLayout;
        } else {
            popDiggLayout = buttonLayout;
        }

        // Example: mUserDigg true and isDigg false shows ss_hint_digg on the bury layout and
        // returns before any logging, state change or network action.
        if (item.mUserDigg && !isDigg) {
            showToast(popDiggLayout, R.drawable.close_popup_textpage, R.string.ss_hint_digg);
            return;
        } else if (item.mUserBury && isDigg) {
            showToast(popDiggLayout, R.drawable.close_popup_textpage, R.string.ss_hint_bury);
            return;
        }
        // Only accepted presses reach logging: video_list_digg or video_list_bury, plus an rt_like
        // event for a digg.
        onEvent(isDigg ? "video_list_digg" : "video_list_bury");
        if (isDigg) {
            try{

                final JSONObject obj = new JSONObject();
                obj.put("group_id",item.mGroupId);
                obj.put("item_id", item.mItemId);
                obj.put("enter_from", "");
                obj.put("category_name","video");
                obj.put("stay_time", 0);
                AppLogNewUtils.onEventV3("rt_like", obj);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // The ad id is passed only when the cell's article is this very item; otherwise 0 is sent.
        long adId = mCellRef != null && mCellRef.article == item ? mCellRef.adId : 0;
        // applyItemAction flips the flag and count on the Article first, so refreshDiggBury below
        // reads the new values when it redraws.
        applyItemAction(item, adId, isDigg);
        refreshDiggBury(isDigg, buttonLayout, actionLayout);
    }

    /**
     * Reuses the PopupToast given to the constructor, creating one lazily when that was null; a
     * missing view or context shows nothing.
     */
    private void showToast(View view, int iconResId, int titleResId) {
        if (view != null && mContext != null) {
            if (mPopupToast == null) {
                mPopupToast = new PopupToast(mContext);
            }
            mPopupToast.showToast(view, iconResId, titleResId);
        }
    }

    /**
     * Logs a tag under the xiangping category. With a positive video subject id the id travels in
     * the extra JSON; otherwise the short form is used. A null context or an empty tag logs
     * nothing.
     */
    void onEvent(String tag) {
        if (mContext == null || StringUtils.isEmpty(tag)) {
            return;
        }
        // A null item takes the short form as well.
        if (item != null && item.mVideoSubjectId > 0) {
            JSONObject obj = new JsonBuilder()
                    .put("video_subject_id", item.mVideoSubjectId)
                    .create();
            MobClickCombiner.onEvent(mContext, "xiangping", tag, 0, 0, obj);
        } else {
            MobClickCombiner.onEvent(mContext, "xiangping", tag);
        }
    }

    /**
     * refresh both digg and bury UI state
     *
     * @param isDigg true current status is digg, otherwise  bury
     * @param buttonLayout the bury layout
     * @param actionLayout the digg layout
     */
    private void refreshDiggBury(boolean isDigg, DiggLayout buttonLayout, DiggLayout actionLayout) {
        // layout is the pressed button. The first branch serves the single new-style digg button,
        // which onDiggOrBuryClick calls with a null buttonLayout; that call then ends at the null
        // check below.
        DiggLayout layout = isDigg ? actionLayout : buttonLayout;
        if (layout != null && layout == mNewDiggLayout && buttonLayout == null) {
            mNewDiggLayout.onDiggClick();
            mNewDiggLayout.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            mNewDiggLayout.setSelected(item.mUserDigg);
        }
        // Paired layouts need both buttons and the pressed one; the new-style call ends here
        // because buttonLayout is null.
        if (item == null || buttonLayout == null || actionLayout == null || layout == null) {
            return;
        }
        // The author layouts animate the pressed button. Only the style without digg shows the
        // digg count as text, so only that count is rewritten.
        if (buttonLayout == mAuthorVideoBury || actionLayout == mAuthorVideoDigg) {
            if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG) {
                actionLayout.setText(String.valueOf(item.mDiggCount));
            }
            layout.onDiggClick();
        } else {
            // Other paired layouts rewrite both counts in the shortened form from
            // ViewUtils.getDisplayCount before animating the pressed button.
            actionLayout.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            buttonLayout.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            layout.onDiggClick();
        }

        // Selection follows the Article flags for both buttons, so the button that was not pressed
        // is refreshed too.
        actionLayout.setSelected(item.mUserDigg);
        buttonLayout.setSelected(item.mUserBury);
    }

    /**
     * Toggles digg or bury on the Article, then broadcasts the new state and sends the action. A
     * missing action helper, app data or article makes it a no-op that leaves flags and counts
     * untouched.
     */
    private void applyItemAction(Article article, long adId, boolean isDigg) {
        if (mActionHelper == null || mAppData == null || article == null) {
            return;
        }
        int action;
        if (isDigg) {
            // Example: mUserDigg false and mDiggCount 10 gives digg true, action 1 and count 11;
            // pressing again gives action 22 and count 10. Bury uses actions 2 and 23 the same
            // way.
            boolean digg = !article.mUserDigg;
            action = digg ? 1 : 22;
            article.mUserDigg = digg;
            article.mDiggCount = digg ? article.mDiggCount + 1 : article.mDiggCount - 1;
        } else {
            boolean bury = !article.mUserBury;
            action = bury ? 2 : 23;
            article.mUserBury = bury;
            article.mBuryCount = bury ? article.mBuryCount + 1 : article.mBuryCount - 1;
        }
        // The state carries both flags as 1 or 0 together with both counts, so a listener receives
        // digg and bury in one event.
        SpipeItem.UserActionState state = new SpipeItem.UserActionState();
        state.userDigg = article.mUserDigg ? 1 : 0;
        state.diggCount = article.mDiggCount;
        state.userBury = article.mUserBury ? 1 : 0;
        state.buryCount = article.mBuryCount;
        // Broadcast with the group id after the type, the order mArticleStateChnagedListener
        // reads; bound holders showing the same group id rebind their counts from it.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED,
                BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, article.mGroupId, state);
        // The network action is sent last, after the local model and broadcast already show the
        // new state.
        mActionHelper.sendItemAction(action, article, adId);
    }

    /**
     * Avatar loader for the author, switch, top-source and new-style avatar views. Those binds
     * call it directly, so it must be set through setAuthorVideoAvatarLoader before binding any
     * style that shows an avatar.
     */
    private AvatarLoader mAuthorVideoAvatarLoader;
    /**
     * Copied into infoViewGroup.mSourcePgcHeadLoader on bind, and only when that slot is still
     * empty.
     */
    private AvatarLoader mPgcHeadLoader;
    /**
     * Cell video style copied at bind; recycle and play code read it after the bind.
     */
    int videoStyle;
    /**
     * One of the LARGE_IMAGE_STYLE_* codes. It is set by bindTitleAndInfo and kept until the next
     * bind, so recycleInfoLayout can undo the layout that was actually shown.
     */
    int mLargeImageInfoStyle;
    /**
     * isNewVideoStyle, isListPlay and isAd are snapshots of the cell taken in onBindCellRef; the
     * recycle code reads these rather than the cell.
     */
    private boolean isNewVideoStyle;
    private boolean isListPlay;
    private boolean isAd;
    /**
     * Shared with the list and read once at the start of bindImage to decide whether the thumbnail
     * loads now or later.
     */
    private AtomicBoolean mFlingFlag;
    private PopupToast mPopupToast;
    /**
     * True when the cell asks for a top source header and is not an ad.
     */
    private boolean isShowTopSource;
    /**
     * TYPE_UNKNOWN or TYPE_BIG_IMAGE for the current bind.
     */
    private int mDisplayType;
    /**
     * The bound article, or null when the cell has none. It is public, and other holders compare
     * it by identity during the recycle scan.
     */
    public  Article item;
    private SoftReference<FeedListAdapter> mListAdapterRef;
    /**
     * Package-visible. mShareActionDoneListener compares it by identity, and the play-complete
     * listener reads it when called.
     */
    ArticleShareHelper mArticleShareHelper;
    /**
     * Used only in onMovedToRecycle to cancel a pending detail preload for the item's group id.
     */
    private AsyncLoader<Long, Article, Void, Void, Boolean> mDetailLoader;
    /**
     * feed_item_horizontal_margin in pixels, read once; recycle restores the image and divider
     * side margins with it.
     */
    private int feedItemHorizontalMargin;
    public DiggAnimationView mDiggAnimationView;
    /**
     * Read once from app data in the constructor; it decides between the digg and no-digg info
     * layouts for video styles 3 and 6.
     */
    private boolean mShowListDigg;
    /**
     * Main constructor; the others delegate here. The fling flag, popup toast and digg animation
     * view are objects shared with the list rather than created per row.
     */
    public FeedVideoHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext listCtx,
            ItemActionHelper actionHelper, ShareHelper shareHelper, int listType, DateTimeFormat dateTimeFormat, int largeWidth,
            int largeImageHeight, int videoWidth, int videoHeight, AtomicBoolean flingFlag, PopupToast popupToast, int feedVideoWidth, DiggAnimationView diggAnimationView) {
        super(context, networkMonitor, listCtx, actionHelper, listType, dateTimeFormat, largeWidth, largeImageHeight, videoWidth, videoHeight, feedVideoWidth);
        mFlingFlag = flingFlag;
        mPopupToast = popupToast;
        mDiggAnimationView = diggAnimationView;
        if (mAppData != null) {
            mShowListDigg = mAppData.showListDigg();
        }
        feedItemHorizontalMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_horizontal_margin);
    }

    /**
     * Delegates with a feed video width of 0.
     */
    public FeedVideoHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext listCtx,
                           ItemActionHelper actionHelper, ShareHelper shareHelper, int listType, DateTimeFormat dateTimeFormat, int largeWidth,
                           int largeImageHeight, int videoWidth, int videoHeight, AtomicBoolean flingFlag, PopupToast popupToast, DiggAnimationView diggAnimationView) {
        this(context, networkMonitor, listCtx, actionHelper, shareHelper, listType, dateTimeFormat, largeWidth, largeImageHeight, videoWidth, videoHeight, flingFlag, popupToast, 0, diggAnimationView);
    }

    /**
     * Delegates with no share helper and no digg animation view.
     */
    public FeedVideoHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext listCtx,
                           ItemActionHelper actionHelper, int listType, DateTimeFormat dateTimeFormat, int largeWidth,
                           int largeImageHeight, int videoWidth, int videoHeight, AtomicBoolean flingFlag, PopupToast popupToast, int feedVideoWidth) {
        this(context, networkMonitor, listCtx, actionHelper, null, listType, dateTimeFormat, largeWidth, largeImageHeight, videoWidth, videoHeight, flingFlag, popupToast, feedVideoWidth, null);
    }

    public void setAuthorVideoAvatarLoader(AvatarLoader authorVideoAvatarLoader) {
        mAuthorVideoAvatarLoader = authorVideoAvatarLoader;
    }

    public void setPgcHeadLoader(AvatarLoader loader) {
        mPgcHeadLoader = loader;
    }

    /**
     * A null listener is ignored, so the built-in mItemListener stays. A new one is applied to
     * root now and again by every onBindCellRef.
     */
    public void setItemListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        mItemListener = listener;
        root.setOnClickListener(mItemListener);
    }

    /**
     * Binds the current cell. The steps run in a fixed order: bindTitleAndInfo picks
     * mLargeImageInfoStyle, which bindImage, bindLike and bindComment read; bindLike must come
     * before bindComment, which hides the comment while the entity row shows; and the margin
     * adjustments come after the views they measure.
     */
    @Override
    public void onBindCellRef() {
        super.onBindCellRef();
        // super.onBindCellRef runs first, so the base holder's binding is in place before the
        // article is read from mCellRef.
        item = mCellRef.article;
        // Reset before the null check, so a cell without an article leaves TYPE_UNKNOWN and
        // onMovedToRecycle skips the recycle steps.
        mDisplayType = TYPE_UNKNOWN;
        if (item == null) {
            return;
        }
        
		// The share callback is registered only when a helper exists, the same condition used to
		// remove it on recycle.
		if(mArticleShareHelper != null) {
			CallbackCenter.addCallback(BaseAppData.TYPE_FEED_ARTICLE_UMENG, mShareActionDoneListener);
		}
        // The state listener is registered for every bound article and removed unconditionally on
        // recycle.
        CallbackCenter.addCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, mArticleStateChnagedListener);
        // Set after registration and before the bind steps, because bindLike, bindComment and
        // tryLoadImage test it.
        mDisplayType = TYPE_BIG_IMAGE;

        delete.setOnClickListener(mDeleteListener);
        root.setOnClickListener(mItemListener);
        isNewVideoStyle = mCellRef.isNewVideoStyle();
        videoStyle = mCellRef.videoStyle;
        isListPlay = item.isListPlay();
        isAd = mCellRef.adId > 0;
        // Ads never show the top source header.
        isShowTopSource = shouldShowTopSource() && !isAd;

        // Only fills an empty slot, so a loader already set on the info group is kept.
        if (infoViewGroup.mSourcePgcHeadLoader == null) {
            infoViewGroup.mSourcePgcHeadLoader = mPgcHeadLoader;
        }

        // bindTitleAndInfo sets the style code, bindImage reads it, and bindLike and bindComment
        // depend on both.
        bindTitleAndInfo();
        bindImage();
        bindAbstract();
        bindLike();
        adjustLikeParams();
        bindComment();
        // Runs after bindAbstract and bindComment, because it reads their final visibility.
        adjustAbstractCommentLayoutMargins();

        showNewWatchCount();
        bindShareView();

        // If the controller is already playing this row's video id, the in-play state (the share
        // view) is shown at once.
        if (mFeedVideoContext != null) {
            IVideoController videoController = mFeedVideoContext.getVideoController();
            if (videoController != null && item != null) {
                if (videoController.getVideoId() == item.mVid) {
                    onPlayVideo();
                }
            }
        }
        // Hides the new-style views unless the new feed video style flag is on and the share
        // layout was chosen.
        if(!(mAppData.getAbSettings().isNewFeedVideoStyleEnable() && mLargeImageInfoStyle == LARGE_IMAGE_STYLE_WITH_SHARE)){
            UIUtils.setViewVisibility(mNewWatchTv, View.GONE);
            UIUtils.setViewVisibility(mNewAvatarIv, View.GONE);
            UIUtils.setViewVisibility(mShareView, View.GONE);
            UIUtils.setViewVisibility(mNewCommentTv, View.GONE);
        }
        if(mNewShareInfoLayout != null){
            mNewShareInfoLayout.setOnClickListener(mItemListener);
        }
        // Binds the new-style digg button with counts only; the null bury and comment arguments
        // skip those parts of bindUserAction.
        if (mNewDiggLayout != null) {
            mNewDiggLayout.setOnClickListener(mCoverCommentActionsListener);
            bindUserAction(mNewDiggLayout,null,null);
        }
    }
    /**
     * Hides the share view and binds its icon click listener.
     */
    private void bindShareView() {
        // Only share types 1 and 2 reach the helper, and only when a helper is set; item is read
        // when the icon is tapped, not when it is bound. onPlayVideo is what later shows the view.
        if (mShareView == null) {
            return;
        }
        UIUtils.setViewVisibility(mShareView, View.GONE);
        mShareView.setIconClickListener(new ShareView.IconShareCallback() {
            @Override
            public void onClick(int type, View btnView) {
                if ((type == 1
                        || type == 2)
                        && mArticleShareHelper != null) {
                    mArticleShareHelper.handleItemShare(type, item);
                }
            }
        });

    }

    /**
     *  响应该Article的digg以及bury的统计信息
     * @param userActionState
     */
    public void onArticleActionStateChanged(SpipeItem.UserActionState userActionState) {
        // Runs from mArticleStateChnagedListener after the state was applied to item. Only visible
        // layouts are refreshed. The no-digg and author-without-digg styles have nothing refreshed
        // here, and the share and normal styles match no case.
        if (mDisplayType != TYPE_BIG_IMAGE) {
            return;
        }

        switch(mLargeImageInfoStyle) {
        case LARGE_IMAGE_STYLE_INFO_VIDEO_NO_DIG:
            // do nothing
            break;
        case LARGE_IMAGE_STYLE_INFO_MULTI_COMMENTS:
            if (mVideoMultiCommentsDiggInfoHolder.root == null || mVideoMultiCommentsDiggInfoHolder.root.getVisibility() == View.GONE) {
                return;
            }
            bindUserAction(mVideoMultiCommentsDiggInfoHolder.digg, mVideoMultiCommentsDiggInfoHolder.bury, null);
            break;
        case LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG:
            if (mAuthorVideoInfoLayout == null || mAuthorVideoInfoLayout.getVisibility() == View.GONE) {
                return;
            }
            // The author-with-digg layout updates selection only; its buttons show no counts.
            mAuthorVideoDigg.setSelected(item.mUserDigg);
            mAuthorVideoBury.setSelected(item.mUserBury);
            break;
        case LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG:
            break;
        case LARGE_IMAGE_STYLE_SWITCH_INFOS:
            if (mSwitchInfoLayout == null) {
                return;
            }
            bindUserAction(mSwitchDigg, mSwitchBury, null);
            break;
        case LARGE_IMAGE_STYLE_INFO_VIDEO_DIG:
            if (digg_info_layout == null || digg_info_layout.getVisibility() == View.GONE) {
                return;
            }
            bindUserAction(mDigg, mBury, null);
            break;
        }
    }

    /**
     * Writes counts and selection from item into whichever views are non-null; a null argument
     * skips that part.
     */
    public void bindUserAction(DiggLayout digg, DiggLayout bury, TextView commentCount) {
        if (digg != null) {
            digg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            digg.setSelected(item.mUserDigg);
        }
        if (bury != null) {
            bury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            bury.setSelected(item.mUserBury);
        }

        if (commentCount != null) {
            LabelUtils.setCount(commentCount, item.mCommentCount);
        }
    }

    /**
     * Decides title visibility and the info style, then binds the matching info layout and the
     * divider. New styles and style 5 hide the top title; the cover or the multi-comment block
     * shows it instead.
     */
    private void bindTitleAndInfo() {
        if (mCellRef.isNewVideoStyle() || videoStyle == 5) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            bindTitle(title);
            //draw top source layout.
            if (isShowTopSource) {
                // When the header binds, the title's top margin becomes 0; recycleInfoLayout
                // restores it.
                inflateTopSourceLayout();
                boolean result = bindTopSourceLayout(mTopSourceLayout, mTopSourceIv, mTopSourceIvTv, mTopSourceText);
                if (result) {
                    UIUtils.updateLayoutMargin(title, -3, 0, -3, -3);
                }
            }
        }

        // Style mapping, for example: style 5 gives MULTI_COMMENTS; new style 3 or 6 gives
        // VIDEO_DIG with list digg on and VIDEO_NO_DIG with it off; 4 gives VIDEO_NO_DIG; 7 gives
        // AUTHOR_WITH_DIGG; 8 or 12 gives AUTHOR_WITHOUT_DIGG; 9 gives SWITCH_INFOS; anything else
        // stays NORMAL.
        mLargeImageInfoStyle = LARGE_IMAGE_STYLE_INFO_NORMAL;
        if (videoStyle == 5) {
            mLargeImageInfoStyle = LARGE_IMAGE_STYLE_INFO_MULTI_COMMENTS;
        } else if (mCellRef.isNewVideoStyle()) {
            if ((mCellRef.videoStyle == 3 || mCellRef.videoStyle == 6)
                    && mShowListDigg) {
                mLargeImageInfoStyle = LARGE_IMAGE_STYLE_INFO_VIDEO_DIG;
            } else if (((mCellRef.videoStyle == 3 || mCellRef.videoStyle == 6)
                    && !mShowListDigg) || mCellRef.videoStyle == 4) {
                mLargeImageInfoStyle = LARGE_IMAGE_STYLE_INFO_VIDEO_NO_DIG;
            } else if (mCellRef.videoStyle == 7) {
                mLargeImageInfoStyle = LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG;
            } else if (mCellRef.videoStyle == 8
                    || mCellRef.videoStyle == 12) {
                mLargeImageInfoStyle = LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG;
            } else if (mCellRef.videoStyle == 9) {
                mLargeImageInfoStyle = LARGE_IMAGE_STYLE_SWITCH_INFOS;
            }
        }
        // The flag overrides every mapping above, and this is the only place WITH_SHARE is chosen.
        if(mAppData.getAbSettings().isNewFeedVideoStyleEnable()){
            mLargeImageInfoStyle = LARGE_IMAGE_STYLE_WITH_SHARE;
        }
        bindLargeImageInfoLayout();

        // The divider is hidden for new styles and style 5, then shown again below for the author
        // and switch styles, which restyle it as their own divider.
        if (mCellRef.hideBottomDivider || mCellRef.isNewVideoStyle() || videoStyle == 5) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        if (!mCellRef.hideBottomDivider && (mLargeImageInfoStyle== LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG
                || mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG
                || mLargeImageInfoStyle == LARGE_IMAGE_STYLE_SWITCH_INFOS)) {
            divider.setVisibility(View.VISIBLE);
        }

        // Runs after the info layout is inflated, so its digg and bury views exist to receive the
        // animation view.
        setDiggAnimationView();
    }

    /**
     * Sets flag bit 0x4 and the reason text when the cell asks for a recommendation reason.
     */
    private void bindRecommendReason(InfoLayout.InfoModel displayModel) {
        if (mCellRef.showRecommendReason()) {
            displayModel.displayFlag = displayModel.displayFlag | 0x4;
            displayModel.recommendReason = item.mRecommendReason;
        }
    }

    /**
     * With a recommendation reason, the cell's source icon is shown through bit 0x10 in place of
     * the base label or icon.
     */
    @Override
    public void bindLabelOrSourceIcon(InfoLayout.InfoModel infoModel) {
        if(mCellRef.showRecommendReason()) {
            infoModel.displayFlag = infoModel.displayFlag | 0x10;
            infoModel.sourceIcon = mCellRef.sourceIcon;
        } else {
            super.bindLabelOrSourceIcon(infoModel);
        }
    }

    /**
     * Undoes bindImage and bindLargeImageInfoLayout using the style chosen at the last bind; it
     * runs only for TYPE_BIG_IMAGE.
     */
    private void recycleInfoLayout() {
        if (mDisplayType == TYPE_BIG_IMAGE) {
            // Restores the title top margin that was zeroed when the header was shown: 10 dp under
            // the video cell change setting, otherwise feed_title_margin_top.
            if (UIUtils.isViewVisible(mTopSourceLayout)) {
                UIUtils.setViewVisibility(mTopSourceLayout, View.GONE);
                mTopSourceLayout.setOnClickListener(null);
                mAuthorVideoAvatarLoader.unbindAvatar(mTopSourceIv);
                if (mAppData.getAppSettings().isVideoCellChange()) {
                    UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 10), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(title, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                }
            }
            // Resets the cover background that bindImage cleared for context types other than 1.
            if (mVideoCoverLayout != null && mVideoCoverLayout.getVisibility() == View.VISIBLE) {
                mVideoCoverLayout.setVisibility(View.GONE);
                mVideoCoverLayout.setBackgroundColor(ThemeR.getColor(mContext, R.color.video_cover_layout_background, mIsNightMode));
            }
            if (mCoverSource != null) {
                mCoverSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The multi-comments block is hidden, and its cover title shown again, only when the
            // new style flag is off.
            if (videoStyle == 5 && !mAppData.getAbSettings().isNewFeedVideoStyleEnable()) {
                mVideoMultiCommentsDiggInfoHolder.root.setVisibility(View.GONE);
                UIUtils.setViewVisibility(mCoverTitle, View.VISIBLE);
                mVideoMultiCommentsDiggInfoHolder.onMoveToRecycle();
            }
            // If the controller is bound to this article, playback is dismissed as the row goes
            // away. When the AB setting checked below is on, a copy of the same article still on
            // screen keeps it playing.
            if (mFeedVideoContext != null) {
                IVideoController videoController = mFeedVideoContext.tryGetVideoController();
                if (videoController != null) {
                    Object videoTag = videoController.getBindedTag();
                if (videoTag instanceof Article && ((Article)videoTag) == item) {
                    // Scans the visible rows for a FeedVideoHolder with this same article that is
                    // at least half on screen.
                    if(AppData.inst().getAbSettings().isFixLoadMore()){
                        boolean dismiss = true;
                        if (root != null && root.getParent() != null) {
                            ListView parent = (ListView) root.getParent();
                            int count = parent.getChildCount();
                            int pTop = parent.getTop();
                            int pBottom = parent.getBottom();
                            for (int i = 0; i < count; i++) {
                                View child = parent.getChildAt(i);
                                if (child != null && child.getTag() != null && child.getTag() instanceof FeedVideoHolder) {
                                    Article temp = ((FeedVideoHolder) child.getTag()).item;
                                    // Half the child height is the slack. Example: list from 0 to
                                    // 1000, child height 400, half 200; a child spanning -150 to
                                    // 250 counts as visible and playback stays, while one spanning
                                    // -250 to 150 does not.
                                    int childHeight = (child.getBottom() - child.getTop()) / 2;
                                    if (temp == item) {
                                        if (child.getTop() >= pTop - childHeight
                                                && child.getBottom() <= pBottom + childHeight) {
                                            dismiss = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // A visible first child that is not a FeedVideoHolder forces dismissal
                        // even when the scan found the article.
                        if (root != null && root.getParent() != null) {
                            View headView = ((ListView) root.getParent()).getChildAt(0);
                            if (headView != null
                                    && !(headView.getTag() instanceof FeedVideoHolder)
                                    && headView.getVisibility() == View.VISIBLE) {
                                dismiss = true;
                            }
                        }

                        if (dismiss) {
                            if (videoController != null && videoController.getVideoAutoPlayHelperFeed() != null) {
                                // Unless returning from full screen, a non-zero feed autoplay
                                // count is logged as list_quit_auto and cleared before dismissing.
                                if(!videoController.resumeFromFullscreen()){
                                    long count = videoController.getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed();
                                    if (count != 0) {
                                        MobClickCombiner.onEvent(mContext, "auto_play_stop", "list_quit_auto", count, 0);
                                        videoController.getVideoAutoPlayHelperFeed().clearAutoPlayCountInFeed();
                                    }
                                }
                            }
                            videoController.dismiss(true);
                        }

                    }else{
                        // With the setting off, playback is dismissed whenever this holder
                        // recycles while bound to the video.
                        videoController.dismiss(true);
                    }

                }
                }
            }


            // Restores the side and top margins that bindImage zeroed for new styles and style 5.
            if (large_image_layout != null) {
                if (isNewVideoStyle || videoStyle == 5) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) large_image_layout.getLayoutParams();
                    params.leftMargin = feedItemHorizontalMargin;
                    params.rightMargin = feedItemHorizontalMargin;
                    params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_large_image_margin_top);
                }
                large_image_layout.setVisibility(View.GONE);
                large_image_layout.setOnClickListener(null);
                large_image_layout.setClickable(false);
                related_video_container.setVisibility(View.GONE);
            }

            // Each branch mirrors a branch of bindLargeImageInfoLayout: it hides that layout and
            // clears the listeners that branch set.
            if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_NORMAL) {
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams()).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
            } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_VIDEO_DIG) {
                if (digg_info_layout != null) {
                    digg_info_layout.setVisibility(View.GONE);
                    mDigg.setOnClickListener(null);
                    mBury.setOnClickListener(null);
                    mCoverCommentsCount.setOnClickListener(null);
                    mCoverCommentsRepost.setOnClickListener(null);
                }
            } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_VIDEO_NO_DIG) {
                no_digg_info_layout.setVisibility(View.GONE);
                video_comment_in_no_digg.setOnClickListener(null);
                video_repost_in_no_digg.setOnClickListener(null);
            } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG
                     || mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG) {
                mAuthorVideoInfoLayout.setVisibility(View.GONE);
                mAuthorVideoAction.setOnClickListener(null);
                mAuthorVideoComment.setOnClickListener(null);
                mAuthorVideoBury.setOnClickListener(null);
                mAuthorVideoDigg.setOnClickListener(null);
                mAuthorAvatarWrapper.setOnClickListener(null);
                mAuthorVideoName.setOnClickListener(null);
                mAuthorVideoWatchCount.setOnClickListener(null);
                // Restores the cover title size and color that bindImage changed to 16 for the
                // author styles, and replaces the author style's thick divider with the thin 0.5
                // dp one.
                mCoverTitle.setTextSize(17);
                mCoverTitle.setTextColor(ThemeR.getColorStateList(mContext, R.color.article_video_cover_txt_color, mIsNightMode));
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 0.5f));
                divider.setPadding(0, 0, 0, 0);
                divider.setImageDrawable(null);
                divider.setBackgroundResource(ThemeR.getId(R.color.divider, mIsNightMode));
            } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_SWITCH_INFOS) {
                // Undoes the switch style: avatar unbound, 0.5 dp divider, switch cover hidden,
                // cover title back to 17 with no extra line spacing.
                mSwitchInfoLayout.setVisibility(View.GONE);
                mAuthorVideoAvatarLoader.unbindAvatar(mSwitchHead);
                divider.setVisibility(View.VISIBLE);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin , -3);
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 0.5f));
                divider.setBackgroundResource(ThemeR.getId(R.color.divider, mIsNightMode));
                mSwitchSourceCoverLayout.setVisibility(View.GONE);
                mCoverTitle.setTextSize(17);
                mCoverTitle.setLineSpacing(0, 1);
                mSwitchSourceCoverSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            UIUtils.setViewVisibility(large_image_video_play, View.GONE);


            // List-play style 2 hides the time and restores the play-icon drawable; other styles
            // give an empty time its normal minimum width before hiding it.
            if (isListPlay && videoStyle == 2) {
                if(large_video_time != null && large_video_time.getVisibility() == View.VISIBLE) {
                    UIUtils.setViewVisibility(large_video_time, View.GONE);
                    large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.palyicon_video_textpage, mAppData.isNightModeToggled()), false);
                }
            } else {
                if(large_video_time != null && large_video_time.getVisibility() == View.VISIBLE) {
                    CharSequence duration = large_video_time.getText();
                    if(duration == null || duration.length() == 0){
                        large_video_time.setMinWidth(DimensionContant.video_time_width_normal, false);
                    }
                    UIUtils.setViewVisibility(large_video_time, View.GONE);
                }
            }
            // Ad buttons and the ad head text are hidden only if shown, whatever the style.
            if(large_button_ad != null && large_button_ad.getVisibility() == View.VISIBLE) {
                large_button_ad.hideLayout();
            }
            if (mCoverButtonAd != null && mCoverButtonAd.getVisibility() == View.VISIBLE) {
                mCoverButtonAd.hideLayout();
            }
            if (mAdHeadTv != null && mAdHeadTv.getVisibility() == View.VISIBLE) {
                UIUtils.setViewVisibility(mAdHeadTv, View.GONE);
            }
            if (mAdButtonInAuthorInfo != null && mAdButtonInAuthorInfo.getVisibility() == View.VISIBLE) {
                mAdButtonInAuthorInfo.hideLayout();
            }
            // Resets the digg paddings to the no-comment value, and restores the margin, padding
            // and background that bindComment changed for new styles.
            if (isNewVideoStyle) {
                setDiggPadding(mLargeImageInfoStyle, false);
                if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() == View.VISIBLE) {
                    ((ViewGroup.MarginLayoutParams) abstract_comment_layout.getLayoutParams()).bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                }
                if (comment_content != null && comment_content.getVisibility() == View.VISIBLE) {
                    int padding = mContext.getResources().getDimensionPixelSize(R.dimen.feed_comment_padding);
                    int bottom = mContext.getResources().getDimensionPixelSize(R.dimen.feed_comment_padding_bottom);
                    comment_content.setPadding(padding, padding, padding, bottom);
                    comment_content.setBackgroundResource(ThemeR.getId(R.drawable.comment_content_bg, mAppData.isNightModeToggled()));
                }
            }
        }
    }

    /**
     * Shows the time badge for the share style: a live tip and the live play icon for live videos,
     * otherwise the formatted duration, or empty text when the duration is not positive.
     */
    private void showVideoTime() {
        if (item == null) return;

        if (large_video_time == null) {
            return;
        }
        UIUtils.setViewVisibility(large_video_time, View.VISIBLE);
        if(item.isLiveVideo()){
            UIUtils.setViewVisibility(large_video_time, View.VISIBLE);
            large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
            large_video_time.setText(mContext.getString(R.string.live_video_tip), true);
            large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
        }else{
            if (item.mVideoDuration > 0) {
                large_video_time.setText(FeedHelper.secondsToTimer(item.mVideoDuration), false);
                large_video_time.setmDrawableLeft(null, true);
            } else {
                large_video_time.setText("", false);
            }
            if (UIUtils.isViewVisible(large_video_time) && large_video_time != null) {
                large_video_time.setmDrawableLeft(null, true);
            }
            large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
        }
    }

    /**
     * Shows the watch count only when it is positive; a zero count returns early and leaves the
     * view as it was.
     */
    private void showNewWatchCount() {
        if (mNewWatchTv == null) return;
        if (item == null) return;
        if (item.mVideoWatchCount <= 0) return;
        mNewWatchTv.setVisibility(View.VISIBLE);

        // Counts above 9999 use the ten-thousand format with integer division. Example: 12345
        // passes 1, while 9999 passes 9999 to the plain format. Live videos use their own strings.
        boolean isTenKMore = item.mVideoWatchCount > 9999;
        String countStr = mContext.getString(isTenKMore ? (this.item.isLiveVideo() ? R.string.video_live_watch_count_wan : R.string.video_watch_count_wan) : (this.item.isLiveVideo() ? R.string.video_live_watch_count : R.string.video_watch_count), isTenKMore ? (item.mVideoWatchCount / 10000) : item.mVideoWatchCount);
        mNewWatchTv.setText(countStr);
    }

    /**
     * Sets up the large image, cover overlays and play controls, sizes them, resumes playback when
     * this row owns the controller, and then starts or defers the thumbnail load.
     */
    private void bindImage() {
        // Read once at the start, so the load decision at the end uses the fling state from the
        // start of the bind.
        final boolean isFinalFlinging = mFlingFlag.get();
        boolean tryResumePlay = false;
        boolean isAdCell = mCellRef.adId > 0;

        inflateLargeImageLayout();
        large_image_layout.setVisibility(View.VISIBLE);
        large_image_layout.setClickable(false);
        // -1 marks that no branch computed a height; the fallback after the switch then sizes by
        // mLargeWidth.
        int largeImageHeight = -1;
        // List-play cells route image taps to mPlayVideoListener and pick the overlay by video
        // style; style 2 uses the plain play icon instead of a cover.
        if (mCellRef.isListPlay()) {
            large_image_layout.setOnClickListener(mPlayVideoListener);

            switch (mCellRef.videoStyle) {
            case 5:
                inflateVideoCoverLayout();
                UIUtils.setViewVisibility(mVideoCoverLayout, View.VISIBLE);
                // Context type 1 keeps the cover background; any other type clears it to
                // transparent.
                if (mListCtx.contextType() != 1) {
                    mVideoCoverLayout.setBackgroundColor(0);
                }
                mCoverTitle.setVisibility(View.GONE);
                // A zero duration hides the badge; otherwise it shows the formatted duration.
                String duration = FeedHelper.secondsToTimer(item.mVideoDuration);
                if (item.mVideoDuration == 0) {
                    mCoverDuration.setVisibility(View.GONE);
                } else {
                    mCoverDuration.setVisibility(View.VISIBLE);
                    mCoverDuration.setText(duration, true);
                }
                if(item.isLiveVideo()){
                    UIUtils.setViewVisibility(mCoverDuration, View.VISIBLE);
                    mCoverDuration.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                    mCoverDuration.setText(mContext.getString(R.string.live_video_tip), true);
                    mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                }else{
                    if (UIUtils.isViewVisible(mCoverDuration)) {
                        mCoverDuration.setmDrawableLeft(null, true);
                    }                 
                    mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                }
                // Cover styles size the image by screen width rather than by mLargeWidth.
                largeImageHeight =  FeedHelper.getArticleHeight(item.mLargeImage, UIUtils.getScreenWidth(mContext), isAdCell, mMaxLargeHeight);                
                mCoverSource.setVisibility(View.GONE);
                mCoverButtonAd.bindData(mCellRef);
                break;
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
                inflateVideoCoverLayout();
                UIUtils.setViewVisibility(mVideoCoverLayout, View.VISIBLE);
                UIUtils.setTxtAndAdjustVisible(mCoverTitle, item.mTitle);
                // Reads mLargeImageInfoStyle, so bindTitleAndInfo must already have run;
                // recycleInfoLayout sets these sizes back to 17.
                if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG
                        || mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG) {
                    mCoverTitle.setTextSize(16);
                    mCoverTitle.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi10, mIsNightMode));
                } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_SWITCH_INFOS) {
                    mCoverTitle.setTextSize(15);
                    mCoverTitle.setLineSpacing(UIUtils.dip2Px(mContext, 6), 1);
                }

                // Only the digg and author styles keep the cover duration and ad button; the
                // others hide cover source and duration.
                if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_VIDEO_DIG
                        || mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG
                        || mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG) {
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

                if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_SWITCH_INFOS) {
                    inflateSwitchCoverSourceLayout();
                    mSwitchSourceCoverLayout.setVisibility(View.VISIBLE);

                    String durationStr = FeedHelper.secondsToTimer(item.mVideoDuration);
                    if (item.mVideoDuration == 0) {
                        mSwitchSourceCoverVideoDuration.setVisibility(View.GONE);
                    } else {
                        mSwitchSourceCoverVideoDuration.setVisibility(View.VISIBLE);
                        mSwitchSourceCoverVideoDuration.setText(durationStr);
                    }

                    String videoWatchCount = ViewUtils.getDisplayCount(item.mVideoWatchCount);
                    String videoWatchCountStr  = mContext.getString(R.string.video_play_prefix);
                    String commentCount = ViewUtils.getDisplayCount(item.mCommentCount);
                    String commentCountStr = mContext.getString(R.string.comment_prefix);

                    // One line of watch count, play suffix, two spaces, comment count and comment
                    // suffix.
                    mSwitchSourceCoverCommentCount.setText(videoWatchCount + videoWatchCountStr + "  " + commentCount + commentCountStr);

                    UIUtils.setTxtAndAdjustVisible(mSwitchSourceCoverSource, item.mSource);
                }

                if (mListCtx.contextType() != 1) {
                    mVideoCoverLayout.setBackgroundColor(0);
                }
                if (item.isLiveVideo()) {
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
                mCoverPlayIcon.setOnClickListener(mPlayVideoListener);
                largeImageHeight =  FeedHelper.getArticleHeight(item.mLargeImage, UIUtils.getScreenWidth(mContext), isAdCell, mMaxLargeHeight);              
                // For ads in the switch style, the source line is forced visible, even with empty
                // text, so the ad icon drawable has a view to sit in.
                if (isAd && mLargeImageInfoStyle == LARGE_IMAGE_STYLE_SWITCH_INFOS) {
                    if (mSwitchSourceCoverSource.getVisibility() == View.GONE) {
                        mSwitchSourceCoverSource.setVisibility(View.VISIBLE);
                        mSwitchSourceCoverSource.setText("");
                    }
                    mSwitchSourceCoverSource.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.spread_video,mIsNightMode),
                            0, 0, 0);
                }
                break;
            // Style 2 keeps the plain large image with a play icon; a zero duration leaves the
            // time text unchanged.
            case 2:
                UIUtils.setViewVisibility(large_image_video_play, View.VISIBLE);
                large_image_video_play.setOnClickListener(mPlayVideoListener);
                if(item.isLiveVideo()){
                    UIUtils.setViewVisibility(large_video_time, View.VISIBLE);
                    large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                    large_video_time.setText(mContext.getString(R.string.live_video_tip), true);
                    large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                }else{
                    if (item.mVideoDuration > 0) {
                        large_video_time.setText(FeedHelper.secondsToTimer(item.mVideoDuration), false);
                        large_video_time.setmDrawableLeft(null, true);
                    }
                    if (UIUtils.isViewVisible(large_video_time) && large_video_time != null) {
                        large_video_time.setmDrawableLeft(null, true);
                    }
                    large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                }
                large_button_ad.bindData(mCellRef);
                break;
            }
            tryResumePlay = true;
        } else {
        	// Cells that are not played in the list show the time badge only when the article has
        	// video; a zero duration shows empty text with the short minimum width.
        	if(item.hasVideo()){
        		UIUtils.setViewVisibility(large_video_time, View.VISIBLE);
        		if(item.mVideoDuration > 0){
        			large_video_time.setText(FeedHelper.secondsToTimer(item.mVideoDuration), true);
        		}else{
        			large_video_time.setText("", false);
        			large_video_time.setMinWidth(DimensionContant.video_time_width_short, true);
        		}
                large_button_ad.bindData(mCellRef);
                if(item.isLiveVideo()){
                	large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                    large_video_time.setText(mContext.getString(R.string.live_video_tip), true);
                    large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                }else{
                	if (UIUtils.isViewVisible(large_video_time)) {
                		large_video_time.setmDrawableLeft(null, true);
                    }  
                    large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                }
        	}
        }

        // Fallback example: style 2 and cells not played in the list reach here with -1 and are
        // sized by mLargeWidth.
        if(largeImageHeight < 0){
        	largeImageHeight =  FeedHelper.getArticleHeight(item.mLargeImage, mLargeWidth, isAdCell, mMaxLargeHeight);
        }
        // The same height goes to the image, the related video container and a visible cover
        // layout, so the overlay and the player line up.
        UIUtils.updateLayout(large_image, -3, largeImageHeight);
        UIUtils.updateLayout(related_video_container, -3, largeImageHeight);

        if ( mVideoCoverLayout != null && mVideoCoverLayout.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayout(mVideoCoverLayout, -3, largeImageHeight);
        }

        // Resume is tried only for list-play cells. In the switch style, the row whose key matches
        // the category's last play key reopens its switch info and closes the others, restoring
        // what mPlayVideoListener set up.
        if (tryResumePlay) {
            tryResumeVideo();
            if (StringUtils.equal(mAppData.getLastVideoPlayKey(mCellRef.category), mCellRef.key) && videoStyle == 9) {
                UIUtils.setViewVisibility(mSwitchInfoLayout, View.VISIBLE);
                bindComment();
                divider.setVisibility(View.GONE);
                closeOtherSwithInfo(root);
            }
        }

        // Attaches the thumbnail info here; the pixels load in tryLoadImage.
        final ImageInfo thumb = item.mLargeImage;
        FeedHelper.bindItemImage(large_image, thumb);

        // New styles and style 5 zero the image margins; recycleInfoLayout restores them.
        if (mCellRef.isNewVideoStyle() || videoStyle == 5) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) large_image_layout.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
        }

        // While flinging, the load is deferred and flagged through image_pending so that
        // tryLoadImage can run later.
        if (!isFinalFlinging) {
            tryLoadImage();
            image_pending = false;
        } else {
            image_pending = true;
        }
    }

    /**
     * Loads the bound thumbnail for big-image rows and clears tag_image_info after binding, then
     * posts a video preload for the cell to the image view's queue.
     */
    @Override
    public void tryLoadImage() {
        if (mDisplayType == TYPE_BIG_IMAGE) {
            final ImageInfo info = FeedHelper.getInfo(large_image);
            if (info != null) {
                if (mCellRef.isNewVideoStyle()) {
                    // The top shadow is shown for new styles only once an image is bound;
                    // recycleImage hides it.
                    mCoverTopShadow.setVisibility(View.VISIBLE);
                }

                ImageUtils.bindImage(large_image, info);
                large_image.setTag(R.id.tag_image_info, null);
            }
        }
        if (large_image != null) {
            // Posting runs the preload after the current bind work instead of inside it.
            large_image.post(new Runnable() {
                @Override
                public void run() {
                    VideoDependManager.getInstance().tryPreLoadVideoInCell(mCellRef);
                }
            });
        }
    }

    /**
     * Clears both the stored image info and the drawable; with a null view only the ViewUtils call
     * runs.
     */
    public static void resetImageView(ImageView imageView) {
        ViewUtils.setImageInfo(imageView, null);
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Hides the shadows used by new styles and empties the large image, so a recycled row does not
     * keep showing the old thumbnail.
     */
    private void recycleImage() {
        if (mDisplayType == TYPE_BIG_IMAGE) {
            if (isNewVideoStyle) {
                UIUtils.setViewVisibility(mCoverTopShadow, View.GONE);
                UIUtils.setViewVisibility(mCoverBottomShadow, View.GONE);
            }

            resetImageView(large_image);
        }
    }

    /**
     * Shows and fills the layout for mLargeImageInfoStyle, inflating it on first use and setting
     * its listeners; recycleInfoLayout undoes each branch.
     */
    private void bindLargeImageInfoLayout() {
        if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_NORMAL) {
            infoViewGroup.setVisibility(View.VISIBLE);
            // The normal style fills an InfoModel through the bind* helpers, each of which sets
            // its own displayFlag bit, and then hands the model to infoViewGroup.
            final InfoLayout.InfoModel infoModel= InfoLayout.InfoModel.obtain();            
            infoViewGroup.setDislikeOnClickListener(mPopIconListener);
            infoViewGroup.setMoreActionClickListener(mMoreActionconListener);
            bindPopicon(infoModel);
            bindTime(infoModel);
            bindLabelOrSourceIcon(infoModel);
            bindCommentCount(infoModel);
            bindSource(infoModel);
            bindRecommendReason(infoModel);
            bindDiggCount(infoModel);
            infoViewGroup.bindView(infoModel);
            ((ViewGroup.MarginLayoutParams)infoViewGroup.getLayoutParams()).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
        } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_VIDEO_DIG) {
            // Digg, bury, comment count and repost all route to mCoverCommentActionsListener; live
            // videos hide the comment count.
            inflateDiggInfoLayout();
            digg_info_layout.setVisibility(View.VISIBLE);
            mDigg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            mBury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            LabelUtils.setCount(mCoverCommentsCount, item.mCommentCount);
            UIUtils.setViewVisibility(mCoverCommentsCount, item.isLiveVideo() ? View.GONE: View.VISIBLE);
            mDigg.setSelected(item.mUserDigg);
            mBury.setSelected(item.mUserBury);
            mDigg.setOnClickListener(mCoverCommentActionsListener);
            mBury.setOnClickListener(mCoverCommentActionsListener);
            mCoverCommentsCount.setOnClickListener(mCoverCommentActionsListener);
            mCoverCommentsRepost.setOnClickListener(mCoverCommentActionsListener);
        } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG) {
            // Name source order: the PGC user's name without an avatar, then the cell avatar with
            // the source, then the source alone. The PGC name uses a different color selector from
            // the other two.
            inflateAuthorVideoInfoLayout();
            mAuthorVideoInfoLayout.setVisibility(View.VISIBLE);
            PgcUser pgcUser = item.mPgcUser;
            String avatar = mCellRef.sourceAvatar;
            if (pgcUser != null) {
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, pgcUser.name);
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi2_selector, mIsNightMode));
                }
            } else if (!StringUtils.isEmpty(avatar)) {
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.VISIBLE);
                mAuthorVideoAvatarLoader.bindAvatar(mAuthorVideoHeadImage, avatar);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, item.mSource);
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi1_selector, mIsNightMode));
                }
            } else {
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, item.mSource);
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi1_selector, mIsNightMode));
                }
            }
            // When an ad button binds, it replaces the social buttons, while avatar and name still
            // open the author through mPgcUserClickListener.
            if (mAdButtonInAuthorInfo.bindData(mCellRef, item.mBaseBtnAd, true)) {
                UIUtils.setViewVisibility(mAuthorVideoDigg, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoBury, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoComment, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoAction, View.GONE);
                UIUtils.setViewVisibility(mAdButtonInAuthorInfo, View.VISIBLE);
                // Ads with a source but no PGC user or avatar show the source's first character as
                // a text avatar; the non-empty source check gives substring(0, 1) a character to
                // take.
                if (pgcUser == null && item != null && !StringUtils.isEmpty(item.mSource) && StringUtils.isEmpty(avatar)) {
                    UIUtils.setViewVisibility(mAdHeadTv, View.VISIBLE);
                    UIUtils.setText(mAdHeadTv, item.mSource.substring(0, 1));
                    LabelUtils.setSourceIconBgColor(mAdHeadTv, mCellRef.mSourceIconStyle);
                }
                mAuthorAvatarWrapper.setOnClickListener(mPgcUserClickListener);
                mAuthorAvatarWrapper.setOnTouchListener(mPgcUserTouchListener);
                mAuthorVideoName.setOnClickListener(mPgcUserClickListener);
            } else {
                UIUtils.setViewVisibility(mAuthorVideoDigg, View.VISIBLE);
                UIUtils.setViewVisibility(mAuthorVideoBury, View.VISIBLE);
                UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.GONE);
                UIUtils.setViewVisibility(mAdButtonInAuthorInfo, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoComment, View.VISIBLE);
                UIUtils.setViewVisibility(mAuthorVideoAction, View.VISIBLE);
                mAuthorVideoDigg.setSelected(item.mUserDigg);
                UIUtils.updateLayoutMargin(mAuthorVideoDigg, 0, 0, (int)UIUtils.dip2Px(mContext, 20), 0);
                mAuthorVideoBury.setSelected(item.mUserBury);
                LabelUtils.setCount(mAuthorVideoComment, item.mCommentCount);
                UIUtils.setViewVisibility(mAuthorVideoComment, item.isLiveVideo() ? View.GONE: View.VISIBLE);
                UIUtils.setViewVisibility(mAuthorVideoDivider, View.VISIBLE);
                mAuthorVideoAction.setImageResource(ThemeR.getId(R.drawable.video_cover_comm_repost, mIsNightMode));
                int padding = UIUtils.getRatioOfScreen(mContext, (float)3/(float)80);
                mAuthorVideoAction.setPadding(padding, 0, padding, 0);
                UIUtils.updateLayoutMargin(mAuthorVideoAction, 0, -3, -3, -3);
                mAuthorVideoDigg.setOnClickListener(mCoverCommentActionsListener);
                mAuthorVideoBury.setOnClickListener(mCoverCommentActionsListener);
                mAuthorVideoComment.setOnClickListener(mCoverCommentActionsListener);
                mAuthorVideoAction.setOnClickListener(mCoverCommentActionsListener);
                mAuthorAvatarWrapper.setOnClickListener(mPgcUserClickListener);
                mAuthorAvatarWrapper.setOnTouchListener(mPgcUserTouchListener);
                mAuthorVideoName.setOnClickListener(mPgcUserClickListener);
            }
            // Author styles use a full-width thick divider, 5 dp under the video cell change
            // setting and 11 dp otherwise, with 0.5 dp padding at top and bottom.
            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            if (mAppData.getAppSettings().isVideoCellChange())
                UIUtils.updateLayout(divider, -3, (int)UIUtils.dip2Px(mContext, 5f));
            else
                UIUtils.updateLayout(divider, -3, (int)UIUtils.dip2Px(mContext, 11f));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
            divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
            int padding0_5 = (int) UIUtils.dip2Px(mContext, 0.5f);
            divider.setPadding(0, padding0_5, 0, padding0_5);
        } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG) {
            // The name source order here differs from the with-digg style: cell avatar first, then
            // the PGC avatar and name, then the source.
            inflateAuthorVideoInfoLayout();
            mAuthorVideoInfoLayout.setVisibility(View.VISIBLE);
            PgcUser pgcUser = item.mPgcUser;
            String avatar = mCellRef.sourceAvatar;
            if (!StringUtils.isEmpty(avatar)) {
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.VISIBLE);
                mAuthorVideoAvatarLoader.bindAvatar(mAuthorVideoHeadImage, avatar);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, item.mSource);
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi1_selector, mIsNightMode));
                }
            } else if (pgcUser != null) {
                String url = pgcUser.avatarUrl;
                if (!StringUtils.isEmpty(url)) {
                    UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.VISIBLE);
                    mAuthorVideoAvatarLoader.bindAvatar(mAuthorVideoHeadImage, url);
                } else {
                    UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                }
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, pgcUser.name);
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi1_selector, mIsNightMode));
                }
            } else {
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, item.mSource);
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi1_selector, mIsNightMode));
                }
            }
            // A label or ad label narrows the name to 85 dp to leave room for the tag; the cell
            // label wins over the ad label.
            if (!StringUtils.isEmpty(mCellRef.label)) {
                mAuthorVideoName.setMaxWidth((int) UIUtils.dip2Px(mContext, 85f));
                UIUtils.setViewVisibility(mVideoType, View.VISIBLE);
                LabelUtils.setLabel(mContext, mVideoType, mCellRef.labelStyle, 3, mCellRef.label, R.drawable.label_bg);
            } else if (!StringUtils.isEmpty(mCellRef.adLabel)) {
                mAuthorVideoName.setMaxWidth((int) UIUtils.dip2Px(mContext, 85f));
                UIUtils.setViewVisibility(mVideoType, View.VISIBLE);
                LabelUtils.setLabel(mContext, mVideoType, mCellRef.labelStyle, 3, mCellRef.adLabel, R.drawable.label_bg);
            } else {
                UIUtils.setViewVisibility(mVideoType, View.GONE);
            }
            // With an ad button, taps on avatar and name open the item instead of the author, and
            // the name widens to 150 dp.
            if (mAdButtonInAuthorInfo.bindData(mCellRef, item.mBaseBtnAd, true)) {
                if (pgcUser == null && item != null && !StringUtils.isEmpty(item.mSource) && StringUtils.isEmpty(avatar)) {
                    UIUtils.setViewVisibility(mAdHeadTv, View.VISIBLE);
                    UIUtils.setText(mAdHeadTv, item.mSource.substring(0, 1));
                    LabelUtils.setSourceIconBgColor(mAdHeadTv, mCellRef.mSourceIconStyle);
                }
                // Ads without an ad label get the fixed label text given here.
                if (StringUtils.isEmpty(mCellRef.adLabel)) {
                    UIUtils.setViewVisibility(mVideoType, View.VISIBLE);
                    LabelUtils.setLabel(mContext, mVideoType, mCellRef.labelStyle, 3, "广告", R.drawable.label_bg);
                }
                mAuthorVideoName.setMaxWidth((int) UIUtils.dip2Px(mContext, 150f));
                UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoDigg, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoBury, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoComment, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoDivider, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoAction, View.GONE);
                UIUtils.setViewVisibility(mAdButtonInAuthorInfo, View.VISIBLE);
                mAuthorAvatarWrapper.setOnClickListener(mItemListener);
                mAuthorVideoName.setOnClickListener(mItemListener);
            } else {
                // Without an ad, only digg, comment and the more action show, and bury stays
                // hidden.
                UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoDigg, View.VISIBLE);
                UIUtils.setViewVisibility(mAuthorVideoBury, View.GONE);
                LabelUtils.setCount(mAuthorVideoComment, item.mCommentCount);
                UIUtils.setViewVisibility(mAuthorVideoComment, item.isLiveVideo() ? View.GONE: View.VISIBLE);
                UIUtils.setViewVisibility(mAuthorVideoDivider, View.GONE);
                UIUtils.setViewVisibility(mAuthorVideoComment, item.isLiveVideo() ? View.GONE: View.VISIBLE);
                UIUtils.setViewVisibility(mAuthorVideoAction, View.VISIBLE);
                UIUtils.setViewVisibility(mAdButtonInAuthorInfo, View.GONE);
                mAuthorVideoAction.setImageResource(ThemeR.getId(R.drawable.more_video_selector, mIsNightMode));
                int padding = UIUtils.getRatioOfScreen(mContext, 1/(float)64);
                int padding1 = UIUtils.getRatioOfScreen(mContext, 3/(float)64);
                mAuthorVideoAction.setPadding(padding, 0, padding1, 0);
                UIUtils.updateLayoutMargin(mAuthorVideoAction, (int)UIUtils.dip2Px(mContext, 3), -3, -3, -3);

                mAuthorVideoComment.setOnClickListener(mCoverCommentActionsListener);
                mAuthorVideoAction.setOnClickListener(mCoverCommentActionsListener);
                mAuthorAvatarWrapper.setOnClickListener(mPgcUserClickListener);
                mAuthorAvatarWrapper.setOnTouchListener(mPgcUserTouchListener);
                mAuthorVideoName.setOnClickListener(mPgcUserClickListener);
                mAuthorVideoDigg.setSelected(item.mUserDigg);
                // Raw count without the shortened form, matching what refreshDiggBury writes for
                // this style.
                mAuthorVideoDigg.setText(String.valueOf(item.mDiggCount));
                UIUtils.updateLayoutMargin( mAuthorVideoDigg, 0, 0, (int) UIUtils.dip2Px(mContext, 12), 0);
                mAuthorVideoDigg.setOnClickListener(mCoverCommentActionsListener);
            }
            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            if (mAppData.getAppSettings().isVideoCellChange())
                UIUtils.updateLayout(divider, -3, (int)UIUtils.dip2Px(mContext, 5f));
            else
                UIUtils.updateLayout(divider, -3, (int)UIUtils.dip2Px(mContext, 11f));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
            divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
            int padding0_5 = (int) UIUtils.dip2Px(mContext, 0.5f);
            divider.setPadding(0, padding0_5, 0, padding0_5);
        } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_VIDEO_NO_DIG) {
            // The no-digg style shows source and duration in its own row and hides the cover
            // copies of both.
            inflateNoDiggInfoLayout();
            no_digg_info_layout.setVisibility(View.VISIBLE);

            video_source_in_no_digg.setText(item.mSource);
            video_duration_in_no_digg.setText(FeedHelper.secondsToTimer(item.mVideoDuration));
            UIUtils.setViewVisibility(mCoverSource, View.GONE);
            UIUtils.setViewVisibility(mCoverDuration, View.GONE);

            LabelUtils.setCount(video_comment_in_no_digg, item.mCommentCount);
            UIUtils.setViewVisibility(video_comment_in_no_digg, item.isLiveVideo() ? View.GONE: View.VISIBLE);
            video_comment_in_no_digg.setOnClickListener(mCoverCommentActionsListener);
            video_repost_in_no_digg.setOnClickListener(mCoverCommentActionsListener);
        } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_MULTI_COMMENTS){
            inflateMultiCommentsVideoDiggInfoLayout();
            mVideoMultiCommentsDiggInfoHolder.root.setVisibility(View.VISIBLE);
            UIUtils.setTxtAndAdjustVisible(mVideoMultiCommentsDiggInfoHolder.title, item.mTitle);
            // Read articles, those with a positive read timestamp, show the title disabled.
            mVideoMultiCommentsDiggInfoHolder.title.setEnabled(item.mReadTimestamp > 0 ? false : true);

            mVideoMultiCommentsDiggInfoHolder.digg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            mVideoMultiCommentsDiggInfoHolder.bury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            LabelUtils.setCount(mVideoMultiCommentsDiggInfoHolder.commentCount, item.mCommentCount);
            UIUtils.setViewVisibility(mVideoMultiCommentsDiggInfoHolder.commentCount, item.isLiveVideo() ? View.GONE: View.VISIBLE);
            mVideoMultiCommentsDiggInfoHolder.digg.setSelected(item.mUserDigg);
            mVideoMultiCommentsDiggInfoHolder.bury.setSelected(item.mUserBury);

            mVideoMultiCommentsDiggInfoHolder.digg.setOnClickListener(mCoverCommentActionsListener);
            mVideoMultiCommentsDiggInfoHolder.bury.setOnClickListener(mCoverCommentActionsListener);
            mVideoMultiCommentsDiggInfoHolder.commentCountWrapper.setOnClickListener(mCoverCommentActionsListener);
            mVideoMultiCommentsDiggInfoHolder.more.setOnClickListener(mCoverCommentActionsListener);

            // One TextView per non-empty comment is appended to the wrapper and tracked in
            // videoCommentItems; null or empty comments are skipped.
            if (item.mCommentList != null && item.mCommentList.size() > 0) {
                mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.setVisibility(View.VISIBLE);
                mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.setOnClickListener(mCoverCommentActionsListener);
                for (CommentItem comment : item.mCommentList) {
                    if (comment == null || StringUtils.isEmpty(comment.mContent)) {
                        continue;
                    }
                    TextView textView = BaseItemViewHolder.VideoMultiCommentsDiggInfoHolder.obtianVideoCommentLayout(mContext);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    if (!StringUtils.isEmpty(comment.mUserName)) {
                        // Example: user name abc gives the prefix "abc:  " of length 6, which is
                        // colored over 0 to 6 and followed by the content.
                        String authorPrefix = comment.mUserName + ":  ";
                        spannableStringBuilder.append(authorPrefix);
                        // The color span is static and created once, so its color follows the
                        // night mode in effect when it was first created.
                        if (sVideoCommentNameSpan == null) {
                            sVideoCommentNameSpan = new ForegroundColorSpan(ThemeR.getColor(mContext,
                                    R.color.ssxinzi5, mIsNightMode));
                        }
                        spannableStringBuilder.setSpan(sVideoCommentNameSpan, 0, authorPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannableStringBuilder.append(comment.mContent);
                    textView.setText(spannableStringBuilder);
                    mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.addView(textView);
                    mVideoMultiCommentsDiggInfoHolder.videoCommentItems.add(textView);
                }
            } else {
                mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.setVisibility(View.GONE);
            }
            // Cells that hide the bottom divider also hide this block's spacer and line.
            if (mCellRef.hideBottomDivider) {
                mVideoMultiCommentsDiggInfoHolder.dividerSpace.setVisibility(View.GONE);
                mVideoMultiCommentsDiggInfoHolder.dividerLine.setVisibility(View.GONE);
            }
        } else if (mLargeImageInfoStyle == LARGE_IMAGE_STYLE_SWITCH_INFOS) {
            // The switch info panel is filled but kept hidden; starting playback or a matching
            // last play key opens it.
            inflateSwitchInfos();

            PgcUser pgcUser = item.mPgcUser;
            if (pgcUser != null) {
                String avatar = pgcUser.avatarUrl;
                if (!StringUtils.isEmpty(avatar)) {
                    UIUtils.setViewVisibility(mSwitchHead, View.VISIBLE);
                    mAuthorVideoAvatarLoader.bindAvatar(mSwitchHead, avatar);
                } else {
                    UIUtils.setViewVisibility(mSwitchHead, View.GONE);
                }

                UIUtils.setTxtAndAdjustVisible(mSwitchName, pgcUser.name);
                // The header opens the author only when a PGC user exists; otherwise its listener
                // is cleared.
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
            UIUtils.setViewVisibility(mSwitchCommentCount, item.isLiveVideo() ? View.GONE: View.VISIBLE);
            mSwitchDigg.setOnClickListener(mCoverCommentActionsListener);
            mSwitchBury.setOnClickListener(mCoverCommentActionsListener);
            mSwitchCommentCount.setOnClickListener(mCoverCommentActionsListener);
            mSwitchRepost.setOnClickListener(mCoverCommentActionsListener);
            // Starts hidden on every bind; mPlayVideoListener and the last-play-key check in
            // bindImage are what show it.
            mSwitchInfoLayout.setVisibility(View.GONE);
            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            UIUtils.updateLayout(divider, -3, (int)UIUtils.dip2Px(mContext, 2));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, mIsNightMode));
        } else if(mLargeImageInfoStyle == LARGE_IMAGE_STYLE_WITH_SHARE){
            // Share style: avatar precedence is the cell avatar, then the PGC avatar, then none,
            // and the name follows the chosen source.
            inflateShareInfoLayout();
            PgcUser pgcUser = item.mPgcUser;
            String avatar = mCellRef.sourceAvatar;
            if(!StringUtils.isEmpty(avatar)){
                UIUtils.setViewVisibility(mNewAvatarIv,View.VISIBLE);
                UIUtils.setViewVisibility(mNewAdAvatarTv,View.GONE);
                mAuthorVideoAvatarLoader.bindAvatar(mNewAvatarIv, avatar);
                UIUtils.setTxtAndAdjustVisible(mNewUserName, item.mSource);
            } else if(pgcUser != null){
                String url = pgcUser.avatarUrl;
                if (!StringUtils.isEmpty(url)) {
                    UIUtils.setViewVisibility(mNewAvatarIv,View.VISIBLE);
                    UIUtils.setViewVisibility(mNewAdAvatarTv,View.GONE);
                    mAuthorVideoAvatarLoader.bindAvatar(mNewAvatarIv, url);
                    UIUtils.setTxtAndAdjustVisible(mNewUserName, pgcUser.name);
                }else{
                    UIUtils.setViewVisibility(mNewAvatarIv,View.GONE);
                    UIUtils.setTxtAndAdjustVisible(mNewUserName, pgcUser.name);
                }
            }else{
                UIUtils.setViewVisibility(mNewAvatarIv,View.GONE);
                UIUtils.setTxtAndAdjustVisible(mNewUserName, item.mSource);
            }
            // The time, watch count and comment count views are bound here.
            showVideoTime();
            showNewWatchCount();
            bindNewComment();
            if(mNewMoreAction != null) {
                mNewMoreAction.setOnClickListener(mCoverCommentActionsListener);
            }
            if(mNewAvatarIv != null){
                mNewAvatarIv.setOnClickListener(mPgcUserClickListener);
            }
            // An ad button replaces the comment, digg and more actions; the labels show only for
            // ads.
            if (mNewAdButtonInAuthorInfo.bindData(mCellRef, item.mBaseBtnAd, true)) {
                UIUtils.setViewVisibility(mNewAdButtonInAuthorInfo,View.VISIBLE);
                UIUtils.setViewVisibility(mNewCommentTv,View.GONE);
                UIUtils.setViewVisibility(mNewDiggLayout,View.GONE);
                UIUtils.setViewVisibility(mNewMoreAction,View.GONE);
                // Same text-avatar rule as the author styles, and the image avatar is hidden in
                // its place.
                if (pgcUser == null && item != null && !StringUtils.isEmpty(item.mSource) && StringUtils.isEmpty(avatar)) {
                    UIUtils.setViewVisibility(mNewAdAvatarTv, View.VISIBLE);
                    UIUtils.setText(mNewAdAvatarTv, item.mSource.substring(0, 1));
                    LabelUtils.setSourceIconBgColor(mNewAdAvatarTv, mCellRef.mSourceIconStyle);
                    UIUtils.setViewVisibility(mNewAvatarIv,View.GONE);
                }else{
                    UIUtils.setViewVisibility(mNewAdAvatarTv, View.GONE);
                }
                UIUtils.setTxtAndAdjustVisible(mNewUserName, item.mSource);
                if (!StringUtils.isEmpty(mCellRef.label)) {
                    UIUtils.setViewVisibility(mNewVideoType, View.VISIBLE);
                    LabelUtils.setLabel(mContext, mNewVideoType, mCellRef.labelStyle, 3, mCellRef.label, R.drawable.label_bg);
                } else if (!StringUtils.isEmpty(mCellRef.adLabel)) {
                    UIUtils.setViewVisibility(mNewVideoType, View.VISIBLE);
                    LabelUtils.setLabel(mContext, mNewVideoType, mCellRef.labelStyle, 3, mCellRef.adLabel, R.drawable.label_bg);
                }else {
                    UIUtils.setViewVisibility(mNewVideoType, View.GONE);
                }

            }else{
                UIUtils.setViewVisibility(mNewAdButtonInAuthorInfo,View.GONE);
                UIUtils.setViewVisibility(mNewCommentTv,View.VISIBLE);
                UIUtils.setViewVisibility(mNewDiggLayout,View.VISIBLE);
                UIUtils.setViewVisibility(mNewMoreAction,View.VISIBLE);
                UIUtils.setViewVisibility(mNewVideoType, View.GONE);
            }


        }
       
        // WITH_SHARE is assigned only when the flag is on, so this test is true when the flag was
        // off at bind; it then hides every new-style view left over from an earlier bind.
        if(!(mAppData.getAbSettings().isNewFeedVideoStyleEnable() && mLargeImageInfoStyle == LARGE_IMAGE_STYLE_WITH_SHARE)){
            UIUtils.setViewVisibility(mNewWatchTv, View.GONE);
            UIUtils.setViewVisibility(mNewWatchTv, View.GONE);
            UIUtils.setViewVisibility(mNewAvatarIv, View.GONE);
            UIUtils.setViewVisibility(mShareView, View.GONE);
            UIUtils.setViewVisibility(mNewCommentTv, View.GONE);
            UIUtils.setViewVisibility(mNewAdButtonInAuthorInfo, View.GONE);
            UIUtils.setViewVisibility(mNewAdAvatarTv, View.GONE);
            UIUtils.setViewVisibility(mNewVideoType, View.GONE);
        }
    }

    /**
     * Hands the shared DiggAnimationView to every digg and bury layout inflated so far, and gives
     * each bury layout the digdown_video pressed and normal drawables for the current night mode.
     */
    private void setDiggAnimationView() {

        if (mVideoMultiCommentsDiggInfoHolder != null && mVideoMultiCommentsDiggInfoHolder.digg != null) {
            mVideoMultiCommentsDiggInfoHolder.digg.setDiggAnimationView(mDiggAnimationView);
        }

        if (mVideoMultiCommentsDiggInfoHolder != null && mVideoMultiCommentsDiggInfoHolder.bury != null) {
            mVideoMultiCommentsDiggInfoHolder.bury.setDiggAnimationView(mDiggAnimationView);
            mVideoMultiCommentsDiggInfoHolder.bury.setResource(R.drawable.digdown_video_pressed,R.drawable.digdown_video_normal,mAppData.isNightModeToggled());
        }

        if (mDigg != null) {
            mDigg.setDiggAnimationView(mDiggAnimationView);
        }

        if (mBury != null) {
            mBury.setDiggAnimationView(mDiggAnimationView);
            mBury.setResource(R.drawable.digdown_video_pressed,R.drawable.digdown_video_normal,mAppData.isNightModeToggled());
        }

        if (mAuthorVideoDigg != null) {
            mAuthorVideoDigg.setDiggAnimationView(mDiggAnimationView);
        }

        if (mAuthorVideoBury != null) {
            mAuthorVideoBury.setDiggAnimationView(mDiggAnimationView);
            mAuthorVideoBury.setResource(R.drawable.digdown_video_pressed,R.drawable.digdown_video_normal,mAppData.isNightModeToggled());
        }

        if (mSwitchDigg != null) {
            mSwitchDigg.setDiggAnimationView(mDiggAnimationView);
        }

        if (mSwitchBury != null) {
            mSwitchBury.setDiggAnimationView(mDiggAnimationView);
            mSwitchBury.setResource(R.drawable.digdown_video_pressed,R.drawable.digdown_video_normal,mAppData.isNightModeToggled());
        }

        if (mNewDiggLayout != null) {
            mNewDiggLayout.setDiggAnimationView(mDiggAnimationView);
        }
    }

    /**
     * When the abstract is hidden but a comment shows, the comment moves up to a top margin of 0;
     * recycleAbstractCommentLayout restores the gap.
     */
    private void adjustAbstractCommentLayoutMargins() {
        if (abstract_comment_layout == null || abstract_comment_layout.getVisibility() == View.GONE) {
            return;
        }
        if (item_abstract.getVisibility() == View.GONE && comment_content.getVisibility() == View.VISIBLE) {
            ((ViewGroup.MarginLayoutParams) comment_content.getLayoutParams()).topMargin = 0;
        }
    }

    /**
     * Restores the comment top margin before hiding the block. It checks visibility first, so it
     * must run before anything else hides the block.
     */
    private void recycleAbstractCommentLayout() {
        if (abstract_comment_layout == null || abstract_comment_layout.getVisibility() == View.GONE) {
            return;
        }

        if (item_abstract.getVisibility() == View.GONE && comment_content.getVisibility() == View.VISIBLE) {
            ((ViewGroup.MarginLayoutParams) comment_content.getLayoutParams()).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_abstract_comment_gap);
        }
        abstract_comment_layout.setVisibility(View.GONE);
        comment_content.setOnClickListener(null);
    }

    private void bindLike() {
        // The entity row is shown only for entity styles 1 and 2.
        if (item.mEntityStyle <= 0 || item.mEntityStyle > 2) {
            return;
        }
        // With TYPE_BIG_IMAGE already set during bind, this keeps the entity row to the normal
        // info style.
        if (mDisplayType == TYPE_BIG_IMAGE && mLargeImageInfoStyle != LARGE_IMAGE_STYLE_INFO_NORMAL) {
            return;
        }
        inflateEntityLayout();
        mEntityLayout.setVisibility(View.VISIBLE);
        // Style 1 shows an arrow only; style 2 shows a like toggle that reflects the followed
        // state.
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
                boolean liked = item.mEntityFollowed > 0;
                mEntityLike.setSelected(liked);
                mEntityLike.setText(liked ? R.string.liked : R.string.like);
                mEntityLike.setOnClickListener(mLikeOnClickListener);
                break;
        }
        // list_show is logged once per cell, tracked through the list context's send-action state
        // for action 1.
        if (!mListCtx.hasSendAction(1, mCellRef)) {
            MobClickCombiner.onEvent(mContext, "like", "list_show", item.mGroupId, 0, getLikeExtraJson());
            mListCtx.setSendActionState(1, mCellRef, true);
        }
        final boolean nightMode = mAppData.isNightModeToggled();
        CharSequence desc = getSpanedString4Marks(mContext, item.mEntityText, item.mEntityMarks, R.color.ssxinzi5, nightMode);
        mEntityDesc.setText(desc);
        mEntityLayout.setOnClickListener(mEntityLayoutOnClickListener);
    }

    /**
     * The entity row sits below the abstract or the info block, whose bottom margin drops to 0;
     * recycleLikeParams restores it.
     */
    private void adjustLikeParams() {
        if (mEntityLayout == null || mEntityLayout.getVisibility() == View.GONE) {
            return;
        }
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(abstract_comment_layout, -3, -3, -3, 0);
        } else if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(infoViewGroup, -3, -3, -3, 0);
        }
    }

    /**
     * Must run while the entity row and abstract block are still visible, so onMovedToRecycle
     * calls it before recycleAbstractCommentLayout and recycleLike.
     */
    private void recycleLikeParams() {
        if (mEntityLayout == null || mEntityLayout.getVisibility() == View.GONE) {
            return;
        }
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(abstract_comment_layout, -3, -3, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin));
        } else if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(infoViewGroup, -3, -3, -3, mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
        }
    }

    /**
     * Clears the entity listeners and hides the row; the visibility check makes a second call do
     * nothing.
     */
    private void recycleLike() {
        if (mEntityLayout == null || mEntityLayout.getVisibility() == View.GONE) {
            return;
        }
        mEntityLayout.setOnClickListener(null);
        mEntityLike.setOnClickListener(null);
        mEntityLayout.setVisibility(View.GONE);
    }

    /**
     * Label precedence: none in the favorites screen, collected for repinned items (style 12),
     * then the base label, then recommend (11) or hot (10) when alt marks are allowed.
     */
    @Override
    public void bindLabel(InfoLayout.InfoModel infoModel) {
        if (mContext instanceof FavoriteActivity) {
            return;
        }
        String func = null;
        int style = 0;
        if (item != null && item.mUserRepin) {
            func = mContext.getResources().getString(R.string.collected_article);
            style = 12;
        } else {
            super.bindLabel(infoModel);
            // Bit 0x20 means the base class already set a label, which is kept.
            if((infoModel.displayFlag & 0x20) > 0) {
                return;
            }
            if (!showAltMark()) {
                return;
            }

            if (mCellRef.isRecommend()) {
                func = mContext.getResources().getString(R.string.recommend_article);
                style = 11;
            } else if (mCellRef.isHot()) {
                func = mContext.getResources().getString(R.string.hot_article);
                style = 10;
            }
        }
        // Sets bit 0x20 and the label only when one of the branches chose a text.
        if (!StringUtils.isEmpty(func)) {
            infoModel.displayFlag = infoModel.displayFlag | 0x20;
            infoModel.labelStr = func;
            infoModel.labelStyle = style;
        }
    }

    /**
     * Abstract text is shown only for old styles outside style 5.
     */
    private void bindAbstract() {
        if (item == null || !showAbstract() || mCellRef.isNewVideoStyle() || mCellRef.videoStyle == 5) {
            UIUtils.setViewVisibility(item_abstract, View.GONE);
            return;
        }
        // An abstract mark counts only when the title carries no marks. Example: abstract marks
        // present, no title marks and the global abstract setting off still shows the abstract.
        boolean hasTitleMark = mCellRef.titleMarks != null && mCellRef.titleMarks.length != 0;
        boolean hasAbstractMark = (mCellRef.abstractMarks == null || mCellRef.abstractMarks.length <= 0) ? false : true;
        hasAbstractMark = hasAbstractMark && !hasTitleMark;
        String text = (mAppData.getShowAbstract() || hasAbstractMark || mCellRef.showAbstractFlag()) ? item.mAbstract : null;
        if (!StringUtils.isEmpty(text)) {
            inflateAbstractComments();
            abstract_comment_layout.setVisibility(View.VISIBLE);
            item_abstract.setText(getSpanedString4Marks(mContext, text, mCellRef.abstractMarks, mAppData.isNightModeToggled()));
            item_abstract.setEnabled(item.mReadTimestamp > 0 ? false : true);
            UIUtils.setViewVisibility(item_abstract, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(item_abstract, View.GONE);
        }
    }

    /**
     * Shows the comment count as plain text, including 0; a negative count hides it. Taps go to
     * mCommentListener.
     */
    public void bindNewComment(){
        if(mNewCommentTv == null) return;
        if (item != null && item.mCommentCount >= 0 ) {
            UIUtils.setViewVisibility(mNewCommentTv, View.VISIBLE);
            mNewCommentTv.setText("" + item.mCommentCount);
        } else {
            UIUtils.setViewVisibility(mNewCommentTv, View.GONE);
        }
        mNewCommentTv.setOnClickListener(mCommentListener);
    }
    /**
     * Shows the first comment under the item. It is hidden when comments are off, in style 5, in
     * style 9 while the switch info is closed, or while the entity row shows.
     */
    void bindComment() {
        if (!showComment() || (videoStyle == 5)
        		|| (videoStyle == 9 && (mSwitchInfoLayout == null || mSwitchInfoLayout.getVisibility() == View.GONE))
        		|| (mEntityLayout != null && mEntityLayout.getVisibility() == View.VISIBLE)) {
            UIUtils.setViewVisibility(comment_content, View.GONE);
            return;
        }
        final boolean nightMode = mAppData.isNightModeToggled();
        // Only item.mComment is shown, not the multi-comment list.
        boolean hasComment = item.mComment != null;
        if (!hasComment) {
            UIUtils.setViewVisibility(comment_content, View.GONE);
        } else {
            inflateAbstractComments();
            comment_content.setOnClickListener(mCommentListener);
            abstract_comment_layout.setVisibility(View.VISIBLE);
            UIUtils.setViewVisibility(comment_content, View.VISIBLE);
            comment_content.setOnClickListener(mCommentListener);

            CommentItem comment = item.mComment;
            StringBuilder sb = new StringBuilder();
            int start = 0;
            int end = 0;
            // Example: name abc, verified, content hi gives "abcv: hi"; the color span covers 0 to
            // 3 and the image span at 3 to 4 covers the "v".
            if (!StringUtils.isEmpty(comment.mUserName)) {
                start = sb.length();
                sb.append(comment.mUserName);
                end = sb.length();
                if (comment.mVerified) {
                    // show a space for v icon
                    sb.append("v");
                }
                sb.append(": ");
            }
            if (comment.mContent != null) {
                sb.append(comment.mContent);
            }
            // end stays 0 when there is no user name, so the plain text is set without spans.
            if (end > 0) {
                SpannableString ss = new SpannableString(sb.toString());
                ss.setSpan(new ForegroundColorSpan(mRes.getColor(ThemeR.getId(R.color.ssxinzi5, nightMode))),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // verified
                if (comment.mVerified) {
                    CenterVerticalSSImageSpan vspan = new CenterVerticalSSImageSpan(mContext,
                            ThemeR.getId(R.drawable.vicon_review_textpage, nightMode),
                            DynamicDrawableSpan.ALIGN_BASELINE);
                    ss.setSpan(vspan, end, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                comment_content.setText(ss);
            } else {
                comment_content.setText(sb.toString());
            }
            // Read items get the disabled text color.
            boolean unread = item.mReadTimestamp > 0 ? false : true;
            comment_content.setTextColor(mContext.getResources().getColor(ThemeR.getId(
                    unread ? R.color.ssxinzi1 : R.color.ssxinzi1_disable, nightMode)));
            // New video styles flatten the comment: digg paddings switch to the with-comment
            // value, padding shrinks to a bottom inset, and the background and bottom margin go;
            // recycleInfoLayout restores them.
            if ((mDisplayType == TYPE_BIG_IMAGE) && mCellRef.isNewVideoStyle()) {
                setDiggPadding(mLargeImageInfoStyle, true);
                int bottom = mContext.getResources().getDimensionPixelSize(R.dimen.feed_comment_video_padding_bottom);
                comment_content.setPadding(0, 0, 0, bottom);
                comment_content.setBackgroundResource(0);
                ((ViewGroup.MarginLayoutParams) abstract_comment_layout.getLayoutParams()).bottomMargin = 0;
            }
        }
    }

    /**
     * Extra JSON for the like events; a JSON error is passed to Logger.throwException, and the
     * partly filled object is still returned.
     */
    JSONObject getLikeExtraJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("source", mListCtx.getCategoryName());
            json.put("like", item.mEntityStyle == 2 ? 1 : 0);
            json.put("item_id", item.mItemId);
            json.put("keyword", item.mEntityWord);

        } catch (JSONException e) {
            Logger.throwException(e);
        }
        return json;
    }

    /**
     * Only the video-digg and no-digg styles have views to pad; other styles leave every view
     * untouched. Left, top and right padding are kept as they are.
     */
    private void setDiggPadding(int style, boolean hasComment) {
        View[] views = null;
        if (style == LARGE_IMAGE_STYLE_INFO_VIDEO_DIG) {
            views = new View[] {
                mDigg,
                mBury
            };
        } else if (style == LARGE_IMAGE_STYLE_INFO_VIDEO_NO_DIG) {
            views = new View[] {
                video_source_in_no_digg,
                video_duration_in_no_digg,
                video_comment_in_no_digg,
                video_repost_in_no_digg
            };
        }
        if (views != null && views.length != 0) {
            int paddingBottom;
            if (hasComment) {
                paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.video_digg_padding_bottom_with_comment);
            } else {
                paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.video_digg_padding_bottom_normal);
            }
            for (View v : views) {
                if (v != null) {
                    int paddingLeft = v.getPaddingLeft();
                    int paddingRight = v.getPaddingRight();
                    v.setPadding(paddingLeft, v.getPaddingTop(), paddingRight, paddingBottom);
                }
            }
        }
    }

    /**
     * Skipped for new styles, for hidden sources, or when the top source header already shows the
     * source.
     */
    private void bindSource(InfoLayout.InfoModel displayModel) {
        if (mCellRef.isNewVideoStyle() || !mCellRef.showSource() || UIUtils.isViewVisible(mTopSourceLayout)) {
            return;
        }
        String source = StringUtils.trimString(item.mSource);
        // List type 4 replaces the source with a detail-count text.
        if (mListType == 4) {
            source = mContext.getString(R.string.pgc_detail_count_prefix) + String.valueOf(mCellRef.detailCount);
        }
        // A source of only whitespace adds nothing.
        if (source == null || StringUtils.isEmpty(source.trim())) {
            return;
        }
        // PGC head precedence: PGC avatar, then cell avatar. Bit 0x80 and the icon style are set
        // even when neither exists.
        if (mCellRef.showSourcePgcHead()) {
            PgcUser user = item.mPgcUser;
            if (user != null && !StringUtils.isEmpty(user.avatarUrl)) {
                displayModel.pgcHeadUrl = StringUtils.trimString(user.avatarUrl);
            } else if (!StringUtils.isEmpty(mCellRef.sourceAvatar)) {
                displayModel.pgcHeadUrl = StringUtils.trimString(mCellRef.sourceAvatar);
            }
            displayModel.pgcHeadBgStyle = mCellRef.mSourceIconStyle;
            displayModel.displayFlag |= 0x80;
        }
        displayModel.displayFlag |= 0x1;
        displayModel.source = source;
    }

    /**
     * Returns true only when a header was shown, which makes bindTitleAndInfo zero the title
     * margin.
     */
    private boolean bindTopSourceLayout(ViewGroup topSourceLayout, ForeGroundImageView topSourceIv,
                                        TextView topSourceTextView, TextView topSourceNameTv) {
        if (topSourceIv == null || topSourceTextView == null || topSourceNameTv == null || topSourceLayout == null) {
            return false;
        }
        String source = StringUtils.trimString(item.mSource);
        String avatar = null;
        // The source falls back to the PGC name, and the avatar to the cell avatar.
        if (item.mPgcUser != null) {
            avatar = StringUtils.trimString(item.mPgcUser.avatarUrl);
            if (StringUtils.isEmpty(source)) {
                source = StringUtils.trimString(item.mPgcUser.name);
            }
        }
        if (StringUtils.isEmpty(source)) {
            topSourceLayout.setVisibility(View.GONE);
            return false;
        }

        if (StringUtils.isEmpty(avatar)) {
            avatar = StringUtils.trimString(mCellRef.sourceAvatar);
        }

        topSourceLayout.setVisibility(View.VISIBLE);
        boolean hasSouceOpenUrl = !StringUtils.isEmpty(mCellRef.sourceOpenUrl);
        // The header is clickable only when there is an open URL.
        topSourceLayout.setOnClickListener(hasSouceOpenUrl ? mTopSourceClickListener : null);
        topSourceLayout.setClickable(hasSouceOpenUrl);
        if (!StringUtils.isEmpty(avatar)) {
            topSourceIv.setVisibility(View.VISIBLE);
            topSourceTextView.setVisibility(View.GONE);
            mAuthorVideoAvatarLoader.bindAvatar(topSourceIv, avatar);
        } else {
            topSourceIv.setVisibility(View.GONE);
            topSourceTextView.setVisibility(View.VISIBLE);
            // Without an avatar, the first character of the source is shown instead; the earlier
            // check keeps the source non-empty here.
            topSourceTextView.setText(source.substring(0, 1));
        }
        topSourceNameTv.setText(source);
        return true;
    }

    /**
     * descInfo overrides the count text; list type 4 shows the repin count with the pgc_repin
     * prefix; otherwise the count plus the comment suffix is used. Each case sets bit 0x2.
     */
    void bindCommentCount(InfoLayout.InfoModel displayModel) {
        if (!mCellRef.showCommentCount()) {
            return;
        }
        String descInfo = mCellRef.descInfo;
        if (!StringUtils.isEmpty(descInfo)) {
            displayModel.commentCount = descInfo;
            displayModel.displayFlag = displayModel.displayFlag | 0x2;
            return;
        }
        int count = item.mCommentCount;
        if (mListType == 4) {
            count = item.mRepinCount;
            displayModel.commentCount = mContext.getString(R.string.pgc_repin) + ViewUtils.getDisplayCount(count);
            displayModel.displayFlag = displayModel.displayFlag | 0x2;
            return;
        }
        String str = mContext.getString(R.string.comment_prefix);
        displayModel.commentCount = ViewUtils.getDisplayCount(count) + str;
        displayModel.displayFlag = displayModel.displayFlag | 0x2;
    }
    
    /**
     * Adds the digg count with bit 0x200 only for a positive count outside list type 4.
     */
    private void bindDiggCount(InfoLayout.InfoModel displayModel) {
        if (!mCellRef.showDiggCount()) {
            return;
        }
        int count = item.mDiggCount;
        if(count <= 0) {
            return;
        }
        if (mListType == 4) {
            return;
        }
        String str = mContext.getString(R.string.update_digg);
        displayModel.diggCount = ViewUtils.getDisplayCount(count) + str;
        displayModel.displayFlag = displayModel.displayFlag | 0x200;
    }
    
    /**
     * Empty titles hide the view. Disliked items get strike-through, removed again in
     * onMovedToRecycle, and read items show disabled.
     */
    private void bindTitle(TextView tv) {
        String title = item.mTitle;
        if (StringUtils.isEmpty(title)) {
            UIUtils.setViewVisibility(tv, View.GONE);
            return;
        }
        CharSequence spanedString = getSpanedString4Marks(mContext, title, mCellRef.titleMarks, mAppData.isNightModeToggled());
        tv.setText(spanedString);
        int paintFlag = tv.getPaintFlags();
        if (item.mUserDislike) {
            tv.setPaintFlags(paintFlag | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        tv.setEnabled(item.mReadTimestamp > 0 ? false : true);
        tv.requestLayout();
    }

    /**
     * Row tap: marks the item read and forgets the category's last play key, so a rebind does not
     * reopen the switch info, then lets the list context handle the click.
     */
    private View.OnClickListener mItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateReadStatus(mContext, mCellRef);
            mAppData.removeLastVideoPlayKey(mCellRef.category);
            mListCtx.handleItemClick(mPosition, v);
        }

    };
    /**
     * Opens comments through the list context, then logs rt_comment; a JSON failure only prints a
     * trace.
     */
    private final View.OnClickListener mCommentListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mListCtx.handleCommentClick(mPosition, v);
            try {
                final JSONObject obj = new JSONObject();
                obj.put("group_id",item.mGroupId);
                obj.put("item_id", item.mItemId);
                obj.put("enter_from", "");
                obj.put("category_name","");
                obj.put("stay_time", 0);
                AppLogNewUtils.onEventV3("rt_comment", obj);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * Passed to the share helper as a callback; it opens the pop dialog at mAnchorView for this
     * position.
     */
    final VideoPopIconListener mVideoPopIconListener = new VideoPopIconListener() {

        @Override
        public void showPopDialog(String info) {
            mListCtx.handlePopIconClick(mPosition, mAnchorView, 0);
        }
    };

    private final View.OnClickListener mPopIconListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mListCtx.handlePopIconClick(mPosition, v, 0);
        }
    };
    private final View.OnClickListener mMoreActionconListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mListCtx.handleMoreActionClick(mPosition, v);
        }
    };
    /**
     * Bound to the delete view on every bind; it removes the favorite through unfavoriteItem.
     */
    private final View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            unfavoriteItem();
        }
    };

    /**
     * Clears the repin flag, lowers the count with a floor of 0 (0 becomes -1, then 0), sends
     * action 5 and tells the list context to drop the cell.
     */
    void unfavoriteItem() {
        if (mCellRef == null) {
            return;
        }
        if (item != null) {
            item.mUserRepin = false;
            item.mRepinCount--;
            if (item.mRepinCount < 0) {
                item.mRepinCount = 0;
            }
            mActionHelper.sendItemAction(5, item, mCellRef.adId);
            mListCtx.onDeleteFavorClick(mCellRef);
        }
    }

    private final View.OnClickListener mLikeOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles followed: 0 becomes 1, and any other value becomes 0; the button, stored
            // status and log follow the new value.
            final boolean changeFollow = item.mEntityFollowed == 0;
            item.mEntityFollowed = changeFollow ? 1 : 0;
            final boolean liked = item.mEntityFollowed > 0;
            mEntityLike.setSelected(liked);
            final int id = liked ? R.string.liked : R.string.like;
            mEntityLike.setText(id);
            DiggLayoutItemActionHelper.setEntityLikeStatus(mContext, item);
            MobClickCombiner.onEvent(mContext, "like", liked ? "list_like" : "list_unlike", item.mGroupId, 0,
                    getLikeExtraJson());
        }
    };

    /**
     * The click is logged even when the entity has no scheme to open.
     */
    private final View.OnClickListener mEntityLayoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobClickCombiner.onEvent(mContext, "like", "list_click", item.mGroupId, 0, getLikeExtraJson());
            String schema = item.mEntityScheme;
            if (StringUtils.isEmpty(schema)) {
                return;
            }
            AppUtil.startAdsAppActivity(mContext, schema);
        }
    };

    /**
     * Dispatches by view id for every info layout. Digg and bury ids pass the matching pair, bury
     * layout first and digg layout second, to onDiggOrBuryClick.
     */
    private View.OnClickListener mCoverCommentActionsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            int vId = v.getId();
            boolean diggOrbury = false;
            // The two switch ids share a branch, and the pressed id decides digg or bury.
            if (vId == R.id.switch_video_digg || vId == R.id.switch_video_bury) {
                diggOrbury = vId == R.id.switch_video_digg;
                onDiggOrBuryClick(diggOrbury, mSwitchBury, mSwitchDigg);
            } else if (vId == R.id.bury_layout) {
                onDiggOrBuryClick(diggOrbury, mBury, mDigg);
            } else if (vId == R.id.multi_video_bury_layout) {
                onDiggOrBuryClick(diggOrbury, mVideoMultiCommentsDiggInfoHolder.bury, mVideoMultiCommentsDiggInfoHolder.digg);
            } else if (vId == R.id.digg_layout) {
                diggOrbury = true;
                onDiggOrBuryClick(diggOrbury, mBury, mDigg);
            } else if (vId == R.id.multi_video_digg_layout) {
                diggOrbury = true;
                onDiggOrBuryClick(diggOrbury, mVideoMultiCommentsDiggInfoHolder.bury, mVideoMultiCommentsDiggInfoHolder.digg);
            } else if (vId == R.id.author_video_digg_layout) {
                diggOrbury = true;
                onDiggOrBuryClick(diggOrbury, mAuthorVideoBury, mAuthorVideoDigg);
            } else if (vId == R.id.author_video_bury_layout) {
                diggOrbury = false;
                onDiggOrBuryClick(diggOrbury, mAuthorVideoBury, mAuthorVideoDigg);
            } else if (vId == R.id.cover_action_comment_count
                    || vId == R.id.video_comment_in_no_digg
                    || vId == R.id.comment_wrapper
                    || vId == R.id.comments_wrapper
                    || vId == R.id.author_video_comment_count
                    || vId == R.id.switch_video_comment_count) {
                // Comment taps mark the item read, forget the last play key, open the item in
                // comment mode (with an extra flag when there are no comments) and log the entry.
                updateReadStatus(mContext, mCellRef);
                mAppData.removeLastVideoPlayKey(mCellRef.category);
                if (item != null && item.mCommentCount == 0) {
                    mListCtx.handleItemClick(mPosition, v, true, true);
                } else {
                    mListCtx.handleItemClick(mPosition, v, true);
                }
                onEvent("video_list_enter_comment");
            } else if (vId == R.id.video_repost_in_no_digg) {
                // Sharing needs a helper and a cell article; the ad id comes from the cell.
                if (mArticleShareHelper != null && mCellRef != null && mCellRef.article != null) {
                    long adId = mCellRef != null ? mCellRef.adId : 0;
                    mArticleShareHelper.shareArticle(item, adId, false);
                }
            } else if ((vId == R.id.author_video_action && mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITH_DIGG)
                    || vId == R.id.switch_video_action) {
                // The author action in the with-digg style and the switch action share the no-PGC
                // share panel.
                if (mArticleShareHelper != null && mCellRef != null && mCellRef.article != null) {
                    long adId = mCellRef != null ? mCellRef.adId : 0;
                    mArticleShareHelper.shareVideoMoreNoPgc(item, adId);
                }
            } else if (vId == R.id.more || vId == R.id.cover_action_repost) {
                if (mArticleShareHelper != null && mCellRef != null && mCellRef.article != null) {
                    long adId = mCellRef != null ? mCellRef.adId : 0;
                    mArticleShareHelper.shareVideoMore(item, adId);
                }
            } else if (vId == R.id.author_video_action
                    && mLargeImageInfoStyle == LARGE_IMAGE_STYLE_INFO_AUTHOR_WITHOUT_DIGG) {
                // A video subject selects the subject panel; both panels receive
                // mVideoPopIconListener.
                if (mArticleShareHelper != null && mCellRef != null && mCellRef.article != null) {
                    long adId = mCellRef != null ? mCellRef.adId : 0;
                    if (mCellRef != null && mCellRef.article != null && mCellRef.article.mVideoSubjectId > 0) {
                        mArticleShareHelper.shareVideoMoreSubject(item, adId, mVideoPopIconListener);
                    } else {
                        mArticleShareHelper.shareVideoMoreWithDislike(item, adId, mVideoPopIconListener);
                    }
                }
            } else if (vId == R.id.new_action_more) {
                // The new-style more action opens the same no-PGC panel.
                long adId = mCellRef != null ? mCellRef.adId : 0;
                mArticleShareHelper.shareVideoMoreNoPgc(item, adId);
            } else if (vId == R.id.new_video_digg_layout) {
                // The new-style digg has no bury partner, so null goes in the bury slot and
                // refreshDiggBury takes its single-button path.
                diggOrbury = true;
                onDiggOrBuryClick(diggOrbury, null, mNewDiggLayout);
            }
        }
    };

    /**
     * Cover or play taps. Cells that play in detail, or a missing controller, open the item;
     * otherwise the category's last play key records this cell and playback starts.
     */
    private final View.OnClickListener mPlayVideoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (mCellRef.shouldPlayVideoInDetail() || mFeedVideoContext == null || mFeedVideoContext.getVideoController() == null)  {
                mAppData.removeLastVideoPlayKey(mCellRef.category);
                updateReadStatus(mContext, mCellRef);
                mListCtx.handleItemClick(mPosition, v);
            } else {
                // The switch style opens its info panel and closes the other rows' panels before
                // playing.
                if (videoStyle == 9) {
                    UIUtils.setViewVisibility(mSwitchInfoLayout, View.VISIBLE);
                    divider.setVisibility(View.GONE);
                    bindComment();
                    closeOtherSwithInfo(root);
                }
                // Recorded before playing, so a rebind of this row reopens the switch info through
                // bindImage.
                mAppData.setLastVideoPlayKey(mCellRef.category, mCellRef.key);
                tryPlayVideo();
            }
        }
    };

    /**
     * Logs an embedded-ad click for article cells with positive group and ad ids, with log_extra
     * wrapped when present; a JSON error leaves the extra null.
     */
    private void checkAdFirstTimeClick() {
        if (mCellRef.article == null) {
            return;
        }
        if (!mCellRef.isArticle() || mCellRef.article.mGroupId <= 0 || mCellRef.adId <= 0) {
            return;
        }

        JSONObject adExtra = null;
        try {
            String extraStr = mCellRef.logExtra;
            if (!StringUtils.isEmpty(extraStr)) {
                adExtra = new JSONObject();
                adExtra.put("log_extra", extraStr);
            }
        } catch (Exception e) {
        }
        MobClickCombiner.onEvent(mContext, "embeded_ad","click", mCellRef.adId, 0, adExtra);
    }

    /**
     * Starts inline playback after checks. When the same item is already bound it returns unless a
     * patch is involved; then the ad click is logged, no network shows a toast, and mobile data
     * without prior permission shows the dialog.
     */
    public void tryPlayVideo() {
        if (mFeedVideoContext == null) {
            return;
        }

        IVideoController videoController = mFeedVideoContext.getVideoController();
        if (videoController == null || item == null) {
            return;
        }

        if (videoController.getBindedTag() == item) {
            // Grouping is (playing and patch video) or patch; in that case the patch root click is
            // forwarded and the checks continue.
            if(videoController.isVideoPlaying() && videoController.isPatchVideo() || videoController.isPatch()){
                videoController.handlePatchRootViewClick();
            }else{
                return;
            }
        }
        // Logged before the network checks, so a tap with no network is still counted.
        checkAdFirstTimeClick();

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.network_unavailable);
            return;
        }

        // Wi-Fi, or an earlier confirmation stored through setAllowPlay, plays at once.
        if (NetworkUtils.isWifi(mContext) || mAppData.getAllowPlay()) {
            playVideo();
        } else {
            showNoWifiNoticeDialog();
        }
    }

    /**
     * Asks before playing on mobile data. Confirming sets allowPlay, so later plays skip the
     * dialog. The show and both buttons are logged with group and ad ids, which stay -1 when
     * absent.
     */
    private void showNoWifiNoticeDialog() {
        AlertDialog.Builder builder = mAppData.getThemedAlertDlgBuilder(mContext);
        long gid = -1;
        long aid = -1;
        if (mCellRef != null) {
            aid = mCellRef.getAdId();
            gid = mCellRef.article != null ? mCellRef.article.mGroupId : gid;
        }
        // Final copies for the button callbacks.
        Context context = mContext;
        long gidFinal = gid;
        long aidFinal = aid;
        builder.setMessage(R.string.video_mobile_play_dlg_content);
        builder.setPositiveButton(R.string.video_mobile_play, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAppData.setAllowPlay(true);
                playVideo();
                MobClickCombiner.onEvent(context, "video", "net_alert_confirm", gidFinal, aidFinal);
            }
        });
        builder.setNegativeButton(R.string.video_mobile_stop, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobClickCombiner.onEvent(context, "video", "net_alert_cancel", gidFinal, aidFinal);
            }
        });
        MobClickCombiner.onEvent(context, "video", "net_alert_show", gid, aid);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Plays into large_image at mLargeWidth and the image's current height.
     */
    void playVideo() {
        if (mFeedVideoContext == null) {
            return;
        }

        IVideoController videoController = mFeedVideoContext.getVideoController();
        if (videoController == null || item == null) {
            return;
        }
        // A controller already bound to this item is left alone.
        if (videoController.getBindedTag() == item) {
            return;
        }

        mAppData.setVideoItem(item);
        int width = mLargeWidth;
        int height = large_image.getHeight();
        videoController.play(mCellRef, width, height, large_image, related_video_container, false);
        // The listener reads mArticleShareHelper when called, so a helper set after playback
        // starts is still used.
        videoController.setPlayCompleteListener(new FeedPlayCompleteListener(mCellRef.article, mCellRef.getAdId()) {
            @Override
            public ArticleShareHelper getArticleShareHelper() {
                return mArticleShareHelper;
            }
        });
        onPlayVideo();
    }

    /**
     * Swaps the author avatar and name for the share view once playback starts.
     */
    private void onPlayVideo() {
        UIUtils.setViewVisibility(mNewAvatarIv, View.GONE);
        UIUtils.setViewVisibility(mNewUserName, View.GONE);
        if(mShareView != null) {
            UIUtils.setViewVisibility(mShareView, View.VISIBLE);
            mShareView.showWithAnimation();
        }
    }

    /**
     * Reattaches a controller already bound to this item in the same category to this row's views,
     * and continues a video paused from the list. Returns true if it resumed.
     */
    private boolean tryResumeVideo() {
        if (mFeedVideoContext == null) {
            return false;
        }

        IVideoController videoController = mFeedVideoContext.tryGetVideoController();
        if (videoController == null || item == null) {
            return false;
        }
        Object videoTag = videoController.getBindedTag();

        // An empty cell category never matches, even for the same item.
        if (videoTag == item
                && !StringUtils.isEmpty(mCellRef.category)
                && mCellRef.category.equals(videoController.getCategory())) {
            mAppData.setVideoItem(item);
            videoController.resumeMedia(large_image, related_video_container);
            if (videoController.isPauseFromList()) {
                videoController.continuePlay(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Shares only when wxOrQzone is false; true does nothing.
     */
    void shareArticle(boolean wxOrQzone) {
        if (item == null || mArticleShareHelper == null) {
            return;
        }
        if (!wxOrQzone) {
            long adId = mCellRef.adId;
            mArticleShareHelper.shareArticle(item, adId, true);
        }
    }

    /**
     * Unregisters the callbacks first so no broadcast reaches a recycled row, cancels the detail
     * preload, and clears the pending flag and strike-through. For rows that bound an article it
     * then undoes the bind, reading each view's visibility before changing it.
     */
    @Override
    public void onMovedToRecycle() {
        super.onMovedToRecycle();
        root.setOnClickListener(null);
		if(mArticleShareHelper != null) {
			CallbackCenter.removeCallback(BaseAppData.TYPE_FEED_ARTICLE_UMENG, mShareActionDoneListener);
		}
        CallbackCenter.removeCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, mArticleStateChnagedListener);
        // Cancels only when a preload could have started: the item needs preloaded content and the
        // network is on.
        if (item != null && item.needPreloadContent() && mNetworkMonitor.isNetworkOn()) {
            if (mDetailLoader != null)
                mDetailLoader.cancelTask(item.mGroupId, null);
        }
        image_pending = false;
        if (item != null && item.mUserDislike) {
            int paintFlag = title.getPaintFlags();
            title.setPaintFlags(paintFlag & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        UIUtils.setViewVisibility(title, View.VISIBLE);
        // A bind that found no article left TYPE_UNKNOWN, so there is nothing further to undo.
        if (mDisplayType == TYPE_UNKNOWN) {
            return;
        }
        // recycleLikeParams reads abstract and entity visibility, so it runs before
        // recycleAbstractCommentLayout and recycleLike hide them.
        recycleLikeParams();
        recycleAbstractCommentLayout();
        recycleInfoLayout();
        recycleLike();
        recycleImage();
    }

    @Override
    public boolean isImagePending() {
        return image_pending;
    }

    @Override
    public void setImagePending(boolean b) {
        image_pending = b;
    }
    
    /**
     * Hides the switch info layout of the other holders in the same list.
     * @param view current focused view
     */
    static void closeOtherSwithInfo(View view) {
        // Needs a ListView parent with more than one child; otherwise there are no other rows to
        // close.
        if (view == null || !(view.getParent() instanceof ListView) || ((ListView) view.getParent()).getChildCount() <= 1) {
            return;
        }
        ListView parent = (ListView) view.getParent();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Skips this row and rows whose tag is not an ArticleViewHolder.
            if (child == view || child == null || !(child.getTag() instanceof ArticleViewHolder)) {
                continue;
            }
            ArticleViewHolder holder = (ArticleViewHolder) child.getTag();
            // A visible switch panel is hidden and its divider restored to the 2 dp style that
            // bindLargeImageInfoLayout gives the switch layout.
            if (holder.mSwitchInfoLayout != null && holder.mSwitchInfoLayout.getVisibility() == View.VISIBLE) {
                holder.mSwitchInfoLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
                UIUtils.updateLayoutMargin(holder.divider, 0, -3, 0, -3);
                UIUtils.updateLayout(holder.divider, -3, (int)UIUtils.dip2Px(holder.mContext, 2));
                holder.divider.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, holder.mIsNightMode));
            }
        }
    }
    
    public void setDetailLoader(AsyncLoader<Long, Article, Void, Void, Boolean> mLoader) {
        mDetailLoader = mLoader;
    }
    /**
     * Snapshots the current item, views and cell into a new VideoHolderPlayContext; a later rebind
     * of this holder does not change the snapshot's item or cell.
     */
    public VideoHolderPlayContext createPlayContext() {
        VideoHolderPlayContext context = new VideoHolderPlayContext();
        context.item = item;
        context.large_image = large_image;
        context.related_video_container = related_video_container;
        context.mCellRef = mCellRef;
        return context;
    }

}
