/*
 * Runs a base bundle update. run() marks the timing span and hands a task to
 * BdpProcessUtil.getInstance().execute. That task builds a four-node handler chain, starts it from
 * the head node, and then calls the ready callback if one was given. The update option, context
 * and timing span from the constructor reach the chain through one BundleStepConfig. Only the head
 * node is set up with that config.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.mmkv.KVUtil;

public class BaseBundleUpdateTask implements AsyncTask2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TimingRecorder.TimingSpan timingSpan;
    final com.tt.miniapphost.util.BundleUpdateOption updateOption;
    final Context context;
    final BundleUpdater.ReadyCallback readyCallback;

    /**
     * readyCallback may be null; the inner task checks it before calling onReady.
     */
    BaseBundleUpdateTask(BundleUpdater bundleUpdater, TimingRecorder.TimingSpan timingSpan,
                          com.tt.miniapphost.util.BundleUpdateOption updateOption, Context context,
                          BundleUpdater.ReadyCallback readyCallback) {
        this.timingSpan = timingSpan;
        this.updateOption = updateOption;
        this.context = context;
        this.readyCallback = readyCallback;
    }

    @Override
    public void run() {
        // If a redirect is registered for index 5894, the dispatched code runs in place of this
        // body, and nothing below, including the mark, happens.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5894,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5894,
                    new Class[0], Void.TYPE);
            return;
        }
        // The mark is taken here, before the inner task is handed to execute. It therefore happens
        // before any chain step begins.
        this.timingSpan.mark("start request remote basebundle version");
        BdpProcessUtil.getInstance().execute(new SimpleBdpBundleTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5895,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5895,
                            new Class[0], Void.TYPE);
                    return;
                }
                // Only this head node gets the config through setup. The three later nodes are
                // joined with setNext, and the chain is driven from the head's start().
                HandlerChainNode bundleStepCheckChainNode = new BundleStepCheck();
                BundleStepConfig bundleStepConfig = new BundleStepConfig();
                bundleStepConfig.updateOption = BaseBundleUpdateTask.this.updateOption;
                // Local test bundle is used only when debuggable, the update switch is off and the dev archive exists.
                bundleStepConfig.useLocalTestBundle = BdpUtils.isDebuggable() &&
                        !KVUtil.getSharedPreferences(BaseBundleUpdateTask.this.context, "appbrand_file").getBoolean("base_local_test_bundle_update_switch", true) &&
                        FileUtils2.hasFile(BaseBundleUpdateTask.this.context, "__dev__.zip");
                bundleStepConfig.timingSpan = BaseBundleUpdateTask.this.timingSpan;
                bundleStepCheckChainNode.setup(BaseBundleUpdateTask.this.context, bundleStepConfig);
                HandlerChainNode diffVersionBundleStep = new DiffVersionBundleStep();
                bundleStepCheckChainNode.setNext(diffVersionBundleStep);
                HandlerChainNode newVersionBundleStep = new NewVersionBundleStep();
                diffVersionBundleStep.setNext(newVersionBundleStep);
                HandlerChainNode unpackAndReadyStep = new UnpackAndReadyStep();
                newVersionBundleStep.setNext(unpackAndReadyStep);
                // start() is called only after all four nodes are linked, so the chain is complete
                // when the head begins.
                bundleStepCheckChainNode.start();
                // onReady is called on the same thread right after start() returns, and only when
                // a callback was passed in.
                BundleUpdater.ReadyCallback readyCallback = BaseBundleUpdateTask.this.readyCallback;
                if (readyCallback != null) {
                    readyCallback.onReady();
                }
            }
        }, false);
    }
}
