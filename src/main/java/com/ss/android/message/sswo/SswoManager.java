/*
 * A singleton that links screen broadcasts to SswoActivity. registerReceiver subscribes an
 * SswoReceiver to screen-off, screen-on and user-present broadcasts, and startOffActivity launches
 * the one-pixel activity. Both first read PushSetting's isAllowOffAlive flag; when it is off, they
 * undo the work instead, by unregistering or finishing the activity. SswoActivity calls
 * isScreenOff in onStart to decide whether to stay. Every method except inst catches Throwable
 * rather than letting it propagate.
 */
package com.ss.android.message.sswo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.pushmanager.setting.PushSetting;

public class SswoManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One receiver object serves both register and unregister, so unregistering matches the
     * instance that was registered.
     */
    private SswoReceiver mOffScreenReceiver;
    private volatile static SswoManager sInst;
    private Context mContext;

    private SswoManager(Context context) {
        // Keeps the application context, so the long-lived singleton holds no activity or service.
        // A null context throws here.
        mContext = context.getApplicationContext();
        mOffScreenReceiver = new SswoReceiver();
    }

    /**
     * Double-checked locking on the volatile sInst. The context from the first call builds the
     * instance, and contexts passed later are ignored.
     */
    public static SswoManager inst(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 48484, new Class[]{Context.class}, SswoManager.class)) {
            return (SswoManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 48484, new Class[]{Context.class}, SswoManager.class);
        }
        if (sInst == null) {
            synchronized (SswoManager.class) {
                if (sInst == null) {
                    sInst = new SswoManager(context);
                }
            }
        }
        return sInst;
    }

    public void registerReceiver(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48485, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48485, new Class[0], void.class);
            return;
        }
        try{
            // The setting is read on every call, so turning it off and calling again removes the
            // registration.
            boolean isAllowOffAlive = PushSetting.getInstance().isAllowOffAlive();
            if(!isAllowOffAlive){
                unRegisterReceiver();
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(mOffScreenReceiver, filter);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void unRegisterReceiver(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48486, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48486, new Class[0], void.class);
            return;
        }
        try{
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // calling this when nothing is registered only prints a stack trace.
            mContext.unregisterReceiver(mOffScreenReceiver);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void startOffActivity(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48487, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48487, new Class[0], void.class);
            return;
        }
        try{
            boolean isAllowOffAlive = PushSetting.getInstance().isAllowOffAlive();
            if(!isAllowOffAlive){
                // When the setting is off, an activity already shown is finished instead of a new
                // one being started.
                destroyOffActivity();
                return;
            }
            SswoActivity.startOffActivity(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void destroyOffActivity(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48488, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48488, new Class[0], void.class);
            return;
        }
        try{
            // Errors are dropped without printing, unlike in the other methods.
            SswoActivity.finishOffActivity(mContext);
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * 通过Display出来的Display状态，不会区分熄屏和锁屏
     */
    public boolean isScreenOff(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48489, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48489, new Class[0], boolean.class);
        }
        try{
            // Below API 20 (KITKAT_WATCH) it uses PowerManager.isScreenOn. From API 20 on it reads
            // the state of the first display.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
                return !pm.isScreenOn();
            }
            DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = dm.getDisplays();
            if (displays != null && displays.length > 0) {
                // Only STATE_OFF counts as off. Other states such as STATE_DOZE or STATE_ON give
                // false, and so do an empty display array and any exception.
                if (Display.STATE_OFF == displays[0].getState()) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }
}
