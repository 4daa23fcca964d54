/*
 * Receives WeChat SDK callbacks for the app's entry activity. onReq sends show-message requests to
 * handleMessage. onResp turns send-message responses into analytics events and bus events for the
 * pending share. It reads the share entry held by CommonWXShareHelper and adds the entry's ids and
 * the WeChat error code to a JSON payload. It logs through onEvent, whose event name and numeric
 * values come from the entry's shareSource, and, when the extend-object flag is off, also through
 * onEventV3. It then clears the stored share state.
 */
package com.ss.android.article.base.feature.share;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.activity.AbsWXEntryActivity;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.share.event.ShareResultEvent;
import com.ss.android.article.common.share.helper.CommonWXShareHelper;
import com.ss.android.article.common.share.log.ShareRespEntry;
import com.ss.android.article.share.helper.WXShareHelper;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.messagebus.BusProvider;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWXEntryActivity extends AbsWXEntryActivity {

	/**
	 * Hot-patch slot passed to each PatchProxy check in this class; that check decides whether a
	 * patch replaces the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onReq(BaseReq req) {
		// When a patch is registered for this method, the call is forwarded to it and the body
		// below is skipped.
		if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, 39724, new Class[]{BaseReq.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, 39724, new Class[]{BaseReq.class}, Void.TYPE);
			return;
		}
		if (req == null) {
			return;
		}
		// The base class handles the request first; the cast below is valid because the command
		// type was checked.
		super.onReq(req);
		if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
			handleMessage((ShowMessageFromWX.Req) req);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 39725, new Class[]{BaseResp.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 39725, new Class[]{BaseResp.class}, Void.TYPE);
			return;
		}
		if (resp == null) {
			return;
		}
		super.onResp(resp);
		int type = resp.getType();
		boolean success = false;
		ShareRespEntry shareRespEntry = CommonWXShareHelper.getShareRespEntry();
		// Without a stored share entry there is nothing to attribute the response to, so nothing
		// is logged.
		if (shareRespEntry == null) {
			return;
		}
		// Only send-message responses are handled; other response types leave the stored entry in
		// place.
		if(type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
			JSONObject jsonObject = null;
			try {
				// The entry's own extJsonObj is created if missing and receives the item ids, so
				// those fields stay on the entry itself.
				if (shareRespEntry.extJsonObj == null) {
					shareRespEntry.extJsonObj = new JSONObject();
				}
				shareRespEntry.extJsonObj.put("group_id", shareRespEntry.groupId);
				shareRespEntry.extJsonObj.put("title", shareRespEntry.title);
				shareRespEntry.extJsonObj.put("gtype", shareRespEntry.gtype);
				shareRespEntry.extJsonObj.put("item_id", shareRespEntry.itemId);

				// The string round trip makes a separate copy, so the WeChat error code goes only
				// into the logged payload and not into the stored entry.
				jsonObject = new JSONObject(shareRespEntry.extJsonObj.toString());
				jsonObject.put("weixin_share_error_code", resp.errCode);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only ERR_OK counts as success; every other error code, including a user cancel, is
			// logged as a failure.
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				success = true;
			}
			boolean weixinExtndObjectEnabled = AppData.inst().getWeixinExtndObjectEnabled();
			// shareType 0 logs the plain weixin events and posts ShareResultEvent.WX; any other
			// value logs the moment variants and posts WX_TIMELINE.
			if(shareRespEntry.shareType == 0){
				// With the extend-object flag on, only the extend event names are logged and the
				// V3 event is skipped.
				if (weixinExtndObjectEnabled) {
					onEvent(shareRespEntry, success ? "share_weixin_extend_done" : "share_weixin_extend_fail", jsonObject);
				} else {
					onEvent(shareRespEntry, success ? "share_weixin_done" : "share_weixin_fail", jsonObject);
					// onEvent runs first; onEventV3 then edits this same jsonObject in place,
					// dropping source and adding share_platform and enter_from.
					onEventV3(success ? "share_to_platform_success" : "share_to_platform_fail", "weixin", jsonObject);
				}
				ShareResultEvent.WX event = new ShareResultEvent.WX();
				event.isSuccess = success;
				BusProvider.post(event);
			}else{
				if (weixinExtndObjectEnabled) {
					onEvent(shareRespEntry, success ? "share_weixin_moment_extend_done" : "share_weixin_moment_extend_fail", jsonObject);
				} else {
					onEvent(shareRespEntry, success ? "share_weixin_moment_done" : "share_weixin_moment_fail", jsonObject);
					onEventV3(success ? "share_to_platform_success" : "share_to_platform_fail", "weixin_moments", jsonObject);
				}
				ShareResultEvent.WX_TIMELINE event = new ShareResultEvent.WX_TIMELINE();
				event.isSuccess = success;
				BusProvider.post(event);
			}
			// Clears the stored share state in all three helpers so a later response is not
			// attributed to this share.
			WeixinShareHelper.sLatestWeixinShareEntry = null;
			WXShareHelper.iwxResLog = null;
			CommonWXShareHelper.resetShareRespEntry();
		}
	}




	/**
	 * Rewrites the payload into the V3 shape before logging: source is replaced by enter_from, and
	 * the platform label is added. Example: source headline gives click_headline, a source equal
	 * to category_name gives click_category, and source feed gives click_feed. A missing source
	 * reads as an empty string, which matches a missing category and so yields click_category.
	 */
	private void onEventV3(String tag, String label, JSONObject params) {
		if (PatchProxy.isSupport(new Object[]{tag, label, params}, this, changeQuickRedirect, false, 39726, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, label, params}, this, changeQuickRedirect, false, 39726, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE);
			return;
		}
		if (StringUtils.isEmpty(tag)) {
			return;
		}
		String source = params.optString("source");
		String category = params.optString("category_name");
		if (source.equals("headline")) {
			source = "click_headline";
		}else if (source.equals(category)) {
			source = "click_category";
		} else {
			source = "click_" + source;
		}
		try {
			params.remove("source");
			params.put("share_platform", label);
			params.put("enter_from", source);
			params.put("category_name", category);
			// _staging_flag is added only when the A/B settings mark app logging as staging.
			if (AppData.inst().getAbSettings().isApplogStaging()) {
				params.put("_staging_flag", 1);
			}
		} catch (JSONException e) {
		}

		AppLogNewUtils.onEventV3(tag, params);
	}


	/**
	 * A null entry or an empty label logs nothing; otherwise the event name and two numeric values
	 * are derived from the entry's shareSource.
	 */
	private void onEvent(ShareRespEntry resp, String label, JSONObject jsonObject) {
		if (PatchProxy.isSupport(new Object[]{resp, label, jsonObject}, this, changeQuickRedirect, false, 39727, new Class[]{ShareRespEntry.class, String.class, JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{resp, label, jsonObject}, this, changeQuickRedirect, false, 39727, new Class[]{ShareRespEntry.class, String.class, JSONObject.class}, Void.TYPE);
			return;
		}
		if (resp == null || TextUtils.isEmpty(label)) {
			return;
		}
		MobClickCombiner.onEvent(this, getEventName(resp), label, getValue(resp), getExtValue(resp), jsonObject);
	}

	/**
	 * An explicit eventName on the entry wins; otherwise shareSource selects the name. Sources 204
	 * and 207 keep the default share_topic_post, and an unlisted source such as 210 yields an
	 * empty name.
	 */
	private String getEventName(ShareRespEntry shareRespEntry) {
		if (PatchProxy.isSupport(new Object[]{shareRespEntry}, this, changeQuickRedirect, false, 39728, new Class[]{ShareRespEntry.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{shareRespEntry}, this, changeQuickRedirect, false, 39728, new Class[]{ShareRespEntry.class}, String.class);
		}
		if (shareRespEntry == null) {
			return null;
		}
		if(!TextUtils.isEmpty(shareRespEntry.eventName)){
			return shareRespEntry.eventName;
		}
		String ret = "share_topic_post";
		switch (shareRespEntry.shareSource) {
			case 199:
				ret = "detail_mid_share";
				break;
			case 200:
			case 208:
				ret = "detail_share";
				break;
			case 201:
			case 213:
				ret = "list_share";
				break;
			case 202:
				ret = "share_topic";
				break;
			case 203:
				ret = "share_update_post";
				break;
			case 204:
			case 207:
				break;
			case 205:
				ret = "pgc_profile";
				break;
			case 209:
				ret = "share_concern";
				break;
			case 211:
				ret = "share_answer_list";
				break;
			case 212:
				ret = "share_live_chat";
				break;
			default:
				ret = "";
				break;
		}
		return ret;

	}

	/**
	 * Picks which id of the entry is logged as the value for its shareSource, e.g. 203 returns
	 * updateId; unlisted sources and a null entry give 0.
	 */
	private long getValue(ShareRespEntry ssResponse) {
		if (ssResponse == null) {
			return 0;
		}
		switch (ssResponse.shareSource) {
			case 199:
			case 200:
			case 201:
			case 213:
				return ssResponse.groupId;
			case 203:
			case 204:
				return ssResponse.updateId;
			case 205:
				return ssResponse.pgcId;
			case 209:
				return ssResponse.concerId;
			case 211:
				return ssResponse.questionId;
			case 212:
				return ssResponse.liveChatId;
			default:
				break;
		}
		return 0;
	}

	/**
	 * Only sources 199, 200 and 201 report adId; all others give 0, including 213, which getValue
	 * does map to groupId.
	 */
	private long getExtValue(ShareRespEntry ssResponse) {
		if (ssResponse == null) {
			return 0l;
		}
		switch (ssResponse.shareSource) {
			case 199:
			case 200:
			case 201:
				return ssResponse.adId;
		}
		return 0l;
	}

	// Messages carrying an app extend object are currently not handled
	private void handleMessage(ShowMessageFromWX.Req req){
		WXMediaMessage wxMsg = req.message;
		if (wxMsg.mediaObject instanceof WXAppExtendObject) {
		}
	}

}
