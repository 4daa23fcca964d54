/*
 * Base application that publishes itself as a static context and prepares process-wide services on
 * creation. onCreate stores this instance for getAppContext, gives WebView a per-process data
 * directory suffix on API 28 and above, initialises ActivityStack and registers AppLogServiceImpl
 * as the IAppLogService. startActivity adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an
 * activity is started from a non-activity context.
 */
package com.ss.android.common.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import com.bytedance.article.baseapp.app.slideback.ActivityStack;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IAppLogService;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.common.util.ToolUtils;

import java.lang.reflect.Method;

public abstract class AbsApplication extends Application implements AppContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int OLD_APPID = 1221;
    public final int NEW_APPID = 189105;
    protected static AbsApplication sApp;
    /**
     * Assigned in onCreate; setAppContext can replace it later.
     */
    private static Context sRef;

    /**
     * Returns sApp, which is protected so subclasses can assign it; this class does not set it.
     */
    public static AbsApplication getInst() {
        return sApp;
    }

    public static Context getAppContext() {
        return sRef;
    }

    public static void setAppContext(final Context ref) {
        sRef = ref;
    }

    /** The device id the application knows (the telephony one, when readable). */
    public abstract String getDeviceId_2();

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44450, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        sRef = this;
        initWebview();
        ActivityStack.init(AbsApplication.this);
        ServiceManager.registerService(IAppLogService.class, new AppLogServiceImpl());
    }

    private void initWebview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44451, new Class[0], Void.TYPE);
            return;
        }

        // 非主进程为 WebView 设置独立的数据目录后缀
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                // Non-main processes are those whose name differs from the package name; the main
                // process keeps the default directory.
                String processName = ToolUtils.getCurProcessName(this);
                if (!getPackageName().equals(processName)) {
                    // Looked up by reflection and invoked with a null receiver because it is
                    // static; it must run before WebView is first used in the process, hence
                    // onCreate.
                    Method method = WebView.class.getMethod("setDataDirectorySuffix", String.class);
                    method.invoke(null, processName);
                }
            } catch (Throwable e) {
            }


        }


    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 44452, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 44452, new Class[]{Intent.class}, Void.TYPE);
            return;
        }

        // The flag is added only when absent, and the intent object passed in is modified in
        // place.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);
    }
}
