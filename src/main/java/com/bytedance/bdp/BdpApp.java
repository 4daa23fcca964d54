package com.bytedance.bdp;

import com.tt.miniapphost.appbase.listener.MiniAppPreloadListCheckListener;
import com.tt.miniapphost.entity.PreloadAppEntity;

import java.util.List;
import java.util.Map;

/**
 * A kind of app that Bdp opens (a mini app, a card): registered through BdpManager; Bdp.open hands a
 * schema to the first one whose tech types (sorted ascending) hold the schema's tech type.
 */
public interface BdpApp {
    String[] getTechTypes();

    ContainerBase open(String schema, ParamMap paramMap, OpenCallback openCallback);

    void preloadApp(List<PreloadAppEntity> list, Map<String, String> extraData, MiniAppPreloadListCheckListener listener);
}
