/*
 * Binds an action ad cell of the feed list. onBindCellRef takes the ActionAd from the cell and
 * inflates one of four layouts by its display type. It then fills the image, info row, title,
 * description and action button, and shows the action widgets while hiding lbs_ad_info_layout and
 * app_ad_info_layout. Display types 3 and 4 count as the creative style (isNewAppAd), which
 * changes the info layout, margins, icons, button text colour and size, and the right image size.
 * The ad is held in mActionAd and read by most other methods, so onBindCellRef must run before the
 * size, theme and click methods give ad-specific results.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.activity.InfoLayout.InfoModel;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.feed.R;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.theme.ThemeR;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ActionAdViewHolder extends BaseAdViewHolder {

	/**
	 * Hook read by PatchProxy: each method first calls PatchProxy.isSupport with its own id, and
	 * when that returns true it hands the call to accessDispatch and returns without running its
	 * own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Set from the cell in onBindCellRef and may be null; the size, theme, source and click
	 * methods all check it before use.
	 */
	public ActionAd mActionAd;

	public ActionAdViewHolder(Context context, NetworkStatusMonitor monitor, FeedListContext listCtx,
							  ItemActionHelper actionHelper, int itemViewType, DateTimeFormat dtFormat,
							  int itemHorizontalPadding, int itemVerticalSpace, int infoLayoutHeight,
							  int imageGap, int listType, AtomicBoolean isListIdle) {
		// All arguments go straight to BaseAdViewHolder; this class adds no constructor state
		// beyond the mActionListener field.
		super(context, monitor, listCtx, actionHelper, itemViewType, dtFormat,
				itemHorizontalPadding, itemVerticalSpace, infoLayoutHeight, imageGap, listType, isListIdle);
	}

	@Override
	public void onBindCellRef() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38240, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38240, new Class[0], Void.TYPE);
			return;
		}
		super.onBindCellRef();
		// With no cell, the method returns before mActionAd is reassigned, so the ad from the
		// previous bind stays in place.
		if (mCellRef == null) {
			return;
		}
		mActionAd = mCellRef.actionAd;

		// A cell without an action ad keeps only what the base bind set up.
		if (mActionAd == null) {
			return;
		}

		// Going by the inflate calls: 1 is right image, 2 large image, 3 creativity multi image
		// and 4 creativity right image. Any other value inflates nothing here, yet every step
		// below still runs.
		switch (mActionAd.mDisplayType) {
			case 1:
				inflateRightImageAdLayout();
				break;
			case 2:
				inflateLargeImageAdLayout();
				break;
			case 3: {
				inflateCreativityMultiImageLayout();
				break;
			}
			case 4: {
				inflateCreativityRightImageAdLayout();
				break;
			}
		}
		showLarge();
		bindImage(mActionAd.mImgInfo);
		inflateActionAdInfoLayout(mActionAd.mDisplayType);
		inflateAdActionBtn(mActionAd.mDisplayType);
		setAdInfoLayoutViews(mActionAd.mDisplayType);
		bindInfoViewGroup();
		bindTitle(mActionAd.mTitle, mActionAd.mDisplayType);
		bindListener();
		bindAdDescription();
		bindActionBtn();
		setAdInfoLayoutParams(action_ad_desc_tv, mActionAd.mDisplayType);
		// These two layouts are hidden on each bind whatever the display type, so only the
		// description and the action button show in the ad info area.
		UIUtils.setViewVisibility(lbs_ad_info_layout, View.GONE);
		UIUtils.setViewVisibility(app_ad_info_layout, View.GONE);
		UIUtils.setViewVisibility(action_ad_desc_tv, View.VISIBLE);
		UIUtils.setViewVisibility(ad_action_btn_layout, View.VISIBLE);
		// Must stay after bindActionBtn, which forces action_ad_icon visible; for creative types
		// this call hides it again.
		setActionAdStyle();
	}


	/**
	 * Picks the info row for the display type, gives it display-type margins, fills it through
	 * bindBottomInfo and wires the dislike click to mPopIconListener.
	 */
	private void bindInfoViewGroup() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38241, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38241, new Class[0], Void.TYPE);
			return;
		}
		InfoLayout targetInfoLayout;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// getDisplayType yields 0 when there is no ad, which lands in the default case:
		// infoViewGroup is used with the layout params it already has.
		switch(getDisplayType()) {
			case 1:
			case 2:
				targetInfoLayout = this.infoViewGroup;
				// Under the cell spacing change setting the bottom margin is 6 dp with the max
				// spacing variant and 7 dp otherwise, the same values onMovedToRecycle restores.
				if(mAppData.getAppSettings().isFeedCellSpacingChange()) {
					if(mAppData.getAppSettings().isMaxCellSpacingChange()){
						lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin), mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_title_gap_small), mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), (int)UIUtils.dip2Px(mContext,6));
					}else{
						lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin), mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_title_gap_small), mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), (int)UIUtils.dip2Px(mContext,7));
					}
				} else {
					lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin), mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_title_gap_small), mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
				}
				targetInfoLayout.setLayoutParams(lp);
				break;
			// The multi-image layout gets no bottom margin.
			case 3: {
				targetInfoLayout = this.infoViewGroup;
				lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin), mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_title_gap_small), mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), 0);
				targetInfoLayout.setLayoutParams(lp);
				break;
			}
			case 4:
				// The creative right-image layout uses its own info group. With the gravity change
				// setting it is offset 10 dp on the left with no right margin; otherwise it has a
				// right margin and no left one.
				targetInfoLayout = this.creativityInfoViewGroup;
				if(mAppData.getAppSettings().isSingleImageGravityChange()){
					lp.setMargins((int)UIUtils.dip2Px(mContext,10),mContext.getResources().getDimensionPixelOffset(R.dimen.right_info_view_group_margin_top), 0, 0);
				}
				else {
					lp.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.right_info_view_group_margin_top), mContext.getResources().getDimensionPixelOffset(R.dimen.right_info_view_group_margin_right), 0);
				}
				targetInfoLayout.setLayoutParams(lp);
				break;
			default:
				targetInfoLayout = infoViewGroup;
				break;
		}
		if (targetInfoLayout != null) {
			targetInfoLayout.setVisibility(View.VISIBLE);

			InfoModel displayModel = InfoModel.obtain();
			bindBottomInfo(displayModel);
			targetInfoLayout.setDislikeOnClickListener(mPopIconListener);
			targetInfoLayout.bindView(displayModel);

			// This top margin overrides the one just set through setMargins. For example, with
			// spacing change on and max spacing off the top becomes 6 dp, not
			// feed_info_layout_title_gap_small. The cast holds in cases 1 to 4 because a
			// LinearLayout.LayoutParams was just installed; the default case relies on the params
			// already on the view.
			MarginLayoutParams marginParams = (MarginLayoutParams) targetInfoLayout.getLayoutParams();
			if(mAppData.getAppSettings().isFeedCellSpacingChange()) {
				if(mAppData.getAppSettings().isMaxCellSpacingChange()){
					marginParams.topMargin = (int)UIUtils.dip2Px(mContext, 5);
				}else{
					marginParams.topMargin = (int)UIUtils.dip2Px(mContext, 6);
				}
			} else {
				marginParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
			}
		}
	}

	/**
	 * 设置广告的风格
	 */
	private void setActionAdStyle(){

		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38242, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38242, new Class[0], Void.TYPE);
			return;
		}
		// Only the divider and action_ad_icon are checked here; the creative icon goes through
		// UIUtils.setViewVisibility.
		if (action_ad_divider == null || action_ad_icon == null){
			return;
		}

		// Creative types show the divider and the creative icon in place of action_ad_icon.
		if (isNewAppAd()){
			action_ad_divider.setVisibility(View.VISIBLE);
			action_ad_icon.setVisibility(View.GONE);
			UIUtils.setViewVisibility(action_creative_ad_icon, View.VISIBLE);
		}else{
			action_ad_divider.setVisibility(View.GONE);
			action_ad_icon.setVisibility(View.VISIBLE);
			UIUtils.setViewVisibility(action_creative_ad_icon, View.GONE);
		}
	}

	/**
	 * 绑定行动按钮
	 */
	private void bindActionBtn() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38243, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38243, new Class[0], Void.TYPE);
			return;
		}
		if (ad_action_btn_layout == null || mActionAd == null || action_ad_tv == null) {
			return;
		}

		UIUtils.setViewVisibility(action_ad_icon, View.VISIBLE);

		// Button text priority is the ad's own mBtnText, then a string resource for action type 1.
		// For any other type with an empty mBtnText the text is left as it was.
		if (!StringUtils.isEmpty(mActionAd.mBtnText)) {
			action_ad_tv.setText(mActionAd.mBtnText);
		} else if (mActionAd.mActionType == 1) {
			action_ad_tv.setText(mRes.getString(R.string.actionad_action_text));
		}
	}

	@Override
	public void refreshActionAdInfoLayoutTheme() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38244, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38244, new Class[0], Void.TYPE);
			return;
		}
		super.refreshActionAdInfoLayoutTheme();
		if (action_ad_desc_tv != null) {
			int color = ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode);
			action_ad_desc_tv.setTextColor(color);
		}
		if (action_ad_progress != null) {
			// ThemeR.getId picks the day or night drawable from mIsNightMode.
			Drawable drawable = mRes.getDrawable(ThemeR.getId(R.drawable.action_ad_progress_bar_horizontal, mIsNightMode));
			action_ad_progress.setProgressDrawable(drawable);
			Rect rect = action_ad_progress.getProgressDrawable().getBounds();
			action_ad_progress.getProgressDrawable().setBounds(rect);
		}
	}

	/**
	 * 端内广告、创意广告 Tv样式设置
	 * @param colorId
	 */
	private void updateAcitonAdTv(int colorId){
		if (PatchProxy.isSupport(new Object[]{colorId}, this, changeQuickRedirect, false, 38245, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{colorId}, this, changeQuickRedirect, false, 38245, new Class[]{int.class}, Void.TYPE);
			return;
		}
		if(action_ad_tv == null){
			return;
		}
		// Creative types use the creativity colour state list at 17 and ignore colorId; other
		// types resolve colorId for the current mode at 12. Both sizes are in scaled pixels, the
		// unit of TextView.setTextSize(float).
		if(isNewAppAd()){
			action_ad_tv.setTextColor(mRes.getColorStateList(ThemeR.getId(R.color.ad_action_btn_open_creativity_bg, mIsNightMode)));
			action_ad_tv.setTextSize(17);
		}else{
			action_ad_tv.setTextColor(mRes.getColor(ThemeR.getId(colorId, mIsNightMode)));
			action_ad_tv.setTextSize(12);
		}
	}

	@Override
	public void refreshAdActionBtnTheme() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38246, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38246, new Class[0], Void.TYPE);
			return;
		}
		super.refreshAdActionBtnTheme();
		// The button layout is transparent for creative types; other types get the themed begin
		// drawable.
		if(isNewAppAd()){
			UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mIsNightMode));
		}else{
			UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.drawable.ad_action_btn_begin_bg, mIsNightMode));
		}
		updateAcitonAdTv(R.color.ad_action_btn_begin_text_color);
		if (action_ad_progress != null) {
			// INVISIBLE rather than GONE, so the bar keeps its space in the button layout.
			action_ad_progress.setVisibility(View.INVISIBLE);
		}
		if(action_creative_ad_icon != null){
			action_creative_ad_icon.setImageResource(ThemeR.getId(R.drawable.ad_phone_icon_bg, mIsNightMode));
		}
	}

	/**
	 * 是否为创意样式（多图或右大图）
	 * @return
	 */
	public boolean isNewAppAd(){
		// False when no ad is bound, so unbound holders take the non-creative branches.
		return mActionAd != null
				&& (mActionAd.mDisplayType == 3 || mActionAd.mDisplayType == 4);
	}

	/**
	 * 行动广告的描述信息，副标题为空时使用 [来源]
	 */
	private void bindAdDescription() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38247, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38247, new Class[0], Void.TYPE);
			return;
		}
		if (mCellRef == null || mActionAd == null || action_ad_desc_tv == null) {
			return;
		}

		// A subtitle of only spaces counts as empty: "  " trims to "", so mSource is shown
		// instead.
		String subtitlt = mCellRef.mSubTitle;
		if (StringUtils.isEmpty(subtitlt) || StringUtils.isEmpty(subtitlt.trim())) {
			action_ad_desc_tv.setText(mActionAd.mSource);
		} else {
			action_ad_desc_tv.setText(subtitlt);
		}
	}

	/**
	 * 修改右图高宽
	 */
	@Override
	public void setRightImageSize(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38248, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38248, new Class[0], Void.TYPE);
			return;
		}
		// Returns early without image info or when isValid fails, leaving the current size
		// untouched.
		if(right_image_ad_image_layout == null || mActionAd == null || mActionAd.mImgInfo == null || !mActionAd.mImgInfo.isValid()){
			return;
		}

		// Creative types use the fixed item image width and height, whatever the image's own
		// ratio.
		if(isNewAppAd()){
			ViewGroup.LayoutParams imageParams = right_image_ad_image_layout.getLayoutParams();
			imageParams.width = DimensionContant.item_image_width;
			imageParams.height = DimensionContant.item_image_height;
		}else{
			ViewGroup.LayoutParams params = right_image_ad_image_layout.getLayoutParams();
			params.width = DimensionContant.ad_image_width;
			// Keeps the image's aspect ratio at width ad_image_width, multiplying before the
			// integer division. For ad_image_width 300 and a 600×400 image, the height is
			// 300*400/600 = 200.
			params.height = (DimensionContant.ad_image_width * mActionAd.mImgInfo.mHeight) / mActionAd.mImgInfo.mWidth;
		}
	}

	@Override
	public void setLargeImageSize() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38249, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38249, new Class[0], Void.TYPE);
			return;
		}
		if (large_image == null || mActionAd == null || mActionAd.mImgInfo == null || !mActionAd.mImgInfo.isValid()) {
			return;
		}
		// Same aspect-ratio rule at mAppAdLargeWidth, with the fraction cut off. For a width of
		// 690 and a 1280×720 image, 690*720/1280 = 388.125 becomes 388.
		final int height = mAppAdLargeWidth * mActionAd.mImgInfo.mHeight / mActionAd.mImgInfo.mWidth;
		setImageSize(large_image, 0, height);
	}

	/**
	 * Set once per holder and attached to ad_action_btn_layout in bindListener, so it always reads
	 * the currently bound mActionAd.
	 */
	final View.OnClickListener mActionListener = new View.OnClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38254, new Class[]{View.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38254, new Class[]{View.class}, Void.TYPE);
				return;
			}
			if (mActionAd == null || mContext == null) {
				return;
			}
			// One JSON object carries log_extra, when present, into both events below.
			JSONObject jsonObject = new JSONObject();
			try {
				if (!StringUtils.isEmpty(mActionAd.mLogExtra)) {
					jsonObject.put("log_extra", mActionAd.mLogExtra);
				}
				// The embeded_ad click is logged for every action type. Any exception thrown while
				// building or sending it is ignored, so the call step still runs.
				MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "click", mActionAd.mId, 2L, jsonObject, 2);
			} catch (Exception e) {
			}
			// 拨打电话类型
			if (mActionAd.mActionType == 1) {
				// Without a number nothing happens beyond the click log.
				if (StringUtils.isEmpty(mActionAd.mPhoneNumber)) {
					return;
				}
				try {
					// feed_call is logged before the phone screen opens; an exception from either
					// is ignored.
					MobAdClickCombiner.onAdEvent(mContext, "feed_call", "click_call", mActionAd.mId, mActionAd.mActionType, jsonObject, 2);
					ToolUtils.startPhoneScreen(mContext, mActionAd.mPhoneNumber);
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	public void onItemClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38250, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38250, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Delegates to the list context with this holder's mPosition and does nothing without one.
		if (mListCtx != null) {
			mListCtx.handleItemClick(mPosition, view);
		}
	}

	@Override
	public void bindSource(InfoModel model) {
		if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38251, new Class[]{InfoModel.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38251, new Class[]{InfoModel.class}, Void.TYPE);
			return;
		}
		// Nothing is added when there is no ad or when the cell hides its source.
		if (mActionAd == null || !mCellRef.showSource()){
			return;
		}

		String source = mActionAd.mSource;
		// A blank source sets no flags at all, so bits 0x80 and 0x100 are only added together with
		// bit 1 and model.source.
		if (!StringUtils.isEmpty(source) && !StringUtils.isEmpty(source.trim())) {

			// Bit 0x80 is added only for creative types whose cell also reports showSourcePgcHead.
			if(isNewAppAd() && mCellRef.showSourcePgcHead()){
				model.displayFlag |= 0x80;
			}

			if (isCanHideSource(mActionAd.mDisplayType, mCellRef.mSubTitle)) {
				model.displayFlag |= 0x100;
			}
			model.displayFlag |= 1;
			model.source = source;
		}
	}

	@Override
	public void bindListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38252, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38252, new Class[0], Void.TYPE);
			return;
		}
		// Keeps the base listeners and adds mActionListener on the action button layout.
		super.bindListener();
		setListener(ad_action_btn_layout, mActionListener);
	}

	@Override
	public int getDisplayType() {
		// 0 when unbound, which bindInfoViewGroup treats as its default case.
		return mActionAd != null ? mActionAd.mDisplayType : 0;
	}

	@Override
	public String getLabelContent() {
		return mActionAd != null ? mActionAd.mLabel : null;
	}

    @Override
    public void onMovedToRecycle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38253, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38253, new Class[0], Void.TYPE);
			return;
		}
        super.onMovedToRecycle();
        // The description is hidden here and shown again by the next onBindCellRef.
        UIUtils.setViewVisibility(action_ad_desc_tv, View.GONE);
		// Only infoViewGroup is reset, not creativityInfoViewGroup. Under the spacing change
		// setting it gets 5 dp top and 6 dp bottom for max spacing, or 6 dp and 7 dp otherwise.
		// Without that setting it takes the feed_info_layout_title_gap and
		// feed_info_layout_margin_bottom dimensions.
		if (infoViewGroup != null) {
			MarginLayoutParams marginParams = (MarginLayoutParams) infoViewGroup.getLayoutParams();
			if(mAppData.getAppSettings().isFeedCellSpacingChange()){
				if(mAppData.getAppSettings().isMaxCellSpacingChange()){
					marginParams.topMargin = (int)UIUtils.dip2Px(mContext, 5);
					marginParams.bottomMargin = (int)UIUtils.dip2Px(mContext, 6);
				}else{
					marginParams.topMargin = (int)UIUtils.dip2Px(mContext, 6);
					marginParams.bottomMargin = (int)UIUtils.dip2Px(mContext, 7);
				}
			} else {
				marginParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
				marginParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
			}
		}
    }

    @Override
    public int getPopIconType() {
		// Fixed for every action ad, whatever its display type.
		return 16;
    }
}
