/*
 * Binds a location-based ad cell into the ad layout it inherits from BaseAdViewHolder.
 * onBindCellRef caches the cell's LbsAd and inflates the right-image and LBS info layouts. It then
 * binds image, title, bottom info bar, address and prices, and hides the app-ad description, app
 * info and action-button areas. The overridden hooks for image sizing, source, label and display
 * type all read mLbsAd, and each does nothing or returns a default while it is null. A click opens
 * the ad's detail URL and logs a click event.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.LbsAd;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeR;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * LBS广告
 */
public class LbsAdViewHolder extends BaseAdViewHolder {

	/**
	 * Set from the cell on every bind and read by every override below.
	 */
	public LbsAd mLbsAd;

	public LbsAdViewHolder(Context context, NetworkStatusMonitor networkMonitor,
			FeedListContext listContext, ItemActionHelper itemActionHelper, int feedCategoryType,
			DateTimeFormat dateTimeFormat, int imageWidth, int imageHeight, int headerViewLine,
			int smallPaddingTop, int mDecorationBottomLineId, AtomicBoolean readMore) {
		super(context, networkMonitor, listContext, itemActionHelper, feedCategoryType,
				dateTimeFormat, imageWidth, imageHeight, headerViewLine, smallPaddingTop,
				mDecorationBottomLineId, readMore);
	}

	@Override
	public void onBindCellRef() {
		if (mCellRef == null) {
			return;
		}

		// Assigned before the null check, so a cell without an LBS ad leaves mLbsAd null and the
		// super bind is skipped.
		mLbsAd = mCellRef.lbsAd;
		if (mLbsAd == null) {
			return;
		}

		super.onBindCellRef();

		// The layouts are inflated first because the view setup and binding calls after them work
		// on the views these create.
		inflateRightImageAdLayout();
		inflateLbsAdInfoLayout(mLbsAd.displayType);
		setAdInfoLayoutViews(mLbsAd.displayType);
		showLarge(false);
		bindImage(mLbsAd.imgInfo);
		bindTitle(mLbsAd.title, mLbsAd.displayType);

		infoViewGroup.setVisibility(View.VISIBLE);
		// The info model is filled by bindBottomInfo, which can reach bindSource, before the info
		// bar renders it with the dislike and more-action listeners.
		InfoLayout.InfoModel infoModel = InfoLayout.InfoModel.obtain();
		bindBottomInfo(infoModel);
		infoViewGroup.setDislikeOnClickListener(mPopIconListener);
		infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
		infoViewGroup.bindView(infoModel);

		bindAddressInfoTv();
		bindPriceInfo();

		bindListener();

		// Only the LBS info block stays visible; the app-ad description, app info and action
		// button areas are hidden for this ad type.
		UIUtils.setViewVisibility(lbs_ad_info_layout, View.VISIBLE);
		UIUtils.setViewVisibility(action_ad_desc_tv, View.GONE);
		UIUtils.setViewVisibility(app_ad_info_layout, View.GONE);
		UIUtils.setViewVisibility(ad_action_btn_layout, View.GONE);
	}

	@Override
	public void bindRightImage(ImageInfo imageInfo) {
		if (mLbsAd == null || right_image_ad_image_tag_icon == null) {
			return;
		}

		if (imageInfo == null) {
			return;
		}

		// The image is bound by the base class first, and then the appointment tag on top of it is
		// shown or hidden.
		super.bindRightImage(imageInfo);

		if (StringUtils.isEmpty(mLbsAd.appointmentTag)) { // 预约标签为空时不可见
			UIUtils.setViewVisibility(right_image_ad_image_tag_icon, View.GONE);
		} else {
			UIUtils.setViewVisibility(right_image_ad_image_tag_icon, View.VISIBLE);
			right_image_ad_image_tag_icon.setText(mLbsAd.appointmentTag);
		}
	}

	@Override
	public void setRightImageSize() {
		if (right_image_ad_image_layout == null || mLbsAd == null
				|| mLbsAd.imgInfo == null || !mLbsAd.imgInfo.isValid()) {
			return;
		}

		// Height keeps the image's aspect ratio at the chosen width. For example, a width of 300
		// and a 600×400 image give 300*400/600 = 200. Multiplying before dividing keeps integer
		// precision.
		ViewGroup.LayoutParams layoutParams = right_image_ad_image_layout.getLayoutParams();
		if (ViewUtils.isPad(mContext)) {
			layoutParams.width = DimensionContant.item_image_width;
			layoutParams.height = DimensionContant.item_image_width * mLbsAd.imgInfo.mHeight
					/ mLbsAd.imgInfo.mWidth;
		} else {
			layoutParams.width = mImageWidth;
			layoutParams.height = mImageWidth * mLbsAd.imgInfo.mHeight / mLbsAd.imgInfo.mWidth;
		}
	}

	@Override
	public void setLargeImageSize() {
		if (large_image == null || mLbsAd == null
				|| mLbsAd.imgInfo == null || !mLbsAd.imgInfo.isValid()) {
			return;
		}

		// Large image
		int height = mAppAdLargeWidth * mLbsAd.imgInfo.mHeight / mLbsAd.imgInfo.mWidth;
		setImageSize(large_image, 0, height);
	}

	@Override
	public void refreshRightImageAdLayoutTheme() {
		super.refreshRightImageAdLayoutTheme();

		// The tag is restyled after the base theme refresh, using the current night flag.
		if (right_image_ad_image_tag_icon != null) {
			right_image_ad_image_tag_icon.setTextColor(
					ThemeR.getColor(mContext, R.color.ssxinzi7, mIsNightMode));
			right_image_ad_image_tag_icon.setBackgroundResource(
					ThemeR.getId(R.drawable.appointment_ad_textpage, mIsNightMode));
		}
	}

	private void bindAddressInfoTv() {
		String addressInfo = getPlaceInfoString();
		// Without a place string, the address view is cleared.
		if (StringUtils.isEmpty(addressInfo)) {
			if (lbs_ad_address_info_tv != null) {
				lbs_ad_address_info_tv.setText("");
			}
			return;
		}
		if (lbs_ad_address_info_tv != null) {
			lbs_ad_address_info_tv.setText(addressInfo);
		}
	}

	private void bindPriceInfo() {
		if (mLbsAd == null) {
			return;
		}
		if (lbs_ad_info_layout != null) {
			lbs_ad_info_layout.setVisibility(View.VISIBLE);
		}
		if (lbs_ad_current_price_tv != null) {
			// The price strings are set exactly as the ad gives them; only the original price gets
			// the strike-through paint flag.
			lbs_ad_current_price_tv.setText(mLbsAd.currentPrice);
		}
		if (lbs_ad_origin_price_tv != null) {
			lbs_ad_origin_price_tv.setText(mLbsAd.originPrice);
			lbs_ad_origin_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		}
		if (lbs_ad_sold_number_tv != null) {
			// An empty sold count clears the view's previous text.
			if (!StringUtils.isEmpty(mLbsAd.soldNumber)) {
				lbs_ad_sold_number_tv.setText(mLbsAd.soldNumber);
			} else {
				lbs_ad_sold_number_tv.setText("");
			}
		}
	}

	@Override
	public void bindSource(InfoLayout.InfoModel infoModel) {
		if (mLbsAd == null) {
			return;
		}
		String adSource;
		// An empty source falls back to the ad's app name. The source flag is set only when one of
		// the two is non-empty.
		if (StringUtils.isEmpty(mLbsAd.mSource)) {
			adSource = mLbsAd.mAppName;
		} else {
			adSource = mLbsAd.mSource;
		}

		if (!StringUtils.isEmpty(adSource)) {
			// flag 1: show source
			infoModel.displayFlag |= 1;
			infoModel.source = adSource;
		}
	}

	/**
	 * Returns null when there is no ad or the ad is not valid. Otherwise it gives "address /
	 * shopName distance", for example "Main St / Cafe 300m".
	 */
	public String getPlaceInfoString() {
		return mLbsAd == null ? null : mLbsAd.isValid() ?
				mLbsAd.address + " / " + mLbsAd.shopName + " " + mLbsAd.distance : null;
	}

	@Override
	public String getLabelContent() {
		return mLbsAd == null ? null : mLbsAd.mLabel;
	}

	@Override
	public int getDisplayType() {
		// 0 is returned when no ad is bound.
		return mLbsAd != null ? mLbsAd.displayType : 0;
	}

	@Override
	public void onItemClick(View view) {
		// The click does nothing without a context, an ad or a detail URL.
		if (mContext == null || mLbsAd == null || StringUtils.isEmpty(mLbsAd.detailUrl)) {
			return;
		}

		AppUtil.startAdsAppActivity(mContext, mLbsAd.detailUrl);

		// The click is logged only after the activity is launched; log_extra is added only when
		// non-empty. Any exception from building the JSON or logging is swallowed, so the click
		// still completes.
		try {
			JSONObject extra = new JSONObject();
			if (!StringUtils.isEmpty(mLbsAd.mLogExtra)) {
				extra.put("log_extra", mLbsAd.mLogExtra);
			}
			MobClickCombiner.onEvent(mContext, "embeded_ad",
					"click", mLbsAd.mId, 1L, extra);
		} catch (Exception e) {
		}
	}

	@Override
	public int getPopIconType() {
		return 30;
	}
}
