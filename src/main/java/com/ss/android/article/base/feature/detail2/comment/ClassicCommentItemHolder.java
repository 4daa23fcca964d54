/*
 * Binds one top-level comment into a reusable list row: initView inflates the layout and wires
 * listeners once, and bindCommentCell refills every view from a CommentCell each time the row is
 * bound. The comment body, an optional quoted comment and each delivered reply are built as
 * spannable text with inline icons and profile links, laid out against widths derived from the
 * screen width. Reply author flag icons missing from the disk cache are downloaded during binding;
 * a shared counter and WeakHandler messages make handleMsg rebuild the reply list once every
 * pending download has ended. Taps become numbered callbacks to mOnClickCallback, a local digg
 * toggle, a copy/report dialog or in-place expansion, and onMovedToRecycle hands reply views and
 * badges back to the shared view pool.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.digg.DiggUtils;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionManager;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.model.authentication.UserAuthInfoHelper;
import com.bytedance.article.common.ui.CardViewPools;
import com.bytedance.article.common.ui.CenterVerticalSSImageSpan;
import com.bytedance.article.common.ui.EmojiAppendableEllipsisTextView;
import com.bytedance.article.common.ui.richtext.TTRichTextView;
import com.bytedance.article.common.ui.richtext.model.Image;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.spandealer.SpanDealerFactory;
import com.bytedance.article.common.ui.richtext.textwatcher.TTRichTextViewConfig;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.article.common.utils.ViewUtils;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.comment.CommentActionThread;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.model.CommentReferenceItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.utils.TextViewUtils;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.detail.R;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ForumLink;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeConfig;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row holder for a comment in the classic style; it also serves as the listener for rich text
 * ellipsis taps, for messages on its own WeakHandler and for taps on the profile spans it builds.
 */
public class ClassicCommentItemHolder extends NewCommentItemHolder implements
        TTRichTextView.OnEllipsisTextClickListener, WeakHandler.IHandler, TouchableSpan.ITouchableSpanClick {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Line cap for each reply view; longer replies are cut off at three lines.
     */
    private static final int SUB_COMMENT_MAX_LINES = 3;
    /**
     * Message code posted after each flag icon download ends, on success and on failure alike, so
     * every started download is counted down exactly once.
     */
    private static final int SUB_COMMENT_ICON_DOWNLOAD_OK = 1;
    private UserAvatarView mUserAvatarView;
    public TTRichTextView mContent;
    private View mRootView;
    private View mBottomInfoDivider;
    private TextView mCommentDotTxt;

    private TextView mRelationship;
    /**
     * The inflated root view itself, cast in initView; it is bound to mImpressionGroup together
     * with the cell on every bindCommentCell.
     */
    private ImpressionView mImpressionView;
    private ImpressionManager mImpressionManager;
    private ImpressionGroup mImpressionGroup;
    /**
     * Counts icon downloads that have started but not yet finished. The reply list is rebuilt
     * only when a success or failure message brings it back to zero.
     */
    private AtomicInteger mSubCommentIconDownloadCount = new AtomicInteger(0);
    /**
     * Scaled reply author flag icons keyed by icon URL. Values are soft references, so an entry
     * can be cleared under memory pressure; bindReplyListItem then decodes the icon again from the
     * disk cache and stores a fresh entry.
     */
    private Map<String, SoftReference<Drawable>> mReplyAuthorIconMap = new HashMap<>();
    /**
     * Created with this holder as target, so download messages arrive in handleMsg.
     */
    private WeakHandler mHandler;

    /**
     * mFromPage and mCategory are appended as from_page and category_name to every profile link
     * built for reply and quoted authors.
     */
    private String mFromPage;
    private String mCategory;
    private JSONObject mLogJsonExtra;
    /**
     * Bottom margin of mContent as inflated, read once in initView; the post-layout runnable in
     * addSubCommentContainer restores it after it had set a negative margin.
     */
    private int mContentDefaultBottomMargin;
    /**
     * Takes shared collaborators from the caller and reads the current night mode into mIsNight,
     * so checkAndRefreshTheme restyles only after the mode changes. The 13dp flag icon height
     * limit is converted to pixels once here; at a density of 3 it is 39 pixels.
     */
    public ClassicCommentItemHolder(Context context, DiggAnimationView diggAnimationView,
                                 CardViewPools<View> viewPool, ImpressionManager impressionManager,
                                 ImpressionGroup impressionGroup, String fromPage, String category,
                                 JSONObject logJsonExtra) {
        mContext = context;
        mViewPool = viewPool;
        mDiggAnimationView = diggAnimationView;
        mImpressionManager = impressionManager;
        mImpressionGroup = impressionGroup;
        mAppData = AppData.inst();
        mIsNight = mAppData.isNightModeToggled();
        mNightFilter = TTUtils.getNightColorFilter();
        mTaskInfo = new TaskInfo();
        mImageManager = new BaseImageManager(context);
        mDateTimeFormat = DateTimeFormat.getInstance(context);
        mSpipeData = SpipeData.instance();
        mFlagIconMaxHeight = (int) UIUtils.dip2Px(mContext, 13);
        mHandler = new WeakHandler(this);
        this.mFromPage = fromPage;
        this.mCategory = category;
        this.mLogJsonExtra = logJsonExtra;
    }

    /**
     * Inflates the row layout without attaching it to vg and looks up each child once; it must run
     * before bindCommentCell, which uses these fields without null checks.
     */
    @Override
    public void initView(ViewGroup vg) {
        // When PatchProxy reports support for this method, accessDispatch runs in its place and
        // the body below is skipped; every method in this class starts with the same check.
        if (PatchProxy.isSupport(new Object[]{vg}, this, changeQuickRedirect, false, 35507, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vg}, this, changeQuickRedirect, false, 35507, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.new_comment_item_support_richspan, vg, false);
        // Tags the root with this holder so code holding only the view can reach it.
        mRoot.setTag(this);
        mRootView = mRoot;
        // The root of this layout must be an ImpressionView, or the cast throws.
        mImpressionView = (ImpressionView) mRoot;
        mUserAvatarView = (UserAvatarView) mRoot.findViewById(R.id.comment_avatar_view);
        mName = (TextView) mRoot.findViewById(R.id.ss_user);
        mNameWrapper = (PriorityLinearLayout) mRoot.findViewById(R.id.name_wrapper);
        mBottomInfoDivider = mRoot.findViewById(R.id.v_bottom_info_divider);
        mCommentDotTxt = (TextView) mRoot.findViewById(R.id.txt_comment_dot);
        mDescription = (TextView) mRoot.findViewById(R.id.description);
        mDiggLayout = (DiggLayout) mRoot.findViewById(R.id.digg_layout);
        mDiggLayout.setTextColor(R.color.ssxinzi4, R.color.ssxinzi13);
        mDiggLayout.setResource(R.drawable.comment_item_digg_press_svg, R.drawable.comment_item_digg_normal_svg, mIsNight);
        mDiggLayout.setDrawablePadding(UIUtils.dip2Px(mContext, 3));
        // Enlarges the digg layout's touch area inside its grandparent by 11.0F so taps just
        // outside the icon still count.
        TouchDelegateHelper.getInstance(mDiggLayout, TouchDelegateHelper.getGrandParentView(mDiggLayout))
                .delegate(11.0F);

        mCommentCount = (TextView) mRoot.findViewById(R.id.comment_count);
        mContent = (TTRichTextView) mRoot.findViewById(R.id.content);
        // Saved before any binding changes the margin, so it is the layout's own value.
        mContentDefaultBottomMargin = ((LinearLayout.LayoutParams) mContent.getLayoutParams()).bottomMargin;
        mForum = (TextView) mRoot.findViewById(R.id.forum);
        mDelete = (TextView) mRoot.findViewById(R.id.delete);
        mSubCommentContainer = (LinearLayout) mRoot.findViewById(R.id.sub_comments);
        mVerifiedTxt = (TextView) mRoot.findViewById(R.id.toutiaohao_tag_and_verified_text);
        mRelationship = (TextView) mRoot.findViewById(R.id.relationship);
        // All of these views share the one debouncing listener, which maps each view to a callback
        // code or to a digg toggle.
        mUserAvatarView.setOnClickListener(mDebouncingClickListener);
        mDiggLayout.setOnClickListener(mDebouncingClickListener);
        mCommentCount.setOnClickListener(mDebouncingClickListener);
        mForum.setOnClickListener(mDebouncingClickListener);
        mRoot.setOnClickListener(mDebouncingClickListener);
        mName.setOnClickListener(mDebouncingClickListener);
        mDelete.setOnClickListener(mDebouncingClickListener);
        // A long press anywhere on the row opens the copy/report dialog in onLongClick.
        mRoot.setOnLongClickListener(this);
        mDiggLayout.setDiggAnimationView(mDiggAnimationView);
        mDiggLayout.enableReclick(true);

        // Does nothing unless night mode changed since the constructor read it.
        checkAndRefreshTheme();
        // Enlarges the delete button's touch area inside the row root.
        TouchDelegateHelper.getInstance(mDelete, mRootView).delegate(12.5F);
    }

    /**
     * Fills the row for one comment; rows are reused, so every view's text and visibility is set
     * again. Binding also writes into the comment: it may create a UserInfoModel, overwrite
     * mAuthType and mAuthInfo from mUserAuthInfo, and resets deleteType.
     */
    @Override
    public void bindCommentCell(final SpipeItem item, CommentCell cell, boolean expendCommentInPage, boolean needMark, boolean showForumEntry, boolean isForumAdmin) {
        if (PatchProxy.isSupport(new Object[]{item, cell, new Byte(expendCommentInPage ? (byte) 1 : (byte) 0), new Byte(needMark ? (byte) 1 : (byte) 0), new Byte(showForumEntry ? (byte) 1 : (byte) 0), new Byte(isForumAdmin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35508, new Class[]{SpipeItem.class, CommentCell.class, boolean.class, boolean.class, boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, cell, new Byte(expendCommentInPage ? (byte) 1 : (byte) 0), new Byte(needMark ? (byte) 1 : (byte) 0), new Byte(showForumEntry ? (byte) 1 : (byte) 0), new Byte(isForumAdmin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35508, new Class[]{SpipeItem.class, CommentCell.class, boolean.class, boolean.class, boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        // With a null cell or comment nothing is bound, not even the impression, and the row keeps
        // its previous content.
        if (cell == null || cell.comment == null) {
            return;
        }
        mRoot.setBackgroundResource(R.drawable.clickable_background);

        mImpressionManager.bindImpression(mImpressionGroup, cell, mImpressionView);

        mSpipeItem = item;
        mCommentCell = cell;
        // Read later by expandComment to choose between in-place expansion and a root click.
        expendCommentInCurrentPage = expendCommentInPage;
        checkAndRefreshTheme();

        final CommentItem comment = cell.comment;
        mName.setText(comment.mUserName);

        // Mutual follow shows the friend label, following only shows the concerned label, and
        // anything else hides the view.
        if (comment.mIsFollowed && comment.mIsFollowing) {
            mRelationship.setVisibility(View.VISIBLE);
            mRelationship.setText(R.string.friend_in_parenthese);
        } else if (comment.mIsFollowing) {
            mRelationship.setVisibility(View.VISIBLE);
            mRelationship.setText(R.string.concerned_in_parenthese);
        } else {
            mRelationship.setVisibility(View.GONE);
        }

        // Created on demand so the setters below always have a target.
        if (comment.mUserInfoModel == null) {
            comment.mUserInfoModel = new UserInfoModel();
        }

        comment.mUserInfoModel.setAvatarUrl(comment.mAvatar);
        // This check uses mAuthType as delivered; the JSON parsed below may overwrite it
        // afterwards.
        if (!TextUtils.isEmpty(comment.mAuthType)) {
            comment.mUserInfoModel.setVerifiedImageType(2);
            comment.mUserInfoModel.setUserAuthType(comment.mAuthType);
            comment.mUserInfoModel.setVerifiedViewVisible(true);
        } else {
            comment.mUserInfoModel.setVerifiedViewVisible(false);
        }
        // authType reaches the avatar only if mUserAuthInfo parses and holds both keys; getString
        // throws on a missing key, the exception is swallowed, and authType stays null.
        String authType = null;
        try {
            if (!StringUtils.isEmpty(comment.mUserAuthInfo)) {
                JSONObject infoJson = new JSONObject(comment.mUserAuthInfo);
                String authInfo = infoJson.getString("auth_info");
                authType = infoJson.getString("auth_type");
                comment.mAuthType = authType;
                comment.mAuthInfo = authInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUserAvatarView.bindData(comment.mAvatar, authType, comment.mUserId, comment.mUserDecoration, false);

        // True when mMediaName has text.
        boolean mAuthorMediaNameEmpty = !StringUtils.isEmpty(comment.mMediaName);

        // Hidden only when there is neither auth info nor a media name. Auth info alone shows
        // mVerifiedReason, a media name alone shows the name in corner brackets with a fixed
        // suffix, and both show that label, a comma and mVerifiedReason.
        if (TextUtils.isEmpty(comment.mAuthInfo) && !mAuthorMediaNameEmpty) {
            mVerifiedTxt.setVisibility(View.GONE);
        } else {
            mVerifiedTxt.setVisibility(View.VISIBLE);
            String verifiedText = null;
            if (!TextUtils.isEmpty(comment.mAuthInfo) && !mAuthorMediaNameEmpty) {
                verifiedText = comment.mVerifiedReason;
            } else if (TextUtils.isEmpty(comment.mAuthInfo) && mAuthorMediaNameEmpty) {
                verifiedText = "「" + comment.mMediaName + "」头条号作者";
            } else {
                verifiedText = "「" + comment.mMediaName + "」头条号作者," + comment.mVerifiedReason;
            }
            mVerifiedTxt.setText(verifiedText);
        }

        // Badges left from the previous binding are recycled into the pool before the new flag
        // icons are bound into mNameWrapper.
        ViewUtils.recycleAuthorBadges(mNameWrapper, 1, mImageLoader, mViewPool);

        ViewUtils.bindAuthorBadges(mContext, mImageLoader, comment.mAuthorFlagIcons, mFlagIconMaxHeight, mNameWrapper,
                mViewPool, mRoot.getResources().getDimensionPixelSize(R.dimen.author_badge_icon_gap));

        // With no description the publish time is shown; mPushlishTime is in seconds, so it is
        // multiplied by 1000 to give milliseconds for the formatter.
        String description = comment.mDescription;
        if (StringUtils.isEmpty(description)) {
            description = mDateTimeFormat.format(comment.mPushlishTime * 1000L);
        }
        // Hidden when both the description and the formatted time are empty.
        if (!StringUtils.isEmpty(description)) {
            mDescription.setVisibility(View.VISIBLE);
            mDescription.setText(description);
        } else {
            mDescription.setVisibility(View.GONE);
        }

        mDiggLayout.setText(ViewUtils.getDiggText(comment.mDiggCount));
        mDiggLayout.setSelected(comment.mUserDigg);
        // Collapsed comments show at most 6 lines; a cell already expanded through expandComment
        // keeps unlimited lines when it is bound again.
        int numberOfLinesBeforeExpand = mCommentCell.hasExpend ? Integer.MAX_VALUE : 6;
        mContent.setMaxLines(numberOfLinesBeforeExpand);

        setCommentCount(comment.mCommentCount);

        // Reset on every bind: 1 when the signed-in user wrote the comment, else 2 when
        // isForumAdmin, else 0, which hides the delete button.
        comment.deleteType = 0;
        if (mSpipeData.isLogin() && mSpipeData.getUserId() == comment.mUserId) {
            comment.deleteType = 1;
        } else if (isForumAdmin) {
            comment.deleteType = 2;
        }
        mDelete.setVisibility(comment.deleteType == 0 ? View.GONE : View.VISIBLE);

        // bind forum link
        if (comment.mForumLink == null || StringUtils.isEmpty(comment.mForumLink.text)) {
            mForum.setVisibility(View.GONE);
        } else {
            final ForumLink forumLink = comment.mForumLink;
            mForum.setText(forumLink.text);
            mForum.setVisibility(View.VISIBLE);
            // The forum entry is only logged here; the link view itself is shown whenever the text
            // is non-empty.
            if (showForumEntry) {
                boolean isConcernData = AppData.inst().showConcernArchitecture();
                long id = 0;
                // The id comes from the cid or fid query parameter of the scheme, chosen by the
                // concern setting; a missing parameter, a non-numeric value or any parse error
                // leaves it 0 and the event is still sent.
                if (!TextUtils.isEmpty(forumLink.scheme)) {
                    try {
                        Uri uri = Uri.parse(forumLink.scheme);
                        String idStr = uri.getQueryParameter(isConcernData ? "cid" : "fid");
                        if (!StringUtils.isEmpty(idStr)) {
                            id = Long.valueOf(idStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name also follows the concern setting, matching the parameter that was
                // read.
                String eventLabel = isConcernData? "concern_page" : "forum_detail";
                MobClickCombiner.onEvent(mContext, eventLabel, "show_detail_comment", id, comment.mGroupId);
            }
        }

        //bind sub comment container
        downloadSubCommentAutherIcons(comment);
        // Reply views from the previous binding are removed and pooled before new ones are added.
        // The downloads started just above have raised mSubCommentIconDownloadCount, so handleMsg
        // rebuilds the list once more when they have all ended.
        recycleSubCommentContainer();
        addSubCommentContainer(comment);

        // Ellipsis taps on the body reach onEllipsisClick and so expandComment.
        mContent.setOnEllipsisTextClickListener(this);
    }

    /**
     * Builds the reply list and then the main content text. handleMsg also calls it, always after
     * recycleSubCommentContainer, since adding reply views twice without recycling would duplicate
     * them.
     */
    private void addSubCommentContainer(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 35509, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 35509, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        bindReplyListContainer(comment);
        // Font size preference outside 0..3 falls back to index 0.
        int fontSizeIndex = mAppData.getFontSizePref();
        if (fontSizeIndex < 0 || fontSizeIndex > 3) {
            fontSizeIndex = 0;
        }
        // A parse failure is swallowed and leaves richContent null.
        RichContent richContent = null;
        try {
            richContent = GsonDependManager.inst().fromJson(comment.content_rich_span, RichContent.class);
        } catch (Exception e) {
        }
        // A quoted reference is drawn inline after the comment text by bindReferenceItem;
        // otherwise the comment text is laid out alone.
        if (comment.mHasRef && comment.mReferenceInfo != null) {
            bindReferenceItem(comment, fontSizeIndex, richContent);
        } else {
            // Text width is the screen width minus 76dp; on a 1080px screen at density 3 that is
            // 1080 - 228 = 852px. The StaticLayout breaks lines at that width, so the config gets
            // a line count without waiting for the view's own layout.
            int contentExpectedWidth = (int) (UIUtils.getScreenWidth(mContext) -  UIUtils.dip2Px(mContext,76));
            StaticLayout staticLayout = TextViewUtils.getStaticLayout(comment.mContent, mContent, contentExpectedWidth);
            TTRichTextViewConfig textConfig = new TTRichTextViewConfig()
                    .setProcessRichContent(true)
                    .setStaticLayout(staticLayout)
                    .setLineCount(staticLayout.getLineCount())
                    .setExpectedWidth(contentExpectedWidth);
            mContent.setText(comment.mContent, richContent, textConfig);
        }
        // Applied to both branches; getCommentFontSize picks the size for the clamped index.
        DetailStyleConfigUtils.updateTextSize(4, mContent, getCommentFontSize(fontSizeIndex));

        // When the text exactly fills its lines, pull up the bottom by the extra line spacing
        mContent.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35528, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35528, new Class[0], Void.TYPE);
                    return;
                }
                if (mContent.getPaint() != null) {
                    int lineCount = mContent.getLineCount();
                    int lineHeight = mContent.getLineHeight();
                    int height = mContent.getHeight();
                    // Tolerance is one pixel: 3 lines of 20px with a height of 59, 60 or 61 count
                    // as filling their lines exactly.
                    if(Math.abs(height - lineHeight * lineCount) <= 1){
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
                        lp.bottomMargin = -mContext.getResources()
                                .getDimensionPixelOffset(R.dimen.comment_item_content_line_spacing_extra);
                        mContent.setLayoutParams(lp);
                        mContent.postInvalidate();
                    } else {
                        // Otherwise the margin saved in initView is restored, and only when it
                        // differs, to avoid a needless relayout.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
                        if (lp.bottomMargin != mContentDefaultBottomMargin) {
                            lp.bottomMargin = mContentDefaultBottomMargin;
                            mContent.setLayoutParams(lp);
                        }
                    }
                }
            }
        });
    }

    /**
     * Renders the comment followed by the quoted comment as one text: comment, " //", "@" and the
     * quoted name as a profile link, an optional verified icon, an optional relationship label, ":
     * " and the quoted text. Every span is set on the builder, so setText receives an empty
     * RichContent.
     */
    private void bindReferenceItem(CommentItem comment, int fontSizeIndex, RichContent richContent) {
        if (PatchProxy.isSupport(new Object[]{comment, new Integer(fontSizeIndex), richContent}, this, changeQuickRedirect, false, 35510, new Class[]{CommentItem.class, Integer.TYPE, RichContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, new Integer(fontSizeIndex), richContent}, this, changeQuickRedirect, false, 35510, new Class[]{CommentItem.class, Integer.TYPE, RichContent.class}, Void.TYPE);
            return;
        }
        CommentReferenceItem referenceInfo = comment.mReferenceInfo;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(comment.mContent + " //");
        // Rich span offsets address the comment's own text, which starts at 0 in the builder, so
        // they need no shift here, unlike in bindReplyListItem.
        SpanDealerFactory.inst().dealSpans(ssb, richContent);
        int start = ssb.length();
        ssb.append("@");
        ssb.append(referenceInfo.mUserName);
        int color = mContext.getResources().getColor(R.color.ssxinzi5);
        // Profile scheme URL carrying the quoted user's id plus mFromPage and mCategory; a tap
        // passes it to onSpanClick.
        String schemaUrl = "sslocal://profile?uid=" + referenceInfo.mUserId + "&from_page=" + mFromPage + "&category_name=" + mCategory;
        ssb.setSpan(new TouchableSpan(schemaUrl, this, color, color), start, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The verified icon is used only if already in the Fresco disk cache; nothing here
        // downloads it, so an uncached icon is simply left out.
        if (!TextUtils.isEmpty(referenceInfo.mAuthType)) {
            String verifiedWebIconUrl = UserAuthInfoHelper.getVerifiedWebIconUrl(referenceInfo.mAuthType, 2);
            if (!TextUtils.isEmpty(verifiedWebIconUrl)) {
                Uri iconUri = Uri.parse(verifiedWebIconUrl);
                boolean hasImageInDisk = FrescoUtils.isImageDownloaded(iconUri);
                if(hasImageInDisk){
                    File verifiedFile = FrescoUtils.getCachedImageOnDisk(iconUri);
                    if (verifiedFile != null && verifiedFile.exists()) {
                        Drawable authDrawable = BitmapDrawable.createFromPath(verifiedFile.getPath());
                        if (authDrawable != null) {
                            // A single space is appended as the placeholder the image span covers.
                            int spanStart = ssb.length();
                            ssb.append(" ");
                            // The icon is a square one less than the comment font size in dp; a
                            // font size of 16 gives 15dp sides.
                            int iconWidth = (int) UIUtils.dip2Px(mContext,getCommentFontSize(fontSizeIndex)-1);
                            authDrawable.setBounds(0, 0, iconWidth, iconWidth);
                            CenterVerticalSSImageSpan verifiedIconSpan = new CenterVerticalSSImageSpan(authDrawable);
                            verifiedIconSpan.mMarginLeft = (int) UIUtils.dip2Px(mContext,1);
                            verifiedIconSpan.mMarginRight = (int) UIUtils.dip2Px(mContext,1);
                            ssb.setSpan(verifiedIconSpan, spanStart, spanStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        // Following shows a bracketed label, the friend text when also followed and the concerned
        // text otherwise, styled with ssxinzi3 at the comment font size.
        if(referenceInfo.mIsFollowing) {
            String relationship = referenceInfo.mIsFollowed ?
                    mContext.getString(R.string.friend_in_parenthese) : mContext.getString(R.string.concerned_in_parenthese);
            int spanStart = ssb.length();
            int spanEnd = spanStart + relationship.length();
            ssb.append(relationship);
            ColorStateList colorStateList =
                    mContext.getResources().getColorStateList(R.color.ssxinzi3);
            ssb.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2px(mContext,getCommentFontSize(fontSizeIndex)),
                    colorStateList, null), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The quoted text itself carries no spans.
        ssb.append(": ");
        ssb.append(referenceInfo.mText);

        // Taps on the body text forward to the root, so they act like a tap on the row.
        mContent.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35529, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35529, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mRoot != null) {
                    mRoot.performClick();
                }
            }
        });
        // Quoted comments are capped at 6 lines regardless of mCommentCell.hasExpend.
        mContent.setMaxLines(6);
        mContent.setDefaultLines(6);

        int contentExpectedWidth = (int) (UIUtils.getScreenWidth(mContext) -  UIUtils.dip2Px(mContext,76));
        StaticLayout staticLayout = TextViewUtils.getStaticLayout(ssb, mContent, contentExpectedWidth);
        TTRichTextViewConfig textConfig = new TTRichTextViewConfig()
                .setProcessRichContent(true)
                .setStaticLayout(staticLayout)
                .setLineCount(staticLayout.getLineCount())
                .setExpectedWidth(contentExpectedWidth);
        mContent.setText(ssb, new RichContent(), textConfig);
        mContent.setLineSpacing(UIUtils.dip2Px(mContext,3), 1.0F);
        // Needed so the touchable profile span inside the text receives taps.
        mContent.setMovementMethod(TouchLinkMovementMehtod.getInstance());
    }

    /**
     * Adds one view per delivered reply and, when the comment counts more replies than were
     * delivered, a trailing view-all row. With a null or empty list nothing is added and the
     * container keeps its hidden state.
     */
    private void bindReplyListContainer(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 35511, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 35511, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        if (comment.mReplyList != null && comment.mReplyList.size() > 0) {
            List<CommentItem> replyList = comment.mReplyList;
            int maxLine = replyList.size();

            // Example: 2 delivered replies with mCommentCount 5 give maxLine 3 and a view-all row;
            // with mCommentCount 2, maxLine stays 2 and no row is added.
            boolean hasMoreReply = comment.mCommentCount > replyList.size();
            if (hasMoreReply) {
                maxLine++;
            }
            for (int i = 0; i < replyList.size(); i++) {
                bindReplyListItem(replyList, maxLine, i);
            }
            if (maxLine > replyList.size()) {
                TextView viewAllRepliesTxt = new TextView(mContext);

                // The view-all label is formatted with the full reply count.
                viewAllRepliesTxt.setText(String.format(mRoot.getResources().getString(R.string.comment_view_all_replies), comment.mCommentCount));
                viewAllRepliesTxt.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi5_selector));

                viewAllRepliesTxt.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35530, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35530, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        if (mOnClickCallback != null) {
                            // The view-all row reports callback code 10.
                            mOnClickCallback.onCallback(10, v, ClassicCommentItemHolder.this);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mSubCommentContainer.addView(viewAllRepliesTxt, params);
            }

            // The container is made visible only here; recycleSubCommentContainer clears only a
            // visible container, so the two stay paired.
            mSubCommentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one reply line and appends it to the container: author name as a profile link,
     * optional verified icon, optional flag icons, optional relationship label, ": " and the reply
     * content with its rich spans.
     */
    private void bindReplyListItem(List<CommentItem> replyList, int maxLine, int position) {
        if (PatchProxy.isSupport(new Object[]{replyList, new Integer(maxLine), new Integer(position)}, this, changeQuickRedirect, false, 35512, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{replyList, new Integer(maxLine), new Integer(position)}, this, changeQuickRedirect, false, 35512, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        CommentItem reply = replyList.get(position);
        // start holds the builder offset where the span being built begins; it is reused for each
        // piece.
        int start = 0;
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append(reply.mUserName);

        ColorStateList authorNameColorStateList = mContext.getResources().getColorStateList(R.color.ssxinzi5_selector);
        // The name gets a 15sp appearance with selector colours and a touchable profile span over
        // the same range.
        ssb.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2px(mContext, 15.0F), authorNameColorStateList, null), start, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int color = mContext.getResources().getColor(R.color.ssxinzi5);
        String schemaUrl = "sslocal://profile?uid=" + reply.mUserId + "&from_page=" + mFromPage + "&category_name=" + mCategory;
        ssb.setSpan(new TouchableSpan(schemaUrl, this, color, color), start, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // As for quoted comments, the verified icon appears only when already in the disk cache.
        if (!TextUtils.isEmpty(reply.mAuthType)) {
            String verifiedWebIconUrl = UserAuthInfoHelper.getVerifiedWebIconUrl(reply.mAuthType, 2);
            if (!TextUtils.isEmpty(verifiedWebIconUrl)) {
                Uri iconUri = Uri.parse(verifiedWebIconUrl);
                boolean hasImageInDisk = FrescoUtils.isImageDownloaded(iconUri);
                if(hasImageInDisk){
                    File verifiedFile = FrescoUtils.getCachedImageOnDisk(iconUri);
                    if (verifiedFile != null && verifiedFile.exists()) {
                        Drawable authDrawable = BitmapDrawable.createFromPath(verifiedFile.getPath());
                        if (authDrawable != null) {
                            start = ssb.length();
                            // The placeholder "[verified]" is 10 characters, so the span from
                            // start to start + 10 covers exactly the text the image replaces.
                            ssb.append("[verified]");
                            int iconWidth = (int) UIUtils.dip2Px(mContext,14);
                            authDrawable.setBounds(0, 0, iconWidth, iconWidth);
                            CenterVerticalSSImageSpan verifiedIconSpan = new CenterVerticalSSImageSpan(authDrawable);
                            verifiedIconSpan.mMarginLeft = (int) UIUtils.dip2Px(mContext,1);
                            verifiedIconSpan.mMarginRight = (int) UIUtils.dip2Px(mContext,1);
                            ssb.setSpan(verifiedIconSpan, start, start + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        // Each flag icon is drawn only if already on disk; uncached ones were queued by
        // downloadSubCommentAutherIcons and show up after handleMsg rebuilds the list.
        if (reply.mAuthorFlagIcons != null) {
            for (ImageInfo icon : reply.mAuthorFlagIcons) {
                try {
                    // The URL is read from the first entry of the icon's JSON url list; a
                    // malformed list or missing key throws, and the catch skips just that icon.
                    JSONArray jsonArray = new JSONArray(icon.mUrlList);
                    String authorFlagIconUrl = ((JSONObject) jsonArray.get(0)).getString("url");
                    boolean hasImageInDisk = FrescoUtils.isImageDownloaded(Uri.parse(authorFlagIconUrl));
                    if (hasImageInDisk) {
                        start = ssb.length();
                        ssb.append(" ");
                        Drawable drawable = null;
                        // A soft reference may have been cleared, giving null and falling through
                        // to a decode from disk.
                        if (mReplyAuthorIconMap.containsKey(authorFlagIconUrl)) {
                            drawable = mReplyAuthorIconMap.get(authorFlagIconUrl).get();
                        }
                        if (drawable == null) {
                            File verifiedFile = FrescoUtils.getCachedImageOnDisk(Uri.parse(authorFlagIconUrl));
                            if (verifiedFile != null && verifiedFile.exists()) {
                                Bitmap flagIconBitmap = BitmapFactory.decodeFile(verifiedFile.getPath());
                                // Icons are only ever scaled down to mFlagIconMaxHeight: with a
                                // 39px limit, a 60px tall bitmap scales by 0.65 and a 30px one
                                // stays at 1.
                                float scale = (float) Math.min(mFlagIconMaxHeight, flagIconBitmap.getHeight()) / flagIconBitmap.getHeight();
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                Bitmap scaledFlagIcon = Bitmap.createBitmap(flagIconBitmap, 0, 0, flagIconBitmap.getWidth(), flagIconBitmap.getHeight(), matrix, true);
                                drawable = new BitmapDrawable(mContext.getResources(), scaledFlagIcon);
                                mReplyAuthorIconMap.put(authorFlagIconUrl, new SoftReference<Drawable>(drawable));
                            }
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            // The filter is set or cleared on every bind because the cached
                            // drawable is shared across rows and themes.
                            drawable.setColorFilter(ThemeConfig.isNightModeToggled() ? TTUtils.getNightColorFilter() : null);
                            CenterVerticalSSImageSpan verifiedIconSpan = new CenterVerticalSSImageSpan(drawable);
                            verifiedIconSpan.mMarginLeft = (int) UIUtils.dip2Px(mContext, 1);
                            verifiedIconSpan.mMarginRight = (int) UIUtils.dip2Px(mContext, 1);
                            ssb.setSpan(verifiedIconSpan, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Same relationship label as for quoted comments, at a fixed 15sp.
        if(reply.mIsFollowing) {
            String relationship = reply.mIsFollowed ?
                    mContext.getString(R.string.friend_in_parenthese) : mContext.getString(R.string.concerned_in_parenthese);
            int spanStart = ssb.length();
            int spanEnd = spanStart + relationship.length();
            ssb.append(relationship);
            ColorStateList colorStateList =
                    mContext.getResources().getColorStateList(R.color.ssxinzi3);
            ssb.setSpan(new TextAppearanceSpan(null, 0, (int) UIUtils.sp2px(mContext, 15.0F),
                    colorStateList, null), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        ssb.append(": ");
        // start marks where the reply content begins, the base for shifting its rich span offsets.
        start = ssb.length();
        ssb.append(reply.mContent);
        RichContent richContent = null;
        try {
            richContent = GsonDependManager.inst().fromJson(reply.content_rich_span, RichContent.class);
        } catch (Exception e) {
        }
        // Rich span offsets are relative to the reply text, so they are shifted by the prefix
        // length; for name "Ann" with no icons or label, the prefix "Ann: " is 5 characters and a
        // link at 0 moves to 5. richContent is parsed fresh on each call, so the shift is never
        // applied twice.
        if (richContent != null) {
            if (richContent.links != null && richContent.links.size() > 0) {
                for (Link link : richContent.links) {
                    link.start += start;
                }
            }
            if (richContent.images != null && richContent.images.size() > 0) {
                for (Image image : richContent.images) {
                    image.start += start;
                }
            }
        }
        SpanDealerFactory.inst().dealSpans(ssb, richContent);
        TTRichTextView subCommentTxt = new TTRichTextView(mContext);
        ColorStateList subCommentColorStateList =
                mContext.getResources().getColorStateList(R.color.ssxinzi1);
        subCommentTxt.setTextColor(subCommentColorStateList);
        subCommentTxt.setMaxLines(SUB_COMMENT_MAX_LINES);
        subCommentTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35531, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35531, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnClickCallback != null) {
                    // Tapping a reply reports callback code 11.
                    mOnClickCallback.onCallback(11, v, ClassicCommentItemHolder.this);
                }
            }
        });

        // Replies get the screen width minus 100dp, 24dp narrower than the main text, and only
        // reply text sets setJustEllipsize.
        int contentExpectedWidth = (int) (UIUtils.getScreenWidth(mContext) -  UIUtils.dip2Px(mContext,100));
        StaticLayout staticLayout = TextViewUtils.getStaticLayout(ssb, mContent, contentExpectedWidth);
        TTRichTextViewConfig textConfig = new TTRichTextViewConfig()
                .setProcessRichContent(true)
                .setStaticLayout(staticLayout)
                .setLineCount(staticLayout.getLineCount())
                .setExpectedWidth(contentExpectedWidth)
                .setJustEllipsize(true);
        subCommentTxt.setText(ssb, new RichContent(), textConfig);
        subCommentTxt.setMovementMethod(TouchLinkMovementMehtod.getInstance());
        subCommentTxt.setLineSpacing(UIUtils.dip2Px(mContext,1.5F), 1.0F);

        int margin = (int) UIUtils.dip2Px(mContext,6);
        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every reply except the one at index maxLine - 1 gets a 6dp bottom margin; with a
        // view-all row, maxLine exceeds the reply count, so the last reply also keeps its margin
        // above that row.
        if (position != maxLine - 1) {
            params.bottomMargin = margin;
        }

        mSubCommentContainer.addView(subCommentTxt, params);

    }

    /**
     * Switches the count view between a bare zero state and a padded background state with the
     * divider shown; the text comes from getDisplayCount.
     */
    @Override
    public void setCommentCount(int commentCount) {
        if (PatchProxy.isSupport(new Object[]{commentCount}, this, changeQuickRedirect, false, 35513, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentCount}, this, changeQuickRedirect, false, 35513, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Zero or negative counts drop padding and background and hide the divider.
        if(commentCount<= 0 ){
            mCommentCount.setPadding(0, 0 ,0 , 0);
            mCommentCount.setBackgroundDrawable(null);
            mBottomInfoDivider.setVisibility(View.GONE);
            mCommentDotTxt.setPadding(0, 0, 0, 0);
        } else {
            int lrPadding = mContext.getResources().getDimensionPixelSize(R.dimen.comment_item_count_padding_horizontal); //两侧padding大小
            int tbPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.comment_item_count_padding_vertical);        //上下padding大小
            mCommentCount.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
            mCommentCount.setBackgroundResource(R.drawable.comment_reply_count_bg);
            mBottomInfoDivider.setVisibility(View.VISIBLE);
            int dotPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.comment_item_dot_padding_right);
            mCommentDotTxt.setPadding(0, 0, dotPadding, 0);
        }

        mCommentCount.setText(getDisplayCount(commentCount));
    }

    /**
     * Flips the digg state and count on the comment first, then starts the action thread only when
     * the network is available; with no network the local change stays and nothing is sent.
     */
    private void handleCommentDigg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35514, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35514, new Class[0], Void.TYPE);
            return;
        }
        // Logged with group id 0 when no item is bound.
        long groupId = mSpipeItem != null ? mSpipeItem.mGroupId : 0L;

        long commentId = mCommentCell.comment.mId;
        MobClickCombiner.onEvent(mContext, "comment", "digg_button", groupId, commentId);
        String action;
        // The new state is the opposite of the stored one; undoing a digg also logs the cancel
        // event.
        boolean userDigg = !mCommentCell.comment.mUserDigg;
        if (userDigg) {
            action = "digg";
        } else {
            action = "cancel_digg";
            onCancelDiggEvent();
        }
        mCommentCell.comment.mUserDigg = userDigg;
        // DiggUtils.getSafeCount derives the new count from the new state and the old count.
        mCommentCell.comment.mDiggCount = DiggUtils.getSafeCount(userDigg, mCommentCell.comment.mDiggCount);
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            new CommentActionThread(mContext, null, action, mCommentCell.comment, mSpipeItem).start();
        }
        mDiggLayout.setText(ViewUtils.getDiggText(mCommentCell.comment.mDiggCount));
        // onDiggClick is called only when the layout's shown selection differs from the new state.
        boolean diggViewSelected = mDiggLayout.isDiggSelect();
        if (diggViewSelected != userDigg) {
            mDiggLayout.onDiggClick();
        }
    }

    /**
     * Logs only when an item is bound; comment and user ids are added when a comment is bound as
     * well.
     */
    private void onCancelDiggEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35515, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35515, new Class[0], Void.TYPE);
            return;
        }
        if (mSpipeItem != null) {
            Bundle extraParams = new Bundle();
            extraParams.putLong("group_id", mSpipeItem.mGroupId);
            extraParams.putLong("item_id", mSpipeItem.mItemId);
            if (mCommentCell != null && mCommentCell.comment != null) {
                extraParams.putLong("comment_id", mCommentCell.comment.mId);
                extraParams.putLong("user_id", mCommentCell.comment.mUserId);
            }
            AppLogNewUtils.onEventV3Bundle("comment_undigg", extraParams);
        }
    }

    /**
     * Restyles every view only when night mode differs from mIsNight, then records the new mode,
     * so calling it on each bind costs one check when nothing changed.
     */
    private void checkAndRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35516, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35516, new Class[0], Void.TYPE);
            return;
        }
        boolean isNightModeToggled = mAppData.isNightModeToggled();
        if (isNightModeToggled != mIsNight) {
            mIsNight = isNightModeToggled;
            ThemeCompat.setCommonClickableBackground(mRoot, mIsNight);
            mName.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi5_selector));
            mVerifiedTxt.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi13));
            mDescription.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1));
            mDiggLayout.tryRefreshTheme(mIsNight);
            mCommentDotTxt.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1));
            mCommentCount.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1));

            // The count text equals the plain reply string exactly when the count was zero or less
            // (see getDisplayCount), so this reproduces the zero or non-zero styling from
            // setCommentCount.
            if(mCommentCount.getText().toString().trim().equals(mContext.getResources().getString(R.string.comment_item_reply))){
                mCommentCount.setPadding(0, 0 ,0 , 0);
                mCommentCount.setBackgroundDrawable(null);
                mBottomInfoDivider.setVisibility(View.GONE);
                mCommentDotTxt.setPadding(0, 0, 0, 0);
            } else {
                int lrPadding = mContext.getResources().getDimensionPixelSize(R.dimen.comment_item_count_padding_horizontal); //两侧padding大小
                int tbPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.comment_item_count_padding_vertical);        //上下padding大小
                mCommentCount.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
                Drawable commentCntBg = mContext.getResources().getDrawable(R.drawable.comment_reply_count_bg);
                mCommentCount.setBackgroundDrawable(commentCntBg);
                mBottomInfoDivider.setVisibility(View.VISIBLE);
                int dotPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.comment_item_dot_padding_right);
                mCommentDotTxt.setPadding(0, 0, dotPadding, 0);
            }

            mContent.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1));
            mForum.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi5));
            Drawable forumBg = mContext.getResources().getDrawable(R.drawable.comment_item_forum_bg);
            mForum.setBackgroundDrawable(forumBg);
            Drawable replyListBg = mContext.getResources().getDrawable(R.drawable.comment_reply_list_bg);
            mSubCommentContainer.setBackgroundDrawable(replyListBg);


            mDelete.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1_selector));
            mRelationship.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi3));
            // Resets the row background after the themed clickable background set above.
            mRoot.setBackgroundResource(R.drawable.clickable_background);
        }
    }

    /**
     * Returns reply views and author badges to the shared pool when the row leaves the screen.
     */
    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35517, new Class[0], Void.TYPE);
            return;
        }
        recycleSubCommentContainer();
        ViewUtils.recycleAuthorBadges(mNameWrapper, 2, mImageLoader, mViewPool);
    }

    /**
     * Starts a download for each reply flag icon not yet in the disk cache and counts it in
     * mSubCommentIconDownloadCount. Icons already on disk are left for bindReplyListItem to
     * decode.
     */
    private void downloadSubCommentAutherIcons(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 35518, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 35518, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        if (comment.mReplyList != null && comment.mReplyList.size() > 0) {
            List<CommentItem> replyList = comment.mReplyList;
            for (int i = 0; i < replyList.size(); i++) {
                CommentItem reply = replyList.get(i);
                if (reply.mAuthorFlagIcons != null) {
                    for (ImageInfo icon : reply.mAuthorFlagIcons) {
                        try {
                            JSONArray jsonArray = new JSONArray(icon.mUrlList);
                            final String authorFlagIconUrl = ((JSONObject) jsonArray.get(0)).getString("url");
                            boolean hasImageInDisk = FrescoUtils.isImageDownloaded(Uri.parse(authorFlagIconUrl));
                            if (!hasImageInDisk) {
                                // Incremented before the download starts, so its callback cannot
                                // bring the count to zero before it has been counted.
                                mSubCommentIconDownloadCount.incrementAndGet();
                                FrescoUtils.downLoadImage(Uri.parse(authorFlagIconUrl), new BaseBitmapDataSubscriber() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onNewResultImpl(Bitmap bitmap) {
                                        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 35533, new Class[]{Bitmap.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 35533, new Class[]{Bitmap.class}, Void.TYPE);
                                            return;
                                        }
                                        // Scales the downloaded bitmap down to mFlagIconMaxHeight
                                        // as in bindReplyListItem and stores it in the map before
                                        // sending the message, so the rebuild finds it.
                                        float scale = (float) Math.min(mFlagIconMaxHeight, bitmap.getHeight()) / bitmap.getHeight();
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(scale, scale);
                                        Bitmap scaledFlagIcon = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        Drawable drawable = new BitmapDrawable(mContext.getResources(), scaledFlagIcon);
                                        mReplyAuthorIconMap.put(authorFlagIconUrl, new SoftReference<Drawable>(drawable));
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = SUB_COMMENT_ICON_DOWNLOAD_OK;
                                        mHandler.sendMessage(msg);
                                    }

                                    @Override
                                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                        // A failed download still posts the message so the count
                                        // reaches zero and the list is rebuilt without that icon.
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = SUB_COMMENT_ICON_DOWNLOAD_OK;
                                        mHandler.sendMessage(msg);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears each reply child before returning it to the pool: listener, text, movement method,
     * line spacing and any pre-draw listener. Children are visited from the last down so removals
     * never shift indexes still to visit.
     */
    private void recycleSubCommentContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35519, new Class[0], Void.TYPE);
            return;
        }
        if (mSubCommentContainer != null && mSubCommentContainer.getVisibility() == View.VISIBLE) {
            for (int i = mSubCommentContainer.getChildCount() - 1; i >= 0; i--) {
                // Every child is cast to TextView; both reply views and the view-all row are.
                TextView textView = (TextView) mSubCommentContainer.getChildAt(i);
                textView.setOnClickListener(null);
                if (textView instanceof EmojiAppendableEllipsisTextView) {
                    ((EmojiAppendableEllipsisTextView) textView).setRealText("");
                } else {
                    textView.setText("");
                }
                textView.setMovementMethod(null);
                textView.setLineSpacing(0, 1);
                // A pre-draw listener stored under this tag is removed so a pooled view does not
                // keep it.
                ViewTreeObserver.OnPreDrawListener listener = (ViewTreeObserver.OnPreDrawListener) textView.getTag(R.id.tag_pre_on_draw_listener);
                if (listener != null) {
                    textView.getViewTreeObserver().removeOnPreDrawListener(listener);
                }
                mSubCommentContainer.removeView(textView);
                // EmojiAppendableEllipsisTextView children go to pool type 2, all other children
                // to type 0.
                if (mViewPool != null) {
                    if (textView instanceof EmojiAppendableEllipsisTextView) {
                        mViewPool.release(2, textView);
                    } else {
                        mViewPool.release(0, textView);
                    }
                }
            }
            // Hidden again so the next bind starts from an empty, hidden container.
            mSubCommentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the message resource and duration to ToastUtils in the order it expects.
     */
    private void showToast(int length, int message) {
        if (PatchProxy.isSupport(new Object[]{length, message}, this, changeQuickRedirect, false, 35520, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{length, message}, this, changeQuickRedirect, false, 35520, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ToastUtils.showToast(mContext, message, length);
    }

    /**
     * Builds a dialog offering copy and, unless the comment is the signed-in user's, report; the
     * long press is always consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35521, new Class[]{View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35521, new Class[]{View.class}, Boolean.TYPE);
        }
        MobClickCombiner.onEvent(mContext, "comment", "longpress");
        AlertDialog.Builder dlgBuilder = mAppData.getThemedAlertDlgBuilder(mContext);
        dlgBuilder.setTitle(R.string.comment_dlg_op_title);
        ArrayList<String> itemList = new ArrayList<String>();
        boolean isMyComment;
        itemList.add(mContext.getString(R.string.comment_dlg_op_cppy));
        // A null mUser, comment or cell counts as not the user's comment, so report is offered.
        isMyComment = (mCommentCell != null && mCommentCell.comment != null && mCommentCell.comment.mUser != null && mCommentCell.comment.mUser.mUserId == SpipeData.instance().getUserId()) ? true : false;
        if (!isMyComment) {
            itemList.add(mContext.getString(R.string.action_report));
        }

        dlgBuilder.setItems(itemList.toArray(new String[itemList.size()]), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 35534, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 35534, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Indices follow itemList: 0 is copy, 1 is report, which is present only when the
                // comment is not the user's.
                switch (which) {
                    case 0:
                        if (mContent != null) {
                            MobClickCombiner.onEvent(mContext, "comment", "longpress_copy");
                            // Copies mContent's original text with an empty clip label.
                            ClipboardCompat.setText(mContext, "", mContent.getOriginContent());
                        }
                        break;
                    case 1:
                        // Report
                        if (mOnClickCallback != null) {
                            MobClickCombiner.onEvent(mContext, "comment", "longpress_report");
                            // Report reports callback code 14.
                            mOnClickCallback.onCallback(14, v, ClassicCommentItemHolder.this);
                        }
                        break;
                }
            }
        });
        dlgBuilder.setCancelable(true);
        dlgBuilder.show();

        return true;
    }

    /**
     * Receives the profile URLs from touchable spans built in bindReferenceItem and
     * bindReplyListItem and passes them to AppUtil.startAdsAppActivity.
     */
    @Override
    public void onSpanClick(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 35522, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 35522, new Class[]{String.class}, Void.TYPE);
            return;
        }
        AppUtil.startAdsAppActivity(mContext, url);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Formats the reply count label: zero or less gives the plain reply string, 1 to 9999 the
     * number followed by it, and 10000 or more the count in ten-thousands with one decimal plus
     * the ten-thousand string.
     */
    private String getDisplayCount(int commentCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(commentCount)}, this, changeQuickRedirect, false, 35523, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(commentCount)}, this, changeQuickRedirect, false, 35523, new Class[]{Integer.TYPE}, String.class);
        }
        String replyStr = mContext.getResources().getString(R.string.comment_item_reply);
        String tenThousandStr = mContext.getResources().getString(R.string.comment_item_reply_ten_thousand);
        final int COMMENT_COUNT_TEN_THOUSAND = 10000;

        if (commentCount >= COMMENT_COUNT_TEN_THOUSAND) {
            // Locale.US keeps a dot as the decimal separator, which the trailing-zero check below
            // relies on.
            String s = String.format(Locale.US, "%.1f", (commentCount * 1.0d / COMMENT_COUNT_TEN_THOUSAND));
            // A trailing zero is cut along with the dot: 20000 gives "2.0", then "2"; 12345 gives
            // "1.2"; 99999 rounds to "10.0", then "10".
            if ('0' == s.charAt(s.length() - 1)) {
                return s.substring(0, s.length() - 2) + tenThousandStr;
            } else {
                return s + tenThousandStr;
            }
        } else if (commentCount <= 0) {
            return replyStr;
        } else {
            return String.valueOf(commentCount) + replyStr;
        }
    }

    /**
     * Expands in place when the page allows it, otherwise treats the tap as a tap on the row.
     */
    private void expandComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35524, new Class[0], Void.TYPE);
            return;
        }
        if (expendCommentInCurrentPage) {
            // Marking the cell keeps it expanded when the row is bound again.
            mCommentCell.hasExpend = true;
            mContent.setMaxLines(Integer.MAX_VALUE);
            RichContent richContent = null;
            try {
                richContent = GsonDependManager.inst().fromJson(mCommentCell.comment.content_rich_span, RichContent.class);
            } catch (Exception e) {
            }
            // Unlike the initial binding, no StaticLayout or expected width is passed, and
            // external link type 2 is set.
            TTRichTextViewConfig config = new TTRichTextViewConfig()
                    .setProcessRichContent(true)
                    .setExternalLinkType(2);
            mContent.setText(mCommentCell.comment.mContent, richContent, config);
        } else if (mRoot != null) {
            // Falls back to the row's own click, which reports callback code 5.
            mRoot.performClick();
        }
    }

    /**
     * Handles only SUB_COMMENT_ICON_DOWNLOAD_OK; other codes are ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 35525, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 35525, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case SUB_COMMENT_ICON_DOWNLOAD_OK:
                // Only the last outstanding download triggers the rebuild. It uses whichever
                // comment is bound now, so after a rebind it redraws the current comment.
                if (mSubCommentIconDownloadCount.decrementAndGet() == 0) {
                    recycleSubCommentContainer();
                    addSubCommentContainer(mCommentCell.comment);
                }
                break;
        }
    }

    /**
     * Clamps the index to the bounds of NEW_DETAIL_COMMENT_FONT_SIZE, falling back to its first
     * entry.
     */
    private int getCommentFontSize(int fontSizeIndex) {
        if (fontSizeIndex < 0 || fontSizeIndex >= Constants.NEW_DETAIL_COMMENT_FONT_SIZE.length) {
            return Constants.NEW_DETAIL_COMMENT_FONT_SIZE[0];
        }
        return Constants.NEW_DETAIL_COMMENT_FONT_SIZE[fontSizeIndex];
    }

    /**
     * The size for index 0, the same fallback the clamps above use.
     */
    private int getDefalutFontSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35526, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35526, new Class[0], Integer.TYPE);
        }
        return getCommentFontSize(0);
    }

    /**
     * Called by TTRichTextView when the ellipsis at the end of the collapsed text is tapped.
     */
    @Override
    public void onEllipsisClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35527, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35527, new Class[0], Void.TYPE);
            return;
        }
        expandComment();
    }

    /**
     * Maps each tapped view to a callback code: avatar 1, name 7, count 3, row root 5, forum 4,
     * delete 9. The digg layout is handled locally by handleCommentDigg.
     */
    private DebouncingOnClickListener mDebouncingClickListener = new DebouncingOnClickListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35532, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35532, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // With no callback set, nothing happens, including the digg toggle.
            if (mOnClickCallback == null) {
                return;
            }

            if (v == mUserAvatarView) {
                long userId = mCommentCell.comment.mUserId;
                mOnClickCallback.onCallback(1, v, ClassicCommentItemHolder.this);
            } else if (v == mName) {
                long userId = mCommentCell.comment.mUserId;
                mOnClickCallback.onCallback(7, v, ClassicCommentItemHolder.this);
            } else if (v == mDiggLayout) {
                handleCommentDigg();
            } else if (v == mCommentCount) {
                long id = mCommentCell.comment.mId;
                // The count view logs click_reply before reporting code 3.
                MobClickCombiner.onEvent(mContext, "comment", "click_reply");
                mOnClickCallback.onCallback(3, v, ClassicCommentItemHolder.this);
            } else if (v == mRoot) {
                mOnClickCallback.onCallback(5, v, ClassicCommentItemHolder.this);
            } else if (v == mForum) {
                mOnClickCallback.onCallback(4, v, ClassicCommentItemHolder.this);
            } else if (v == mDelete) {
                mOnClickCallback.onCallback(9, v, ClassicCommentItemHolder.this);
            }
        }
    };

}
