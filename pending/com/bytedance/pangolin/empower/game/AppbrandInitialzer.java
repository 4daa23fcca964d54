/*
 * Supplies the mini-app host with its setup hooks, all built from the one EPConfig passed to the
 * constructor. init registers a process listener, but only in the main process, and then asks
 * HostDependManager to set up the ad dependency in every process. isDebug forwards the flag from
 * the config. createEssentialDepend and createOptionDepend build new dependency objects from that
 * same config on every call.
 */
package com.bytedance.pangolin.empower.game;

import internal.pangolin.empower.host.HostLogger;
import internal.pangolin.empower.host.ad.OpenAdDepend;
import internal.pangolin.empower.host.depend.EssentialDependImpl;
import internal.miniapp.host.HostInitializer;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.pangolin.empower.EPConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.essential.HostEssentialDepend;
import com.tt.miniapp.process.AppProcessManager;
import com.tt.miniapp.process.MiniProcessMonitor;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.option.HostOptionDependRegister;

public class AppbrandInitialzer implements HostInitializer {
    /**
     * Shared by every method below. isDebug and createOptionDepend read it without a null check.
     */
    public EPConfig epConfig;
    /**
     * The hook object that Robust consults in the PatchProxy guard at the top of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppbrandInitialzer(EPConfig epConfig) {
        this.epConfig = epConfig;
    }

    @Override
    public void init(Application application, String processName, boolean isMainProcess){
        // Robust guard: if a patch handles this method, the arguments go to the patch and the body
        // below is skipped. The boolean is boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{application, processName, new Byte(isMainProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5454, new Class[]{Application.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application, processName, new Byte(isMainProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5454, new Class[]{Application.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the main process registers the listener. Other processes go straight to the ad
        // setup.
        if(isMainProcess){
            AppProcessManager.registerProcessLifeListener(new MiniProcessMonitor.ProcessLifeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void onProcessStart(AppProcessManager.ProcessInfo processInfo) {
                    }

                    @Override
                    public void onProcessStop(AppProcessManager.ProcessInfo processInfo) {
                        if (PatchProxy.isSupport(new Object[]{processInfo}, this, changeQuickRedirect, false, 5458, new Class[]{AppProcessManager.ProcessInfo.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{processInfo}, this, changeQuickRedirect, false, 5458, new Class[]{AppProcessManager.ProcessInfo.class}, Void.TYPE);
                            return;
                        }
                        // The listener removes itself on the first stop event, so it reacts to at
                        // most one process stop. onProcessStart does nothing.
                        AppProcessManager.unregisterProcessLifeListener(this);
                    }
                });
        }

        // Runs in every process, after any listener registration above.
        HostDependManager.getInst().initAdDepend();

    }

    @Override
    public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5455, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5455, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Read from the config on each call; nothing is cached here.
        return epConfig.isDebug();
    }

    @NonNull
    @Override
    public HostEssentialDepend createEssentialDepend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5456, new Class[0], HostEssentialDepend.class)) {
            return (HostEssentialDepend) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5456, new Class[0], HostEssentialDepend.class);
        }
        HostLogger.log("tma_empower_game","createEssentialDepend");
        // A new EssentialDependImpl is built on every call, and this class keeps no reference to
        // it.
        return new EssentialDependImpl(epConfig);
    }

    @Nullable
    @Override
    public HostOptionDependRegister createOptionDepend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5457, new Class[0], HostOptionDependRegister.class)) {
            return (HostOptionDependRegister) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5457, new Class[0], HostOptionDependRegister.class);
        }
        HostOptionDependRegister optionDepend= new HostOptionDependRegister();
        // An ad dependency is set only when the config does not disable the open ad SDK. Otherwise
        // none is set here.
        if(!epConfig.isDisableOpenAdSdk()){
            optionDepend.setAdDepend(new OpenAdDepend(epConfig));
        }
        // The data handler dependency is set whether or not ads are disabled.
        optionDepend.setDataHandlerDepend(new HostOptionDataHandleDependImpl(epConfig));
        return optionDepend;
    }

}
