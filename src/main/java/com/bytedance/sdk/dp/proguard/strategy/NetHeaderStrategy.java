/*
 * Reacts to a probe command carried in a response parameter named tnc-cmd, in the form
 * cmd@version. The last accepted command and version are kept in fields and in SharedPreferences
 * under a key derived from the provider name, and are loaded back at construction. So only a
 * version strictly newer than any stored one, even from an earlier process, is acted on. Each
 * newer version is stored, and the listener is notified with focus true only when its command is
 * 10000.
 */
package com.bytedance.sdk.dp.proguard.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.config.ErrorPolicy;
import com.bytedance.sdk.dp.proguard.location.LocationProvider;
import com.bytedance.sdk.dp.proguard.net.ParamLookup;
import com.bytedance.sdk.dp.proguard.tnc2.TncKeys;
import com.bytedance.sdk.dp.proguard.tnc2.TncLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 服务端探测包策略
 * </p>
 */
public class NetHeaderStrategy extends BaseStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int probeCmd = 0;
    /**
     * Default used before any probe has been stored; a probe must carry a larger version to be
     * accepted.
     */
    private long probeVersion = 19700101000L;

    public NetHeaderStrategy(LocationProvider host) {
        super(host);
        loadProbeState();
    }

    private void loadProbeState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24533, new Class[0], Void.TYPE);
        } else {
            // The same preferences file and keys are written in handleProbe, so values saved there
            // carry over to the next instance. Missing keys fall back to the field defaults.
            SharedPreferences sp = host.getContext().getSharedPreferences(TncKeys.configKey(host.getProviderName()), Context.MODE_PRIVATE);
            probeCmd = sp.getInt("tnc_probe_cmd", probeCmd);
            probeVersion = sp.getLong("tnc_probe_version", probeVersion);
        }
    }

    public void handleProbe(ParamLookup response, ErrorPolicy config) {
        if (PatchProxy.isSupport(new Object[]{response, config}, this, changeQuickRedirect, false, 24534, new Class[]{ParamLookup.class, ErrorPolicy.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, config}, this, changeQuickRedirect, false, 24534, new Class[]{ParamLookup.class, ErrorPolicy.class}, Void.TYPE);
            return;
        }
        if (response == null) {
            TncLogger.log("NetHeaderStrategy", "handleTncProbe", "response null");
            return;
        } else if (config == null) {
            TncLogger.log("NetHeaderStrategy", "handleTncProbe", "config null");
            return;
        }
        String probeProto = response.getParamOrDefault("tnc-cmd", null);
        TncLogger.logDetail("NetHeaderStrategy", "handleTncProbe", "probe header", probeProto);
        if (TextUtils.isEmpty(probeProto)) {
            TncLogger.log("NetHeaderStrategy", "handleTncProbe", "probe header is empty");
            return;
        }
        // ^(\d+)@(\d+)$
        final String[] probes = probeProto.split("@");
        // split never returns null. Headers such as "1@2@3" or "5@" (trailing empty parts are
        // removed) give a length other than 2 and are ignored.
        if (probes == null || probes.length != 2) {
            // 格式错误
            TncLogger.log("NetHeaderStrategy", "handleTncProbe", "probeProto length error");
            return;
        }
        long newProfileVersion = 0;
        int newProbeCmd = 0;
        // The command is parsed first and the version second. Any parse failure therefore leaves
        // newProfileVersion at 0, which is not above the default or any version stored here, so
        // the probe is dropped below.
        try {
            newProbeCmd = Integer.parseInt(probes[0]);
            newProfileVersion = Long.parseLong(probes[1]);
        } catch (Throwable e) {
            TncLogger.logException("NetHeaderStrategy", "handleTncProbe", "probeProto except", e);
        }

        // Equal versions are ignored too, so a header repeated on every response triggers at most
        // once.
        if (newProfileVersion <= probeVersion) {
            // 版本小于等于当前版本
            return;
        }

        // 保存最新的探测状态
        this.probeCmd = newProbeCmd;
        this.probeVersion = newProfileVersion;

        // The fields are updated before the asynchronous apply(), so the next response in this
        // instance already sees the new version.
        host.getContext().getSharedPreferences(TncKeys.configKey(host.getProviderName()), Context.MODE_PRIVATE)
                .edit()
                .putInt("tnc_probe_cmd", newProbeCmd)
                .putLong("tnc_probe_version", newProfileVersion)
                .apply();

        // Only command 10000 triggers. Other commands still advance the stored version, so a later
        // header with that same version cannot trigger even if it carries 10000.
        if (10000 == newProbeCmd) {
            TncLogger.log("NetHeaderStrategy", "handleTncProbe", "strategy trigger");
            notifyListener(true);
        }
    }
}
