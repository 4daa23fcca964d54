package com.ss.android.article.base.feature.feed.holder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.CenterVerticalSSImageSpan;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.feed.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.theme.ThemeR;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one feed article cell: title, abstract comment, top source bar, and the source, digg,
 * comment and tiny-icon parts of an InfoLayout.InfoModel. Each non-trivial method first asks the
 * Robust PatchProxy whether a replacement is registered under its numeric id; if so, the call is
 * forwarded and the body below is skipped.
 */
@SuppressWarnings("unused") public class ArticleViewHolder extends BaseItemViewHolder
    implements IArticleViewHolder, PendingLoadImageHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Article item;


    boolean right_single = false;

    private AvatarLoader mAuthorVideoAvatarLoader;

    int mLargeImageInfoStyle;
    int videoStyle;
    private int gallaryStyle;
    private int mDisplayType;
    private boolean mIsNewInfoLayout;

    void bindComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38334, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38334, new Class[0], void.class);
            return;
        }
        // Hide the comment area when comments are off, for video style 5, for display type 4, for
        // video style 9 without a visible switch info layout, or while the entity layout is
        // showing.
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

        // A forwarded comment (first entry of mZZCommentList) wins over mComment; with neither
        // there is nothing to show.
        boolean zz = item.mZZCommentList != null && !item.mZZCommentList.isEmpty();
        boolean comment = item.mComment != null;
        CommentItem commentItem;
        if (!zz && !comment) {
            UIUtils.setViewVisibility(comment_content, View.GONE);
            return;
        }

        // Only one of the two comment views stays visible: right_single uses the right-side view,
        // otherwise the inflated abstract block.
        if (right_single) {
            right_comment_content.setVisibility(View.VISIBLE);
            right_comment_content.setOnClickListener(mCommentListener);

            if (comment_content.getVisibility() == View.VISIBLE) {
                UIUtils.setViewVisibility(comment_content, View.GONE);
            }
        } else {
            inflateAbstractComments();
            UIUtils.setViewVisibility(right_comment_content, View.GONE);
            comment_content.setOnClickListener(mCommentListener);
            abstract_comment_layout.setVisibility(View.VISIBLE);
            UIUtils.setViewVisibility(comment_content, View.VISIBLE);
        }

        // The cast requires abstract_comment_layout to sit in a LinearLayout. Only the top and
        // bottom margins change here; left and right are kept.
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

        StringBuilder sb = new StringBuilder();
        int nameLength = 0; //名称长度
        int rightAtalyLength = 0;
        // Builds "name[v]tag content". nameLength ends the name, where the optional "v"
        // placeholder starts, and rightAtalyLength ends the whole prefix. Example: user "Ann",
        // verified, content "hi" gives "Annv: hi", nameLength 3 and rightAtalyLength 6. Forwarded
        // comments use the forward-tag string instead of ": ".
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
        // With no name there is no prefix to style, so the text is set plainly in ssxinzi2 below.
        if (nameLength > 0) {
            SpannableString buffer = new SpannableString(sb.toString());
            // In the new layout the prefix (0..rightAtalyLength) and the content
            // (rightAtalyLength..end) get different theme colors.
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

            // The image span covers exactly one char at nameLength. It must match the single "v"
            // appended above, or it would cover part of the separator.
            if (commentItem.mVerified) {
                // the "v" placeholder after the name is replaced by the verified icon
                buffer.setSpan(new CenterVerticalSSImageSpan(mContext,
                                ThemeR.getId(R.drawable.vicon_review_textpage, isNightMode),
                                1),
                        nameLength, nameLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            }
            // A single-line right title in display type 0 of the new layout puts the text in
            // right_comment_content; every other case uses comment_content.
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

        // Runs after the margin setup above so the video style can override it: bottom margin 0,
        // no background, and its own bottom padding.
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

    JSONObject getLikeExtraJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38335, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38335,
                    new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", mListCtx.getCategoryName());
            // "like" is 1 only for entity style 2, otherwise 0.
            jsonObject.put("like", item.mEntityStyle == 2 ? 1 : 0);
            jsonObject.put("item_id", item.mItemId);
            jsonObject.put("keyword", item.mEntityWord);
        } catch (JSONException e) {
            Logger.throwException(e);
        }
        return jsonObject;
    }

    private void setDiggPadding(int style, boolean hasComment) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style), new Byte(hasComment ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 38336, new Class[]{int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style), new Byte(hasComment ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 38336, new Class[]{int.class, boolean.class}, void.class);
            return;
        }
        // Style 1 pads the digg/bury views and style 2 the video no-digg views. Any other style
        // leaves everything unchanged.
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
        int padding_bottom = hasComment ?
                mContext.getResources().getDimensionPixelSize(R.dimen.video_digg_padding_bottom_with_comment) :
                mContext.getResources().getDimensionPixelSize(R.dimen.video_digg_padding_bottom_normal);
        // Only the bottom padding is replaced. Null views are skipped, so a layout may lack some
        // of these views.
        for (View view : views) {
            if (null != view) {
                int padding_left = view.getPaddingLeft();
                int padding_right = view.getPaddingRight();
                int padding_top = view.getPaddingTop();
                view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
            }
        }
    }


    void bindSource(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38337,
                new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38337,
                    new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        // Source text goes into the info model only when the top source bar is not already
        // visible, so the source is not shown twice.
        if (!mCellRef.isNewVideoStyle()
                && mCellRef.showSource()) {

            if (!UIUtils.isViewVisible(mTopSourceLayout)) {
                String sourceText = "";
                //源头pgc最高优先级，其它为普通来源
                if (mCellRef.showSourcePgcHead()) {
                    // The PGC user's avatar is used only for non-ad cells (adId <= 0); otherwise
                    // sourceAvatar is used. Flag 0x80 is set even if neither URL exists.
                    if ((item.mPgcUser != null) && !StringUtils.isEmpty(item.mPgcUser.avatarUrl) && (mCellRef.adId <= 0)) {
                        model.pgcHeadUrl = StringUtils.trimString(item.mPgcUser.avatarUrl);
                    } else if (!StringUtils.isEmpty(mCellRef.sourceAvatar)) {
                        model.pgcHeadUrl = StringUtils.trimString(mCellRef.sourceAvatar);
                    }
                    model.displayFlag |= 0x80;
                    model.pgcHeadBgStyle = mCellRef.mSourceIconStyle;

                    if (item.mPgcUser != null) {
                        sourceText = item.mPgcUser.name;
                    }
                }
                // A non-empty PGC name on a non-ad cell becomes the source and ends the method,
                // skipping item.mSource.
                if (!StringUtils.isEmpty(sourceText) && mCellRef.adId <= 0) {
                    model.displayFlag |= 1;
                    model.source = sourceText;
                    return;
                }
                sourceText = StringUtils.trimString(item.mSource);
                // Button ads with a non-zero UI type drop the source in the old layout when there
                // is no subtitle.
                if ((mCellRef.article != null && mCellRef.article.mBaseBtnAd != null && mCellRef.article.mBaseBtnAd instanceof
                        ButtonAd) && ((ButtonAd) mCellRef.article.mBaseBtnAd).mUiType != 0) {
                    if (!mIsNewInfoLayout && TextUtils.isEmpty(mCellRef.mSubTitle)) {
                        sourceText = "";
                    }
                }
                // List type 4 always replaces the source with the detail-count text, e.g. prefix +
                // "12".
                if (mListType == 4) {
                    sourceText = mContext.getString(R.string.pgc_detail_count_prefix) +
                            String.valueOf(mCellRef.detailCount);
                }
                // Whitespace-only text is not shown. Flags are only ORed in here and never
                // cleared.
                if (null != sourceText && !StringUtils.isEmpty(sourceText.trim())) {
                    model.displayFlag |= 1;
                    model.source = sourceText;
                }
            }

        }
    }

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
        // If any view is null, nothing is touched and false is returned.
        if (null != authorVideoAvatarImgView && null != authorVideoAvatarTxtView &&
                null != authorVideoNameTxtView && null != topSourceLayout) {
            // The source name falls back to the PGC user's name, and the icon falls back to
            // sourceAvatar. Returns true only when the bar is shown.
            String sourceText = StringUtils.trimString(item.mSource);
            String sourceIcon = null;

            if (item.mPgcUser != null) {
                sourceIcon = StringUtils.trimString(item.mPgcUser.avatarUrl);
                if (StringUtils.isEmpty(sourceText)) {
                    sourceText = StringUtils.trimString(item.mPgcUser.name);
                }
            }

            if (StringUtils.isEmpty(sourceText)) {
                //没有来源名称不显示

                topSourceLayout.setVisibility(View.GONE);

            } else {
                if (StringUtils.isEmpty(sourceIcon)) {
                    sourceIcon = StringUtils.trimString(mCellRef.sourceAvatar);
                }

                topSourceLayout.setVisibility(View.VISIBLE);

                // Clickable only with an open URL. Otherwise the listener is set to null so a
                // reused view does not keep an earlier one.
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
                    // With no icon, the first char of the source name stands in as a text avatar.
                    // sourceText is non-empty here.
                    authorVideoAvatarTxtView.setText(sourceText.substring(0, 1));
                }

                authorVideoNameTxtView.setText(sourceText);
                return true;
            }

        }

        return false;
    }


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
        // Zero or negative counts show nothing, and list type 4 never shows diggs. Flag 0x200
        // marks the digg text.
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

        String descInfo = mCellRef.descInfo;
        // A non-empty descInfo replaces any count text.
        if (!StringUtils.isEmpty(descInfo)) {
            model.commentCount = descInfo;
            model.displayFlag |= 2;
            return;
        }

        final int CommentCount = item.mCommentCount;
        // A count of zero or less returns before the repin and live-watch branches, so those also
        // need a positive comment count.
        if (CommentCount <= 0) {
            return;
        }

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




    private void bindTitle(TextView titleView) {
        if (PatchProxy.isSupport(new Object[]{titleView}, this, changeQuickRedirect, false, 38341,
                new Class[]{TextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{titleView}, this, changeQuickRedirect, false, 38341,
                    new Class[]{TextView.class}, void.class);
            return;
        }
        // set title view's content
        String title = item.mTitle;
        // An empty title hides the view and skips all styling.
        if (StringUtils.isEmpty(title)) {
            UIUtils.setViewVisibility(titleView, View.GONE);
            return;
        }
        if (mIsNewInfoLayout) {
            // The new-layout title styling is skipped for display type 4 with gallaryStyle 0.
            if (!(mDisplayType == 4 &&
                    gallaryStyle == 0)) {
                titleView.setTextSize(18);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                if (mDisplayType != 0) {
                    params.setMargins(params.leftMargin, (int) UIUtils.dip2Px(mContext, 10),
                            params.rightMargin, params.bottomMargin);
                } else {
                    params.setMargins(params.leftMargin, (int) UIUtils.dip2Px(mContext, 0),
                            params.rightMargin, params.bottomMargin);
                }
                TextPaint tp = titleView.getPaint();
                // Bold is set both ways so a reused paint does not keep the previous setting.
                if (mAppData.getAbSettings().isTitleBold()) {
                    tp.setFakeBoldText(true);
                } else {
                    tp.setFakeBoldText(false);
                }
                titleView.setLineSpacing(UIUtils.dip2Px(mContext, 2), 1.0f);
            }
        } else {
            TextPaint tp = titleView.getPaint();
            tp.setFakeBoldText(false);
        }
        CharSequence spanedTitle = getSpanedString4Marks(mContext,
                title,
                mCellRef.titleMarks,
                mAppData.isNightModeToggled());

        titleView.setText(spanedTitle);
        // Disabled once read (mReadTimestamp > 0), so the view's state can mark read titles.
        titleView.setEnabled(item.mReadTimestamp <= 0);
        titleView.requestLayout();
    }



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
        // Flag 0x10000 marks the tiny icon URL; it is set only when the URL is non-empty.
        model.displayFlag |= 0x10000;
    }




}
