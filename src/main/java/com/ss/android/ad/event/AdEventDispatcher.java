/*
 * Turns a BaseAdEventModel into ad log events. Every public sender first drops a null model or one
 * whose ad id is not positive, then hands an AdEventModel to MobAdClickCombiner. Show events and
 * charged click events also ping the model's track URLs through AdDependManager. A realtime V3
 * click is requested by marking the model with convertToV3EventModel. The next sendClickAdEvent
 * sends a separate realtime_click V3 event, and getClickExtraInfo then writes has_v3 and clears
 * the mark, so one mark covers one click.
 */
package com.ss.android.ad.event;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.AdDependManager;
import com.ss.android.common.ad.AdEventModel;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsApplication;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外提供广告点击事件发送
 * */
public class AdEventDispatcher {

	/**
	 * Checked by PatchProxy at the start of each method here; when it reports a redirect, the
	 * method's own body does not run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Marks the model in place rather than returning a new one. The tag set here becomes the tag
	 * of the realtime_click V3 event built in sendClickAdEvent.
	 */
	public static void convertToV3EventModel(BaseAdEventModel baseAdEventModel) {
		if (PatchProxy.isSupport(new Object[]{baseAdEventModel}, null, changeQuickRedirect, true, 33002, new Class[]{BaseAdEventModel.class},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseAdEventModel}, null, changeQuickRedirect, true, 33002, new Class[]{BaseAdEventModel.class},
					Void.TYPE);
			return;
		}
		if (baseAdEventModel != null && baseAdEventModel.isValid()) {
			baseAdEventModel.setHasV3Event(true);
			baseAdEventModel.setV3EventTag("realtime_ad");
		}
	}

	/**
	 * 发送显示广告事件
	 */
	public static void sendShowAdEvent(BaseAdEventModel baseAdEventModel,
			String tag) {
		if (PatchProxy.isSupport(new Object[]{baseAdEventModel, tag}, null, changeQuickRedirect, true, 33003, new Class[]{BaseAdEventModel.class, String.class},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseAdEventModel, tag}, null, changeQuickRedirect, true, 33003, new Class[]{BaseAdEventModel.class, String.class},
					Void.TYPE);
			return;
		}
		if (baseAdEventModel != null && baseAdEventModel.isValid()) {
			// Show events carry the tag, the fixed label show, the ad id and the log extra, but no
			// ext value or extra JSON.
			MobAdClickCombiner.onAdEvent(
					new AdEventModel.Builder()
							.setTag(tag)
							.setLabel("show")
							.setAdId(baseAdEventModel.getAdId())
							.setLogExtra(baseAdEventModel.getLogExtra())
							.build());
			// Pings every URL in the model's track list. A model from createShowEventModel carries
			// the show track URLs, and one from createClickEventModel carries the click track
			// URLs.
			AdDependManager.inst().sendAdsStats(baseAdEventModel.getTrackUrl(), AbsApplication.getAppContext());
		}
	}

	/**
	 * 发送v3点击日志
	 */
	public static void sendV3ClickAdEvent(BaseAdEventModel baseAdEventModel,
							  String tag, long extValue) {
		if (PatchProxy.isSupport(new Object[]{baseAdEventModel, tag, new Long(extValue)}, null, changeQuickRedirect, true, 33004, new Class[]{BaseAdEventModel.class, String.class, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseAdEventModel, tag, new Long(extValue)}, null, changeQuickRedirect, true, 33004, new Class[]{BaseAdEventModel.class, String.class, Long.TYPE}, Void.TYPE);
		} else {
			// Order matters: the mark must be on the model before sendClickAdEvent reads it,
			// otherwise no V3 event is sent.
			convertToV3EventModel(baseAdEventModel);
			sendClickAdEvent(baseAdEventModel, tag, extValue);
		}
	}

	/**
	 * 发送点击日志
	 */
	public static void sendClickAdEvent(BaseAdEventModel baseAdEventModel,
							  String tag, long extValue) {
		if (PatchProxy.isSupport(new Object[]{baseAdEventModel, tag, new Long(extValue)}, null, changeQuickRedirect, true, 33005, new Class[]{BaseAdEventModel.class, String.class, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseAdEventModel, tag, new Long(extValue)}, null, changeQuickRedirect, true, 33005, new Class[]{BaseAdEventModel.class, String.class, Long.TYPE}, Void.TYPE);
			return;
		}
		// Passes null extra params, which the builder receives as the event map.
		sendClickAdEvent(baseAdEventModel, tag, extValue, null);
	}

	/**
	 * 发送点击事件
	 */
	public static void sendClickAdEvent(BaseAdEventModel baseAdEventModel,
			String tag, long extValue, Map<String, Object> params) {
		if (PatchProxy.isSupport(new Object[]{baseAdEventModel, tag, new Long(extValue), params}, null, changeQuickRedirect, true, 33006, new Class[]{BaseAdEventModel.class, String.class, Long.TYPE, Map.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseAdEventModel, tag, new Long(extValue), params}, null, changeQuickRedirect, true, 33006, new Class[]{BaseAdEventModel.class, String.class, Long.TYPE, Map.class}, Void.TYPE);
			return;
		}
		if (baseAdEventModel != null && baseAdEventModel.isValid()) {
			// Only models marked by convertToV3EventModel, or by setHasV3Event directly, reach
			// this branch. The V3 event uses the model's stored tag, not the tag argument.
			if (baseAdEventModel.isHasV3Event()) {
				AdEventV3Model v3Model = new AdEventV3Model.Builder()
						.setEventName("realtime_click")
						.setTag(baseAdEventModel.getV3EventTag())
						.setAdId(baseAdEventModel.getAdId())
						.setLogExtra(baseAdEventModel.getLogExtra())
						.setExtraValue(extValue)
						.setIsAdEvent(true)
					.build();
				v3Model.sendEventV3();
			}
			// Must run after the V3 check above, because it clears the mark; reversing the two
			// would drop the V3 event.
			JSONObject extJson = getClickExtraInfo(baseAdEventModel, tag, "click");
			MobAdClickCombiner.onAdEvent(
					new AdEventModel.Builder()
							.setTag(tag)
							.setLabel("click")
							.setAdId(baseAdEventModel.getAdId())
							.setExtValue(extValue)
							.setEventMap(params)
							.setExtJson(extJson)
							.build());
			// Unlike the no-charge path, a charged click also pings the track URLs.
			AdDependManager.inst().sendAdsStats(baseAdEventModel.getTrackUrl(), AbsApplication.getAppContext());
		}
	}

	/**
	 * 发送不算钱的点击事件
	 */
	public static void sendNoChargeClickEvent(BaseAdEventModel baseAdEventModel,
							  String tag, String label, long extValue) {
		if (PatchProxy.isSupport(new Object[]{baseAdEventModel, tag, label, new Long(extValue)}, null, changeQuickRedirect, true, 33007, new Class[]{BaseAdEventModel.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseAdEventModel, tag, label, new Long(extValue)}, null, changeQuickRedirect, true, 33007, new Class[]{BaseAdEventModel.class, String.class, String.class, Long.TYPE}, Void.TYPE);
		} else {
			sendNoChargeClickEvent(baseAdEventModel, tag, label, extValue, null);
		}
	}

	/**
	 * 发送不算钱的点击事件
	 */
	public static void sendNoChargeClickEvent(BaseAdEventModel baseAdEventModel,
							  String tag, String label, long extValue, Map<String, Object> params) {
		if (PatchProxy.isSupport(new Object[]{baseAdEventModel, tag, label, new Long(extValue), params}, null, changeQuickRedirect, true, 33008, new Class[]{BaseAdEventModel.class, String.class, String.class, Long.TYPE, Map.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseAdEventModel, tag, label, new Long(extValue), params}, null, changeQuickRedirect, true, 33008, new Class[]{BaseAdEventModel.class, String.class, String.class, Long.TYPE, Map.class}, Void.TYPE);
			return;
		}
		if (baseAdEventModel != null && baseAdEventModel.isValid()) {
			// No V3 event and no track URL ping are sent here, though getClickExtraInfo still
			// clears any V3 mark left on the model.
			JSONObject extJson = getClickExtraInfo(baseAdEventModel, tag, label);
			MobAdClickCombiner.onAdEvent(
					new AdEventModel.Builder()
							.setTag(tag)
							.setLabel(label)
							.setAdId(baseAdEventModel.getAdId())
							.setExtValue(extValue)
							.setExtJson(extJson)
							.setEventMap(params)
							.build());
		}
	}

	/**
	 * 封装扩展字段
	 */
	private static JSONObject getClickExtraInfo(BaseAdEventModel baseAdEventModel, String tag, String label){
        if (PatchProxy.isSupport(new Object[]{baseAdEventModel, tag, label}, null, changeQuickRedirect, true, 33009, new Class[]{BaseAdEventModel.class, String.class, String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{baseAdEventModel, tag, label}, null, changeQuickRedirect, true, 33009, new Class[]{BaseAdEventModel.class, String.class, String.class}, JSONObject.class);
        }
        // Builds the extra JSON with is_ad_event set to 1, log_extra when it is non-empty, and
        // has_v3 when the model is marked. The tag and label arguments are not read.
        JSONObject extJson = null;
		try {
			extJson = new JSONObject();
			extJson.put("is_ad_event", "1");
			if(!TextUtils.isEmpty(baseAdEventModel.getLogExtra())){
				extJson.put("log_extra", baseAdEventModel.getLogExtra());
			}
			if(baseAdEventModel.isHasV3Event() ){
				extJson.put("has_v3", "1");
				// Side effect on the caller's model: after this, isHasV3Event returns false until
				// the model is marked again.
				baseAdEventModel.setHasV3Event(false);
				baseAdEventModel.setV3EventTag("");
			}
		} catch (Exception e) {
			// On a JSON failure the whole extra object is dropped and null goes to the builder,
			// not a partly filled object.
			extJson = null;
		}
		return extJson;
	}

	/**
	 * 发送嵌入广告事件
	 */
	public static void sendEmbededAdEvent(final Context ctx, BaseAdEventModel baseAdEventModel,
			String label) {
		if (PatchProxy.isSupport(new Object[]{ctx, baseAdEventModel, label}, null, changeQuickRedirect, true, 33010, new Class[]{Context.class, BaseAdEventModel.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, baseAdEventModel, label}, null, changeQuickRedirect, true, 33010, new Class[]{Context.class, BaseAdEventModel.class, String.class}, Void.TYPE);
			return;
		}
		if (baseAdEventModel != null && baseAdEventModel.isValid()) {
			// Uses the context-based overload with the fixed tag embeded_ad and an ext value of 0;
			// no track URLs are pinged.
			MobAdClickCombiner.onAdEvent(ctx, "embeded_ad", label, baseAdEventModel.getAdId(),
					baseAdEventModel.getLogExtra(), 0);
		}
	}

	/**
	 * Dislike events are sent under the fixed tag embeded_ad, with adExtraData as the ext value
	 * and the filter words, if given, as a filter_words JSON array.
	 */
	public static void sendDislikeAdEvent(Context ctx, BaseAdEventModel baseAdEventModel, String label,
			long adExtraData, List<String> filterWords) {
		if (PatchProxy.isSupport(new Object[]{ctx, baseAdEventModel, label, new Long(adExtraData), filterWords}, null, changeQuickRedirect, true, 33011, new Class[]{Context.class, BaseAdEventModel.class, String.class, Long.TYPE, List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, baseAdEventModel, label, new Long(adExtraData), filterWords}, null, changeQuickRedirect, true, 33011, new Class[]{Context.class, BaseAdEventModel.class, String.class, Long.TYPE, List.class}, Void.TYPE);
			return;
		}
		if (baseAdEventModel != null && baseAdEventModel.isValid()) {
			JSONObject extraObj = null;
			// A null list sends no ad extra data, while an empty list still sends filter_words as
			// an empty array. If building the object fails, the event is still sent without extra
			// data.
			if (filterWords != null) {
				try {
					JSONObject filterObj = new JSONObject();
					filterObj.putOpt("filter_words", new JSONArray(filterWords));
					extraObj = filterObj;
				} catch (JSONException e) {
				}
			}

			MobAdClickCombiner.onAdEvent(
					new AdEventModel.Builder()
							.setTag("embeded_ad")
							.setLabel(label)
							.setAdId(baseAdEventModel.getAdId())
							.setLogExtra(baseAdEventModel.getLogExtra())
							.setExtValue(adExtraData)
							.setAdExtraData(extraObj)
							.build());
		}
	}
}
