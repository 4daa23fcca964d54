package com.bytedance.bdp;

/** The code-cache service's settings and compile callback (CodeCacheService). */
public interface ICodeCacheService extends AbstractCodeCacheService {
}
