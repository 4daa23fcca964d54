package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;

/**
 * Context of a running mini app or game (BaseTask and the app contexts built on it).
 */
public interface BaseAppContext extends ApiContext {
}
