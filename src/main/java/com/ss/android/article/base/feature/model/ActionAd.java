/*
 * Models a feed ad whose action is a phone call. extractFields fills the call fields from JSON
 * after the AppAd base fields, and isValid accepts the ad only with a positive id and a type of 3.
 * The confirmation dialog built in showAlertDialog ties the pieces together: confirming logs
 * click_confirm through both event paths and then dials mPhoneNumber through handleButtonClick,
 * while cancelling only logs click_cancel. onEvent and handleButtonClick do nothing unless
 * mActionType equals TYPE_CALL, so an ad with another action type can show the dialog but neither
 * dials nor sends the feed_call ad event. Most methods first ask PatchProxy whether a patch
 * replaces them.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToolUtils;

import org.json.JSONObject;

public class ActionAd extends AppAd {
    /**
     * Robust patch hook for this class. When a patch is installed, the PatchProxy guards at the
     * top of the methods dispatch to it and return without running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the only action type handled here; any other mActionType makes onEvent and
     * handleButtonClick return early.
     */
    public static final int TYPE_CALL = 1;

    /**
     * Read from "action_type"; optInt yields 0 when the key is absent, and 0 is not TYPE_CALL.
     */
    public int mActionType;
    public String mPhoneNumber;
    public String mBtnText;
    /**
     * Used as the message of the confirmation dialog; a missing "alert_text" key leaves it as an
     * empty string rather than null.
     */
    public String mAlertText;

    public ActionAd(int type) {
        super(type);
    }

    @Override
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39316, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39316, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The base fields are parsed first, before the null check below, so the base class
        // receives obj even when it is null.
        super.extractFields(obj);
        if (obj == null) {
            return;
        }
        // The opt* calls do not throw for missing keys; the catch keeps any other failure from
        // escaping, and fields assigned before it stay set.
        try {
            mActionType = obj.optInt("action_type");
            mPhoneNumber = obj.optString("phone_number");
            mBtnText = obj.optString("btn_text");
            mAlertText = obj.optString("alert_text");
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isValid() {
        // Replaces the base rule rather than extending it: a non-positive id is rejected, and of
        // the rest only mType 3 passes, e.g. id 5 with type 3 is valid but id 5 with type 1 is
        // not.
        if (mId <= 0)
            return false;

        if (mType == 3) {
            return true;
        }

        return false;
    }

    void handleButtonClick(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 39318, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 39318, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Dialing needs both a context and a number; an empty or missing "phone_number" ends the
        // click here.
        if (context == null || StringUtils.isEmpty(mPhoneNumber)) {
            return;
        }

        if (mActionType != TYPE_CALL) {
            return;
        }

        // Any exception from opening the phone screen is swallowed, so the click ends quietly
        // without a call.
        try {
            ToolUtils.startPhoneScreen(context, mPhoneNumber);
        } catch (Exception e) {
        }
    }

    public void onEvent(Context context, String label) {
        if (PatchProxy.isSupport(new Object[]{context, label}, this, changeQuickRedirect, false, 39319, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, label}, this, changeQuickRedirect, false, 39319, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (context == null || StringUtils.isEmpty(label)) {
            return;
        }

        if (mActionType != TYPE_CALL) {
            return;
        }

        try {
            // The inherited mLogExtra is wrapped as log_extra and sent with the feed_call event,
            // together with this ad's mId and mActionType.
            JSONObject extraObj = new JSONObject();
            extraObj.put("log_extra", mLogExtra);
            MobAdClickCombiner.onAdEvent(context, "feed_call", label, mId, mActionType, extraObj, 2);
        } catch (Exception e) {
        }
    }

    /**
     * Builds and shows a themed confirmation dialog. finalEventId and finalId go only to the
     * MobClickCombiner event, while the ad event sent by onEvent uses this ad's own mId.
     */
    private void showAlertDialog(final Context finalContext, final String finalEventId, final long finalId) {
        if (PatchProxy.isSupport(new Object[]{finalContext, finalEventId, new Long(finalId)}, this, changeQuickRedirect, false, 39317, new Class[]{Context.class, String.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finalContext, finalEventId, new Long(finalId)}, this, changeQuickRedirect, false, 39317, new Class[]{Context.class, String.class, long.class}, Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(finalContext);
        builder.setTitle(R.string.tip)
                .setMessage(mAlertText)
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 39321, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 39321, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Confirm logs through both event channels before dialing, so the click is
                        // recorded even when handleButtonClick returns early.
                        MobClickCombiner.onEvent(finalContext, finalEventId, "click_confirm", finalId, mActionType);
                        onEvent(finalContext, "click_confirm");
                        handleButtonClick(finalContext);
                    }
                })
                .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 39320, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 39320, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Cancel logs the same two events with click_cancel and never dials.
                        MobClickCombiner.onEvent(finalContext, finalEventId, "click_cancel", finalId, mActionType);
                        onEvent(finalContext, "click_cancel");
                    }
                });
        builder.show();
    }
}
