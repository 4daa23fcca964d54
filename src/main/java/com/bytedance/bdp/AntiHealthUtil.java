/*
 * Gathers static helpers around a certification prompt flow: running work on the main thread and
 * waiting for it, sending the ask, fill-show and fill-complete events, hiding an EditText's
 * selection handles, and reporting monitor status with user details from a background thread. The
 * static certAskShown flag is the shared state. reportCertAsk sets it once, the two fill events
 * copy it into their is_asked field, and resetCertAsk clears it so the next ask is reported again.
 * markInitialized records initialization and then closes the activity held by
 * AntiAddictionManager.
 */
package com.bytedance.bdp;

import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapp.manager.UserInfoManagerFlavor;
import com.tt.miniapp.util.ActivityUtils;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.monitor.AppBrandMonitor;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiHealthUtil {
    /**
     * Set to true by markInitialized; nothing in this class sets it back to false.
     */
    public static boolean initialized;
    /**
     * Each method first offers its call to PatchProxy with this field; if a redirect handles it,
     * the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True once the ask event has been sent; the fill events read it into is_asked, and only
     * resetCertAsk clears it.
     */
    private static boolean certAskShown;

    /**
     * Blocks the calling thread until the callable has run on the main thread, then returns its
     * value. Any failure, whether thrown by the callable or caused by an interruption or
     * cancellation, is logged and becomes a null result, so callers cannot tell a null value from
     * an error.
     */
    public static <T> T callOnUiThread(Callable<T> callable) {
        if (PatchProxy.isSupport(new Object[]{callable}, null, changeQuickRedirect, true, 4431, new Class[]{Callable.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{callable}, null, changeQuickRedirect, true, 4431, new Class[]{Callable.class}, Object.class);
        }
        FutureTask<T> futureTask = new FutureTask<>(callable);
        ThreadUtils.postOnMain(futureTask, true);
        T result = null;
        try {
            // get() waits for the task to finish; an exception thrown by the callable arrives here
            // wrapped in an ExecutionException.
            result = futureTask.get();
        } catch (Throwable e) {
            AppBrandLogger.eWithThrowable("Anti-HealthUtil", "callOnUiThread Exception", e);
        }
        return result;
    }

    /**
     * Sends the ask-show event at most once until resetCertAsk is called; a later call, even with
     * a different startType, sends nothing.
     */
    public static void reportCertAsk(boolean isLogin, String startType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), startType}, null, changeQuickRedirect, true, 4438, new Class[]{boolean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), startType}, null, changeQuickRedirect, true, 4438, new Class[]{boolean.class, String.class}, Void.TYPE);
            return;
        }
        if (certAskShown) {
            return;
        }
        // The flag is set before the event is built, so any fill event sent afterwards reports
        // is_asked as 1.
        certAskShown = true;
        new EventBuilder("mp_cert_ask_show")
                .addParam("is_login", isLogin ? 1 : 0)
                .addParam("start_type", startType)
                .send();
    }

    /**
     * errorCode is sent as its decimal string, so 3 becomes "3", while is_asked goes as the number
     * 1 or 0, depending on whether the ask event has been sent since the last reset.
     */
    public static void reportCertFillComplete(String startType, int errorCode, String certResult) {
        if (PatchProxy.isSupport(new Object[]{startType, errorCode, certResult}, null, changeQuickRedirect, true, 4437, new Class[]{String.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{startType, errorCode, certResult}, null, changeQuickRedirect, true, 4437, new Class[]{String.class, int.class, String.class}, Void.TYPE);
            return;
        }
        new EventBuilder("mp_cert_fill_complete")
                .addParam("start_type", startType)
                .addParam("error_code", String.valueOf(errorCode))
                .addParam("cert_result", certResult)
                .addParam("is_asked", certAskShown ? 1 : 0)
                .send();
    }

    public static void reportCertFillShow(String startType) {
        if (PatchProxy.isSupport(new Object[]{startType}, null, changeQuickRedirect, true, 4436, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{startType}, null, changeQuickRedirect, true, 4436, new Class[]{String.class}, Void.TYPE);
            return;
        }
        new EventBuilder("mp_cert_fill_show")
                .addParam("start_type", startType)
                .addParam("is_asked", certAskShown ? 1 : 0)
                .send();
    }

    /**
     * Passes retCode on with a null second argument; a null callback is ignored without error.
     */
    public static void notifyResult(LoginListener callback, int retCode) {
        if (PatchProxy.isSupport(new Object[]{callback, retCode}, null, changeQuickRedirect, true, 4430, new Class[]{LoginListener.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, retCode}, null, changeQuickRedirect, true, 4430, new Class[]{LoginListener.class, int.class}, Void.TYPE);
            return;
        }
        if (callback != null) {
            callback.onResult(retCode, null);
        }
    }

    /**
     * Returns at once because the verification check runs on a background thread, so its outcome
     * is not available to the caller.
     */
    public static void runHealthCheck() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4435, new Class[0], Void.TYPE);
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4440, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4440, new Class[0], Void.TYPE);
                    return;
                }
                UserVerifiedHelper.checkVerified();
            }
        });
    }

    public static void hideSelectHandles(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, changeQuickRedirect, true, 4432, new Class[]{EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText}, null, changeQuickRedirect, true, 4432, new Class[]{EditText.class}, Void.TYPE);
            return;
        }
        try {
            // Reads TextView's private editor through reflection, then replaces its left, right
            // and centre selection handle drawables with ColorDrawable(0), which is fully
            // transparent. The handles still exist but draw nothing.
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Class<?> mEditorType = mEditor.getType();
            Field mSelectHandleLeft = mEditorType.getDeclaredField("mSelectHandleLeft");
            mSelectHandleLeft.setAccessible(true);
            Field mSelectHandleRight = mEditorType.getDeclaredField("mSelectHandleRight");
            mSelectHandleRight.setAccessible(true);
            Field mSelectHandleCenter = mEditorType.getDeclaredField("mSelectHandleCenter");
            mSelectHandleCenter.setAccessible(true);
            mSelectHandleLeft.set(mEditor.get(editText), new ColorDrawable(0));
            mSelectHandleRight.set(mEditor.get(editText), new ColorDrawable(0));
            mSelectHandleCenter.set(mEditor.get(editText), new ColorDrawable(0));
        } catch (Throwable e) {
            AppBrandLogger.eWithThrowable("Anti-HealthUtil", "hideEditTextSelectView exp", e);
        }
    }

    /**
     * Queues the work on a background thread and returns immediately. When the host user is logged
     * in, uid and isVerified are written into the caller's own extras object before it goes to
     * statusRate, so that object gains those keys after this call returns.
     */
    public static void monitorStatus(final String event, final int status, final JSONObject extras) {
        if (PatchProxy.isSupport(new Object[]{event, new Integer(status), extras}, null, changeQuickRedirect, true, 4433, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, new Integer(status), extras}, null, changeQuickRedirect, true, 4433, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4439, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4439, new Class[0], Void.TYPE);
                    return;
                }
                AppBrandLogger.d("Anti-HealthUtil", "monitor: " + event + "(status:" + status + ")", extras);
                UserInfoManagerFlavor.UserInfo info = UserInfoManager.getHostClientUserInfo();
                if (info.isLogin) {
                    try {
                        // A JSONException from put is swallowed, so the status is still reported,
                        // just without the user fields.
                        extras.put("uid", info.userId);
                        extras.put("isVerified", info.isVerified);
                    } catch (JSONException e) {
                        // no op
                    }
                }
                AppBrandMonitor.statusRate(event, status, extras);
            }
        });
    }

    public static void markInitialized() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4434, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set before the activity closes, so it stays true even if closing throws.
        initialized = true;
        ActivityUtils.closeActivity(AntiAddictionManager.getInst().getActivity(), 12);
    }

    /**
     * Clears the once-only guard so the next reportCertAsk sends its event again; unlike the other
     * methods, it has no PatchProxy check.
     */
    public static void resetCertAsk() {
        certAskShown = false;
    }

    /**
     * Implements every callback as a no-op, so a subclass or anonymous instance can override only
     * the callbacks it needs.
     */
    public static class EmptyAnimationListener implements Animation.AnimationListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
