/*
 * Builds BaseAdEventModel instances from a BaseAd, copying the ad id and log extra and choosing
 * which track URL list goes with the model. Both factories return null for a null ad or for an ad
 * id that is not positive, so callers get either null or a model whose isValid is true.
 */
package com.ss.android.ad.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;

/**
 * 广告事件的data模型工厂
 * */
public class AdEventModelFactory {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 根据拿到的ad填充对应显示模型
	 */
	public static BaseAdEventModel createShowEventModel(BaseAd baseAd) {
		if (PatchProxy.isSupport(new Object[]{baseAd}, null, changeQuickRedirect, true, 33012, new Class[]{BaseAd.class},
				BaseAdEventModel.class)) {
			return (BaseAdEventModel) PatchProxy.accessDispatch(new Object[]{baseAd}, null, changeQuickRedirect, true, 33012, new Class[]{BaseAd.class},
					BaseAdEventModel.class);
		}
		if (baseAd != null && baseAd.mId > 0) {
			return new BaseAdEventModel(baseAd.mId, baseAd.mLogExtra,
					baseAd.mTrackUrl);
		}
		return null;
	}
	
	
	/**
	 * 根据拿到的ad填充对应点击模型
	 */
	public static BaseAdEventModel createClickEventModel(BaseAd baseAd) {
		if (PatchProxy.isSupport(new Object[]{baseAd}, null, changeQuickRedirect, true, 33013, new Class[]{BaseAd.class},
				BaseAdEventModel.class)) {
			return (BaseAdEventModel) PatchProxy.accessDispatch(new Object[]{baseAd}, null, changeQuickRedirect, true, 33013, new Class[]{BaseAd.class},
					BaseAdEventModel.class);
		}
		if (baseAd != null && baseAd.mId > 0) {
			// Same as the show model except that it takes mClickTrackUrl, so later track pings hit
			// the click URLs.
			return new BaseAdEventModel(baseAd.mId, baseAd.mLogExtra,
					baseAd.mClickTrackUrl);
		}
		return null;
	}

}
