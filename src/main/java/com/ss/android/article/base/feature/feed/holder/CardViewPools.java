/*
 * Keeps views for reuse in one bounded pool per integer view type, so a view released under a type
 * can be handed out again for that same type.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.common.utility.Logger;
import android.support.v4.util.Pools;

public class CardViewPools<T extends View> {

	private static final String TAG = "CardViewPools";
	public static final int DEFAULT_CAPACITY_PER_TYPE = 6;
	private int mCapacityPerType;

	/**
	 * Pools are created lazily by release, so acquire returns null for any type that has never had
	 * a view released.
	 */
	private SparseArray<Pools.Pool<T>> mViewPools = new SparseArray<>();

	public CardViewPools(int capacityPerType) {
		mCapacityPerType = capacityPerType;
		if (capacityPerType <= 0) {
			throw new IllegalArgumentException("The ViewPool capacity must more than 0.");
		}
	}

	public T acquire(int type) {
		T ret = null;
		Pools.Pool<T> viewPool = mViewPools.get(type);
		if (viewPool != null) {
			ret = viewPool.acquire();
		}
		if (Logger.debug()) {
			Logger.d(TAG, "CardViewPools.acquire: type = " + type + ", result = " + ret);
		}
		return ret;
	}

	public boolean release(int type, T view) {
		Pools.Pool<T> viewPool = mViewPools.get(type);
		if (viewPool == null) {
			// Pools.SimplePool.release returns false once this type already holds mCapacityPerType
			// views, so the caller keeps the extra view.
			viewPool = new Pools.SimplePool<T>(mCapacityPerType);
			mViewPools.put(type, viewPool);
		}
		boolean ret = viewPool.release(view);
		if (Logger.debug()) {
			Logger.d(TAG, "CardViewPools.release: type = " + type + ", result = " + ret);
		}
		return ret;
	}
}
