/*
 * Manages the views of one video item in a feed list and keeps their theme and font size in step
 * with app settings. A caller builds the holder, hands it the inflated item view through initView,
 * then calls bindCellRef for each item it shows and onMovedToRecycle before the view is reused.
 * Optional sections of the item (large image, video cover, digg rows, author row, entity, switch
 * infos, top source) sit in ViewStubs and are inflated on demand by the inflate methods. Each
 * refresh method applies the cached mIsNightMode to its own section and does nothing while that
 * section is still uninflated. Static helpers cover read-status writes, layout sizing and
 * highlight spans.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.view.ShareView;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.AdButtonFeedLayout;
import com.ss.android.article.base.ui.AdButtonLayout;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;

public class BaseFeedVideoHolder extends ImpressionItemHolder implements RecyclableHolder {
    /**
     * These are the values viewHolderContainer takes: bindPopicon hides the pop icon for both card
     * values (1 and 2), and shouldShowTopSource requires LIST_CONTAINER (0).
     */
    public static final int LIST_CONTAINER = 0;
    public static final int CARD_CONTAINER = 1;
    public static final int CARD_CONTAINER_VIDEO = 2;
    public static final String TAG = "BaseItemViewHolder";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every holder and built lazily in checkAndTryRefreshTheme, with the colour of
     * whichever mode was active the first time a holder saw the theme change; nothing here
     * replaces it later.
     */
    protected static ForegroundColorSpan sVideoCommentNameSpan;
    protected final Resources mRes;
    /**
     * Image sizes come from the constructor and stay fixed for the holder's lifetime.
     */
    protected final int mImageWidth;
    protected final int mImageHeight;
    protected final int mLargeWidth;
    protected final int mMaxLargeHeight;
    protected final NetworkStatusMonitor mNetworkMonitor;
    protected final ItemActionHelper mActionHelper;
    protected final FeedListContext mListCtx;
    /**
     * Both source-icon limits are read from dimension resources at construction and passed to
     * infoViewGroup in initView.
     */
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;
    protected Context mContext;
    protected int mListType;
    protected DateTimeFormat mTimeFormat;
    public DuplicatePressedRelativeLayout root;
    public ViewGroup contents_wrapper;
    public TextView title;
    public DiggLayout mDigg;
    public DiggLayout mBury;
    public ImageView divider;
    public View digg_info_layout;
    public View delete;
    public DiggLayout mSwitchDigg;
    public DiggLayout mSwitchBury;
    protected AppData mAppData;
    /**
     * Cached theme state. It starts false, so a holder bound while night mode is already on sees a
     * mismatch on its first bind and repaints every inflated section.
     */
    public boolean mIsNightMode = false;
    /**
     * One of LIST_CONTAINER, CARD_CONTAINER or CARD_CONTAINER_VIDEO; the 10-argument constructor
     * leaves it at 0.
     */
    protected int viewHolderContainer = 0;
    /**
     * Colour filter for avatar and source images: the night filter from TTUtils in night mode,
     * null in day mode so setColorFilter removes any tint.
     */
    ColorFilter grayFilter;
    /**
     * Stays null unless the Context passed to the constructor implements IVideoControllerContext.
     */
    protected IVideoControllerContext mFeedVideoContext;
    /**
     * Created only by inflateMultiCommentsVideoDiggInfoLayout; null until then, and
     * refreshMultiCommentsVideoDiggInfoTheme checks for that.
     */
    VideoMultiCommentsDiggInfoHolder mVideoMultiCommentsDiggInfoHolder;
    protected ViewStub mShareInfoLayout;
    public ViewGroup mVideoCoverLayout;
    public TextView mCoverTitle;
    public DrawableButton mCoverDuration;
    public ImageView mCoverPlayIcon;
    public View mAnchorView;
    public TextView mCoverCommentsCount;
    public TextView mCoverSource;
    public View mCoverTopShadow;
    public View mCoverBottomShadow;
    public View no_digg_info_layout;
    public TextView video_source_in_no_digg;
    public TextView video_duration_in_no_digg;
    public ImageButton video_repost_in_no_digg;
    public TextView video_comment_in_no_digg;
    public DiggLayout mAuthorVideoDigg;
    public DiggLayout mAuthorVideoBury;
    public TextView mAuthorVideoComment;
    public View mAuthorVideoDivider;
    public ImageView mAuthorVideoAction;
    public ImageView mAuthorVideoHeadImage;
    public ViewGroup mAuthorAvatarWrapper;
    public TextView mAuthorVideoName;
    public AdButtonLayout mAdButtonInAuthorInfo;
    public TextView mAdHeadTv;
    public TextView mVideoType;
    public AdButtonLayout mCoverButtonAd;
    public ViewGroup mAuthorVideoInfoLayout;
    public TextView mAuthorVideoWatchCount;
    public ViewGroup abstract_comment_layout;
    public TextView item_abstract;
    public TextView comment_content;
    public ImageView mCoverCommentsRepost;
    public ViewGroup mEntityLayout;
    public TextView mEntityDesc;
    public View mEntityDivider;
    public TextView mEntityLike;
    public ImageView mEntityArrow;
    public ViewGroup large_image_layout;
    public AsyncImageView large_image;
    public ImageView large_image_video_play;
    public DrawableButton large_video_time;
    public AdButtonLayout large_button_ad;
    public ViewGroup related_video_container;
    protected TextView mNewUserName;
    protected ImageView mNewMoreAction;
    protected TextView mNewCommentTv;
    protected TextView mNewWatchTv;
    protected ImageView mNewAvatarIv;
    protected DiggLayout mNewDiggLayout;
    protected ShareView mShareView;
    protected TextView mNewAdAvatarTv;
    protected View mNewShareInfoLayout;
    protected AdButtonLayout mNewAdButtonInAuthorInfo;
    protected TextView mNewVideoType;
    protected SpipeData mSpipe;
    /**
     * The item currently bound. bindLabel, bindTime and the other bind helpers read it without a
     * null check, so they must run after bindCellRef.
     */
    public CellRef mCellRef;
    /**
     * Stays -1 until the first bindCellRef call with a non-null ref.
     */
    public int mPosition = -1;
    /**
     * Set together by setPositionInCard.
     */
    protected int mPositionInCard;
    protected int mTotalInCard;
    /**
     * True between bindCellRef and onMovedToRecycle. bindCellRef uses it to catch a holder bound
     * twice without an onMovedToRecycle call in between.
     */
    protected boolean mStatusDirty;
    public ViewGroup mSwitchInfoLayout;
    public ViewGroup mSwitchHeadLayout;
    public ImageView mSwitchHead;
    public TextView mSwitchName;
    public DrawableButton mSwitchCommentCount;
    public DrawableButton mSwitchRepost;
    public ViewGroup mSwitchSourceCoverLayout;
    public TextView mSwitchSourceCoverSource;
    public TextView mSwitchSourceCoverCommentCount;
    public TextView mSwitchSourceCoverVideoDuration;
    public LinearLayout mTopSourceLayout;
    public ForeGroundImageView mTopSourceIv;
    public TextView mTopSourceIvTv;
    public TextView mTopSourceText;
    public InfoLayout infoViewGroup;
    /**
     * Registered on contents_wrapper at the end of each bind. On the first draw after the bind it
     * widens the touch area of the dislike icon, because the icon's final position is only known
     * once layout has run.
     */
    private ViewTreeObserver.OnPreDrawListener mPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            // When PatchProxy.isSupport reports a redirect for this method, the call goes to
            // accessDispatch and the body below is skipped; the same guard opens most methods in
            // this file.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38428, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38428, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // The listener removes itself first, so it runs once per bind and not on every later
            // frame.
            BaseFeedVideoHolder.this.contents_wrapper.getViewTreeObserver().removeOnPreDrawListener(this);
            View realDeleteView = null;
            // The dislike icon counts only if infoViewGroup exists and is VISIBLE (0) and its
            // mDislikeIcon exists and is also VISIBLE.
            if (!(BaseFeedVideoHolder.this.infoViewGroup == null || BaseFeedVideoHolder.this.infoViewGroup.getVisibility() != 0 || BaseFeedVideoHolder.this.infoViewGroup.mDislikeIcon == null)) {
                if (BaseFeedVideoHolder.this.infoViewGroup.mDislikeIcon.getVisibility() == 0) {
                    realDeleteView = BaseFeedVideoHolder.this.infoViewGroup.mDislikeIcon;
                }
            }
            if (realDeleteView != null) {
                // The delegate rectangle has to be in contents_wrapper's coordinates, because
                // contents_wrapper receives the touches it forwards.
                int[] deleteLocation = UIUtils.getLocationInAncestor(realDeleteView, BaseFeedVideoHolder.this.contents_wrapper);
                // With no location there is nothing to place, so no delegate is set; returning
                // true still lets the frame draw.
                if (deleteLocation == null) {
                    return true;
                }
                Rect delegateRect = new Rect();
                // The touch area grows by 10dp on the left, top and bottom and 5dp on the right.
                // For example, at density 2 a 24px icon at (300, 20) gives left 280, top 0, right
                // 334 and bottom 64.
                int widthExtend = (int) UIUtils.dip2Px(BaseFeedVideoHolder.this.mContext, 10.0f);
                int rightExtend = (int) UIUtils.dip2Px(BaseFeedVideoHolder.this.mContext, 5.0f);
                delegateRect.left = deleteLocation[0] - widthExtend;
                delegateRect.top = deleteLocation[1] - widthExtend;
                delegateRect.right = deleteLocation[0] + realDeleteView.getWidth() + rightExtend;
                delegateRect.bottom = deleteLocation[1] + realDeleteView.getHeight() + widthExtend;
                // Replaces any delegate from an earlier bind; onMovedToRecycle clears it again.
                BaseFeedVideoHolder.this.contents_wrapper.setTouchDelegate(new TouchDelegate(delegateRect, realDeleteView));
            }
            // Returning true lets the current draw pass go ahead.
            return true;
        }
    };
    /**
     * The title's typeface as inflated, captured in initView and passed to infoViewGroup so its
     * text paint uses the same face.
     */
    private Typeface mPhoneTypeFace;
    /**
     * Root layout inside the author info row. Its height is set to 36dp or 40dp at inflation,
     * depending on the video-cell setting.
     */
    private RelativeLayout mRootLayout;

    /**
     * Holds the views of the multi-comment digg row and recycles its per-comment TextViews through
     * the static pool sVideoComments, which all instances share.
     */
    public static class VideoMultiCommentsDiggInfoHolder {
        /**
         * Pool of comment TextViews, shared across holders. recycleVideoCommentLayout fills it and
         * obtianVideoCommentLayout draws from it.
         */
        private static final WeakContainer<TextView> sVideoComments = new WeakContainer<>();
        public static ChangeQuickRedirect changeQuickRedirect;
        public ViewGroup actions;
        public DiggLayout bury;
        public TextView commentCount;
        public ViewGroup commentCountWrapper;
        public DiggLayout digg;
        public View dividerLine;
        public View dividerSpace;
        public ImageView more;
        public ViewGroup root;
        public TextView title;
        public LinearLayout videoCommentsWrapper;
        /**
         * The backing array starts empty and grows when comment views are added.
         * recycleVideoCommentLayout clears the list.
         */
        public ArrayList<TextView> videoCommentItems = new ArrayList<>(0);

        /**
         * The view passed in must be the inflated stub root; it is cast to ViewGroup and every
         * child is looked up inside it.
         */
        public void initView(View mViewHolderLayout) {
            if (PatchProxy.isSupport(new Object[]{mViewHolderLayout}, this, changeQuickRedirect, false, 38432, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mViewHolderLayout}, this, changeQuickRedirect, false, 38432, new Class[]{View.class}, Void.TYPE);
                return;
            }
            this.root = (ViewGroup) mViewHolderLayout;
            this.title = (TextView) mViewHolderLayout.findViewById(R.id.video_title);
            this.actions = (ViewGroup) mViewHolderLayout.findViewById(R.id.actions);
            this.digg = (DiggLayout) mViewHolderLayout.findViewById(R.id.multi_video_digg_layout);
            this.bury = (DiggLayout) mViewHolderLayout.findViewById(R.id.multi_video_bury_layout);
            // Digg and bury get the same width from UIUtils, so the two controls line up.
            int diggBuryWidth = UIUtils.getDiggBuryWidth(mViewHolderLayout.getContext());
            this.digg.getLayoutParams().width = diggBuryWidth;
            this.bury.getLayoutParams().width = diggBuryWidth;
            this.commentCountWrapper = (ViewGroup) mViewHolderLayout.findViewById(R.id.comment_wrapper);
            this.commentCount = (TextView) mViewHolderLayout.findViewById(R.id.comment);
            this.more = (ImageView) mViewHolderLayout.findViewById(R.id.more);
            this.dividerLine = mViewHolderLayout.findViewById(R.id.divider_line);
            this.dividerSpace = mViewHolderLayout.findViewById(R.id.divider_space);
            this.videoCommentsWrapper = (LinearLayout) mViewHolderLayout.findViewById(R.id.comments_wrapper);
        }

        /**
         * Returns a comment TextView, taken from the pool when peek yields one and built with
         * fixed styling otherwise. The caller owns the view until it goes back through
         * recycleVideoCommentLayout.
         */
        public static TextView obtianVideoCommentLayout(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 38429, new Class[]{Context.class}, TextView.class)) {
                return (TextView) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 38429, new Class[]{Context.class}, TextView.class);
            }
            TextView textView = sVideoComments.peek();
            if (textView == null) {
                // The new view is built on the application context, so a copy later kept in the
                // static pool is not tied to the Context passed in here.
                TextView videoCommentView = new TextView(context.getApplicationContext());
                videoCommentView.setTextSize(12.0f);
                videoCommentView.setLineSpacing(UIUtils.dip2Px(context, 5.0f), 1.0f);
                videoCommentView.setMaxLines(3);
                videoCommentView.setEllipsize(TextUtils.TruncateAt.END);
                // The colour comes from the night-mode state at the moment of the call, since a
                // pooled view may have been coloured under the other theme.
                videoCommentView.setTextColor(ThemeR.getColorStateList(context, R.color.ssxinzi3, AppData.inst().isNightModeToggled()));
                // Both -2 values are WRAP_CONTENT, so each comment line sizes to its own text.
                videoCommentView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                return videoCommentView;
            }
            // The view is removed from the pool before it is returned, so two callers cannot
            // receive the same instance.
            sVideoComments.remove(textView);
            // A pooled view keeps the styling it was built with; only its text colour is reset,
            // because the theme may have switched while it sat in the pool.
            textView.setTextColor(ThemeR.getColorStateList(context, R.color.ssxinzi3, AppData.inst().isNightModeToggled()));
            return textView;
        }

        /**
         * Moves every child of videoCommentsWrapper into the shared pool. Every child must be a
         * TextView, or the cast below throws.
         */
        public static void recycleVideoCommentLayout(VideoMultiCommentsDiggInfoHolder holder) {
            if (PatchProxy.isSupport(new Object[]{holder}, null, changeQuickRedirect, true, 38430, new Class[]{VideoMultiCommentsDiggInfoHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder}, null, changeQuickRedirect, true, 38430, new Class[]{VideoMultiCommentsDiggInfoHolder.class}, Void.TYPE);
                return;
            }
            int N = holder.videoCommentsWrapper.getChildCount();
            if (N > 0) {
                // The loop walks from the last child to the first, so removing a child never
                // shifts the index of a child not yet visited.
                for (int i = N - 1; i >= 0; i--) {
                    TextView child = (TextView) holder.videoCommentsWrapper.getChildAt(i);
                    holder.videoCommentsWrapper.removeViewAt(i);
                    sVideoComments.add(child);
                }
                // The item list is cleared only when the wrapper had children; an empty wrapper
                // leaves videoCommentItems untouched.
                holder.videoCommentItems.clear();
            }
        }

        /**
         * Resets the row for reuse: it drops the click listeners, makes both dividers VISIBLE (0)
         * again in case a bind hid them, and returns the comment views to the pool.
         */
        public void onMoveToRecycle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38431, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38431, new Class[0], Void.TYPE);
                return;
            }
            this.digg.setOnClickListener(null);
            this.commentCountWrapper.setOnClickListener(null);
            this.more.setOnClickListener(null);
            this.bury.setOnClickListener(null);
            this.dividerSpace.setVisibility(0);
            this.dividerLine.setVisibility(0);
            VideoMultiCommentsDiggInfoHolder.recycleVideoCommentLayout(this);
        }

        /**
         * Applies the themed colours and drawables of the given mode to every view found by
         * initView; initView must have run first.
         */
        public void refreshTheme(Context context, boolean isNightModeToggled) {
            if (PatchProxy.isSupport(new Object[]{context, new Byte(isNightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38433, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, new Byte(isNightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38433, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            this.root.setBackgroundColor(ThemeR.getColor(context, R.color.ssxinmian4, isNightModeToggled));
            this.title.setTextColor(ThemeR.getColorStateList(context, R.color.item_text, isNightModeToggled));
            this.dividerLine.setBackgroundColor(ThemeR.getColor(context, R.color.ssxinxian7, isNightModeToggled));
            this.dividerSpace.setBackgroundColor(ThemeR.getColor(context, R.color.ssxinmian2, isNightModeToggled));
            this.digg.tryRefreshTheme(isNightModeToggled);
            this.bury.tryRefreshTheme(isNightModeToggled);
            this.commentCount.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.video_cover_comm_count, isNightModeToggled), 0, 0, 0);
            this.commentCount.setTextColor(context.getResources().getColorStateList(ThemeR.getId(R.color.video_comments_info, isNightModeToggled)));
            this.more.setImageResource(ThemeR.getId(R.drawable.more_video_selector, isNightModeToggled));
        }
    }

    /**
     * Only stores the value. It affects bindPopicon and shouldShowTopSource the next time they
     * run.
     */
    public void setViewHolderContainer(int container) {
        this.viewHolderContainer = container;
    }

    /**
     * Stores where this item sits inside a card and how many items the card holds.
     */
    public void setPositionInCard(int position, int total) {
        this.mPositionInCard = position;
        this.mTotalInCard = total;
    }

    /**
     * Same as the full constructor with container 0, LIST_CONTAINER.
     */
    public BaseFeedVideoHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext listCtx, ItemActionHelper actionHelper, int listType, DateTimeFormat timefmt, int picWidth, int picHeight, int largePicWidth, int maxLargePicHeight) {
        this(context, networkMonitor, listCtx, actionHelper, listType, timefmt, picWidth, picHeight, largePicWidth, maxLargePicHeight, 0);
    }

    /**
     * Stores the sizes and helpers, reads the source-icon dimensions, and picks up the video
     * controller context when the Context provides one. No view lookups happen here; initView must
     * be called before any bind or inflate method.
     */
    public BaseFeedVideoHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext listCtx, ItemActionHelper actionHelper, int listType, DateTimeFormat timefmt, int imageWidth, int imageHeight, int largePicWidth, int maxLargePicHeight, int container) {
        this.mContext = context;
        this.mListCtx = listCtx;
        this.mListType = listType;
        this.mNetworkMonitor = networkMonitor;
        this.mSpipe = SpipeData.instance();
        this.mAppData = AppData.inst();
        // Resources are read once here and reused for colour-state lookups during theme refreshes.
        this.mRes = this.mContext.getResources();
        this.mActionHelper = actionHelper;
        this.mTimeFormat = timefmt;
        this.mImageWidth = imageWidth;
        this.mImageHeight = imageHeight;
        this.mLargeWidth = largePicWidth;
        this.sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        this.sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        this.mMaxLargeHeight = maxLargePicHeight;
        this.viewHolderContainer = container;
        // Contexts that do not implement the interface leave mFeedVideoContext null.
        if (context instanceof IVideoControllerContext) {
            this.mFeedVideoContext = (IVideoControllerContext) context;
        }
    }

    /**
     * Looks up the views every layout variant has and configures infoViewGroup. All later bind and
     * inflate calls rely on root, contents_wrapper, title, divider and infoViewGroup being set
     * here.
     */
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38390, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38390, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.root = (DuplicatePressedRelativeLayout) view.findViewById(R.id.root);
        this.contents_wrapper = (ViewGroup) view.findViewById(R.id.contents_wrapper);
        this.divider = (ImageView) view.findViewById(R.id.divider);
        this.title = (TextView) view.findViewById(R.id.title);
        // The typeface must be read before any setTextFont or theme change touches the title, so
        // infoViewGroup gets the face as inflated.
        this.mPhoneTypeFace = this.title.getTypeface();
        this.delete = view.findViewById(R.id.delete);
        this.infoViewGroup = (InfoLayout) view.findViewById(R.id.info_layout_group);
        // Under the video-cell-change setting the title gets a 10dp top margin.
        if (this.mAppData.getAppSettings().isVideoCellChange()) {
            UIUtils.updateLayoutMargin(this.title, -3, (int) UIUtils.dip2Px(this.mContext, 10.0f), -3, -3);
        }
        this.infoViewGroup.setSourceIconHeight(this.sourceIconHeight);
        this.infoViewGroup.setSourceIconMaxWidth(this.sourceIconMaxWidth);
        this.infoViewGroup.setCommonTxtPaintTypeFace(this.mPhoneTypeFace);
        // Long presses on the root are not handled at this level.
        this.root.setOnLongClickListener(null);
    }

    /**
     * Per-bind work that bindCellRef runs after setting mCellRef: the bottom divider is GONE (8)
     * when the item asks to hide it and VISIBLE (0) otherwise, and the night state and gray filter
     * are refreshed.
     */
    public void onBindCellRef() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38391, new Class[0], Void.TYPE);
            return;
        }
        this.divider.setVisibility(this.mCellRef.hideBottomDivider ? 8 : 0);
        // Reading the mode here as well keeps mIsNightMode and grayFilter correct for the current
        // bind, independent of the change check just before it.
        this.mIsNightMode = this.mAppData.isNightModeToggled();
        if (this.mIsNightMode) {
            this.grayFilter = TTUtils.getNightColorFilter();
        } else {
            this.grayFilter = null;
        }
    }

    /**
     * Binds one item. A null ref is ignored and leaves the previous binding as it was.
     */
    public void bindCellRef(CellRef ref, int position) {
        if (PatchProxy.isSupport(new Object[]{ref, new Integer(position)}, this, changeQuickRedirect, false, 38392, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ref, new Integer(position)}, this, changeQuickRedirect, false, 38392, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE);
        } else if (ref != null) {
            // A holder still marked dirty was bound without a matching onMovedToRecycle call.
            // Logging and recycling first removes the old pre-draw listener and touch delegate, so
            // they do not pile up.
            if (this.mStatusDirty) {
                Logger.alertErrorInfo("status dirty ! This should not occur !");
                onMovedToRecycle();
            }
            // The dirty flag and the item are set before the theme and bind steps, because
            // onBindCellRef reads mCellRef.hideBottomDivider.
            this.mStatusDirty = true;
            this.mCellRef = ref;
            this.mPosition = position;
            checkAndTryRefreshTheme();
            onBindCellRef();
            setTextFont();
            // Added last, so the touch-area pass runs on the first draw after all binding work.
            this.contents_wrapper.getViewTreeObserver().addOnPreDrawListener(this.mPrewDrawListener);
        }
    }

    /**
     * Repaints every inflated section, but only when the app's night mode differs from the cached
     * mIsNightMode; on an unchanged mode it does nothing.
     */
    private void checkAndTryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38393, new Class[0], Void.TYPE);
            return;
        }
        boolean isNight = this.mAppData.isNightModeToggled();
        if (this.mIsNightMode != isNight) {
            this.mIsNightMode = isNight;
            // The shared span is built once, from the first mode change any holder sees.
            if (sVideoCommentNameSpan == null) {
                sVideoCommentNameSpan = new ForegroundColorSpan(ThemeR.getColor(this.mContext, R.color.ssxinzi5, this.mIsNightMode));
            }
            if (this.mIsNightMode) {
                this.grayFilter = TTUtils.getNightColorFilter();
            } else {
                this.grayFilter = null;
            }
            this.title.setTextColor(this.mRes.getColorStateList(ThemeR.getId(R.color.item_text, this.mIsNightMode)));
            ThemeCompat.setCommonClickableBackground(this.root, this.mIsNightMode);
            this.divider.setBackgroundColor(ThemeR.getColor(this.mContext, R.color.divider, this.mIsNightMode));
            // Each refresh helper below returns without work when its section has not been
            // inflated yet; the inflate methods apply the night theme themselves when they run
            // later.
            this.infoViewGroup.checkAndRefreshTheme();
            refreshAbstractCommentTheme();
            refreshDiggInfoLayoutTheme();
            refreshNoDiggInfoLayoutTheme();
            refreshLargeImageLayoutTheme();
            refreshVideoCoverLayoutTheme();
            refreshMultiCommentsVideoDiggInfoTheme();
            refreshAuthorVideoInfoLayoutTheme();
            refreshEntityLayoutTheme();
            refreshSwitchInfoTheme();
            refreshSwitchCoverSourceLayoutTheme();
            refreshTopSourceLayoutTheme();
        }
    }

    /**
     * Repaints the large-image section when it exists: the image's night state, the play icon, the
     * duration badge and the ad button.
     */
    private void refreshLargeImageLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38394, new Class[0], Void.TYPE);
        } else if (this.large_image_layout != null) {
            ((NightModeAsyncImageView) this.large_image).onNightModeChanged(this.mIsNightMode);
            this.large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, this.mIsNightMode));
            UIUtils.setViewBackgroundWithPadding(this.large_video_time, ThemeR.getId(R.drawable.video_time_length_bg, this.mIsNightMode));
            this.large_video_time.setTextColor(ThemeR.getColorStateList(this.mContext, R.color.ssxinzi12, this.mIsNightMode), false);
            this.large_video_time.setmDrawableLeft(ThemeR.getDrawable(this.mContext, R.drawable.palyicon_video_textpage, this.mIsNightMode), false);
            this.large_video_time.setBackgroundResource(ThemeR.getId(R.drawable.video_time_length_bg, this.mIsNightMode));
            this.large_button_ad.refreshButtonTheme(this.mIsNightMode);
        }
    }

    /**
     * Repaints the digg info row: background, digg and bury controls, comment count and repost
     * icon.
     */
    private void refreshDiggInfoLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38395, new Class[0], Void.TYPE);
            return;
        }
        if (this.digg_info_layout != null) {
            this.digg_info_layout.setBackgroundColor(ThemeR.getColor(this.mContext, R.color.ssxinmian4, this.mIsNightMode));
            this.mDigg.tryRefreshTheme(this.mIsNightMode);
            this.mBury.tryRefreshTheme(this.mIsNightMode);
            this.mCoverCommentsCount.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.video_cover_comm_count, this.mIsNightMode), 0, 0, 0);
            this.mCoverCommentsCount.setTextColor(this.mContext.getResources().getColorStateList(ThemeR.getId(R.color.video_comments_info, this.mIsNightMode)));
            this.mCoverCommentsRepost.setImageResource(ThemeR.getId(R.drawable.video_cover_comm_repost, this.mIsNightMode));
        }
    }

    /**
     * Hands the theme to the nested multi-comment holder when that row has been inflated.
     */
    public final void refreshMultiCommentsVideoDiggInfoTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38396, new Class[0], Void.TYPE);
        } else if (this.mVideoMultiCommentsDiggInfoHolder != null) {
            this.mVideoMultiCommentsDiggInfoHolder.refreshTheme(this.mContext, this.mIsNightMode);
        }
    }

    /**
     * Repaints the row used when digg controls are absent.
     */
    private void refreshNoDiggInfoLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38397, new Class[0], Void.TYPE);
        } else if (this.no_digg_info_layout != null) {
            Resources res = this.mContext.getResources();
            this.no_digg_info_layout.setBackgroundColor(ThemeR.getColor(this.mContext, R.color.ssxinmian4, this.mIsNightMode));
            this.video_comment_in_no_digg.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.video_cover_comm_count, this.mIsNightMode), 0, 0, 0);
            this.video_repost_in_no_digg.setImageResource(ThemeR.getId(R.drawable.video_cover_comm_repost, this.mIsNightMode));
            // One colour list is fetched and shared by the three text views of this row.
            ColorStateList tvColor = res.getColorStateList(ThemeR.getId(R.color.video_comments_info, this.mIsNightMode));
            this.video_source_in_no_digg.setTextColor(tvColor);
            this.video_duration_in_no_digg.setTextColor(tvColor);
            this.video_comment_in_no_digg.setTextColor(tvColor);
        }
    }

    /**
     * Abstract text, comment text and comment background follow the current mode.
     */
    private void refreshAbstractCommentTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38398, new Class[0], Void.TYPE);
        } else if (this.abstract_comment_layout != null) {
            this.item_abstract.setTextColor(ThemeR.getColor(this.mContext, R.color.ssxinzi3, this.mIsNightMode));
            this.comment_content.setTextColor(ThemeR.getColor(this.mContext, R.color.ssxinzi2, this.mIsNightMode));
            this.comment_content.setBackgroundResource(ThemeR.getId(R.drawable.comment_content_bg, this.mIsNightMode));
        }
    }

    /**
     * Applies the user's font-size preference to the title and, when inflated, the abstract and
     * comment text. bindCellRef calls it on every bind.
     */
    public void setTextFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38399, new Class[0], Void.TYPE);
            return;
        }
        int fontIndex = this.mAppData.getFontSizePref();
        // Values outside 0 to 3 fall back to 0; for example a stored 5 selects the same sizes as
        // 0.
        if (fontIndex < 0 || fontIndex > 3) {
            fontIndex = 0;
        }
        this.title.setTextSize(Constants.TITLE_FONT_SIZE[fontIndex]);
        // The abstract and comment views exist only after inflateAbstractComments, so they are
        // sized only when present.
        if (this.item_abstract != null) {
            this.item_abstract.setTextSize(Constants.ABSTRACT_FONT_SIZE[fontIndex]);
        }
        if (this.comment_content != null) {
            this.comment_content.setTextSize(Constants.FEED_COMMENT_FONT_SIZE[fontIndex]);
        }
    }

    /**
     * Fills the info model with the item's source icon when it has one and otherwise falls back to
     * bindLabel; the model never gets both from this call.
     */
    public void bindLabelOrSourceIcon(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38400, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38400, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
        } else if (this.mCellRef.sourceIcon != null) {
            // Bit 16 of displayFlag marks that sourceIcon is set.
            model.displayFlag |= 16;
            model.sourceIcon = this.mCellRef.sourceIcon;
        } else {
            bindLabel(model);
        }
    }

    /**
     * Picks one label for the model. The method does nothing for new-video-style items.
     */
    public void bindLabel(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38401, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38401, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
        } else if (!this.mCellRef.isNewVideoStyle()) {
            String label = null;
            if (this.mCellRef.stickStyle > 0 && !StringUtils.isEmpty(this.mCellRef.stickLabel)) {
                label = this.mCellRef.stickLabel;
            } else if (!StringUtils.isEmpty(this.mCellRef.adLabel)) {
                label = this.mCellRef.adLabel;
            } else if (!StringUtils.isEmpty(this.mCellRef.label)) {
                label = this.mCellRef.label;
            }
            // With no label found, displayFlag and the model fields stay untouched.
            if (!StringUtils.isEmpty(label)) {
                int labelStyle = this.mCellRef.labelStyle;
                model.displayFlag |= 32;
                model.labelStr = label;
                model.labelStyle = labelStyle;
            }
        }
    }

    /**
     * Sets bit 64 of displayFlag when the pop icon applies; it never clears the bit.
     */
    public void bindPopicon(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38402, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38402, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        // Card containers (values 1 and 2) never show the pop icon; other containers defer to
        // showPopicon, which depends on the list type.
        boolean isShowPopicon = this.viewHolderContainer == 1 || this.viewHolderContainer == 2 ? false : showPopicon();
        if (isShowPopicon) {
            model.displayFlag |= 64;
        }
    }

    /**
     * Adds the formatted time when the item wants it, marking bit 8 of displayFlag.
     */
    public void bindTime(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38403, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38403, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
        } else if (this.mCellRef.showTime()) {
            model.displayFlag |= 8;
            // behotTime is multiplied by 1000 to get the millisecond value the formatter receives;
            // the L suffix keeps that product in long arithmetic.
            model.time = this.mTimeFormat.format(this.mCellRef.behotTime * 1000L);
        }
    }

    /**
     * List types 1 and 3 show the pop icon; abstract, comment and alt mark below are shown only
     * for list type 1.
     */
    public boolean showPopicon() {
        return this.mListType == 1 || this.mListType == 3;
    }

    public boolean showAbstract() {
        return this.mListType == 1;
    }

    public boolean showComment() {
        return this.mListType == 1;
    }

    public boolean showAltMark() {
        return this.mListType == 1;
    }

    /**
     * Ends the current binding: clears the dirty flag, removes the pre-draw listener in case no
     * draw happened since the bind, and drops the widened touch area so the next item does not
     * inherit it.
     */
    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38404, new Class[0], Void.TYPE);
            return;
        }
        this.mStatusDirty = false;
        this.contents_wrapper.getViewTreeObserver().removeOnPreDrawListener(this.mPrewDrawListener);
        this.contents_wrapper.setTouchDelegate(null);
    }

    /**
     * Inflates the no-digg row once. A ViewStub leaves the hierarchy when inflated, so a second
     * lookup of its id would return null; the null check on the field avoids that.
     */
    public void inflateNoDiggInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38405, new Class[0], Void.TYPE);
        } else if (this.no_digg_info_layout == null) {
            // root must have been set by initView, and the layout must contain this stub.
            this.no_digg_info_layout = ((ViewStub) this.root.findViewById(R.id.no_digg_info_layout_stub)).inflate();
            this.video_source_in_no_digg = (TextView) this.no_digg_info_layout.findViewById(R.id.video_source_in_no_digg);
            this.video_duration_in_no_digg = (TextView) this.no_digg_info_layout.findViewById(R.id.video_duration_in_no_digg);
            this.video_repost_in_no_digg = (ImageButton) this.no_digg_info_layout.findViewById(R.id.video_repost_in_no_digg);
            this.video_comment_in_no_digg = (TextView) this.no_digg_info_layout.findViewById(R.id.video_comment_in_no_digg);
            // A section inflated while night mode is on needs an explicit repaint, since
            // checkAndTryRefreshTheme repaints only when the mode changes.
            if (this.mIsNightMode) {
                refreshNoDiggInfoLayoutTheme();
            }
        }
    }

    /**
     * Inflates the video cover once. Its stub lives inside the large-image section, so
     * inflateLargeImageLayout must run first or large_image_layout is null.
     */
    public void inflateVideoCoverLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38406, new Class[0], Void.TYPE);
        } else if (this.mVideoCoverLayout == null) {
            this.mVideoCoverLayout = (ViewGroup) ((ViewStub) this.large_image_layout.findViewById(R.id.video_cover_layout_stub)).inflate();
            this.mCoverDuration = (DrawableButton) this.mVideoCoverLayout.findViewById(R.id.cover_duration);
            this.mCoverDuration.setGravity(17, false);
            this.mCoverPlayIcon = (ImageView) this.mVideoCoverLayout.findViewById(R.id.cover_play_icon);
            this.mCoverSource = (TextView) this.mVideoCoverLayout.findViewById(R.id.cover_source);
            this.mCoverTitle = (TextView) this.mVideoCoverLayout.findViewById(R.id.cover_title);
            // The watch-count view is looked up from root, not from the cover layout.
            this.mNewWatchTv = (TextView) this.root.findViewById(R.id.new_watch_count);
            if (this.mAppData.getAppSettings().isVideoCellChange()) {
                // Under the video-cell-change setting the cover title gets a 6dp top margin.
                UIUtils.updateLayoutMargin(this.mCoverTitle, -3, (int) UIUtils.dip2Px(this.mContext, 6.0f), -3, -3);
            }
            this.mCoverTopShadow = this.mVideoCoverLayout.findViewById(R.id.cover_top_shaow);
            this.mCoverBottomShadow = this.mVideoCoverLayout.findViewById(R.id.cover_bottom_shaow);
            this.mCoverButtonAd = (AdButtonLayout) this.mVideoCoverLayout.findViewById(R.id.cover_button_ad);
            if (this.mIsNightMode) {
                refreshVideoCoverLayoutTheme();
            }
        }
    }

    /**
     * Inflates the author info row once, sets its spacing and sizes, and applies the night theme
     * when needed.
     */
    public void inflateAuthorVideoInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38407, new Class[0], Void.TYPE);
        } else if (this.mAuthorVideoInfoLayout == null) {
            this.mAuthorVideoInfoLayout = (ViewGroup) ((ViewStub) this.root.findViewById(R.id.digg_author_video_layout_stub)).inflate();
            this.mRootLayout = (RelativeLayout) this.mAuthorVideoInfoLayout.findViewById(R.id.root_layout);
            this.mAuthorVideoHeadImage = (ImageView) this.mAuthorVideoInfoLayout.findViewById(R.id.author_avatar);
            this.mAdHeadTv = (TextView) this.mAuthorVideoInfoLayout.findViewById(R.id.ad_avatar_tv);
            this.mAuthorVideoName = (TextView) this.mAuthorVideoInfoLayout.findViewById(R.id.author_name);
            this.mVideoType = (TextView) this.mAuthorVideoInfoLayout.findViewById(R.id.video_type);
            this.mAuthorVideoDigg = (DiggLayout) this.mAuthorVideoInfoLayout.findViewById(R.id.author_video_digg_layout);
            this.mAuthorAvatarWrapper = (ViewGroup) this.mAuthorVideoInfoLayout.findViewById(R.id.author_avatar_wrapper);
            this.mAuthorVideoBury = (DiggLayout) this.mAuthorVideoInfoLayout.findViewById(R.id.author_video_bury_layout);
            this.mAuthorVideoComment = (TextView) this.mAuthorVideoInfoLayout.findViewById(R.id.author_video_comment_count);
            this.mAuthorVideoDivider = this.mAuthorVideoInfoLayout.findViewById(R.id.divider);
            this.mAnchorView = this.mAuthorVideoInfoLayout.findViewById(R.id.anchor_view);
            this.mAuthorVideoAction = (ImageView) this.mAuthorVideoInfoLayout.findViewById(R.id.author_video_action);
            this.mAuthorVideoWatchCount = (TextView) this.mAuthorVideoInfoLayout.findViewById(R.id.author_video_watch_count);
            // Digg and bury share a screen-relative margin taken from UIUtils.getRatioOfScreen
            // with a ratio of 0.0625.
            int leftPadding = UIUtils.getRatioOfScreen(this.mContext, 0.0625f);
            UIUtils.updateLayoutMargin(this.mAuthorVideoDigg, -3, -3, leftPadding, -3);
            UIUtils.updateLayoutMargin(this.mAuthorVideoBury, -3, -3, leftPadding, -3);
            // Height changes go straight into the existing layout params; under the setting the
            // row is 36dp high with 20dp avatar and ad badge, otherwise 40dp with sizes left as
            // inflated.
            ViewGroup.LayoutParams mRootLayoutParams = this.mRootLayout.getLayoutParams();
            if (this.mAppData.getAppSettings().isVideoCellChange()) {
                mRootLayoutParams.height = (int) UIUtils.dip2Px(this.mContext, 36.0f);
                ViewGroup.LayoutParams avatarlp = (FrameLayout.LayoutParams) this.mAuthorVideoHeadImage.getLayoutParams();
                avatarlp.height = (int) UIUtils.dip2Px(this.mContext, 20.0f);
                avatarlp.width = (int) UIUtils.dip2Px(this.mContext, 20.0f);
                ViewGroup.LayoutParams adTvLp = this.mAdHeadTv.getLayoutParams();
                adTvLp.width = (int) UIUtils.dip2Px(this.mContext, 20.0f);
                adTvLp.height = (int) UIUtils.dip2Px(this.mContext, 20.0f);
            } else {
                mRootLayoutParams.height = (int) UIUtils.dip2Px(this.mContext, 40.0f);
            }
            // The theme is applied before mAdButtonInAuthorInfo is looked up, which is harmless
            // because refreshAuthorVideoInfoLayoutTheme does not touch that button.
            if (this.mIsNightMode) {
                refreshAuthorVideoInfoLayoutTheme();
            }
            this.mAdButtonInAuthorInfo = (AdButtonLayout) this.mAuthorVideoInfoLayout.findViewById(R.id.feed_video_button_ad);
        }
    }

    /**
     * Repaints the author row. The avatar gets grayFilter, so it is tinted in night mode and
     * untinted in day mode.
     */
    public void refreshAuthorVideoInfoLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38408, new Class[0], Void.TYPE);
        } else if (this.mAuthorVideoInfoLayout != null) {
            this.mAuthorVideoHeadImage.setColorFilter(this.grayFilter);
            this.mAdHeadTv.setTextColor(ThemeR.getColor(this.mContext, R.color.ssxinzi7, this.mIsNightMode));
            this.mAdHeadTv.setBackgroundResource(ThemeR.getId(R.drawable.circle_solid_mian7, this.mIsNightMode));
            this.mAuthorVideoDigg.tryRefreshTheme(this.mIsNightMode);
            this.mAuthorVideoBury.tryRefreshTheme(this.mIsNightMode);
            this.mAuthorVideoComment.setTextColor(ThemeR.getColorStateList(this.mContext, R.color.video_comments_info, this.mIsNightMode));
            this.mAuthorVideoComment.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.video_cover_comm_count, this.mIsNightMode), 0, 0, 0);
            this.mAuthorVideoDivider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, this.mIsNightMode));
            this.mAuthorVideoWatchCount.setTextColor(ThemeR.getColorStateList(this.mContext, R.color.ssxinzi3, this.mIsNightMode));
        }
    }

    /**
     * Repaints every view of the video cover, including both shadows and the cover ad button.
     */
    private void refreshVideoCoverLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38409, new Class[0], Void.TYPE);
        } else if (this.mVideoCoverLayout != null) {
            this.mCoverTitle.setTextColor(ThemeR.getColor(this.mContext, R.color.article_video_cover_txt_color, this.mIsNightMode));
            this.mCoverSource.setTextColor(ThemeR.getColor(this.mContext, R.color.article_video_cover_txt_color, this.mIsNightMode));
            this.mCoverDuration.setTextColor(ThemeR.getColorStateList(this.mContext, R.color.ssxinzi12, this.mIsNightMode), false);
            this.mCoverDuration.setBackgroundResource(ThemeR.getId(R.drawable.video_time_length_bg, this.mIsNightMode));
            this.mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, this.mIsNightMode));
            this.mCoverTopShadow.setBackgroundResource(ThemeR.getId(R.drawable.thr_shadow_video, this.mIsNightMode));
            this.mCoverBottomShadow.setBackgroundResource(ThemeR.getId(R.drawable.two_shadow_video, this.mIsNightMode));
            this.mVideoCoverLayout.setBackgroundColor(ThemeR.getColor(this.mContext, R.color.video_cover_layout_background, this.mIsNightMode));
            this.mCoverButtonAd.refreshButtonTheme(this.mIsNightMode);
        }
    }

    /**
     * Inflates the large-image section once. inflateVideoCoverLayout depends on it having run.
     */
    public void inflateLargeImageLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38410, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38410, new Class[0], Void.TYPE);
        } else if (this.large_image_layout == null) {
            this.large_image_layout = (ViewGroup) ((ViewStub) this.root.findViewById(R.id.large_image_layout_stub)).inflate();
            this.large_image = (AsyncImageView) this.large_image_layout.findViewById(R.id.large_image);
            this.large_image_video_play = (ImageView) this.large_image_layout.findViewById(R.id.large_image_video_play);
            this.large_video_time = (DrawableButton) this.large_image_layout.findViewById(R.id.large_video_time);
            this.large_video_time.setGravity(17, false);
            // The related-video container belongs to this section and stays null until it is
            // inflated.
            this.related_video_container = (ViewGroup) this.large_image_layout.findViewById(R.id.related_video_container);
            this.large_button_ad = (AdButtonLayout) this.large_image_layout.findViewById(R.id.large_button_ad);
            if (this.mIsNightMode) {
                refreshLargeImageLayoutTheme();
            }
        }
    }

    /**
     * Creates the nested holder and inflates its stub in one step, so a non-null
     * mVideoMultiCommentsDiggInfoHolder always has its views looked up.
     */
    public final void inflateMultiCommentsVideoDiggInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38411, new Class[0], Void.TYPE);
        } else if (this.mVideoMultiCommentsDiggInfoHolder == null) {
            ViewStub viewStub = (ViewStub) this.root.findViewById(R.id.more_comments_digg_info_layout_stub);
            this.mVideoMultiCommentsDiggInfoHolder = new VideoMultiCommentsDiggInfoHolder();
            this.mVideoMultiCommentsDiggInfoHolder.initView(viewStub.inflate());
            if (this.mIsNightMode) {
                refreshMultiCommentsVideoDiggInfoTheme();
            }
        }
    }

    /**
     * Inflates the digg info row once and gives digg and bury the shared width from UIUtils.
     */
    public void inflateDiggInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38412, new Class[0], Void.TYPE);
        } else if (this.digg_info_layout == null) {
            this.digg_info_layout = ((ViewStub) this.root.findViewById(R.id.digg_info_layout_stub)).inflate();
            this.mDigg = (DiggLayout) this.digg_info_layout.findViewById(R.id.digg_layout);
            this.mBury = (DiggLayout) this.digg_info_layout.findViewById(R.id.bury_layout);
            int diggBuryWidth = UIUtils.getDiggBuryWidth(this.root.getContext());
            this.mDigg.getLayoutParams().width = diggBuryWidth;
            this.mBury.getLayoutParams().width = diggBuryWidth;
            this.mCoverCommentsCount = (TextView) this.digg_info_layout.findViewById(R.id.cover_action_comment_count);
            this.mCoverCommentsRepost = (ImageView) this.digg_info_layout.findViewById(R.id.cover_action_repost);
            if (this.mIsNightMode) {
                refreshDiggInfoLayoutTheme();
            }
        }
    }

    /**
     * Inflates the share row when its stub is present; when the stub is absent, every share view
     * stays null.
     */
    public void inflateShareInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38413, new Class[0], Void.TYPE);
        } else if (this.mShareInfoLayout == null) {
            ViewStub viewStub = (ViewStub) this.root.findViewById(R.id.video_with_share_stub);
            if (viewStub != null) {
                this.mNewShareInfoLayout = viewStub.inflate();
                // These views are looked up from root, so they can be found only after the stub
                // above has been inflated.
                this.mNewUserName = (TextView) this.root.findViewById(R.id.new_user_name);
                this.mNewMoreAction = (ImageView) this.root.findViewById(R.id.new_action_more);
                this.mNewCommentTv = (TextView) this.root.findViewById(R.id.new_comment_icon);
                this.mNewAvatarIv = (ImageView) this.root.findViewById(R.id.new_author_avatar);
                this.mShareView = (ShareView) this.root.findViewById(R.id.feed_share_view);
                this.mNewDiggLayout = (DiggLayout) this.root.findViewById(R.id.new_video_digg_layout);
                this.mNewAdButtonInAuthorInfo = (AdButtonFeedLayout) this.root.findViewById(R.id.new_feed_video_button_ad);
                this.mNewAdAvatarTv = (TextView) this.root.findViewById(R.id.new_ad_avatar_tv);
                this.mNewVideoType = (TextView) this.root.findViewById(R.id.new_video_type);
            }
        }
    }

    /**
     * Inflates the abstract and comment section once.
     */
    public void inflateAbstractComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38414, new Class[0], Void.TYPE);
        } else if (this.abstract_comment_layout == null) {
            this.abstract_comment_layout = (ViewGroup) ((ViewStub) this.root.findViewById(R.id.abstract_comment_stub)).inflate();
            this.item_abstract = (TextView) this.abstract_comment_layout.findViewById(R.id.item_abstract);
            this.comment_content = (TextView) this.abstract_comment_layout.findViewById(R.id.comment_content);
            // comment_content is registered with root through
            // addDuplicateParentStateClickableView.
            this.root.addDuplicateParentStateClickableView(this.comment_content);
            if (this.mIsNightMode) {
                refreshAbstractCommentTheme();
            }
        }
    }

    /**
     * Inflates the entity section once.
     */
    public void inflateEntityLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38415, new Class[0], Void.TYPE);
        } else if (this.mEntityLayout == null) {
            this.mEntityLayout = (ViewGroup) ((ViewStub) this.root.findViewById(R.id.entity_layout_stub)).inflate();
            this.mEntityDesc = (TextView) this.mEntityLayout.findViewById(R.id.desc);
            this.mEntityDivider = this.mEntityLayout.findViewById(R.id.divider);
            this.mEntityLike = (TextView) this.mEntityLayout.findViewById(R.id.like);
            this.mEntityArrow = (ImageView) this.mEntityLayout.findViewById(R.id.arrow);
            if (this.mIsNightMode) {
                refreshEntityLayoutTheme();
            }
        }
    }

    /**
     * Repaints the entity section: background selector, description, divider, like text with its
     * heart icon, and arrow.
     */
    public void refreshEntityLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38416, new Class[0], Void.TYPE);
        } else if (this.mEntityLayout != null) {
            this.mEntityLayout.setBackgroundResource(ThemeR.getId(R.drawable.rect_mian3xian1_selector, this.mIsNightMode));
            this.mEntityDesc.setTextColor(ThemeR.getColorStateList(this.mContext, R.color.ssxinzi2_selector, this.mIsNightMode));
            this.mEntityDivider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian10, this.mIsNightMode));
            this.mEntityLike.setTextColor(ThemeR.getColorStateList(this.mContext, R.color.ssxinzi3_selector, this.mIsNightMode));
            this.mEntityLike.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.like_heart_textpage_selector, this.mIsNightMode), 0, 0, 0);
            this.mEntityArrow.setImageResource(ThemeR.getId(R.drawable.like_arrow_textpage_selector, this.mIsNightMode));
        }
    }

    /**
     * Inflates the switch info row once and pads its four controls.
     */
    public void inflateSwitchInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38417, new Class[0], Void.TYPE);
        } else if (this.mSwitchInfoLayout == null) {
            this.mSwitchInfoLayout = (ViewGroup) ((ViewStub) this.root.findViewById(R.id.video_switch_infos_stub)).inflate();
            this.mSwitchHeadLayout = (ViewGroup) this.mSwitchInfoLayout.findViewById(R.id.head_name_infos);
            this.mSwitchHead = (ImageView) this.mSwitchHeadLayout.findViewById(R.id.switch_avatar);
            this.mSwitchName = (TextView) this.mSwitchHeadLayout.findViewById(R.id.switch_name);
            this.mSwitchDigg = (DiggLayout) this.mSwitchInfoLayout.findViewById(R.id.switch_video_digg);
            this.mSwitchBury = (DiggLayout) this.mSwitchInfoLayout.findViewById(R.id.switch_video_bury);
            this.mSwitchCommentCount = (DrawableButton) this.mSwitchInfoLayout.findViewById(R.id.switch_video_comment_count);
            this.mSwitchRepost = (DrawableButton) this.mSwitchInfoLayout.findViewById(R.id.switch_video_action);
            // The inner sides get a screen-relative padding from getRatioOfScreen(0.0427); the
            // outer side of the first and last control gets a fixed 15dp, so digg has 15dp on its
            // left and repost 15dp on its right.
            int leftPadding = UIUtils.getRatioOfScreen(this.mContext, 0.0427f);
            int rightFirstPadding = (int) UIUtils.dip2Px(this.mContext, 15.0f);
            this.mSwitchDigg.setPadding(rightFirstPadding, 0, leftPadding, 0);
            this.mSwitchBury.setPadding(leftPadding, 0, leftPadding, 0);
            this.mSwitchCommentCount.setPadding(leftPadding, 0, leftPadding, 0);
            this.mSwitchRepost.setPadding(leftPadding, 0, rightFirstPadding, 0);
            if (this.mIsNightMode) {
                refreshSwitchInfoTheme();
            }
        }
    }

    /**
     * Inflates the source strip inside the video cover. Its stub is inside mVideoCoverLayout, so
     * inflateVideoCoverLayout must run first.
     */
    public void inflateSwitchCoverSourceLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38418, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38418, new Class[0], Void.TYPE);
        } else if (this.mSwitchSourceCoverLayout == null) {
            this.mSwitchSourceCoverLayout = (ViewGroup) ((ViewStub) this.mVideoCoverLayout.findViewById(R.id.video_switch_source_infos_stub)).inflate();
            this.mSwitchSourceCoverSource = (TextView) this.mSwitchSourceCoverLayout.findViewById(R.id.switch_source);
            this.mSwitchSourceCoverCommentCount = (TextView) this.mSwitchSourceCoverLayout.findViewById(R.id.comment_count);
            this.mSwitchSourceCoverVideoDuration = (TextView) this.mSwitchSourceCoverLayout.findViewById(R.id.video_duration);
            if (this.mIsNightMode) {
                refreshSwitchCoverSourceLayoutTheme();
            }
        }
    }

    /**
     * All three texts of the source strip share one colour taken from the current mode.
     */
    public void refreshSwitchCoverSourceLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38419, new Class[0], Void.TYPE);
        } else if (this.mSwitchSourceCoverLayout != null) {
            this.mSwitchSourceCoverLayout.setBackgroundResource(ThemeR.getId(R.color.switch_source_infos_bg, this.mIsNightMode));
            int textColor = ThemeR.getColor(this.mContext, R.color.ssxinzi3, this.mIsNightMode);
            this.mSwitchSourceCoverSource.setTextColor(textColor);
            this.mSwitchSourceCoverCommentCount.setTextColor(textColor);
            this.mSwitchSourceCoverVideoDuration.setTextColor(textColor);
        }
    }

    /**
     * Repaints the switch row. The avatar takes grayFilter, and the comment and repost buttons get
     * themed top drawables and one shared colour list.
     */
    public void refreshSwitchInfoTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38420, new Class[0], Void.TYPE);
        } else if (this.mSwitchInfoLayout != null) {
            this.mSwitchInfoLayout.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, this.mIsNightMode));
            this.mSwitchHead.setColorFilter(this.grayFilter);
            this.mSwitchName.setTextColor(ThemeR.getColorStateList(this.mContext, R.color.ssxinzi1, this.mIsNightMode));
            ColorStateList colorStateList = ThemeR.getColorStateList(this.mContext, R.color.ssxinzi3, this.mIsNightMode);
            this.mSwitchDigg.tryRefreshTheme(this.mIsNightMode);
            this.mSwitchBury.tryRefreshTheme(this.mIsNightMode);
            this.mSwitchCommentCount.setDrawableTop(ThemeR.getDrawable(this.mContext, R.drawable.video_cover_comm_count, this.mIsNightMode), true);
            this.mSwitchRepost.setDrawableTop(ThemeR.getDrawable(this.mContext, R.drawable.video_cover_comm_repost, this.mIsNightMode), true);
            this.mSwitchCommentCount.setTextColor(colorStateList, true);
            this.mSwitchRepost.setTextColor(colorStateList, true);
        }
    }

    /**
     * Inflates the top source strip once. Under the video-cell-change setting it gets a 10dp top
     * margin, and the icon caption is drawn fake-bold.
     */
    public void inflateTopSourceLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38421, new Class[0], Void.TYPE);
        } else if (this.mTopSourceLayout == null) {
            this.mTopSourceLayout = (LinearLayout) ((ViewStub) this.root.findViewById(R.id.top_source_layout_stub)).inflate();
            if (this.mAppData.getAppSettings().isVideoCellChange()) {
                UIUtils.updateLayoutMargin(this.mTopSourceLayout, -3, (int) UIUtils.dip2Px(this.mContext, 10.0f), -3, -3);
            }
            this.mTopSourceIv = (ForeGroundImageView) this.mTopSourceLayout.findViewById(R.id.top_source_icon);
            this.mTopSourceIvTv = (TextView) this.mTopSourceLayout.findViewById(R.id.top_source_icon_tv);
            this.mTopSourceIvTv.getPaint().setFakeBoldText(true);
            this.mTopSourceText = (TextView) this.mTopSourceLayout.findViewById(R.id.top_source_text);
            if (this.mIsNightMode) {
                refreshTopSourceLayoutTheme();
            }
        }
    }

    /**
     * Repaints the top source icon, its caption and its text. The icon also gets grayFilter.
     */
    public void refreshTopSourceLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38422, new Class[0], Void.TYPE);
        } else if (this.mTopSourceLayout != null) {
            this.mTopSourceIv.setBackgroundResource(ThemeR.getId(R.drawable.circle_mian3_solid, this.mIsNightMode));
            this.mTopSourceIv.setForeGroundDrawable(ThemeR.getDrawable(this.mContext, R.drawable.circle_xian1, this.mIsNightMode));
            this.mTopSourceIv.setColorFilter(this.grayFilter);
            this.mTopSourceIvTv.setBackgroundResource(ThemeR.getId(R.drawable.circle_solid_mian7, this.mIsNightMode));
            this.mTopSourceIvTv.setTextColor(ThemeR.getColor(this.mContext, R.color.ssxinzi7, this.mIsNightMode));
            this.mTopSourceText.setTextColor(ThemeR.getColor(this.mContext, R.color.ssxinzi3, this.mIsNightMode));
        }
    }

    /**
     * True only when an item is bound, the holder is in LIST_CONTAINER (0) and bit 128 of the
     * item's cellFlag is set.
     */
    public boolean shouldShowTopSource() {
        return this.mCellRef != null && this.viewHolderContainer == 0 && (this.mCellRef.cellFlag & 128) == 128;
    }

    /**
     * Marks an item as read now and writes that to the database. It does nothing when context or
     * ref is null or when no DBHelper is available.
     */
    public static void updateReadStatus(Context context, CellRef ref) {
        if (PatchProxy.isSupport(new Object[]{context, ref}, null, changeQuickRedirect, true, 38423, new Class[]{Context.class, CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ref}, null, changeQuickRedirect, true, 38423, new Class[]{Context.class, CellRef.class}, Void.TYPE);
        } else if (context != null && ref != null) {
            DBHelper db = DBHelper.getInstance(context);
            if (db != null) {
                // One timestamp is used for both the ref and its article, so the two always agree.
                long currTime = System.currentTimeMillis();
                ref.setReadTimestamp(currTime);
                // Non-zero cell types are written through the cell record. Type 0 is written
                // through its article, and a type-0 ref with no article gets only the in-memory
                // timestamp.
                if (ref.cellType != 0) {
                    db.updateDbStatus(ref);
                } else if (ref.article != null) {
                    ref.article.mReadTimestamp = currTime;
                    db.updateReadStatus(ref.article);
                }
            }
        }
    }

    /**
     * Sets a view's layout size. A width or height of zero or less leaves that dimension as it
     * was, so negative layout constants cannot be set through this method; a view with no layout
     * params is left alone.
     */
    public static void setImageSize(View v, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 38424, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 38424, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null) {
            if (width > 0) {
                layoutParams.width = width;
            }
            if (height > 0) {
                layoutParams.height = height;
            }
            // Passing the params back to setLayoutParams makes the view apply the changed size.
            v.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same as the five-argument version with the search keyword highlight colour.
     */
    public static CharSequence getSpanedString4Marks(Context context, String content, int[] marks, boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{context, content, marks, new Byte(isNightMode ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 38425, new Class[]{Context.class, String.class, int[].class, Boolean.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{context, content, marks, new Byte(isNightMode ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 38425, new Class[]{Context.class, String.class, int[].class, Boolean.TYPE}, CharSequence.class);
        }
        return getSpanedString4Marks(context, content, marks, R.color.search_keyword_highlight, isNightMode);
    }

    /**
     * Colours ranges of content given as [start, end) pairs in marks. When any input check fails,
     * the content comes back unchanged, as a plain String.
     */
    public static CharSequence getSpanedString4Marks(Context context, String content, int[] marks, int color, boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{context, content, marks, new Integer(color), new Byte(isNightMode ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 38426, new Class[]{Context.class, String.class, int[].class, Integer.TYPE, Boolean.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{context, content, marks, new Integer(color), new Byte(isNightMode ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 38426, new Class[]{Context.class, String.class, int[].class, Integer.TYPE, Boolean.TYPE}, CharSequence.class);
        } else if (content == null || content.length() <= 0 || marks == null || marks.length <= 0 || marks.length % 2 != 0) {
            return content;
        } else {
            int lastIndex = 0;
            int contentLen = content.length();
            int max = marks.length;
            // At most the first 20 entries are used, which is 10 pairs; later pairs are ignored.
            if (max > 20) {
                max = 20;
            }
            SpannableString spanableContent = new SpannableString(content);
            int index = 1;
            while (index < max) {
                int start = marks[index - 1];
                int end = marks[index];
                // Pairs must be ascending and non-overlapping and lie within the text. One bad
                // pair discards all spans, including earlier good ones. For example, "hello world"
                // with {0,5,6,11} colours both words, while {0,5,3,8} returns plain text because 3
                // is less than the previous end of 5.
                if (start < lastIndex || start >= contentLen || end <= start || end > contentLen) {
                    return content;
                }
                // A new span object is needed for each pair, because a Spannable keeps a single
                // range per span object. Flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
                spanableContent.setSpan(new ForegroundColorSpan(ThemeR.getColor(context, color, isNightMode)), start, end, 33);
                index += 2;
                // The next pair must start at or after this end.
                lastIndex = end;
            }
            return spanableContent;
        }
    }

    /**
     * Sets the listener only when both view and listener are non-null, so passing null never
     * clears a listener that is already set.
     */
    public void setListener(View v, View.OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{v, l}, this, changeQuickRedirect, false, 38427, new Class[]{View.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, l}, this, changeQuickRedirect, false, 38427, new Class[]{View.class, View.OnClickListener.class}, Void.TYPE);
        } else if (v != null && l != null) {
            v.setOnClickListener(l);
        }
    }
}
