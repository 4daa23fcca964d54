/*
 * Routes JSON conversion through an adapter that inject() loads by reflection or that setAdapter()
 * supplies. Each conversion method checks for the adapter, delegates to it, and logs any failure.
 * In debug builds (Logger.debug()) a failure surfaces as IllegalArgumentException; otherwise the
 * method returns null. Without an adapter every method returns null, so callers get the same
 * result for a missing adapter, a failed conversion and, for fromJson, JSON that holds null.
 */
package com.bytedance.article.dex.impl;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.dex.IGsonDepend;
import com.bytedance.article.dex.util.Singleton;
import com.bytedance.common.utility.Logger;

import java.lang.reflect.Type;

public class GsonDependManager implements IGsonDepend {

    private static final String ADAPTER_CLASS = "com.ss.android.article.base.app.GsonDependAdapter";
    private static Singleton<GsonDependManager> sInstance = new Singleton<GsonDependManager>() {
        @Override
        public GsonDependManager create() {
            return new GsonDependManager();
        }
    };

    private IGsonDepend mGsonDependAdapter;

    public static GsonDependManager inst() {
        return sInstance.get();
    }

    /**
     * Sets or replaces the adapter at any time. Called before inject(), it stops inject() from
     * loading the reflective one; passing null lets a later inject() try again.
     */
    public void setAdapter(IGsonDepend adapter){
        mGsonDependAdapter = adapter;
    }

    public void inject() {
        if (mGsonDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                Class<?> clazz = Class.forName(ADAPTER_CLASS);
                Object object = clazz.newInstance();
                if (object instanceof IGsonDepend) {
                    mGsonDependAdapter = (IGsonDepend) object;
                }

            } catch (Throwable e) {
                Log.d("DexParty", "load GsonDependManager exception: " + e);
                // A missing or broken adapter is a hard error in debug builds, wrapped with its
                // original cause, but only a log line in release builds.
                if (Logger.debug()) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    @Override
    public <T> T fromJson(String json, Class<T> classOfT) {
        // Example: with no adapter, fromJson("{}", Foo.class) returns null without logging
        // anything. With an adapter that throws, release builds log the error and also return
        // null.
        if (mGsonDependAdapter != null) {
            try {
                return mGsonDependAdapter.fromJson(json, classOfT);
            } catch (Exception e) {
                Log.d("GsonDependManager", "fromJson exception: " + e);
                if (Logger.debug()) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return null;
    }

    @Override
    public <T> T fromJson(String json, Type typeOfT) {
        if (mGsonDependAdapter != null) {
            try {
                return mGsonDependAdapter.fromJson(json, typeOfT);
            } catch (Exception e) {
                Log.d("GsonDependManager", "fromJson exception: " + e);
                if (Logger.debug()) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return null;
    }

    @Override
    public String toJson(Object src) {
        if (mGsonDependAdapter != null) {
            try {
                return mGsonDependAdapter.toJson(src);
            } catch (Exception e) {
                Log.d("GsonDependManager", "toJson exception: " + e);
                if (Logger.debug()) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return null;
    }

    @Override
    public <T> String toJson(Object src, Type typeOfSrc) {
        if (mGsonDependAdapter != null) {
            try {
                return mGsonDependAdapter.toJson(src, typeOfSrc);
            } catch (Exception e) {
                Log.d("GsonDependManager", "toJson exception: " + e);
                if (Logger.debug()) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return null;
    }

    @Override
    public Type canonicalize(Type type) {
        // Returns null rather than the input type when the adapter is missing or fails, so callers
        // must handle null.
        if (mGsonDependAdapter != null) {
            try {
                return mGsonDependAdapter.canonicalize(type);
            } catch (Exception e) {
                Log.d("GsonDependManager", "canonicalize exception: " + e);
                if (Logger.debug()) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return null;
    }
}
