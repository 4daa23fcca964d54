/*
 * MapProvider whose getMapModel always returns null, so callers receive no model and must handle
 * null.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.serviceapi.defaults.map.model.MapModel;
import com.meituan.robust.ChangeQuickRedirect;

@Deprecated
public class NullMapProvider implements MapProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public MapModel getMapModel() {
        return null;
    }
}
