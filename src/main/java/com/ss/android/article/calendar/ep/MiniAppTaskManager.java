/*
 * Keeps a running total of mini-app time in LocalSettings and counts how many five-minute marks
 * each exit pushes that total past.
 */
package com.ss.android.article.calendar.ep;

import android.content.Context;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.common.util.ToastUtils;

public class MiniAppTaskManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long FIVE_MINUTE_MILLS = 5*60*1000;

    /**
     * Adds currentDuration, in milliseconds, to the stored total. When one or more five-minute
     * marks are crossed, it shows the count in a toast and creates a MiniDurationTaskThread with
     * uiHandler. The new total is saved whether or not a mark was crossed.
     */
    public static void submitExitDurationTask(Context context, long currentDuration, WeakHandler uiHandler){
        if (PatchProxy.isSupport(new Object[]{context, currentDuration, uiHandler}, null, changeQuickRedirect, true, 42282, new Class[]{Context.class, long.class, WeakHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, currentDuration, uiHandler}, null, changeQuickRedirect, true, 42282, new Class[]{Context.class, long.class, WeakHandler.class}, Void.TYPE);
            return;
        }
        long todayDuration = LocalSettings.getInstance().getMiniAppDuration();
        long newTotalDuration = currentDuration + todayDuration;
        long count = calTaskCount(todayDuration,newTotalDuration);
        if(count>0){
            ToastUtils.showToast(context,"count："+count);
            new MiniDurationTaskThread(uiHandler);
        }
        LocalSettings.getInstance().setMiniAppDuration(newTotalDuration);
    }

    /**
     * Counts the whole five-minute marks between the two totals: an old total of 240000 ms and a
     * new one of 660000 ms give 660000/300000 - 240000/300000 = 2 - 0 = 2.
     */
    private static long calTaskCount(long oldDuration,long newDuration){
        long startCount =  oldDuration/FIVE_MINUTE_MILLS;
        long endCount = newDuration/FIVE_MINUTE_MILLS;
        return endCount-startCount;
    }
}
