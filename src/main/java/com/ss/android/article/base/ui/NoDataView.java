/*
 * Builds a reusable empty-state panel: it inflates a layout with an image, a large tip, a small
 * tip and an action button, then fills them from option objects made by NoDataViewFactory.
 * initView applies the button, image and text options in that order, and each setter can also be
 * called alone later to change one part. The chosen image type is mapped to a drawable, and the
 * theme methods restyle the action button for day or night mode.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

/**
 * NoData通用视图
 */

public class NoDataView extends LinearLayout {
    /**
     * Holds the value returned by inflate with this view as root, which is this view itself, so
     * the lookups below search the inflated children.
     */
    private View mRootView;
    private ImageView mImage;
    private TextView mTipBig;
    private TextView mTipSmall;
    private TextView mBtnAction;

    /**
     * The last image type applied and the drawable picked for it; only setImgOption writes them.
     */
    private NoDataViewFactory.ImgType mImageType;
    private int mImageResId;

    public NoDataView(Context context) {
        super(context);
        init(context);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this, so the four child fields are set before any setter runs; most
     * setters use them without null checks.
     */
    private void init(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.no_data_view, this);
        mImage = (ImageView) mRootView.findViewById(R.id.iv_no_data_img);
        mTipBig = (TextView) mRootView.findViewById(R.id.tv_no_data_tip_big);
        mTipSmall = (TextView) mRootView.findViewById(R.id.tv_no_data_tip_small);
        mBtnAction = (TextView) mRootView.findViewById(R.id.btn_no_data_action);
    }

    public void initView(NoDataViewFactory.ButtonOption btnOption, NoDataViewFactory.ImgOption imgOption, NoDataViewFactory.TextOption textOption) {
        setButtonOption(btnOption);
        setImgOption(imgOption);
        setTextOption(textOption);
    }

    /**
     * Picks the day or night variant of the button's text colour and background through ThemeR,
     * using the current night-mode flag. Call it after the theme toggles so the button matches.
     */
    public void onDayNightModeChanged() {
        if (mBtnAction != null) {
            mBtnAction.setTextColor(getResources().getColorStateList(ThemeR.getId(R.color.tv_no_data_action, ThemeConfig.isNightModeToggled())));
            UIUtils.setViewBackgroundWithPadding(mBtnAction, ThemeR.getId(R.drawable.btn_no_data_action, ThemeConfig.isNightModeToggled()));
        }
    }

    /**
     * Applies a colour and background chosen by the caller to the action button; any exception
     * thrown while doing so is caught and ignored.
     */
    public void setBtnActionColor(ColorStateList textColor, int resId) {
        try {
            mBtnAction.setTextColor(textColor);
            UIUtils.setViewBackgroundWithPadding(mBtnAction, resId);
        } catch (Exception e) {

        }
    }

    /**
     * A null option leaves both tips unchanged. Each tip is shown only when its string is
     * non-empty and is hidden with GONE otherwise, so a TextOption built from a title alone hides
     * the small tip.
     */
    public void setTextOption(NoDataViewFactory.TextOption textBuilder) {
        if (textBuilder == null) {
            return;
        }
        if (!TextUtils.isEmpty(textBuilder.mTitle)) {
            mTipBig.setText(textBuilder.mTitle);
            mTipBig.setVisibility(View.VISIBLE);
        } else {
            mTipBig.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(textBuilder.mSubTitle)) {
            mTipSmall.setText(textBuilder.mSubTitle);
            mTipSmall.setVisibility(View.VISIBLE);
        } else {
            mTipSmall.setVisibility(View.GONE);
        }
    }

    public void setImgOption(NoDataViewFactory.ImgOption imgBuilder) {
        if (imgBuilder == null) {
            return;
        }

        // The switch covers every ImgType value, so mImageResId always becomes the drawable for
        // the given type.
        mImageType = imgBuilder.mImgType;
        switch (imgBuilder.mImgType) {
            case NOT_NETWORK:
                mImageResId = R.drawable.ic_not_network_loading;
                break;
            case DELETE_ARTICLE:
                mImageResId = R.drawable.ic_not_delete;
                break;
            case NOT_FAVORITE:
                mImageResId = R.drawable.ic_not_favorite_loading;
                break;
            case NOT_FOUND:
                mImageResId = R.drawable.ic_not_found_loading;
                break;
        }
        mImage.setImageResource(mImageResId);
        // The cast needs the image to sit directly in a LinearLayout in the inflated layout. A
        // margin of -1 keeps the layout's margins; zero or more replaces all four, e.g.
        // build(NOT_FOUND, 40) gives a top of 40 and a left, right and bottom of 0.
        LinearLayout.LayoutParams lp = (LayoutParams) mImage.getLayoutParams();
        if (imgBuilder.mMarginTop >= 0) {
            lp.setMargins(0, imgBuilder.mMarginTop, 0, 0);
        }

        // The size is replaced only when both values are positive; a height given without a width
        // leaves the layout's size.
        if (imgBuilder.mHeight > 0 && imgBuilder.mWidth > 0){
            lp.height = imgBuilder.mHeight;
            lp.width = imgBuilder.mWidth;
        }
        mImage.setLayoutParams(lp);
    }

    /**
     * A null option hides the button, while an option whose builder is null leaves the button as
     * it was. Otherwise the text and listener are set and the button is shown; a builder made
     * without a listener clears any earlier listener.
     */
    public void setButtonOption(NoDataViewFactory.ButtonOption buttonOption) {
        if (buttonOption == null) {
            mBtnAction.setVisibility(View.GONE);
            return;
        }

        NoDataViewFactory.ButtonBuilder binder = buttonOption.mButton;
        if (binder != null) {
            mBtnAction.setOnClickListener(binder.mListener);
            mBtnAction.setText(binder.mText);
            mBtnAction.setVisibility(View.VISIBLE);
            // Only the top margin changes, and only when it is zero or more; the default -1 keeps
            // the layout's value.
            if (buttonOption.mBtnTopMargin >= 0) {
                LinearLayout.LayoutParams lp = (LayoutParams) mBtnAction.getLayoutParams();
                lp.topMargin = buttonOption.mBtnTopMargin;
                mBtnAction.setLayoutParams(lp);
            }
        }
    }

    /**
     * Clears the image view's background by setting resource id 0; the image drawable set by
     * setImgOption stays in place.
     */
    public void onActivityStop() {
        mImage.setBackgroundResource(0);
    }
}
