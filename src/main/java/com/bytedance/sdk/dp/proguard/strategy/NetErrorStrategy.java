/*
 * Counts two kinds of network trouble separately: transport errors reported through onError, and
 * responses with a status outside 200 to 399 reported through onResponse. Each kind keeps a total
 * plus the distinct URLs and hosts seen. When the total and both distinct counts reach the
 * thresholds in the passed ErrorPolicy, the listener is notified and every counter is cleared. A
 * successful response also clears the counters. The focus flag sent with a trigger is true for the
 * first trigger after construction or after a success, and false for later ones until the next
 * success.
 */
package com.bytedance.sdk.dp.proguard.strategy;

import com.bytedance.sdk.dp.proguard.config.ErrorPolicy;
import com.bytedance.sdk.dp.proguard.location.LocationProvider;
import com.bytedance.sdk.dp.proguard.tnc2.TncLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 统计网络错误与请求失败，达到配置的阈值时触发策略
 */
public class NetErrorStrategy extends BaseStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean focus = true;

    /**
     * 网络请求错误计数
     */
    private int requestErrorCount = 0;

    /**
     * 网络请求错误path计数
     */
    private HashMap<String, Integer> errorPaths = new HashMap<>();

    /**
     * 网络请求错误Host计数
     */
    private HashMap<String, Integer> errorHosts = new HashMap<>();

    /**
     * 请求失败计数
     */
    private int failCount = 0;

    /**
     * 请求失败path计数
     */
    private HashMap<String, Integer> failedPaths = new HashMap<>();

    /**
     * 请求失败host计数
     */
    private HashMap<String, Integer> failedHosts = new HashMap<>();

    public NetErrorStrategy(LocationProvider host) {
        super(host);
    }

    /**
     * reset the counter
     */
    private void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24529, new Class[0], Void.TYPE);
            return;
        }
        TncLogger.log("NetErrorStrategy", "resetTNCControlState", "reset data");
        // Skips clearing when both totals are zero. The maps only gain entries together with a
        // count increment, so they are empty then too.
        if (requestErrorCount <= 0 && failCount <= 0) {
            return;
        }
        //清空数据
        requestErrorCount = 0;
        errorPaths.clear();
        errorHosts.clear();

        failCount = 0;
        failedPaths.clear();
        failedHosts.clear();
    }

    /**
     * 触发策略，上层进行定位
     */
    private void triggerTnc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24532, new Class[0], Void.TYPE);
            return;
        }
        TncLogger.logDetail("NetErrorStrategy", "triggerTNC", "strategy trigger focus: ", focus);
        // The listener is called before the reset and before focus drops to false, so it gets the
        // focus value in force when the threshold was hit. Counting then restarts from zero, so
        // another trigger needs the thresholds met again.
        notifyListener(focus);
        resetState();
        focus = false;
    }

    public void onResponse(int code, String url, String host, ErrorPolicy config) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), url, host, config}, this, changeQuickRedirect, false, 24530, new Class[]{Integer.TYPE, String.class, String.class, ErrorPolicy.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), url, host, config}, this, changeQuickRedirect, false, 24530, new Class[]{Integer.TYPE, String.class, String.class, ErrorPolicy.class}, Void.TYPE);
            return;
        }

        // A code of zero or less is ignored entirely: it neither counts as a failure nor resets
        // the counters.
        if (code <= 0) {
            return;
        } else if (code >= 200 && code < 400) {
            // 请求成功
            TncLogger.log("NetErrorStrategy", "onResponse", "success");
            resetState();
            focus = true;
        } else {
            //请求失败
            failCount++;
            // Only keys matter, since the value is always 0. The map acts as a set, so size()
            // counts distinct URLs and a repeated URL adds nothing.
            failedPaths.put(url, 0);
            failedHosts.put(host, 0);
            TncLogger.logDetail("NetErrorStrategy", "onResponse", "net error mReqToCnt:", requestErrorCount);
            // config must not be null here because its fields are read on every failing response.
            // Example: with thresholds 3, 2 and 1, failures on /a, /a, /b from one host reach
            // counts 3, 2 and 1 and trigger on the third call.
            if (failCount >= config.failCountThreshold
                    && failedPaths.size() >= config.failPathThreshold && failedHosts.size() >= config.failHostThreshold) {
                triggerTnc();
            }
        }
    }

    /**
     * 统计网络错误地址出现次数
     *
     * @param url  请求的URL Path
     * @param host 请求的host
     */
    public void onError(String url, String host, ErrorPolicy config) {
        if (PatchProxy.isSupport(new Object[]{url, host, config}, this, changeQuickRedirect, false, 24531, new Class[]{String.class, String.class, ErrorPolicy.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, host, config}, this, changeQuickRedirect, false, 24531, new Class[]{String.class, String.class, ErrorPolicy.class}, Void.TYPE);
            return;
        }
        //请求消息错误
        requestErrorCount += 1;
        // Each error adds to the total, but a repeated URL or host adds only once to the distinct
        // counts.
        errorPaths.put(url, 0);
        errorHosts.put(host, 0);
        TncLogger.logDetail("NetErrorStrategy", "onError", "net error  mReqToCnt:", requestErrorCount);
        //达到总请求错误次数且URL和Host都达到指定的数量才会触发
        if (requestErrorCount >= config.errorCountThreshold
                && errorPaths.size() >= config.errorPathThreshold && errorHosts.size() >= config.errorHostThreshold) {
            // Errors never advance the failure counters, nor the reverse, but a trigger from
            // either path clears both.
            triggerTnc();
        }
    }
}
