/*
 * Gson-mapped record of a carrier's remaining data traffic, in KB, plus the server's support flags
 * and timestamps. init builds it from cached or server JSON and marks it initialised, and toJson
 * turns it back into a string for caching. Local usage is subtracted through decreaseFlow between
 * fetches, and update merges in only the flags from a newer response. Timestamps are stored in
 * seconds and returned in milliseconds.
 */
package com.ss.android.article.common.flow;

import android.text.TextUtils;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 运营商流量bean
 */
public class MobileFlowBean implements Serializable {
    /**
     * Static patch hook. When PatchProxy.isSupport reports a patch for a method's id, that method
     * returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("source")
    private String source;

    @SerializedName("current_time")
    private long currentTime; // 官方剩余流量的更新时间（单位：S）

    @SerializedName("is_support")
    private boolean isSupport;

    @SerializedName("is_order_flow")
    private boolean isOrderFlow;

    // 官方剩余流量数(单位:KB)
    @SerializedName("flow")
    private long flow;

    // server data上次更新的时间(单位:S)
    @SerializedName("cache_time")
    private long cacheTime;

    @SerializedName("flow_reminder_msg")
    private String mFlowReminderMsg;

    @SerializedName("order_flow_button")
    private String mOrderFlowButtonTips;

    // 是否初始化（该字段不需要服务器返回）
    private volatile boolean initFlag;

    /**
     * True only for instances produced by a successful init, or after setInitFlag(true).
     */
    public boolean isInit() { return this.initFlag;}

    public boolean isOrderFlow(){
        return isOrderFlow;
    }

    public void setOrderFlow(boolean orderFlow) {
        this.isOrderFlow = orderFlow;
    }

    public String getSource() {
        return this.source;
    }

    public long getFlow() {
        return this.flow;
    }

    /**
     * Only the exact source string "carrier" counts, so a null source gives false.
     */
    public boolean isCarrierData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42742, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42742, new Class[0], Boolean.TYPE);
        }
        return "carrier".equals(getSource());
    }

    /**
     * 服务端返回的时间单位为秒，所以需要转为ms.
     */
    public long getUpdateTime() {
        // Seconds are scaled to milliseconds, so a cache_time of 1500 returns 1,500,000.
        return this.cacheTime * 1000;
    }

    public void setUpdateTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void updateFlow(long flow) {
        this.flow = flow;
    }

    public void decreaseFlow(long use) {
        // Converts flow from KB to bytes, subtracts use in bytes, then converts back with integer
        // division. For example, 10 KB is 10240 bytes, and a use of 3000 leaves 7240 bytes, stored
        // as 7 KB. Any use above 10240 clamps flow to 0.
        this.flow = (use <= this.flow * 1024) ? (this.flow * 1024 - use) / 1024 : 0;
    }

    public long getCurrentTime() {
        // Also returned in milliseconds, even though setCurrentTime takes seconds.
        return currentTime * 1000;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    /**
     * Returns null for null or empty data, and also when the parse yields no object. Callers must
     * check for null before use.
     */
    public static MobileFlowBean init(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 42743, new Class[]{String.class}, MobileFlowBean.class)) {
            return (MobileFlowBean) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 42743, new Class[]{String.class}, MobileFlowBean.class);
        }
        MobileFlowBean flowBean = null;
        if (!TextUtils.isEmpty(data)) {
            flowBean = GsonDependManager.inst().fromJson(data, MobileFlowBean.class);
            if (flowBean != null) {
                flowBean.setInitFlag(true);
            }
        }
        return flowBean;
    }

    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42744, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42744, new Class[0], String.class);
        }
        return GsonDependManager.inst().toJson(this);
    }

    /**
     * Copies only isSupport, isOrderFlow and source. The flow amount, the timestamps and the
     * message texts keep their current values. A null argument leaves the bean unchanged.
     */
    public void update(MobileFlowBean flowBean) {
        if (flowBean != null) {
            this.isSupport = flowBean.isSupport;
            this.isOrderFlow = flowBean.isOrderFlow;
            this.source = flowBean.source;
        }
    }

    public void setInitFlag(boolean initFlag) {
        this.initFlag = initFlag;
    }

    public String getOrderFlowButtonTips() {
        return mOrderFlowButtonTips;
    }

    public String getFlowReminderMsg() {
        return mFlowReminderMsg;
    }
}
