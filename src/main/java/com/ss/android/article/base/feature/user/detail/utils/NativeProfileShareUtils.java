/*
 * Carries out the profile page's more-menu actions: reporting a user, blocking or unblocking
 * behind a login check and a confirmation dialog, toggling night mode, and logging analytics.
 * blockUser is the entry for blocking: a block request goes through showBlockDialog, whose OK
 * button calls block, while an unblock calls block directly. The dialog buttons log their outcome
 * through profileMoreOnEvent. Every method first asks Robust's PatchProxy whether a loaded patch
 * replaces it; if so, the call is dispatched to the patch and the method's own body is skipped.
 * All members are static and share no mutable state apart from the Robust hook.
 */
package com.ss.android.article.base.feature.user.detail.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bytedance.article.common.helper.report.DialogHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.feature.report.model.DialogParamsModel;
import com.ss.android.article.base.feature.user.detail.model.NativeProfileShareModel;
import com.ss.android.article.base.feature.user.detail.model.ProfileInfoModel;
import com.ss.android.article.base.feature.user.share.ProfileShareCallback;
import com.ss.android.article.common.utils.TTJSONUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.mine.R;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeProfileShareUtils {
	
	private static final String PROFILE_BLOCK_EVENT = "blacklist";
	public static final String DIALOG_CANCEL_LABEL = "share_cancel_button";
	/**
	 * Event name shared by every more-menu analytics call in this class; the individual action is
	 * passed as the label.
	 */
	private static final String PROFILE_MORE_EVENT = "profile_more";
	/**
	 * Robust sets this static when a patch for the class is loaded; each PatchProxy.isSupport
	 * check below reads it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Flips the night-mode flag and propagates it to AppData, NightModeManager and CallbackCenter
	 * listeners, in that order, before telling the callback and logging. The callback and the
	 * event both receive the value from before the flip. For example, if the flag was true, it
	 * becomes false, onThemeChange gets true and the label is "click_to_night".
	 */
	private static void changeNightMode(Context context, ProfileInfoModel model, ProfileShareCallback callback){
        if (PatchProxy.isSupport(new Object[]{context, model, callback}, null, changeQuickRedirect, true, 40610, new Class[]{Context.class, ProfileInfoModel.class, ProfileShareCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, model, callback}, null, changeQuickRedirect, true, 40610, new Class[]{Context.class, ProfileInfoModel.class, ProfileShareCallback.class}, Void.TYPE);
            return;
        }
        boolean isNightModeToggle = AppData.inst().isNightModeToggled();
        AppData.inst().setNightMode(!isNightModeToggle);
        NightModeManager.setNightMode(context, !isNightModeToggle);
        CallbackCenter.notifyCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED);
        if(callback != null){
        	callback.onThemeChange(isNightModeToggle);
        }
        onShareEvent(context, isNightModeToggle ? "click_to_night" : "click_to_day", model);
        return;
    }


    /**
     * Logs a more-menu action with the profile's media id and user id; a null model logs both ids
     * as 0.
     */
    private static void onShareEvent(Context context, String tag, ProfileInfoModel model){
        if (PatchProxy.isSupport(new Object[]{context, tag, model}, null, changeQuickRedirect, true, 40611, new Class[]{Context.class, String.class, ProfileInfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, model}, null, changeQuickRedirect, true, 40611, new Class[]{Context.class, String.class, ProfileInfoModel.class}, Void.TYPE);
            return;
        }
        // An empty or null tag has nothing to log, so it returns before any event is sent.
        if (StringUtils.isEmpty(tag)) {
            return;
        }

		long id = 0L;
		long uid = 0L;
		if (model != null) {
			id = model.getMediaId();
			uid = model.getUserId();
		}
        MobClickCombiner.onEvent(context, PROFILE_MORE_EVENT, tag, id, uid);
    }
	
	public static final void shareProfile(Activity activity, NativeProfileShareModel model, String eventTag, boolean useMedia, boolean more, ProfileInfoModel profileInfoModel, ProfileShareCallback callback){
	}
	
	/**
	 * Opens the shared report dialog for the given user; extFrom is attached unchanged as the
	 * dialog's extra parameter.
	 */
	public static void reportUser(long uid, Activity activity, JSONObject extFrom){
        if (PatchProxy.isSupport(new Object[]{new Long(uid), activity, extFrom}, null, changeQuickRedirect, true, 40612, new Class[]{Long.TYPE, Activity.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uid), activity, extFrom}, null, changeQuickRedirect, true, 40612, new Class[]{Long.TYPE, Activity.class, JSONObject.class}, Void.TYPE);
            return;
        }
		DialogParamsModel dialogParamsModel = new DialogParamsModel();
		dialogParamsModel.setUserId(uid);
		dialogParamsModel.setParam(extFrom);
		dialogParamsModel.setReportType(1);
		dialogParamsModel.setReportSource(5);
		DialogHelper dialogHelper = new DialogHelper(activity);
		dialogHelper.showReportDialog(dialogParamsModel);
	}
	
	/**
	 * When block is true, a confirmation dialog appears first and the request is sent only after
	 * OK. When block is false, the unblock request is sent at once. The more flag only selects the
	 * dialog text.
	 */
	public static void blockUser(boolean block, Activity activity, long uid, boolean more, JSONObject extFrom){
        if (PatchProxy.isSupport(new Object[]{new Byte(block ? (byte) 1 : (byte) 0), activity, new Long(uid), new Byte(more ? (byte) 1 : (byte) 0), extFrom}, null, changeQuickRedirect, true, 40613, new Class[]{Boolean.TYPE, Activity.class, Long.TYPE, Boolean.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(block ? (byte) 1 : (byte) 0), activity, new Long(uid), new Byte(more ? (byte) 1 : (byte) 0), extFrom}, null, changeQuickRedirect, true, 40613, new Class[]{Boolean.TYPE, Activity.class, Long.TYPE, Boolean.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
		// A logged-out user is sent to login with social-context extras, and the action is dropped
		// rather than resumed. If SpipeData.instance() is null, the check is skipped and the
		// action continues.
		if (SpipeData.instance() != null && !SpipeData.instance().isLogin()) {
			Bundle extras = AccountExtraHelper.makeExtras("title_social", "social_other");
			ServiceManager.getService(IAccountManager.class).login(activity, extras);
			return;
		}
		if(block){
			showBlockDialog(activity, uid, block, more, extFrom);
		}else{
			block(activity, uid, block);
		}
	}
	/**
	 * The parameters are final so the anonymous button listeners can capture them. Only the OK
	 * button issues the block request; Cancel only logs.
	 */
	private static void showBlockDialog(final Activity activity, final long  uid, final boolean block, boolean more, final JSONObject extFrom){
        if (PatchProxy.isSupport(new Object[]{activity, new Long(uid), new Byte(block ? (byte) 1 : (byte) 0), new Byte(more ? (byte) 1 : (byte) 0), extFrom}, null, changeQuickRedirect, true, 40614, new Class[]{Activity.class, Long.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Long(uid), new Byte(block ? (byte) 1 : (byte) 0), new Byte(more ? (byte) 1 : (byte) 0), extFrom}, null, changeQuickRedirect, true, 40614, new Class[]{Activity.class, Long.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
		AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(activity);
		builder.setTitle(activity.getString(R.string.dlg_block_title));
		// more selects the alternate message string; otherwise the default block message is used.
		builder.setMessage(more ? activity.getString(R.string.dlg_block_content_for_pgc) : activity.getString(R.string.dlg_block_content));
		builder.setPositiveButton(
			activity.getString(R.string.label_ok),
			new DialogInterface.OnClickListener() {
			    // Each anonymous listener has its own Robust hook, separate from the outer
			    // class's.
			    public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 40618, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 40618, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
					// The block request is sent before the confirmation is logged, so the event is
					// recorded even if the request later fails.
					block(activity, uid, block);
					profileMoreOnEvent(activity, uid, "confirm_blacklist", extFrom);
				}
			}
		);
		builder.setNegativeButton(
			activity.getString(R.string.label_cancel),
			new DialogInterface.OnClickListener() {
			    public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(DialogInterface dialog, int which) {
                    // Unlike the other methods, this one uses an else branch instead of an early
                    // return; the effect is the same, and the patch replaces the logging.
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 40619, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 40619, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
						profileMoreOnEvent(activity, uid, "quit_blacklist", extFrom);
                    }
				}
			}			
		);
		AlertDialog dialog = builder.create();
		// Keeps a stray tap outside the dialog from dismissing it without either button's event
		// being logged.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Logs a confirm or quit event, but only when extFrom describes a moment. For example, extFrom
	 * {"id":12,"moment":{"item_type":3}} logs eventStr with userId and 12 as its values and
	 * {"gtype":3} as its extra. A null extFrom, or one without a "moment" object, logs nothing.
	 */
	private static void profileMoreOnEvent(Activity activity, long userId, String eventStr, JSONObject extFrom){
        if (PatchProxy.isSupport(new Object[]{activity, new Long(userId), eventStr, extFrom}, null, changeQuickRedirect, true, 40615, new Class[]{Activity.class, Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Long(userId), eventStr, extFrom}, null, changeQuickRedirect, true, 40615, new Class[]{Activity.class, Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }
		if(null == extFrom){
			return;
		}
		try {
			long fromId = TTJSONUtils.optLong(extFrom, "id");
			JSONObject momentJsonObj = extFrom.optJSONObject("moment");
			if(momentJsonObj == null) return;
			// optInt yields 0 when "item_type" is missing or not numeric, so gtype is always
			// present in the extra.
			int gType = momentJsonObj.optInt("item_type");
			JSONObject extra = new JSONObject();
			extra.put("gtype", gType);
			MobClickCombiner.onEvent(activity, PROFILE_MORE_EVENT, eventStr, userId, fromId, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 屏蔽/取消屏蔽
	 * @param activity
	 * @param uid
	 * @param block
	 */
	public static void block(Activity activity, long uid, boolean block){
        // Also called directly from the dialog's OK button, so it repeats the login check, this
        // time without the social extras.
        if (PatchProxy.isSupport(new Object[]{activity, new Long(uid), new Byte(block ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40616, new Class[]{Activity.class, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Long(uid), new Byte(block ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40616, new Class[]{Activity.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
		if (SpipeData.instance() != null && !SpipeData.instance().isLogin()) {
			ServiceManager.getService(IAccountManager.class).login(activity);
			return;
		}
		// A new BaseUser carrying just the id and the desired blocking flag is enough for
		// SpipeUserMgr; "native_profile" marks where the request came from.
		BaseUser user = new BaseUser(uid);
		user.setIsBlocking(block);
		SpipeUserMgr.getInstance(activity).blockUser(user, block, "native_profile");
		
	}

	/**
	 * Uses the application context, so it can log without an Activity.
	 */
	private static void onEvent(String tag, String label){
        if (PatchProxy.isSupport(new Object[]{tag, label}, null, changeQuickRedirect, true, 40617, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, label}, null, changeQuickRedirect, true, 40617, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(NewMediaApplication.getAppContext(), tag, label);
    }
}
