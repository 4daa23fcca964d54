/*
 * Keeps reusable objects in one bounded pool per integer view type: callers hand an object back
 * with release and later get one of the same type with acquire. Pools are created on the first
 * release for a type, each with the capacity given to the constructor. acquire returns null for a
 * type that was never released or whose pool is empty.
 */
package com.bytedance.article.common.ui;

import android.util.SparseArray;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import android.support.v4.util.Pools;

/**
 * 卡片复用池
 */
public class CardViewPools<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CardViewPools";

    /** 卡片复用池的默认容量 */
    public static final int DEFAULT_CAPACITY_PER_TYPE = 6;

    /** viewType -> Pools */
    private SparseArray<Pools.Pool<T>> mViewPools;

    /** 每种卡片类型的复用池的容量 */
    private int mCapacityPerType;

    /**
     * @param capacityPerType Capacity of each type.
     */
    public CardViewPools(int capacityPerType) {
        mViewPools = new SparseArray<>();
        this.mCapacityPerType = capacityPerType;
        // Zero or negative capacity throws IllegalArgumentException, so no pools object exists
        // with an unusable capacity.
        if (capacityPerType <= 0) {
            throw new IllegalArgumentException("The ViewPool capacity must more than 0.");
        }
    }

    /**
     * 获取指定的复用池中的View.
     * @param viewType view type.
     * @return cached view from type related viewPool, or null of there is not prepared.
     */
    public T acquire(int viewType) {
        if (PatchProxy.isSupport(new Object[]{viewType}, this, changeQuickRedirect, false, 1259,
                new Class[]{int.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{viewType}, this, changeQuickRedirect,
                    false, 1259, new Class[]{int.class}, Object.class);
        }
        // This lookup never creates a pool, so a type that is only ever acquired stays unmapped.
        Pools.Pool<T> viewPool = mViewPools.get(viewType);
        T result = (viewPool == null) ? null : viewPool.acquire();
        if (Logger.debug()) {
            Logger.d(TAG, "CardViewPools.acquire: type = " + viewType + ", result = " + result);
        }
        return result;
    }

    /**
     * 释放View到指定的复用池
     * @param viewType view type.
     * @param t to be released/cached.
     * @return True if the view is cached, false otherwise.
     */
    public boolean release(int viewType, T t) {
        if (PatchProxy.isSupport(new Object[]{viewType, t}, this, changeQuickRedirect, false, 1260,
                new Class[]{int.class, Object.class}, boolean.class)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[]{viewType, t}, this, changeQuickRedirect, false,
                            1260, new Class[]{int.class, Object.class}, boolean.class);
        }
        Pools.Pool<T> viewPool = mViewPools.get(viewType);
        if (viewPool == null) {
            // Example: with capacity 6, the first six distinct objects released for a type are
            // kept, and the seventh release returns false and leaves that object with the caller.
            viewPool = new Pools.SimplePool<T>(mCapacityPerType);
            mViewPools.put(viewType, viewPool);
        }

        // SimplePool.release throws IllegalStateException if this same instance is already in the
        // pool.
        boolean result = viewPool.release(t);
        if (Logger.debug()) {
            Logger.d(TAG, "CardViewPools.release: type = " + viewType + ", result = " + result);
        }

        return result;
    }
}
