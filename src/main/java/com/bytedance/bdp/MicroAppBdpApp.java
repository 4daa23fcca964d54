package com.bytedance.bdp;

import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.appbase.listener.MiniAppPreloadListCheckListener;
import com.tt.miniapphost.entity.PreloadAppEntity;

import java.util.List;
import java.util.Map;

/**
 * The mini app as a BdpApp (tech type 1): Bdp.open hands it mini-app schemas, which it opens in the
 * host activity through AppbrandSupport. The app runs in that activity, so no container is handed
 * back; the host has no mini-app preload.
 */
public class MicroAppBdpApp implements BdpApp {
    private static final String[] TECH_TYPES = {"1"};

    @Override
    public String[] getTechTypes() {
        return TECH_TYPES;
    }

    @Override
    public ContainerBase open(String schema, ParamMap paramMap, OpenCallback openCallback) {
        AppbrandSupport.inst().openAppbrand(schema);
        return null;
    }

    @Override
    public void preloadApp(List<PreloadAppEntity> list, Map<String, String> extraData, MiniAppPreloadListCheckListener listener) {
    }
}
