/*
 * Chains processing steps so that each node's process result becomes the next node's input. The
 * first node is seeded with setInitialParam, which flags the config as the first step. passTo runs
 * this node and hands the context and result to the next node, which can pass on again or finish
 * with run.
 */
package com.bytedance.bdp;

import android.content.Context;

/**
 * 链式处理节点，前一节点的处理结果作为下一节点的参数
 */
public abstract class HandlerChainNode {

    protected Context context;

    protected BundleStepConfig chainContext;

    public abstract BundleStepConfig process(Context context, BundleStepConfig stepConfig);

    public void run() {
        process(context, chainContext);
    }

    public void passTo(HandlerChainNode handlerNext) {
        if (context != null && chainContext != null) {
            handlerNext.context = context;
            handlerNext.chainContext = process(context, chainContext);
            return;
        }
        // Thrown when the first node was never seeded, or when an earlier process call returned
        // null.
        throw new IllegalArgumentException("first handler not call setInitialParam, or param is null");
    }

    public void setInitialParam(Context context, BundleStepConfig stepConfig) {
        this.context = context;
        stepConfig.isFirstStep = true;
        this.chainContext = stepConfig;
    }


}
