/*
 * Draws one row of small feed item info: an optional recommend reason, source, digg count, comment
 * count and time, plus a label, a source icon or round avatar, and dislike and more-action icons.
 * An InfoModel is taken from a small static pool with obtain, its displayFlag bits are parsed into
 * show* booleans, and bindView copies its flags and strings into five text slots before requesting
 * layout. onMeasure hands the width left over by the icons to the label and then to each text slot
 * in a fixed order, ellipsizing each text to fit. onLayout turns those sizes into rectangles from
 * left to right, and onDraw paints the texts and label straight onto the canvas instead of using
 * child TextViews. onMovedToRecycle undoes the bind and returns the model to the pool, so it has
 * to run before the view is bound to another item.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.LabelUtils;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeR;

import java.util.LinkedList;

/**
 * ViewGroup that measures, places and draws its own text runs and holds five child views (dislike
 * icon, more-action icon, source icon, avatar image and a one-letter avatar TextView); nothing is
 * shown until bindView supplies an InfoModel.
 */
public class InfoLayout extends ViewGroup {
    /**
     * For each guarded method, PatchProxy.isSupport is asked with this field and a method id; when
     * it returns true, the arguments go to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 顺序决定测量和显示顺序！同时在onMeasure中 sMeasureOrderIndexs 控制了实际测量顺序
     */
    private static final int INDEX_SOURCE = 1;
    /**
     * These indices are slots in mMeasureTxtAreaDatas. onLayout and onDraw walk that array from 0
     * to 4, so left to right the row reads recommend reason, source, digg count, comment count,
     * time, while sMeasureOrderIndexs gives width to recommend reason, time, comment count, source
     * and digg count in that order.
     */
    private static final int INDEX_COMMENT_COUNT = 3;
    private static final int INDEX_TIME = 4;
    private static final int INDEX_DIGG_COUNT = 2;
    private static final int INDEX_RECOMMEND_REASON = 0;
    /**
     * Order in which the text areas are measured; earlier entries get the remaining width first.
     */
    private static final int[] sMeasureOrderIndexs
            = new int[]{INDEX_RECOMMEND_REASON, INDEX_TIME, INDEX_COMMENT_COUNT, INDEX_SOURCE, INDEX_DIGG_COUNT};
    private static final String TAG = "InfoLayout";
    public  ViewGroup.MarginLayoutParams dislikeParams;
    public  ImageView mDislikeIcon;
    /**
     * pgc头像
     */
    public  ForeGroundImageView mPgcHeadView;
    public  AvatarLoader mSourcePgcHeadLoader;
    private MarginLayoutParams mPgcHeadLayoutParams;
    private TxtArea mLabelArea = new TxtArea();
    private TxtArea mSourceArea = new TxtArea();
    private TxtArea mCommentCountArea = new TxtArea();
    private TxtArea mTimeArea = new TxtArea();
    private TxtArea mRecommendReasonArea = new TxtArea();
    private TxtArea mDiggArea = new TxtArea();
    /**
     * One entry per text slot, filled in initViews and indexed by the INDEX_ constants; bindView
     * writes showFlg and oriStr, and onMeasure, onLayout and onDraw read them.
     */
    private MeasureTxtAreaData[] mMeasureTxtAreaDatas = new MeasureTxtAreaData[5];
    private Paint.FontMetricsInt mLabelFontMetricsInt;
    private Paint mLabelPaint;
    private int mLabelPaintEllipsisLength;
    private Paint mCommonTxtPaint;
    private FontMetricsInt mCommonTxtFontMetricsInt;
    /**
     * Same ellipsis width for the common text paint; setCommonTxtSize recomputes it together with
     * the font metrics whenever the text size changes.
     */
    private int mCommonTxtPaintEllipsisLength;
    private GradientDrawable mLabelBackgroundDrawable;
    /**
     * Null means nothing is bound: onMeasure then reports 0x0, and onLayout, onDraw and
     * onMovedToRecycle return at once.
     */
    private InfoModel mInfoData;
    /**
     * Upper bound in pixels for the source icon width computed in bindView; it stays 0 unless
     * setSourceIconMaxWidth is called.
     */
    private int sourceIconMaxWidth;
    /**
     * Height in pixels given to the source icon in bindView; it stays 0 unless setSourceIconHeight
     * is called before binding.
     */
    private int sourceIconHeight;
    private MarginLayoutParams sourceIconParams;
    /**
     * Width cap for the source text slot only; onMeasure gives that slot the smaller of this and
     * the width still left.
     */
    private int sourceTxtMaxWidth;
    /**
     * 源icon
     */
    private AsyncImageView mSourceIconView;
    private Drawable mDefaultLoveIconDrawable;
    private ImageView mMoreActionIcon;
    private MarginLayoutParams moreActionParams;
    /**
     * Read once in initViews; every night-mode choice in this class, including the icon resources
     * and the grey filter, uses this value.
     */
    private boolean mNightMode;
    private AppData mAppData;
    private TextView mFakePgcTv;
    private MarginLayoutParams mFakePgcTvParams;
    private int sourceColorOfPgc;
    private int sourceColorOfPgcNight;
    private int commonTxtColorResId;
    private ColorFilter mGrayFilter;
    /**
     * Horizontal space after each shown text area and after the label; onMeasure subtracts it from
     * the remaining width and onLayout adds it when moving to the next area, so both must see the
     * same value.
     */
    private int commonTxtGap;

    public InfoLayout(Context context) {
        super(context);
        initViews();
    }

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Builds the five child views and their margin params, the two paints with their metrics, and
     * the text slots. Every child is created once here and only has its visibility switched later,
     * so bindView and onMovedToRecycle rely on these fields being non-null.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38138,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38138,
                    new Class[0], Void.TYPE);
            return;
        }
        // A ViewGroup skips onDraw by default; without this call none of the texts or the label
        // would be painted.
        setWillNotDraw(false);
        mAppData = AppData.inst();
        mNightMode = mAppData.isNightModeToggled();
        mDislikeIcon = new ImageView(getContext());
        mDislikeIcon.setImageResource(ThemeR.getId(R.drawable.dislikeicon_textpage, mNightMode));
        // The 20dp left margin is the gap between the dislike icon and whatever onLayout places to
        // its left, here the more-action icon.
        dislikeParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dislikeParams.leftMargin = (int) UIUtils.dip2Px(getContext(), 20);
        addView(mDislikeIcon, dislikeParams);
        mMoreActionIcon = new ImageView(getContext());
        mMoreActionIcon.setImageResource(ThemeR.getId(R.drawable.function_icon, mNightMode));
        int morePadding = (int) UIUtils.dip2Px(getContext(), 5);
        // Padding of 5dp on each side widens the touch area of the icon and is part of the width
        // onMeasure measures for it.
        mMoreActionIcon.setPadding(morePadding, morePadding, morePadding, morePadding);
        moreActionParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreActionParams.leftMargin = (int) UIUtils.dip2Px(getContext(), 20);
        addView(mMoreActionIcon, moreActionParams);

        mSourceIconView = new NightModeAsyncImageView(getContext());
        mSourceIconView = new NightModeAsyncImageView(getContext());
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceholderImage(getResources().getDrawable(R.drawable.source_icon_default)).build();
        mSourceIconView.setHierarchy(hierarchy);
        mSourceIconView.setAdjustViewBounds(true);
        // The 12dp height here is only a starting value; bindView overwrites both height and width
        // on every bind where a source icon image is present.
        sourceIconParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, (int) UIUtils.dip2Px(getContext(), 12));
        sourceIconParams.rightMargin = (int) UIUtils.dip2Px(getContext(), 5);
        addView(mSourceIconView, sourceIconParams);
        mSourceIconView.setVisibility(GONE);
        mPgcHeadView = new ForeGroundImageView(getContext());
        mPgcHeadView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pgcHeadImgW = (int) UIUtils.dip2Px(getContext(), 16);
        int pgcHeadImgH = pgcHeadImgW;
        mPgcHeadLayoutParams = new MarginLayoutParams(pgcHeadImgW, pgcHeadImgH);
        mPgcHeadLayoutParams.rightMargin = (int) UIUtils.dip2Px(getContext(), 5);
        addView(mPgcHeadView, mPgcHeadLayoutParams);
        mPgcHeadView.setVisibility(GONE);
        final Drawable bgDrawable = getContext().getResources().getDrawable(R.drawable.label_bg);
        // The label background is recoloured in bindView through LabelUtils and given bounds in
        // onLayout, so the label_bg resource has to resolve to a GradientDrawable or this cast
        // throws.
        mLabelBackgroundDrawable = (GradientDrawable) bgDrawable;

        commonTxtColorResId = R.color.info_color;

        mFakePgcTv = new TextView(getContext());
        mFakePgcTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mFakePgcTv.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi7, mNightMode));
        mFakePgcTv.setBackgroundResource(ThemeR.getId(R.drawable.circle_solid_mian7, mNightMode));
        mFakePgcTv.setGravity(Gravity.CENTER);
        TextPaint tp = mFakePgcTv.getPaint();
        tp.setFakeBoldText(true);
        mFakePgcTv.setVisibility(GONE);
        mFakePgcTvParams = new MarginLayoutParams(pgcHeadImgW, pgcHeadImgH);
        mFakePgcTvParams.rightMargin = (int) UIUtils.dip2Px(getContext(), 5);
        addView(mFakePgcTv, mFakePgcTvParams);


        mCommonTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is set in scaled pixels, so the font metrics and ellipsis width read right
        // after depend on the user's font scale.
        mCommonTxtPaint.setTextSize(UIUtils.sp2px(getContext(), 12));
        mCommonTxtPaint.setColor(ThemeR.getColor(getContext(), commonTxtColorResId,
                mNightMode));
        mCommonTxtFontMetricsInt = mCommonTxtPaint.getFontMetricsInt();
        mCommonTxtPaintEllipsisLength = UIUtils.floatToIntBig(mCommonTxtPaint.measureText(String.valueOf(
                '\u2026')));

        // Used by onDraw only for the source slot while showPgcHead is true; the plain text paint
        // colour is saved and restored around that draw.
        sourceColorOfPgc = getResources().getColor(R.color.info_color);
        sourceColorOfPgcNight = getResources().getColor(R.color.info_color);

        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setTextSize(UIUtils.sp2px(getContext(), 12));
        mLabelFontMetricsInt = mLabelPaint.getFontMetricsInt();
        mLabelPaintEllipsisLength = UIUtils.floatToIntBig(mLabelPaint.measureText(String.valueOf(
                '\u2026')));

        mGrayFilter = TTUtils.getNightColorFilter();
        mDefaultLoveIconDrawable = ThemeR.getDrawable(getContext(), R.drawable.loveicon_textpage
                , mNightMode);

        commonTxtGap = (int) UIUtils.dip2Px(getContext(), 5);

        // Only the label gets padding: horizontally 2.5dp, for example 5px at a density of 2, and
        // 0.75dp vertically. The common text slots keep zero padding, so their width equals the
        // measured text width.
        mLabelArea.paddingLeft = mLabelArea.paddingRight = (int) UIUtils.dip2Px(getContext(),
                2.5f);
        mLabelArea.paddingTop = mLabelArea.paddingBottom = (int) UIUtils.dip2Px(getContext(),
                0.75f);

        sourceTxtMaxWidth = (int) UIUtils.dip2Px(getContext(), 90);

        // each slot has a separated text area;
        // set every text data holder's text area
        mMeasureTxtAreaDatas[INDEX_RECOMMEND_REASON] = new MeasureTxtAreaData(mRecommendReasonArea,
                INDEX_RECOMMEND_REASON);
        mMeasureTxtAreaDatas[INDEX_SOURCE] = new MeasureTxtAreaData(mSourceArea, INDEX_SOURCE);
        mMeasureTxtAreaDatas[INDEX_COMMENT_COUNT] = new MeasureTxtAreaData(mCommentCountArea, INDEX_COMMENT_COUNT);
        mMeasureTxtAreaDatas[INDEX_TIME] = new MeasureTxtAreaData(mTimeArea, INDEX_TIME);
        mMeasureTxtAreaDatas[INDEX_DIGG_COUNT] = new MeasureTxtAreaData(mDiggArea, INDEX_DIGG_COUNT);
    }

    /**
     * Binds one InfoModel and asks for a new layout. parseDisplayFlag runs first because every
     * show* field read below comes from it. After that the source icon, avatar, label colour and
     * icon visibility are set up, and flags and strings are copied into the text slots.
     */
    public void bindView(InfoModel info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 38139,
                new Class[]{InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 38139,
                    new Class[]{InfoModel.class}, Void.TYPE);
            return;
        }
        if (info == null) {
            Logger.alertErrorInfo("info is null !!!");
            return;
        }
        // Recomputes every show* boolean from displayFlag, replacing whatever values a previous
        // use of a pooled model left behind.
        info.parseDisplayFlag();
        mInfoData = info;
        // the pgc head is always turned off here, whatever the display flag says
        mInfoData.showPgcHead = false;
        checkAndRefreshTheme();
        if (mInfoData.showSourceIcon) {
            if (mInfoData.sourceIcon != null) {
                ImageInfo imageInfo = mInfoData.sourceIcon;
                // Width follows the image aspect ratio at the fixed height. For example, a height
                // of 36 with a 200x100 image gives 36/100*200 = 72, which is cut to 60 if the
                // maximum is 60. A zero image height yields an infinite float that casts to
                // Integer.MAX_VALUE and is then clamped to the maximum.
                int estimewidth = (int) (1.0f * sourceIconHeight / imageInfo.mHeight * imageInfo
                        .mWidth);
                if (estimewidth > sourceIconMaxWidth) {
                    estimewidth = sourceIconMaxWidth;
                }
                // When the width is 0, which happens for example when neither setter has been
                // called and both values are 0, the width falls back to the source_icon_width
                // dimension while the height still takes sourceIconHeight.
                if (estimewidth > 0 && sourceIconHeight > 0) {
                    sourceIconParams.height = sourceIconHeight;
                    sourceIconParams.width = estimewidth;
                } else {
                    sourceIconParams.height = sourceIconHeight;
                    sourceIconParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.source_icon_width);
                }
                mSourceIconView.setVisibility(VISIBLE);
                ImageUtils.bindImage(mSourceIconView, imageInfo);
                if (mNightMode) {
                    mSourceIconView.setColorFilter(mGrayFilter);
                }
            } else {
                // No image info: the love icon is shown and sourceIconParams keep the size from
                // the previous bind or from initViews.
                mSourceIconView.setImageDrawable(mDefaultLoveIconDrawable);
                mSourceIconView.setVisibility(VISIBLE);
            }
        }
        if (mInfoData.showPgcHead) {
            if (!StringUtils.isEmpty(mInfoData.pgcHeadUrl)) {
                mPgcHeadView.setVisibility(VISIBLE);
                //bind avatar
                mSourcePgcHeadLoader.bindAvatar(mPgcHeadView, mInfoData.pgcHeadUrl);
                if (mNightMode) {
                    mPgcHeadView.setColorFilter(mGrayFilter);
                }
                mPgcHeadView.setForeGroundDrawable(ThemeR.getDrawable(getContext(), R.drawable.circle_mian5_solid, mNightMode));
            } else if (!StringUtils.isEmpty(mInfoData.source)) {
                mFakePgcTv.setVisibility(VISIBLE);
                // Fallback avatar that shows the first character of the source name; the isEmpty
                // check above makes substring(0, 1) valid.
                mFakePgcTv.setText(mInfoData.source.substring(0, 1));
                LabelUtils.setSourceIconBgColor(mFakePgcTv, mInfoData.pgcHeadBgStyle);
            }
        }

        if (mInfoData.showLabel) {
            LabelUtils.applyLabelBackgroundStyle(getContext(), mInfoData.labelStyle,
                    mLabelBackgroundDrawable);
            int textColor = LabelUtils.getLabelColor(getContext(), mInfoData.labelStyle);
            mLabelPaint.setColor(textColor);
        }
        // bindView only hides these two icons and never shows them again; onMovedToRecycle sets
        // both back to VISIBLE, so a reused view needs that call before the next bind.
        if (!mInfoData.showDislike) {
            mDislikeIcon.setVisibility(View.GONE);
        }
        if (!mInfoData.showMoreAction) {
            mMoreActionIcon.setVisibility(View.GONE);
        }

        mMeasureTxtAreaDatas[INDEX_RECOMMEND_REASON].showFlg = mInfoData.showRecommendReason;
        mMeasureTxtAreaDatas[INDEX_SOURCE].showFlg = mInfoData.showSource;
        mMeasureTxtAreaDatas[INDEX_COMMENT_COUNT].showFlg = mInfoData.showCommentCount;
        mMeasureTxtAreaDatas[INDEX_TIME].showFlg = mInfoData.showTime;
        mMeasureTxtAreaDatas[INDEX_DIGG_COUNT].showFlg = mInfoData.showDiggCount;

        mMeasureTxtAreaDatas[INDEX_RECOMMEND_REASON].oriStr = mInfoData.recommendReason;
        // With hideSourceText, the source slot still takes part in measuring, but with an empty
        // string in place of the source name.
        if(mInfoData.hideSourceText){
            mMeasureTxtAreaDatas[INDEX_SOURCE].oriStr = "";
        }else{
            mMeasureTxtAreaDatas[INDEX_SOURCE].oriStr = mInfoData.source;
        }
        mMeasureTxtAreaDatas[INDEX_COMMENT_COUNT].oriStr = mInfoData.commentCount;
        mMeasureTxtAreaDatas[INDEX_TIME].oriStr = mInfoData.time;
        mMeasureTxtAreaDatas[INDEX_DIGG_COUNT].oriStr = mInfoData.diggCount;
        // Slot contents and visibility decide the measured height, so a full layout pass is
        // requested rather than only a redraw.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec},
                this, changeQuickRedirect, false, 38140, new Class[]{int.class, int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec},
                    this, changeQuickRedirect, false, 38140, new Class[]{int.class, int.class},
                    Void.TYPE);
            return;
        }
        if (mInfoData == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mostHeight = 0;
        int paddingVertical = getPaddingBottom() + getPaddingTop();
        int paddingHoritonal = getPaddingLeft() + getPaddingRight();
        // Width that can still be handed out; it can drop below zero once the icons are taken
        // away, and measureTxtArea then receives that value as its limit.
        int realContentWidth = widthSize - paddingHoritonal;
        if (mInfoData.showDislike) {
            int childMeasureSpecWidth = getChildMeasureSpec(widthMeasureSpec, paddingHoritonal + dislikeParams.leftMargin + dislikeParams.rightMargin , dislikeParams.width);
            int childMeasureSpecHeight = getChildMeasureSpec(heightMeasureSpec, paddingVertical + dislikeParams.topMargin + dislikeParams.bottomMargin, dislikeParams.height);
            mDislikeIcon.measure(childMeasureSpecWidth, childMeasureSpecHeight);
            realContentWidth -= (mDislikeIcon.getMeasuredWidth() + dislikeParams.leftMargin + dislikeParams.rightMargin);
            // Adding the dislike width to the horizontal padding lets the more-action icon's
            // measure spec subtract it too; the source icon is measured afterwards but does not
            // add itself to this sum.
            paddingHoritonal += (mDislikeIcon.getMeasuredWidth() + dislikeParams.leftMargin + dislikeParams.rightMargin);
            mostHeight = Math.max(mostHeight, mDislikeIcon.getMeasuredHeight() + dislikeParams.topMargin + dislikeParams.bottomMargin);
        }

        if (mInfoData.showMoreAction) {
            int childMeasureSpecW = getChildMeasureSpec(widthMeasureSpec, paddingHoritonal + moreActionParams.leftMargin + moreActionParams.rightMargin, moreActionParams.width);
            int childMeasureSpecH = getChildMeasureSpec(heightMeasureSpec, paddingVertical + moreActionParams.topMargin + moreActionParams.bottomMargin, moreActionParams.height);
            mMoreActionIcon.measure(childMeasureSpecW, childMeasureSpecH);
            realContentWidth -= (mMoreActionIcon.getMeasuredWidth() + moreActionParams.leftMargin + moreActionParams.rightMargin);
            paddingHoritonal += (mMoreActionIcon.getMeasuredWidth() + moreActionParams.leftMargin + moreActionParams.rightMargin);
            mostHeight = Math.max(mostHeight, mMoreActionIcon.getMeasuredHeight() + moreActionParams.topMargin + moreActionParams.bottomMargin);
        }

        if (mInfoData.showSourceIcon) {
            int childMeasureSpecWidth = getChildMeasureSpec(widthMeasureSpec, paddingHoritonal + sourceIconParams.leftMargin + sourceIconParams.rightMargin, sourceIconParams.width);
            int childMeasureSpecHeight = getChildMeasureSpec(heightMeasureSpec, paddingVertical + sourceIconParams.topMargin + sourceIconParams.bottomMargin, sourceIconParams.height);
            mSourceIconView.measure(childMeasureSpecWidth, childMeasureSpecHeight);
            realContentWidth -= (mSourceIconView.getMeasuredWidth() + sourceIconParams.leftMargin + sourceIconParams.rightMargin);
            mostHeight = Math.max(mostHeight, mSourceIconView.getMeasuredHeight() + sourceIconParams.topMargin + sourceIconParams.bottomMargin);
        }

        if (mInfoData.showLabel) {
            // The label padding grows to 3dp once a previous pass gave the label an ellipsized
            // text of two or more characters. On the first measure ellipsisStr is still null, so
            // the 2.5dp from initViews applies, and once raised the padding is not lowered again.
            if (mLabelArea.ellipsisStr != null && mLabelArea.ellipsisStr.length() >= 2) {
                mLabelArea.paddingLeft = mLabelArea.paddingRight = (int) UIUtils.dip2Px(getContext
                        (), 3);
            }
            // The label is measured before any text slot, so it gets first claim on the width,
            // even though onLayout places it after all of them.
            measureTxtArea(mLabelArea, mInfoData.labelStr, realContentWidth, mLabelPaint, mLabelFontMetricsInt,
                    mLabelPaintEllipsisLength);
            // A label that did not fit takes no width and no height and is also skipped in
            // onLayout and onDraw.
            if (!mLabelArea.noEnoughSpaceToDisplay) {
                realContentWidth -= (mLabelArea.width + commonTxtGap);
                mostHeight = Math.max(mLabelArea.height, mostHeight);
            }
        }

        if (mInfoData.showPgcHead) {
            // Only one avatar form is measured: the image when it is visible, otherwise the
            // one-letter TextView; their visibility comes from bindView.
            if (mPgcHeadView.getVisibility() == View.VISIBLE) {
                int childMeasureSpecWidth = getChildMeasureSpec(widthMeasureSpec, paddingHoritonal + mPgcHeadLayoutParams.leftMargin + mPgcHeadLayoutParams.rightMargin, mPgcHeadLayoutParams.width);
                int childMeasureSpecHeight = getChildMeasureSpec(heightMeasureSpec, paddingVertical + mPgcHeadLayoutParams.topMargin + mPgcHeadLayoutParams.bottomMargin, mPgcHeadLayoutParams.height);
                mPgcHeadView.measure(childMeasureSpecWidth, childMeasureSpecHeight);
                realContentWidth -= (mPgcHeadView.getMeasuredWidth() + mPgcHeadLayoutParams.leftMargin + mPgcHeadLayoutParams.rightMargin);
                mostHeight = Math.max(mostHeight, mPgcHeadView.getMeasuredHeight() + mPgcHeadLayoutParams.topMargin + mPgcHeadLayoutParams.bottomMargin);
            } else if (mFakePgcTv.getVisibility() == View.VISIBLE) {
                int childMeasureSpecWidth = getChildMeasureSpec(widthMeasureSpec, paddingHoritonal + mFakePgcTvParams.leftMargin + mFakePgcTvParams.rightMargin, mFakePgcTvParams.width);
                int childMeasureSpecHeight = getChildMeasureSpec(heightMeasureSpec, paddingVertical + mFakePgcTvParams.topMargin + mFakePgcTvParams.bottomMargin, mFakePgcTvParams.height);
                mFakePgcTv.measure(childMeasureSpecWidth, childMeasureSpecHeight);
                realContentWidth -= (mFakePgcTv.getMeasuredWidth() + mFakePgcTvParams.leftMargin + mFakePgcTvParams.rightMargin);
                mostHeight = Math.max(mostHeight, mFakePgcTv.getMeasuredHeight() + mFakePgcTvParams.topMargin + mFakePgcTvParams.bottomMargin);
            }
        }

        int curItem = 0;
        // Worked example with 300px left and a 10px gap: recommend reason takes 120 (170 left),
        // time 40 (120 left), comment count 50 (60 left), and the source is then limited to
        // min(90dp, 60) = 60. A slot that cannot show its text keeps its width for the slots after
        // it.
        for (int i : sMeasureOrderIndexs) {

            MeasureTxtAreaData txtAreaData = mMeasureTxtAreaDatas[i];
            curItem = i;
            if (txtAreaData.showFlg) {
                int estimateMaxWidth = realContentWidth;
                if (i == INDEX_SOURCE) {
                    int maxTmp = Math.min(sourceTxtMaxWidth, estimateMaxWidth);
                    estimateMaxWidth = maxTmp;
                }
                if (mLabelArea.ellipsisStr != null && mLabelArea.ellipsisStr.length() >= 2) {
                    mLabelArea.paddingLeft = mLabelArea.paddingRight = (int) UIUtils.dip2Px
                            (getContext(), 3);
                }
                // Every text slot shares mCommonTxtPaint and its metrics, so all of them have the
                // same height apart from padding.
                measureTxtArea(txtAreaData.area, txtAreaData.oriStr, estimateMaxWidth, mCommonTxtPaint,
                        mCommonTxtFontMetricsInt, mCommonTxtPaintEllipsisLength);
                if (!txtAreaData.area.noEnoughSpaceToDisplay) {
                    // curItem equals i here, so this reads the same slot as txtAreaData.
                    realContentWidth -= mMeasureTxtAreaDatas[curItem].area.width;
                    realContentWidth -= commonTxtGap;
                    mostHeight = Math.max(txtAreaData.area.height, mostHeight);
                }
            }
        }

        // resolveSize on widthSize returns widthSize for both AT_MOST and EXACTLY specs, so the
        // row always claims the full width offered, while the height comes from padding plus the
        // tallest measured item.
        setMeasuredDimension(
                Math.max(resolveSize(widthSize, widthMeasureSpec), getSuggestedMinimumWidth()),
                Math.max(resolveSize(paddingVertical + mostHeight, heightMeasureSpec), getSuggestedMinimumHeight()));
    }

    /**
     * Fits txt into estimateMaxWidth minus the area's horizontal padding through
     * UIUtils.ellipseSingleLineStr, storing the shortened string, the outer width and the outer
     * height in area. If no string comes back, only the flag is changed and the width and height
     * from the last successful pass are left in place.
     */
    private static void measureTxtArea(TxtArea area, String txt, int estimateMaxWidth,
                                       Paint txtPaint, FontMetricsInt fontMetricsInt, int paintEllipsisLength) {
        if (PatchProxy.isSupport(new Object[]{area, txt, new Integer(estimateMaxWidth), txtPaint,
                fontMetricsInt, new Integer(paintEllipsisLength)}, null, changeQuickRedirect, true,
                38141, new Class[]{TxtArea.class, String.class, int.class, Paint.class, FontMetricsInt.class,
                        int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{area, txt, new Integer(estimateMaxWidth),
                    txtPaint, fontMetricsInt, new Integer(paintEllipsisLength)}, null,
                    changeQuickRedirect, true, 38141, new Class[]{TxtArea.class, String.class,
                            int.class, Paint.class, FontMetricsInt.class, int.class}, Void.TYPE);
            return;
        }
        int acutalWidth = estimateMaxWidth - (area.paddingLeft + area.paddingRight);
        // The result lands in the static UIUtils.sTempEllipsisResult and is copied out right
        // below, before any later ellipsis call can overwrite it.
        UIUtils.ellipseSingleLineStr(txt, acutalWidth, txtPaint, paintEllipsisLength, UIUtils.sTempEllipsisResult);
        area.ellipsisStr = UIUtils.sTempEllipsisResult.ellipsisStr;
        // A null or empty result marks the area as not shown; onMeasure, onLayout and onDraw all
        // test noEnoughSpaceToDisplay before using the area.
        if (area.ellipsisStr == null || area.ellipsisStr.length() == 0) {
            area.noEnoughSpaceToDisplay = true;
            return;
        }
        area.noEnoughSpaceToDisplay = false;
        // The text width is taken from the ellipsis result, the width of the possibly shortened
        // text, and not from estimateMaxWidth.
        acutalWidth = UIUtils.sTempEllipsisResult.length;
        area.width = area.paddingLeft + acutalWidth + area.paddingRight;
        // Ascent is negative, so descent minus ascent is the full line height. For example, an
        // ascent of -11 and a descent of 3 give 14, plus any vertical padding.
        area.height = area.paddingTop + area.paddingBottom + fontMetricsInt.descent -
                fontMetricsInt.ascent;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left),
                new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect,
                false, 38142, new Class[]{boolean.class, int.class, int.class, int.class,
                        int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer
                    (left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect,
                    false, 38142, new Class[]{boolean.class, int.class, int.class, int.class,
                            int.class}, Void.TYPE);
            return;
        }
        if (mInfoData == null) {
            return;
        }

        // The full height given by the parent is used for centring, so items are centred in
        // whatever height the parent gave, not in the height onMeasure asked for.
        int measuredHeight = bottom - top;
        int elementPaddingLeft = getPaddingLeft();
        int elementPaddingRight = getPaddingRight();
        int startW = elementPaddingLeft;
        int endW = right - left - elementPaddingRight;

        // The dislike icon is anchored to endW, the right edge inside padding, and the more-action
        // icon sits to its left; both are centred vertically. Neither one moves startW.
        if (mInfoData.showDislike) {
            int topForicon = (measuredHeight - mDislikeIcon.getMeasuredHeight()) / 2;
            int leftForIcon = endW - dislikeParams.rightMargin - mDislikeIcon.getMeasuredWidth();
            mDislikeIcon.layout(leftForIcon,
                    topForicon,
                    endW - dislikeParams.rightMargin,
                    topForicon + mDislikeIcon.getMeasuredHeight());
            endW = leftForIcon - dislikeParams.leftMargin;
        }

        if (mInfoData.showMoreAction) {
            int topForicon = (measuredHeight - mMoreActionIcon.getMeasuredHeight()) / 2;
            int leftForIcon = endW - moreActionParams.rightMargin - mMoreActionIcon.getMeasuredWidth();
            mMoreActionIcon.layout(leftForIcon,
                    topForicon,
                    endW - moreActionParams.rightMargin,
                    topForicon + mMoreActionIcon.getMeasuredHeight());
        }

        if (mInfoData.showSourceIcon) {
            // Centring uses integer division; with a height of 40 and an icon of 13 the top is (40
            // - 13) / 2 = 13.
            int topForicon = (measuredHeight - mSourceIconView.getMeasuredHeight()) / 2;
            startW += sourceIconParams.leftMargin;
            int leftForIcon = startW;
            mSourceIconView.layout(leftForIcon,
                    topForicon, leftForIcon + mSourceIconView.getMeasuredWidth(),
                    topForicon + mSourceIconView.getMeasuredHeight());
            startW += sourceIconParams.rightMargin;
            startW += mSourceIconView.getMeasuredWidth();

        }

        if (mInfoData.showPgcHead) {
            if (mPgcHeadView.getVisibility() == View.VISIBLE) {
                int topForPgcHeadView = (measuredHeight - mPgcHeadView.getMeasuredHeight()) / 2;
                startW += mPgcHeadLayoutParams.leftMargin;
                int leftForPgcHead = startW;
                mPgcHeadView.layout(leftForPgcHead,
                        topForPgcHeadView, leftForPgcHead + mPgcHeadView.getMeasuredWidth(),
                        topForPgcHeadView + mPgcHeadView.getMeasuredHeight());
                startW += mPgcHeadView.getMeasuredWidth();
                startW += mPgcHeadLayoutParams.rightMargin;
            } else if (mFakePgcTv.getVisibility() == View.VISIBLE) {
                int topForFakeView = (measuredHeight - mFakePgcTv.getMeasuredHeight()) / 2;
                startW += mFakePgcTvParams.leftMargin;
                int leftForFakeView = startW;
                mFakePgcTv.layout(leftForFakeView,
                        topForFakeView, leftForFakeView + mFakePgcTv.getMeasuredWidth(),
                        topForFakeView + mFakePgcTv.getMeasuredHeight());
                startW += mFakePgcTv.getMeasuredWidth();
                startW += mFakePgcTvParams.rightMargin;
            }
        }
        // Text slots are placed in array order, not measure order. Slots that are hidden or did
        // not fit take no room, so the areas after them move left without gaps.
        for (MeasureTxtAreaData txtAreaData : mMeasureTxtAreaDatas) {
            if (txtAreaData.showFlg && !txtAreaData.area.noEnoughSpaceToDisplay) {
                int emptyHeight = measuredHeight - txtAreaData.area.height;

                //左上坐标固定
                int topForText = emptyHeight / 2;
                txtAreaData.area.rect.set(startW, topForText, startW + txtAreaData.area.width, topForText + txtAreaData.area.height);
                startW += txtAreaData.area.width + commonTxtGap;
            }
        }
        // The label always comes after the last shown text slot, and its background bounds follow
        // its rectangle so that onDraw can paint the background and the text together.
        if (mInfoData.showLabel && !mLabelArea.noEnoughSpaceToDisplay) {
            int emptyHeight = measuredHeight - mLabelArea.height;
            int topForLabel = emptyHeight / 2;
            mLabelArea.rect.set(startW, topForLabel, startW + mLabelArea.width, topForLabel + mLabelArea.height);
            mLabelBackgroundDrawable.setBounds(mLabelArea.rect);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 38143,
                new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 38143,
                    new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (mInfoData == null) {
            return;
        }
        if (mInfoData.showLabel && !mLabelArea.noEnoughSpaceToDisplay && mLabelArea.ellipsisStr != null) {
            mLabelBackgroundDrawable.draw(canvas);

            // The baseline is the rectangle top plus top padding minus the negative ascent, which
            // puts the top of the glyphs at the inner top edge of the label.
            canvas.drawText(mLabelArea.ellipsisStr,
                    mLabelArea.rect.left + mLabelArea.paddingLeft,
                    mLabelArea.rect.top + mLabelArea.paddingTop - mLabelFontMetricsInt.ascent,
                    mLabelPaint);
        }

        for (MeasureTxtAreaData txtAreaData : mMeasureTxtAreaDatas) {
            if (txtAreaData.showFlg && !txtAreaData.area.noEnoughSpaceToDisplay && txtAreaData.area
                    .ellipsisStr != null) {
                // Slot id 1 is INDEX_SOURCE. The paint colour is swapped for the avatar source
                // colour and restored right after, because the other slots share the same paint.
                if (txtAreaData.id == 1 && mInfoData.showPgcHead) {//如果作者head存在，字体用pgc的颜色
                    int previousColor = mCommonTxtPaint.getColor();
                    mCommonTxtPaint.setColor(mNightMode ? sourceColorOfPgcNight : sourceColorOfPgc);
                    canvas.drawText(txtAreaData.area.ellipsisStr,
                            txtAreaData.area.rect.left,
                            txtAreaData.area.rect.top - mCommonTxtFontMetricsInt.ascent,
                            mCommonTxtPaint);
                    mCommonTxtPaint.setColor(previousColor);
                } else {
                    canvas.drawText(txtAreaData.area.ellipsisStr,
                            txtAreaData.area.rect.left,
                            txtAreaData.area.rect.top - mCommonTxtFontMetricsInt.ascent,
                            mCommonTxtPaint);
                }
            }
        }
    }

    /**
     * bindView calls this on every bind; its body is empty, so mNightMode and the icon resources
     * keep the values initViews gave them.
     */
    public void checkAndRefreshTheme() {
    }

    /**
     * 如果item需要从列表移除，回收自己的时候需要调用此方法。
     */
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38144,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38144,
                    new Class[0], Void.TYPE);
            return;
        }
        // Reverses what bindView set up: it unbinds and hides the avatar, hides the fallback
        // avatar and source icon and clears their filters, makes the dislike and more-action icons
        // visible again, clears their click listeners, and sends the model back to the pool.
        if (mInfoData == null) {
            return;
        }
        if (mPgcHeadView.getVisibility() == View.VISIBLE) {
            if (mSourcePgcHeadLoader != null) {//容错
                mSourcePgcHeadLoader.unbindAvatar(mPgcHeadView);
            }
            mPgcHeadView.setVisibility(GONE);
            mPgcHeadView.setColorFilter(null);
        }

        if (mFakePgcTv.getVisibility() == VISIBLE) {
            mFakePgcTv.setVisibility(GONE);
        }

        if (mSourceIconView.getVisibility() == View.VISIBLE) {
            mSourceIconView.setVisibility(View.GONE);
            mSourceIconView.setColorFilter(null);
        }

        // bindView can only hide these icons, so this is where they become visible again for the
        // next item.
        if (mDislikeIcon.getVisibility() != View.VISIBLE) {
            mDislikeIcon.setVisibility(View.VISIBLE);
        }

        mDislikeIcon.setPadding(0, 0, 0, 0);
        mDislikeIcon.setOnClickListener(null);

        if (mMoreActionIcon.getVisibility() != View.VISIBLE) {
            mMoreActionIcon.setVisibility(View.VISIBLE);
        }
        mMoreActionIcon.setOnClickListener(null);
        // recycle may put the model back into the shared pool, where obtain can hand it out again,
        // so neither this view nor the caller should keep using it afterwards.
        mInfoData.recycle();
        mInfoData = null;
    }

    /**
     * Only the resource id is stored; the paint colour was fixed from the previous id in initViews
     * and is not recomputed here.
     */
    public void setCommonTxtColorResId(int colorResId) {
        commonTxtColorResId = colorResId;
    }

    /**
     * Changes the text size of every common slot and refreshes the font metrics and ellipsis width
     * that measureTxtArea depends on; with needMeasure false, the new size takes effect at the
     * next layout pass that happens anyway.
     */
    public void setCommonTxtSize(int spValue, boolean needMeasure) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spValue), new Byte(needMeasure ?
                        (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38145,
                new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(spValue), new Byte(needMeasure ?
                            (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38145,
                    new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        mCommonTxtPaint.setTextSize(UIUtils.sp2px(getContext(), spValue));
        mCommonTxtFontMetricsInt = mCommonTxtPaint.getFontMetricsInt();
        mCommonTxtPaintEllipsisLength = UIUtils.floatToIntBig(mCommonTxtPaint.measureText(String.valueOf(
                '\u2026')));

        if (needMeasure) {
            requestLayout();
        }
    }

    public void setDislikeOnClickListener(final View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false,
                38146, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect,
                    false, 38146, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // The given listener is wrapped in an inner listener that forwards each click to it;
        // onMovedToRecycle clears the wrapper.
        mDislikeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38149,
                        new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                            38149, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onClickListener.onClick(v);
            }
        });
    }

    public void setMoreActionClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 38147,
                new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    38147, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // The listener is set directly with no wrapper; onMovedToRecycle removes it again.
        if (mMoreActionIcon != null) {
            mMoreActionIcon.setOnClickListener(listener);
        }
    }

    /**
     * Read only in bindView, so it has to be set before the model is bound to affect the source
     * icon size.
     */
    public void setSourceIconMaxWidth(int sourceIconMaxWidth) {
        this.sourceIconMaxWidth = sourceIconMaxWidth;
    }

    /**
     * Also read only in bindView; both the estimated and the fallback icon size use this height.
     */
    public void setSourceIconHeight(int sourceIconHeight) {
        this.sourceIconHeight = sourceIconHeight;
    }

    public void setCommonTxtPaintTypeFace(Typeface typeface) {
        if (PatchProxy.isSupport(new Object[]{typeface}, this, changeQuickRedirect, false, 38148,
                new Class[]{Typeface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{typeface}, this, changeQuickRedirect, false,
                    38148, new Class[]{Typeface.class}, Void.TYPE);
            return;
        }
        // Only the typeface changes; the font metrics and ellipsis width from the last size change
        // are kept, and no layout is requested.
        mCommonTxtPaint.setTypeface(typeface);
    }

    public void setCommonTxtGap(int commonTxtGap) {
        // No layout is requested here; the new gap is used at the next measure and layout pass.
        this.commonTxtGap = commonTxtGap;
    }


    /**
     * Pairs a text slot's TxtArea with the visibility flag and the raw string that bindView copies
     * from the model, plus the slot index as id.
     */
    private static class MeasureTxtAreaData {
        TxtArea area;
        boolean showFlg;
        /**
         * Equal to the slot's INDEX_ constant; onDraw compares it with 1 to find the source slot.
         */
        int id;
        /**
         * Unshortened text handed to measureTxtArea; the text actually drawn is area.ellipsisStr.
         */
        String oriStr;

        public MeasureTxtAreaData(TxtArea txtArea, int id) {
            area = txtArea;
            this.id = id;
        }
    }

    /**
     * Measure and layout result for one text run: outer size including padding, the rectangle
     * onLayout assigns, and the possibly shortened string.
     */
    private static class TxtArea {
        int width;
        int height;
        /**
         * Set in onLayout only; onDraw reads its left and top, and for the label the same
         * rectangle gives the background bounds.
         */
        Rect rect = new Rect();
        int paddingLeft;
        int paddingRight;
        int paddingTop;
        int paddingBottom;
        String ellipsisStr;

        //控制要不要显示
        boolean noEnoughSpaceToDisplay;

    }

    /**
     * Data for one info row. Instances come only from obtain, because the constructor is private,
     * and go back through recycle. The display choices arrive as displayFlag bits and become show*
     * booleans in parseDisplayFlag.
     */
    public static class InfoModel {
        /**
         * Every flag is a single distinct bit: source 1, comment count 2, recommend reason 4, time
         * 8, source icon 16, label 32, dislike 64, avatar 128, hide source text 256, digg 512,
         * more action 1024, verified tip 2048, verified content 4096, entity word 8192, read count
         * 16384, location 32768, tiny 65536.
         */
        public static final int FLAG_SHOW_SOURCE = 1;
        public static final int FLAG_SHOW_SOURCE_PGC_HEAD = 1 << 7;
        public static final int FLAG_SHOW_SOURCE_ICON = 1 << 4;
        /**
         * Shifts run left to right: 1 << 6 is 64, and 64 >> 5 is 2.
         */
        public static final int FLAG_SHOW_COMMENT_COUNT = 1 << 6 >> 5;
        public static final int FLAG_SHOW_RECOMMEND_REASON = 1 << 6 >> 4;
        public static final int FLAG_SHOW_LABEL = 1 << 6 >> 1;
        public static final int FLAG_SHOW_TIME = 1 << 6 >> 3;
        public static final int FLAG_SHOW_DIGG_COUNT = 1 << 6 << 3;
        public static final int FLAG_SHOW_MORE_ACTION = 1 << 6 << 4;
        public static final int FLAG_SHOW_DISLIKE = 1 << 6;
        public static final int FLAG_HIDE_SOURCE_TEXT = 1 << 6 << 2;
        public static final int FLAG_SHOW_VERIFIED_TIP = 1 << 6 << 5;
        public static final int FLAG_SHOW_VERIFIED_CONTENT = 1 << 6 << 6;
        public static final int FLAG_SHOW_ENTITY_WORD = 1 << 6 << 7;
        public static final int FLAG_SHOW_READ_COUNT = 1 << 7 << 7;
        public static final int FLAG_SHOW_LOCATION = 1 << 7 << 8;
        public static final int FLAG_SHOW_TINYTT = 1 << 7 << 9;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Static, shared by all rows; obtain takes from the end and recycle appends, so the model
         * recycled last is handed out first.
         */
        private static LinkedList<InfoModel> sPool = new LinkedList<InfoModel>();
        public String labelStr;
        public int labelStyle;
        public int pgcHeadBgStyle;
        public boolean showLabel;
        public boolean showCommentCount;
        public boolean showSourceIcon;
        public boolean showPgcHead;
        public boolean showTime;
        public boolean showRecommendReason;
        public boolean showDislike;
        public boolean showDiggCount;
        public boolean showMoreAction;
        public boolean showVerifiedTip;
        public boolean showVerifiedContent;
        public boolean showEntityWord;
        public boolean showReadCount;
        public boolean showLocation;
        public boolean showTinyTT;
        public String source;
        public boolean showSource;

        public boolean isHideSourceText() {
            return hideSourceText;
        }

        /**
         * Filled by parseDisplayFlag from FLAG_HIDE_SOURCE_TEXT; when true, bindView gives the
         * source slot an empty string while the source name is still used for the fallback avatar.
         */
        public boolean hideSourceText;
        public ImageInfo sourceIcon;
        public String pgcHeadUrl;
        public String commentCount;
        public String time;
        public String recommendReason;
        public String diggCount;
        /**
         * 只包含位表示且正数
         */
        public int displayFlag;
        public String tinyTTurl;
        public String verified_content;
        public String entity_word;
        public String readCount;
        public String location;

        private InfoModel() {
        }

        /**
         * Clears displayFlag, labelStyle and the string and image fields, and leaves the show*
         * booleans as they are, since parseDisplayFlag rewrites them on the next bind. The model
         * is then pooled unless the pool is full or already holds it.
         */
        public void recycle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38150,
                    new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38150,
                        new Class[0], Void.TYPE);
                return;
            }
            displayFlag = 0;
            labelStyle = 0;
            labelStr = null;
            source = null;
            commentCount = null;
            time = null;
            recommendReason = null;
            sourceIcon = null;
            pgcHeadUrl = null;
            diggCount = null;
            tinyTTurl = null;
            // The size is tested before adding, so the pool can reach 21 entries: at 20 the check
            // passes and one more is added.
            if (sPool.size() > 20) {
                return;
            }
            // The identity scan keeps a model that is recycled twice from entering the pool twice,
            // where obtain could otherwise hand the same instance to two rows.
            for (InfoModel infoModel : sPool) {
                if (infoModel == this) {
                    return;
                }
            }
            sPool.add(this);
        }

        /**
         * Reuses the most recently pooled model or creates a new one; a reused model still holds
         * its boolean flags and any fields recycle does not clear, such as pgcHeadBgStyle.
         */
        public static InfoModel obtain() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 38151,
                    new Class[0], InfoModel.class)) {
                return (InfoModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 38151,
                        new Class[0], InfoModel.class);
            }
            if (sPool.size() > 0) {
                return sPool.removeLast();
            } else {
                return new InfoModel();
            }
        }

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 38152,
                    new Class[]{Object.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 38152,
                        new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
            }
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            InfoModel infoModel = (InfoModel) o;

            if (displayFlag != infoModel.displayFlag) {
                return false;
            }
            if (labelStyle != infoModel.labelStyle) {
                return false;
            }
            if (labelStr != null ? !labelStr.equals(infoModel.labelStr) : infoModel.labelStr
                    != null) {
                return false;
            }
            if (source != null ? !source.equals(infoModel.source) : infoModel.source != null) {
                return false;
            }
            if (pgcHeadUrl != null ? !pgcHeadUrl.equals(infoModel.pgcHeadUrl) : infoModel
                    .pgcHeadUrl != null) {
                return false;
            }
            if (commentCount != null ? !commentCount.equals(infoModel.commentCount) : infoModel
                    .commentCount != null) {
                return false;
            }
            if (time != null ? !time.equals(infoModel.time) : infoModel.time != null) {
                return false;
            }
            if (recommendReason != null ? !recommendReason.equals(infoModel.recommendReason)
                    : infoModel
                    .recommendReason != null) {
                return false;
            }
            if (diggCount != null ? !diggCount.equals(infoModel.diggCount) : infoModel.diggCount
                    != null) {
                return false;
            }
            return sourceIcon != null ? sourceIcon.equals(infoModel.sourceIcon) : infoModel
                    .sourceIcon == null;

        }

        /**
         * Each flag is tested with a greater-than-zero check, which works because every flag is a
         * positive bit below bit 31. For example, displayFlag 75 (1 + 2 + 8 + 64) turns on source,
         * comment count, time and dislike and turns off all the others.
         */
        public void parseDisplayFlag() {
            showSource = (displayFlag & FLAG_SHOW_SOURCE) > 0;
            showCommentCount = (displayFlag & FLAG_SHOW_COMMENT_COUNT) > 0;
            showTime = (displayFlag & FLAG_SHOW_TIME) > 0;
            showRecommendReason = (displayFlag & FLAG_SHOW_RECOMMEND_REASON) > 0;
            showSourceIcon = (displayFlag & FLAG_SHOW_SOURCE_ICON) > 0;
            showLabel = (displayFlag & FLAG_SHOW_LABEL) > 0;
            showDislike = (displayFlag & FLAG_SHOW_DISLIKE) > 0;
            showPgcHead = (displayFlag & FLAG_SHOW_SOURCE_PGC_HEAD) > 0;
            hideSourceText = (displayFlag & FLAG_HIDE_SOURCE_TEXT) > 0;
            showDiggCount = (displayFlag & FLAG_SHOW_DIGG_COUNT) > 0;
            showMoreAction = (displayFlag & FLAG_SHOW_MORE_ACTION) > 0;
            showVerifiedTip = (displayFlag & FLAG_SHOW_VERIFIED_TIP) > 0;
            showVerifiedContent = (displayFlag & FLAG_SHOW_VERIFIED_CONTENT) > 0;
            showEntityWord = (displayFlag & FLAG_SHOW_ENTITY_WORD) > 0;
            showReadCount = (displayFlag & FLAG_SHOW_READ_COUNT) > 0;
            showLocation = (displayFlag & FLAG_SHOW_LOCATION) > 0;
            showTinyTT = (displayFlag & FLAG_SHOW_TINYTT) > 0;
        }

        /**
         * Returns the value computed by the last parseDisplayFlag call, or left in place by
         * recycle, not a fresh reading of displayFlag.
         */
        public boolean isShowRecommentReason() {
            return showRecommendReason;
        }

        public boolean isShowCommentCount() {
            return showCommentCount;
        }

        public boolean isShowDiggCount() {
            return showDiggCount;
        }

        public boolean isShowLabel() {
            return showLabel;
        }

        public boolean isShowSourceIcon() {
            return showSourceIcon;
        }

        public boolean isShowPgcHead() {
            return showPgcHead;
        }

        public boolean isShowDislike() {
            return showDislike;
        }

        public boolean isShowMoreAction() {
            return showMoreAction;
        }

        public boolean isShowSource() {
            return showSource;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public boolean isShowVerifiedTip(){
            return showVerifiedTip;
        }

        public boolean isShowVerifiedContent(){
            return showVerifiedContent;
        }

        public boolean isShowEntityWord(){
            return showEntityWord;
        }

        public boolean isShowReadCount(){
            return showReadCount;
        }

        public boolean isShowLocation(){
            return showLocation;
        }
    }

}
