/*
 * Binds one question-and-answer feed cell into a list item's views and opens the cell's schema
 * when the item is tapped. Views come from initView, or are shared from another holder through
 * reuseHolder. bindCellRef then marks the holder as in use, shows or hides the bottom padding,
 * reapplies night-mode colors and runs bindItemView. bindItemView fills the title, answer count,
 * optional answer block, font sizes, pictures and click listener. Pictures are first attached as
 * view tags and then loaded at once, or left pending while the shared fling flag is set.
 * onMovedToRecycle is expected between binds; it clears the in-use flag, the click listener and
 * the picture drawables.
 */
package com.ss.android.wenda.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.entity.wenda.WendaEntity;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;
import com.ss.android.ugc.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the pending-image and recyclable holder interfaces, so a caller can defer picture
 * loading through isImagePending and tryLoadImage and can release resources through
 * onMovedToRecycle.
 */
public class UgcWendaViewHolder extends ImpressionItemHolder implements
        PendingLoadImageHolder, RecyclableHolder {
    /**
     * Patch redirect checked at the top of most methods: when PatchProxy reports support for that
     * method's id, the arguments are handed to accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public CellRef mCellRef;
    public boolean mIsNightMode = false;
    protected Context mContext;
    protected AppData mAppData;
    /**
     * True from bindCellRef until onMovedToRecycle; a second bind while it is still set logs an
     * error and recycles first.
     */
    protected boolean mStatusDirty;
    private View mItemView;
    private View mTopPaddingView;
    private View mBottomPaddingView;
    private TextView mTitleView;
    private TextView mAnswerCountView;
    private TextView mAnswerContentView;
    private TextView mAnswerNameView;
    private TextView mZanCountView;
    /**
     * Same AtomicBoolean instance the constructor's caller holds, so the caller's updates are seen
     * here; bindImage reads it once per bind.
     */
    private AtomicBoolean mFlingFlag;
    private AsyncImageView mSmallImageView;
    private AsyncImageView mMiddleImageView;
    private AsyncImageView mLagerImageView;
    private View mAnswerView;
    private View mTopLine;
    private View mBottomLine;
    /**
     * Created on the first bind that has extra data and kept afterwards; later binds only swap its
     * schema.
     */
    private WendaItemClickListener mItemClickListener;
    /**
     * Set when pictures were tagged during a fling but not yet loaded, and cleared after loading
     * or on recycle.
     */
    private boolean mImagePending = false;
    /**
     * Size used for the middle picture; a non-positive width or height, or a tablet, falls back to
     * the shared item image dimensions.
     */
    protected final int mImageWidth;
    protected final int mImageHeight;

    /**
     * Stores the context and sizes and takes the AppData singleton; no views are looked up here,
     * so initView or reuseHolder must run before any bind.
     */
    public UgcWendaViewHolder(Context context, AtomicBoolean flingFlag, int imageWidth, int imageHeight) {
        mContext = context;
        mFlingFlag = flingFlag;
        mAppData = AppData.inst();
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    /**
     * A null itemView returns early and leaves every view field null; later binding dereferences
     * these fields without checks.
     */
    public void initView(View itemView) {
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, 58238, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, 58238, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (itemView == null) {
            return;
        }
        mItemView = itemView.findViewById(R.id.wd_item_view);
        mTopPaddingView = itemView.findViewById(R.id.top_padding);
        mBottomPaddingView = itemView.findViewById(R.id.bottom_padding);
        mTitleView = (TextView) itemView.findViewById(R.id.wd_title);
        mAnswerCountView = (TextView) itemView.findViewById(R.id.wd_answer_count);
        mAnswerContentView = (TextView) itemView.findViewById(R.id.wd_answer_content);
        mAnswerNameView = (TextView) itemView.findViewById(R.id.wd_answer_name);
        mZanCountView = (TextView) itemView.findViewById(R.id.wd_answer_zan_count);
        mSmallImageView = (AsyncImageView) itemView.findViewById(R.id.wd_feed_small_image);
        mMiddleImageView = (AsyncImageView) itemView.findViewById(R.id.wd_feed_middle_image);
        mLagerImageView = (AsyncImageView) itemView.findViewById(R.id.wd_feed_large_image);
        mAnswerView = itemView.findViewById(R.id.wd_answer_item);
        mTopLine = itemView.findViewById(R.id.top_line);
        mBottomLine = itemView.findViewById(R.id.bottom_line);
    }

    /**
     * Copies the night-mode flag along with the views, so checkAndTryRefreshTheme compares against
     * the colors those shared views already carry and skips recoloring when nothing changed.
     */
    public void reuseHolder(UgcWendaViewHolder ugcWendaViewHolder) {
        if (PatchProxy.isSupport(new Object[]{ugcWendaViewHolder}, this, changeQuickRedirect, false, 58239, new Class[]{UgcWendaViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ugcWendaViewHolder}, this, changeQuickRedirect, false, 58239, new Class[]{UgcWendaViewHolder.class}, Void.TYPE);
            return;
        }
        this.mIsNightMode = ugcWendaViewHolder.mIsNightMode;
        findViews(ugcWendaViewHolder);
    }

    /**
     * Copies references only: afterwards both holders point at the same view objects, so binding
     * either one changes what the other shows.
     */
    public void findViews(UgcWendaViewHolder ugcWendaViewHolder) {
        mItemView = ugcWendaViewHolder.mItemView;
        mTopPaddingView = ugcWendaViewHolder.mTopPaddingView;
        mBottomPaddingView = ugcWendaViewHolder.mBottomPaddingView;
        mTitleView = ugcWendaViewHolder.mTitleView;
        mAnswerCountView = ugcWendaViewHolder.mAnswerCountView;
        mAnswerContentView = ugcWendaViewHolder.mAnswerContentView;
        mAnswerNameView = ugcWendaViewHolder.mAnswerNameView;
        mZanCountView = ugcWendaViewHolder.mZanCountView;
        mSmallImageView = ugcWendaViewHolder.mSmallImageView;
        mMiddleImageView = ugcWendaViewHolder.mMiddleImageView;
        mLagerImageView = ugcWendaViewHolder.mLagerImageView;
        mAnswerView = ugcWendaViewHolder.mAnswerView;
        mTopLine = ugcWendaViewHolder.mTopLine;
        mBottomLine = ugcWendaViewHolder.mBottomLine;
    }

    /**
     * A null cellRef returns with no change, leaving whatever was bound before still on screen.
     */
    public void bindCellRef(CellRef cellRef, int position, int listSize) {
        if (PatchProxy.isSupport(new Object[]{cellRef, new Integer(position), new Integer(listSize)}, this, changeQuickRedirect, false, 58240, new Class[]{CellRef.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, new Integer(position), new Integer(listSize)}, this, changeQuickRedirect, false, 58240, new Class[]{CellRef.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (cellRef == null) {
            return;
        }
        // Reaching here dirty means the holder was bound again without being recycled; it is
        // recycled on the spot so old images and the listener do not leak into the new bind.
        if (mStatusDirty) {
            Logger.alertErrorInfo("status dirty ! This should not occur !");
            onMovedToRecycle();
        }
        mStatusDirty = true;
        mCellRef = cellRef;
        // The bottom padding is hidden for the last row or when the cell asks for it; with
        // listSize 10, position 9 hides it and position 8 shows it unless hideBottomDivider is
        // set.
        boolean hideBottom = cellRef.hideBottomDivider || position == listSize - 1;
        UIUtils.setViewVisibility(mBottomPaddingView, hideBottom ? View.GONE : View.VISIBLE);
        // Theme runs before bindItemView, because bindItemView overwrites mIsNightMode with the
        // current setting and the comparison here would then never see a change.
        checkAndTryRefreshTheme();
        bindItemView();
    }


    /**
     * Recolors only when the app's night-mode setting differs from the mode last applied; if they
     * match it returns without touching any view.
     */
    public void checkAndTryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58241, new Class[0], Void.TYPE);
            return;
        }
        if (mIsNightMode == mAppData.isNightModeToggled()) {
            return;
        }

        mIsNightMode = mAppData.isNightModeToggled();

        ThemeCompat.setCommonClickableBackground(mItemView, mIsNightMode);
        mTopPaddingView.setBackgroundColor(ThemeR.getColor(mContext,R.color.ssxinmian3, mIsNightMode));
        mBottomPaddingView.setBackgroundColor(ThemeR.getColor(mContext,R.color.ssxinmian3, mIsNightMode));
        mTitleView.setTextColor(ThemeR.getColor(mContext,R.color.item_text, mIsNightMode));
        mAnswerCountView.setTextColor(ThemeR.getColor(mContext,R.color.ssxinzi5, mIsNightMode));
        mAnswerContentView.setTextColor(ThemeR.getColor(mContext,R.color.ssxinzi3, mIsNightMode));
        mAnswerNameView.setTextColor(ThemeR.getColor(mContext,R.color.ssxinzi3, mIsNightMode));
        mZanCountView.setTextColor(ThemeR.getColor(mContext,R.color.ssxinzi3, mIsNightMode));

        mTopLine.setBackgroundColor(ThemeR.getColor(mContext,R.color.divider, mIsNightMode));
        mBottomLine.setBackgroundColor(ThemeR.getColor(mContext,R.color.divider, mIsNightMode));

        // Only picture views that are NightModeAsyncImageView instances are told about the mode
        // change; plain async image views keep their look.
        if (mSmallImageView instanceof NightModeAsyncImageView) {
            ((NightModeAsyncImageView) mSmallImageView).onNightModeChanged(mIsNightMode);
        }
        if (mMiddleImageView instanceof NightModeAsyncImageView) {
            ((NightModeAsyncImageView) mMiddleImageView).onNightModeChanged(mIsNightMode);
        }
        if (mLagerImageView instanceof NightModeAsyncImageView) {
            ((NightModeAsyncImageView) mLagerImageView).onNightModeChanged(mIsNightMode);
        }
    }

    /**
     * Returns without touching views when there is no cell or no wenda data, so the previous
     * content stays in place.
     */
    public void bindItemView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58242, new Class[0], Void.TYPE);
            return;
        }
        mIsNightMode = mAppData.isNightModeToggled();

        if (mCellRef == null || mCellRef.wenda == null || mCellRef == null) {
            return;
        }
        WendaEntity.Question question = mCellRef.wenda.question;
        if (question != null) {
            mTitleView.setText(question.title);
            // The count shown adds both answer kinds; nice_ans_count 3 and normal_ans_count 5 give
            // 8. With no question, title and count keep their earlier text.
            int count = question.nice_ans_count + question.normal_ans_count;
            mAnswerCountView.setText(mContext.getString(R.string.wd_answer_count, count));
        }
        WendaEntity.Answer answer = mCellRef.wenda.answer;
        WendaEntity.WendaExtra extra = mCellRef.wenda.extra;
        // The answer block is shown only when an answer exists, extra exists and extra.show_answer
        // is true; any missing piece hides the whole block.
        if (answer != null && extra != null && extra.show_answer) {
            mAnswerContentView.setText(answer.abstra);
            mAnswerNameView.setText(answer.uname);
            mZanCountView.setText(mContext.getString(R.string.wd_digg_count, answer.digg_count));
            UIUtils.setViewVisibility(mAnswerView, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(mAnswerView, View.GONE);
        }
        // Font sizing comes after the answer block's visibility is set, because setTextFont
        // resizes only views that are currently visible.
        setTextFont();
        bindImage(extra);
        // Checked after bindImage so the visibility reflects this cell's pictures: with a middle
        // picture the title may use 3 lines, otherwise 2.
        if (UIUtils.isViewVisible(mMiddleImageView)) {
            UIUtils.setTextViewMaxLines(mTitleView, 3);
        } else {
            UIUtils.setTextViewMaxLines(mTitleView, 2);
        }
        if (extra != null) {
            if (extra.show_answer) {
                // Likewise, the answer text may use 3 lines beside a small picture and only 2
                // without one.
                if (UIUtils.isViewVisible(mSmallImageView)) {
                    UIUtils.setTextViewMaxLines(mAnswerContentView, 3);
                } else {
                    UIUtils.setTextViewMaxLines(mAnswerContentView, 2);
                }
            }
            String schema = extra.schema;
            // With no schema in extra, one is built from the question id on the wenda_list route;
            // if question is also null, the empty schema is kept and a tap does nothing.
            if (TextUtils.isEmpty(schema) && question != null) {
                UrlBuilder urlBuilder = new UrlBuilder("sslocal://wenda_list");
                urlBuilder.addParam("qid", question.qid);
                schema = urlBuilder.build();
            }
            if (mItemClickListener == null) {
                mItemClickListener = new WendaItemClickListener(mContext, schema);
            } else {
                mItemClickListener.setSchema(schema);
            }
        } else if (mItemClickListener != null) {
            mItemClickListener.setSchema(null);
        }
        mItemView.setOnClickListener(mItemClickListener);
    }

    /**
     * Chooses which of the three pictures show and tags each shown view with its first Image;
     * actual loading happens in tryLoadImage.
     */
    private void bindImage(WendaEntity.WendaExtra extra) {
        if (PatchProxy.isSupport(new Object[]{extra}, this, changeQuickRedirect, false, 58243, new Class[]{WendaEntity.WendaExtra.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extra}, this, changeQuickRedirect, false, 58243, new Class[]{WendaEntity.WendaExtra.class}, Void.TYPE);
            return;
        }
        // With no image data all three pictures are hidden and this returns early.
        if (extra == null || extra.wenda_image == null) {
            UIUtils.setViewVisibility(mSmallImageView, View.GONE);
            UIUtils.setViewVisibility(mMiddleImageView, View.GONE);
            UIUtils.setViewVisibility(mLagerImageView, View.GONE);
            return;
        }
        // Read once before the views change, so the load-now-or-defer decision below matches the
        // fling state at the start of this bind.
        final boolean flinging = mFlingFlag.get();
        WendaEntity.WendaImage wendaImage = extra.wenda_image;
        // Cases: large list present shows the large picture plus a small one if any; otherwise a
        // small list shows only the small picture; otherwise a medium list shows only the middle
        // picture; with none, all are hidden.
        if (wendaImage.large_image_list == null || wendaImage.large_image_list.isEmpty()) {
            UIUtils.setViewVisibility(mLagerImageView, View.GONE);
            if (wendaImage.small_image_list == null || wendaImage.small_image_list.isEmpty()) {
                UIUtils.setViewVisibility(mSmallImageView, View.GONE);
                if (wendaImage.medium_image_list != null && !wendaImage.medium_image_list.isEmpty()) {
                    UIUtils.setViewVisibility(mMiddleImageView, View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = mMiddleImageView.getLayoutParams();
                    // Example: mImageWidth 0, or any tablet, uses DimensionContant sizes;
                    // mImageWidth 200 and mImageHeight 150 on a phone use 200 by 150.
                    if (mImageWidth <= 0 || mImageHeight <= 0 || ViewUtils.isPad(mContext)) {
                        layoutParams.width = DimensionContant.item_image_width;
                        layoutParams.height = DimensionContant.item_image_height;
                    } else {
                        layoutParams.width = mImageWidth;
                        layoutParams.height = mImageHeight;
                    }
                    mMiddleImageView.setLayoutParams(layoutParams);
                    bindItemImage(mMiddleImageView, wendaImage.medium_image_list.get(0));
                } else {
                    UIUtils.setViewVisibility(mMiddleImageView, View.GONE);
                }
            } else {
                UIUtils.setViewVisibility(mSmallImageView, View.VISIBLE);
                UIUtils.setViewVisibility(mMiddleImageView, View.GONE);
                bindItemImage(mSmallImageView, wendaImage.small_image_list.get(0));
            }
        } else {
            UIUtils.setViewVisibility(mLagerImageView, View.VISIBLE);
            UIUtils.setViewVisibility(mMiddleImageView, View.GONE);
            bindItemImage(mLagerImageView, wendaImage.large_image_list.get(0));
            if (wendaImage.small_image_list == null || wendaImage.small_image_list.isEmpty()) {
                UIUtils.setViewVisibility(mSmallImageView, View.GONE);
            } else {
                UIUtils.setViewVisibility(mSmallImageView, View.VISIBLE);
                bindItemImage(mSmallImageView, wendaImage.small_image_list.get(0));
            }
        }
        // When not flinging the tagged pictures load immediately; during a fling only the pending
        // flag is set, so a later tryLoadImage can load them once scrolling stops.
        if (!flinging) {
            tryLoadImage();
            mImagePending = false;
        } else {
            mImagePending = true;
        }
    }

    /**
     * Applies the user's font size preference to the title and to the visible text views; the
     * title goes through FeedCellStyleConfig while the others set sizes directly.
     */
    public void setTextFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58244, new Class[0], Void.TYPE);
            return;
        }
        if (mAppData == null) {
            return;
        }
        int sizePref = mAppData.getFontSizePref();
        // The preference indexes the size arrays, so values outside 0 to 3 fall back to 0; a
        // stored 5 is treated as 0.
        if (sizePref < 0 || sizePref > 3) {
            sizePref = 0;
        }
        FeedCellStyleConfig.updateFontSize(mTitleView, Constants.TITLE_FONT_SIZE[sizePref]);
        if (UIUtils.isViewVisible(mAnswerCountView)) {
            mAnswerCountView.setTextSize(Constants.UGC_FEED_COMMENT_FONT_SIZE[sizePref]);
        }
        if (UIUtils.isViewVisible(mAnswerView)) {
            if (UIUtils.isViewVisible(mAnswerContentView)) {
                mAnswerContentView.setTextSize(Constants.UGC_FEED_COMMENT_FONT_SIZE[sizePref]);
            }
            if (UIUtils.isViewVisible(mAnswerNameView)) {
                mAnswerNameView.setTextSize(Constants.UGC_FEED_COMMENT_FONT_SIZE[sizePref]);
            }
            if (UIUtils.isViewVisible(mZanCountView)) {
                mZanCountView.setTextSize(Constants.UGC_FEED_COMMENT_FONT_SIZE[sizePref]);
            }
        }
    }

    @Override
    public boolean isImagePending() {
        return mImagePending;
    }

    @Override
    public void setImagePending(boolean pending) {
        mImagePending = pending;
    }

    /**
     * Loads every picture view that is visible and still tagged; views hidden in bindImage are
     * skipped.
     */
    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58245, new Class[0], Void.TYPE);
            return;
        }
        loadImage(mSmallImageView);
        loadImage(mMiddleImageView);
        loadImage(mLagerImageView);
    }

    /**
     * Does nothing when getImageInfo finds no Image, which covers null, hidden and already-loaded
     * views.
     */
    private void loadImage(AsyncImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, 58246, new Class[]{AsyncImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, 58246, new Class[]{AsyncImageView.class}, Void.TYPE);
            return;
        }
        Image imageInfo = getImageInfo(imageView);
        if (imageInfo != null) {
            imageView.setImage(imageInfo);
            // The tag is cleared after loading so a repeated tryLoadImage does not start the same
            // load again.
            imageView.setTag(R.id.tag_image_info, null);
        }
    }


    /**
     * Clears the in-use and pending flags, detaches the click listener and drops picture contents,
     * so the next bindCellRef starts from a released state.
     */
    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58247, new Class[0], Void.TYPE);
            return;
        }
        mStatusDirty = false;
        mImagePending = false;
        if(mItemView != null) {
            mItemView.setOnClickListener(null);
        }
        recycleImage(mSmallImageView);
        recycleImage(mMiddleImageView);
        recycleImage(mLagerImageView);
    }

    /**
     * Shows the default placeholder until tryLoadImage replaces it, then records the Image to
     * load.
     */
    private void bindItemImage(ImageView imageView, Image imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageView, imageInfo}, this, changeQuickRedirect, false, 58248, new Class[]{ImageView.class, Image.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imageInfo}, this, changeQuickRedirect, false, 58248, new Class[]{ImageView.class, Image.class}, Void.TYPE);
            return;
        }

        ViewUtils.setImageDefaultPlaceHolder(imageView);
        bindImageTag(imageView, imageInfo);
    }

    /**
     * A null Image clears the view's plain tag; otherwise the view is enabled and the Image is
     * stored under the tag_image_info key that getImageInfo reads.
     */
    private void bindImageTag(ImageView imageView, Image imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageView, imageInfo}, this, changeQuickRedirect, false, 58249, new Class[]{ImageView.class, Image.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imageInfo}, this, changeQuickRedirect, false, 58249, new Class[]{ImageView.class, Image.class}, Void.TYPE);
            return;
        }
        if (imageInfo == null) {
            imageView.setTag(null);
        } else if (imageView != null) {
            imageView.setEnabled(true);
            imageView.setTag(R.id.tag_image_info, imageInfo);
        }
    }

    /**
     * Returns the tagged Image only for a non-null, visible view whose tag holds an Image; any
     * other case gives null.
     */
    private Image getImageInfo(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, 58250, new Class[]{ImageView.class}, Image.class)) {
            return (Image) PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, 58250, new Class[]{ImageView.class}, Image.class);
        }
        Image imageInfo = null;
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            Object objImageInfo = imageView.getTag(R.id.tag_image_info);
            if (objImageInfo != null && objImageInfo instanceof Image) {
                imageInfo = (Image) objImageInfo;
            }
        }
        return imageInfo;
    }

    /**
     * Clears the view's image info through ViewUtils and removes its drawable; a null view is
     * ignored.
     */
    private void recycleImage(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, 58251, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, 58251, new Class[]{ImageView.class}, Void.TYPE);
            return;
        }
        if (imageView != null) {
            ViewUtils.setImageInfo(imageView, null);
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Click handler that keeps a context and a replaceable schema string, so one instance can
     * serve many binds.
     */
    public static class WendaItemClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context context;
        String schema;


        public WendaItemClickListener(Context context, String schema) {
            this.context = context;
            this.schema = schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58252, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58252, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // An empty or null schema makes the tap a no-op; otherwise the schema is handed to
            // AdsAppActivity to open.
            if (!TextUtils.isEmpty(schema)) {
                AdsAppActivity.startAdsAppActivity(context, schema, null);
            }
        }
    }
}
