package com.bytedance.bdp;

/** The game engine's code-cache service, as ServiceProvider hands it out. */
public interface AbstractCodeCacheService extends GlobalService {
}
