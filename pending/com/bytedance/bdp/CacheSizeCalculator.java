/*
 * Keeps one shared instance that holds five AbsAppbrandPath sources and reports their sizes in
 * several groupings. getTotalSize sums deleteAndGetSize over the available sources in the list
 * (primary and tertiary) plus the quaternary source. getAllSizes maps path to getSize for the
 * quaternary, primary, secondary and quinary sources, and getSumOfSizes adds up that map.
 * getSizesByName maps only the list sources. Each public method first asks PatchProxy whether a
 * patch exists for its id, and if so returns the dispatched result instead of running the body.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheSizeCalculator {
    /**
     * Robust patch hook; when PatchProxy.isSupport reports a patch for a method id, accessDispatch
     * runs the patch in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AbsAppbrandPath primarySource;
    private AbsAppbrandPath quaternarySource;
    private AbsAppbrandPath quinarySource;
    /**
     * Holds only the primary and tertiary sources, so the secondary and quinary sources never take
     * part in getTotalSize or getSizesByName.
     */
    private List<AbsAppbrandPath> sources;
    private AbsAppbrandPath secondarySource;
    private AbsAppbrandPath tertiarySource;

    /**
     * Holder idiom: the instance is created by class initialization the first time getInstance
     * reads it, and only once.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CacheSizeCalculator instance = new CacheSizeCalculator();
    }

    /**
     * Builds all five sources up front, so the getters and getAllSizes see non-null fields once
     * construction finishes.
     */
    private CacheSizeCalculator() {
        this.primarySource = new SandboxTempDir();
        this.secondarySource = new UserSandboxDir();
        this.tertiarySource = new PkgCacheSizeApi();
        this.quaternarySource = new TmpCacheEntry();
        this.quinarySource = new StorageSizeCalculator();
        this.sources = new ArrayList();
        this.sources.add(this.primarySource);
        this.sources.add(this.tertiarySource);
    }

    public long getTotalSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6431, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6431, new Class[0], Long.TYPE)).longValue();
        }
        long totalSize = 0;
        if (this.sources != null && !this.sources.isEmpty()) {
            for (AbsAppbrandPath absAppbrandPath : this.sources) {
                // Sources that are not available add nothing and are not touched at all.
                if (absAppbrandPath.isAvailable()) {
                    totalSize += absAppbrandPath.deleteAndGetSize();
                }
            }
        }
        // The quaternary source is kept out of the list and added after it, under the same
        // availability check.
        if (this.quaternarySource != null && this.quaternarySource.isAvailable()) {
            totalSize += this.quaternarySource.deleteAndGetSize();
        }
        return totalSize;
    }

    /**
     * Because getAllSizes keys by path, two sources reporting the same path count once here. For
     * example, four distinct paths of sizes 10, 20, 30 and 40 give 100.
     */
    public long getSumOfSizes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6432, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6432, new Class[0], Long.TYPE)).longValue();
        }
        long totalSize = 0;
        for (Long l : getAllSizes().values()) {
            totalSize += l.longValue();
        }
        return totalSize;
    }

    public static CacheSizeCalculator getInstance() {
        // The check is inverted compared with the other methods: with no patch the holder's
        // instance is returned directly.
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6428, new Class[0], CacheSizeCalculator.class)) {
            return InstanceHolder.instance;
        }
        return (CacheSizeCalculator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6428, new Class[0], CacheSizeCalculator.class);
    }

    public AbsAppbrandPath getTertiarySource() {
        return this.tertiarySource;
    }

    public AbsAppbrandPath getQuinarySource() {
        return this.quinarySource;
    }

    public AbsAppbrandPath getSecondarySource() {
        return this.secondarySource;
    }

    /**
     * Uses getSize, not deleteAndGetSize, and leaves out the tertiary source. If two sources share
     * a path, the later put wins, in the order quaternary, primary, secondary, quinary.
     */
    public Map<String, Long> getAllSizes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6429, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6429, new Class[0], Map.class);
        }
        HashMap hashMap = new HashMap();
        if (this.quaternarySource != null) {
            hashMap.put(this.quaternarySource.getPath(), Long.valueOf(this.quaternarySource.getSize()));
        }
        if (this.primarySource != null) {
            hashMap.put(this.primarySource.getPath(), Long.valueOf(this.primarySource.getSize()));
        }
        if (this.secondarySource != null) {
            hashMap.put(this.secondarySource.getPath(), Long.valueOf(this.secondarySource.getSize()));
        }
        if (this.quinarySource != null) {
            hashMap.put(this.quinarySource.getPath(), Long.valueOf(this.quinarySource.getSize()));
        }
        return hashMap;
    }

    /**
     * Keys are getPath values. Unlike getTotalSize, it does not check isAvailable.
     */
    public Map<String, Long> getSizesByName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6430, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6430, new Class[0], Map.class);
        }
        HashMap hashMap = new HashMap();
        if (!(this.sources == null || this.sources.isEmpty())) {
            for (AbsAppbrandPath absAppbrandPath : this.sources) {
                hashMap.put(absAppbrandPath.getPath(), Long.valueOf(absAppbrandPath.getSize()));
            }
        }
        return hashMap;
    }
}
