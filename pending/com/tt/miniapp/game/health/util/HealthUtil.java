/*
 * Static helpers for the anti-addiction feature: running a task on the UI thread and waiting for
 * its result, hiding the selection handles of an EditText, sending monitor and tracking events,
 * and turning host user info into JSON. The monitor report and the restore of the verified flag
 * are posted to a worker thread, so callers return at once. The class keeps no state of its own.
 */
package com.tt.miniapp.game.health.util;

import platform.analytics.event.track.api.EventTracker;
import platform.core.app.event.EventBuilder;
import platform.core.app.thread.MainThreadUtil;
import platform.core.base.Logger2;
import platform.core.base.monitor.MonitorReporter;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapphost.util.JsonBuilder;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HealthUtil
 * Anti-Addiction utility class
 */
public class HealthUtil {
    public static final String TAG = "Anti-HealthUtil";

    /**
     * Wraps the callable in a FutureTask, posts it to the UI thread and blocks on get() until it
     * finishes. Any failure, whether the callable throws or the wait is interrupted, is only
     * logged, so a null return can mean either a real null result or a failure.
     */
    public static <T> T callOnUiThread(@NonNull Callable<T> callable) {
        T pType = null;
        FutureTask<T> future = new FutureTask<>(callable);
        MainThreadUtil.runOnUIThread(future);
        try {
            pType = future.get();
        } catch (Throwable e) {
            Logger2.debug(TAG, "callOnUiThread Exception", e);
        }
        return pType;
    }

    /**
     * On a worker thread, reads the flag file that UserVerifiedHelper.save writes. If it holds the
     * current user's id, restore closes the verification dialog with the saved time.
     */
    public static void checkIsInOtherProcessVerified() {
        MainThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                UserVerifiedHelper.restore();
            }
        });
    }

    /**
     * Uses reflection to reach TextView's private mEditor object, then the editor's left, right
     * and centre select-handle fields, and sets each to a ColorDrawable of color 0, which is fully
     * transparent. All three fields are looked up before any is set, so a field missing on this
     * platform version throws before anything changes, and that exception is only logged.
     */
    public static void hideEditTextSelectView(EditText textView) {
        //隐藏光标下面的小圆点
        try {
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object oEditor = fEditor.get(textView);
            Class<?> clsEditor = fEditor.getType();
            Field fShowCursor = clsEditor.getDeclaredField("mSelectHandleLeft");
            fShowCursor.setAccessible(true);
            Field fShowCursorRight = clsEditor.getDeclaredField("mSelectHandleRight");
            fShowCursorRight.setAccessible(true);
            Field fShowCursorCenter = clsEditor.getDeclaredField("mSelectHandleCenter");
            fShowCursorCenter.setAccessible(true);
            fShowCursor.set(oEditor, new ColorDrawable(0));
            fShowCursorRight.set(oEditor, new ColorDrawable(0));
            fShowCursorCenter.set(oEditor, new ColorDrawable(0));
        } catch (Throwable e) {
            Logger2.debug(TAG, "hideEditTextSelectView exp", e);
        }
    }

    /**
     * The report runs on a worker thread, so the caller does not wait for the user lookup or the
     * report.
     */
    public static void monitor(final String serviceName, final int status, final JSONObject extra) {
        MainThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "monitor: " + serviceName + "(status:" + status + ")", extra);
                UserInfoManager.UserInfo userInfo = UserInfoManager.getHostClientUserInfo();
                // For a logged-in host user, uid and isVerified are written into the caller's
                // extra object itself. A JSONException from put is ignored, so the report is still
                // sent without those keys.
                if (userInfo.isLogin) {
                    try {
                        extra.put("uid", userInfo.userId);
                        extra.put("isVerified", userInfo.isVerified);
                    } catch (JSONException e) {
                        // ignore
                    }
                }
                MonitorReporter.report(serviceName, status, extra);
            }
        });
    }

    public static void mpAdultDeal(String key, String value) {
        EventTracker.newEvent("mp_adult_deal").put("start_type", key)
                .put("duration_type", value).flush();
    }

    /**
     * The error code is sent as its decimal string, for example -1 becomes "-1".
     */
    public static void mpCertFillComplete(String key, int errCode, String state) {
        new EventBuilder("mp_cert_fill_complete")
                .put("start_type", key).put("error_code", String.valueOf(errCode))
                .put("cert_result", state).flush();
    }

    public static void mpCertFillShow(String key) {
        EventTracker.newEvent("mp_cert_fill_show").put("start_type", key).flush();
    }

    /**
     * The login state is sent as 1 for true and 0 for false, the same as in mpCertGuideShow.
     */
    public static void mpCertGuideClick(boolean loginState, String key) {
        new EventBuilder("mp_cert_guide_click").put("is_login", loginState ? 1 : 0).put("start_type", key).flush();
    }

    public static void mpCertGuideShow(boolean loginState, String key) {
        EventTracker.newEvent("mp_cert_guide_show").put("is_login", loginState ? 1 : 0).put("start_type", key).flush();
    }

    /**
     * A null runnable is skipped rather than failing.
     */
    public static void tryRun(Runnable runnable) {
        if (runnable != null) runnable.run();
    }

    /**
     * A null info yields an empty builder, so callers always get a builder back.
     */
    public static JsonBuilder userInfo2Json(UserInfoManager.UserInfo info) {
        JsonBuilder builder = new JsonBuilder();
        if (info != null) {
            builder.put("userId", info.userId)
                    .put("nickName", info.nickName)
                    .put("sessionId", info.sessionId)
                    .put("authInfo", info.authInfo)
                    .put("isVerified", info.isVerified)
                    .put("country", info.country)
                    .put("language", info.language)
                    .put("gender", info.gender);
        }
        return builder;
    }

    /**
     * Empty AnimationListener, so subclasses override only the callbacks they need.
     */
    public static class ViewAnimListener implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }
}
